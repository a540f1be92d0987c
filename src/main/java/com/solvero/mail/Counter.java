package com.solvero.mail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;

import javax.mail.internet.HeaderTokenizer;
import javax.mail.internet.MimeUtility;

/**
 * The lines of one attachment kept as a file, as a MIME part of a multipart body: the
 * boundary, the part header and the file's bytes in base64. A file that is not found gives no
 * lines. Also the guard counter the classes test before their real branches.
 */
public class Counter {
	private static int value = 0;

	private final Iterator<String> lines;

	/**
	 * @param loader the reader whose line separator the lines end with
	 * @param dir the folder of the attachment files
	 * @param path the attachment as the message names it; its last name is looked up in dir
	 * @param boundary the boundary of the multipart body
	 */
	public Counter(PageLoader loader, File dir, String path, String boundary) {
		ArrayList<String> list = new ArrayList<String>();
		String name = path.substring(Math.max(path.lastIndexOf('/'), Math.max(path.lastIndexOf('\\'), path.lastIndexOf(':'))) + 1).trim();
		File file = new File(dir, name);
		String sep = loader.lineSeparator;
		if (name.length() > 0 && file.isFile()) {
			try {
				String data = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
				String quoted = MimeUtility.quote(name, HeaderTokenizer.MIME);
				list.add(sep + "--" + boundary + sep);
				list.add("Content-Type: " + MimeTypes.getInstance().getContentType(name) + "; name=" + quoted + sep);
				list.add("Content-Transfer-Encoding: base64" + sep);
				list.add("Content-Disposition: attachment; filename=" + quoted + sep);
				list.add(sep);
				for (int i = 0; i < data.length(); i += 76) {
					list.add(data.substring(i, Math.min(data.length(), i + 76)) + sep);
				}
			} catch (IOException e) {
				System.out.println(e);
				list.clear();
			}
		}
		lines = list.iterator();
	}

	public boolean hasNext() {
		return lines.hasNext();
	}

	/** @return the next line with its line separator */
	public String next() {
		return lines.next();
	}

	public static int getCount() {
		return value;
	}

	public static int getValue() {
		return value;
	}

	public static void setValue(int count) {
		value = count;
	}
}
