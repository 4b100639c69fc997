/*
 * Runs a two-way synchronization of local record store "knox" with a JAX-RPC web service once the
 * screen is shown. After the service confirms the same master password hash, local changes are
 * pushed in three phases: removed records, never-synchronized records, then records modified since
 * their last sync. Each phase sends batches of at most five elements serialized by ReportBuilder.
 * Three pull phases then fetch removed, added and modified catalogs until an empty one arrives,
 * parse them with CatalogParser and apply them through Safe. Errors become localized alerts; the
 * inactivity timer is paused for the run and restarted in finally.
 */
package unnamed;

import de.elsato.safe.Safe;
import de.elsato.safe.AppScreen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.xml.rpc.JAXRPCException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Synchronizes all records with a remote master or through ServerSync
 */
public final class SyncTask extends AppScreen {
    public SyncTask(Safe safe) {
        super(safe);
    }

    @Override
    public final void run() {
        // Waits for the screen to be shown before any network or store work starts.
        awaitShown();
        SyncWebServiceStub service;
        try {
            // stop inactivity timer in this synchronous task
            this.safe.getInactivityTimer().cancelTimer();

            Settings settings = Settings.getInstance();
            service = new SyncWebServiceStub();
            // The sync mode picks the endpoint: a relay port derived from the password hash, or
            // the configured host on port 8080.
            if (settings.getSyncMode().equals("ServerSync")) {
                // ServerSync
                // determine the port of the sync server
                int hostPort = 20000 + (Integer.parseInt(this.safe.getPasswordHash().substring(0, 4), 16) % 2600);
                if (hostPort % 2 == 0) {
                    hostPort--;
                }
                service._setProperty("javax.xml.rpc.service.endpoint.address", "http://relay.example:" + hostPort + "/services/");
            } else {
                // Remote Sync
                service._setProperty("javax.xml.rpc.service.endpoint.address", "http://" + settings.getHost() + ":8080/services/");
            }
            // are the passwords equal?
            if (service.compareRootPasswordMD5(this.safe.getPasswordHash())) {
                // send removed records and delete them locally
                boolean cont = true;
                // Each pass rescans the whole store, sends at most five removed records and
                // deletes them locally. cont stays true while any removed record was seen, so
                // passes repeat until none remain. The final pass still sends an empty report.
                while (cont) {
                    cont = false;
                    RecordStore rs = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
                    RecordEnumeration re = rs.enumerateRecords(null, null, false);
                    Vector mobileStore = new Vector();
                    while (re.hasNextElement()) {
                        int recordId = re.nextRecordId();
                        ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(recordId));
                        DataInputStream dis = new DataInputStream(bais);
                        // Record bytes are read as three UTF strings, three longs and a boolean,
                        // in constructor order: category, title, content, created, lastModified,
                        // lastSynchronized, removed.
                        SafeElement se = new SafeElement(dis.readUTF(), dis.readUTF(), dis.readUTF(), dis.readLong(), dis.readLong(), dis.readLong(), dis.readBoolean(), recordId);
                        if (se.isRemoved()) {
                            cont = true;
                            // Matching records beyond the first five are left for the next pass.
                            if (mobileStore.size() < 5) {
                                mobileStore.addElement(se);
                            }
                        }
                        dis.close();
                        bais.close();
                    }
                    re.destroy();
                    rs.closeRecordStore();

                    ReportBuilder rb = new ReportBuilder();
                    rb.begin();
                    for (int i = 0; i < mobileStore.size(); i++) {
                        rb.addElement((SafeElement) mobileStore.elementAt(i));
                    }
                    rb.end();
                    // Local deletion happens only after this call returns, so an exception here
                    // leaves the removed records in the store.
                    service.removedSafeElements(rb.toString());
                    // deleted locally once the other side has them
                    while (!mobileStore.isEmpty()) {
                        SafeElement se = ((SafeElement) mobileStore.firstElement());
                        mobileStore.removeElementAt(0);

                        this.safe.deleteRecord(se.getRecordId());
                    }
                }
                // send records that were never synchronized
                cont = true;
                while (cont) {
                    cont = false;
                    RecordStore rs = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
                    RecordEnumeration re = rs.enumerateRecords(null, null, false);
                    Vector mobileStore = new Vector();
                    while (re.hasNextElement()) {
                        int recordId = re.nextRecordId();
                        ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(recordId));
                        DataInputStream dis = new DataInputStream(bais);
                        SafeElement se = new SafeElement(dis.readUTF(), dis.readUTF(), dis.readUTF(), dis.readLong(), dis.readLong(), dis.readLong(), dis.readBoolean(), recordId);
                        // A record counts as never synchronized when lastSynchronized is 0 and
                        // lastModified is greater than 0.
                        if ((se.getLastSynchronized() < se.getLastModified()) && (se.getLastSynchronized() == 0)) {
                            cont = true;
                            if (mobileStore.size() < 5) {
                                mobileStore.addElement(se);
                            }
                        }
                        dis.close();
                        bais.close();
                    }
                    re.destroy();
                    rs.closeRecordStore();

                    ReportBuilder rb = new ReportBuilder();
                    rb.begin();
                    for (int i = 0; i < mobileStore.size(); i++) {
                        SafeElement se = ((SafeElement) mobileStore.elementAt(i));
                        // Stamping the current time makes lastSynchronized nonzero, so these
                        // records stop matching and the loop can end.
                        se.setLastSynchronized(System.currentTimeMillis());
                        rb.addElement(se);
                    }
                    rb.end();
                    service.addedSafeElements(rb.toString());
                    // stored as synchronized once the other side has them
                    while (!mobileStore.isEmpty()) {
                        SafeElement se = ((SafeElement) mobileStore.firstElement());
                        mobileStore.removeElementAt(0);

                        // The updated element is stored by deleting the old record and then saving
                        // the element again.
                        this.safe.deleteRecord(se.getRecordId());
                        this.safe.saveRecord(se);
                    }
                }

                // send records modified since the last synchronization
                cont = true;
                while (cont) {
                    cont = false;
                    RecordStore rs = RecordStore.openRecordStore("knox", true, RecordStore.AUTHMODE_PRIVATE, true);
                    RecordEnumeration re = rs.enumerateRecords(null, null, false);
                    Vector mobileStore = new Vector();
                    while (re.hasNextElement()) {
                        int recordId = re.nextRecordId();
                        ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(recordId));
                        DataInputStream dis = new DataInputStream(bais);
                        SafeElement se = new SafeElement(dis.readUTF(), dis.readUTF(), dis.readUTF(), dis.readLong(), dis.readLong(), dis.readLong(), dis.readBoolean(), recordId);
                        // A record counts as modified when it was synced before, its
                        // lastSynchronized is older than lastModified, and it is not marked
                        // removed.
                        if ((se.getLastSynchronized() < se.getLastModified()) && (se.getLastSynchronized() != 0) && (!se.isRemoved())) {
                            cont = true;
                            if (mobileStore.size() < 5) {
                                    mobileStore.addElement(se);
                            }
                        }
                        dis.close();
                        bais.close();
                    }
                    re.destroy();
                    rs.closeRecordStore();

                    ReportBuilder rb = new ReportBuilder();
                    rb.begin();
                    for (int i = 0; i < mobileStore.size(); i++) {
                        SafeElement se = ((SafeElement) mobileStore.elementAt(i));
                        // Stamping the current time normally raises lastSynchronized to at least
                        // lastModified, so the record drops out of the next scan.
                        se.setLastSynchronized(System.currentTimeMillis());
                        rb.addElement(se);
                    }
                    rb.end();
                    service.modifiedSafeElements(rb.toString());
                    // stored as synchronized once the other side has them
                    while (!mobileStore.isEmpty()) {
                        SafeElement se = ((SafeElement) mobileStore.firstElement());
                        mobileStore.removeElementAt(0);

                        this.safe.deleteRecord(se.getRecordId());
                        this.safe.saveRecord(se);
                    }
                }

                // remove records removed on the other side
                cont = true;
                // Each pull phase asks the service repeatedly and applies every element of each
                // reply; it stops after the first empty catalog.
                while (cont) {
                    String report = service.getRemovedSafeElements();
                    CatalogParser rr = new CatalogParser();
                    Vector elements = rr.parse(report);
                    if (elements.size() == 0) {
                        cont = false;
                    }
                    for (int i = 0; i < elements.size(); i++) {
                        SafeElement se = (SafeElement) elements.elementAt(i);
                        this.safe.removeEntry(se);
                    }
                }

                // store new records from the other side
                cont = true;
                while (cont) {
                    String report = service.getAddedSafeElements();
                    CatalogParser rr = new CatalogParser();
                    Vector elements = rr.parse(report);
                    if (elements.size() == 0) {
                        cont = false;
                    }
                    for (int i = 0; i < elements.size(); i++) {
                        SafeElement se = (SafeElement) elements.elementAt(i);
                        this.safe.saveRecord(se);
                    }
                }

                // replace records modified on the other side
                cont = true;
                while (cont) {
                    String report = service.getModifiedSafeElements();
                    CatalogParser rr = new CatalogParser();
                    Vector elements = rr.parse(report);
                    if (elements.size() == 0) {
                        cont = false;
                    }
                    for (int i = 0; i < elements.size(); i++) {
                        SafeElement se = (SafeElement) elements.elementAt(i);
                        // A modified element is applied as removeEntry followed by saveRecord.
                        this.safe.removeEntry(se);
                        this.safe.saveRecord(se);
                    }
                }

                // Runs only after all phases succeed; an exception skips both the refresh and the
                // success alert.
                this.safe.refreshCurrentList();
                Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Info"), Localizer.getInstance().translate("Synchronizationcompleted."), null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                this.safe.showAlert(alert);
            } else {
                // Master passwords are not equal
                String message = Localizer.getInstance().translate("Masterpasswordsarenotequal.Synchronizationprocessisaborted.");
                // The placeholders {0} and {1} in the localized text are filled with the two
                // application names.
                message = MessageFormatter.format(message, "{0}", "MobileKnox");
                message = MessageFormatter.format(message, "{1}", "DesktopKnox");
                Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Warning"), message, null, AlertType.WARNING);
                alert.setTimeout(Alert.FOREVER);
                this.safe.showAlert(alert);
            }
        } catch (XmlPullParserException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("XMLerror"), null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            this.safe.showAlert(alert);
        } catch (RemoteException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Remoteerror.Pleasecheckyoursettings."), null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            this.safe.showAlert(alert);
        } catch (RecordStoreException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Databaseerror"), null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            this.safe.showAlert(alert);
        } catch (ConnectionNotFoundException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            String message = Localizer.getInstance().translate("Hostrunningnotfound.Pleasecheckyoursettings.");
            message = MessageFormatter.format(message, "{0}", "DesktopKnox");
            Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), message, null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            this.safe.showAlert(alert);
        } catch (IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("IOerror"), null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            this.safe.showAlert(alert);
        } catch (JAXRPCException e) {
            // JAXRPCException is a runtime exception. Other runtime exceptions, such as
            // NumberFormatException from parsing, are not caught and pass through finally.
            System.out.println(e.getMessage());
            e.printStackTrace();
            Alert alert = new Alert("MobileKnox - " + Localizer.getInstance().translate("Error"), Localizer.getInstance().translate("Remoteprocedurecallerror.Pleasecheckyoursettings."), null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            this.safe.showAlert(alert);
        } finally {
            // start inactivity timer again
            this.safe.getInactivityTimer().restartTimer();
        }
    }
}
