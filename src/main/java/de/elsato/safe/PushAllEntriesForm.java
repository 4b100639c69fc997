/*
 * Confirms and then starts a push of all entries. The warning puts the desktop program's name into
 * its {0} placeholder. OK shows a PushAllEntriesTask as the current screen and then runs it on a
 * new thread. Cancel returns to the list, and every command restarts the inactivity timer first.
 * No item state listener is set.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;
import unnamed.MessageFormatter;
import unnamed.PushAllEntriesTask;

/**
 * Asks whether all entries are to be marked as modified for the next synchronization.
 */
public final class PushAllEntriesForm extends Form implements CommandListener {
	private Safe safe;
	private Command okCommand;
	private Command cancelCommand;

	public PushAllEntriesForm(Safe safe) {
		super("MobileKnox - "
				+ Localizer.getInstance().translate("PushAllEntries"));
		this.safe = safe;

		append(new StringItem(Localizer.getInstance().translate("Warning")
				+ ":", MessageFormatter.format(Localizer.getInstance()
				.translate("Doyoureallywanttopushallentriestothenexttimeyousynchronize?"),
				"{0}", "DesktopKnox")));

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand) {
			PushAllEntriesTask task = new PushAllEntriesTask(this.safe);
			// The task is set as the current screen before the thread starts, so the stand-by
			// screen is requested first; the thread is not kept, so nothing here waits for it or
			// stops it.
			this.safe.getDisplay().setCurrent(task);
			Thread pollThread = new Thread(task);
			pollThread.start();
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}
}
