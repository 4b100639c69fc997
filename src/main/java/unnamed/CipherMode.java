package unnamed;

/**
 * Cipher block chaining around a block cipher, starting from a zero vector. Decryption may
 * write over its input.
 */
public final class CipherMode implements Cipher {
    private Cipher cipher;
    private byte[] chain;
    private byte[] next;
    private boolean forEncryption;

    public CipherMode(Cipher cipher) {
        this.cipher = cipher;
        this.chain = new byte[cipher.getBlockSize()];
        this.next = new byte[chain.length];
    }

    public final void init(boolean forEncryption, CipherParameters params) {
        this.forEncryption = forEncryption;
        cipher.init(forEncryption, params);
        reset();
    }

    public final int getBlockSize() {
        return chain.length;
    }

    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        int length;
        if (forEncryption) {
            for (int i = 0; i < chain.length; i++) {
                chain[i] ^= in[inOff + i];
            }
            length = cipher.processBlock(chain, 0, out, outOff);
            System.arraycopy(out, outOff, chain, 0, chain.length);
        } else {
            // the ciphertext block is kept first, as out may be the same array as in
            System.arraycopy(in, inOff, next, 0, next.length);
            length = cipher.processBlock(in, inOff, out, outOff);
            for (int i = 0; i < chain.length; i++) {
                out[outOff + i] ^= chain[i];
            }
            byte[] previous = chain;
            chain = next;
            next = previous;
        }
        return length;
    }

    public final void reset() {
        for (int i = 0; i < chain.length; i++) {
            chain[i] = 0;
        }
        cipher.reset();
    }
}
