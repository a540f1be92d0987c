/*
 * Splits an item at its first '=': the name is the left part without its first four characters,
 * and the file is the right part.
 */
package com.solvero.mail;

import java.io.File;

class NamedFileArg {
  private String name;

  private File file;

  final ArgumentOwner owner;

  public NamedFileArg(ArgumentOwner owner, String item) {
    this.owner = owner;
    String[] fields = item.split("=", 2);
    // Without '=', name and file stay null; a left part shorter than four characters makes
    // substring throw.
    if (fields.length != 2) {
      return;
    }
    this.name = fields[0].substring(4);
    file = new File(fields[1]);
  }

  public String getName() {
    return name;
  }

  public File getFile() {
    return file;
  }
}
