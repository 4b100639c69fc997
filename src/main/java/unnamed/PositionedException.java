package unnamed;

public final class PositionedException extends Exception {

    private Throwable cause;

    public PositionedException(String message, StreamPosition position, Throwable cause) {
        // Only the non-null parts are joined. For example, message "Bad tag", offset 12 and no
        // cause give "Bad tag (position:12) ", with a trailing space.
        super(
            (message == null ? "" : message + " ") +
            (position == null ? "" : "(position:" + position.getOffset() + ") ") +
            (cause == null ? "" : "caused by: " + cause));
        this.cause = cause;
    }

    public final void printStackTrace() {
        if (cause == null) {
            super.printStackTrace();
        } else {
            // Holding the System.err lock keeps both outputs together for other writers that lock
            // it too. Only the cause's trace is printed, not this exception's.
            synchronized (System.err) {
                System.err.println(super.getMessage() + "; nested exception is:");
                cause.printStackTrace();
            }
        }
    }
}
