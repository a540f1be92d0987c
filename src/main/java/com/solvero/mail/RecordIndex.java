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
      int iLim = bytes.length % 16;
      // Entries are 16 bytes each, aligned to the end of the buffer
      if (s != null)
        i = iLim;

      while (iLim < bytes.length) {
        short iIdx = LittleEndian.getShort(bytes, i);
        i += Short.SIZE >> 3;
        short iProp = LittleEndian.getShort(bytes, i);
        i += (Short.SIZE + Integer.SIZE) >> 3;
        long iEntry = LittleEndian.getLong(bytes, i);
        i += Long.SIZE >> 3;
        PropertyEntry pe = new PropertyEntry(iProp, iIdx, iEntry);
        records.put(new Integer((int)iProp), pe);
        if (s == null)
          return;
        iLim = i;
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
