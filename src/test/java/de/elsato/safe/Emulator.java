package de.elsato.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test harness: starts the MIDlet in MicroEmulator the way its host does and acts on the screens
 * it shows, as a user would.
 */
final class Emulator {
	static Safe safe;
	/** The home folder of this start; the emulator's file system lies below it. */
	static File home;

	/** Starts the MIDlet with new, empty record stores. */
	static Safe start() throws Exception {
		home = Files.createTempDirectory("emulator").toFile();
		System.setProperty("user.home", home.getPath());
		forgetSingletons();
		Headless.main(new String[] { "--appclassloader", "system", "--impl",
				"org.microemu.cldc.file.FileSystem", "de.elsato.safe.Safe" });
		return started();
	}

	/** Ends the MIDlet and starts it again on the same record stores. */
	static Safe restart() throws Exception {
		stop();
		forgetSingletons();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return started();
	}

	private static Safe started() throws Exception {
		for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof Safe
				&& MIDletBridge.getCurrentMIDlet() != safe); i++)
			Thread.sleep(50);
		safe = (Safe) MIDletBridge.getCurrentMIDlet();
		await("MobileKnox");
		return safe;
	}

	/** Stops the idle timer and ends the MIDlet. */
	static void stop() {
		if (safe != null) {
			safe.getInactivityTimer().cancelTimer();
			if (MIDletBridge.getCurrentMIDlet() == safe)
				safe.destroyApp(true);
		}
	}

	/** The singletons are loaded anew with the MIDlet's classes in the real host. */
	private static void forgetSingletons() throws Exception {
		for (String name : new String[] { "Settings", "Localizer", "MasterKeyStore", "DeviceFeatures" }) {
			Field instance = Class.forName("unnamed." + name).getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	static Displayable current() {
		return Display.getDisplay(safe).getCurrent();
	}

	/** Waits until the screen's title, or an alert's text, contains text, and returns the screen. */
	static Displayable await(String text) throws InterruptedException {
		Displayable shown = null;
		for (int i = 0; i < 200; i++) {
			shown = current();
			if (shown != null && (contains(shown.getTitle(), text)
					|| (shown instanceof Alert && contains(((Alert) shown).getString(), text))))
				return shown;
			Thread.sleep(25);
		}
		fail("waited for \"" + text + "\", shown: " + describe(shown));
		return null;
	}

	/** Waits until the screen with exactly the title is shown, and returns it. */
	static Displayable shown(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (current() != null && title.equals(current().getTitle()))
				return current();
			Thread.sleep(25);
		}
		fail("waited for \"" + title + "\", shown: " + describe(current()));
		return null;
	}

	private static boolean contains(String shown, String text) {
		return shown != null && shown.indexOf(text) >= 0;
	}

	private static String describe(Displayable shown) {
		if (shown instanceof Alert)
			return shown.getTitle() + ": " + ((Alert) shown).getString();
		return shown == null ? "nothing" : shown.getTitle();
	}

	/** Waits for an alert whose text contains text, dismisses it and waits until it is gone. */
	static void alert(String text) throws InterruptedException {
		Displayable shown = await(text);
		assertTrue(describe(shown), shown instanceof Alert);
		act(Alert.DISMISS_COMMAND, shown);
		for (int i = 0; i < 200 && current() == shown; i++)
			Thread.sleep(25);
	}

	/** Waits for the entry list with its title (any title for null), and returns it. */
	static List list(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (current() instanceof List && (title == null || current().getTitle().equals(title)))
				return (List) current();
			Thread.sleep(25);
		}
		fail("waited for the list \"" + title + "\", shown: " + describe(current()));
		return null;
	}

	/** The rows of the top-level list. */
	static String rows() throws InterruptedException {
		List list = list("MobileKnox");
		StringBuffer rows = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
			rows.append(i == 0 ? "" : ",").append(list.getString(i));
		return rows.toString();
	}

	/** Chooses the command with the label on the current screen. */
	static void press(String label) {
		Displayable shown = current();
		Command command = command(shown, label);
		if (command == null)
			fail("no command \"" + label + "\" on " + describe(shown));
		act(command, shown);
	}

	/** The command with the label on the screen, or null. */
	static Command command(Displayable shown, String label) {
		try {
			Method commands = Displayable.class.getDeclaredMethod("getCommands");
			commands.setAccessible(true);
			Vector all = (Vector) commands.invoke(shown);
			for (int i = 0; i < all.size(); i++)
				if (((Command) all.elementAt(i)).getLabel().equals(label))
					return (Command) all.elementAt(i);
			return null;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void act(Command command, Displayable shown) {
		MIDletBridge.getMIDletAccess(safe).getDisplayAccess().commandAction(command, shown);
	}

	/** Selects the row with the text in the current list. */
	static void open(String row) throws InterruptedException {
		List list = list(null);
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(row)) {
				list.setSelectedIndex(i, true);
				act(List.SELECT_COMMAND, list);
				return;
			}
		}
		fail("no row " + row);
	}

	/** Types the texts into the text fields of the current form, in their order. */
	static void type(String... texts) {
		Form form = (Form) current();
		int next = 0;
		for (int i = 0; i < form.size() && next < texts.length; i++)
			if (form.get(i) instanceof TextField)
				((TextField) form.get(i)).setString(texts[next++]);
		assertEquals("text fields", texts.length, next);
	}

	/** A first start with the master password; returns when the empty list shows. */
	static Safe firstStart(String password) throws Exception {
		start();
		await("Welcome");
		type(password, password);
		press("Ok");
		alert("the first time");
		list("MobileKnox");
		return safe;
	}

	/** Adds an entry through Options - New entry, in the category (" " for the top level). */
	static void newEntry(String category, String title, String content) throws InterruptedException {
		press("New entry");
		Form form = (Form) await("New Entry");
		javax.microedition.lcdui.ChoiceGroup categories = (javax.microedition.lcdui.ChoiceGroup) form.get(0);
		for (int i = 0; i < categories.size(); i++)
			if (categories.getString(i).equals(category))
				categories.setSelectedIndex(i, true);
		type(title, content);
		press("Ok");
		list(null);
	}

	/** The records of a record store, each as its bytes. */
	static Vector records(String store) throws Exception {
		RecordStore records = RecordStore.openRecordStore(store, true);
		Vector all = new Vector();
		javax.microedition.rms.RecordEnumeration e = records.enumerateRecords(null, null, false);
		while (e.hasNextElement())
			all.addElement(records.getRecord(e.nextRecordId()));
		records.closeRecordStore();
		return all;
	}

	static MIDlet currentMIDlet() {
		return MIDletBridge.getCurrentMIDlet();
	}
}
