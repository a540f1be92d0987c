package com.solvero.util;

import java.io.File;
import java.io.IOException;

/**
 * A big-endian record file of the per-message store, with the field readers of its tag scheme.
 */
public class DataFile extends BufferedRandomAccessFile {
	public DataFile(File file, String mode) throws IOException {
		super(file, mode);
	}

	/** @return an unsigned 16-bit value */
	public int readWord() throws IOException {
		return readUnsignedShort();
	}

	/** @return a 32-bit value */
	public int readDword() throws IOException {
		return readInt();
	}

	/** @return UTF-16 text of this many bytes */
	public String readText(int length) throws IOException {
		return readChars(length);
	}

	/** @return an unsigned 32-bit time in seconds since 1904-01-01 */
	public long readTimestamp() throws IOException {
		return readUnsignedInt();
	}

	public int readFlagByte() throws IOException {
		return readUnsignedByte();
	}

	/** @return text of this many bytes in the charset */
	public String readEncoded(int length, String charset) throws IOException {
		return readString(length, charset);
	}
}
