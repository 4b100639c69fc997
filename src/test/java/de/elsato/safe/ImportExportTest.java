/*
 * Runs end-to-end tests through the Emulator. Each test first makes two entries and switches on
 * Import/Export in the settings. It then exports to a file or imports from one in the emulator's
 * c/ root, and reads that folder on disk through file. tearDown stops the MIDlet after each test,
 * so the next test starts on new record stores.
 */
package de.elsato.safe;

import static de.elsato.safe.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;

public class ImportExportTest {
	@After
	public void tearDown() {
		stop();
	}

	/** A first start with two entries and Import/Export switched on. */
	private static void startWithEntries() throws Exception {
		firstStart("secret");
		newEntry(" ", "Mail", "hunter2");
		newEntry(" ", "Bank", "1234");
		press("Settings");
		Form settings = (Form) await("Settings");
		((ChoiceGroup) settings.get(0)).setSelectedIndex(5, true);
		press("Ok");
		list("MobileKnox");
	}

	/** Opens the import (choice 0) or export (choice 1) form and types the file name. */
	private static Form fileForm(int choice, String title, String name) throws Exception {
		press("Import/Export");
		Form form = (Form) await("Import/Export");
		((ChoiceGroup) form.get(0)).setSelectedIndex(choice, true);
		press("Ok");
		form = (Form) shown("MobileKnox - " + title);
		// The file form must preselect the root "c/", which file maps to
		// .microemulator/filesystem/c below home.
		assertEquals("c/", ((ChoiceGroup) form.get(1)).getString(((ChoiceGroup) form.get(1)).getSelectedIndex()));
		type(name);
		press("Ok");
		return form;
	}

	private static File file(String name) {
		return new File(home, ".microemulator/filesystem/c/" + name);
	}

	@Test
	public void exportWritesTheEncryptedCatalogAndRefusesAnExistingFile() throws Exception {
		startWithEntries();
		fileForm(1, "Export", "knox.xml");
		alert("Export completed.");
		String catalog = new String(Files.readAllBytes(file("knox.xml").toPath()), "UTF-8");
		assertTrue(catalog, catalog.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SafeCatalog version=\"2\">"));
		// Splitting on the tag gives one more part than there are tags, so two entries give three
		// parts.
		assertEquals(2, catalog.split("<EncryptedSafeElement>").length - 1);
		// Titles must be one or more groups of 32 lowercase hex characters, which are whole
		// 16-byte blocks. Neither the plain title nor the plain content may appear in the catalog.
		assertTrue(catalog, catalog.matches("(?s).*<Title>([0-9a-f]{32})+</Title>.*<Removed>false</Removed>.*"));
		assertFalse(catalog, catalog.contains("hunter2") || catalog.contains("Mail"));

		// Exporting again to the same name is refused, and the alert returns to the same export
		// form.
		Form form = fileForm(1, "Export", "knox.xml");
		alert("File exists.");
		assertEquals(form, shown("MobileKnox - Export"));
	}

	@Test
	public void importBringsBackTheExportedEntries() throws Exception {
		startWithEntries();
		fileForm(1, "Export", "knox.xml");
		alert("Export completed.");
		press("Manage entries");
		await("Manage Entries");
		press("Ok");
		await("Delete All Entries");
		press("Ok");
		// Deleting all entries empties the list, so any rows after the import must come from the
		// file.
		assertEquals(0, list("MobileKnox").size());

		fileForm(0, "Import", "knox.xml");
		alert("Import completed.");
		// The rows come back sorted, with Bank before Mail, regardless of the order they were
		// created in.
		assertEquals("Bank,Mail", rows());
		open("Mail");
		assertEquals("hunter2", ((javax.microedition.lcdui.TextField) ((Form) await("Mail")).get(2)).getString());
	}

	@Test
	public void importWarnsOfAMissingFileAndFailsOnAFileThatIsNoCatalog() throws Exception {
		startWithEntries();
		Form form = fileForm(0, "Import", "missing.xml");
		alert("File does not exist.");
		assertEquals(form, shown("MobileKnox - Import"));
		press("Cancel");
		list("MobileKnox");

		// The file is written straight into the emulator's file system. A failed parse must leave
		// the existing entries as they were.
		Files.write(file("notes.txt").toPath(), "just some notes".getBytes("UTF-8"));
		fileForm(0, "Import", "notes.txt");
		alert("Error while parsing the file.");
		assertEquals("Bank,Mail", rows());
	}
}
