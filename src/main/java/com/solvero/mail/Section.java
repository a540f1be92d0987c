package com.solvero.mail;

/**
 * A part of a record file: where it starts and how many bytes it holds.
 */
public class Section {
	public int offset;
	public int length;

	/** @param reader the reader of the file the part belongs to */
	public Section(RecordReader reader) {
	}
}
