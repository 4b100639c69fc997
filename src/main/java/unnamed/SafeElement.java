/*
 * Holds one entry: category, title and content text, plus creation, modification and
 * synchronization times, the removal flag and the record id kept by BaseRecord. One constructor
 * covers a loaded record with its id, another a parsed element with id -1, and the no-argument one
 * a fresh empty entry.
 */
package unnamed;

public final class SafeElement extends BaseRecord {
    private String category;
    private String title;
    private String content;

    public SafeElement(String category, String title, String content, long created, long lastModified, long lastSynchronized, boolean removed, int recordId) {
        this.category = category;
        this.title = title;
        this.content = content;
        this.created = created;
        this.lastModified = lastModified;
        this.lastSynchronized = lastSynchronized;
        this.removed = removed;
        this.recordId = recordId;
    }

    public SafeElement(String category, String title, String content, long created, long lastModified, long lastSynchronized, boolean removed) {
        this.category = category;
        this.title = title;
        this.content = content;
        this.created = created;
        this.lastModified = lastModified;
        this.lastSynchronized = lastSynchronized;
        this.removed = removed;
        this.recordId = -1;
    }

    /**
     * A fresh entry has lastSynchronized 0 and equal created and lastModified times; SyncTask
     * treats such an entry as never synchronized once lastModified is positive.
     */
    public SafeElement() {
        category = new String("");
        title = new String();
        content = new String();
        long now = System.currentTimeMillis();
        this.created = now;
        this.lastModified = now;
        this.lastSynchronized = 0;
        this.removed = false;
        this.recordId = -1;
    }

    public final String getCategory() {
        return category;
    }

    public final String getContent() {
        return content;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Identity rests on the creation timestamp alone: two elements with different text but the
     * same created time compare equal.
     */
    public final boolean equals(Object o) {
        if (o instanceof SafeElement) {
            if (((SafeElement) o).created == this.created) {
                return true;
            }
        }
        return false;
    }
}
