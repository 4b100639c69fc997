/*
 * Tests the Settings form, the automatic logout, the trial limit and the Help and About screens,
 * each from a first start and ended by stop. The settings helper opens the form that the tests
 * edit by item index. Item 0 holds the feature checkboxes: index 0 is the automatic logout, 1
 * Go-to, 5 Import/Export and 7 Synchronization. Item 1 is the sync mode, item 2 the host text
 * field and item 3 the language.
 */
package de.elsato.safe;

import static de.elsato.safe.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

public class SettingsTest {
	@After
	public void tearDown() {
		stop();
	}

	/** Opens Settings and returns the form. */
	static Form settings() throws InterruptedException {
		press("Settings");
		return (Form) await("Settings");
	}

	@Test
	public void settingsChangeTheMenuAndLanguageAndSurviveARestart() throws Exception {
		firstStart("secret");
		assertNull(command(list("MobileKnox"), "Import/Export"));
		assertNotNull(command(list("MobileKnox"), "Go-to"));
		Form form = settings();
		ChoiceGroup features = (ChoiceGroup) form.get(0);
		assertEquals("Import/Export", features.getString(5));
		assertEquals("Synchronization", features.getString(7));
		// Clearing index 1 takes Go-to off the menu and setting index 5 adds Import/Export, as the
		// asserts after Ok show.
		features.setSelectedIndex(1, false);
		features.setSelectedIndex(5, true);
		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
		// The host goes into the text field at item 2, which is read back after the restart.
		type("127.0.0.1");
		((ChoiceGroup) form.get(3)).setSelectedIndex(1, true);
		// Index 1 of item 3 is Deutsch, so after Ok the commands carry German labels.
		press("Ok");
		List list = list("MobileKnox");
		assertNotNull(command(list, "Import/Export"));
		assertNull(command(list, "Gehe zu"));
		assertNotNull(command(list, "Einstellungen"));

		// The login and the trial Info screen come first; the menu, sync mode, host and language
		// must all survive the restart.
		restart();
		type("secret");
		press("Ok");
		await("Info");
		press("OK");
		assertNotNull(command(list("MobileKnox"), "Import/Export"));
		press("Einstellungen");
		form = (Form) await("Einstellungen");
		assertEquals("DirectSync", ((ChoiceGroup) form.get(1)).getString(((ChoiceGroup) form.get(1)).getSelectedIndex()));
		assertEquals("127.0.0.1", ((TextField) form.get(2)).getString());
		assertEquals("Deutsch", ((ChoiceGroup) form.get(3)).getString(((ChoiceGroup) form.get(3)).getSelectedIndex()));
	}

	@Test
	public void automaticLogoutWarnsThenExitsUnlessBackIsPressed() throws Exception {
		firstStart("secret");
		IdleTimer timer = safe.getInactivityTimer();
		List list = list("MobileKnox");
		// showWarning is called directly rather than waiting out the idle time.
		timer.showWarning();
		await("Automatic Logout");
		press("Back");
		// Back must return to the very same List instance, not a rebuilt one.
		assertSame(list, list("MobileKnox"));

		timer.showWarning();
		await("Automatic Logout");
		// Running the ExitTask by hand stands for the timer firing after the warning. The loop
		// then waits up to 100 × 20 ms, two seconds, for the safe to stop being the current
		// MIDlet.
		new ExitTask(timer).run();
		for (int i = 0; i < 100 && currentMIDlet() == safe; i++)
			Thread.sleep(20);
		assertFalse(currentMIDlet() == safe);
	}

	@Test
	public void automaticLogoutOffRunsNoTimer() throws Exception {
		firstStart("secret");
		// The private timer field is read by reflection: it is non-null while automatic logout is
		// on.
		Field running = IdleTimer.class.getDeclaredField("timer");
		running.setAccessible(true);
		assertNotNull(running.get(safe.getInactivityTimer()));
		Form form = settings();
		((ChoiceGroup) form.get(0)).setSelectedIndex(0, false);
		press("Ok");
		list("MobileKnox");
		// A user action after the change must not start the timer again, so the field must still
		// be null.
		press("Help");
		await("Help");
		assertNull(running.get(safe.getInactivityTimer()));
	}

	@Test
	public void aRefusedKeyKeepsTheTrialLimit() throws Exception {
		firstStart("secret");
		newEntry(" ", "A", "1");
		newEntry(" ", "B", "2");
		newEntry(" ", "C", "3");
		// Three entries reach the trial limit, so both New commands are gone.
		assertNull(command(list("MobileKnox"), "New entry"));
		assertNull(command(list("MobileKnox"), "New category"));
		for (String key : new String[] { "12345", "0000000000000000000000" }) {
			press("Activate");
			await("Activate");
			// Each refused key must give the invalid alert and leave the Activate form until
			// Cancel.
			type(key);
			press("Ok");
			alert("Key is not valid");
			await("Activate");
			press("Cancel");
			list("MobileKnox");
		}
		// Even a category added past the commands stays out of the list, which still shows only
		// A,B,C.
		safe.addCategory("D");
		safe.refreshCurrentList();
		safe.showList();
		assertEquals("A,B,C", rows());
		assertNull(command(list("MobileKnox"), "New entry"));
	}

	@Test
	public void helpFillsInTheNamesAndBackReturns() throws Exception {
		firstStart("secret");
		press("Help");
		Form help = (Form) await("Help");
		assertEquals("Aim of MobileKnox", ((StringItem) help.get(0)).getLabel());
		String features = ((StringItem) help.get(2)).getText();
		assertTrue(features, features.indexOf("pushed to DesktopKnox") >= 0);
		// No '{' may be left in the text once the names are filled in.
		assertFalse(features, features.indexOf('{') >= 0);
		press("Back");
		list("MobileKnox");
	}

	@Test
	public void aboutTellsTheTrialAndTheDeviceFeatures() throws Exception {
		firstStart("secret");
		press("About");
		Form about = (Form) await("About");
		String text = ((StringItem) about.get(0)).getText();
		assertTrue(text, text.startsWith("This is a trial version"));
		assertTrue(text, text.indexOf("This device supports JSR75 (import and export) and JSR172 (synchronization).") >= 0);
		assertFalse(text, text.indexOf('{') >= 0);
		press("Back");
		list("MobileKnox");
	}
}
