/*
 * Builds one read-only text for the About screen and returns to the list on Back. The text is put
 * together in a fixed order: a trial notice only when the master key store reports no valid key,
 * then a sentence about the device, then the localized about text with its three placeholders
 * filled in. Every command first restarts the inactivity timer, so leaving this form counts as
 * user activity.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.DeviceFeatures;
import unnamed.Localizer;
import unnamed.MasterKeyStore;
import unnamed.MessageFormatter;

/**
 * Shows the trial state, what the device supports and where to find more information.
 */
public final class AboutForm extends Form implements CommandListener {
	private Safe safe;
	private Command backCommand;

	public AboutForm(Safe safe) {
		super("MobileKnox - " + Localizer.getInstance().translate("About"));
		this.safe = safe;
		Localizer l = Localizer.getInstance();
		DeviceFeatures df = DeviceFeatures.getInstance();

		StringBuffer text = new StringBuffer();
		if (!MasterKeyStore.getInstance().isValid())
			text.append(l.translate("Thisisatrialversionthatsupportsonlyentries."));
		text.append(l.translate("Thisdevice"));
		// The two feature flags pick exactly one of four sentences, each continuing the
		// "Thisdevice" fragment; for example, import and export available without synchronization
		// selects the second branch.
		if (df.isImportExportAvailable() && df.isSyncAvailable())
			text.append(l.translate("supportsJSR75importandexportandJSR172synchronization."));
		else if (df.isImportExportAvailable())
			text.append(l.translate("supportsJSR75importandexportbutdoesnotsupportJSR172synchronization."));
		else if (df.isSyncAvailable())
			text.append(l.translate("supportsJSR172synchronizationbutdoesnotsupportJSR75importandexport."));
		else
			text.append(l.translate("doesnotsupportJSR172synchronizationandJSR75importandexport."));
		String about = l.translate("AboutText");
		about = MessageFormatter.format(about, "{0}", "http://www.vendor.example");
		about = MessageFormatter.format(about, "{1}", "http://www.vendor.example");
		about = MessageFormatter.format(about, "{2}", "http://www.vendor.example");
		text.append(about);
		// The whole text goes into a single item with no label.
		append(new StringItem(null, text.toString()));

		this.backCommand = new Command(l.translate("Back"), Command.BACK, 1);
		addCommand(this.backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.backCommand)
			this.safe.showList();
	}
}
