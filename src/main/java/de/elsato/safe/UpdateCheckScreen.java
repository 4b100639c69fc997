/*
 * Confirms a version check, then shows a VersionCheckTask as the current screen and runs it on a
 * new thread; Cancel returns to the list. Every command, and every item change through
 * UpdateCheckItemListener, restarts the inactivity timer.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;
import unnamed.VersionCheckTask;

/**
 * Asks whether to check for updates; OK runs the version check on its own thread.
 */
public final class UpdateCheckScreen extends Form implements CommandListener {
	private Safe safe;
	private Command okCommand;
	private Command cancelCommand;

	public UpdateCheckScreen(Safe safe) {
		super("MobileKnox - " + Localizer.getInstance().translate("Update"));
		this.safe = safe;

		// Appending an empty string leaves the translated label unchanged.
		append(new StringItem(Localizer.getInstance().translate("Update") + "",
				Localizer.getInstance().translate("Doyouwanttocheckforupdates?")));

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new UpdateCheckItemListener(this));
	}

	public void commandAction(Command command, Displayable d) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand) {
			VersionCheckTask task = new VersionCheckTask(this.safe);
			// The screen is set before the thread starts, and the thread reference is not kept, so
			// this form cannot wait for the check or stop it.
			this.safe.getDisplay().setCurrent(task);
			Thread pollThread = new Thread(task);
			pollThread.start();
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	/**
	 * Gives UpdateCheckItemListener access to the Safe.
	 */
	static Safe getSafe(UpdateCheckScreen screen) {
		return screen.safe;
	}
}
