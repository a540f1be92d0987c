package com.solvero.mail;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;

/**
 * Access to the storages of a .msg compound file ([MS-OXMSG]): a property of variable size is
 * the stream <code>__substg1.0_IIIITTTT</code> (id and type in hex), the fixed-size ones are
 * in <code>__properties_version1.0</code>, recipients and attachments are numbered storages.
 */
public class StorageUtil {
	/** Property type of 8-bit strings */
	private static final int STRING8 = 0x1E;

	/** Property type of UTF-16LE strings */
	private static final int UNICODE = 0x1F;

	/** @return the text of a string property, or null if the storage has none */
	public static String getString(DirectoryEntry dir, int id) {
		byte[] bytes = getBytes(dir, id, UNICODE);
		String charset = "UTF-16LE";
		if (bytes == null) {
			bytes = getBytes(dir, id, STRING8);
			charset = Emailchemy.settings.getDefaultCharset();
		}
		if (bytes == null) {
			return null;
		}
		String text;
		try {
			text = new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			text = new String(bytes);
		}
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == 0) {
			end--;
		}
		return text.substring(0, end);
	}

	public static boolean hasString(DirectoryEntry dir, int id) {
		return hasProperty(dir, id, UNICODE) || hasProperty(dir, id, STRING8);
	}

	public static boolean hasProperty(DirectoryEntry dir, int id, int type) {
		return dir != null && dir.hasEntry(streamName(id, type));
	}

	/** @return the stream of a property of this id and type, or null if there is none */
	public static byte[] getBytes(DirectoryEntry dir, int id, int type) {
		return hasProperty(dir, id, type) ? read(dir, streamName(id, type)) : null;
	}

	/** @return the fixed-size properties of the storage */
	public static RecordIndex readIndex(DirectoryEntry dir) {
		return new RecordIndex(dir != null && dir.hasEntry("__properties_version1.0") ? read(dir, "__properties_version1.0") : null);
	}

	/** @return the storage of the n-th recipient; FileNotFoundException past the last */
	public static DirectoryEntry getRecipient(DirectoryEntry dir, int n) throws FileNotFoundException {
		return getStorage(dir, String.format("__recip_version1.0_#%08X", n));
	}

	/** @return the storage of the n-th attachment; FileNotFoundException past the last */
	public static DirectoryEntry getAttachment(DirectoryEntry dir, int n) throws FileNotFoundException {
		return getStorage(dir, String.format("__attach_version1.0_#%08X", n));
	}

	/** @return the storage property (type 0x000D) of this id, such as an attached message */
	public static DirectoryEntry getStorage(DirectoryEntry dir, int id) throws FileNotFoundException {
		return getStorage(dir, streamName(id, 0x0D));
	}

	private static DirectoryEntry getStorage(DirectoryEntry dir, String name) throws FileNotFoundException {
		Entry entry = dir == null ? null : dir.getEntry(name);
		if (!(entry instanceof DirectoryEntry)) {
			throw new FileNotFoundException(name);
		}
		return (DirectoryEntry) entry;
	}

	private static String streamName(int id, int type) {
		return String.format("__substg1.0_%04X%04X", id, type);
	}

	private static byte[] read(DirectoryEntry dir, String name) {
		try {
			DocumentEntry entry = (DocumentEntry) dir.getEntry(name);
			byte[] bytes = new byte[entry.getSize()];
			DocumentInputStream in = new DocumentInputStream(entry);
			try {
				in.readFully(bytes);
			} finally {
				in.close();
			}
			return bytes;
		} catch (IOException | ClassCastException e) {
			return null;
		}
	}
}
