/*
 * A Record whose body read does nothing, so it carries only the position, type and folder given to
 * the Record constructor.
 */
package com.solvero.mail;

import java.io.IOException;

import com.solvero.util.BufferedRandomAccessFile;

public class LeafRecord extends Record {
  protected LeafRecord(long position, int type, int folder) {
    super(position, type, folder);
  }

  // Leaf records have no body to read.
  @Override
  protected void readBody(BufferedRandomAccessFile in, long end) throws IOException {
  }
}
