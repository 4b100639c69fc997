/*
 * Keeps eleven user settings in memory and mirrors each one as its own record in a private MIDP
 * record store named settings. The private constructor, run through getInstance, either loads the
 * eleven records or, when the store does not hold exactly eleven, rebuilds it with defaults.
 * Getters return the cached fields without touching storage, and each setter updates its field and
 * then rewrites its single record. Every record is addressed by subtracting a fixed offset from
 * the store's next record ID, so the constructor and all setters depend on the eleven records
 * having consecutive IDs ending just below that next ID.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
    * Singleton Pattern
*/
public final class Settings {
    
    /**
     * Each setting is one record in the "settings" store, in this order: automaticLogoutEnabled,
     * gotoEnabled, changeMasterPasswordEnabled, manageEntriesEnabled, updateCheckEnabled,
     * importExportEnabled, statisticsEnabled, synchronizationEnabled, syncMode, host, language.
     * Records are found by counting back from the next record ID, so the constructor's write and
     * read order and every setter's offset must follow this order.
     */
    private boolean automaticLogoutEnabled;
    
    private boolean gotoEnabled;
    
    private boolean changeMasterPasswordEnabled;
    
    private boolean manageEntriesEnabled;
    
    private boolean updateCheckEnabled;
    
    private boolean importExportEnabled;
    
    private boolean statisticsEnabled;
    
    private boolean synchronizationEnabled;
    
    private String language;
    
    private String host;
    
    private String syncMode;
    
    /** @supplierCardinality 1 
    * @clientCardinality 1*/
    private static Settings instance;
    
    /**
    * Singleton construktor for initialization
    */
    private Settings() {
        // Any Exception raised while loading or rebuilding is caught at the end of the
        // constructor, so construction itself does not fail on storage errors.
        try {
            
            // Initialize settings
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            // Exactly eleven records counts as a complete store; any other count, including zero
            // on first launch, discards whatever is there and writes defaults, so values kept in
            // an incomplete store are lost.
            if (store.getNumRecords() != 11) {
                store.closeRecordStore();
                // Deleting and recreating the store, rather than adding to it, restarts record IDs
                // at 1, so after the eleven adds below getNextRecordID is 12 and the offsets 11
                // down to 1 land on IDs 1 to 11.
                RecordStore.deleteRecordStore("settings");
                store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
                // Defaults: every flag is on except import/export, the host is the literal
                // undefined, sync mode is ServerSync and language is English; the fields are set
                // first so the instance matches the records written next.
                this.automaticLogoutEnabled = true;
                this.gotoEnabled = true;
                this.changeMasterPasswordEnabled = true;
                this.manageEntriesEnabled = true;
                this.updateCheckEnabled = true;
                this.importExportEnabled = false;
                this.statisticsEnabled = true;
                this.synchronizationEnabled = true;
                this.language = new String("English");
                this.host = new String("undefined");
                this.syncMode = new String("ServerSync");
                // Each value gets a fresh stream pair, so every record holds exactly one value:
                // one byte for writeBoolean, or a two-byte length followed by the modified UTF-8
                // bytes for writeUTF.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeBoolean(automaticLogoutEnabled);
                // DataOutputStream writes straight through to bos, so the bytes are complete here
                // even though the streams are closed only afterwards.
                byte[] data = bos.toByteArray();
                // addRecord hands out consecutive IDs, so the order of these eleven adds is
                // exactly the order the fixed offsets rely on.
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(gotoEnabled);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(changeMasterPasswordEnabled);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(manageEntriesEnabled);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(updateCheckEnabled);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(importExportEnabled);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(statisticsEnabled);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(synchronizationEnabled);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                // The strings are added as syncMode, host, language. This matches the read
                // order below and the setter offsets 3, 2 and 1.
                dos.writeUTF(syncMode);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeUTF(host);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeUTF(language);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
            } else {
                // index is the ID the next added record would get; with records 1 to 11 it is 12,
                // and index - 11 reads record 1, automaticLogoutEnabled.
                int index = store.getNextRecordID();
                ByteArrayInputStream bis = new ByteArrayInputStream(store.getRecord(index - 11));
                DataInputStream dis = new DataInputStream(bis);
                // readBoolean reads one byte and yields true for any nonzero value.
                this.automaticLogoutEnabled = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 10));
                dis = new DataInputStream(bis);
                this.gotoEnabled = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 9));
                dis = new DataInputStream(bis);
                this.changeMasterPasswordEnabled = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 8));
                dis = new DataInputStream(bis);
                this.manageEntriesEnabled = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 7));
                dis = new DataInputStream(bis);
                this.updateCheckEnabled = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 6));
                dis = new DataInputStream(bis);
                this.importExportEnabled = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 5));
                dis = new DataInputStream(bis);
                this.statisticsEnabled = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 4));
                dis = new DataInputStream(bis);
                this.synchronizationEnabled = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 3));
                dis = new DataInputStream(bis);
                this.syncMode = dis.readUTF();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 2));
                dis = new DataInputStream(bis);
                this.host = dis.readUTF();
                dis.close();
                bis.close();
                // readUTF expects the two-byte length prefix that writeUTF produced; a record of
                // another shape makes it throw, and the catch below absorbs that.
                bis = new ByteArrayInputStream(store.getRecord(index - 1));
                dis = new DataInputStream(bis);
                this.language = dis.readUTF();
                bis.close();
                dis.close();
            }
            // Reached after either branch, leaving the store closed between calls; each setter
            // opens it again for its own write.
            store.closeRecordStore();
        } catch (Exception e) {
            // On failure the message and stack trace are printed, and getInstance still caches and
            // returns this object, with any field not yet assigned left at false or null.
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
    * get singleton instance of settings
    */
    public static Settings getInstance() {
        // The constructor's load or rebuild happens only on the first call; later calls return the
        // cached object without reading the store.
        if (Settings.instance == null)
            Settings.instance = new Settings();
        return Settings.instance;
    }
    
    /**
     * flag: automatic logout enabled?
     */
    public final boolean isAutomaticLogoutEnabled() {
        return automaticLogoutEnabled;
    }
    
    /**
     * Each setter changes the field first and then overwrites one record. If writing fails, the
     * field keeps the new value and the error propagates through rethrow.
     */
    public final void setAutomaticLogoutEnabled(boolean automaticLogoutEnabled) throws RecordStoreException, IOException {
        try {
            this.automaticLogoutEnabled = automaticLogoutEnabled;
            // createIfNecessary is true, so if the store is missing an empty one is created, and
            // the setRecord below then finds no record at the computed ID and throws
            // InvalidRecordIDException, which rethrow passes on.
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.automaticLogoutEnabled);
            byte[] data = bos.toByteArray();
            // Offset 11 from the next ID is the first record, the same one the constructor reads
            // with index - 11; setRecord replaces its bytes in place, so the count stays eleven
            // and the next constructor run keeps the store.
            store.setRecord(store.getNextRecordID() - 11, data, 0, data.length);
            dos.close();
            bos.close();
            // The store is opened and closed once per setter call; only the success path reaches
            // this close.
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: go-to enabled?
     */
    public final boolean isGotoEnabled() {
        return gotoEnabled;
    }
    
    public final void setGotoEnabled(boolean gotoEnabled) throws RecordStoreException, IOException {
        try {
            this.gotoEnabled = gotoEnabled;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.gotoEnabled);
            byte[] data = bos.toByteArray();
            // Offset 10 is the second record, gotoEnabled, matching the constructor's read of
            // index - 10.
            store.setRecord(store.getNextRecordID() - 10, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: change master password enabled?
     */
    public final boolean isChangeMasterPasswordEnabled() {
        return changeMasterPasswordEnabled;
    }
    
    public final void setChangeMasterPasswordEnabled(boolean changeMasterPasswordEnabled) throws RecordStoreException, IOException {
        try {
            this.changeMasterPasswordEnabled = changeMasterPasswordEnabled;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.changeMasterPasswordEnabled);
            byte[] data = bos.toByteArray();
            // Offset 9 is the third record, changeMasterPasswordEnabled, rewritten as a one-byte
            // boolean.
            store.setRecord(store.getNextRecordID() - 9, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: manage entries enabled?
     */
    public final boolean isManageEntriesEnabled() {
        return manageEntriesEnabled;
    }
    
    public final void setManageEntriesEnabled(boolean manageEntriesEnabled) throws RecordStoreException, IOException {
        try {
            this.manageEntriesEnabled = manageEntriesEnabled;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.manageEntriesEnabled);
            byte[] data = bos.toByteArray();
            // Offset 8 is the fourth record, manageEntriesEnabled.
            store.setRecord(store.getNextRecordID() - 8, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: check for updates enabled?
     */
    public final boolean isUpdateCheckEnabled() {
        return updateCheckEnabled;
    }
    
    public final void setUpdateCheckEnabled(boolean updateCheckEnabled) throws RecordStoreException, IOException {
        try {
            this.updateCheckEnabled = updateCheckEnabled;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.updateCheckEnabled);
            byte[] data = bos.toByteArray();
            // Offset 7 is the fifth record, updateCheckEnabled.
            store.setRecord(store.getNextRecordID() - 7, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: import/export enabled?
     */
    public final boolean isImportExportEnabled() {
        return importExportEnabled;
    }
    
    public final void setImportExportEnabled(boolean importExportEnabled) throws RecordStoreException, IOException {
        try {
            this.importExportEnabled = importExportEnabled;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.importExportEnabled);
            byte[] data = bos.toByteArray();
            // Offset 6 is the sixth record, importExportEnabled, the one flag that a rebuild sets
            // to false.
            store.setRecord(store.getNextRecordID() - 6, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: statistics enabled?
     */
    public final boolean isStatisticsEnabled() {
        return statisticsEnabled;
    }
    
    public final void setStatisticsEnabled(boolean statisticsEnabled) throws RecordStoreException, IOException {
        try {
            this.statisticsEnabled = statisticsEnabled;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.statisticsEnabled);
            byte[] data = bos.toByteArray();
            // Offset 5 is the seventh record, statisticsEnabled.
            store.setRecord(store.getNextRecordID() - 5, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: synchronization enabled?
     */
    public final boolean isSynchronizationEnabled() {
        return synchronizationEnabled;
    }
    
    public final void setSynchronizationEnabled(boolean synchronizationEnabled) throws RecordStoreException, IOException {
        try {
            this.synchronizationEnabled = synchronizationEnabled;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.synchronizationEnabled);
            byte[] data = bos.toByteArray();
            // Offset 4 is the eighth and last boolean record, synchronizationEnabled.
            store.setRecord(store.getNextRecordID() - 4, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * synchronization mode e.g. ServerSync
     */
    public final String getSyncMode() {
        // Returns the cached field without reading a record, so it reflects the last load or
        // setter call, even one whose write failed, or null if loading failed before this record.
        return syncMode;
    }
    
    public final void setSyncMode(String syncMode) throws RecordStoreException, IOException {
        try {
            this.syncMode = syncMode;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // writeUTF throws NullPointerException for a null syncMode and UTFDataFormatException
            // when the encoded form exceeds 65535 bytes; in either case the field has already been
            // assigned.
            dos.writeUTF(this.syncMode);
            byte[] data = bos.toByteArray();
            // Offset 3 is the ninth record, the first of the three string records.
            store.setRecord(store.getNextRecordID() - 3, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Host name or IP address of the desktop peer for DirectSync
     */
    public final String getHost() {
        return host;
    }
    
    public final void setHost(String host) throws RecordStoreException, IOException {
        try {
            this.host = host;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // The host is written exactly as given, with no check of its format; the same writeUTF
            // null and length rules apply as for syncMode.
            dos.writeUTF(this.host);
            byte[] data = bos.toByteArray();
            // Offset 2 is host.
            store.setRecord(store.getNextRecordID() - 2, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Language e.g. English
     */
    public final String getLanguage() {
        return language;
    }
    
    public final void setLanguage(String language) throws RecordStoreException, IOException {
        try {
            this.language = language;
            RecordStore store = RecordStore.openRecordStore("settings", true, RecordStore.AUTHMODE_PRIVATE, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeUTF(this.language);
            byte[] data = bos.toByteArray();
            // Offset 1 is the record just below the next ID, the eleventh and last, holding
            // language.
            store.setRecord(store.getNextRecordID() - 1, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so thrown leaves here with its original type,
        // even a checked one that callers do not declare; the RuntimeException return type only
        // lets callers write throw rethrow(...), and that throw is never reached.
        throw (T) thrown;
    }
}
