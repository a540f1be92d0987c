/*
 * Holds the sanitised display name of one folder and the entry id string of a second FolderInfo,
 * or null when that is absent, read back through static accessors.
 */
package com.solvero.mail;

import com.aspose.email.FolderInfo;
import com.solvero.es.FileNode;

class FolderKey {
  private String displayName;

  private String entryId;

  final FolderStore owner;

  public FolderKey(FolderStore owner, FolderInfo folder, FolderInfo entry) {
    this.owner = owner;
    this.displayName = FileNode.sanitizeFileName(folder.getDisplayName());
    this.entryId = entry != null ? entry.getEntryIdString() : null;
  }

  static String getDisplayName(FolderKey key) {
    return key.displayName;
  }

  static String getEntryId(FolderKey key) {
    return key.entryId;
  }
}
