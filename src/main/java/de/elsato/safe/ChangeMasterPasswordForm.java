/*
 * Form that collects the current master password and a new one entered twice, then hands all three
 * to a ChangeMasterPasswordTask. On OK the task becomes the current screen and runs on its own
 * thread; on Cancel the Safe returns to its list. Item edits restart the inactivity timer through
 * a separate listener.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.ChangeMasterPasswordTask;
import unnamed.Localizer;

public final class ChangeMasterPasswordForm extends Form implements
		CommandListener {
	/**
	 * Has no private modifier, so any class in this package can reach it.
	 */
	Safe safe;
	private TextField currentPasswordField;
	private TextField newPasswordField;
	private TextField verifyPasswordField;
	private Command okCommand;
	private Command cancelCommand;

	public ChangeMasterPasswordForm(Safe safe) {
		super("MobileKnox - "
				+ Localizer.getInstance().translate("ChangeMasterPassword"));
		this.safe = safe;

		StringItem text = new StringItem(
				Localizer.getInstance().translate("Warning")
						+ ":",
				Localizer.getInstance().translate(
						"Pleaseenteryourcurrentandnewmasterpassword"
								+ "pleasedon'tforgetit!"));

		// Each password field masks its input and accepts up to 1024 characters of any kind; all
		// three start empty.
		this.currentPasswordField = new TextField(
				Localizer.getInstance().translate("Currentmasterpassword")
						+ ":", null, 1024, TextField.PASSWORD
						| TextField.ANY);

		this.newPasswordField = new TextField(
				Localizer.getInstance().translate("Newmasterpassword")
						+ ":", null, 1024, TextField.PASSWORD
						| TextField.ANY);

		this.verifyPasswordField = new TextField(
				Localizer.getInstance().translate("Verifynewmasterpassword")
						+ ":", null, 1024, TextField.PASSWORD
						| TextField.ANY);

		append(text);
		append(this.currentPasswordField);
		append(this.newPasswordField);
		append(this.verifyPasswordField);

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 1);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new ChangeMasterPasswordItemListener(this));
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == this.okCommand) {
			// The three strings go to the task as typed; nothing in this form compares the new
			// password with its verification.
			ChangeMasterPasswordTask cmpt = new ChangeMasterPasswordTask(
					this.safe, this,
					this.currentPasswordField.getString(),
					this.newPasswordField.getString(),
					this.verifyPasswordField.getString());

			// The task is made the current screen before its run method starts on the separate
			// thread.
			this.safe.getDisplay().setCurrent(cmpt);
			Thread pollThread = new Thread(cmpt);
			pollThread.start();
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}
}
