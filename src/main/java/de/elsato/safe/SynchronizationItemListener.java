/*
 * Restarts the Safe's inactivity timer on every item change in the owning SynchronizationForm,
 * reaching the Safe through SynchronizationForm.getSafe.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class SynchronizationItemListener implements ItemStateListener {
	private SynchronizationForm owner;

	SynchronizationItemListener(SynchronizationForm owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		SynchronizationForm.getSafe(this.owner).getInactivityTimer()
				.restartTimer();
	}
}
