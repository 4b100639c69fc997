/*
 * Restarts the Safe's inactivity timer whenever an item on the owning UpdateCheckScreen changes,
 * fetching the Safe via UpdateCheckScreen.getSafe.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class UpdateCheckItemListener implements ItemStateListener {
	private UpdateCheckScreen owner;

	UpdateCheckItemListener(UpdateCheckScreen owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		UpdateCheckScreen.getSafe(this.owner).getInactivityTimer()
				.restartTimer();
	}
}
