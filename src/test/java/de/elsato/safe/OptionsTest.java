/*
 * Tests the safe MIDlet's list commands end to end through the statically imported Emulator
 * helpers. Each test begins with firstStart, moves between screens by command label and screen
 * title, and checks the visible rows, the record store named knox or the safe's own objects.
 * tearDown calls stop after every test, so each test starts from a fresh start. stored reads the
 * raw knox records to tell kept entries from removed ones, because a deleted entry keeps its
 * record.
 */
package de.elsato.safe;

import static de.elsato.safe.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Test;

public class OptionsTest {
	@After
	public void tearDown() {
		stop();
	}

	/** The record of each stored entry: its removed flag and last modification time. */
	private static String stored() throws Exception {
		StringBuffer flags = new StringBuffer();
		for (int i = 0; i < records("knox").size(); i++) {
			DataInputStream record = new DataInputStream(new ByteArrayInputStream((byte[]) records("knox").elementAt(i)));
			// Skips three strings and three longs to reach the flag. This must follow the layout
			// the safe writes for an entry, or readBoolean reads the wrong byte. Two records with
			// the second deleted give "kept;removed;".
			record.readUTF();
			record.readUTF();
			record.readUTF();
			record.readLong();
			record.readLong();
			record.readLong();
			flags.append(record.readBoolean() ? "removed;" : "kept;");
		}
		return flags.toString();
	}

	@Test
	public void newCategoryAddsAFolderAndRefusesEmptyAndExistingNames() throws Exception {
		firstStart("secret");
		press("New category");
		await("New Category");
		// An empty name must bring the too-short alert and leave the New Category form up for
		// another try.
		type("");
		press("Ok");
		alert("too short");
		await("New Category");
		type("Work");
		press("Ok");
		assertEquals("Work", rows());

		press("New category");
		await("New Category");
		// A second Work must be refused the same way with the already-exists alert.
		type("Work");
		press("Ok");
		alert("already exists");
		await("New Category");
	}

	@Test
	public void deleteMarksTheEntryRemovedAndHidesIt() throws Exception {
		firstStart("secret");
		newEntry(" ", "Mail", "hunter2");
		newEntry(" ", "Bank", "1234");
		// Rows are sorted by title, so index 1 is Mail, not Bank, which is why only Bank remains.
		list("MobileKnox").setSelectedIndex(1, true);
		press("Delete");
		await("Delete Entry");
		press("Ok");
		list("MobileKnox");
		assertEquals("Bank", rows());
		// The deleted entry keeps its record, only flagged, so the store still holds two.
		assertEquals(2, records("knox").size());
		// The message is the flag string, so a failure shows what was stored.
		assertTrue(stored(), stored().indexOf("removed;") >= 0 && stored().indexOf("kept;") >= 0);
	}

	@Test
	public void deleteRemovesAnEmptyCategoryAndRefusesOneWithEntries() throws Exception {
		firstStart("secret");
		safe.addCategory("Empty");
		safe.addCategory("Work");
		newEntry("Work", "VPN", "token");
		assertEquals("Empty,Work", rows());

		// Index 1 is Work, which holds VPN, so Delete must give the not-empty alert and go no
		// further.
		list("MobileKnox").setSelectedIndex(1, true);
		press("Delete");
		alert("not empty");
		list("MobileKnox").setSelectedIndex(0, true);
		press("Delete");
		await("Delete Category");
		// Cancel on the confirmation must leave both categories; only Ok removes Empty.
		press("Cancel");
		assertEquals("Empty,Work", rows());
		press("Delete");
		await("Delete Category");
		press("Ok");
		await("MobileKnox");
		assertEquals("Work", rows());
	}

	@Test
	public void goToSelectsTheFirstMatchAndWarnsOfNoMatchOrNoInput() throws Exception {
		firstStart("secret");
		newEntry(" ", "Alpha", "1");
		newEntry(" ", "Beta", "2");
		press("Go-to");
		await("Go-to");
		press("Ok");
		alert("No characters entered");
		Form form = (Form) await("Go-to");
		type("x");
		press("Ok");
		alert("No entry found that starts with \"x\"");
		assertEquals(form, await("Go-to"));
		// Matching is by prefix and ignores case: "be" selects Beta.
		type("be");
		press("Ok");
		List list = list("MobileKnox");
		assertEquals("Beta", list.getString(list.getSelectedIndex()));
	}

	@Test
	public void changeMasterPasswordReencryptsAndRefusesWrongOrUnequalInput() throws Exception {
		firstStart("old");
		newEntry(" ", "Mail", "hunter2");
		press("Change master password");
		await("Change Master Password");
		// The fields are the current password, the new one and its repeat.
		type("wrong", "new", "new");
		press("Ok");
		alert("Current master password incorrect");
		await("Change Master Password");
		type("old", "new", "other");
		press("Ok");
		alert("are not equal");
		await("Change Master Password");
		type("old", "new", "new");
		press("Ok");
		alert("successfully changed");

		// After a restart the old password must be refused and the new one accepted, and Mail's
		// password (item 2 of its form) must still read hunter2. That shows the data was
		// re-encrypted, not lost.
		restart();
		type("old");
		press("Ok");
		alert("incorrect");
		await("Password");
		type("new");
		press("Ok");
		alert("trial version");
		open("Mail");
		assertEquals("hunter2", ((javax.microedition.lcdui.TextField) ((Form) await("Mail")).get(2)).getString());
	}

	@Test
	public void deleteAllEntriesEmptiesTheListAndLeavesNewEntryWorking() throws Exception {
		firstStart("secret");
		newEntry(" ", "Mail", "hunter2");
		press("Manage entries");
		await("Manage Entries");
		// The default choice of Manage Entries leads to Delete All Entries.
		press("Ok");
		await("Delete All Entries");
		press("Ok");
		assertEquals(0, list("MobileKnox").size());
		assertEquals(0, records("knox").size());
		newEntry(" ", "Bank", "1234");
		assertEquals("Bank", rows());
	}

	@Test
	public void pushAllEntriesMarksEveryEntryModified() throws Exception {
		firstStart("secret");
		newEntry(" ", "Mail", "hunter2");
		long before = ((unnamed.PasswordEntry) safe.getEntries().elementAt(0)).getLastModified();
		// The 5 ms pause makes the pushed time strictly greater than before on a millisecond
		// clock.
		Thread.sleep(5);
		press("Manage entries");
		Form form = (Form) await("Manage Entries");
		((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
		// Index 1 of the Manage Entries choice leads to Push All Entries.
		press("Ok");
		await("Push All Entries");
		press("Ok");
		list("MobileKnox");
		assertTrue(((unnamed.PasswordEntry) safe.getEntries().elementAt(0)).getLastModified() > before);
		assertEquals("Mail", rows());
	}

	@Test
	public void statisticsCountEntriesCategoriesAndPendingRemovals() throws Exception {
		firstStart("secret");
		safe.addCategory("Work");
		newEntry("Work", "VPN", "token");
		newEntry(" ", "Mail", "hunter2");
		// Index 0 is the Mail entry, as the Delete Entry screen proves. The expected counts are
		// therefore 1 entry (VPN) in 1 category (Work) and 1 removal (Mail).
		list("MobileKnox").setSelectedIndex(0, true);
		press("Delete");
		await("Delete Entry");
		press("Ok");
		list("MobileKnox");
		// Statistics is chosen while the event thread is busy, so the alert's own setCurrent
		// lands late, and OK only once the user has read the counts
		Display.getDisplay(safe).callSerially(() -> {
			press("Statistics");
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
		});
		// 600 ms outlasts the 300 ms for which the serial task holds the event thread, so the late
		// alert is up before it is checked.
		Thread.sleep(600);
		alert("MobileKnox stores 1 entries in 1 categories. 0 entries are marked as modified. 1 entries are marked for removal.");
		list("MobileKnox");
	}
}
