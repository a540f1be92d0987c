package com.solvero.mail;

import java.io.IOException;

import com.solvero.util.BufferedRandomAccessFile;

public class LeafRecord extends Record {
  protected LeafRecord(long pos, int typ, int fldr) {
    super(pos, typ, fldr);
  }

  // Leaf records have no body to read.
  @Override
  protected void readBody(BufferedRandomAccessFile rea, long fil) throws IOException {
  }
}
