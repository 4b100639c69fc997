package unnamed;

import de.elsato.safe.AppScreen;
import de.elsato.safe.DeleteCategoryForm;
import de.elsato.safe.DeleteEntryForm;
import de.elsato.safe.EntryHolder;
import de.elsato.safe.Safe;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * deletes a category, must be empty prior for success!
 */
public final class CategoryDeleteTask extends AppScreen {
	private int categoryIndex;
	
	public CategoryDeleteTask(Safe safe, int categoryIndex) {
		super(safe);
		this.categoryIndex = categoryIndex;
	}
	
	public final void run() {
		awaitShown();

		EntryHolder e = (EntryHolder)safe.getListItems().elementAt(categoryIndex);
		if (e.hasEntry()) {
			DeleteEntryForm delete = new DeleteEntryForm(safe, e.getEntry());
			safe.getDisplay().setCurrent(delete);
		}
		if (e.hasName()) {
			boolean empty = true;
			String title = e.getName();
			for (int i = 0; i < safe.getEntries().size(); i++) {
				PasswordEntry pe = (PasswordEntry)safe.getEntries().elementAt(i);
				if (!pe.isRemoved() && (pe.getCategory().equals(title))) {
					empty = false;
				}
			}
			if (empty == false) {
				Alert delete = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), 
						MessageFormatter.format(Localizer.getInstance().translate(
								"Categorywithtitlecannotbedeletedbecauseitisnotempty.Pleaseclearitbeforeyouretry."), 
								"{0}", title),
								null, AlertType.WARNING);
				delete.setTimeout(Alert.FOREVER);
				safe.showAlert(delete);
			}
			else {
				DeleteCategoryForm undo = new DeleteCategoryForm(safe, title);
				safe.getDisplay().setCurrent(undo);
			}
		}
	}

}
