package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;
import unnamed.MessageFormatter;
import unnamed.PasswordEntry;

public final class DeleteEntryForm extends Form implements CommandListener {
	private Safe safe;
	private PasswordEntry entry;
	private Command okCommand;
	private Command cancelCommand;

	public DeleteEntryForm(Safe safe, PasswordEntry entry) {
		super("MobileKnox - "
				+ Localizer.getInstance().translate("DeleteEntry"));
		this.safe = safe;
		this.entry = entry;

		// The entry title fills the {0} placeholder of the confirmation text.
		StringItem text = new StringItem(Localizer.getInstance().translate(
				"Warning")
				+ ":", MessageFormatter.format(Localizer.getInstance()
				.translate("Doyoureallywanttodeletetheentrywithtitle?"),
				"{0}", entry.getTitle()));

		append(text);

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new DeleteEntryItemListener(this));
	}

	public void commandAction(Command command, Displayable displayable) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand) {
			// The old record is removed by its created time, and the entry is saved again with
			// the removed flag, so the next synchronization sends it as removed.
			this.entry.setRemoved(true);
			this.safe.removeEntry(this.entry.toRecord());
			this.safe.saveEntry(this.entry);
			this.safe.startBackgroundTask();
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	static Safe getSafe(DeleteEntryForm form) {
		return form.safe;
	}
}
