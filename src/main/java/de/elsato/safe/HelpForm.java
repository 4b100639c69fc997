/*
 * Fills a read-only help screen from three localized title and text pairs and puts the program
 * names into their placeholders. Back restarts the inactivity timer and returns to the list.
 */
package de.elsato.safe;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;
import unnamed.MessageFormatter;

/**
 * Shows the aim of the application, the use of the keys and the features.
 */
public final class HelpForm extends Form implements CommandListener {
	private Safe safe;
	private Command backCommand;

	public HelpForm(Safe safe) {
		super("MobileKnox - " + Localizer.getInstance().translate("Help"));
		this.safe = safe;
		Localizer l = Localizer.getInstance();

		// Both the aim title and its text carry the program name in {0}.
		append(new StringItem(MessageFormatter.format(l.translate("AimOfMobileKnox"),
				"{0}", "MobileKnox"), MessageFormatter.format(l.translate(
				"isasecurepasswordmanagerwithmultiplefeaturesandseveralwaysofsynchronization"),
				"{0}", "MobileKnox")));
		append(new StringItem(l.translate("UseOfKeys"), l.translate(
				"Keysrepresentingcharactersnumbersandspecialcharacters")));
		// {2} and {6} name the desktop program, the other placeholders this one.
		String features = l.translate("DescriptionofFeaturesGotojumpstothefirstentry");
		// The loop bound is inclusive, so nine placeholders, {0} to {8}, are replaced; the
		// placeholder text is built from i, for example i = 6 gives "{6}".
		for (int i = 0; i <= 8; i++) {
			features = MessageFormatter.format(features, "{" + i + "}",
					(i == 2) || (i == 6) ? "DesktopKnox" : "MobileKnox");
		}
		append(new StringItem(l.translate("DescriptionofFeatures"), features));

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
