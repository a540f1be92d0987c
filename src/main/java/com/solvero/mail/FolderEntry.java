package com.solvero.mail;

/**
 * A folder record of a mailbox database.
 */
public class FolderEntry extends MetaEntry {
	public FolderEntry(int id, int parentId, String name) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	/** @return the id of the parent folder, 0 at the top */
	public int getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
