package de.elsato.safe;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import unnamed.Localizer;
import unnamed.MessageFormatter;
import unnamed.PasswordEntry;

/**
 * Counts the entries, categories and pending changes and shows them over the list.
 */
public final class StatisticsAlert extends Alert implements Runnable {
	private Safe safe;

	public StatisticsAlert(Safe safe) {
		super("MobileKnox - " + Localizer.getInstance().translate("Statistics"),
				Localizer.getInstance().translate("Processingofdata.Pleasestand-by."),
				null, AlertType.INFO);
		this.safe = safe;
		setTimeout(Alert.FOREVER);
	}

	public void run() {
		// the alert's own setCurrent is queued: showing it over the list before that lands
		// would make it the screen that its OK returns to
		AppScreen.awaitShown(this.safe.getDisplay());
		int stored = 0;
		int modified = 0;
		int removed = 0;
		Vector entries = this.safe.getEntries();
		for (int i = 0; i < entries.size(); i++) {
			PasswordEntry entry = (PasswordEntry) entries.elementAt(i);
			if (entry.isRemoved()) {
				removed++;
			} else {
				stored++;
				// modified after its last synchronization, as SyncTask decides
				if ((entry.getLastSynchronized() != 0)
						&& (entry.getLastSynchronized() < entry.getLastModified()))
					modified++;
			}
		}
		String text = Localizer.getInstance().translate(
				"MobileKnoxstoresentriesincategories.entriesaremarkedasmodified.entriesaremarkedforremoval.");
		text = MessageFormatter.format(text, "{0}", "MobileKnox");
		text = MessageFormatter.format(text, "{1}", stored + "");
		// the top level is not counted as a category
		text = MessageFormatter.format(text, "{2}", (this.safe.getCategoryCount() - 1) + "");
		text = MessageFormatter.format(text, "{3}", modified + "");
		text = MessageFormatter.format(text, "{4}", removed + "");
		setString(text);
		this.safe.showAlert(this);
	}
}
