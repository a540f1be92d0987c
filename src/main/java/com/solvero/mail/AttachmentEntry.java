package com.solvero.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.EntryUtils;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * One attachment storage of a .msg file.
 */
public class AttachmentEntry {
	/** PR_ATTACH_DATA: binary (0x0102) or a storage (0x000D): an attached message or an OLE object */
	private static final int DATA = 0x3701;
	private static final int LONG_FILENAME = 0x3707;
	private static final int FILENAME = 0x3704;
	private static final int DISPLAY_NAME = 0x3001;
	private static final int CONTENT_ID = 0x3712;
	/** PR_ATTACH_METHOD: 5 for an attached message */
	private static final int METHOD = 0x3705;

	private final DirectoryEntry storage;
	private final String contentId;
	private final boolean message;

	public AttachmentEntry(DirectoryEntry storage, RecordIndex index) {
		this.storage = storage;
		this.contentId = StorageUtil.getString(storage, CONTENT_ID);
		this.message = index.hasRecord(METHOD) && index.getRecord(METHOD).getIntValue() == 5;
	}

	/** @return true for a part the HTML body shows by its Content-ID */
	public boolean isInline() {
		return contentId != null && contentId.length() > 0;
	}

	/** @return the attachment as a MIME part, an attached message as message/rfc822; null without data */
	public MimeBodyPart toBodyPart() {
		String name = StorageUtil.getString(storage, LONG_FILENAME);
		if (name == null || name.length() == 0) {
			name = StorageUtil.getString(storage, FILENAME);
		}
		if (name == null || name.length() == 0) {
			name = StorageUtil.getString(storage, DISPLAY_NAME);
		}
		try {
			MimeBodyPart part;
			if (message && StorageUtil.hasProperty(storage, DATA, 0x0D)) {
				part = MsgConverter.toMimeBodyPart(StorageUtil.getStorage(storage, DATA));
			} else {
				byte[] data = StorageUtil.getBytes(storage, DATA, 0x0102);
				if (data == null && StorageUtil.hasProperty(storage, DATA, 0x0D)) {
					// an OLE object: its storage as a compound file of its own
					DirectoryEntry object = StorageUtil.getStorage(storage, DATA);
					POIFSFileSystem fs = new POIFSFileSystem();
					fs.getRoot().setStorageClsid(object.getStorageClsid());
					EntryUtils.copyNodes(object, fs.getRoot());
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					fs.writeFilesystem(out);
					data = out.toByteArray();
				}
				if (data == null) {
					return null;
				}
				part = new MimeBodyPart();
				part.setDataHandler(new DataHandler(new AttachmentDataSource(new ByteArrayInputStream(data), name == null ? "" : name)));
			}
			part.setDisposition(isInline() ? Part.INLINE : Part.ATTACHMENT);
			if (name != null && name.length() > 0) {
				part.setFileName(name);
			}
			if (isInline()) {
				part.setContentID("<" + contentId + ">");
			}
			return part;
		} catch (MessagingException | IOException e) {
			return null;
		}
	}
}
