/*
 * Restarts the Safe's inactivity timer whenever an item on the owning ActivateForm changes,
 * reaching the Safe through ActivateForm.getSafe.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class ActivateItemListener implements ItemStateListener {
	private ActivateForm owner;

	ActivateItemListener(ActivateForm owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		ActivateForm.getSafe(this.owner).getInactivityTimer().restartTimer();
	}
}
