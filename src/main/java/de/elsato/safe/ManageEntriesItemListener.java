package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class ManageEntriesItemListener implements ItemStateListener {
	private ManageEntriesForm owner;

	ManageEntriesItemListener(ManageEntriesForm owner) {
		this.owner = owner;
	}

	/**
	 * Item changes on the manage entries form restart the idle timer.
	 */
	public void itemStateChanged(Item item) {
		ManageEntriesForm.getSafe(this.owner).getInactivityTimer().restartTimer();
	}
}
