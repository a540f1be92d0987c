/*
 * Base for tests that drive Convert.main inside the test's own process. Every test starts with a
 * fresh temporary folder and a cleared preferences node. run swaps System.out and System.err for
 * UTF-8 buffers and leaves what main printed in out and err. readMbox splits a written mbox file
 * back into parsed messages. The file and path helpers put all inputs and outputs under the
 * temporary root.
 */
package com.solvero.emailchemy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.solvero.mail.Emailchemy;

/**
 * Runs the program as main does, with its output captured, and reads mbox files back.
 */
public abstract class CommandLineRun {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected String out;
	protected String err;

	/**
	 * Runs before each test, so preferences left by another test cannot change results; nulling
	 * Emailchemy.settings keeps loaded settings from carrying over.
	 */
	@Before
	public void clearPreferences() throws BackingStoreException {
		Preferences node = Preferences.userNodeForPackage(Emailchemy.class);
		node.clear();
		// Registration requests made during a run go to port 1 on the local host.
		node.put("registrationServer", "http://localhost:1/register");
		Emailchemy.settings = null;
	}

	/** Exports the preferences set so far into a file for -c, then clears them */
	protected File exportPreferences(String name) throws Exception {
		File config = new File(temp.getRoot(), name);
		FileOutputStream stream = new FileOutputStream(config);
		Preferences.userNodeForPackage(Emailchemy.class).exportSubtree(stream);
		stream.close();
		// Clearing after the export means a run can only see these values through the exported
		// file.
		clearPreferences();
		return config;
	}

	protected void run(String... args) throws Exception {
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ByteArrayOutputStream e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o, true, "UTF-8"));
		System.setErr(new PrintStream(e, true, "UTF-8"));
		// The finally restores the real streams even when main throws, so later tests and JUnit's
		// own output are not captured.
		try {
			Convert.main(args);
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		out = o.toString("UTF-8");
		err = e.toString("UTF-8");
	}

	protected File file(String name, byte[] content) throws IOException {
		File file = new File(temp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	protected File file(String name, String content) throws IOException {
		return file(name, content.getBytes("UTF-8"));
	}

	protected String path(String name) {
		return new File(temp.getRoot(), name).getPath();
	}

	/** The messages of an mbox file, as javax.mail parses them */
	protected static List<MimeMessage> readMbox(File mbox) throws Exception {
		String text = new String(Files.readAllBytes(mbox.toPath()), "ISO-8859-1");
		List<MimeMessage> messages = new ArrayList<MimeMessage>();
		Session session = Session.getInstance(new Properties());
		// The zero-width lookahead splits before each line that starts with "From " without
		// consuming it, so every part begins with its separator line; the empty piece before the
		// first separator is skipped.
		for (String part : text.split("(?m)^(?=From )")) {
			if (part.isEmpty()) {
				continue;
			}
			// Drops the separator line, then turns ">From " at a line start back into "From ", so
			// a body line such as "From here it goes on." is read back unchanged.
			String body = part.substring(part.indexOf('\n') + 1).replaceAll("(?m)^>From ", "From ");
			// Each message in the file ends with an extra blank line before the next separator;
			// cutting one newline leaves the body's own final newline, which the content
			// assertions expect.
			body = body.endsWith("\n\n") ? body.substring(0, body.length() - 1) : body;
			messages.add(new MimeMessage(session, new ByteArrayInputStream(body.getBytes("ISO-8859-1"))));
		}
		return messages;
	}
}
