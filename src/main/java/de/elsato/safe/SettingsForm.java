/*
 * Form that shows and edits the app's stored settings: a multi-select list of optional features,
 * the sync mode and host when the device supports synchronization, and the interface language. The
 * constructor fills the widgets from the Settings singleton and the DeviceFeatures availability
 * flags, and commandAction writes the widget values back in the same order, then starts the Safe's
 * background task. Both walks over the feature list must skip the same optional rows, since each
 * row is addressed only by a running index. Every command restarts the inactivity timer first.
 */
package de.elsato.safe;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

import unnamed.DeviceFeatures;
import unnamed.Localizer;
import unnamed.MessageFormatter;
import unnamed.Settings;

public final class SettingsForm extends Form implements CommandListener {
	private Safe safe;
	private Settings settings;
	private DeviceFeatures options;
	private ChoiceGroup featureChoice;
	private ChoiceGroup syncModeChoice;
	private ChoiceGroup languageChoice;
	private TextField hostField;
	private Command okCommand;
	private Command cancelCommand;

	public SettingsForm(Safe safe) {
		super("MobileKnox - " + Localizer.getInstance().translate("Settings"));
		this.safe = safe;
		this.settings = Settings.getInstance();
		this.options = DeviceFeatures.getInstance();

		this.featureChoice = new ChoiceGroup(
				Localizer.getInstance().translate("Enable") + ":",
				ChoiceGroup.MULTIPLE);
		this.featureChoice.append(Localizer.getInstance().translate(
				"Automaticlogout"), null);
		this.featureChoice.append(Localizer.getInstance()
				.translate("Go-to"), null);
		this.featureChoice.append(Localizer.getInstance().translate(
				"Changemasterpassword"), null);
		this.featureChoice.append(Localizer.getInstance().translate(
				"Manageentries"), null);
		this.featureChoice.append(Localizer.getInstance().translate(
				"Checkforupdates"), null);
		// Import/export and synchronization rows exist only when DeviceFeatures reports them
		// available, so the list has six to eight rows.
		if (this.options.isImportExportAvailable()) {
			this.featureChoice.append(Localizer.getInstance().translate(
					"Import/Export"), null);
		}
		this.featureChoice.append(Localizer.getInstance().translate(
				"Statistics"), null);
		if (this.options.isSyncAvailable()) {
			this.featureChoice.append(Localizer.getInstance().translate(
					"Synchronization"), null);
		}
		// indices after the optional entries shift when a feature is absent
		int j = 0;
		// Example: without import/export, index 5 takes isStatisticsEnabled; with it, index 5 takes
		// isImportExportEnabled and isStatisticsEnabled moves to index 6.
		this.featureChoice.setSelectedIndex(j, this.settings.isAutomaticLogoutEnabled());
		j++;
		this.featureChoice.setSelectedIndex(j, this.settings.isGotoEnabled());
		j++;
		this.featureChoice.setSelectedIndex(j, this.settings.isChangeMasterPasswordEnabled());
		j++;
		this.featureChoice.setSelectedIndex(j, this.settings.isManageEntriesEnabled());
		j++;
		this.featureChoice
				.setSelectedIndex(j, this.settings.isUpdateCheckEnabled());
		j++;
		if (this.options.isImportExportAvailable()) {
			this.featureChoice.setSelectedIndex(j, this.settings
					.isImportExportEnabled());
			j++;
		}
		this.featureChoice.setSelectedIndex(j, this.settings.isStatisticsEnabled());
		j++;
		// With both optional rows present synchronization is row 7; with only synchronization it
		// is row 6.
		if (this.options.isSyncAvailable()) {
			this.featureChoice.setSelectedIndex(j, this.settings.isSynchronizationEnabled());
		}
		append(this.featureChoice);

		// syncModeChoice and hostField stay null when sync is unavailable; commandAction reads
		// them only under the same check.
		if (this.options.isSyncAvailable()) {
			this.syncModeChoice = new ChoiceGroup(
					Localizer.getInstance().translate("SyncMode") + ":",
					ChoiceGroup.POPUP);
			this.syncModeChoice.append("ServerSync", null);
			this.syncModeChoice.append("DirectSync", null);

			// Any stored mode other than "ServerSync" preselects DirectSync.
			if (this.settings.getSyncMode().equals("ServerSync")) {
				this.syncModeChoice.setSelectedIndex(0, true);
			} else {
				this.syncModeChoice.setSelectedIndex(1, true);
			}

			append(this.syncModeChoice);
		}

		if (this.options.isSyncAvailable()) {
			String s = Localizer.getInstance().translate(
					"IPaddressorhostnameof")
					+ ":";
			s = MessageFormatter.format(s, "{0}", "DesktopKnox");
			// Prefilled with the stored host and capped at 256 characters.
			this.hostField = new TextField(
					s,
					this.settings.getHost(), 256, TextField.ANY);

			append(this.hostField);
		}
		this.languageChoice = new ChoiceGroup(Localizer.getInstance()
				.translate("Language") + ":", ChoiceGroup.POPUP);
		this.languageChoice.append("English", null);
		this.languageChoice.append("Deutsch", null);

		// Any stored language other than "English" preselects Deutsch.
		if (this.settings.getLanguage().equals("English")) {
			this.languageChoice.setSelectedIndex(0, true);
		} else {
			this.languageChoice.setSelectedIndex(1, true);
		}

		append(this.languageChoice);

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new SettingsFormItemListener(this));
	}

	public void commandAction(Command command, Displayable displayable) {
		// Restarting first means even Cancel counts as user activity.
		this.safe.getInactivityTimer().restartTimer();
		// The setters run in row order; if one throws, the remaining setters and
		// startBackgroundTask are skipped and an error alert is shown.
		if (command == this.okCommand)
			try {
				// i must advance exactly as j did in the constructor; adding or reordering a row
				// means changing both walks.
				int i = 0;
				this.settings.setAutomaticLogoutEnabled(this.featureChoice.isSelected(i));
				i++;
				this.settings.setGotoEnabled(this.featureChoice.isSelected(i));
				i++;
				this.settings
						.setChangeMasterPasswordEnabled(this.featureChoice.isSelected(i));
				i++;
				this.settings.setManageEntriesEnabled(this.featureChoice.isSelected(i));
				i++;
				this.settings.setUpdateCheckEnabled(this.featureChoice.isSelected(i));
				i++;
				if (this.options.isImportExportAvailable()) {
					this.settings.setImportExportEnabled(this.featureChoice.isSelected(i));
					i++;
				}
				this.settings
						.setStatisticsEnabled(this.featureChoice.isSelected(i));
				i++;
				// Sync is read from the row right after statistics, matching where the constructor
				// placed it.
				if (this.options.isSyncAvailable()) {
					this.settings.setSynchronizationEnabled(this.featureChoice.isSelected(i));
				}
				if (this.options.isSyncAvailable()) {
					// The mode is saved as the shown label, "ServerSync" or "DirectSync", the same
					// strings the constructor compares against.
					this.settings.setSyncMode(this.syncModeChoice
							.getString(this.syncModeChoice.getSelectedIndex()));
				}
				if (this.options.isSyncAvailable()) {
					this.settings.setHost(this.hostField.getString());
				}
				// The language is stored as its label, "English" or "Deutsch", matching the
				// constructor's comparison.
				this.settings.setLanguage(this.languageChoice
						.getString(this.languageChoice.getSelectedIndex()));
				this.safe.startBackgroundTask();
			} catch (RecordStoreException e) {
				// RecordStoreException is reported as a problem opening the record store, with the
				// exception message appended.
				System.out.println(e.getMessage());
				Alert myAlert = new Alert(
						"MobileKnox - "
								+ Localizer.getInstance().translate("Error"),
						Localizer.getInstance().translate(
								"Problemwithopeningtherecordstore.")
								+ " "
								+ e.getMessage()
								+ "..."
								+ "", null,
						AlertType.ERROR);

				// A FOREVER timeout keeps the alert up until the user dismisses it, after which
				// the form is shown again.
				myAlert.setTimeout(Alert.FOREVER);
				this.safe.getDisplay().setCurrent(myAlert);
			} catch (IOException e) {
				// IOException is reported as a problem writing data into the record store.
				System.out.println(e.getMessage());
				Alert myAlert = new Alert("MobileKnox - "
						+ Localizer.getInstance().translate("Error"),
						Localizer.getInstance().translate(
								"Problemwithwritingdataintotherecordstore.")
								+ " "
								+ e.getMessage()
								+ "..."
								+ "", null,
						AlertType.ERROR);

				myAlert.setTimeout(Alert.FOREVER);
				this.safe.getDisplay().setCurrent(myAlert);
			}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	/**
	 * Package-level static accessor for the form's private Safe.
	 */
	static Safe getSafe(SettingsForm form) {
		return form.safe;
	}
}
