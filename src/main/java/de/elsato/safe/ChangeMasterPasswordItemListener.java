package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class ChangeMasterPasswordItemListener implements ItemStateListener {
	private ChangeMasterPasswordForm owner;

	ChangeMasterPasswordItemListener(ChangeMasterPasswordForm owner) {
		this.owner = owner;
	}

	/**
	 * Item changes on the change master password form restart the idle timer.
	 */
	public void itemStateChanged(Item item) {
		this.owner.safe.getInactivityTimer().restartTimer();
	}
}
