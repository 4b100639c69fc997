/*
 * Stores user entries (category, title, content, three timestamps and a removed flag) in a private
 * RMS record store, and keeps the master password's SHA-512 hash as the single record of a second
 * store. The category, title and content are encrypted with a key made from the hex form of the
 * master password's UTF-8 bytes, then written as hex strings. startApp picks either the first-run
 * password form or the login form, and commandAction dispatches every command by comparing object
 * identity. refreshList decrypts all records into the shared vectors and merges the sorted entries
 * and categories into one List, with listItems kept parallel to its rows. masterPassword must be
 * set before refreshList or saveEntry runs, because both derive the cipher key from it.
 */
package de.elsato.safe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.BaseException;
import unnamed.BlockCipher;
import unnamed.BufferedCipher;
import unnamed.ByteData;
import unnamed.CipherMode;
import unnamed.DeleteTask;
import unnamed.DeviceFeatures;
import unnamed.Digest;
import unnamed.ExportTask;
import unnamed.Hex;
import unnamed.ImportTask;
import unnamed.Localizer;
import unnamed.MasterKeyStore;
import unnamed.MessageFormatter;
import unnamed.PaddedBlockCipher;
import unnamed.PasswordEntry;
import unnamed.RefreshListTask;
import unnamed.SafeElement;
import unnamed.Settings;
import unnamed.Sha512Digest;
import unnamed.UnlockTask;

/**
 * Safe is a midlet that allows a user to store entries in an encrypted
 * record store.
 * 
 */
public class Safe extends MIDlet implements CommandListener, ItemStateListener
{
	/**
	 * Restarted on every command and item change so user activity keeps the session open;
	 * cancelled in destroyApp.
	 */
	private IdleTimer inactivityTimer;
	/** Contains all known categories, including those without entries. */
	private Vector categories;
	/** Contains the categories of the loaded entries. */
	private Vector entryCategories;
	/** Contains the currently shown entries. */
	private Vector listItems;
	/** Contains all entries from the RecordStore. */
	private Vector entries;
	/** Contains the number of loaded entries that are not categories. */
	private int pendingCount = 0;
	/** holds the instance of this display of MIDP. */
	private Display display;
	/**
	 * Every command is compared by reference in commandAction, and each is recreated whenever its
	 * screen is rebuilt, so only the most recently created instance of a command is matched.
	 */
	private Command exitCommand,
					newEntryCommand, 
					newCategoryCommand, 
					leaveCommand, 
					deleteCommand, 
					importExportCommand, 
					changePasswordCommand, 
					manageEntriesCommand, 
					checkUpdatesCommand, 
					statisticsCommand, 
					synchronizeCommand, 
					settingsCommand, 
					goToCommand, 
					activateCommand, 
					helpCommand, 
					aboutCommand, 
					okCommand, 
					importExportOkCommand,
					exportOkCommand,
					exportCancelCommand,
					importOkCommand, 
					importCancelCommand, 
					importExportCancelCommand, 
					backCommand, 
					modifyCommand;
	/** ChoiceGroup for import / export menu */
	private ChoiceGroup importExportChoice,
						exportLocationChoice,
						importLocationChoice;
	/** this is the list where all password entries stores in record store are displayed. */
	private List entryList;
	/** represents a selected entry in given list.*/
	private PasswordEntry selectedEntry;

	/**
	 * A single space stands for the top level, where folders are shown. Any other value names the
	 * category being browsed; refreshCurrentList, hasSearchMatch and the new-entry form all read
	 * it.
	 */
	private String currentCategory;
	/** represents a choice group for categories. */
	private ChoiceGroup categoryChoice;
	/** represents a text field for the entry title. */
	private TextField titleField;
	/** represents a text field for the entry content. */
	private TextField contentField;
	/** represents a password text field. */
	private TextField passwordField;
	/** represents a password text field. */
	private TextField newPasswordField, verifyPasswordField;
	/** represents a text field for the export path and file name. */
	private TextField exportPathField;
	/** represents a text field for the import path and file name. */
	private TextField importPathField;
	/** represents the unhashed password of user. */
	private String masterPassword;
	/** represents a hashed value of the password. */
	private String passwordHash;

	/**
	 * The constructor calls some functions needed for essential operation.
	 */
	public Safe()
	{
		super();
		categories = new Vector();
		// The " " placeholder makes the top level part of every category list. refreshList skips
		// it when drawing folders, and getCategoryCount counts it.
		categories.addElement(new String(" "));
		entryCategories = new Vector();
		listItems = new Vector();
		entries = new Vector();
		// Display must be obtained before the timer, because the timer is built around it.
		display = Display.getDisplay(this);
		// The timer starts running at construction, before any screen is shown.
		inactivityTimer = new IdleTimer(this, display);
		inactivityTimer.restartTimer();
		currentCategory = new String(" ");
	}

	/**
	 * This function encrypts the user specified decrypted string with help of
	 * password he specified at master login for later use. The password is
	 * required to decrypt the string back.
	 *
	 * @param key
	 *    password to be used for en-/decryption
	 * @param decrypted
	 *    decrypted string that has to be encrypted
	 * @return
	 *    the encrypted data
	 */
	public static final byte[] encrypt(final byte[] key, final String decrypted)
	{
		// Stays null only if the encoding step throws, and that path rethrows instead of
		// returning.
		byte[] out = null;
		try
		{
			// The plain text is turned into UTF-8 bytes here, and decrypt decodes them back with
			// the same charset.
			byte[] dataToEncrypt = decrypted.getBytes("utf-8");
			/* padded cipher around the block cipher */
			BufferedCipher cipher = new PaddedBlockCipher(new CipherMode(new BlockCipher()));
			// cipher in 'encryption' mode
			ByteData keyParam = new ByteData(key);
			// Passing true selects encryption. The key is the byte array given by the caller,
			// which refreshList and saveEntry build as Hex.encode of the password bytes.
			cipher.init(true, keyParam);
			// prepare output size
			out = new byte[cipher.getOutputSize(dataToEncrypt.length)];
			// encrypt data
			int length = cipher.processBytes(dataToEncrypt, 0, dataToEncrypt.length, out, 0);
			// finalisation method must be executed
			try
			{
				// doFinal writes the padded last block into out, after the bytes that processBytes
				// already placed starting at offset 0; length is where it starts writing.
				cipher.doFinal(out, length);
			}
			catch (BaseException ex)
			{
				ex.printStackTrace();
			}
		}
		catch (UnsupportedEncodingException ex)
		{
			// rethrow passes the checked exception on unchanged, even though this method declares
			// no throws clause.
			throw rethrow(ex);
		}
		return out;
	}

	/**
	 * This function decrypts the password that was encrypted using the
	 * function present right before this.
	 *
	 * @param encrypted
	 *    encrypted data to be decrypted
	 * @param key
	 *    key to be used for decryption
	 * @return
	 *    decrypted string
	 */
	public static final String decrypt(byte[] key, byte[] encrypted)
	{
		// Sized later from getOutputSize, which can be larger than the real plain text, so only
		// the first length bytes are meaningful.
		byte[] out = null;
		// Empty cipher text returns an empty string without creating a cipher, so an empty stored
		// field reads back as "".
		if (encrypted.length == 0)
		{
			return new String("");
		}
		/* padded cipher around the block cipher */
		BufferedCipher cipher = new PaddedBlockCipher(new CipherMode(new BlockCipher()));
		// cipher in 'decryption' mode
		ByteData keyParam = new ByteData(key);
		// Passing false selects decryption with the same key construction that encrypt uses.
		cipher.init(false, keyParam);
		// prepare output size
		out = new byte[cipher.getOutputSize(encrypted.length)];
		// decrypt data
		int length = cipher.processBytes(encrypted, 0, encrypted.length, out, 0);
		// finalisation method must be executed
		try
		{
			// Adding doFinal's count gives the true plain-text length. Padding and any spare room
			// in out are left out when the string is built.
			length += cipher.doFinal(out, length);
		}
		catch (BaseException ex)
		{
			ex.printStackTrace();
		}

		// prepare output in string/UTF-8 format
		String decrypted = null;
		try
		{
			// Only the first length bytes are decoded, so bytes past the real plain text never
			// reach the string.
			decrypted = new String(out, 0, length, "utf-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			throw rethrow(ex);
		}
		return decrypted;
	}

	/**
	 * This function is the starting point of this MIDlet, which checks the
	 * current state and changes the application flow accordingly. Its used here
	 * to open a new login form, if record store not exists, else password would
	 * be checked - which should be the master password of user.
	 *
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	public void startApp()
	{
		try
		{
			// The hash store is created if it does not exist yet, so a first run sees zero
			// records.
			RecordStore recordStore = RecordStore.openRecordStore("sha", true, RecordStore.AUTHMODE_PRIVATE, true);
			int numRecords = recordStore.getNumRecords();
			// Exactly one record means a master password was set before. Zero records, or any
			// other count, falls through to the first-run form below.
			if (numRecords == 1)
			{
				// Show login form
				ByteArrayInputStream bis = new ByteArrayInputStream(recordStore.getRecord(1));
				DataInputStream dis = new DataInputStream(bis);
				// Setting passwordHash here is what makes the okCommand branch in commandAction
				// treat OK as a login; while it is null, OK creates a new password.
				passwordHash = dis.readUTF();

				Form passwordForm = new Form("MobileKnox - " + Localizer.getInstance().translate("Password"));
				passwordField = new TextField(Localizer.getInstance().translate("Pleaseenteryourmasterpassword") + ":", null, 1024,
								TextField.PASSWORD);
				passwordForm.append(passwordField);
				okCommand = new Command(Localizer.getInstance().translate("Ok"), Command.OK, 1);
				passwordForm.addCommand(okCommand);
				passwordForm.setCommandListener(this);
				passwordForm.setItemStateListener(this);
				display.setCurrent(passwordForm);

				dis.close();
				bis.close();
			}
			// Also true for a freshly created, empty store. passwordHash stays null, so OK on this
			// form creates a new password.
			if (numRecords != 1)
			{
				// create new masterpassword now
				Form newPasswordForm = new Form("MobileKnox - " + Localizer.getInstance().translate("Welcome"));
				StringItem welcome = new StringItem(Localizer.getInstance().translate("Welcome") + ":", "Please enter your new master password and please don't forget it!");
				newPasswordField = new TextField(Localizer.getInstance().translate("Newmasterpassword") + ":", null, 1024, TextField.PASSWORD);
				verifyPasswordField = new TextField(Localizer.getInstance().translate("Verifynewmasterpassword") + ":", null, 1024, TextField.PASSWORD);
				newPasswordForm.append(welcome);
				newPasswordForm.append(newPasswordField);
				newPasswordForm.append(verifyPasswordField);
				okCommand = new Command(Localizer.getInstance().translate("Ok"), Command.OK, 1);
				newPasswordForm.addCommand(okCommand);
				newPasswordForm.setCommandListener(this);
				newPasswordForm.setItemStateListener(this);
				display.setCurrent(newPasswordForm);
			}
			// The store is closed on the success path only after whichever form was shown has been
			// built.
			recordStore.closeRecordStore();
		}
		catch (RecordStoreException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithopeningthesharecordstore.") + " " + ex.getMessage() + "...",
							null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
		catch (IllegalArgumentException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithopeningthesharecordstore.") + " " + ex.getMessage() + "...",
							null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
		catch (IOException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithopeningthesharecordstore.") + " " + ex.getMessage() + "...",
							null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
	}

	/**
	 * Reloads the displayed <code>PasswordEntry</code>s that derive from
	 * a specific category and reloads the searched ones.
	 */
	private void refreshList(String search, String entryCategory)
	{
		// A null category is treated as the top level.
		if (entryCategory == null)
		{
			entryCategory = new String(" ");
		}

		// The top level gets a bare title; inside a category the category name is appended to the
		// title.
		if (entryCategory.equals(" "))
		{
			entryList = new List("MobileKnox", List.IMPLICIT);
		}
		else
		{
			entryList = new List("MobileKnox - " + entryCategory, List.IMPLICIT);
		}

		// While mks is not valid, at most three rows are added (a row is added only if
		// entryList.size() < 3), and the new-entry and new-category commands depend on a count
		// limit further below.
		MasterKeyStore mks = MasterKeyStore.getInstance();

		// All three vectors are rebuilt from the store on each refresh. listItems must end up
		// holding exactly one EntryHolder per list row, so the SELECT handler can index it by the
		// selected row.
		entryCategories.removeAllElements();
		listItems.removeAllElements();
		entries.removeAllElements();
		pendingCount = 0;

		try
		{
			// Each record holds three UTF strings (hex of cipher text), three longs and a boolean,
			// in the order saveEntry writes them.
			RecordStore recordStore = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
			RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);

			while (recordEnumeration.hasNextElement())
			{
				int currentRecordId = recordEnumeration.nextRecordId();
				ByteArrayInputStream bis = new ByteArrayInputStream(recordStore.getRecord(currentRecordId));
				DataInputStream dis = new DataInputStream(bis);

				// The fields are read in the same order saveEntry writes them. Each text field is
				// hex-decoded and then decrypted with the key derived from masterPassword, and the
				// record id is kept so the entry can later be deleted or rewritten.
				PasswordEntry passwordEntry = new PasswordEntry(decrypt(Hex.encode(masterPassword.getBytes("utf-8")), Hex.decodeString(dis.readUTF())), decrypt(Hex.encode(
								masterPassword.getBytes("utf-8")), Hex.decodeString(dis.readUTF())), decrypt(Hex.encode(masterPassword.getBytes("utf-8")), Hex.decodeString(dis.readUTF())),
								dis.readLong(), dis.readLong(), dis.readLong(), dis.readBoolean(), currentRecordId);
				// pendingCount counts entries that are not removed, across all categories; it
				// feeds the command limit below.
				if (!passwordEntry.isRemoved())
				{
					pendingCount++;
				}
				// Only live entries add their category, and each name is added once. Removed
				// entries are still kept in entries.
				if (!passwordEntry.isRemoved() && !entryCategories.contains(passwordEntry.getCategory()))
				{
					entryCategories.addElement(passwordEntry.getCategory());
				}
				entries.addElement(passwordEntry);

				dis.close();
				bis.close();
			}
			recordEnumeration.destroy();
			recordStore.closeRecordStore();

			// Categories found on entries are merged into the persistent categories list, so a
			// category stays known even after its last entry is gone.
			for (int i = 0; i < entryCategories.size(); i++)
			{
				String category = (String) entryCategories.elementAt(i);
				if (!categories.contains(category))
				{
					categories.addElement(category);
				}
			}

			// Loaded from the application's resources; a missing image raises IOException, which
			// is handled below.
			Image item = Image.createImage("/item.png");
			Image folder = Image.createImage("/folder.png");

			// Both sequences are sorted case-insensitively, so the loop below can merge them like
			// two sorted lists.
			sortEntries(entries);
			Vector allCategories = getAllCategories();

			// Each index stops on its last element. The matching processed flag, not the index,
			// ends that side of the merge.
			int entryIndex = 0;
			boolean entryListProcessed = false;
			if (entries.size() == 0)
			{
				entryListProcessed = true;
			}

			int categoryIndex = 0;
			boolean categoriesProcessed = false;
			if (allCategories.size() == 0)
			{
				categoriesProcessed = true;
			}

			int indexToSelect = 0;
			int counter = 0;
			boolean foundEntry = false;

			// This is a merge of two sorted lists. Example: categories " " and "Bank", titles
			// "apple" and "zoo". " " comes first (title >= " ") and is skipped. "apple" < "bank",
			// so the entry goes next. "zoo" >= "bank", so the Bank folder comes before it, and the
			// last branch then adds "zoo".
			while ((entryListProcessed == false) || (categoriesProcessed == false))
			{
				if ((entryListProcessed == false) && (categoriesProcessed == false))
				{
					PasswordEntry passwordEntry = (PasswordEntry) entries.elementAt(entryIndex);
					String category = (String) allCategories.elementAt(categoryIndex);

					// When a title equals a category name ignoring case, the folder goes first
					// because the test is >= 0.
					if (passwordEntry.getTitle().toLowerCase().compareTo(category.toLowerCase()) >= 0)
					{
						// Append category before next entry
						if (!category.equals(" "))
						{
							// Folders appear only at the top level; inside a category only its
							// entries are listed.
							if (entryCategory.equals(" "))
							{
								if ((entryList.size() < 3) || (mks.isValid()))
								{
									entryList.append(category, folder);
									counter++;
									listItems.addElement(new EntryHolder(category));
									// Selects the first row whose text starts with the search,
									// ignoring case. counter - 1 is the index of the row just
									// appended, and foundEntry keeps later matches from moving the
									// selection.
									if ((search.length() > 0) && (category.toLowerCase().startsWith(search.toLowerCase())) && (foundEntry == false))
									{
										indexToSelect = counter - 1;
										foundEntry = true;
									}
								}
							}
						}
						if (categoryIndex < allCategories.size() - 1)
						{
							categoryIndex++;
						}
						else
						{
							categoriesProcessed = true;
						}
					}
					else
					{
						// An entry is shown only if it is not removed and its category string
						// exactly equals the category being shown.
						if (!passwordEntry.isRemoved() && (passwordEntry.getCategory().equals(entryCategory)))
						{
							if ((entryList.size() < 3) || (mks.isValid()))
							{
								entryList.append(passwordEntry.getTitle(), item);
								counter++;
								listItems.addElement(new EntryHolder(passwordEntry));
								if ((search.length() > 0) && (passwordEntry.getTitle().toLowerCase().startsWith(search.toLowerCase())) && (foundEntry == false))
								{
									indexToSelect = counter - 1;
									foundEntry = true;
								}
							}
						}
						// At the last entry the index stays put and the flag ends this side; the
						// other branches then finish the remaining categories.
						if (entryIndex < entries.size() - 1)
						{
							entryIndex++;
						}
						else
						{
							entryListProcessed = true;
						}
					}
				}
				else if (entryListProcessed == false)
				{
					// Show all entries
					PasswordEntry passwordEntry = (PasswordEntry) entries.elementAt(entryIndex);

					// Reached only after every category has been handled; it applies the same
					// visibility, limit and search rules to the remaining entries.
					if (!passwordEntry.isRemoved() && (passwordEntry.getCategory().equals(entryCategory)))
					{
						if ((entryList.size() < 3) || (mks.isValid()))
						{
							entryList.append(passwordEntry.getTitle(), item);
							counter++;
							listItems.addElement(new EntryHolder(passwordEntry));
							if ((search.length() > 0) && (passwordEntry.getTitle().toLowerCase().startsWith(search.toLowerCase())) && (foundEntry == false))
							{
								indexToSelect = counter - 1;
								foundEntry = true;
							}
						}
					}
					if (entryIndex < entries.size() - 1)
					{
						entryIndex++;
					}
					else
					{
						entryListProcessed = true;
					}
				}
				else if (categoriesProcessed == false)
				{
					// Rest of categories
					String category = (String) allCategories.elementAt(categoryIndex);

					// Append category before next entry
					if (!category.equals(" "))
					{
						// Categories sorting after the last title are still shown as folders, but
						// only at the top level.
						if (entryCategory.equals(" "))
						{
							if ((entryList.size() < 3) || (mks.isValid()))
							{
								entryList.append(category, folder);
								counter++;
								listItems.addElement(new EntryHolder(category));
								if ((search.length() > 0) && (category.toLowerCase().startsWith(search.toLowerCase())) && (foundEntry == false))
								{
									indexToSelect = counter - 1;
									foundEntry = true;
								}
							}
						}
					}
					if (categoryIndex < allCategories.size() - 1)
					{
						categoryIndex++;
					}
					else
					{
						categoriesProcessed = true;
					}
				}
			}
			// Without a match the List keeps its default selection.
			if (foundEntry)
			{
				entryList.setSelectedIndex(indexToSelect, true);
			}
		}
		catch (RecordStoreException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Databaseerror") + " " + ex.getMessage() + "...", null,
							AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
			return;
		}
		catch (IllegalArgumentException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Databaseerror") + " " + ex.getMessage() + "...", null,
							AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
			return;
		}
		catch (IOException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Databaseerror") + " " + ex.getMessage() + "...", null,
							AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
			return;
		}
		catch (RuntimeException ex)
		{
			// Any runtime failure while reading, decrypting or building rows ends the refresh with
			// an alert. The method returns before any command is added, so entryList keeps only
			// the rows added so far and has no commands.
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Databaseerror") + " " + ex.getMessage() + "...", null,
							AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
			return;
		}

		// Exit at the top level, Leave inside a category; both use the EXIT type.
		if (entryCategory.equals(" "))
		{
			exitCommand = new Command(Localizer.getInstance().translate("Exit"), Command.EXIT, 1);
			entryList.addCommand(exitCommand);
		}
		else
		{
			leaveCommand = new Command(Localizer.getInstance().translate("Leave"), Command.EXIT, 1);
			entryList.addCommand(leaveCommand);
		}

		// counter supplies rising priorities, so the menu order follows the order of the code
		// below. The go-to command keeps a fixed priority of 1 but still advances counter.
		int counter = 1;

		Settings settings = Settings.getInstance();

		if (settings.isGotoEnabled())
		{
			goToCommand = new Command(Localizer.getInstance().translate("Go-to"), Command.SCREEN, 1);
			counter++;
			entryList.addCommand(goToCommand);
		}

		// Example: categories holds " " and "Bank", and pendingCount is 2, giving 4 > 3. Unless
		// mks is valid, no new-entry command is offered.
		if ((categories.size() + pendingCount <= 3) || (mks.isValid()))
		{
			newEntryCommand = new Command(Localizer.getInstance().translate("Newentry"), Command.SCREEN, counter);
			counter++;
			entryList.addCommand(newEntryCommand);
		}

		if (entryCategory.equals(" "))
		{
			if ((categories.size() + pendingCount <= 3) || (mks.isValid()))
			{
				newCategoryCommand = new Command(Localizer.getInstance().translate("Newcategory"), Command.SCREEN, counter);
				counter++;
				entryList.addCommand(newCategoryCommand);
			}
		}

		// Delete is offered only when the list has at least one row, so the selected index passed
		// to DeleteTask is never -1.
		if (entryList.size() > 0)
		{
			deleteCommand = new Command(Localizer.getInstance().translate("Delete"), Command.SCREEN, counter);
			counter++;
			entryList.addCommand(deleteCommand);
		}

		DeviceFeatures df = DeviceFeatures.getInstance();

		// Needs both the user setting and device support.
		if ((settings.isImportExportEnabled()) && (df.isImportExportAvailable()))
		{
			importExportCommand = new Command(Localizer.getInstance().translate("Import/Export"), Command.SCREEN, counter);
			counter++;
			entryList.addCommand(importExportCommand);
		}
		if (settings.isChangeMasterPasswordEnabled())
		{
			changePasswordCommand = new Command(Localizer.getInstance().translate("Changemasterpassword"), Command.SCREEN, counter);
			counter++;
			entryList.addCommand(changePasswordCommand);
		}
		if (settings.isManageEntriesEnabled())
		{
			manageEntriesCommand = new Command(Localizer.getInstance().translate("Manageentries"), Command.SCREEN, counter);
			counter++;
			entryList.addCommand(manageEntriesCommand);
		}

		if (settings.isUpdateCheckEnabled())
		{
			checkUpdatesCommand = new Command(Localizer.getInstance().translate("Checkforupdates"), Command.SCREEN, counter);
			counter++;
			entryList.addCommand(checkUpdatesCommand);
		}
		if (settings.isStatisticsEnabled())
		{
			statisticsCommand = new Command(Localizer.getInstance().translate("Statistics"), Command.SCREEN, counter);
			counter++;
			entryList.addCommand(statisticsCommand);
		}
		if (settings.isSynchronizationEnabled())
		{
			if (df.isSyncAvailable())
			{
				synchronizeCommand = new Command(Localizer.getInstance().translate("Synchronize"), Command.SCREEN, counter);
				counter++;
				entryList.addCommand(synchronizeCommand);
			}
		}
		// Settings, Help and About are always added. Activate is added only while mks is not
		// valid.
		settingsCommand = new Command(Localizer.getInstance().translate("Settings"), Command.SCREEN, counter);
		counter++;
		entryList.addCommand(settingsCommand);
		if ((mks.isValid() == false))
		{
			activateCommand = new Command(Localizer.getInstance().translate("Activate"), Command.SCREEN, counter);
			counter++;
			entryList.addCommand(activateCommand);
		}
		helpCommand = new Command(Localizer.getInstance().translate("Help"), Command.SCREEN, counter);
		counter++;
		entryList.addCommand(helpCommand);
		aboutCommand = new Command(Localizer.getInstance().translate("About"), Command.SCREEN, counter);
		entryList.addCommand(aboutCommand);
		entryList.setCommandListener(this);
	}

	/**
	 * Refreshes the entries that belong to the current category.
	 */
	public final void refreshCurrentList()
	{
		// An empty search never selects a row, because the search checks in refreshList require
		// length > 0.
		refreshList(new String(""), currentCategory);
	}

	/**
	 * Verifies that there is at least one entry matching the search string in
	 * the currently selected list.
	 * 
	 * @param search
	 *            The string contained in the search query.
	 * @return True for success, False for failure.
	 */
	public final boolean hasSearchMatch(final String search)
	{
		// Uses the vectors from the last refresh and does not read the store again.
		boolean searchMatch = false;
		for (int i = 0; i < entries.size(); i++)
		{
			PasswordEntry passwordEntry = (PasswordEntry) entries.elementAt(i);
			if (!passwordEntry.isRemoved() && (passwordEntry.getCategory().equals(currentCategory)))
			{
				if (passwordEntry.getTitle().toLowerCase().startsWith(search.toLowerCase()))
				{
					searchMatch = true;
				}
			}
		}
		// Categories count as matches only at the top level, where folders are shown. An empty
		// search matches any candidate, because every string starts with "".
		for (int i = 0; i < entryCategories.size(); i++)
		{
			String category = (String) entryCategories.elementAt(i);
			if (currentCategory.equals(" "))
			{
				if (category.toLowerCase().startsWith(search.toLowerCase()))
				{
					searchMatch = true;
				}
			}
		}
		// categories always holds at least " ", so at the top level an empty search returns true.
		for (int i = 0; i < categories.size(); i++)
		{
			String category = (String) categories.elementAt(i);
			if (currentCategory.equals(" "))
			{
				if (category.toLowerCase().startsWith(search.toLowerCase()))
				{
					searchMatch = true;
				}
			}
		}
		return searchMatch;
	}

	/**
	 * Shows the start task and runs it in a new thread.
	 */
	public final void startBackgroundTask()
	{
		// The task becomes the current screen before its thread starts, so the user sees it while
		// it runs off the event thread.
		final RefreshListTask task = new RefreshListTask(this);
		display.setCurrent(task);
		Thread t = new Thread(task);
		t.start();
	}

	/**
	 * Shows the list of entries.
	 */
	public final void showList()
	{
		// Shows whatever list the last refresh built; nothing is reloaded here.
		display.setCurrent(entryList);
	}

	/**
	 * Refreshes the list according to the search query specified and shows it.
	 * 
	 * @param search Search phrase.
	 */
	public final void searchList(final String search)
	{
		// Runs the refresh on the caller's thread and then shows the rebuilt list.
		refreshList(search, currentCategory);
		display.setCurrent(entryList);
	}

	/**
	 * Sorts the entries by title, ignoring case.
	 */
	private static void sortEntries(Vector entries)
	{
		// Bubble sort that shrinks its range: after each pass, everything from the last swap
		// position onward is already in place.
		int size = entries.size();
		int counter;
		do
		{
			counter = 0;
			// Swaps happen only on a strict >, so titles equal apart from case keep their order.
			for (int actualIndex = 1; actualIndex < size; actualIndex++)
			{
				PasswordEntry previousObject = (PasswordEntry) entries.elementAt(actualIndex - 1);
				PasswordEntry actualObject = (PasswordEntry) entries.elementAt(actualIndex);
				if (previousObject.getTitle().toLowerCase().compareTo(actualObject.getTitle().toLowerCase()) > 0)
				{
					counter = actualIndex;
					PasswordEntry tmp = previousObject;
					entries.setElementAt(entries.elementAt(actualIndex), actualIndex - 1);
					entries.setElementAt(tmp, actualIndex);
				}
			}
			// Example: titles b, a, c. Pass one swaps at index 1, so counter = 1 and size = 1.
			// Pass two makes no comparisons, counter stays 0, and the sort stops.
			size = counter;
		}
		while (counter != 0);
	}

	/**
	 * Sorts the strings, ignoring case.
	 */
	private static void sortStrings(Vector sorted)
	{
		// Same shrinking bubble sort as sortEntries, applied to plain strings with
		// case-insensitive comparison.
		int size = sorted.size();
		int counter;
		do
		{
			counter = 0;
			for (int actualIndex = 1; actualIndex < size; actualIndex++)
			{
				String previousObject = (String) sorted.elementAt(actualIndex - 1);
				String actualObject = (String) sorted.elementAt(actualIndex);
				if (previousObject.toLowerCase().compareTo(actualObject.toLowerCase()) > 0)
				{
					counter = actualIndex;
					String tmp = previousObject;
					sorted.setElementAt(sorted.elementAt(actualIndex), actualIndex - 1);
					sorted.setElementAt(tmp, actualIndex);
				}
			}
			// A pass with no swaps leaves counter at 0 and ends the loop.
			size = counter;
		}
		while (counter != 0);
	}

	/**
	 * Retrieves all existing categories.
	 * 
	 * @return Vector containing <code>String</code>s of existing categories.
	 */
	public final Vector getAllCategories()
	{
		// Builds a new vector, so sorting it never reorders the entryCategories or categories
		// fields.
		Vector source1 = entryCategories;
		Vector source2 = categories;
		Vector sorted = new Vector();
		for (int outerIndex = 0; outerIndex < source1.size(); outerIndex++)
		{
			sorted.addElement(source1.elementAt(outerIndex));
		}
		for (int outerIndex = 0; outerIndex < source2.size(); outerIndex++)
		{
			// Deduplicates with equals, which is case-sensitive, so "bank" and "Bank" both appear.
			if (!sorted.contains(source2.elementAt(outerIndex)))
			{
				sorted.addElement(source2.elementAt(outerIndex));
			}
		}
		// The " " placeholder sorts before names that start with letters or digits, which lets
		// refreshList's merge reach it first.
		sortStrings(sorted);
		return sorted;
	}

	/**
	 * Nothing is done on pause; the idle timer is not stopped here.
	 */
	public void pauseApp()
	{
	}

	/**
	 * Stops the idle timer and notifies the application management that this MIDlet has been destroyed.
	 *
	 * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	public void destroyApp(boolean unconditional)
	{
		// The timer is cancelled first so it cannot fire after the MIDlet ends; exitCommand also
		// comes here directly.
		inactivityTimer.cancelTimer();
		notifyDestroyed();
	}

	/**
	 * Returns the password hash.
	 */
	public final String getPasswordHash()
	{
		// Null until startApp reads a stored hash, a new password is created, or setPasswordHash
		// is called.
		return passwordHash;
	}


	/**
	 * This function saves the encrypted record with all informations
	 * (category/title/content/created/modified/accessed/category flag) for a
	 * password entry.
	 *
	 * @param passwordEntry
	 *    the entry that will be stored into the record store
	 */
	public final void saveEntry(final PasswordEntry passwordEntry)
	{
		try
		{
			// Always appends a new record with a new id. To update an entry, callers delete the
			// old record first, as modifyCommand and saveAllEntries do.
			RecordStore recordStore = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// Each text field is encrypted with the key derived from the current masterPassword
			// and hex-encoded. The hex text is ASCII, so writeUTF stores one byte per character.
			dos.writeUTF(new String(Hex.encode(encrypt(Hex.encode(masterPassword.getBytes("utf-8")), passwordEntry.getCategory())), "utf-8"));
			dos.writeUTF(new String(Hex.encode(encrypt(Hex.encode(masterPassword.getBytes("utf-8")), passwordEntry.getTitle())), "utf-8"));
			dos.writeUTF(new String(Hex.encode(encrypt(Hex.encode(masterPassword.getBytes("utf-8")), passwordEntry.getContent())), "utf-8"));
			dos.writeLong(passwordEntry.getCreated());
			dos.writeLong(passwordEntry.getLastModified());
			dos.writeLong(passwordEntry.getLastSynchronized());
			dos.writeBoolean(passwordEntry.isRemoved());
			byte[] data = bos.toByteArray();
			// The record id chosen here is not written back into passwordEntry.
			recordStore.addRecord(data, 0, data.length);
			dos.close();
			bos.close();
			recordStore.closeRecordStore();
		}
		catch (RecordStoreException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithopeningtherecordstore.") + " " + ex.getMessage()
							+ "...", null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
		catch (IOException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithwritingdataintotherecordstore.") + " " + ex.getMessage() + "...",
							null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
	}

	/**
	 * This function saves the record with all informations
	 * (category/title/content/created/modified/accessed/category flag).
	 *
	 * @param safeElement
	 * 			Safe element that will be stored into RecordStore.
	 */
	public final void saveRecord(final SafeElement safeElement)
	{
		try
		{
			// Same layout as saveEntry, but the strings are written as given.
			RecordStore recordStore = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// refreshList hex-decodes and decrypts these three strings, so they must already be in
			// the form saveEntry produces.
			dos.writeUTF(safeElement.getCategory());
			dos.writeUTF(safeElement.getTitle());
			dos.writeUTF(safeElement.getContent());
			dos.writeLong(safeElement.getCreated());
			dos.writeLong(safeElement.getLastModified());
			dos.writeLong(safeElement.getLastSynchronized());
			dos.writeBoolean(safeElement.isRemoved());
			byte[] data = bos.toByteArray();
			recordStore.addRecord(data, 0, data.length);
			dos.close();
			bos.close();
			recordStore.closeRecordStore();
		}
		catch (RecordStoreException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithopeningtherecordstore.") + " " + ex.getMessage()
							+ "...", null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
		catch (IOException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithwritingdataintotherecordstore.") + " " + ex.getMessage() + "...",
							null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
	}

	/**
	 * Deletes the record store of the entries and resets the list of
	 * categories.
	 */
	public final void deleteRecordStore()
	{
		try
		{
			// Deletes the whole entry store, and the next open recreates it empty.
			RecordStore.deleteRecordStore("knox");
			// Resets categories to just the " " placeholder. entries and entryCategories keep
			// their contents until the next refresh.
			categories.removeAllElements();
			categories.addElement(new String(" "));
		}
		catch (RecordStoreException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithdeletingtherecordstore.") + " " + ex.getMessage() + "...",
							null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
	}

	/**
	 * This function deletes the record with the record id provided as argument.
	 */
	public final void deleteRecord(int index)
	{
		try
		{
			// index is an RMS record id, not a list position. Opening with create set to true
			// means a missing store is created empty, and the delete then fails with an alert.
			RecordStore recordStore = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
			recordStore.deleteRecord(index);
			recordStore.closeRecordStore();
		}
		catch (RecordStoreException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithopeningtherecordstore.") + " " + ex.getMessage() + "...",
							null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
	}

	/**
	 * This function searches for the record that has to be deleted and deletes
	 * it afterwards.
	 *
	 * @param safeElement
	 *    safe element to delete
	 * @return
	 *    true on success
	 */
	public final boolean removeEntry(final SafeElement safeElement)
	{
		try
		{
			// Finds a record by its creation time, which is stored unencrypted, so no decryption
			// is needed.
			RecordStore recordStore = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
			RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);
			while (recordEnumeration.hasNextElement())
			{
				int currentRecordId = recordEnumeration.nextRecordId();
				ByteArrayInputStream bis = new ByteArrayInputStream(recordStore.getRecord(currentRecordId));
				DataInputStream dis = new DataInputStream(bis);
				// The text fields are read only to move the stream past them to the timestamps;
				// they stay in their stored hex form.
				SafeElement currentEntry = new SafeElement(dis.readUTF(), dis.readUTF(), dis.readUTF(), dis.readLong(), dis.readLong(), dis.readLong(), dis.readBoolean());
				dis.close();
				bis.close();
				// The first record with the same creation time is deleted. Two records created in
				// the same millisecond cannot be told apart.
				if (safeElement.getCreated() == currentEntry.getCreated())
				{
					// The enumeration is destroyed before the delete, and the store is closed
					// before returning true.
					recordEnumeration.destroy();
					recordStore.deleteRecord(currentRecordId);
					recordStore.closeRecordStore();
					return true;
				}
			}
			recordEnumeration.destroy();
			recordStore.closeRecordStore();
		}
		catch (RecordStoreException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithopeningtherecordstore.") + " " + ex.getMessage() + "...",
							null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
		catch (IOException ex)
		{
			System.out.println(ex.getMessage());
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithreadingdatafromtherecordstore.") + ex.getMessage()
							+ "...", null, AlertType.ERROR);
			a.setTimeout(Alert.FOREVER);
			display.setCurrent(a);
		}
		return false;
	}

	/**
	 * Stores all <code>PasswordEntry</code> values in the RecordStore again,
	 * updating the modification date of all entries that are not categories.
	 */
	public final void saveAllEntries()
	{
		// Rewrites every loaded entry, including removed ones. Because saveEntry encrypts with the
		// current masterPassword, every record ends up under the password set now.
		for (int i = 0; i < entries.size(); i++)
		{
			PasswordEntry currentEntry = (PasswordEntry) entries.elementAt(i);
			// Only live entries get a new modification time; removed ones keep theirs.
			if (!currentEntry.isRemoved())
			{
				currentEntry.setLastModified(System.currentTimeMillis());
			}
			// Delete before save, so each entry exists once in the store, under a new record id.
			deleteRecord(currentEntry.getRecordId());
			saveEntry(currentEntry);
		}
	}

	/**
	 * Handles the commands of the entry list and of the forms created here.
	 *
	 * @param c
	 *            a value passed to indicate that a command has been invoked
	 * @param d
	 *            the Displayable on which this event has occurred
	 */
	public void commandAction(Command c, Displayable d)
	{
		// Any command counts as activity and restarts the idle timer.
		inactivityTimer.restartTimer();

		// The checks below are independent ifs, not else-ifs; at most one matches, because each
		// command is a distinct object.
		if (c == exitCommand)
		{
			destroyApp(true);
		}
		if (c == okCommand)
		{
			// A null hash means no password record was found at startup, so OK creates a new
			// master password instead of checking one.
			if (passwordHash == null)
			{
				// Create new MasterPassword
				if (newPasswordField.getString().equals(verifyPasswordField.getString()))
				{
					// Save password
					try
					{
						// SHA-512 of the UTF-8 password bytes, hex-encoded, is what startApp later
						// reads back as passwordHash.
						Digest digest = new Sha512Digest();
						byte[] password = newPasswordField.getString().getBytes("utf-8");
						digest.update(password, 0, password.length);
						byte[] passwordSHA = new byte[digest.getDigestSize()];
						digest.doFinal(passwordSHA, 0);
						// Once passwordHash is set, further OK presses take the login branch.
						passwordHash = new String(Hex.encode(passwordSHA), "utf-8");
						// Must be set before refreshCurrentList, which derives the decryption key
						// from it.
						masterPassword = newPasswordField.getString();

						// Stored as the only record, which is what startApp's single-record check
						// expects on the next start.
						RecordStore recordStore = RecordStore.openRecordStore("sha", true, RecordStore.AUTHMODE_PRIVATE, true);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(bos);
						dos.writeUTF(passwordHash);
						byte[] data = bos.toByteArray();
						recordStore.addRecord(data, 0, data.length);
						dos.close();
						bos.close();
						recordStore.closeRecordStore();

						// Builds entryList, which the alert below falls back to.
						refreshCurrentList();

						String text = Localizer.getInstance().translate("Youstartedthefirsttime.ToaddentriespleaseclickOptions->Newentry.Enjoyusingand!");
						text = MessageFormatter.format(text, "{0}", "MobileKnox");
						text = MessageFormatter.format(text, "{1}", "MobileKnox");
						text = MessageFormatter.format(text, "{2}", "DesktopKnox");
						Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Info"), text, null, AlertType.INFO);
						a.setTimeout(Alert.FOREVER);
						// The alert stays until dismissed, then the new list is shown.
						display.setCurrent(a, entryList);
					}
					catch (RecordStoreException ex)
					{
						System.out.println(ex.getMessage());
						Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithopeningtherecordstore.") + " "
										+ ex.getMessage() + "...", null, AlertType.ERROR);
						a.setTimeout(Alert.FOREVER);
						display.setCurrent(a);
					}
					catch (IOException ex)
					{
						System.out.println(ex.getMessage());
						Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Problemwithwritingdataintotherecordstore.") + " "
										+ ex.getMessage() + "...", null, AlertType.ERROR);
						a.setTimeout(Alert.FOREVER);
						display.setCurrent(a);
					}
				}
				else
				{
					String text = Localizer.getInstance().translate("Passwordsdonotmatch.");
					text = MessageFormatter.format(text, "{0}", Localizer.getInstance().translate("Newmasterpassword"));
					text = MessageFormatter.format(text, "{1}", Localizer.getInstance().translate("Verifynewmasterpassword"));
					Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), text, null, AlertType.WARNING);
					a.setTimeout(Alert.FOREVER);
					// With no next screen given, dismissing the alert returns to the password form
					// so the user can retry.
					display.setCurrent(a);
				}
			}
			else
			{
				// Login attempt
				Form passwordForm = (Form) display.getCurrent();
				// The entered password goes to the task, which runs on its own thread while its
				// screen is shown.
				UnlockTask unlockTask = new UnlockTask(this, passwordForm, passwordField.getString());
				display.setCurrent(unlockTask);
				Thread t = new Thread(unlockTask);
				t.start();
			}
		}
		if (c == changePasswordCommand)
		{
			ChangeMasterPasswordForm changePassword = new ChangeMasterPasswordForm(this);
			display.setCurrent(changePassword);
		}
		if (c == manageEntriesCommand)
		{

			ManageEntriesForm manageEntries = new ManageEntriesForm(this);
			display.setCurrent(manageEntries);
		}
		if (c == newEntryCommand)
		{
			NewEntryForm newEntry = new NewEntryForm(this, currentCategory);
			display.setCurrent(newEntry);
		}
		if (c == newCategoryCommand)
		{
			NewCategoryForm newCategory = new NewCategoryForm(this);
			display.setCurrent(newCategory);
		}
		if (c == leaveCommand)
		{
			// Runs on a separate thread, like the other long operations here.
			final LeaveTask leaveTask = new LeaveTask(this);
			display.setCurrent(leaveTask);
			Thread t = new Thread(leaveTask);
			t.start();
		}
		if (c == deleteCommand)
		{
			// Passes the list row position, not a record id; listItems maps that row to its entry
			// or folder.
			final DeleteTask deleteTask = new DeleteTask(this, entryList.getSelectedIndex());
			display.setCurrent(deleteTask);
			Thread t = new Thread(deleteTask);
			t.start();
		}
		// A null command returns to the entry list.
		if (c == null)
		{
			display.setCurrent(entryList);
		}
		// The IMPLICIT list sends SELECT_COMMAND when a row is chosen. listItems is parallel to
		// the rows, so the selected index picks the matching holder.
		if (c == List.SELECT_COMMAND)
		{
			int selectedItem = entryList.getSelectedIndex();
			// hasEntry and hasName below decide between opening an entry and opening a folder.
			EntryHolder eh = (EntryHolder) listItems.elementAt(selectedItem);

			if (eh.hasEntry())
			{
				PasswordEntry passwordEntry = eh.getEntry();
				selectedEntry = passwordEntry;
				Form entryForm = new Form("MobileKnox - " + passwordEntry.getTitle());
				// The choice rows are built from getAllCategories in the same order, so indexOf on
				// that vector gives the row of the entry's category.
				categoryChoice = new ChoiceGroup(Localizer.getInstance().translate("Category") + ":", Choice.POPUP);
				Vector allCategories = getAllCategories();
				for (int i = 0; i < allCategories.size(); i++)
				{
					String category = (String) allCategories.elementAt(i);
					// An empty name is shown as " ", and modifyCommand maps " " back to "".
					if (category.length() == 0)
					{
						category = new String(" ");
					}
					categoryChoice.append(category, null);
				}
				// Marks the entry's current category in the choice.
				categoryChoice.setSelectedIndex(allCategories.indexOf(passwordEntry.getCategory()), true);
				entryForm.append(categoryChoice);
				titleField = new TextField(Localizer.getInstance().translate("Title") + ":", passwordEntry.getTitle(), 128, TextField.ANY);
				contentField = new TextField(Localizer.getInstance().translate("Content") + ":", passwordEntry.getContent(), 32768, TextField.ANY);
				entryForm.append(titleField);
				entryForm.append(contentField);

				backCommand = new Command(Localizer.getInstance().translate("Back"), Command.BACK, 1);
				modifyCommand = new Command(Localizer.getInstance().translate("Modify"), Command.SCREEN, 1);

				entryForm.addCommand(backCommand);
				entryForm.addCommand(modifyCommand);
				entryForm.setCommandListener(this);
				entryForm.setItemStateListener(this);
				display.setCurrent(entryForm);
			}
			if (eh.hasName())
			{
				String name = eh.getName();
				// Opening a folder makes it the current category, with null treated as the top
				// level.
				this.currentCategory = name;
				if (this.currentCategory == null)
				{
					this.currentCategory = new String(" ");
				}
				// The list is rebuilt for the new category through the background task.
				startBackgroundTask();
			}
		}
		if (c == backCommand)
		{
			display.setCurrent(entryList);
		}
		if (c == modifyCommand)
		{
			// Choosing " " stores an empty category string.
			String category = categoryChoice.getString(categoryChoice.getSelectedIndex());
			if (category.equals(" "))
				category = new String("");
			// The setters change the in-memory entry before the length checks, so a rejected edit
			// still alters selectedEntry until the next refresh.
			selectedEntry.setCategory(category);
			selectedEntry.setTitle(sanitizeTitle(titleField.getString()));
			selectedEntry.setContent(contentField.getString());

			// Limits match the TextField sizes, 128 for title and 32768 for content.
			if ((selectedEntry.getTitle().length() > 128) || (selectedEntry.getContent().length() > 32768))
			{
				if (selectedEntry.getTitle().length() > 128)
				{
					String text = Localizer.getInstance().translate("Titlelengthistoolong.Themaximumischaracters.Pleaseshortenit.");
					text = MessageFormatter.format(text, "{0}", String.valueOf(128));
					Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), text, null, AlertType.WARNING);
					a.setTimeout(Alert.FOREVER);
					display.setCurrent(a);
				}
				if (selectedEntry.getContent().length() > 32768)
				{
					String text = Localizer.getInstance().translate("Contentlengthistoolong.Themaximumischaracters.Pleaseshortenit.");
					text = MessageFormatter.format(text, "{0}", String.valueOf(32768));
					Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), text, null, AlertType.WARNING);
					a.setTimeout(Alert.FOREVER);
					display.setCurrent(a);
				}
			}
			else
			{
				// An accepted edit stamps the modification time, then replaces the record.
				selectedEntry.setLastModified(System.currentTimeMillis());
				// The old record must go first, because saveEntry always appends a new one.
				deleteRecord(selectedEntry.getRecordId());
				saveEntry(selectedEntry);
				// The list is rebuilt so it shows the edit.
				startBackgroundTask();
			}
		}
		if (c == importExportCommand)
		{
			Form importExportForm = new Form("MobileKnox - " + Localizer.getInstance().translate("Import/Export"));
			
			importExportChoice = new ChoiceGroup(Localizer.getInstance().translate("Whatdoyouwanttodo?"),Choice.POPUP);
			importExportChoice.append(Localizer.getInstance().translate("Importentries"), null);
			importExportChoice.append(Localizer.getInstance().translate("Exportallentries"), null);
			
			importExportForm.append(importExportChoice);
			
			importExportOkCommand = new Command(Localizer.getInstance().translate("Ok"), Command.OK, 1);
			importExportCancelCommand = new Command(Localizer.getInstance().translate("Cancel"), Command.CANCEL, 1);
			importExportForm.addCommand(importExportOkCommand);
			importExportForm.addCommand(importExportCancelCommand);
			importExportForm.setCommandListener(this);
			importExportForm.setItemStateListener(this);
			display.setCurrent(importExportForm);
		}
		if (c == importExportCancelCommand)
		{
			display.setCurrent(entryList);
		}		
		if (c == importExportOkCommand)
		{
			// The action is chosen by comparing the translated label; any other selection leads to
			// export.
			String databaseAction = importExportChoice.getString(importExportChoice.getSelectedIndex());
			if (databaseAction.equals(Localizer.getInstance().translate("Importentries")))
			{
				Form importForm = new Form("MobileKnox - " + Localizer.getInstance().translate("Import"));
				
				importForm.append(new StringItem(null, "Please select location, path, and filename of the file that contains encrypted XML."));
				importLocationChoice = new ChoiceGroup(Localizer.getInstance().translate("Location") + ":",Choice.POPUP);
				// JSR-75 root names end with a slash, so joining one with the typed path gives a
				// full file path.
				Enumeration enumeration = FileSystemRegistry.listRoots();
				while (enumeration.hasMoreElements())
				{
					String current = (String) enumeration.nextElement();
					importLocationChoice.append(current,null);
				}
				importForm.append(importLocationChoice);				
				importPathField = new TextField(Localizer.getInstance().translate("Pathandfilename") + ":", "knox.xml",255,TextField.ANY);
				importForm.append(importPathField);
				
				importOkCommand = new Command(Localizer.getInstance().translate("Ok"), Command.OK, 1);
				importForm.addCommand(importOkCommand);
				importCancelCommand = new Command(Localizer.getInstance().translate("Cancel"), Command.CANCEL, 1);
				importForm.addCommand(importCancelCommand);
				importForm.setCommandListener(this);
				importForm.setItemStateListener(this);
				display.setCurrent(importForm);
			}
			else
			{
				Form exportForm = new Form("MobileKnox - " + Localizer.getInstance().translate("Export"));
				
				exportForm.append(new StringItem(null, Localizer.getInstance().translate("AllentrieswillbestoredinanencryptedXMLfile.Pleaseselectlocation,path,and ilename.")));
				exportLocationChoice = new ChoiceGroup(Localizer.getInstance().translate("Location") + ":",Choice.POPUP);
				Enumeration enumeration = FileSystemRegistry.listRoots();
				while (enumeration.hasMoreElements())
				{
					String current = (String) enumeration.nextElement();
					exportLocationChoice.append(current,null);
				}
				exportForm.append(exportLocationChoice);				
				exportPathField = new TextField(Localizer.getInstance().translate("Pathandfilename") + ":", "knox.xml",255,TextField.ANY);
				exportForm.append(exportPathField);
				
				exportOkCommand = new Command(Localizer.getInstance().translate("Ok"), Command.OK, 1);
				exportForm.addCommand(exportOkCommand);
				exportCancelCommand = new Command(Localizer.getInstance().translate("Cancel"), Command.CANCEL, 1);
				exportForm.addCommand(exportCancelCommand);
				exportForm.setCommandListener(this);
				exportForm.setItemStateListener(this);
				display.setCurrent(exportForm);
			}
		}
		if (c == importCancelCommand)
		{
			display.setCurrent(entryList);
		}		
		if (c == importOkCommand)
		{
			Form current = (Form) display.getCurrent();
			// Location and path are joined with no separator and passed to the task, which runs on
			// its own thread.
			final ImportTask importTask = new ImportTask(this, current, importLocationChoice.getString(importLocationChoice.getSelectedIndex()) + importPathField.getString());
			display.setCurrent(importTask);
			Thread t = new Thread(importTask);
			t.start();
		}
		if (c == exportCancelCommand)
		{
			display.setCurrent(entryList);
		}		
		if (c == exportOkCommand)
		{
			Form current = (Form) display.getCurrent();
			final ExportTask exportTask = new ExportTask(this, current, exportLocationChoice.getString(exportLocationChoice.getSelectedIndex()) + exportPathField.getString());
			display.setCurrent(exportTask);
			Thread t = new Thread(exportTask);
			t.start();
		}
		if (c == checkUpdatesCommand)
		{
			UpdateCheckScreen updateCheck = new UpdateCheckScreen(this);
			display.setCurrent(updateCheck);
		}
		if (c == statisticsCommand)
		{
			// The statistics alert is shown and also run as a Runnable on a new thread.
			StatisticsAlert stats = new StatisticsAlert(this);
			display.setCurrent(stats);
			Thread t = new Thread(stats);
			t.start();
		}
		if (c == synchronizeCommand)
		{
			SynchronizationForm synchronization = new SynchronizationForm(this);
			display.setCurrent(synchronization);
		}
		if (c == settingsCommand)
		{
			// The settings screen is shown and also run on its own thread.
			SettingsLauncher settings = new SettingsLauncher(this);
			display.setCurrent(settings);
			Thread t = new Thread(settings);
			t.start();
		}
		if (c == goToCommand)
		{
			GotoForm gotoForm = new GotoForm(this);
			display.setCurrent(gotoForm);
		}
		if (c == activateCommand)
		{
			ActivateForm activateForm = new ActivateForm(this);
			display.setCurrent(activateForm);
		}
		if (c == helpCommand)
		{
			HelpForm helpForm = new HelpForm(this);
			display.setCurrent(helpForm);
		}
		if (c == aboutCommand)
		{
			AboutForm aboutForm = new AboutForm(this);
			display.setCurrent(aboutForm);
		}
	}

	/**
	 * Returns the <code>IdleTimer</code>.
	 * @return IdleTimer instance.
	 */
	public final IdleTimer getInactivityTimer()
	{
		// Exposed so other screens can restart or cancel the same timer.
		return inactivityTimer;
	}
	
	/**
	 * Returns the <code>Display</code>.
	 * @return Display instance.
	 */
	public final Display getDisplay()
	{
		return display;
	}
	
	/**
	 * Used by other threads to display the alert on top of entry list.
	 */
	public final void showAlert(final Alert alert)
	{
		// Shows the alert, then entryList after it is dismissed.
		display.setCurrent(alert, entryList);
	}

	/**
	 * This function is called whenever a change was detected in an item
	 *
	 * @param item
	 *            the item that changed
	 */
	public void itemStateChanged(Item item)
	{
		// Typing or changing any item on a screen that registers this listener counts as activity.
		inactivityTimer.restartTimer();
	}
	
	/**
	 * Replaces newline characters (\n) by spaces and
	 * displays an appropriate info.
	 *
	 * @param title
	 *            An instance of <code>String</code>.
	 * @return Conform title.
	 */
	public final String sanitizeTitle(final String title)
	{
		boolean newLine = false;
		// Only '\n' is detected; '\r' and other control characters are kept.
		for (int i = 0; i < title.length(); i++)
		{
			if (title.charAt(i) == '\n')
				newLine = true;
		}
		if (newLine)
		{
			// Every newline becomes a space. Example: "a\nb" becomes "a b".
			String newTitle = title.replace('\n', ' ');
			Alert a = new Alert("MobileKnox - " + Localizer.getInstance().translate("Info"), Localizer.getInstance().translate("Titlecontainsnewlines.Newlinesarereplacedbyspaces."), null, AlertType.INFO);
			// Shown for 6 seconds, then the previous screen returns.
			a.setTimeout(6000);
			display.setCurrent(a);
			return newTitle;
		}
		return title;
	}

	/**
	 * Checks whether a given category name exists.
	 *
	 * @param category
	 *            The category name.
	 * @return Whether the category was found in any list.
	 */
	public final boolean categoryExists(final String category)
	{
		// Exact, case-sensitive match against both the persistent and the entry-derived lists.
		if (categories.contains(category))
			return true;
		if (entryCategories.contains(category))
			return true;
		return false;
	}
	
	/** Adds a new category.
	 * 
	 * @param category
	 *            The category name.
	 */
	public final void addCategory(final String category) {
		// No duplicate check here; getAllCategories removes duplicates when building the list.
		categories.addElement(category);
	}
	
	public final void removeCategory(final String category) {
		// Removes only the first equal element of categories. If live entries still use the name,
		// the next refresh adds it back from entryCategories.
		categories.removeElement(category);
	}

	/** Returns the items currently shown in the list.
	 */
	public final Vector getListItems() {
		// Returns the live vector, whose positions match the rows of entryList.
		return listItems;
	}

	/** Returns the number of categories.
	 */
	public final int getCategoryCount() {
		// Includes the " " placeholder, so the count is at least 1 after construction or
		// deleteRecordStore.
		return categories.size();
	}

	/** Sets the current category.
	 */
	public final void setCurrentCategory(final String category) {
		// Not normalized here; refreshList treats null as the top level.
		this.currentCategory = category;
	}
	
	public final Vector getEntries() {
		// The live vector from the last refresh, sorted by title and including removed entries.
		return entries;
	}
	
	public final void setMasterPassword(final String password)
	{
		// Changing it changes the key used by every later encrypt and decrypt call in this class.
		masterPassword = password;
	}
	
	public final String getMasterPassword()
	{
		return masterPassword;
	}
	
	public final void setPasswordHash(final String hash) {
		// A non-null value makes OK on the password form act as a login.
		passwordHash = hash;
	}

	/**
	 * Throws the given exception unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Generic types are erased, so the cast to T is never checked at run time. The checked
		// exception is thrown unchanged, and the RuntimeException return type lets callers write
		// throw rethrow(ex).
		throw (T) thrown;
	}
}
