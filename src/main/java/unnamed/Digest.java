package unnamed;

/**
 * The interface that a message digest conforms to.
 */
public interface Digest {
    int getDigestSize();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    /**
     * Closes the digest and writes the value into out; the digest is reset afterwards.
     */
    int doFinal(byte[] out, int outOff);

    void reset();
}
