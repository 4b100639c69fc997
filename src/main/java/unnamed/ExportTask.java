/*
 * Writes every entry of the "knox" record store into a new file at a user-given path, as an
 * AppScreen task that calls awaitShown before touching the file. run() refuses an existing file.
 * Otherwise it creates the file and passes each decoded record to a ReportBuilder between begin()
 * and end(). I/O, security, record store and file-system state failures each become an error alert
 * that carries the translated reason and the exception message.
 */
package unnamed;

import de.elsato.safe.AppScreen;
import de.elsato.safe.Safe;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Class to process the export.
 */
public final class ExportTask extends AppScreen {

	/**
	 * Screen shown again once the file-exists warning is dismissed, so the user can choose another
	 * name.
	 */
	private Form form;
	
	private String path;
	
	public ExportTask(Safe safe, Form form, String path) {
		super(safe);
		this.form = form;
		this.path = path;
	}

	public final void run() {
		awaitShown();
		try {
			FileConnection fc = (FileConnection)Connector.open("file:///" + path);
			
			// An existing file is never overwritten: the warning is shown with form as the next
			// screen, and the method returns before the record store is opened.
			if (fc.exists()) {
				Alert warning = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), 
						Localizer.getInstance().translate("Fileexists.Pleaseselectanotherfilenameandretry."),
						null, AlertType.WARNING);
				warning.setTimeout(Alert.FOREVER);
				// show the warning, then return to the form
				safe.getDisplay().setCurrent(warning, form);
				fc.close();
				return;
			}
			else {
				// create file
				fc.create();
				// generate report;
				OutputStream os = fc.openOutputStream();
				ReportBuilder rb = new ReportBuilder(os);
                
				rb.begin();
			
				// createIfNecessary is true, so a device without the store gets an empty one and a
				// report with no elements instead of an exception.
				RecordStore rs = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);

				
				// With no filter, no comparator and no live updating, every record is visited
				// once, in an order the record store implementation chooses.
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				
				while (re.hasNextElement()) {
					int id = re.nextRecordId();
					ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(id));
					DataInputStream dis = new DataInputStream(bais);
					// Java evaluates arguments left to right, so the fields are read in stored
					// order: three UTF strings, then three longs, then one boolean, with the
					// record id passed last.
					SafeElement element = new SafeElement(dis.readUTF(), dis.readUTF(), dis.readUTF(), dis.readLong(), dis.readLong(), dis.readLong(), dis.readBoolean(), id);
					rb.addElement(element);
					dis.close();
					bais.close();
				}
				
                re.destroy();
                rs.closeRecordStore();
				
				// end() runs before the output stream is closed, so whatever it writes can still
				// reach the file.
				rb.end();
				os.close();
				fc.close();
				Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Info"), Localizer.getInstance().translate("Exportcompleted."), null, AlertType.INFO);
				// Alert.FOREVER keeps the result on screen until the user dismisses it.
				info.setTimeout(Alert.FOREVER);
				safe.showAlert(info);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.out.println(ioe.getMessage());
			Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Errorwhileaccessingthefile.") + " " + Localizer.getInstance().translate("Exportisnotcompleted.") + " " + ioe.getMessage() + "...",
					null, AlertType.ERROR);
			info.setTimeout(Alert.FOREVER);
			safe.showAlert(info);
		} catch (SecurityException se) {
			se.printStackTrace();
			System.out.println(se.getMessage());
			Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Errorcausedbysecuritybreach.") + " " + Localizer.getInstance().translate("Exportisnotcompleted.") + " " + se.getMessage() + "...",
					null, AlertType.ERROR);
			info.setTimeout(Alert.FOREVER);
			safe.showAlert(info);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			System.out.println(rse.getMessage());
			Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Problemwithwritingdataintotherecordstore.") + " " + Localizer.getInstance().translate("Exportisnotcompleted.") + " " + rse.getMessage() + "...",
					null, AlertType.ERROR);
			info.setTimeout(Alert.FOREVER);
			safe.showAlert(info);
		} catch(IllegalStateException ise) {
			ise.printStackTrace();
			System.out.println(ise.getMessage());
			Alert info = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), 
					Localizer.getInstance().translate("Errorwhileaccessingthefilesystem.") + " " + Localizer.getInstance().translate("Exportisnotcompleted.") + " " + ise.getMessage() + "...",
					null, AlertType.ERROR);
			info.setTimeout(Alert.FOREVER);
			safe.showAlert(info);
		}
	}
}
