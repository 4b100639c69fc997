package unnamed;

/**
 * The interface that a cipher conforms to.
 */
public interface Cipher {
    /**
     * Initialise the cipher.
     *
     * @param forEncryption if true the cipher is initialised for  encryption,
     *                      if false for decryption.
     * @param params        the key and other data required by the cipher.
     */
    void init(   boolean    forEncryption,
                 CipherParameters params );

    /*
     * returns the number of output bytes produced by one call to processBytes.
     */
    int getOutputSize( );

    /*
     * process bytes starting at the current position. pos added to input/output positions
     */
    int processBytes(  byte[] in,
                          int    inOff,
                            byte[] out,
                          int    outOff );
    /*
     * reset after init() call.
     */
    void reset( );
}
