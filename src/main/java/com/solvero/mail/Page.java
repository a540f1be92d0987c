package com.solvero.mail;

/**
 * One index page of a store: its number, the offset of the index it belongs to, its entry count
 * and the offset of its first entry.
 */
public class Page {
	public final int index;
	public final long base;
	public final int count;
	public final long offset;

	public Page(Object owner, int index, long base, int count, long offset) {
		this.index = index;
		this.base = base;
		this.count = count;
		this.offset = offset;
	}

	@Override
	public String toString() {
		return "page " + index + ": " + count + " entries at " + offset;
	}
}
