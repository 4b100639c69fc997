/*
 * Hashes the UTF-8 bytes of the typed password with SHA-512 and compares the lowercase hex text of
 * the hash with the stored hash. On a match, the password becomes the master password and the list
 * is refreshed. Then either the list or a trial note is shown. On a mismatch, a warning appears
 * and control returns to the password form. An encoding failure shows an error alert instead.
 */
package unnamed;

import de.elsato.safe.AppScreen;
import de.elsato.safe.Safe;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

/**
 * Checks the typed master password against the stored hash and opens the list.
 */
public final class UnlockTask extends AppScreen {
    private Form form;
    private String password;

    public UnlockTask(Safe safe, Form form, String password) {
        super(safe);
        this.form = form;
        this.password = password;
    }

    public final void run() {
        awaitShown();
        try {
            byte[] input = password.getBytes("utf-8");
            Digest digest = new Sha512Digest();
            digest.update(input, 0, input.length);
            // The buffer is sized by the digest, which is 64 bytes for SHA-512, so doFinal fills
            // it exactly.
            byte[] hash = new byte[digest.getDigestSize()];
            digest.doFinal(hash, 0);

            // The hash is compared as text, so the stored value must use the same hex form. The
            // first-start test checks that it does.
            if (new String(Hex.encode(hash), "utf-8").equals(safe.getPasswordHash())) {
                // The password is set before refreshCurrentList. After login, the login test sees
                // the decrypted titles in the list.
                safe.setMasterPassword(password);
                safe.refreshCurrentList();
                if (MasterKeyStore.getInstance().isValid()) {
                    safe.showList();
                } else {
                    // the trial note shows over the list
                    String text = Localizer.getInstance().translate("Thisisatrialversionthatislimitedtoentries.ToactivatepleaseclickOptions->Activateandfollowtheinstructions.");
                    // Each format call replaces every occurrence of one placeholder, so the two
                    // placeholders are filled one after the other.
                    text = MessageFormatter.format(text, "{0}", "3");
                    text = MessageFormatter.format(text, "{1}", "MobileKnox");
                    Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Info"), text, null, AlertType.INFO);
                    info.setTimeout(Alert.FOREVER);
                    safe.showAlert(info);
                }
            } else {
                Alert warning = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"),
                        Localizer.getInstance().translate("Masterpasswordincorrect.Pleaseretry."), null, AlertType.WARNING);
                warning.setTimeout(Alert.FOREVER);
                // Passing form as the next screen brings the password form back once the alert is
                // dismissed, so the user can try again.
                safe.getDisplay().setCurrent(warning, form);
            }
        } catch (UnsupportedEncodingException e) {
            System.out.println(e.getMessage());
            Alert error = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"),
                    Localizer.getInstance().translate("Aproblemwiththeencodingoccurred.") + " " + e.getMessage() + "...",
                    null, AlertType.ERROR);
            error.setTimeout(Alert.FOREVER);
            // No next screen is given here, so the display's default applies after the alert.
            safe.getDisplay().setCurrent(error);
        }
    }
}
