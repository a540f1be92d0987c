package com.solvero.mail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;

/**
 * Reads a text mailbox of RFC 822 messages, each starting with a <code>From </code> line (a
 * file of one message may leave it out): the header block of each message becomes a
 * {@link MessageInfo}, the body is handed on line by line, <code>&gt;From </code> unquoted.
 * Also holds the guard values the readers test before their real branches.
 */
public class AccessCheck extends BaseReader {
	private static final int[] MARKERS = new int[0];
	private static final String BYTES = "ISO-8859-1";

	/** The line read last */
	protected String line;
	/** The mailbox file */
	protected BufferedRandomAccessFile reader;
	/** The charset the lines are read in; null reads each byte as one char, so bodies pass unchanged */
	protected String charset;
	private long lineStart;
	/** True if the file starts with a <code>From </code> line: a mailbox, else one message */
	private boolean mailbox;

	public AccessCheck(FileNode source) {
		super(source);
	}

	public static int[] getAccessMarkers() {
		return MARKERS;
	}

	public static int[] flags() {
		return MARKERS;
	}

	@Override
	public void open() throws SyncException {
		try {
			reader = new BufferedRandomAccessFile(source, "");
			String first = readLine();
			while (first != null && first.trim().length() == 0) {
				first = readLine();
			}
			mailbox = first != null && first.startsWith("From ");
			reader.seek(0);
		} catch (IOException e) {
			throw new SyncException(e.toString());
		}
	}

	@Override
	public boolean advanceToHeader() {
		try {
			long start;
			do {
				start = reader.getPosition();
				line = readLine();
			} while (line != null && line.trim().length() == 0);
			reader.seek(start);
			return line != null;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
	}

	@Override
	public MessageInfo parseMessage() {
		MessageInfo info = new MessageInfo();
		try {
			nextLine();
			if (isSeparator(line)) {
				nextLine();
			}
			for (HeaderLine header = readHeader(); header != null; header = readHeader()) {
				info.applyAttribute(header);
			}
			if (line != null && line.length() > 0) {
				// a message without body: the next one starts here
				reader.seek(lineStart);
			}
		} catch (IOException e) {
			System.out.println(e);
		}
		return info;
	}

	/**
	 * Reads the next field of the header block, unfolded. <code>line</code> holds the first
	 * line of the field when called, and the line after it on return.
	 * @return the field, or null at the end of the header block
	 */
	protected HeaderLine readHeader() throws IOException {
		HeaderLine header = null;
		while (header == null && line != null && line.length() > 0 && !isSeparator(line)) {
			StringBuilder field = new StringBuilder(line);
			for (nextLine(); line != null && line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t'); nextLine()) {
				field.append('\n').append(line);
			}
			header = HeaderLine.parse(field.toString());
		}
		return header;
	}

	@Override
	public boolean hasLine() {
		try {
			long start = reader.getPosition();
			line = readLine();
			if (line != null && line.length() == 0) {
				// the empty line before the next message ends the body
				long next = reader.getPosition();
				String following = readLine();
				reader.seek(next);
				if (following == null || isSeparator(following)) {
					line = null;
				}
			}
			if (line == null || isSeparator(line)) {
				reader.seek(start);
				return false;
			}
			if (mailbox && line.startsWith(">From ")) {
				line = line.substring(1);
			}
			return true;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
	}

	@Override
	public String readBody() {
		return line + lineSeparator;
	}

	@Override
	protected void close() {
		try {
			reader.flushAndClose();
		} catch (IOException e) {
			System.out.println(e);
		}
		reader = null;
	}

	/** Closes the file also when it was opened through {@link #open()} alone, as an embedded message is */
	@Override
	public void release() {
		super.release();
		if (reader != null) {
			close();
		}
	}

	@Override
	public long getPosition() {
		try {
			return reader.getPosition();
		} catch (IOException e) {
			return 0L;
		}
	}

	/** The body bytes go on in the charset they were read in */
	@Override
	public void applyEncoding(String encoding) {
		super.applyEncoding(charset == null ? BYTES : charset);
	}

	private boolean isSeparator(String text) {
		return mailbox && text != null && text.startsWith("From ");
	}

	private void nextLine() throws IOException {
		lineStart = reader.getPosition();
		line = readLine();
	}

	/** @return the next line without its terminator, or null at the end of the file */
	private String readLine() throws IOException, UnsupportedEncodingException {
		if (reader.getPosition() >= reader.size()) {
			return null;
		}
		return new String(reader.readLineBytes(false), charset == null ? BYTES : charset);
	}

	public static int[] getFlags() {
		return MARKERS;
	}
}
