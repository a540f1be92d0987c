package com.solvero.mail;

import java.io.PrintStream;

/**
 * Progress output of the command line: a line a file, a dot a message, errors on their own
 * line.
 */
public class Console {
	private boolean quiet;
	private boolean midLine;

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	/** A dot for one more message, unless quiet */
	public void progress() {
		if (!quiet) {
			System.out.print('.');
			midLine = true;
		}
	}

	public void message(String text) {
		print(System.out, text);
	}

	public void error(String text) {
		print(System.err, text);
	}

	private void print(PrintStream stream, String text) {
		if (midLine) {
			System.out.println();
			midLine = false;
		}
		stream.println(text);
	}
}
