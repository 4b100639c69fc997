/*
 * Keeps one key string and a validity flag, persisted in record store "key2" as two records: the
 * boolean flag first, then the key as a UTF string. getInstance lazily builds the single instance.
 * Its constructor loads both values, or rebuilds the store with the built-in default key marked
 * invalid when the store does not hold exactly two records. validateKey checks a candidate key's
 * structure; on success it overwrites both records and sets the flag. isValid reports the flag.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class MasterKeyStore {
    /**
     * In-memory copy of the first record; it stays false until validateKey accepts a key.
     */
    private boolean valid;
    private String key;
    private int counter = 0;
    private static MasterKeyStore instance;

    /**
     * Loads the stored key state, or recreates the record store with the default key.
     */
    private MasterKeyStore() {
        // Any failure here is only printed. If it happens before assignment, valid stays false and
        // key stays null.
        try {
            int numRecords;
            int nextRecordID;
            DataInputStream dis;
            ByteArrayInputStream bais;
            RecordStore rs = RecordStore.openRecordStore("key2", true, 0, true);
            // The two records are addressed as the two IDs just below getNextRecordID, meaning the
            // last two records added.
            if ((numRecords = rs.getNumRecords()) == 2) {
                nextRecordID = rs.getNextRecordID();
                bais = new ByteArrayInputStream(rs.getRecord(nextRecordID - 2));
                dis = new DataInputStream(bais);
                this.valid = dis.readBoolean();
                bais = new ByteArrayInputStream(rs.getRecord(nextRecordID - 1));
                dis = new DataInputStream(bais);
                this.key = dis.readUTF();
                dis.close();
                bais.close();
            } else {
                // Any other record count means the layout is unknown, so the store is deleted and
                // rebuilt. The order of the addRecord calls makes the flag the first record and
                // the key the second.
                rs.closeRecordStore();
                RecordStore.deleteRecordStore("key2");
                rs = RecordStore.openRecordStore("key2", true, 0, true);
                this.valid = false;
                this.key = new String("6e317d1754106814646430");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeBoolean(valid);
                byte[] data = baos.toByteArray();
                rs.addRecord(data, 0, data.length);
                baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                dos.writeUTF(key);
                data = baos.toByteArray();
                rs.addRecord(data, 0, data.length);
                dos.close();
                baos.close();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the key against the expected pattern and stores it if it is valid.
     */
    public final boolean validateKey(String key) {
        // Only 22-character keys are examined; any other length is rejected without touching
        // state.
        if (key.length() == 22) {
            byte[] value1 = null;
            byte[] xorkey = null;
            byte[] value;
            try {
                value = (new String("Knox_Ver2")).getBytes("utf-8");
                // The last two decoded bytes serve as a checksum.
                value1 = Hex.decode(key.getBytes("utf-8"));
                xorkey = new byte[value.length];
                byte[] checksum = new byte[2];
                System.arraycopy(value1, value1.length - 2, checksum, 0, 2);
                // Each of the nine bytes of "Knox_Ver2" is XORed with the decoded byte at the same
                // position and then with a checksum byte: byte 0 for even i, byte 1 for odd i.
                // This needs at least nine decoded bytes.
                for (int i = 0; i < value.length; i++) {
                    xorkey[i] = (byte) ((value1[i] ^ value[i]) ^ checksum[i % 2]);
                }
                String testkey = new String(xorkey, "utf-8");

                // A key is accepted only if the unmasked text starts with "A", ends with "V2" and
                // has '_' as its fourth character.
                if (testkey.startsWith("A") && testkey.endsWith("V2") && testkey.charAt(3) == '_') {
                    valid = true;
                    this.key = key;
                    RecordStore rs;

                    // The flag and key records are overwritten in place, using the same
                    // last-two-ID layout that the constructor creates.
                    rs = RecordStore.openRecordStore("key2", true, 0, true);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeBoolean(valid);
                    byte[] data = baos.toByteArray();
                    rs.setRecord(rs.getNextRecordID() - 2, data, 0, data.length);
                    baos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(baos);
                    dos.writeUTF(this.key);
                    data = baos.toByteArray();
                    rs.setRecord(rs.getNextRecordID() - 1, data, 0, data.length);
                    dos.close();
                    baos.close();
                    rs.closeRecordStore();
                    return true;
                } else {
                    return false;
                }
            } catch (Throwable t) {
                // Checked exceptions from encoding or the record store leave through sneakyThrow
                // without being declared. By then, valid and key may already have been changed.
                throw sneakyThrow(t);
            }
        } else {
            return false;
        }
    }

    /**
     * The instance is created on the first call; later calls return the same object and never
     * reload the store.
     */
    public static MasterKeyStore getInstance() {
        if (instance == null) {
            instance = new MasterKeyStore();
        }

        return instance;
    }

    public final boolean isValid() {
        return valid;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates while the
        // compiler sees no checked exception; the return type lets callers write throw.
        throw (T) thrown;
    }
}
