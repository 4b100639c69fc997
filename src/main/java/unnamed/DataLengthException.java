package unnamed;

/**
 * Thrown when a buffer is too short for the data, or the data does not end on a block.
 */
public final class DataLengthException extends BaseException {

    public DataLengthException(String message) {
        super(message);
    }
}
