/*
 * Checks how the program starts from the command line: help, the format lists, the version,
 * argument errors, importing preferences with -c, and the registration options. Each case runs
 * main through CommandLineRun and inspects the captured output, the preferences and
 * Emailchemy.settings. Registration is tried once against a port where nothing answers and once
 * against a local RegistrationServer, to show that a refusal is reported and the conversion still
 * writes its message.
 */
package com.solvero.emailchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.prefs.Preferences;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.solvero.mail.Emailchemy;

import registration.RegistrationServer;

/**
 * The start of the program: help, lists, version, argument errors, the preferences import and
 * the registration check.
 */
public class ConvertTest extends CommandLineRun {
	private static final String USAGE = "Usage: emailchemy";

	@Test
	public void helpPrintsUsage() throws Exception {
		run("-h");
		assertTrue(out, out.contains(USAGE));
		assertTrue(out, out.contains("--regname"));
	}

	@Test
	public void listsShowTheRegisteredFormats() throws Exception {
		run("-I");
		// -I lists input formats; the index check passes when "mailstore" appears once or not at
		// all, since indexOf and lastIndexOf are then equal (both -1 when absent).
		assertTrue(out, out.contains("text") && out.contains("ustext") && out.contains("records"));
		assertFalse(out, out.contains("one file per folder"));
		assertEquals(out, out.indexOf("mailstore"), out.lastIndexOf("mailstore"));
		run("-O");
		assertTrue(out, out.contains("mbox"));
		assertFalse(out, out.contains("ustext"));
		// -W lists neither an input nor an output format name, and no list option prints the
		// usage.
		run("-W");
		assertFalse(out, out.contains("ustext") || out.contains("mbox"));
		assertFalse(out, out.contains(USAGE));
	}

	@Test
	public void versionComesFromThePreferences() throws Exception {
		run("-V");
		assertTrue(out, out.contains(Emailchemy.settings.getVersion()));
		assertFalse(out, out.contains(USAGE));
	}

	@Test
	public void argumentErrorsPrintTheirMessageAndTheUsage() throws Exception {
		File input = file("in.txt", "x");
		String output = path("out.mbox");
		// The cases are an unknown mode, a missing input, an unknown input format, an unknown
		// output format, an output folder that does not exist and a missing config file.
		String[][] cases = {
			{ "bogus", input.getPath(), "text", output, "mbox" },
			{ "single", path("missing.txt"), "text", output, "mbox" },
			{ "single", input.getPath(), "nosuchin", output, "mbox" },
			{ "single", input.getPath(), "text", output, "nosuchout" },
			{ "single", input.getPath(), "text", path("nodir/out.mbox"), "mbox" },
			{ "single", input.getPath(), "text", output, "mbox", "-c", path("missing.xml") },
		};
		String[] messages = new String[cases.length];
		for (int i = 0; i < cases.length; i++) {
			run(cases[i]);
			assertTrue(out, out.contains(USAGE));
			// Whatever is printed before the usage counts as the error message; the pairwise loop
			// below requires all six messages to differ.
			messages[i] = out.substring(0, out.indexOf(USAGE)).trim();
			assertFalse(new File(output).exists());
		}
		assertTrue(messages[0], messages[0].contains("bogus"));
		assertTrue(messages[2], messages[2].contains("nosuchin"));
		assertTrue(messages[3], messages[3].contains("nosuchout"));
		for (int i = 0; i < messages.length; i++) {
			for (int j = i + 1; j < messages.length; j++) {
				assertFalse(messages[i], messages[i].equals(messages[j]));
			}
		}
	}

	@Test
	public void configFileIsImported() throws Exception {
		// Exports from an unrelated node path and removes that node before the run, so the value
		// can only come back through the -c import.
		Preferences exported = Preferences.userRoot().node("exported/by/gui");
		exported.put("senderName", "Imported Sender");
		File config = new File(temp.getRoot(), "prefs.xml");
		FileOutputStream stream = new FileOutputStream(config);
		exported.exportSubtree(stream);
		stream.close();
		exported.removeNode();
		run("-c", config.getPath(), "single", file("in.txt", "x").getPath(), "records", path("out.mbox"), "mbox");
		assertFalse(out, out.contains(USAGE));
		assertEquals("Imported Sender", Preferences.userRoot().node("exported/by/gui").get("senderName", ""));
	}

	@Test
	public void refusedRegistrationIsReportedAndTheConversionGoesOn() throws Exception {
		File input = file("in.eml", new RecordMailbox().add("Subject: hi\nFrom: a@example.com\n\nbody\n", null).toBytes());
		// This first run can reach no server, so its error text is kept to compare with the
		// refusal.
		run("-N", "someone", "-K", "123", "single", input.getPath(), "records", path("unreached.mbox"), "mbox");
		String unreached = err;
		// Port 0 lets the system pick a free port, which getPort reports.
		RegistrationServer server = new RegistrationServer(0);
		try {
			Preferences.userNodeForPackage(Emailchemy.class).put("registrationServer", "http://localhost:" + server.getPort() + "/register");
			run("-N", "someone", "-K", "123", "single", input.getPath(), "records", path("out.mbox"), "mbox");
		} finally {
			server.stop();
		}
		assertFalse(err, err.isEmpty());
		// The refusal must give its own error, not the text seen when no server answered.
		assertFalse(unreached, unreached.isEmpty() || unreached.equals(err));
		// After a refusal the key stays empty and no registration file is written, yet the message
		// is still converted and marked X-Unregistered.
		assertEquals("", Emailchemy.settings.getKey());
		assertFalse(Emailchemy.settings.getRegistrationFile().exists());
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).getHeader("X-Unregistered") != null);
	}

	@Test
	public void importedPreferencesDoNotRegister() throws Exception {
		Preferences node = Preferences.userNodeForPackage(Emailchemy.class);
		// A key, a hash and a registration file are set and then exported, so the import sets the
		// key, but the output must still be marked X-Unregistered.
		node.put("key", "ABC-123");
		node.put("registrationHash", "forged");
		node.put("registrationFile", file("record", "forged\n").getPath());
		File config = exportPreferences("forged.xml");
		File input = file("in.eml", new RecordMailbox().add("Subject: hi\nFrom: a@example.com\n\nbody\n", null).toBytes());
		run("single", input.getPath(), "records", path("out.mbox"), "mbox", "-q", "-c", config.getPath());
		assertEquals("ABC-123", Emailchemy.settings.getKey());
		assertTrue(readMbox(new File(path("out.mbox"))).get(0).getHeader("X-Unregistered") != null);
	}
}
