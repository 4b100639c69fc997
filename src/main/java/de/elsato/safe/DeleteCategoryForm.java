/*
 * Confirms the deletion of one category whose title is given at construction. The title fills the
 * {0} placeholder of the warning and is kept for OK, which removes that category from the Safe and
 * starts its background task; Cancel returns to the list. No item state listener is set, so only
 * commands restart the inactivity timer.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;
import unnamed.MessageFormatter;

/**
 * Asks whether an empty category is to be deleted.
 */
public final class DeleteCategoryForm extends Form implements CommandListener {
	private Safe safe;
	private String title;
	private Command okCommand;
	private Command cancelCommand;

	public DeleteCategoryForm(Safe safe, String title) {
		super("MobileKnox - "
				+ Localizer.getInstance().translate("DeleteCategory"));
		this.safe = safe;
		this.title = title;

		append(new StringItem(Localizer.getInstance().translate("Warning")
				+ ":", MessageFormatter.format(Localizer.getInstance()
				.translate("Doyoureallywanttodeletethecategorywithtitle?"),
				"{0}", title)));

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
			// The title passed to the constructor is used unchanged as the category to remove.
			this.safe.removeCategory(this.title);
			this.safe.startBackgroundTask();
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}
}
