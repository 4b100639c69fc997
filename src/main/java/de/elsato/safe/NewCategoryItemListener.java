/*
 * Restarts the Safe's inactivity timer whenever an item on the owning NewCategoryForm changes,
 * fetching the Safe through NewCategoryForm.getSafe.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class NewCategoryItemListener implements ItemStateListener {
	private NewCategoryForm owner;

	NewCategoryItemListener(NewCategoryForm owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		NewCategoryForm.getSafe(this.owner).getInactivityTimer()
				.restartTimer();
	}
}
