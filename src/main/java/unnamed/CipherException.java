/*
 * Unchecked error that BufferedCipher.doFinal declares, created with or without a message.
 */
package unnamed;

public final class CipherException extends BaseException {

    public CipherException() {
    }

    public CipherException(String message) {
        super(message);
    }
}
