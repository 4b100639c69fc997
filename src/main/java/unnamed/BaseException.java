package unnamed;

/**
 * Base of the exceptions raised by the ciphers.
 */
public class BaseException extends RuntimeException {

    public BaseException() {
    }

    public BaseException(String message) {
        super(message);
    }
}
