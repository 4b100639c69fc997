package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer that grows as bytes are written to it.
 */
public final class ByteAccumulator extends ByteArrayOutputStream {

    /**
     * Copies the bytes written so far into out, starting at outOff.
     */
    public final void copyTo(byte[] out, int outOff) {
        System.arraycopy(buf, 0, out, outOff, count);
    }
}
