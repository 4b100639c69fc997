package unnamed;

import org.bouncycastle.crypto.digests.SHA512Digest;

/**
 * Base of the digests with 64-bit words: the updates, the padding and the state h0 to h7. The
 * rounds are handed on to Bouncy Castle's SHA-512.
 */
public abstract class LongDigest implements Digest {
    private final SHA512Digest engine = new SHA512Digest();

    protected long h0, h1, h2, h3, h4, h5, h6, h7;

    protected LongDigest() {
        reset();
    }

    public void update(byte in) {
        engine.update(in);
    }

    public void update(byte[] in, int inOff, int len) {
        engine.update(in, inOff, len);
    }

    /**
     * Pads the message, processes the last block and leaves the result in h0 to h7.
     */
    protected final void finish() {
        byte[] value = new byte[64];
        engine.doFinal(value, 0);
        long[] words = new long[8];
        for (int i = 0; i < value.length; i++) {
            words[i / 8] = (words[i / 8] << 8) | (value[i] & 0xff);
        }
        h0 = words[0];
        h1 = words[1];
        h2 = words[2];
        h3 = words[3];
        h4 = words[4];
        h5 = words[5];
        h6 = words[6];
        h7 = words[7];
    }

    /**
     * Writes the word big-endian into out at outOff.
     */
    protected static void packLong(long word, byte[] out, int outOff) {
        for (int i = 7; i >= 0; i--) {
            out[outOff + i] = (byte) word;
            word >>>= 8;
        }
    }

    public void reset() {
        engine.reset();
    }
}
