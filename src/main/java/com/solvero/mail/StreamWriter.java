package com.solvero.mail;

import java.io.IOException;

import com.solvero.es.FileNode;

/**
 * Base of the writers of the output formats. The copy loop keeps one writer a target folder;
 * for each message it calls {@link #beginMessage()}, {@link #writeHeader(MessageInfo)},
 * {@link #beginBody()}, the body, {@link #endBody()} and {@link #endMessage()}, and
 * {@link #finish()} at the end. A writer whose folder is left is suspended and resumed when
 * the folder comes back.
 */
public abstract class StreamWriter {
	/** The line terminator */
	protected String lineSeparator = "\n";
	protected FileNode file;
	protected boolean hasRelatedFiles;
	protected long offset;
	protected String folderName = "";

	public StreamWriter(FileNode file, boolean hasRelatedFiles) {
		this.file = file;
		this.hasRelatedFiles = hasRelatedFiles;
	}

	/** Writes the header block of a message */
	public abstract void writeHeader(MessageInfo info) throws IOException;

	public abstract void writeText(String text, String encoding) throws IOException;

	/** Writes a chunk of the body */
	public abstract void write(byte[] buffer, int length) throws IOException;

	public abstract void close() throws IOException;

	/** The folder of this writer is left for another */
	public void suspend() throws IOException {
	}

	public void resume() throws IOException {
	}

	/** @return the line terminator the reader should hand on */
	public String getLineSeparator() {
		return lineSeparator;
	}

	/** Where the message starts in its input */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void beginMessage() {
	}

	public void beginBody() {
	}

	/** @return true if the writer takes a body held whole by the reader */
	public boolean canCopyBody() {
		return false;
	}

	public void writeBody(MailContent content) {
	}

	public void endBody() {
	}

	public void endMessage() throws IOException {
	}

	public FileNode getFile() {
		return file;
	}

	public void finish() throws IOException {
		close();
	}
}
