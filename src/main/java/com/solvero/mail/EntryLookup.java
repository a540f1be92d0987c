package com.solvero.mail;

import java.util.HashMap;

import com.solvero.es.Counter;
import com.solvero.es.FileNode;

/**
 * The format of one message record file of a store, whose folders are looked up by id.
 */
public class EntryLookup extends Counter {
	private final HashMap<Integer, MetaEntry> folders;

	/** @param folders folder records by id */
	public EntryLookup(HashMap<Integer, MetaEntry> folders) {
		this.folders = folders;
	}

	@Override
	public BaseReader createReader(FileNode node) {
		return new MsgParser(node, folders);
	}
}
