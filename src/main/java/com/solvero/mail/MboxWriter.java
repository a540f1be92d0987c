package com.solvero.mail;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.solvero.es.FileNode;

/**
 * Writes the messages of one folder to an mbox file: each message starts with its
 * <code>From </code> line and ends with an empty line; body lines that start with
 * <code>From </code> are quoted with '&gt;'.
 */
public class MboxWriter extends MailWriter {
	private final SimpleDateFormat fromDate = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.ENGLISH);
	private boolean created;
	private boolean lineStart = true;

	public MboxWriter(FileNode file) {
		super(file, false);
	}

	@Override
	public void resume() throws IOException {
		if (out == null) {
			File target = place(file.getAbsoluteFile());
			if (target.isDirectory()) {
				// the folder's subfolders came first and hold its name
				target = new File(target.getPath() + ".mbox");
			}
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			out = new BufferedOutputStream(new FileOutputStream(target, created));
			created = true;
		}
	}

	/** @return where the mbox of this path goes: below a folder whose mbox file holds its name, the subfolders are in name.sbd */
	private static File place(File path) {
		File parent = path.getParentFile();
		if (parent == null) {
			return path;
		}
		parent = place(parent);
		return new File(parent.isFile() ? new File(parent.getPath() + ".sbd") : parent, path.getName());
	}

	@Override
	public void suspend() throws IOException {
		try {
			close();
		} finally {
			out = null;
		}
	}

	@Override
	public void writeHeader(MessageInfo info) throws IOException {
		String sender = info.getFrom().getAddress();
		writeText("From " + (sender.length() == 0 ? "MAILER-DAEMON" : sender) + " " + fromDate.format(info.getDate()) + lineSeparator, "UTF-8");
		super.writeHeader(info);
		lineStart = true;
	}

	@Override
	public void write(byte[] buffer, int length) throws IOException {
		int start = 0;
		for (int i = 0; i < length; i++) {
			if (lineStart && buffer[i] == 'F' && startsFrom(buffer, i, length)) {
				out.write(buffer, start, i - start);
				out.write('>');
				start = i;
			}
			lineStart = buffer[i] == '\n';
		}
		out.write(buffer, start, length - start);
	}

	private static boolean startsFrom(byte[] buffer, int i, int length) {
		return i + 5 <= length && buffer[i + 1] == 'r' && buffer[i + 2] == 'o' && buffer[i + 3] == 'm' && buffer[i + 4] == ' ';
	}

	@Override
	public void endMessage() throws IOException {
		writeText(lineStart ? lineSeparator : lineSeparator + lineSeparator, "UTF-8");
		lineStart = true;
	}

	@Override
	public void finish() throws IOException {
		suspend();
	}
}
