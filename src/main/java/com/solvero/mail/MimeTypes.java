package com.solvero.mail;

import javax.activation.FileTypeMap;
import javax.activation.MimetypesFileTypeMap;
import javax.mail.internet.MimeMultipart;

/**
 * MIME helpers: content types by file name, and new multipart boundaries.
 */
public class MimeTypes {
	private static MimeTypes instance;

	private final FileTypeMap map = new MimetypesFileTypeMap();

	public static synchronized MimeTypes getInstance() {
		if (instance == null) {
			instance = new MimeTypes();
		}
		return instance;
	}

	/** @return the content type for a file name, application/octet-stream when unknown */
	public String getContentType(String fileName) {
		return map.getContentType(fileName);
	}

	/** @return a new multipart boundary */
	public static String getDefaultType() {
		String type = new MimeMultipart().getContentType();
		return type.substring(type.indexOf('"') + 1, type.lastIndexOf('"'));
	}
}
