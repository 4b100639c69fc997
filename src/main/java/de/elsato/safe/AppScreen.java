package de.elsato.safe;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.Localizer;

/**
 * The "please stand by" screen that is shown while its run method works on a thread of its own.
 */
public abstract class AppScreen extends Form implements Runnable {
	protected Safe safe;

	public AppScreen(Safe safe) {
		super("MobileKnox");
		this.safe = safe;
		append(new StringItem(null, Localizer.getInstance().translate(
				"Processingofdata.Pleasestand-by.")));
	}

	/**
	 * Waits until this screen is shown. MicroEmulator shows a screen once the events queued
	 * before it are handled, but an alert at once: work that may end in an alert waits for its
	 * screen first, or the screen would cover the alert.
	 */
	protected final void awaitShown() {
		awaitShown(this.safe.getDisplay());
	}

	/** Waits until the screens and alerts given to the display before this call are shown. */
	static void awaitShown(Display display) {
		final Object shown = new Object();
		synchronized (shown) {
			display.callSerially(new Runnable() {
				public void run() {
					synchronized (shown) {
						shown.notify();
					}
				}
			});
			try {
				shown.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
