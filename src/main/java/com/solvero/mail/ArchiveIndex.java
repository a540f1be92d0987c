/*
 * Turns file names into folder paths by reading a binary index of records, each with an id, a
 * parent id, a label and a name. The constructor opens the file and checks a signature at byte 4.
 * loadEntries walks a tree of folder nodes from a pointer at byte 228 and collects record offsets.
 * It then reads each record into two maps and closes the file. resolvePath works only from those
 * maps, so it must run after loadEntries. A static four-slot string array with a getter and setter
 * sits beside this.
 */
package com.solvero.mail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;

public class ArchiveIndex {

  /**
   * Compared with the little-endian int at byte 4; any other value leaves the index empty.
   */
  private static final int MAGIC = 0x6F74FDC6;

  /**
   * Field type codes are matched after the inline flag bit is cleared from a descriptor's type
   * byte; other codes are skipped.
   */
  private static final int FIELD_ID = 0;

  private static final int FIELD_PARENT_ID = 1;

  private static final int FIELD_LABEL = 2;

  private static final int FIELD_NAME = 3;

  private boolean hasMagic;
  /**
   * Record offsets, in the order readFolder reaches them; loadEntries reads one record per offset.
   */
  private ArrayList<Long> entryOffsets;
  private BufferedRandomAccessFile reader;
  private HashMap<Integer, IndexEntry> entriesById;
  /**
   * A later record with the same id or name replaces an earlier one in these maps.
   */
  private HashMap<String, Integer> idByName;
  /**
   * Folder offsets already walked, so a pointer back to an earlier node does not recurse forever.
   */
  private final HashSet<Long> visitedFolders = new HashSet<Long>();

  public ArchiveIndex(File file) {
    entriesById = new HashMap<Integer, IndexEntry>();
    idByName = new HashMap<String, Integer>();
    this.entryOffsets = new ArrayList<Long>();
    try {
      reader = new BufferedRandomAccessFile(file, "");
      reader.seek(4);
      // If opening or reading fails, the exception is printed and hasMagic stays false.
      hasMagic = reader.readIntLE() == MAGIC;
    }
    catch (Exception e) {
      System.out.println(e);
    }
  }

  public void loadEntries() throws IOException {
    try {
      // Without the signature no offsets are collected and both maps stay empty.
      if (hasMagic) {
        reader.seek(228);
        readFolder(reader.readUnsignedIntLE());
      }
      for (long offset : entryOffsets) {
        reader.seek(offset);
        IndexEntry entry = readEntry(offset);
        entriesById.put(entry.id, entry);
        idByName.put(entry.name, entry.id);
      }
    }
    finally {
      try {
        // The reader is closed whether or not reading succeeded, so an instance can load its
        // entries only once.
        reader.flushAndClose();
      }
      catch (Exception e) {
        System.out.println(e);
      }
    }
  }

  /**
   * Builds the target path for a file from the chain of parent entries; without a matching
   * entry the file name minus its extension is used.
   */
  public File resolvePath(File parent, File child, boolean nested) {
    String path = "";
    String delimiter = File.separator;
    if (!nested) {
      delimiter = ".";
    }
    // An unknown name gives a null id, and HashMap.get(null) then returns null, which takes the
    // fallback branch; "report.msg" becomes "report".
    IndexEntry entry = entriesById.get(idByName.get(child.getName()));
    if (entry == null) {
      int dot = child.getName().lastIndexOf('.');
      path = dot < 0 ? child.getName() : child.getName().substring(0, dot);
    }
    else {
      path = entry.label;
      // the top folders name a parent that is not in the index (or one already on the path)
      HashSet<Integer> seen = new HashSet<Integer>();
      seen.add(entry.id);
      // Each step prepends the parent's label; with nested false and labels Root above Inbox, the
      // result is "Root.Inbox".
      while (entry.parentId > -1 && entriesById.get(entry.parentId) != null && seen.add(entry.parentId)) {
        entry = entriesById.get(entry.parentId);
        path = entry.label + delimiter + path;
      }
    }
    return new File(parent, path);
  }

  /**
   * Reads the record at the given offset. Each field descriptor holds its value inline when the
   * high bit of its type byte is set, otherwise it points into the record's data area.
   */
  private IndexEntry readEntry(long offset) throws IOException {
    reader.seek(offset);
    reader.skipBytes(10);
    int fieldCount = reader.readUnsignedByte();
    reader.skipBytes(1);
    // The header is 12 bytes and each descriptor 4 (a type byte plus three data bytes), so with 4
    // fields the data area starts 28 bytes past the offset.
    long dataStart = offset + 12 + 4 * fieldCount;
    IndexEntry entry = new IndexEntry(this);
    for (int i = 0; i < fieldCount; i++) {
      byte typeByte = reader.readByte();
      int fieldType = typeByte;
      boolean inline = false;
      // A negative byte has its high bit set, and adding 128 clears it, so 0x81 (-127) becomes
      // type 1, an inline parent id.
      if (typeByte < 0) {
        fieldType += 128;
        inline = true;
      }
      if (fieldType == FIELD_ID) {
        byte[] data = new byte[3];
        reader.readFully(data);
        if (inline) {
          entry.id = readInt24(data);
        }
        else {
          // The position after the descriptor is saved and restored so the next descriptor is read
          // in sequence.
          long pos = reader.getPosition();
          reader.seek(dataStart + readInt24(data));
          entry.id = reader.readIntLE();
          reader.seek(pos);
        }
      }
      else if (fieldType == FIELD_PARENT_ID) {
        byte[] data = new byte[3];
        reader.readFully(data);
        if (inline) {
          entry.parentId = readInt24(data);
        }
        else {
          long pos = reader.getPosition();
          reader.seek(dataStart + readInt24(data));
          entry.parentId = reader.readIntLE();
          reader.seek(pos);
        }
      }
      else if (fieldType == FIELD_LABEL) {
        // Label and name are always read through a data-area offset, whatever the inline flag
        // says.
        byte[] data = new byte[3];
        reader.readFully(data);
        long pos = reader.getPosition();
        reader.seek(dataStart + readInt24(data));
        entry.label = FileNode.sanitizeFileName(reader.readLineWithTerminator(true));
        reader.seek(pos);
      }
      else if (fieldType == FIELD_NAME) {
        byte[] data = new byte[3];
        reader.readFully(data);
        long pos = reader.getPosition();
        reader.seek(dataStart + readInt24(data));
        entry.name = reader.readLineWithTerminator(true);
        reader.seek(pos);
      }
      else {
        // Skips the three data bytes of an unrecognised descriptor.
        reader.skipBytes(3);
      }
    }
    return entry;
  }

  /**
   * Unsigned little-endian 24-bit value; the bytes 0x10, 0x02, 0x00 give 16 + 2*256 = 528.
   */
  private int readInt24(byte[] value) {
    int input = 0;
    input += unsignedByte(value[0]);
    input += unsignedByte(value[1]) * 256;
    input += unsignedByte(value[2]) * 65536;
    return input;
  }

  private int unsignedByte(byte b) {
    // Maps -128..-1 to 128..255, so -1 becomes 255.
    int i = b;
    if (i < 0) {
      i += 256;
    }
    return i;
  }

  /**
   * Walks the folder tree starting at the given node and collects the offsets of the entry
   * records.
   */
  private void readFolder(long offset) throws IOException {
    // A zero offset marks no node.
    if (offset <= 0 || !visitedFolders.add(Long.valueOf(offset))) {
      return;
    }
    // The pointer at node+8 is followed first, so its entries are listed before this node's
    // entries.
    reader.seek(offset + 8);
    readFolder(reader.readUnsignedIntLE());
    reader.seek(offset + 17);
    // The entry count is one byte at node+17, and the slots start at node+24.
    int entryCount = reader.readUnsignedByte();
    reader.skipBytes(6);
    for (int i = 0; i < entryCount; i++) {
      entryOffsets.add(reader.readUnsignedIntLE());
      // Each slot holds a record offset and then a child pointer. After recursing, the reader
      // moves to pos+8, so slots are 12 bytes apart.
      long pos = reader.getPosition();
      readFolder(reader.readUnsignedIntLE());
      reader.seek(pos + 8);
    }
  }

  private static String[] strings;

  static {
    // strings is null when the class initialises, so this always installs an array of four null
    // elements, shared by all callers through the setter and getter.
    if (getStrings() == null) {
      setStrings(new String[4]);
    }
  }

  public static void setStrings(String[] strings) {
    ArchiveIndex.strings = strings;
  }

  public static String[] getStrings() {
    return ArchiveIndex.strings;
  }
}
