/*
 * Restarts the Safe's inactivity timer whenever an item on the owning DeleteEntryForm changes,
 * fetching the Safe via DeleteEntryForm.getSafe.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class DeleteEntryItemListener implements ItemStateListener {
	private DeleteEntryForm owner;

	DeleteEntryItemListener(DeleteEntryForm owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		DeleteEntryForm.getSafe(this.owner).getInactivityTimer().restartTimer();
	}
}
