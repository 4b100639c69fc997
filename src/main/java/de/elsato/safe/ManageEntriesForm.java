/*
 * Form offering a popup choice between deleting all entries and pushing all entries. On OK it
 * opens DeleteAllEntriesForm or PushAllEntriesForm depending on the chosen label, and Cancel
 * returns to the Safe's list. Every command first restarts the inactivity timer.
 */
package de.elsato.safe;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import unnamed.Localizer;
import unnamed.MessageFormatter;

public final class ManageEntriesForm extends Form implements CommandListener {
	private Safe safe;
	private Command okCommand;
	private Command cancelCommand;
	private ChoiceGroup actionChoice;

	public ManageEntriesForm(Safe safe) {
		super("MobileKnox - "
				+ Localizer.getInstance().translate("ManageEntries"));
		this.safe = safe;
		this.actionChoice = new ChoiceGroup(Localizer.getInstance().translate(
				"Whatdoyouwanttodo?")
				+ "", ChoiceGroup.POPUP);
		this.actionChoice.append(Localizer.getInstance().translate(
				"Deleteallentries"), null);
		// The push label's {0} placeholder is filled with a fixed product name before the label is
		// added as the second choice.
		String s = Localizer.getInstance().translate("Pushallentriesto");
		s = MessageFormatter.format(s, "{0}", "DesktopKnox");
		this.actionChoice.append(s, null);

		append(this.actionChoice);

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new ManageEntriesItemListener(this));
	}

	public void commandAction(Command command, Displayable displayable) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand) {
			String action = this.actionChoice.getString(this.actionChoice
					.getSelectedIndex());
			// The choice is identified by comparing its label with a fresh translation of the
			// delete label, so both must come from the same Localizer; any other selection, here
			// the push label, opens PushAllEntriesForm.
			if (action.equals(Localizer.getInstance().translate(
					"Deleteallentries"))) {
				this.safe.getDisplay().setCurrent(
						new DeleteAllEntriesForm(this.safe));
			} else {
				this.safe.getDisplay().setCurrent(
						new PushAllEntriesForm(this.safe));
			}
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	static Safe getSafe(ManageEntriesForm form) {
		return form.safe;
	}
}
