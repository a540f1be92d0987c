/*
 * Presents a list of record files as one folder. ListReader opens the files in list order with
 * readers made by the per-file format, forwards each message and body call to the current file's
 * reader, and moves on when that reader has no more messages. Files that fail to open are logged
 * and skipped.
 */
package com.solvero.mail;

import java.io.File;
import java.util.ArrayList;

import com.solvero.es.Counter;
import com.solvero.es.FileNode;

/**
 * The format of a store folder given as the list of its message record files: its reader reads
 * them one after the other, each with the reader of the file format.
 */
public class FileArchiver extends Counter {
	private final ArrayList<File> files;
	private final Counter fileFormat;

	public FileArchiver(ArrayList<File> files, EntryLookup fileFormat, String shortName) {
		super(shortName, "");
		this.files = files;
		this.fileFormat = fileFormat;
	}

	@Override
	public BaseReader createReader(FileNode node) {
		return new ListReader(node);
	}

	/** Reads the messages of every file of the list */
	private class ListReader extends BaseReader {
		/**
		 * Starts before the first file because the loop increments it before use.
		 */
		private int fileIndex = -1;
		private BaseReader current;
		/**
		 * Total length of the files already finished or skipped, so the reported position advances
		 * one whole file at a time.
		 */
		private long bytesDone;

		ListReader(FileNode node) {
			super(node);
		}

		@Override
		public void open(boolean append) {
			open();
		}

		@Override
		public void open() {
			fileIndex = -1;
		}

		@Override
		public boolean hasNext() {
			return advanceToHeader();
		}

		@Override
		public boolean advanceToHeader() {
			// Releases an exhausted reader and opens the next file until one has a message; past
			// the last file, or for an empty list, it returns false.
			while (current == null || !current.hasNext()) {
				if (current != null) {
					current.release();
					bytesDone += files.get(fileIndex).length();
					current = null;
				}
				if (++fileIndex >= files.size()) {
					return false;
				}
				BaseReader reader = fileFormat.createReader(new FileNode(files.get(fileIndex), fileFormat));
				try {
					reader.open(false);
					current = reader;
				} catch (Exception e) {
					Log.write(0, e.getMessage());
					bytesDone += files.get(fileIndex).length();
				}
			}
			return true;
		}

		@Override
		public MessageInfo parseMessage() {
			// Forwarded calls need a true result from hasNext first, since current is null before
			// the first file and after the last.
			return current.nextEntry();
		}

		@Override
		public void setLineSeparator(String lineSeparator) {
			super.setLineSeparator(lineSeparator);
			current.setLineSeparator(lineSeparator);
		}

		@Override
		public boolean hasLine() {
			return current.hasMoreData();
		}

		@Override
		public String readBody() {
			return current.readBody();
		}

		@Override
		public void applyEncoding(String encoding) {
			current.applyEncoding(encoding);
		}

		@Override
		public byte[] getBuffer() {
			return current.getBuffer();
		}

		@Override
		public int getBufferLength() {
			return current.getBufferLength();
		}

		@Override
		public String getPath(boolean system) {
			return current.getPath(system);
		}

		@Override
		public long getPosition() {
			return bytesDone;
		}

		@Override
		public MailContent getContent() {
			return current == null ? null : current.getContent();
		}

		@Override
		protected void close() {
			if (current != null) {
				current.release();
				current = null;
			}
		}

		@Override
		public void release() {
			close();
		}
	}
}
