/*
 * Holds one password entry's category, title and content, along with the timestamps, removed flag
 * and record id it sets on its BaseRecord parent. New entries get the current time as both created
 * and last-modified, zero as last-synchronized and -1 as record id, while the longer constructors
 * restore stored values. toRecord copies everything into a SafeElement, and equality rests on the
 * creation time alone.
 */
package unnamed;

public final class PasswordEntry extends BaseRecord {
	private String category;
	private String title;
	private String content;
	
	public PasswordEntry() {
		category = new String("");
		title = new String();
		content = new String();
		
		long date = System.currentTimeMillis();
		created = date;
		lastModified = date;
		lastSynchronized = 0;
		removed = false;
		// -1 is never a valid RMS record id, since record ids start at 1.
		recordId = -1;
	}
	
	public PasswordEntry(String category, String title, String content) {
		this.category = category;
		this.title = title;
		this.content = content;
		
		long date = System.currentTimeMillis();
		created = date;
		lastModified = date;
		lastSynchronized = 0;
		removed = false;
		recordId = -1;
		
	}
	
	public PasswordEntry(String category, String title, String content, 
			long created, long lastModified, long lastSynchronized, boolean removed, int recordId) {
		this.category = category;
		this.title = title;
		this.content = content;
	
		
		this.created = created;
		this.lastModified = lastModified;
		this.lastSynchronized = lastSynchronized;
		this.removed = removed;
		this.recordId = recordId;
	}
	
	public PasswordEntry(String title, String content, 
			long created, long lastModified, long lastSynchronized, boolean removed, int recordId) {
		this.category = new String("");
		this.title = title;
		this.content = content;
		
		this.created = created;
		this.lastModified = lastModified;
		this.lastSynchronized = lastSynchronized;
		this.removed = removed;
		this.recordId = recordId;
	}
	
	public final void setCategory(String category) {
		this.category = category;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final void setContent(String content) {
		this.content = content;
	}
	
	public final String getCategory() {
		// An empty category reads back as a single space, while toRecord still passes the raw
		// empty string.
		return (category.equals("")) ? new String(" ") : category;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getContent() {
		return content;
	}

	/**
	 * Returns the record of this entry with the same texts and times.
	 */
	public final SafeElement toRecord() {
		return new SafeElement(category, title, content, created, lastModified, lastSynchronized, removed, recordId);
	}

	public final boolean equals(Object o) {
		// Two entries created in the same millisecond count as equal, whatever their texts.
		if ((o instanceof PasswordEntry) && ((PasswordEntry)o).created == this.created) {
			return true;
		}
		return false;
	}
}
