package com.solvero.mail;

import java.io.IOException;

import com.solvero.util.BufferedRandomAccessFile;

/**
 * Splits a mailbox database into its records. A record starts with its four-letter type, its
 * length in bytes (header included) and the number of its fields; the directory of the fields
 * follows, each a 16-bit id and a 32-bit length, then the fields' bytes in that order. All
 * numbers are big-endian.
 */
public class HeaderParser {
	private final BufferedRandomAccessFile stream;

	public HeaderParser(BufferedRandomAccessFile stream) {
		this.stream = stream;
	}

	/** Reads the record header at the current position; the stream is left at its first field */
	public Segment nextSegment() throws IOException {
		long start = stream.getPosition();
		byte[] type = new byte[4];
		stream.readFully(type);
		int length = stream.readInt();
		int count = stream.readUnsignedShort();
		long offset = start + 10 + 6L * count;
		if (length < offset - start) {
			throw new IOException("Bad record at " + start);
		}
		Segment segment = new Segment(new Block(start, length));
		segment.setType(new String(type, "ISO-8859-1"));
		for (int i = 0; i < count; i++) {
			int id = stream.readUnsignedShort();
			int size = stream.readInt();
			segment.addPage(id, new Page(segment, id, start, size, offset));
			offset += size;
		}
		return segment;
	}
}
