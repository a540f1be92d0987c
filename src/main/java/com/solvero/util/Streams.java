package com.solvero.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Stream helpers.
 */
public class Streams {
	/** @return the file extension the content of the stream shows (its MIME subtype), "bin" if unknown */
	public static String guessExtension(InputStream in) throws IOException {
		String type = URLConnection.guessContentTypeFromStream(in);
		return type == null ? "bin" : type.substring(type.indexOf('/') + 1);
	}
}
