/*
 * Form that explains how to prepare a synchronization and starts it on OK. The explanation depends
 * on the stored sync mode, with its placeholders filled by fixed product names. OK shows a new
 * SyncTask and runs it on its own thread, and Cancel returns to the list. Every command first
 * restarts the inactivity timer.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;
import unnamed.MessageFormatter;
import unnamed.Settings;
import unnamed.SyncTask;

public final class SynchronizationForm extends Form implements CommandListener {
	private Safe safe;
	private Command okCommand;
	private Command cancelCommand;

	public SynchronizationForm(Safe safe) {
		super("MobileKnox - "
				+ Localizer.getInstance().translate("Synchronization"));
		this.safe = safe;
		Settings settings = Settings.getInstance();
		// Only "DirectSync" selects the direct text; any other mode, including "ServerSync", gets
		// the server text.
		if (settings.getSyncMode().equals("DirectSync")) {
			String s = Localizer.getInstance().translate(
					"PleasemakesurethattheIPaddressof"
							+ "iscorrectlyconfiguredinthesettings."
							+ "Pleaseclickon\"Synchronize\"at"
							+ "beforeyouproceed.");

			// Placeholders {0} to {4} are replaced one call at a time; the direct text uses five,
			// and the server text below uses four.
			s = MessageFormatter.format(s, "{0}", "DesktopKnox");
			s = MessageFormatter.format(s, "{1}", "DesktopKnox");
			s = MessageFormatter.format(s, "{2}", "DesktopKnox");
			s = MessageFormatter.format(s, "{3}", "MobileKnox");
			s = MessageFormatter.format(s, "{4}", "DesktopKnox");
			append(new StringItem(Localizer.getInstance().translate(
					"Synchronization")
					+ "", s));
		} else {
			String s = Localizer.getInstance().translate(
					"YouareusingServerSync."
							+ "Pleasemakesureisalso"
							+ "configuredtouseServerSync."
							+ "Beforeyouproceed,pleaseclickonthe"
							+ "\"Synchronize\"iconat.");

			s = MessageFormatter.format(s, "{0}", "DesktopKnox");
			s = MessageFormatter.format(s, "{1}", "DesktopKnox");
			s = MessageFormatter.format(s, "{2}", "MobileKnox");
			s = MessageFormatter.format(s, "{3}", "DesktopKnox");
			append(new StringItem(Localizer.getInstance().translate(
					"Synchronization")
					+ "", s));
		}
		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new SynchronizationItemListener(this));
	}

	public void commandAction(Command command, Displayable d) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand) {
			// A new SyncTask is built on each OK press; it becomes the current screen before its
			// run starts on the separate thread.
			SyncTask syncTask = new SyncTask(this.safe);
			this.safe.getDisplay().setCurrent(syncTask);
			Thread pollThread = new Thread(syncTask);
			pollThread.start();
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	/**
	 * Static accessor that SynchronizationItemListener uses to reach the Safe.
	 */
	static Safe getSafe(SynchronizationForm form) {
		return form.safe;
	}
}
