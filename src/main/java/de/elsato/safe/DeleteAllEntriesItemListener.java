/*
 * Restarts the Safe's inactivity timer on every item change in the owning DeleteAllEntriesForm,
 * reaching the Safe through that form's static getSafe accessor.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class DeleteAllEntriesItemListener implements ItemStateListener {
	private DeleteAllEntriesForm owner;

	DeleteAllEntriesItemListener(DeleteAllEntriesForm owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		DeleteAllEntriesForm.getSafe(this.owner).getInactivityTimer()
				.restartTimer();
	}
}
