/*
 * Reads the name of a new category and checks it. A valid name is added and the Safe's background
 * task is started; otherwise a warning is shown and the form stays open. The checks run in a fixed
 * order and the first failure sets the warning, so an empty name is reported as too short and
 * never looked up. Cancel returns to the list. Every command, and every item change through
 * NewCategoryItemListener, restarts the inactivity timer.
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
import unnamed.MessageFormatter;

/**
 * Asks for the name of a new, still empty category.
 */
public final class NewCategoryForm extends Form implements CommandListener {
	private Safe safe;
	private TextField nameField;
	private Command okCommand;
	private Command cancelCommand;

	public NewCategoryForm(Safe safe) {
		super("MobileKnox - "
				+ Localizer.getInstance().translate("NewCategory"));
		this.safe = safe;

		// Category names have the same maximum of 128 characters as titles.
		this.nameField = new TextField(Localizer.getInstance().translate(
				"Pleaseenterthenameofthenewcategory")
				+ ":", null, 128, TextField.ANY);
		append(this.nameField);

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new NewCategoryItemListener(this));
	}

	public void commandAction(Command command, Displayable displayable) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand) {
			String name = this.nameField.getString();
			// A null warning after the checks means the name passed all of them.
			String warning = null;
			if (name.length() == 0) {
				warning = Localizer.getInstance().translate(
						"Categorylengthistooshort.Theminimumisonecharacters.Pleaseretry.");
			} else if (this.safe.categoryExists(name)) {
				warning = Localizer.getInstance().translate(
						"Acategorywiththisnamealreadyexists.Pleaseretry.");
			} else if (name.length() > 128) {
				warning = MessageFormatter.format(Localizer.getInstance()
						.translate("Categorylengthistoolong.Themaximumis.Pleaseshortenit."),
						"{0}", 128 + "");
			}
			if (warning == null) {
				this.safe.addCategory(name);
				this.safe.startBackgroundTask();
			} else {
				Alert myAlert = new Alert("MobileKnox - "
						+ Localizer.getInstance().translate("Warning"),
						warning, null, AlertType.WARNING);
				myAlert.setTimeout(Alert.FOREVER);
				// Showing the alert with this form as the next screen keeps the typed name so it
				// can be corrected.
				this.safe.getDisplay().setCurrent(myAlert, this);
			}
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	static Safe getSafe(NewCategoryForm form) {
		return form.safe;
	}
}
