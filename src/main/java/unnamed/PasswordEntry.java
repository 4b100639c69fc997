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
		id = date;
		lastModified = date;
		accessCount = 0;
		deleted = false;
		recordId = -1;
	}
	
	public PasswordEntry(String title, String username, String password) {
		this.title = title;
		this.username = username;
		this.password = password;
		
		long date = System.currentTimeMillis();
		id = date;
		lastModified = date;
		accessCount = 0;
		deleted = false;
		recordId = -1;
		
	}
	
	public PasswordEntry(String title, String username, String password, 
			long id, long lastModified, long accessCount, boolean deleted, int recordId) {
		this.title = title;
		this.username = username;
		this.password = password;
	
		
		this.id = id;
		this.lastModified = lastModified;
		this.accessCount = accessCount;
		this.deleted = deleted;
		this.recordId = recordId;
	}
	
	public PasswordEntry(String username, String password, 
			long id, long lastModified, long accessCount, boolean deleted, int recordId) {
		this.title = new String("");
		this.username = username;
		this.password = password;
		
		this.id = id;
		this.lastModified = lastModified;
		this.accessCount = accessCount;
		this.deleted = deleted;
		this.recordId = recordId;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final void setUsername(String username) {
		this.username = username;
	}
	
	public final void setPassword(String password) {
		this.password = password;
	}
	
	public final String getTitle() {
		return (title.equals("")) ? new String(" ") : title;
	}
	
	public final String getUsername() {
		return username;
	}
	
	public final String getPassword() {
		return password;
	}

	public final boolean equals(Object o) {
		if ((o instanceof PasswordEntry) && ((PasswordEntry)o).id == this.id) {
			return true;
		}
		return false;
	}
}
