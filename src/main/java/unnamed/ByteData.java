/*
 * Keeps a private copy of the given bytes as cipher parameters; getData returns that internal
 * array itself, so callers share it.
 */
package unnamed;

public final class ByteData implements CipherParameters {
    private byte[] data;

    public ByteData(byte[] data) {
        this(data, 0, data.length);
    }

    private ByteData(byte[] data, int off, int len) {
        this.data = new byte[len];
        System.arraycopy(data, 0, this.data, 0, len);
    }

    public final byte[] getData() {
        return data;
    }
}
