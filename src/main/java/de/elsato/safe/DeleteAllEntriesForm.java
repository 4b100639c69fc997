/*
 * Confirmation screen for erasing all stored data. OK deletes the record store and then starts the
 * Safe's background task, while Cancel returns to the list without changes. Each command, and each
 * item change through DeleteAllEntriesItemListener, restarts the inactivity timer.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;

/**
 * Asks whether all entries are to be deleted.
 */
public final class DeleteAllEntriesForm extends Form implements CommandListener {
	private Safe safe;
	private Command okCommand;
	private Command cancelCommand;

	public DeleteAllEntriesForm(Safe safe) {
		super("MobileKnox - "
				+ Localizer.getInstance().translate("DeleteAllEntries"));
		this.safe = safe;

		append(new StringItem(Localizer.getInstance().translate("Attention")
				+ ":", Localizer.getInstance().translate(
				"Doyoureallywanttodeleteallentries?Beverycareful!Ifyouproceedalldatawillbeerased.")));

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new DeleteAllEntriesItemListener(this));
	}

	public void commandAction(Command command, Displayable displayable) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand) {
			// Deletion comes first, so the background task is started only after the delete
			// request has been made.
			this.safe.deleteRecordStore();
			this.safe.startBackgroundTask();
		}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	/**
	 * Gives DeleteAllEntriesItemListener the Safe so it can restart the timer.
	 */
	static Safe getSafe(DeleteAllEntriesForm form) {
		return form.safe;
	}
}
