package unnamed;

/**
 * What every stored record holds beside its three texts: the created time, which identifies
 * the record, the times of the last modification and the last synchronization (0 until then),
 * the removed flag (deleted on the phone, not yet synchronized) and the record id.
 */
public abstract class BaseRecord {
    protected long created;
    protected long lastModified;
    protected long lastSynchronized;
    protected boolean removed;
    protected int recordId;

    public final long getCreated() {
        return created;
    }

    public final long getLastModified() {
        return lastModified;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final long getLastSynchronized() {
        return lastSynchronized;
    }

    public final void setLastSynchronized(long lastSynchronized) {
        this.lastSynchronized = lastSynchronized;
    }

    public final boolean isRemoved() {
        return removed;
    }

    public final void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public final int getRecordId() {
        return recordId;
    }
}
