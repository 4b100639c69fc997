/*
 * Tests the update check. serve points the HTTP proxy at a DesktopPeer that answers a version, or
 * at a closed port. checkForUpdates confirms the question and waits for it to close. The installed
 * version is 2.9, so an answer of 2.9 gives the latest-version alert, 3.0 the update offer, and no
 * server the access-error alert.
 */
package de.elsato.safe;

import static de.elsato.safe.Emulator.*;
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

import standin.DesktopPeer;

public class UpdateTest {
	private DesktopPeer server;

	@After
	public void tearDown() {
		stop();
		if (server != null)
			server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Points the HTTP proxy at a stand-in serving the version, or at a closed port for null. */
	private void serve(String version) throws Exception {
		// Binding port 0 and closing it picks a port free now, so for null nothing listens there.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		if (version != null) {
			server = new DesktopPeer("secret", null, null, version);
			server.start(port);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static void checkForUpdates() throws Exception {
		press("Check for updates");
		Form question = (Form) shown("MobileKnox - Update");
		assertEquals("Do you want to check for updates?", ((StringItem) question.get(0)).getText());
		press("Ok");
		// Waits up to 200 × 25 ms, five seconds, for the question to be replaced.
		for (int i = 0; i < 200 && current() == question; i++)
			Thread.sleep(25);
	}

	@Test
	public void theInstalledVersionIsTheLatest() throws Exception {
		serve("2.9");
		firstStart("secret");
		checkForUpdates();
		alert("The latest version of MobileKnox is installed.");
		list("MobileKnox");
	}

	@Test
	public void aNewerVersionIsOfferedAndCancelReturns() throws Exception {
		serve("3.0");
		firstStart("secret");
		checkForUpdates();
		Form update = (Form) await("Update");
		assertEquals("Currently MobileKnox 2.9 is installed. The latest version is 3.0. Do you want to install the update?",
				((StringItem) update.get(0)).getText());
		press("Cancel");
		list("MobileKnox");
	}

	@Test
	public void noServerIsAnError() throws Exception {
		serve(null);
		firstStart("secret");
		checkForUpdates();
		alert("Error while accessing version information.");
	}
}
