package com.solvero.es;

import java.io.File;
import java.io.IOException;

import com.solvero.mail.BaseReader;
import com.solvero.mail.CacheScanner;
import com.solvero.mail.StreamWriter;

/**
 * A file format: its short name and description, the reader of its files and the writer of
 * new ones. This base has neither; the registered formats extend it.
 */
public class Counter {
	private final String shortName;
	private final String description;

	public Counter() {
		this("", "");
	}

	public Counter(String shortName, String description) {
		this.shortName = shortName;
		this.description = description;
	}

	public String getShortName() {
		return shortName;
	}

	public String getDescription() {
		return description;
	}

	/** @return 1 if the progress of reading is known from the size of the input */
	public int getFormat() {
		return 1;
	}

	/** @return the platform variant of the format's files, 0 for none */
	public int getMode() {
		return 0;
	}

	/** @return the charset of the bodies written */
	public String getEncoding() {
		return "UTF-8";
	}

	/** @return the reader of the node's messages, or null if the format cannot be read */
	public BaseReader createReader(FileNode node) {
		return null;
	}

	/** @return the converter of a mail store of this format into the output folder (wizard mode) */
	public CacheScanner getScanner(File root, FileNode output) {
		return null;
	}

	/** @return a writer of messages into the node */
	public StreamWriter openStream(FileNode node) throws IOException {
		throw new IOException(shortName);
	}

	/** @return true if the size of a file says nothing of its messages */
	public boolean ignoresLength() {
		return false;
	}

	public boolean isAccessible() {
		return true;
	}

	/** @return the node where the format keeps the data of this node */
	public FileNode resolveStored(FileNode node) {
		return node;
	}
}
