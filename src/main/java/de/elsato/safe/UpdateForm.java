/*
 * Form that offers to install a newer version. It states the installed and the latest version and,
 * on OK, asks the platform to open the download descriptor. If the platform reports that the app
 * must exit first, the app is destroyed; if no handler exists, an error alert points to the vendor
 * site. Cancel returns to the list.
 */
package de.elsato.safe;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;
import unnamed.MessageFormatter;

public final class UpdateForm extends Form implements CommandListener {
	private Safe safe;
	private Command okCommand;
	private Command cancelCommand;

	public UpdateForm(Safe safe, String newVersion) {
		super("MobileKnox - " + Localizer.getInstance().translate("Update"));
		this.safe = safe;

		String update = Localizer.getInstance().translate(
				"Currentlyisinstalled." + "Thelatestversionis."
						+ "Doyouwanttoinstalltheupdate?");

		update = MessageFormatter.format(update, "{0}", "MobileKnox");
		// {1} is the installed version, fixed in the code; {2} is the newVersion argument.
		update = MessageFormatter.format(update, "{1}", "2.9");
		update = MessageFormatter.format(update, "{2}", newVersion);

		append(new StringItem(Localizer.getInstance().translate("Update") + "",
				update));

		this.okCommand = new Command(
				Localizer.getInstance().translate("Ok"), Command.OK, 1);
		this.cancelCommand = new Command(Localizer.getInstance().translate(
				"Cancel"), Command.CANCEL, 2);
		addCommand(this.okCommand);
		addCommand(this.cancelCommand);
		setCommandListener(this);

		setItemStateListener(new UpdateItemListener(this));
	}

	public void commandAction(Command command, Displayable d) {
		this.safe.getInactivityTimer().restartTimer();
		if (command == this.okCommand)
			try {
				// For OK, the timer restarted above is cancelled so an idle exit cannot fire while
				// the platform handles the request.
				this.safe.getInactivityTimer().cancelTimer();
				boolean platformreq = this.safe
						.platformRequest("http://www.vendor.example/download/MobileKnox.jad");

				// platformRequest returns true when the app has to exit before the request can be
				// served, so destroyApp(true) follows only in that case.
				if (platformreq)
					this.safe.destroyApp(true);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
				String error = Localizer.getInstance().translate(
						"Errorwhileupdating."
								+ "Pleasevisittoupdatemanually.");

				error = MessageFormatter.format(error, "{0}", "MobileKnox");
				error = MessageFormatter.format(error, "{1}",
						"http://www.vendor.example");
				Alert myAlert = new Alert("MobileKnox - "
						+ Localizer.getInstance().translate("Error"), error,
						null, AlertType.ERROR);

				myAlert.setTimeout(Alert.FOREVER);
				// The alert goes through the Safe's showAlert rather than setCurrent, and it stays
				// up until dismissed.
				this.safe.showAlert(myAlert);
			}
		if (command == this.cancelCommand)
			this.safe.showList();
	}

	static Safe getSafe(UpdateForm form) {
		return form.safe;
	}
}
