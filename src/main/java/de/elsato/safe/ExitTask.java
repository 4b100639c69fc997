/*
 * Timer task whose run shuts the app down through destroyApp(true) on the owning IdleTimer's Safe.
 */
package de.elsato.safe;

import java.util.TimerTask;

final class ExitTask extends TimerTask {
	private IdleTimer owner;

	ExitTask(IdleTimer owner) {
		this.owner = owner;
	}

	public final void run() {
		IdleTimer.getSafe(this.owner).destroyApp(true);
	}
}
