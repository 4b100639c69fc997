package unnamed;

public final class SyncException extends BaseException {

    public SyncException() {
    }

    public SyncException(String message) {
        super(message);
    }
}
