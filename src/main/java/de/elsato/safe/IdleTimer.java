package de.elsato.safe;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.Localizer;
import unnamed.Settings;

/**
 * The automatic logout: after an idle period a warning is shown, and unless its Back command is
 * chosen within the warning period, ExitTask ends the MIDlet. It runs only while "Automatic
 * logout" is enabled in the settings.
 */
public final class IdleTimer implements CommandListener {
	private static final long IDLE_PERIOD = 60000;
	private static final long WARNING_PERIOD = 10000;
	private Safe safe;
	private Display display;
	private Timer timer;
	private Displayable previous;
	private Command backCommand;

	public IdleTimer(Safe safe, Display display) {
		this.safe = safe;
		this.display = display;
	}

	/**
	 * Starts the idle period again; called on every user action.
	 */
	public synchronized void restartTimer() {
		cancelTimer();
		if (Settings.getInstance().isAutomaticLogoutEnabled()) {
			this.timer = new Timer();
			this.timer.schedule(new TimerTask() {
				public void run() {
					showWarning();
				}
			}, IDLE_PERIOD);
		}
	}

	public synchronized void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * Shows the logout warning and schedules the exit.
	 */
	synchronized void showWarning() {
		this.previous = this.display.getCurrent();
		Alert warning = new Alert("MobileKnox - "
				+ Localizer.getInstance().translate("AutomaticLogout"),
				Localizer.getInstance().translate(
						"Pressthebackbuttontocanceltheautomaticlogoutprocedure."),
				null, AlertType.WARNING);
		warning.setTimeout(Alert.FOREVER);
		this.backCommand = new Command(Localizer.getInstance().translate("Back"),
				Command.BACK, 1);
		warning.addCommand(this.backCommand);
		warning.setCommandListener(this);
		this.display.setCurrent(warning);
		cancelTimer();
		this.timer = new Timer();
		this.timer.schedule(new ExitTask(this), WARNING_PERIOD);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == this.backCommand) {
			this.display.setCurrent(this.previous);
			restartTimer();
		}
	}

	static Safe getSafe(IdleTimer timer) {
		return timer.safe;
	}
}
