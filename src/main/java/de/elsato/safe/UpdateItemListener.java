/*
 * Restarts the Safe's inactivity timer whenever an item on the owning UpdateForm changes, fetching
 * the Safe via UpdateForm.getSafe.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class UpdateItemListener implements ItemStateListener {
	private UpdateForm owner;

	UpdateItemListener(UpdateForm owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		UpdateForm.getSafe(this.owner).getInactivityTimer().restartTimer();
	}
}
