package unnamed;

/**
 * Thrown when decrypted data does not end with valid padding.
 */
public final class InvalidCipherTextException extends BaseException {

    public InvalidCipherTextException(String message) {
        super(message);
    }
}
