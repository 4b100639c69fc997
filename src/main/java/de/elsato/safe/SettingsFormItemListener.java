package de.elsato.safe;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class SettingsFormItemListener implements ItemStateListener {
	private SettingsForm owner;

	SettingsFormItemListener(SettingsForm owner) {
		this.owner = owner;
	}

	/**
	 * Item changes on the settings form restart the idle timer.
	 */
	public void itemStateChanged(Item item) {
		SettingsForm.getSafe(this.owner).getInactivityTimer().restartTimer();
	}
}
