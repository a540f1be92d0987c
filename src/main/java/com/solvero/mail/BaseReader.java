package com.solvero.mail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import com.solvero.es.FileNode;
import com.solvero.util.Task;

/**
 * Base of the readers of the input formats. A reader opens its source, finds each message's
 * header ({@link #advanceToHeader()}), parses it ({@link #parseMessage()}) and then streams the
 * body line by line ({@link #hasLine()}, {@link #readBody()}). The public driver methods are
 * what the copy loop calls.
 */
public abstract class BaseReader {
	protected FileNode source;
	protected String lineSeparator = "\n";

	private final ArrayList<Task> listeners = new ArrayList<Task>();
	private boolean opened;
	private boolean bodyLeft;
	private long offset;
	private String encoding = "UTF-8";
	private byte[] buffer = new byte[0];
	private static final String[] KEYS = new String[0];

	public BaseReader(FileNode source) {
		this.source = source;
	}

	/** Opens the source */
	public abstract void open() throws SyncException;

	/** @return true if another message starts here; the reader is then at its header */
	public abstract boolean advanceToHeader();

	public abstract MessageInfo parseMessage();

	/** @return true while the current message has body lines left */
	public abstract boolean hasLine();

	/** @return the next body line with its line separator */
	public abstract String readBody();

	protected abstract void close();

	/**
	 * @param system true for a file-system path, false for a dotted name
	 * @return the folder path of the current message, "" for none
	 */
	public String getPath(boolean system) {
		return "";
	}

	public long getPosition() {
		return 0;
	}

	/** @return the charset of the bodies */
	public String getCharset() {
		return encoding;
	}

	/** @return the body of the current message as a whole, or null if it is streamed */
	public MailContent getContent() {
		return null;
	}

	public void addListener(Task listener) {
		listeners.add(listener);
		listener.onFile(source);
	}

	/**
	 * Opens the source for reading.
	 * @param append read only what was added since the last run (not kept by this reader)
	 */
	public void open(boolean append) throws IOException, SyncException {
		if (!source.isFile() || !source.canRead()) {
			throw new IOException(source.getPath());
		}
		open();
		opened = true;
	}

	/** Called after the source failed to open */
	public void recover() throws SyncException {
		throw new SyncException("Cannot read " + source.getPath());
	}

	public boolean hasNext() {
		if (!opened) {
			return false;
		}
		// the next message starts after the whole current one, read by the loop or not
		while (bodyLeft && hasLine()) {
			readBody();
		}
		bodyLeft = false;
		offset = getPosition();
		return advanceToHeader();
	}

	/** @return where the current message starts */
	public long getOffset() {
		return offset;
	}

	/** Sets the charset of the body bytes the reader hands on */
	public void applyEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getFolderName(String label) {
		return getPath(true);
	}

	public MessageInfo nextEntry() {
		bodyLeft = true;
		return parseMessage();
	}

	/** Takes the line separator of the writer */
	public void setLineSeparator(String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

	public boolean hasBody() {
		return getContent() != null;
	}

	public MailContent getBody() {
		bodyLeft = false;
		return getContent();
	}

	public boolean hasMoreData() {
		bodyLeft = hasLine();
		return bodyLeft;
	}

	/** Reads the next body line and returns its bytes */
	public byte[] getBuffer() {
		String text = readBody();
		try {
			buffer = text.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			buffer = text.getBytes();
		}
		return buffer;
	}

	public int getBufferLength() {
		return buffer.length;
	}

	public long getBytesRead() {
		return getPosition();
	}

	public void release() {
		if (opened) {
			close();
			opened = false;
		}
	}

	/** Guard keys the panels test before their real branches */
	public static String[] getKeys() {
		return KEYS;
	}
}
