/*
 * Form for creating a password entry, with a category popup listing every category from the Safe,
 * a title field and a content field. On OK it builds a PasswordEntry with a sanitized title and
 * either saves it and starts the Safe's background task, or shows a warning alert for each length
 * limit exceeded. Cancel returns to the list, and item edits restart the inactivity timer through
 * NewEntryItemListener.
 */
package de.elsato.safe;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.Localizer;
import unnamed.MessageFormatter;
import unnamed.PasswordEntry;

public final class NewEntryForm extends Form implements CommandListener {
	private Safe safe;
	private ChoiceGroup categoryChoice;
	private TextField titleField;
	private TextField contentField;
	private Command okCommand;
	private Command cancelCommand;

	public NewEntryForm(Safe safe, String category) {
		super("MobileKnox - " + Localizer.getInstance().translate("NewEntry"));
		this.safe = safe;

		this.categoryChoice = new ChoiceGroup(
				Localizer.getInstance().translate("Category") + ":",
				ChoiceGroup.POPUP);
		Vector v = safe.getAllCategories();
		int i = 0;
		while (i < v.size()) {
			String s = (String) v.elementAt(i);
			// An empty category name is listed as a single space; commandAction maps " " back to
			// the empty string.
			if (s.length() == 0)
				s = new String(" ");
			this.categoryChoice.append(s, null);
			i++;
		}
		// The category argument must be an element of getAllCategories(); otherwise indexOf yields
		// -1 and setSelectedIndex throws IndexOutOfBoundsException. Popup indices line up with the
		// vector because every element was appended in order.
		this.categoryChoice.setSelectedIndex(v.indexOf(category), true);
		append(this.categoryChoice);

		// Title holds up to 128 characters and content up to 32768, the same limits commandAction
		// checks.
		this.titleField = new TextField(Localizer.getInstance().translate(
				"Title")
				+ ":", null, 128, TextField.ANY);

		this.contentField = new TextField(Localizer.getInstance().translate(
				"Content")
				+ ":", null, 32768, TextField.ANY);

		append(this.titleField);
		append(this.contentField);

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 1);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new NewEntryItemListener(this));
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == this.okCommand) {
			String categoryname = this.categoryChoice
					.getString(this.categoryChoice.getSelectedIndex());

			if (categoryname.equals(" ")) {
				categoryname = new String("");
			}
			PasswordEntry entry = new PasswordEntry(categoryname,
					this.safe.sanitizeTitle(this.titleField.getString()),
					this.contentField.getString());
			// The limits are checked against the sanitized title that will be saved, not the raw
			// field text.
			if ((entry.getTitle().length() <= 128)
					&& (entry.getContent().length() <= 32768)) {
				this.safe.saveEntry(entry);
				this.safe.startBackgroundTask();
			} else {
				if (entry.getTitle().length() > 128) {
					String warning = Localizer.getInstance().translate(
							"Titlelengthistoolong."
									+ "Themaximumischaracters."
									+ "Pleaseshortenit.");
					warning = MessageFormatter
							.format(warning, "{0}", 128 + "");
					Alert myAlert = new Alert("MobileKnox - "
							+ Localizer.getInstance().translate("Warning"),
							warning, null, AlertType.WARNING);

					myAlert.setTimeout(Alert.FOREVER);
					// An Alert shown with setCurrent returns to the current form when dismissed,
					// so the typed text stays; if both limits are exceeded, the content warning
					// below replaces this one.
					this.safe.getDisplay().setCurrent(myAlert);
				}
				if (entry.getContent().length() > 32768) {
					String warning = Localizer.getInstance().translate(
							"Contentlengthistoolong."
									+ "Themaximumischaracters."
									+ "Pleaseshortenit.");
					warning = MessageFormatter.format(warning, "{0}", 32768 + "");
					Alert myAlert = new Alert("MobileKnox - "
							+ Localizer.getInstance().translate("Warning"),
							warning, null, AlertType.WARNING);

					myAlert.setTimeout(Alert.FOREVER);
					this.safe.getDisplay().setCurrent(myAlert);
				}
			}
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	/**
	 * Static accessor that NewEntryItemListener uses to reach the Safe.
	 */
	static Safe getSafe(NewEntryForm form) {
		return form.safe;
	}
}
