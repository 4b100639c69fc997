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
     * Each setting is one record in the "settings" store, in this order: firstRun, soundOn,
     * vibrationOn, backlightOn, syncOnStart, debugMode, confirmExit, showHints, syncMode, account,
     * language. Records are found by counting back from the next record ID, so the constructor's
     * write and read order and every setter's offset must follow this order.
     */
    private boolean firstRun;
    
    private boolean soundOn;
    
    private boolean vibrationOn;
    
    private boolean backlightOn;
    
    private boolean syncOnStart;
    
    private boolean debugMode;
    
    private boolean confirmExit;
    
    private boolean showHints;
    
    /**
     * The three strings are stored with writeUTF, so they must not be null and must encode to at
     * most 65535 bytes.
     */
    private String language;
    
    private String account;
    
    private String syncMode;
    
    /** @supplierCardinality 1 
    * @clientCardinality 1*/
    private static Settings instance;
    
    /**
    * Singleton construktor for initialization
    */
    private Settings() {
        // Any exception is printed and swallowed. The fields then keep whatever was assigned
        // before the failure, which is false or null if nothing was read.
        try {
            
            // Initialize settings
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            // Exactly 11 records counts as a complete store. Any other count, including 0 on a
            // first start or a partly written store, is dropped and rebuilt with the defaults
            // below.
            if (store.getNumRecords() != 11) {
                // Deleting a record store that is still open throws, so it is closed first.
                store.closeRecordStore();
                RecordStore.deleteRecordStore("settings");
                // A newly created store numbers its records from 1. The 11 records added below get
                // IDs 1 to 11, and getNextRecordID() then returns 12.
                store = RecordStore.openRecordStore("settings", true, 0, true);
                this.firstRun = true;
                this.soundOn = true;
                this.vibrationOn = true;
                this.backlightOn = true;
                this.syncOnStart = true;
                this.debugMode = false;
                this.confirmExit = true;
                this.showHints = true;
                this.language = new String("English");
                this.account = new String("undefined");
                this.syncMode = new String("ServerSync");
                // Each value gets its own record and a fresh stream, so every record holds exactly
                // one boolean or one UTF string.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeBoolean(firstRun);
                byte[] data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(soundOn);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(vibrationOn);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(backlightOn);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(syncOnStart);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(debugMode);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(confirmExit);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeBoolean(showHints);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                // The strings are added as syncMode, account, language. This matches the read
                // order below and the setter offsets 3, 2 and 1.
                dos.writeUTF(syncMode);
                data = bos.toByteArray();
                store.addRecord(data, 0, data.length);
                dos.close();
                bos.close();
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                dos.writeUTF(account);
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
                // The IDs must be contiguous. With next ID 12, the first record is 12 - 11 = 1 and
                // the last is 12 - 1 = 11.
                int index = store.getNextRecordID();
                ByteArrayInputStream bis = new ByteArrayInputStream(store.getRecord(index - 11));
                DataInputStream dis = new DataInputStream(bis);
                this.firstRun = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 10));
                dis = new DataInputStream(bis);
                this.soundOn = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 9));
                dis = new DataInputStream(bis);
                this.vibrationOn = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 8));
                dis = new DataInputStream(bis);
                this.backlightOn = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 7));
                dis = new DataInputStream(bis);
                this.syncOnStart = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 6));
                dis = new DataInputStream(bis);
                this.debugMode = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 5));
                dis = new DataInputStream(bis);
                this.confirmExit = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 4));
                dis = new DataInputStream(bis);
                this.showHints = dis.readBoolean();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 3));
                dis = new DataInputStream(bis);
                this.syncMode = dis.readUTF();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 2));
                dis = new DataInputStream(bis);
                this.account = dis.readUTF();
                dis.close();
                bis.close();
                bis = new ByteArrayInputStream(store.getRecord(index - 1));
                dis = new DataInputStream(bis);
                this.language = dis.readUTF();
                bis.close();
                dis.close();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
    * get singleton instance of settings
    */
    public static Settings getInstance() {
        // The instance is built on the first call, which opens the store and either reads it or
        // rebuilds it.
        if (Settings.instance == null)
            Settings.instance = new Settings();
        return Settings.instance;
    }
    
    /**
     * flag: first run?
     */
    public final boolean getFirstRun() {
        return firstRun;
    }
    
    /**
     * Each setter changes the field first and then overwrites one record. If writing fails, the
     * field keeps the new value and the error propagates through rethrow.
     */
    public final void setFirstRun(boolean firstRun) throws RecordStoreException, IOException {
        try {
            this.firstRun = firstRun;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.firstRun);
            byte[] data = bos.toByteArray();
            // With records 1 to 11 the next ID is 12, so this overwrites record 1, the first one
            // written.
            store.setRecord(store.getNextRecordID() - 11, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: sound activation?
     */
    public final boolean getSoundOn() {
        return soundOn;
    }
    
    public final void setSoundOn(boolean soundOn) throws RecordStoreException, IOException {
        try {
            this.soundOn = soundOn;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.soundOn);
            byte[] data = bos.toByteArray();
            // Offset 10 is the second record.
            store.setRecord(store.getNextRecordID() - 10, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: vibration activation?
     */
    public final boolean getVibrationOn() {
        return vibrationOn;
    }
    
    public final void setVibrationOn(boolean vibrationOn) throws RecordStoreException, IOException {
        try {
            this.vibrationOn = vibrationOn;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.vibrationOn);
            byte[] data = bos.toByteArray();
            // Offset 9 is the third record.
            store.setRecord(store.getNextRecordID() - 9, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: background light activation?
     */
    public final boolean getBacklightOn() {
        return backlightOn;
    }
    
    public final void setBacklightOn(boolean backlightOn) throws RecordStoreException, IOException {
        try {
            this.backlightOn = backlightOn;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.backlightOn);
            byte[] data = bos.toByteArray();
            // Offset 8 is the fourth record.
            store.setRecord(store.getNextRecordID() - 8, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: synchronize on startup?
     */
    public final boolean getSyncOnStart() {
        return syncOnStart;
    }
    
    public final void setSyncOnStart(boolean syncOnStart) throws RecordStoreException, IOException {
        try {
            this.syncOnStart = syncOnStart;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.syncOnStart);
            byte[] data = bos.toByteArray();
            // Offset 7 is the fifth record.
            store.setRecord(store.getNextRecordID() - 7, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: Debug mode activation?
     */
    public final boolean getDebugMode() {
        return debugMode;
    }
    
    public final void setDebugMode(boolean debugMode) throws RecordStoreException, IOException {
        try {
            this.debugMode = debugMode;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.debugMode);
            byte[] data = bos.toByteArray();
            // Offset 6 is the sixth record.
            store.setRecord(store.getNextRecordID() - 6, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: confirm exit?
     */
    public final boolean getConfirmExit() {
        return confirmExit;
    }
    
    public final void setConfirmExit(boolean confirmExit) throws RecordStoreException, IOException {
        try {
            this.confirmExit = confirmExit;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.confirmExit);
            byte[] data = bos.toByteArray();
            // Offset 5 is the seventh record.
            store.setRecord(store.getNextRecordID() - 5, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * flag: show hints?
     */
    public final boolean getShowHints() {
        return showHints;
    }
    
    public final void setShowHints(boolean showHints) throws RecordStoreException, IOException {
        try {
            this.showHints = showHints;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeBoolean(this.showHints);
            byte[] data = bos.toByteArray();
            // Offset 4 is the eighth record, the last boolean.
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
        return syncMode;
    }
    
    /**
     * writeUTF throws on null after the field has already been set to null.
     */
    public final void setSyncMode(String syncMode) throws RecordStoreException, IOException {
        try {
            this.syncMode = syncMode;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeUTF(this.syncMode);
            byte[] data = bos.toByteArray();
            // Offset 3 is syncMode, the first string written by the constructor.
            store.setRecord(store.getNextRecordID() - 3, data, 0, data.length);
            dos.close();
            bos.close();
            store.closeRecordStore();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Account name
     */
    public final String getAccount() {
        return account;
    }
    
    public final void setAccount(String account) throws RecordStoreException, IOException {
        try {
            this.account = account;
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeUTF(this.account);
            byte[] data = bos.toByteArray();
            // Offset 2 is account.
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
            RecordStore store = RecordStore.openRecordStore("settings", true, 0, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeUTF(this.language);
            byte[] data = bos.toByteArray();
            // Offset 1 is language, the last record.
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
        // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
