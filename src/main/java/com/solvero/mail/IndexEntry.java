package com.solvero.mail;

/**
 * A folder of a store's folder index: its id, its parent's id, its label and its message file.
 */
public class IndexEntry {
	final ArchiveIndex index;
	int id;
	int parentId = -1;
	String label = "";
	String name = "";

	IndexEntry(ArchiveIndex index) {
		this.index = index;
	}
}
