/*
 * Runs end-to-end flows in the emulator. The tests cover the first start with its password
 * confirmation and stored hash, and login after a restart. They also cover encrypted storage and
 * sorted listing, viewing and modifying an entry with the change kept across a restart, entering
 * and leaving a category, and exit. Every test begins with new record stores through start or
 * firstStart. tearDown then stops the MIDlet so the idle timer does not outlive the test.
 */
package de.elsato.safe;

import static de.elsato.safe.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

import unnamed.Hex;
import unnamed.Sha512Digest;

public class MainFlowTest {
	@After
	public void tearDown() {
		stop();
	}

	@Test
	public void firstStartRefusesDifferentPasswordsAndStoresTheHashOfEqualOnes() throws Exception {
		start();
		Form welcome = (Form) await("Welcome");
		type("one", "two");
		press("Ok");
		alert("do not match");
		// Passwords that do not match keep the same welcome form and write nothing to the "sha"
		// store.
		assertSame(welcome, await("Welcome"));
		assertEquals(0, records("sha").size());

		type("secret", "secret");
		press("Ok");
		alert("the first time");
		assertEquals(0, list("MobileKnox").size());
		Sha512Digest digest = new Sha512Digest();
		digest.update("secret".getBytes("utf-8"), 0, 6);
		byte[] hash = new byte[64];
		digest.doFinal(hash, 0);
		// The first "sha" record holds the hex hash as one UTF string, the same form UnlockTask
		// compares against.
		DataInputStream stored = new DataInputStream(new ByteArrayInputStream((byte[]) records("sha").elementAt(0)));
		assertEquals(new String(Hex.encode(hash), "utf-8"), stored.readUTF());
	}

	@Test
	public void loginRefusesAWrongPasswordAndShowsTheDecryptedEntriesForTheRightOne() throws Exception {
		firstStart("secret");
		newEntry(" ", "Mail", "hunter2");
		// restart keeps the record stores, so the hash and the entry survive and the password
		// screen appears.
		restart();
		await("Password");
		type("guess");
		press("Ok");
		alert("Master password incorrect");
		await("Password");
		type("secret");
		press("Ok");
		// On new stores the key store is not valid, so a correct password brings up the trial note
		// over the list.
		alert("trial version");
		assertEquals("Mail", rows());
	}

	@Test
	public void newEntriesAreStoredEncryptedAndListedSortedInTheirCategory() throws Exception {
		firstStart("secret");
		newEntry(" ", "Zoo", "gate code 9");
		newEntry(" ", "bank", "PIN 1234");
		// The sort ignores case, so "bank" comes before "Zoo" even though 'Z' has a lower char
		// code than 'b'.
		assertEquals("bank,Zoo", rows());
		// Each "knox" record holds category, title and content as UTF strings. The title and
		// content are stored as hex blocks, never as plain hex of the text.
		for (int i = 0; i < records("knox").size(); i++) {
			DataInputStream record = new DataInputStream(new ByteArrayInputStream((byte[]) records("knox").elementAt(i)));
			String category = record.readUTF(), title = record.readUTF(), content = record.readUTF();
			assertTrue(title, title.matches("([0-9a-f]{32})+"));
			assertTrue(content, content.matches("([0-9a-f]{32})+"));
			assertFalse(title.equals(new String(Hex.encode("bank".getBytes()))));
		}

		// The category is added directly on the MIDlet and sorts among the entries: bank, Work,
		// Zoo.
		safe.addCategory("Work");
		newEntry("Work", "VPN", "token");
		assertEquals("bank,Work,Zoo", rows());
		open("Work");
		assertEquals("VPN", list("MobileKnox - Work").getString(0));
	}

	@Test
	public void anOpenedEntryShowsItsTextsAndModifyStoresThem() throws Exception {
		firstStart("secret");
		newEntry(" ", "Mail", "hunter2");
		open("Mail");
		Form entry = (Form) await("MobileKnox - Mail");
		assertEquals(" ", ((ChoiceGroup) entry.get(0)).getString(((ChoiceGroup) entry.get(0)).getSelectedIndex()));
		assertEquals("hunter2", ((TextField) entry.get(2)).getString());
		press("Back");
		list("MobileKnox");

		open("Mail");
		await("MobileKnox - Mail");
		// The first two text fields take the title and the content. The surrounding spaces are
		// checked again after the restart.
		type("Webmail", " correct horse ");
		press("Modify");
		await("MobileKnox");
		assertEquals("Webmail", rows());
		restart();
		type("secret");
		press("Ok");
		alert("trial version");
		open("Webmail");
		assertEquals(" correct horse ", ((TextField) ((Form) await("Webmail")).get(2)).getString());
	}

	@Test
	public void aCategoryIsAFolderThatLeaveReturnsFrom() throws Exception {
		firstStart("secret");
		safe.addCategory("Work");
		newEntry("Work", "VPN", "token");
		open("Work");
		List work = list("MobileKnox - Work");
		// Inside a category the list offers Leave, which brings back the top-level list.
		assertNotNull(command(work, "Leave"));
		press("Leave");
		assertEquals("Work", rows());
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		firstStart("secret");
		press("Exit");
		// The test waits up to 100 × 20 ms, two seconds, for the emulator to drop the MIDlet.
		for (int i = 0; i < 100 && currentMIDlet() == safe; i++)
			Thread.sleep(20);
		assertFalse(currentMIDlet() == safe);
	}
}
