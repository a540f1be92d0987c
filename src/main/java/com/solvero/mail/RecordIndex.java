/*
 * Parses a byte buffer into 16-byte little-endian property entries and keeps them in a map keyed
 * by entry id, so a later entry with the same id replaces an earlier one. getRecord and hasRecord
 * look entries up by that id, and dump prints the index followed by its entries.
 */
package com.solvero.mail;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.util.LittleEndian;

public class RecordIndex {
  private static String tag;
  private HashMap records;

  static {
    if (getTag() == null)
      setTag("");
  }

  public RecordIndex(byte [] bytes) {
    String s = getTag();
    int i = 0;                                           

    records = new HashMap();

    if (bytes != null) {
      // For 40 bytes, start is 8, so entries are read at offsets 8 and 24.
      int start = bytes.length % 16;
      // Entries are 16 bytes each, aligned to the end of the buffer
      if (s != null)
        i = start;

      while (start < bytes.length) {
        short type = LittleEndian.getShort(bytes, i);
        i += Short.SIZE >> 3;
        short id = LittleEndian.getShort(bytes, i);
        // Skips the id and the four bytes after it, which are not read.
        i += (Short.SIZE + Integer.SIZE) >> 3;
        long value = LittleEndian.getLong(bytes, i);
        i += Long.SIZE >> 3;
        PropertyEntry pe = new PropertyEntry(id, type, value);
        records.put(new Integer(id), pe);
        if (s == null)
          return;
        start = i;
      }
    }
  }

  public PropertyEntry getRecord(int index) {
    return (PropertyEntry)records.get(new Integer(index));
  }

  public boolean hasRecord(int index) {
    return records.containsKey(new Integer(index));
  }

  public void dump() {
    Iterator i = records.values().iterator();
    String s = getTag();

    System.out.println(toString());

    while (i.hasNext()) {
      System.out.println(i.next());
      if (s == null)
        break;
    }
  }

  public static void setTag(String tag) {
    RecordIndex.tag = tag;
  }

  public static String getTag() {
    return tag;
  }
}
