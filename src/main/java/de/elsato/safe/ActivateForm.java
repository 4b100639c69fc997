/*
 * Collects a serial key and activates the application when MasterKeyStore accepts it. OK passes
 * the field's text to validateKey. On success the current list is refreshed and an info alert is
 * shown through the Safe. On failure a warning alert returns to this form with the typed key still
 * in place. Cancel goes back to the list, and every command restarts the inactivity timer first.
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
import unnamed.MasterKeyStore;
import unnamed.MessageFormatter;

/**
 * Takes the serial key and hands it to MasterKeyStore for validation.
 */
public final class ActivateForm extends Form implements CommandListener {
	private Safe safe;
	private TextField keyField;
	private Command okCommand;
	private Command cancelCommand;

	public ActivateForm(Safe safe) {
		super("MobileKnox - " + Localizer.getInstance().translate("Activate"));
		this.safe = safe;

		String s = Localizer.getInstance().translate(
				"Afterbuyingalicensefromyouwillreceiveanemailcontainingtheserialkeyrequiredtoactivate.Pleaseenterthiskeyhere");
		s = MessageFormatter.format(s, "{0}", "http://www.vendor.example");
		s = MessageFormatter.format(s, "{1}", "MobileKnox");
		// The serial key has 22 characters.
		this.keyField = new TextField(s + ":", null, 22, TextField.ANY);
		append(this.keyField);

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new ActivateItemListener(this));
	}

	public void commandAction(Command command, Displayable displayable) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand) {
			if (MasterKeyStore.getInstance().validateKey(this.keyField.getString())) {
				String text = Localizer.getInstance().translate(
						"MobileKnoxissuccessfullyactived.Thankyouforchoosing.");
				text = MessageFormatter.format(text, "{0}", "MobileKnox");
				text = MessageFormatter.format(text, "{1}", "MobileKnox");
				text = MessageFormatter.format(text, "{2}", "DesktopKnox");
				Alert myAlert = new Alert("MobileKnox - "
						+ Localizer.getInstance().translate("Info"), text,
						null, AlertType.INFO);
				myAlert.setTimeout(Alert.FOREVER);
				// The list is rebuilt before the alert is requested, so it reflects the new key
				// state by the time the alert is shown.
				this.safe.refreshCurrentList();
				this.safe.showAlert(myAlert);
			} else {
				Alert myAlert = new Alert("MobileKnox - "
						+ Localizer.getInstance().translate("Warning"),
						Localizer.getInstance().translate("Keyisnotvalid.Pleaseretry."),
						null, AlertType.WARNING);
				myAlert.setTimeout(Alert.FOREVER);
				// Passing this form as the next screen brings the user back to the key field once
				// the warning is dismissed, so the key can be corrected.
				this.safe.getDisplay().setCurrent(myAlert, this);
			}
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	/**
	 * Package-level access to the form's Safe for helper classes such as its item listener.
	 */
	static Safe getSafe(ActivateForm form) {
		return form.safe;
	}
}
