package unnamed;

/**
 * A cipher that buffers its input until a whole block of the underlying cipher is available.
 */
public abstract class BufferedCipher {
    protected Cipher cipher;
    protected byte[] buffer;
    protected int bufferOffset;
    protected boolean forEncryption;

    public abstract void init(boolean forEncryption, CipherParameters params);

    /**
     * Returns the size of the output buffer needed for len more input bytes and doFinal.
     */
    public abstract int getOutputSize(int len);

    public abstract int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff);

    public abstract int doFinal(byte[] out, int outOff) throws CipherException;

    public final int getBlockSize() {
        return cipher.getBlockSize();
    }

    /**
     * Clears the buffer and resets the underlying cipher.
     */
    public void reset() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        bufferOffset = 0;
        cipher.reset();
    }
}
