/*
 * Fetches a version string over HTTP after the screen is shown and compares it with the installed
 * version. On a 200 response the body is read to the end, decoded as UTF-8 and trimmed. The text
 * "2.9" shows an info alert that the latest version is installed; any other text opens an
 * UpdateForm carrying that text. A non-200 response or any IOException ends in a localized error
 * alert, and an IOException also appends its message.
 */
package unnamed;

import de.elsato.safe.Safe;
import de.elsato.safe.AppScreen;
import de.elsato.safe.UpdateForm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public final class VersionCheckTask extends AppScreen {
    public VersionCheckTask(Safe safe) {
        super(safe);
    }

    public final void run() {
        awaitShown();
        try {
            HttpConnection connection = (HttpConnection) Connector.open("http://www.updates.example/version.txt");
            connection.setRequestMethod(HttpConnection.GET);
            connection.setRequestProperty("Content-Type", "//text plain");
            connection.setRequestProperty("Connection", "close");
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                InputStream dis = ((InputConnection) connection).openInputStream();
                int ch;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads one byte at a time until end of stream, so the whole body is collected
                // whatever Content-Length says.
                while ((ch = dis.read()) != -1) {
                    baos.write(ch);
                }
                String version = new String(baos.toByteArray(), "utf-8");
                // Trimming drops surrounding whitespace, so "2.9\n" still matches.
                version = version.trim();
                baos.close();
                dis.close();
                connection.close();

                // The comparison is exact: "2.90" or "3.0" both lead to the update form.
                if (version.equals("2.9")) {
                    String message = Localizer.getInstance().translate("Thelatestversionofisinstalled.");
                    message = MessageFormatter.format(message, "{0}", "MobileKnox");
                    Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Info"), message, null, AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    this.safe.showAlert(alert);
                } else {
                    UpdateForm uf = new UpdateForm(this.safe, version);
                    this.safe.getDisplay().setCurrent(uf);
                }
            } else {
                // The non-200 path also closes the connection before showing the alert.
                connection.close();
                Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Errorwhileaccessingversioninformation."), null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                this.safe.showAlert(alert);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Errorwhileaccessingversioninformation.") + " " + e.getMessage() + "...", null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            this.safe.showAlert(alert);
        }
    }
}
