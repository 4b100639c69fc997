/*
 * Verifies the current master password against the stored SHA-512 hex hash. When the new password
 * and its confirmation match, it decrypts every record of the "knox" record store with the current
 * password and rewrites it under the same id, encrypted with the new one. Only after that loop
 * succeeds does it switch the master password in safe, hash the new password and store that hash
 * as record 1 of the "sha" store. Mismatches and failures end in an alert shown over the form or
 * over the current screen.
 */
package unnamed;

import de.elsato.safe.AppScreen;
import de.elsato.safe.Safe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Checks the current master password, re-encrypts the whole database with the new masterPassword,
 * and saves it to the RecordStore.
 */
public final class ChangeMasterPasswordTask extends AppScreen {
	/**
	 * Form that the warning and error alerts return to once they are dismissed.
	 */
	private Form form;
	private String currentPassword;
	private String newPassword;
	private String confirmPassword;

	public ChangeMasterPasswordTask(Safe safe, Form form, String currentPassword, String newPassword, String confirmPassword) {
		super(safe);
		this.form = form;
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;
		this.confirmPassword = confirmPassword;

	}

	/**
	 * Outcomes are reported to the user through alerts rather than through a return value.
	 */
	public final void run() {
		awaitShown();
		try {
			byte[] input = currentPassword.getBytes("utf-8");
			Digest old = new Sha512Digest();
			old.update(input, 0, input.length);
	
			byte[] currentHash = new byte[old.getDigestSize()];
			old.doFinal(currentHash, 0);
	
			// The typed password is hashed the same way the stored hash was compared: SHA-512 over
			// its UTF-8 bytes, hex-encoded and matched as a string.
			if (safe.getPasswordHash().equals(new String(Hex.encode(currentHash), "utf-8"))) {
				if (newPassword.equals(confirmPassword)) {
					//Re-encrypt database
					safe.setMasterPassword(currentPassword);
					try {
						RecordStore vaultRecordStore = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
						// With keepUpdated false the enumeration does not track changes, so
						// rewriting records inside the loop does not disturb iteration. With no
						// comparator, the order in which records are visited is unspecified.
						RecordEnumeration records = vaultRecordStore.enumerateRecords(null, null, false);
						while (records.hasNextElement()) {
							int recordId = records.nextRecordId();
							byte[] bytes = vaultRecordStore.getRecord(recordId);
	
							ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
							DataInputStream dis = new DataInputStream(bais);
	
							// These reads must follow the order written below: three UTF strings,
							// three longs, then one boolean.
							String eCategory = dis.readUTF();
							String eTitle = dis.readUTF();
							String eContent = dis.readUTF();
							long created = dis.readLong();
							long lastModified = dis.readLong();
							long lastSynchronized = dis.readLong();
							boolean removed = dis.readBoolean();
	
							// The key passed to Safe.decrypt is the hex encoding of the password's
							// UTF-8 bytes. The stored ciphertext is itself a hex string and is
							// decoded first. The master password in safe was set to the verified
							// current password just above.
							String plainCategory = Safe.decrypt(Hex.encode(safe.getMasterPassword().getBytes("utf-8")),  Hex.decodeString(eCategory));
							String plainTitle = Safe.decrypt(Hex.encode(safe.getMasterPassword().getBytes("utf-8")), Hex.decodeString(eTitle));
							String plainContent = Safe.decrypt(Hex.encode(safe.getMasterPassword().getBytes("utf-8")), Hex.decodeString(eContent));
	
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							DataOutputStream dos = new DataOutputStream(baos);
							// Encryption mirrors the decryption: the key has the same hex-of-UTF-8
							// form, now built from newPassword, and the ciphertext is hex-encoded
							// back into a UTF string. The timestamps and the removed flag are
							// copied unchanged.
							dos.writeUTF(new String(Hex.encode(Safe.encrypt(Hex.encode(newPassword.getBytes("utf-8")), plainCategory)), "utf-8"));
							dos.writeUTF(new String(Hex.encode(Safe.encrypt(Hex.encode(newPassword.getBytes("utf-8")), plainTitle)), "utf-8"));
							dos.writeUTF(new String(Hex.encode(Safe.encrypt(Hex.encode(newPassword.getBytes("utf-8")), plainContent)), "utf-8"));
							dos.writeLong(created);
							dos.writeLong(lastModified);
							dos.writeLong(lastSynchronized);
							dos.writeBoolean(removed);
	
							bytes = baos.toByteArray();
	
							// The record is overwritten under the same id, so record ids and the
							// record count stay as they were.
							vaultRecordStore.setRecord(recordId, bytes, 0, bytes.length);
							dis.close();
							bais.close();
							dos.close();
							baos.close();
						}
	
						records.destroy();
						vaultRecordStore.closeRecordStore();
					} catch (RecordStoreException e) {
						System.out.println(e.getMessage());
						Alert error = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
								Localizer.getInstance().translate("Problemwithopeningtherecordstore.") + " " + e.getMessage() + "...", 
								null, AlertType.ERROR);
						error.setTimeout(Alert.FOREVER);
						safe.getDisplay().setCurrent(error, form);
						return;
					} catch (IOException e) {
						System.out.println(e.getMessage());
						Alert error = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
								Localizer.getInstance().translate("Problemwithwritingdataintotherecordstore.") + " " + e.getMessage() + "...", 
								null, AlertType.ERROR);
						error.setTimeout(Alert.FOREVER);
						safe.getDisplay().setCurrent(error, form);
						return;
					}
					
					
					//Change Password
					safe.setMasterPassword(newPassword);
					byte[] hashInput = newPassword.getBytes("utf-8");
					Digest sha = new Sha512Digest();
					sha.update(hashInput, 0, hashInput.length);
		
					byte[] newHash = new byte[sha.getDigestSize()];
					sha.doFinal(newHash, 0);

					// The hash kept in safe is updated before the store write, so it reflects the
					// new password even if the write below fails.
					safe.setPasswordHash(new String(Hex.encode(newHash), "utf-8"));

					try {
						RecordStore passwordRecordStore = RecordStore.openRecordStore("sha", true, RecordStore.AUTHMODE_PRIVATE, true);
	
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);
	
						dos.writeUTF(safe.getPasswordHash());
	
						byte[] bytes = baos.toByteArray();
						// Record 1 must already exist. RecordStore.setRecord throws
						// InvalidRecordIDException, a RecordStoreException, for an unknown id, and
						// that lands in the alert branch below.
						passwordRecordStore.setRecord(1, bytes, 0, bytes.length);
	
						dos.close();
						baos.close();
	
						passwordRecordStore.closeRecordStore();
					} catch (RecordStoreException e) {
						System.out.println(e.getMessage());
						Alert error = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
								Localizer.getInstance().translate("Problemwithopeningtherecordstore.") + " " + e.getMessage() + "...", 
								null, AlertType.ERROR);
						error.setTimeout(Alert.FOREVER);
						// With no next displayable given, the screen that is current returns once
						// the alert is dismissed.
						safe.getDisplay().setCurrent(error);
					} catch (IOException e) {
						System.out.println(e.getMessage());
						Alert error = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
								Localizer.getInstance().translate("Problemwithwritingdataintotherecordstore.") + " " + e.getMessage() + "...", 
								null, AlertType.ERROR);
						error.setTimeout(Alert.FOREVER);
						safe.getDisplay().setCurrent(error);
					}

					// This is reached whether or not the hash write succeeded, since the catch
					// blocks above do not return.
					Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Info"), 
							Localizer.getInstance().translate("Masterpasswordchangecompleted."), null, AlertType.INFO);
					info.setTimeout(Alert.FOREVER);
					safe.showAlert(info);
				} else {
					//verification/new password mismatch
					Alert warning = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), 
							MessageFormatter.format(MessageFormatter.format(Localizer.getInstance().translate(
									"Passwordsarenotequal.Pleaseretry."), 
									"{0}", Localizer.getInstance().translate("Newmasterpassword")),
									"{1}", Localizer.getInstance().translate("Verifynewmasterpassword")),
									null, AlertType.WARNING);
					warning.setTimeout(Alert.FOREVER);
					safe.getDisplay().setCurrent(warning, form);
				}
			} else {
				//current password is incorrect.
				Alert warning = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), 
						Localizer.getInstance().translate("Currentmasterpasswordincorrect.Pleaseretry."), null, AlertType.WARNING);
				warning.setTimeout(Alert.FOREVER);
				safe.getDisplay().setCurrent(warning, form);
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println(e.getMessage());
			Alert error = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Aproblemwiththeencodingoccurred.") + " " + e.getMessage() + "...", 
					null, AlertType.ERROR);
			error.setTimeout(Alert.FOREVER);
			safe.getDisplay().setCurrent(error);
		}
	}
}
