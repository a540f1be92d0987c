/*
 * Reads a field by asking the segment for its offset and byte count, seeking the shared stream
 * there and reading exactly that many bytes; the typed getters decode those bytes.
 */
package com.solvero.mail;

import java.io.IOException;

import com.solvero.util.BufferedRandomAccessFile;

/**
 * Reads the numbered fields of a mailbox database record: numbers big-endian, text UTF-8.
 */
public class FieldReader {
	private final Segment segment;
	private final BufferedRandomAccessFile stream;

	public FieldReader(Segment segment, BufferedRandomAccessFile stream) {
		this.segment = segment;
		this.stream = stream;
	}

	public byte[] getBytes(int id) throws DataException, IOException {
		Page page = segment.getPage(id);
		byte[] data = new byte[page.count];
		stream.seek(page.offset);
		stream.readFully(data);
		return data;
	}

	public int getInt(int id) throws DataException, IOException {
		byte[] data = getBytes(id);
		// Only the first four bytes count, big-endian: bytes 00 00 01 02 give 258, and a shorter
		// field throws ArrayIndexOutOfBoundsException.
		return (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | data[3] & 0xFF;
	}

	public short getShort(int id) throws DataException, IOException {
		byte[] data = getBytes(id);
		return (short) ((data[0] & 0xFF) << 8 | data[1] & 0xFF);
	}

	public String getString(int id) throws DataException, IOException {
		return new String(getBytes(id), "UTF-8");
	}
}
