/*
 * Reads a prefix and hands it to a GotoTask that looks for the matching row on a thread of its
 * own. An empty prefix is rejected with a warning that returns to this form. Cancel goes back to
 * the list, and every command restarts the inactivity timer.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.Localizer;
import unnamed.GotoTask;

/**
 * Asks for the first characters of the row to select in the list.
 */
public final class GotoForm extends Form implements CommandListener {
	private Safe safe;
	private TextField prefixField;
	private Command okCommand;
	private Command cancelCommand;

	public GotoForm(Safe safe) {
		super("MobileKnox - " + Localizer.getInstance().translate("Go-to"));
		this.safe = safe;

		this.prefixField = new TextField(Localizer.getInstance().translate(
				"Gotothefirstentrythatstartswith")
				+ ":", null, 128, TextField.ANY);
		append(this.prefixField);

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
			String prefix = this.prefixField.getString();
			// Only the empty string is rejected; a prefix made only of spaces is passed on to the
			// task.
			if (prefix.length() == 0) {
				Alert myAlert = new Alert("MobileKnox - "
						+ Localizer.getInstance().translate("Warning"),
						Localizer.getInstance().translate(
								"Nocharactersentered.Pleaseretry."), null,
						AlertType.WARNING);
				myAlert.setTimeout(Alert.FOREVER);
				this.safe.getDisplay().setCurrent(myAlert, this);
			} else {
				GotoTask task = new GotoTask(this.safe,
						this, prefix);
				// The task is made the current screen before its thread starts, so the stand-by
				// screen is requested before any work that might replace it.
				this.safe.getDisplay().setCurrent(task);
				Thread pollThread = new Thread(task);
				pollThread.start();
			}
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}
}
