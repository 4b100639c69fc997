package unnamed;

public final class PasswordEntry extends BaseRecord {
	private String title;
	private String username;
	private String password;
	
	public PasswordEntry() {
		title = new String("");
		username = new String();
		password = new String();
		
		long date = System.currentTimeMillis();
		created = date;
		lastModified = date;
		lastSynchronized = 0;
		removed = false;
		recordId = -1;
	}
	
	public PasswordEntry(String title, String username, String password) {
		this.title = title;
		this.username = username;
		this.password = password;
		
		long date = System.currentTimeMillis();
		created = date;
		lastModified = date;
		lastSynchronized = 0;
		removed = false;
		recordId = -1;
		
	}
	
	public PasswordEntry(String title, String username, String password, 
			long id, long lastModified, long accessCount, boolean deleted, int recordId) {
		this.title = title;
		this.username = username;
		this.password = password;
	
		
		this.created = id;
		this.lastModified = lastModified;
		this.lastSynchronized = accessCount;
		this.removed = deleted;
		this.recordId = recordId;
	}
	
	public PasswordEntry(String username, String password, 
			long id, long lastModified, long accessCount, boolean deleted, int recordId) {
		this.title = new String("");
		this.username = username;
		this.password = password;
		
		this.created = id;
		this.lastModified = lastModified;
		this.lastSynchronized = accessCount;
		this.removed = deleted;
		this.recordId = recordId;
	}
	
	public final void setCategory(String title) {
		this.title = title;
	}
	
	public final void setTitle(String username) {
		this.username = username;
	}
	
	public final void setContent(String password) {
		this.password = password;
	}
	
	public final String getCategory() {
		return (title.equals("")) ? new String(" ") : title;
	}
	
	public final String getTitle() {
		return username;
	}
	
	public final String getContent() {
		return password;
	}

	/**
	 * Returns the record of this entry with the same texts and times.
	 */
	public final SafeElement toRecord() {
		return new SafeElement(title, username, password, created, lastModified, lastSynchronized, removed, recordId);
	}

	public final boolean equals(Object o) {
		if ((o instanceof PasswordEntry) && ((PasswordEntry)o).created == this.created) {
			return true;
		}
		return false;
	}
}
