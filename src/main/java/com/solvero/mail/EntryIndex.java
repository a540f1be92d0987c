package com.solvero.mail;

import java.io.IOException;
import java.util.Hashtable;

class EntryIndex extends Hashtable
{
	private static final long serialVersionUID = 1;
	
	final IndexedFile source;
	
	/**
	 * Reads an unsigned 16-bit count, skips 2 bytes, then reads a data offset relative to pos. It
	 * skips 4 more bytes and reads a key and a length per entry.
	 */
	public EntryIndex(IndexedFile doc, long pos) throws IOException
	{
		super();
		source = doc;
		
		int[] flags=AccessCheck.flags();
	
		int entryCount = doc.input.readUnsignedShort();
		doc.input.skipBytes(2);

		long base = pos + doc.input.readInt();
		doc.input.skipBytes(4);
		int offset = 0;
		for(int i = 0; i<entryCount; i++)
		{
			int stringKey = doc.input.readInt();
			int entryLen = doc.input.readInt();
			// Entries sit back to back from base, so with base 100 and lengths 10 and 20 they
			// start at 100 and 110. A repeated key keeps the last entry.
			put(new Integer(stringKey), new FileEntry( doc, entryLen, base+offset));
			offset += entryLen;
			
			if(flags ==null) break;
		}
	}
	
	/**
	 * Returns null when no entry has this key.
	 */
	public FileEntry getEntry(int hash)
	{
		return (FileEntry)(FileEntry)get(new Integer(hash));
	}
}
