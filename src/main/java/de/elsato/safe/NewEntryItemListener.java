/*
 * Restarts the Safe's inactivity timer whenever an item on the owning NewEntryForm changes,
 * fetching the Safe via NewEntryForm.getSafe.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class NewEntryItemListener implements ItemStateListener {
	private NewEntryForm owner;

	NewEntryItemListener(NewEntryForm owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		NewEntryForm.getSafe(this.owner).getInactivityTimer().restartTimer();
	}
}
