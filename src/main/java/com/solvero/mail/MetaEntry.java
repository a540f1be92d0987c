package com.solvero.mail;

/**
 * A folder record of a store: its id, its parent's id, name, record type and entry id.
 */
public class MetaEntry {
	public int id;
	public int parentId;
	public String name;
	public String type;
	public int entryId;
}
