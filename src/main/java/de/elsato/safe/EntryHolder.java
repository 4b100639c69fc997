package de.elsato.safe;

import unnamed.PasswordEntry;

/**
 * One row of the entry list: a category name or an entry.
 */
public final class EntryHolder {
	private String name;
	private PasswordEntry entry;

	public EntryHolder(String name) {
		this.name = name;
	}

	public EntryHolder(PasswordEntry entry) {
		this.entry = entry;
	}

	public boolean hasEntry() {
		return this.entry != null;
	}

	public PasswordEntry getEntry() {
		return this.entry;
	}

	public boolean hasName() {
		return this.name != null;
	}

	public String getName() {
		return this.name;
	}
}
