package com.solvero.mail;

import java.io.IOException;
import java.util.Hashtable;

import com.solvero.util.BufferedRandomAccessFile;

/**
 * A record's tag table: tag → {@link TagEntry} (offset and length of its data).
 */
public class RecordHeader extends Hashtable<Integer, TagEntry>
{
	private static final long serialVersionUID = 1;
	
	final BufferedRandomAccessFile source;
	
	/**
	 * Reads an unsigned 16-bit count, skips 2 bytes, then reads a data offset relative to pos. It
	 * skips 4 more bytes and reads a key and a length per entry.
	 */
	public RecordHeader(long pos, BufferedRandomAccessFile file) throws IOException
	{
		this(pos, file, false);
	}

	/** @param embedded a table inside another record's data (same layout) */
	public RecordHeader(long pos, BufferedRandomAccessFile file, boolean embedded) throws IOException
	{
		super();
		source = file;
		
		int[] flags=AccessCheck.flags();
	
		int entryCount = file.readUnsignedShort();
		file.skipBytes(2);

		long base = pos + file.readInt();
		file.skipBytes(4);
		int offset = 0;
		for(int i = 0; i<entryCount; i++)
		{
			int tag = file.readInt();
			int entryLen = file.readInt();
			// Entries sit back to back from base, so with base 100 and lengths 10 and 20 they
			// start at 100 and 110. A repeated key keeps the last entry.
			put(tag, new TagEntry(base+offset, entryLen));
			offset += entryLen;
			
			if(flags ==null) break;
		}
	}
	
	/**
	 * Returns null when no entry has this key.
	 */
	public TagEntry getTag(int tag)
	{
		return get(tag);
	}

	public boolean hasTag(int tag)
	{
		return containsKey(tag);
	}
}
