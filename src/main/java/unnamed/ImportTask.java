/*
 * Reads a catalog file from a user-given path and saves each element it contains, as an AppScreen
 * task that calls awaitShown first. run() returns to the form with a warning if the file is
 * missing or unreadable. Otherwise CatalogParser turns the whole stream into a Vector of
 * SafeElement, and only then is each element saved through safe. After that the shown list is
 * refreshed and success is reported. I/O, security, parse and file-system state failures each
 * become an error alert with the translated reason and the exception message.
 */
package unnamed;

import de.elsato.safe.AppScreen;
import de.elsato.safe.Safe;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class to process the import.
 */
public final class ImportTask extends AppScreen {

	/**
	 * Screen shown again after a missing-file or unreadable-file warning.
	 */
	private Form form;
	
	private String path;
	
	public ImportTask(Safe safe, Form form, String path) {
		super(safe);
		this.form = form;
		this.path = path;
	}

	public final void run() {
		awaitShown();
		try {
			FileConnection fc = (FileConnection)Connector.open("file:///" + path);
			
			if (!fc.exists()) {
				Alert warning = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), 
						Localizer.getInstance().translate("Filedoesnotexist.Pleaseselectanotherfilenameandretry."),
						null, AlertType.WARNING);
				warning.setTimeout(Alert.FOREVER);
				// show the warning, then return to the form
				safe.getDisplay().setCurrent(warning, form);
				fc.close();
				return;
			}
			// Reached only for an existing file; an unreadable one is reported the same way, with
			// form as the next screen.
			if (!fc.canRead()) {
				Alert warning = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), 
						Localizer.getInstance().translate("Fileisnotreadable.Pleaseselectanotherfilenameandretry."),
						null, AlertType.WARNING);
				warning.setTimeout(Alert.FOREVER);
				// show the warning, then return to the form
				safe.getDisplay().setCurrent(warning, form);
				fc.close();
				return;
			}
			else {
				InputStream is = fc.openInputStream();
				// The whole file is parsed before the loop starts, so an XmlPullParserException is
				// raised before any imported element has been saved.
				Vector vec = CatalogParser.parseCatalog(is);
				
				for (int i = 0; i < vec.size(); i++) {
					SafeElement se = (SafeElement)vec.elementAt(i);
					// Imported elements take the import time as their last-modified stamp, read
					// once per element, so stamps within one import may differ slightly.
					se.setLastModified(System.currentTimeMillis());
					safe.saveRecord(se);
				}
				
				is.close();
				// The list is refreshed once, after every element has been saved, rather than once
				// per element.
				fc.close();
				// reload secrets
				safe.refreshCurrentList();
				// message
				Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Info"), Localizer.getInstance().translate("Importcompleted."), null, AlertType.INFO);
				info.setTimeout(Alert.FOREVER);
				safe.showAlert(info);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.out.println(ioe.getMessage());
			Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Errorwhileaccessingthefile.") + " " + Localizer.getInstance().translate("Importisnotcompleted.") + " " + ioe.getMessage() + "...",
					null, AlertType.ERROR);
			info.setTimeout(Alert.FOREVER);
			safe.showAlert(info);
		} catch (SecurityException se) {
			System.out.println(se.getMessage());
			Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Errorcausedbysecuritybreach.") + " " + Localizer.getInstance().translate("Importisnotcompleted.") + " " + se.getMessage() + "...",
					null, AlertType.ERROR);
			info.setTimeout(Alert.FOREVER);
			safe.showAlert(info);
		} catch (XmlPullParserException pe) {
			pe.printStackTrace();
			System.out.println(pe.getMessage());
			Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Errorwhileparsingthefile.") + " " + Localizer.getInstance().translate("Importisnotcompleted.") + " " + pe.getMessage() + "...",
					null, AlertType.ERROR);
			info.setTimeout(Alert.FOREVER);
			safe.showAlert(info);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			System.out.println(ise.getMessage());
			Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Errorwhileaccessingthefilesystem.") + " " + Localizer.getInstance().translate("Importisnotcompleted.") + " " + ise.getMessage() + "...",
					null, AlertType.ERROR);
			info.setTimeout(Alert.FOREVER);
			safe.showAlert(info);
		}
	}
}
