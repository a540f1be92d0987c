package com.solvero.mail;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.mail.internet.HeaderTokenizer;
import javax.mail.internet.MimeUtility;

/**
 * An attachment of a mailbox database message, from its field: the file name, a NUL and the
 * stored bytes, or only the path of a file kept outside the database (relative to the
 * database's folder). Its data goes into the body as a base64 MIME part, line by line.
 */
public class MessageItem {
	private final String separator;
	private final String name;
	private byte[] data;
	private String boundary = "";
	private boolean last;
	private ArrayList<String> lines;
	private int line;

	public MessageItem(File database, byte[] field, String separator) {
		this.separator = separator;
		int nul = 0;
		while (nul < field.length && field[nul] != 0) {
			nul++;
		}
		String text = new String(field, 0, nul, StandardCharsets.UTF_8);
		if (nul < field.length) {
			name = text;
			data = Arrays.copyOfRange(field, nul + 1, field.length);
		} else {
			File file = new File(text);
			name = file.getName();
			if (!file.isAbsolute() && database != null) {
				file = new File(database.getParentFile(), text);
			}
			try {
				data = Files.readAllBytes(file.toPath());
			} catch (IOException e) {
			}
		}
	}

	/** @return true if the data is at hand, so the attachment can be written as a part */
	public boolean hasData() {
		return data != null;
	}

	public String getName() {
		return name;
	}

	/** Sets the boundary of the message's parts */
	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	/** Marks the last part of the message, which closes the multipart */
	public void setLast(boolean last) {
		this.last = last;
	}

	/** Starts the lines of the part: boundary, part header, base64 data */
	public void open() {
		String quoted = name;
		try {
			quoted = MimeUtility.quote(MimeUtility.encodeText(name, "UTF-8", null), HeaderTokenizer.MIME);
		} catch (UnsupportedEncodingException e) {
		}
		lines = new ArrayList<String>();
		lines.add("--" + boundary);
		lines.add("Content-Type: " + MimeTypes.getInstance().getContentType(name) + "; name=" + quoted);
		lines.add("Content-Transfer-Encoding: base64");
		lines.add("Content-Disposition: attachment; filename=" + quoted);
		lines.add("");
		for (String text : Base64.getMimeEncoder().encodeToString(data).split("\r\n")) {
			if (text.length() > 0) {
				lines.add(text);
			}
		}
		if (last) {
			lines.add("--" + boundary + "--");
		}
		line = -1;
	}

	/** Moves to the next line; @return false after the last */
	public boolean hasMoreText() {
		return lines != null && ++line < lines.size();
	}

	/** @return the current line with its separator */
	public String getText() {
		return lines.get(line) + separator;
	}

	public void close() {
		lines = null;
	}
}
