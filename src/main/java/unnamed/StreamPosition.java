package unnamed;

/**
 * Where in a parsed stream something happened.
 */
public final class StreamPosition {
    private int line;
    private int column;

    public StreamPosition(int line, int column) {
        this.line = line;
        this.column = column;
    }

    /**
     * Returns the position as line:column.
     */
    public final String getOffset() {
        return line + ":" + column;
    }
}
