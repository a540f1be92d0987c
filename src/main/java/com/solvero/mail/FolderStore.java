package com.solvero.mail;

import java.util.ArrayList;

import com.aspose.email.FolderInfo;

/**
 * Folders of a store read through com.aspose.email, each kept as a {@link FolderKey}.
 */
class FolderStore {
	private final ArrayList<FolderKey> folders = new ArrayList<FolderKey>();

	/** Keeps the folder under its file-safe name; entry gives its entry id and may be null */
	FolderKey addFolder(FolderInfo folder, FolderInfo entry) {
		FolderKey key = new FolderKey(this, folder, entry);
		folders.add(key);
		return key;
	}

	/** @return the file-safe name of the folder with this entry id, null if there is none */
	String getFolderName(String entryId) {
		for (FolderKey key : folders) {
			if (entryId.equals(FolderKey.getEntryId(key)))
				return FolderKey.getDisplayName(key);
		}
		return null;
	}
}
