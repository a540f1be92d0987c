package com.solvero.mail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import com.solvero.util.BufferedRandomAccessFile;

/**
 * Reads the body text of a mailbox database message line by line: the bytes of field
 * {@link Codes#FIELD_BODY}, in the charset named by field {@link Codes#FIELD_BODY_CHARSET}
 * (ISO-8859-1 if none).
 */
public class BodyDecoder {
	private final FieldReader reader;
	private byte[] body;
	private int position;
	private String text = "";
	private String charset = "ISO-8859-1";

	public BodyDecoder(Segment segment, BufferedRandomAccessFile stream) {
		reader = new FieldReader(segment, stream);
	}

	/** Moves to the next line; @return false after the last */
	public boolean readNext() throws DataException {
		try {
			if (body == null) {
				body = reader.getBytes(Codes.FIELD_BODY);
				try {
					charset = reader.getString(Codes.FIELD_BODY_CHARSET).trim();
				} catch (DataException e) {
				}
			}
		} catch (IOException e) {
			throw new DataException(Codes.FIELD_BODY);
		}
		if (position >= body.length) {
			return false;
		}
		int end = position;
		while (end < body.length && body[end] != '\n') {
			end++;
		}
		int last = end > position && body[end - 1] == '\r' ? end - 1 : end;
		try {
			text = new String(body, position, last - position, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		}
		position = end + 1;
		return true;
	}

	/** @return the current line, each byte one char */
	public String getText() {
		return text;
	}

	/** @return the charset of the body bytes */
	public String getCharset() {
		return charset;
	}
}
