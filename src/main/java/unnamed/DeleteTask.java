/*
 * Runs after the screen is shown and looks up the list row at listIndex. A row that holds an entry
 * opens the delete-entry form. A row that names a category is checked against all entries first.
 * If any entry in that category is not removed, a warning alert names the category and nothing is
 * deleted. Otherwise the delete-category form opens.
 */
package unnamed;

import de.elsato.safe.AppScreen;
import de.elsato.safe.DeleteCategoryForm;
import de.elsato.safe.DeleteEntryForm;
import de.elsato.safe.EntryHolder;
import de.elsato.safe.Safe;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Asks to delete the selected entry, or the selected category if it is empty.
 */
public final class DeleteTask extends AppScreen {
	private int listIndex;
	
	public DeleteTask(Safe safe, int listIndex) {
		super(safe);
		this.listIndex = listIndex;
	}
	
	public final void run() {
		awaitShown();

		EntryHolder e = (EntryHolder)safe.getListItems().elementAt(listIndex);
		if (e.hasEntry()) {
			DeleteEntryForm delete = new DeleteEntryForm(safe, e.getEntry());
			safe.getDisplay().setCurrent(delete);
		}
		if (e.hasName()) {
			// Removed entries do not stop a category from counting as empty. The loop keeps going
			// after the first match, but the result is the same.
			boolean empty = true;
			String title = e.getName();
			for (int i = 0; i < safe.getEntries().size(); i++) {
				PasswordEntry pe = (PasswordEntry)safe.getEntries().elementAt(i);
				if (!pe.isRemoved() && (pe.getCategory().equals(title))) {
					empty = false;
				}
			}
			if (!empty) {
				Alert warning = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), 
						MessageFormatter.format(Localizer.getInstance().translate(
								"Categorywithtitlecannotbedeletedbecauseitisnotempty.Pleaseclearitbeforeyouretry."), 
								"{0}", title),
								null, AlertType.WARNING);
				warning.setTimeout(Alert.FOREVER);
				safe.showAlert(warning);
			}
			else {
				DeleteCategoryForm delete = new DeleteCategoryForm(safe, title);
				safe.getDisplay().setCurrent(delete);
			}
		}
	}

}
