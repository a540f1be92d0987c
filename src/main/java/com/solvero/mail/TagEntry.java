package com.solvero.mail;

/**
 * Where a tag's data lies in a record: its file offset and length in bytes.
 */
public class TagEntry {
	public final long offset;
	public int length;

	public TagEntry(long offset, int length) {
		this.offset = offset;
		this.length = length;
	}
}
