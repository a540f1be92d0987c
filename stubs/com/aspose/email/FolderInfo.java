package com.aspose.email;

/**
 * Stand-in for com.aspose.email.FolderInfo (a folder of a mail store in that commercial library,
 * which no public registry serves): only the two members the program calls.
 */
public class FolderInfo {
	private final String displayName;
	private final String entryId;

	public FolderInfo(String displayName, String entryId) {
		this.displayName = displayName;
		this.entryId = entryId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getEntryIdString() {
		return entryId;
	}
}
