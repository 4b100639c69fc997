/*
 * Its run builds a fresh SettingsForm from the inherited Safe and makes it the current screen.
 */
package de.elsato.safe;

public final class SettingsLauncher extends AppScreen {
	public SettingsLauncher(Safe safe) {
		super(safe);
	}

	public void run() {
		SettingsForm settingsForm = new SettingsForm(super.safe);
		super.safe.getDisplay().setCurrent(settingsForm);
	}
}
