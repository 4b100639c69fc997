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
     * returns the block size: the number of bytes one call to processBlock takes and produces.
     */
    int getBlockSize( );

    /*
     * processes one block from in at inOff into out at outOff.
     */
    int processBlock(  byte[] in,
                          int    inOff,
                            byte[] out,
                          int    outOff );
    /*
     * reset after init() call.
     */
    void reset( );
}
