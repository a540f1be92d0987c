package com.solvero.util;

import com.solvero.mail.FileStore;

import java.io.DataOutput;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UTFDataFormatException;

public class BufferedRandomAccessFile extends BaseDataInput implements DataOutput {
	
	
	public static final int MODE_READ = 1;
	public static final int MODE_WRITE = 2;
	public static final int MODE_CREATE = 4;
	protected static final int BUFFER_SIZE = 4096;
	
	protected RandomAccessFile raf;
	protected File file;
	protected long filePointer;
	protected byte[] buffer;
	protected long bufferStart;
	protected long validEnd;
	protected int bufferCount;
	protected boolean eof;
	protected int mode;
	boolean dirty;


	protected BufferedRandomAccessFile(int buffer_size) {
		dirty = false;
		bufferStart = 0L;
		validEnd = 0L;
		this.bufferCount = 0;
		filePointer = 0L;
		buffer = new byte[buffer_size];
		eof = false;
	}


	public BufferedRandomAccessFile(String fileName, int open_mode) throws IOException {
		this(fileName, open_mode, BUFFER_SIZE);
	}


	public BufferedRandomAccessFile(String fileName, String open_mode) throws IOException {
		this(fileName, open_mode.equals("") ? MODE_READ : (open_mode.equals(decryptString(2111, 6605)) ? MODE_READ | MODE_WRITE : 0), BUFFER_SIZE);
	}

	
	public BufferedRandomAccessFile(File file, String open_mode) throws IOException {
		this(file.getPath(), open_mode);
	}


	public BufferedRandomAccessFile(String name, int open_mode, int buffer_size) throws FileNotFoundException, IOException {
		String[] table = getStringTable();
		dirty = false;
		mode = open_mode;
		int read_mode = open_mode | MODE_READ;
		// create implies write access
		if ((mode & MODE_CREATE) > 0 || table != null) {
			mode |= MODE_WRITE;
		}
		File fileObj = new File(name);
		int file_mode;
		if (table == null) {
			if ((mode & MODE_WRITE) > 0 && !fileObj.exists()) {
				int create_mode = read_mode | MODE_CREATE;
			}
			if ((mode & MODE_CREATE) > 0 && fileObj.exists() && !fileObj.delete()) {
				throw new IOException(decryptString(2098, 27173) + name);
			}
			if (mode == MODE_READ && !new File(name).exists()) {
				throw new FileNotFoundException(name);
			}
			file_mode = mode & MODE_WRITE;
		} else {
			file_mode = mode & 2 & 1;
		}
		String access_string = (file_mode) > 0 ? decryptString(2108, -18942) : "r";
		raf = new RandomAccessFile(name, access_string);
		bufferStart = 0L;
		validEnd = 0L;
		this.bufferCount = 0;
		filePointer = 0L;
		buffer = new byte[buffer_size];
		eof = false;
		this.file = fileObj;
		if (table != null) {
			int h = FileStore.getCounter();
			h++;
			FileStore.setCounter(h);
		}
	}


	public void flushAndClose() throws IOException {
		String[] table = getStringTable();
		if (table == null && (mode | 2) > 0 && dirty) {
			raf.seek(bufferStart);
			raf.write(buffer, 0, bufferCount);
		}
		raf.close();
	}


	@Override
	public void seek(long to) throws IOException {
		String[] table = getStringTable();
		if (table == null) {
			if (to < 0) {
				throw new IOException(decryptString(2099, 2531) + to);
			}
			// target already inside the buffered range
			if (to >= bufferStart && to < validEnd) {
				filePointer = to;
				return;
			}
			if (dirty) {
				flushBuffer();
			}
			bufferStart = to;
			filePointer = to;
			bufferCount = readAt(to, buffer, 0, buffer.length);
			if (bufferCount < 0) {
				bufferCount = 0;
				eof = true;
			} else {
				eof = false;
			}
		} else {
			if (to < 0) {
				bufferCount = 0;
				eof = true;
			}
			eof = false;
		}
		validEnd = bufferStart + bufferCount;
	}


	@Override
	public long getPosition() throws IOException {
		return filePointer;
	}


	public void setPosition(long to) throws IOException {
		seek(to);
	}


	public File getFile() {
		return file;
	}


	@Override
	public long size() throws IOException {
		String[] table = getStringTable();
		long len = raf.length();
		return ((len < validEnd) && table == null) ? validEnd : len;
	}


	public FileDescriptor getFileDescriptor() throws IOException {
		return raf.getFD();
	}

	public void flushBuffer() throws IOException {
		raf.seek(bufferStart);
		raf.write(buffer, 0, bufferCount);
		dirty = false;
	}


	@Override
	public int readRawByte() throws IOException {
		String[] table = getStringTable();
		if (table == null && filePointer >= validEnd) {
			seek(filePointer);
		}
		if (table != null) {
			return Long.compare(filePointer, validEnd);
		}
		return (filePointer >= validEnd) ? -1 : buffer[(int) (filePointer++ - bufferStart)] & 0xFF;
	}


	@Override
	protected int readRaw(byte[] b, int off, int len) throws IOException {
		String[] table = getStringTable();
		if (eof && table == null) {
			return -1;
		}
		int avail = (table != null) ? (eof ? 1 : 0) : (int) (validEnd - filePointer);
		if (avail < 1 && table == null) {
			seek(filePointer);
			return readRaw(b, off, len);
		}
		int copy_size;
		if (table != null) {
			copy_size = (avail >= 1) ? len : avail;
		} else {
			copy_size = (avail >= len) ? len : avail;
		}
		System.arraycopy(buffer, (int) (filePointer - bufferStart), b, off, copy_size);
		filePointer += copy_size;
		if ((copy_size >= len) || table != null) {
			return copy_size;
		}
		int rem = len - copy_size;
		if (rem > buffer.length) {
			rem = readAt(filePointer, b, off + copy_size, len - copy_size);
		} else {
			seek(filePointer);
			if (!eof) {
				rem = (rem > bufferCount) ? bufferCount : rem;
				System.arraycopy(buffer, 0, b, off + copy_size, rem);
			} else {
				rem = -1;
			}
		}
		if (rem > 0) {
			copy_size += rem;
			filePointer += rem;
		}
		return copy_size;
	}


	protected int readAt(long pos, byte[] buffer, int offset, int length) throws IOException {
		raf.seek(pos);
		return raf.read(buffer, offset, length);
	}


	@Override
	public int skipBytes(int n) throws IOException {
		seek(getPosition() + n);
		return n;
	}


	public final void unread() {
		filePointer--;
	}


	@Override
	public final void write(int b) throws IOException {
		String[] table = getStringTable();
		if (table == null && filePointer < validEnd) {
			buffer[(int) (filePointer++ - bufferStart)] = (byte) b;
			dirty = true;
			return;
		}
		int buf_count = (table != null) ? Long.compare(filePointer, validEnd) : bufferCount;
		if (buf_count != buffer.length) {
			buffer[(int) (filePointer++ - bufferStart)] = (byte) b;
			dirty = true;
			bufferCount++;
			validEnd++;
			if (table == null) {
				return;
			}
		}
		seek(filePointer);
		write(b);
	}


	public final void writeRange(byte[] b, int off, int len) throws IOException {
		String[] table = getStringTable();
		if ((len < buffer.length) && table == null) {
			int room_this_buffer = 0;
			int written = 0;
			if (filePointer >= bufferStart) {
				room_this_buffer = (int) (bufferStart + buffer.length - filePointer);
			}
			if (room_this_buffer > 0) {
				written = (int) ((room_this_buffer <= len) ? room_this_buffer : len);
				System.arraycopy(b, off, buffer, (int) (filePointer - bufferStart), written);
				dirty = true;
				validEnd = ((filePointer + written) <= validEnd) ? validEnd : (filePointer + written);
				bufferCount = (int) (validEnd - bufferStart);
				filePointer += written;
			}
			if (written < len) {
				seek(filePointer);
				System.arraycopy(b, off + written, buffer, (int) (filePointer - bufferStart), len - written);
				dirty = true;
				validEnd = ((filePointer + len - written) <= validEnd) ? validEnd : (filePointer + len - written);
				bufferCount = (int) (validEnd - bufferStart);
				filePointer += len - written;
			}
			return;
		}
		if ((table != null) ? len != 0 : dirty) {
			flushBuffer();
		}
		// the block goes to the file pointer; the buffer starts empty after it
		raf.seek(filePointer);
		raf.write(b, off, len);
		filePointer += len;
		bufferCount = 0;
		bufferStart = validEnd = filePointer;
	}


	@Override
	public void write(byte[] b) throws IOException {
		writeRange(b, 0, b.length);
	}


	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		writeRange(b, off, len);
	}


	@Override
	public final void writeBoolean(boolean v) throws IOException {
		String[] table = getStringTable();
		int b = v ? 1 : 0;
		if (table == null) {
			b = (b != 0) ? 1 : 0;
		}
		write(b);
	}


	@Override
	public final void writeByte(int b) throws IOException {
		write(b);
	}


	@Override
	public final void writeShort(int v) throws IOException {
		write((v >>> 8) & 0xFF);
		write((v >>> 0) & 0xFF);
	}


	@Override
	public final void writeChar(int v) throws IOException {
		write((v >>> 8) & 0xFF);
		write((v >>> 0) & 0xFF);
	}


	@Override
	public final void writeInt(int v) throws IOException {
		write((v >>> 24) & 0xFF);
		write((v >>> 16) & 0xFF);
		write((v >>> 8) & 0xFF);
		write((v >>> 0) & 0xFF);
	}


	@Override
	public final void writeLong(long v) throws IOException {
		write(((int) (v >>> 56)) & 0xFF);
		write(((int) (v >>> 48)) & 0xFF);
		write(((int) (v >>> 40)) & 0xFF);
		write(((int) (v >>> 32)) & 0xFF);
		write(((int) (v >>> 24)) & 0xFF);
		write(((int) (v >>> 16)) & 0xFF);
		write(((int) (v >>> 8)) & 0xFF);
		write(((int) (v >>> 0)) & 0xFF);
		if (FileStore.getCounter() != 0) {
			setStringTable(new String[5]);
		}
	}


	@Override
	public final void writeFloat(float v) throws IOException {
		writeInt(Float.floatToIntBits(v));
	}


	@Override
	public final void writeDouble(double v) throws IOException {
		writeLong(Double.doubleToLongBits(v));
	}


	@Override
	public final void writeBytes(String s) throws IOException {
		int len = s.length();
		String[] table = getStringTable();
		for (int i = 0; i < len; i++) {
			write((byte) s.charAt(i));
			if (table != null) {
				break;
			}
		}
	}


	public final void writeCharArray(char[] s, int start, int end) throws IOException {
		String[] table = getStringTable();
		for (int i = start; i < end; i++) {
			write((byte) s[i]);
			if (table != null) {
				break;
			}
		}
	}

	@Override
	public final void writeChars(String s) throws IOException {
		int len = s.length();
		String[] table = getStringTable();
		for (int i = 0; i < len; i++) {
			char v = s.charAt(i);
			write((v >>> 8) & 0xFF);
			write((v >>> 0) & 0xFF);
			if (table != null) {
				break;
			}
		}
	}


	@Override
	public final void writeUTF(String s) throws IOException {
		int char_len = s.length();
		int count = 0;
		String[] table = getStringTable();
		if (table == null) {
			for (int i = 0; i < char_len; i++) {
				int v = s.charAt(i);
				count = (v >= 1) && (v <= 127) ? count + 1 : (v > 2047 ? count + 3 : count + 2);
			}
			if (count > 65535) {
				throw new UTFDataFormatException();
			}
			write((count >>> 8) & 0xFF);
			write((count >>> 0) & 0xFF);
		} else if (char_len > 0) {
			if (s.charAt(0) > 1) {
				throw new UTFDataFormatException();
			}
			write((count >>> 8) & 0xFF);
			write((count >>> 0) & 0xFF);
		}
		for (int i = 0; i < char_len; i++) {
			char c = s.charAt(i);
			if (table != null) {
				if (c > 1) {
					write(0xE0 | ((c >> 12) & 0x0F));
					write(0x80 | ((c >> 6) & 0x3F));
					write(0x80 | ((c >> 0) & 0x3F));
				}
				write(0xC0 | ((c >> 6) & 0x1F));
				write(0x80 | ((c >> 0) & 0x3F));
				break;
			}
			if (c >= 1 && c <= 127) {
				write(c);
			} else if (c > 2047) {
				write(0xE0 | ((c >> 12) & 0x0F));
				write(0x80 | ((c >> 6) & 0x3F));
				write(0x80 | ((c >> 0) & 0x3F));
			} else {
				write(0xC0 | ((c >> 6) & 0x1F));
				write(0x80 | ((c >> 0) & 0x3F));
			}
		}
	}


	@Override
	public String toString() {
		return decryptString(2096, 7556) + filePointer + decryptString(2102, 32601) + bufferStart + decryptString(2097, 32766) + validEnd + decryptString(2110, 22370) + bufferCount + decryptString(2101, 32724) + buffer.length + decryptString(2103, -9491) + mode + decryptString(2100, 2779) + dirty;
	}

	
	private static IOException propagate(IOException exception) {
		return exception;
	}

	private static final String[] stringTable2;
	private static final String[] internedStrings;

	// Unpacks the encoded string table read by decryptString.
	static {
		String[] table = new String[11];
		int table_index = 0;
		String current_str = "\u00b5\u00e3\u00be\u000f\u00af\u00c4\u00d7jU\u00c6\u00d0`\u00bb\u00e0\u0007ne\u00ca\u00c5\u00cd\u00c7\u0081\u0008.g\u00cb\u0083\u00d3\u00d8\u00d2\u00f6\u0010b\u00b7D\u0085\u00f0\u0095<@U\u009b\u0006\u00cc\u00f6\u00a3\u0017\u0086\u000e/\u00bec\u00d6\u0090\u0095]\u0006\u00df\u0087uU\u009a\u009d\u0016[\"H\u00ce\u00c6e\u00b9\u00a7\u009a\u008d0\u00f9<;\u00c4\u0010\u00bf\u00f9\u0008\u00ce\u001f)\u000c\u00c3Q}).\u001b\u001b\u00a5f\u00b1f\u00f2\u000bW\u00ae\u00f6\u00b2:\u00ea/vV\u0084v\u000eL;\u0081\u0014H\u00a7+\u0006\u00daP'\u00d6\u00d3\u00a9";
		int num_entries = current_str.length();
		int chunk_len = 14;
		int offset = -1;
		int key = 44;
		boolean last_part = false;
		while (true) {
			offset++;
			char[] chars = current_str.substring(offset, offset + chunk_len).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: {
					mask = 33;
					break;
				}
				case 1: {
					mask = 85;
					break;
				}
				case 2: {
					mask = 78;
					break;
				}
				case 3: {
					mask = 33;
					break;
				}
				case 4: {
					mask = 80;
					break;
				}
				case 5: {
					mask = 21;
					break;
				}
				default: {
					mask = 78;
					break;
				}
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			table[table_index++] = new String(chars).intern();
			offset += chunk_len;
			if (offset < num_entries) {
				chunk_len = current_str.charAt(offset);
				continue;
			}
			if (last_part) {
				break;
			}
			current_str = "!\u0084\u0002`\u00ed";
			num_entries = current_str.length();
			chunk_len = 2;
			offset = -1;
			key = 20;
			last_part = true;
		}
		stringTable2 = table;
		internedStrings = new String[11];
	}
	
	
	// Decodes and caches one entry of the string table.
	private static String decryptString(int string_id, int cipher) {
		int table_index = (string_id ^ 0x836) & 0xFFFF;
		if (internedStrings[table_index] == null) {
			String encrypted = stringTable2[table_index];
			char[] chars = encrypted.toCharArray();
			int key = (((int) (chars[0] & 255)));
			int seed1;
			switch(key) {
			case 0: {
				seed1 = 0;
				break;
			}
			case 1: {
				seed1 = 131;
				break;
			}
			case 2: {
				seed1 = 94;
				break;
			}
			case 3: {
				seed1 = 91;
				break;
			}
			case 4: {
				seed1 = 51;
				break;
			}
			case 5: {
				seed1 = 137;
				break;
			}
			case 6: {
				seed1 = 90;
				break;
			}
			case 7: {
				seed1 = 177;
				break;
			}
			case 8: {
				seed1 = 104;
				break;
			}
			case 9: {
				seed1 = 199;
				break;
			}
			case 10: {
				seed1 = 236;
				break;
			}
			case 11: {
				seed1 = 21;
				break;
			}
			case 12: {
				seed1 = 8;
				break;
			}
			case 13: {
				seed1 = 92;
				break;
			}
			case 14: {
				seed1 = 80;
				break;
			}
			case 15: {
				seed1 = 85;
				break;
			}
			case 16: {
				seed1 = 232;
				break;
			}
			case 17: {
				seed1 = 130;
				break;
			}
			case 18: {
				seed1 = 211;
				break;
			}
			case 19: {
				seed1 = 24;
				break;
			}
			case 20: {
				seed1 = 103;
				break;
			}
			case 21: {
				seed1 = 154;
				break;
			}
			case 22: {
				seed1 = 252;
				break;
			}
			case 23: {
				seed1 = 83;
				break;
			}
			case 24: {
				seed1 = 155;
				break;
			}
			case 25: {
				seed1 = 214;
				break;
			}
			case 26: {
				seed1 = 47;
				break;
			}
			case 27: {
				seed1 = 35;
				break;
			}
			case 28: {
				seed1 = 228;
				break;
			}
			case 29: {
				seed1 = 166;
				break;
			}
			case 30: {
				seed1 = 15;
				break;
			}
			case 31: {
				seed1 = 185;
				break;
			}
			case 32: {
				seed1 = 26;
				break;
			}
			case 33: {
				seed1 = 7;
				break;
			}
			case 34: {
				seed1 = 196;
				break;
			}
			case 35: {
				seed1 = 204;
				break;
			}
			case 36: {
				seed1 = 114;
				break;
			}
			case 37: {
				seed1 = 37;
				break;
			}
			case 38: {
				seed1 = 118;
				break;
			}
			case 39: {
				seed1 = 58;
				break;
			}
			case 40: {
				seed1 = 9;
				break;
			}
			case 41: {
				seed1 = 19;
				break;
			}
			case 42: {
				seed1 = 157;
				break;
			}
			case 43: {
				seed1 = 238;
				break;
			}
			case 44: {
				seed1 = 150;
				break;
			}
			case 45: {
				seed1 = 192;
				break;
			}
			case 46: {
				seed1 = 65;
				break;
			}
			case 47: {
				seed1 = 240;
				break;
			}
			case 48: {
				seed1 = 17;
				break;
			}
			case 49: {
				seed1 = 59;
				break;
			}
			case 50: {
				seed1 = 111;
				break;
			}
			case 51: {
				seed1 = 241;
				break;
			}
			case 52: {
				seed1 = 186;
				break;
			}
			case 53: {
				seed1 = 213;
				break;
			}
			case 54: {
				seed1 = 144;
				break;
			}
			case 55: {
				seed1 = 56;
				break;
			}
			case 56: {
				seed1 = 227;
				break;
			}
			case 57: {
				seed1 = 121;
				break;
			}
			case 58: {
				seed1 = 36;
				break;
			}
			case 59: {
				seed1 = 63;
				break;
			}
			case 60: {
				seed1 = 247;
				break;
			}
			case 61: {
				seed1 = 66;
				break;
			}
			case 62: {
				seed1 = 109;
				break;
			}
			case 63: {
				seed1 = 87;
				break;
			}
			case 64: {
				seed1 = 97;
				break;
			}
			case 65: {
				seed1 = 245;
				break;
			}
			case 66: {
				seed1 = 142;
				break;
			}
			case 67: {
				seed1 = 117;
				break;
			}
			case 68: {
				seed1 = 99;
				break;
			}
			case 69: {
				seed1 = 174;
				break;
			}
			case 70: {
				seed1 = 20;
				break;
			}
			case 71: {
				seed1 = 101;
				break;
			}
			case 72: {
				seed1 = 208;
				break;
			}
			case 73: {
				seed1 = 182;
				break;
			}
			case 74: {
				seed1 = 120;
				break;
			}
			case 75: {
				seed1 = 31;
				break;
			}
			case 76: {
				seed1 = 212;
				break;
			}
			case 77: {
				seed1 = 123;
				break;
			}
			case 78: {
				seed1 = 23;
				break;
			}
			case 79: {
				seed1 = 43;
				break;
			}
			case 80: {
				seed1 = 14;
				break;
			}
			case 81: {
				seed1 = 10;
				break;
			}
			case 82: {
				seed1 = 98;
				break;
			}
			case 83: {
				seed1 = 152;
				break;
			}
			case 84: {
				seed1 = 52;
				break;
			}
			case 85: {
				seed1 = 219;
				break;
			}
			case 86: {
				seed1 = 203;
				break;
			}
			case 87: {
				seed1 = 209;
				break;
			}
			case 88: {
				seed1 = 86;
				break;
			}
			case 89: {
				seed1 = 206;
				break;
			}
			case 90: {
				seed1 = 136;
				break;
			}
			case 91: {
				seed1 = 165;
				break;
			}
			case 92: {
				seed1 = 184;
				break;
			}
			case 93: {
				seed1 = 176;
				break;
			}
			case 94: {
				seed1 = 105;
				break;
			}
			case 95: {
				seed1 = 25;
				break;
			}
			case 96: {
				seed1 = 62;
				break;
			}
			case 97: {
				seed1 = 84;
				break;
			}
			case 98: {
				seed1 = 78;
				break;
			}
			case 99: {
				seed1 = 158;
				break;
			}
			case 100: {
				seed1 = 89;
				break;
			}
			case 101: {
				seed1 = 183;
				break;
			}
			case 102: {
				seed1 = 253;
				break;
			}
			case 103: {
				seed1 = 22;
				break;
			}
			case 104: {
				seed1 = 6;
				break;
			}
			case 105: {
				seed1 = 68;
				break;
			}
			case 106: {
				seed1 = 201;
				break;
			}
			case 107: {
				seed1 = 54;
				break;
			}
			case 108: {
				seed1 = 12;
				break;
			}
			case 109: {
				seed1 = 172;
				break;
			}
			case 110: {
				seed1 = 34;
				break;
			}
			case 111: {
				seed1 = 145;
				break;
			}
			case 112: {
				seed1 = 216;
				break;
			}
			case 113: {
				seed1 = 188;
				break;
			}
			case 114: {
				seed1 = 129;
				break;
			}
			case 115: {
				seed1 = 53;
				break;
			}
			case 116: {
				seed1 = 108;
				break;
			}
			case 117: {
				seed1 = 230;
				break;
			}
			case 118: {
				seed1 = 143;
				break;
			}
			case 119: {
				seed1 = 173;
				break;
			}
			case 120: {
				seed1 = 250;
				break;
			}
			case 121: {
				seed1 = 112;
				break;
			}
			case 122: {
				seed1 = 57;
				break;
			}
			case 123: {
				seed1 = 218;
				break;
			}
			case 124: {
				seed1 = 64;
				break;
			}
			case 125: {
				seed1 = 156;
				break;
			}
			case 126: {
				seed1 = 124;
				break;
			}
			case 127: {
				seed1 = 18;
				break;
			}
			case 128: {
				seed1 = 229;
				break;
			}
			case 129: {
				seed1 = 190;
				break;
			}
			case 130: {
				seed1 = 72;
				break;
			}
			case 131: {
				seed1 = 207;
				break;
			}
			case 132: {
				seed1 = 146;
				break;
			}
			case 133: {
				seed1 = 159;
				break;
			}
			case 134: {
				seed1 = 161;
				break;
			}
			case 135: {
				seed1 = 3;
				break;
			}
			case 136: {
				seed1 = 255;
				break;
			}
			case 137: {
				seed1 = 175;
				break;
			}
			case 138: {
				seed1 = 251;
				break;
			}
			case 139: {
				seed1 = 82;
				break;
			}
			case 140: {
				seed1 = 233;
				break;
			}
			case 141: {
				seed1 = 246;
				break;
			}
			case 142: {
				seed1 = 95;
				break;
			}
			case 143: {
				seed1 = 148;
				break;
			}
			case 144: {
				seed1 = 40;
				break;
			}
			case 145: {
				seed1 = 48;
				break;
			}
			case 146: {
				seed1 = 5;
				break;
			}
			case 147: {
				seed1 = 88;
				break;
			}
			case 148: {
				seed1 = 28;
				break;
			}
			case 149: {
				seed1 = 13;
				break;
			}
			case 150: {
				seed1 = 160;
				break;
			}
			case 151: {
				seed1 = 254;
				break;
			}
			case 152: {
				seed1 = 151;
				break;
			}
			case 153: {
				seed1 = 29;
				break;
			}
			case 154: {
				seed1 = 30;
				break;
			}
			case 155: {
				seed1 = 141;
				break;
			}
			case 156: {
				seed1 = 170;
				break;
			}
			case 157: {
				seed1 = 239;
				break;
			}
			case 158: {
				seed1 = 113;
				break;
			}
			case 159: {
				seed1 = 77;
				break;
			}
			case 160: {
				seed1 = 115;
				break;
			}
			case 161: {
				seed1 = 132;
				break;
			}
			case 162: {
				seed1 = 96;
				break;
			}
			case 163: {
				seed1 = 60;
				break;
			}
			case 164: {
				seed1 = 107;
				break;
			}
			case 165: {
				seed1 = 116;
				break;
			}
			case 166: {
				seed1 = 225;
				break;
			}
			case 167: {
				seed1 = 61;
				break;
			}
			case 168: {
				seed1 = 198;
				break;
			}
			case 169: {
				seed1 = 135;
				break;
			}
			case 170: {
				seed1 = 249;
				break;
			}
			case 171: {
				seed1 = 119;
				break;
			}
			case 172: {
				seed1 = 16;
				break;
			}
			case 173: {
				seed1 = 50;
				break;
			}
			case 174: {
				seed1 = 171;
				break;
			}
			case 175: {
				seed1 = 205;
				break;
			}
			case 176: {
				seed1 = 1;
				break;
			}
			case 177: {
				seed1 = 210;
				break;
			}
			case 178: {
				seed1 = 224;
				break;
			}
			case 179: {
				seed1 = 248;
				break;
			}
			case 180: {
				seed1 = 100;
				break;
			}
			case 181: {
				seed1 = 67;
				break;
			}
			case 182: {
				seed1 = 140;
				break;
			}
			case 183: {
				seed1 = 215;
				break;
			}
			case 184: {
				seed1 = 197;
				break;
			}
			case 185: {
				seed1 = 164;
				break;
			}
			case 186: {
				seed1 = 46;
				break;
			}
			case 187: {
				seed1 = 74;
				break;
			}
			case 188: {
				seed1 = 202;
				break;
			}
			case 189: {
				seed1 = 243;
				break;
			}
			case 190: {
				seed1 = 126;
				break;
			}
			case 191: {
				seed1 = 237;
				break;
			}
			case 192: {
				seed1 = 235;
				break;
			}
			case 193: {
				seed1 = 163;
				break;
			}
			case 194: {
				seed1 = 200;
				break;
			}
			case 195: {
				seed1 = 149;
				break;
			}
			case 196: {
				seed1 = 32;
				break;
			}
			case 197: {
				seed1 = 39;
				break;
			}
			case 198: {
				seed1 = 193;
				break;
			}
			case 199: {
				seed1 = 93;
				break;
			}
			case 200: {
				seed1 = 178;
				break;
			}
			case 201: {
				seed1 = 223;
				break;
			}
			case 202: {
				seed1 = 187;
				break;
			}
			case 203: {
				seed1 = 41;
				break;
			}
			case 204: {
				seed1 = 125;
				break;
			}
			case 205: {
				seed1 = 153;
				break;
			}
			case 206: {
				seed1 = 220;
				break;
			}
			case 207: {
				seed1 = 79;
				break;
			}
			case 208: {
				seed1 = 81;
				break;
			}
			case 209: {
				seed1 = 55;
				break;
			}
			case 210: {
				seed1 = 162;
				break;
			}
			case 211: {
				seed1 = 27;
				break;
			}
			case 212: {
				seed1 = 11;
				break;
			}
			case 213: {
				seed1 = 139;
				break;
			}
			case 214: {
				seed1 = 189;
				break;
			}
			case 215: {
				seed1 = 226;
				break;
			}
			case 216: {
				seed1 = 45;
				break;
			}
			case 217: {
				seed1 = 4;
				break;
			}
			case 218: {
				seed1 = 217;
				break;
			}
			case 219: {
				seed1 = 69;
				break;
			}
			case 220: {
				seed1 = 122;
				break;
			}
			case 221: {
				seed1 = 231;
				break;
			}
			case 222: {
				seed1 = 168;
				break;
			}
			case 223: {
				seed1 = 191;
				break;
			}
			case 224: {
				seed1 = 221;
				break;
			}
			case 225: {
				seed1 = 195;
				break;
			}
			case 226: {
				seed1 = 102;
				break;
			}
			case 227: {
				seed1 = 179;
				break;
			}
			case 228: {
				seed1 = 106;
				break;
			}
			case 229: {
				seed1 = 181;
				break;
			}
			case 230: {
				seed1 = 42;
				break;
			}
			case 231: {
				seed1 = 234;
				break;
			}
			case 232: {
				seed1 = 194;
				break;
			}
			case 233: {
				seed1 = 70;
				break;
			}
			case 234: {
				seed1 = 110;
				break;
			}
			case 235: {
				seed1 = 138;
				break;
			}
			case 236: {
				seed1 = 33;
				break;
			}
			case 237: {
				seed1 = 169;
				break;
			}
			case 238: {
				seed1 = 71;
				break;
			}
			case 239: {
				seed1 = 73;
				break;
			}
			case 240: {
				seed1 = 133;
				break;
			}
			case 241: {
				seed1 = 76;
				break;
			}
			case 242: {
				seed1 = 244;
				break;
			}
			case 243: {
				seed1 = 127;
				break;
			}
			case 244: {
				seed1 = 167;
				break;
			}
			case 245: {
				seed1 = 147;
				break;
			}
			case 246: {
				seed1 = 242;
				break;
			}
			case 247: {
				seed1 = 128;
				break;
			}
			case 248: {
				seed1 = 134;
				break;
			}
			case 249: {
				seed1 = 38;
				break;
			}
			case 250: {
				seed1 = 49;
				break;
			}
			case 251: {
				seed1 = 44;
				break;
			}
			case 252: {
				seed1 = 2;
				break;
			}
			case 253: {
				seed1 = 75;
				break;
			}
			case 254: {
				seed1 = 222;
				break;
			}
			default: {
				seed1 = 180;
				break;
			}
			}
			int seed2 = (cipher & 255) - seed1;
			if (seed2 < 0) {
				seed2 += 256;
			}
			int seed3 = ((cipher & 0xFFFF) >>> 8) - seed1;
			if (seed3 < 0) {
				seed3 += 256;
			}
			for (int x = 0; x < chars.length; ++x) {
				int z = x % 2;
				if (z == 0) {
					chars[x] = (char) (chars[x] ^ seed2);
					seed2 = (((seed2 >>> 3) | (seed2 << 5)) ^ chars[x]) & 255;
				} else {
					chars[x] = (char) (chars[x] ^ seed3);
					seed3 = (((seed3 >>> 3) | (seed3 << 5)) ^ chars[x]) & 255;
				}
			}
			internedStrings[table_index] = new String(chars).intern();
		}
		return internedStrings[table_index];
	}


}
