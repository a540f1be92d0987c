/*
 * Drives conversions into mbox, mostly through the command line, and checks the written messages
 * field by field after readMbox parses them back with javax.mail. Inputs are record files built by
 * RecordMailbox, or plain text messages in day-first (text) or month-first (ustext) date form.
 * Other tests cover batch runs with and without subfolders, the log and its checksums, a filter
 * set on a FolderSyncer built directly, and inputs that must produce an error and no output.
 */
package com.solvero.emailchemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.prefs.Preferences;

import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Assume;
import org.junit.Test;

import com.solvero.es.FileNode;
import com.solvero.mail.CompositeFilter;
import com.solvero.mail.Emailchemy;
import com.solvero.mail.FolderSyncer;
import com.solvero.mail.LabelRanked;
import com.solvero.mail.MatchMode;
import com.solvero.mail.MessageInfo;
import com.solvero.mail.RowValue;

/**
 * Conversions into mbox, read back with javax.mail.
 */
public class ConversionTest extends CommandLineRun {
	/**
	 * RECORD_1 has two To addresses, a Cc, a non-zero offset and a body line starting with "From
	 * ", so address parsing, the offset and the separator escaping are all tested.
	 */
	private static final String RECORD_1 = "Subject: First one\nFrom: Ann Smith <ann@example.com>\nTo: bob@example.com, Carl <carl@example.com>\n"
			+ "Cc: dora@example.com\nDate: Tue, 3 Jun 2008 11:05:30 +0200\nX-Mailer: Test\n\nHello Bob,\nFrom here it goes on.\n";
	private static final String RECORD_2 = "Subject: Second\nFrom: bob@example.com\nTo: ann@example.com\nDate: Wed, 4 Jun 2008 09:00:00 +0000\n\nReply text\n";

	/**
	 * The first record is given a second byte array, the second record null in its place.
	 */
	private File recordMailbox(String name) throws Exception {
		return file(name, new RecordMailbox().add(RECORD_1, "hidden attachment data".getBytes("UTF-8")).add(RECORD_2, null).toBytes());
	}

	@Test
	public void recordMailboxConverts() throws Exception {
		run("single", recordMailbox("box.fmdf").getPath(), "records", path("out.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals(2, messages.size());
		MimeMessage first = messages.get(0);
		assertEquals("First one", first.getSubject());
		assertEquals(new InternetAddress("Ann Smith <ann@example.com>"), first.getFrom()[0]);
		assertArrayEquals(InternetAddress.parse("bob@example.com, Carl <carl@example.com>"), first.getRecipients(RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("dora@example.com"), first.getRecipients(RecipientType.CC));
		// 1212483930000 is the epoch milliseconds of RECORD_1's Date once its +0200 offset is
		// taken off, 09:05:30 UTC; a writer that drops the offset would be two hours out.
		assertEquals(1212483930000L, first.getSentDate().getTime());
		assertEquals("Test", first.getHeader("X-Mailer")[0]);
		assertEquals("Hello Bob,\nFrom here it goes on.\n", first.getContent());
		assertEquals("Second", messages.get(1).getSubject());
		assertEquals("Reply text\n", messages.get(1).getContent());
	}

	@Test(timeout = 20000)
	public void truncatedRecordMailboxEnds() throws Exception {
		File input = recordMailbox("box.fmdf");
		byte[] data = java.nio.file.Files.readAllBytes(input.toPath());
		// Cutting the last 20 bytes leaves the final record incomplete; the timeout makes a hang
		// fail the test, and only the first message is required.
		java.nio.file.Files.write(input.toPath(), java.util.Arrays.copyOf(data, data.length - 20));
		run("single", input.getPath(), "records", path("out.mbox"), "mbox");
		assertEquals("First one", readMbox(new File(path("out.mbox"))).get(0).getSubject());
	}

	@Test
	public void noneFilterKeepsMessagesMatchingNoRule() throws Exception {
		File in = recordMailbox("box.fmdf");
		run("single", in.getPath(), "records", path("all.mbox"), "mbox");
		// Builds the syncer directly so a custom filter can be set; the formats are looked up by
		// the same names the command line takes.
		FolderSyncer syncer = new FolderSyncer(new FileNode(in, Conversion.findInputFormat("records", "single")),
				new FileNode(new File(path("out.mbox")), Conversion.findOutputFormat("mbox")));
		// One rule, matching only the subject "Other", under MatchMode.NONE: neither record has
		// that subject, so no rule matches and both messages are kept.
		syncer.setFilter(new CompositeFilter(new RowValue[] { new RowValue() {
			public boolean appliesToPart() {
				return false;
			}

			public boolean matches(MessageInfo message, String part) {
				return "Other".equals(message.getSubject());
			}
		} }, new LabelRanked("", MatchMode.NONE.getBit())));
		// Runs the syncer on this thread, so the output is complete when run returns.
		syncer.run();
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals(2, messages.size());
		assertEquals("Second", messages.get(1).getSubject());
	}

	@Test
	public void textMessageConverts() throws Exception {
		// The line with carl and no header name belongs to To, as the To assertion below shows;
		// the Date is day-first and has no seconds.
		file("msg.txt", "Subject: Lunch on Friday\nDate: 03/06/2008 11:05\nReceived: 04/06/2008 08:00\nFrom: Ann Smith <ann@example.com>\n"
				+ "Reply-To: ann@home.example.com\nTo: Bob <bob@example.com>\ncarl@example.com\nCc: dora@example.com\nBcc: eve@example.com\n"
				+ "Attachments: menu.pdf\n\nHi Bob,\nFrom noon on I am free.\n");
		run("single", path("msg.txt"), "text", path("out.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals(1, messages.size());
		MimeMessage message = messages.get(0);
		assertEquals("Lunch on Friday", message.getSubject());
		assertEquals(new InternetAddress("Ann Smith <ann@example.com>"), message.getFrom()[0]);
		assertEquals(new InternetAddress("ann@home.example.com"), message.getReplyTo()[0]);
		assertArrayEquals(InternetAddress.parse("Bob <bob@example.com>, carl@example.com"), message.getRecipients(RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("dora@example.com"), message.getRecipients(RecipientType.CC));
		assertArrayEquals(InternetAddress.parse("eve@example.com"), message.getRecipients(RecipientType.BCC));
		// Day-first 03/06 gives day 3 of month index 5, since GregorianCalendar counts months from
		// zero; the time is taken in the default time zone.
		assertEquals(new GregorianCalendar(2008, 5, 3, 11, 5).getTime(), message.getSentDate());
		assertEquals("Hi Bob,\nFrom noon on I am free.\n", message.getContent());
	}

	@Test
	public void messageThatCannotBeWrittenIsReported() throws Exception {
		// Writes to /dev/full fail with no space left on the device, so the test runs only where
		// that device exists.
		Assume.assumeTrue(new File("/dev/full").exists());
		file("long.txt", "Subject: " + new String(new char[9000]).replace('\0', 'x') + "\nFrom: ann@example.com\n\nHi\n");
		run("single", path("long.txt"), "text", "/dev/full", "mbox");
		// The failed write leads to a report of zero converted messages, not an aborted run; out
		// is the assertion message, so a failure shows what was printed.
		assertTrue(out, out.contains("Converted 0 message(s)"));
	}

	@Test
	public void textMessageWithUsDatesConverts() throws Exception {
		// ustext reads month-first dates with AM/PM: 12:30 PM stays 12:30, while 12:10 AM becomes
		// 00:10, as the night assertion checks; the HTML body should come out typed text/html.
		file("noon.txt", "Subject: Meeting\nDate: 06/03/2008 12:30 PM\nFrom: bob@example.com\nTo: ann@example.com\n\n<html><body>See you</body></html>\n");
		file("night.txt", "Subject: Late\nDate: 06/03/2008 12:10 AM\nFrom: bob@example.com\nTo: ann@example.com\n\nGood night\n");
		run("single", path("noon.txt"), "ustext", path("noon.mbox"), "mbox");
		run("single", path("night.txt"), "ustext", path("night.mbox"), "mbox");
		MimeMessage noon = readMbox(new File(path("noon.mbox"))).get(0);
		assertEquals("Meeting", noon.getSubject());
		assertEquals(new InternetAddress("bob@example.com"), noon.getFrom()[0]);
		assertArrayEquals(InternetAddress.parse("ann@example.com"), noon.getRecipients(RecipientType.TO));
		assertEquals(new GregorianCalendar(2008, 5, 3, 12, 30).getTime(), noon.getSentDate());
		assertTrue(noon.isMimeType("text/html"));
		assertEquals("<html><body>See you</body></html>\n", noon.getContent());
		MimeMessage night = readMbox(new File(path("night.mbox"))).get(0);
		assertEquals(new GregorianCalendar(2008, 5, 3, 0, 10).getTime(), night.getSentDate());
		assertEquals("Good night\n", night.getContent());
	}

	@Test
	public void defaultSenderFillsOnlyAMissingAddress() throws Exception {
		Preferences node = Preferences.userNodeForPackage(Emailchemy.class);
		node.putBoolean("defaultSender", true);
		node.put("senderName", "Default Person");
		node.put("senderAddress", "default@example.com");
		file("none.txt", "Subject: A\nDate: 03/06/2008 11:05\nTo: ann@example.com\n\nHi\n");
		file("plain.txt", "Subject: B\nDate: 03/06/2008 11:05\nFrom: bob@example.com\nTo: ann@example.com\n\nHi\n");
		file("us.txt", "Subject: C\nDate: 06/03/2008 11:05 AM\nFrom: bob@example.com\nTo: ann@example.com\n\nHi\n");
		run("single", path("none.txt"), "text", path("none.mbox"), "mbox");
		run("single", path("plain.txt"), "text", path("plain.mbox"), "mbox");
		run("single", path("us.txt"), "ustext", path("us.mbox"), "mbox");
		assertEquals(new InternetAddress("Default Person <default@example.com>"), readMbox(new File(path("none.mbox"))).get(0).getFrom()[0]);
		assertEquals(new InternetAddress("bob@example.com"), readMbox(new File(path("plain.mbox"))).get(0).getFrom()[0]);
		assertEquals(new InternetAddress("bob@example.com"), readMbox(new File(path("us.mbox"))).get(0).getFrom()[0]);
	}

	@Test
	public void batchOfTextMessages() throws Exception {
		// Day-first dates 01/02 to 03/02 are valid for each of the three files.
		for (int i = 1; i <= 3; i++) {
			file("in/m" + i + ".txt", "Subject: Note " + i + "\nDate: 0" + i + "/02/2009 10:00\nFrom: ann@example.com\nTo: bob@example.com\n\nText " + i + "\n");
		}
		new File(path("out")).mkdir();
		run("batch", path("in"), "text", path("out"), "mbox");
		for (int i = 1; i <= 3; i++) {
			// In batch mode each output is named after its input file with .mbox appended.
			MimeMessage message = readMbox(new File(path("out/m" + i + ".txt.mbox"))).get(0);
			assertEquals("Note " + i, message.getSubject());
			assertEquals("Text " + i + "\n", message.getContent());
		}
	}

	@Test
	public void batchConvertsEveryFileAndKeepsTheFolders() throws Exception {
		recordMailbox("in/a.fmdf");
		recordMailbox("in/sub/b.fmdf");
		new File(path("out")).mkdir();
		run("batch", path("in"), "records", path("out"), "mbox");
		assertEquals(2, readMbox(new File(path("out/a.fmdf.mbox"))).size());
		assertEquals(2, readMbox(new File(path("out/sub/b.fmdf.mbox"))).size());
		// This run prints "..", while the run with -n and -q below must not.
		assertTrue(out, out.contains(".."));
	}

	@Test
	public void noFoldersFlattensTheBatch() throws Exception {
		recordMailbox("in/sub/b.fmdf");
		new File(path("out")).mkdir();
		// With -n, outputs go straight into out and no subfolder is created.
		run("-n", "-q", "batch", path("in"), "records", path("out"), "mbox");
		assertEquals(2, readMbox(new File(path("out/b.fmdf.mbox"))).size());
		assertFalse(new File(path("out/sub")).exists());
		assertFalse(out, out.contains(".."));
	}

	@Test
	public void noFoldersKeepsInputsOfTheSameName() throws Exception {
		recordMailbox("in/c/a.fmdf");
		recordMailbox("in/c/sub/a.fmdf");
		new File(path("out")).mkdir();
		run("-n", "-q", "batch", path("in"), "records", path("out"), "mbox");
		assertEquals(2, readMbox(new File(path("out/a.fmdf.mbox"))).size());
		// Two inputs named a.fmdf collide once the folders are dropped; one output gets 1 appended
		// before .mbox, so neither replaces the other.
		assertEquals(2, readMbox(new File(path("out/a.fmdf1.mbox"))).size());
	}

	@Test
	public void logHoldsTheChecksumsOnlyWhenAskedFor() throws Exception {
		File input = recordMailbox("box.fmdf");
		// -l writes a log that names the input and the output; without -m it holds no MD5.
		run("-l", path("plain.log"), "single", input.getPath(), "records", path("a.mbox"), "mbox");
		String plain = new String(Files.readAllBytes(new File(path("plain.log")).toPath()), "UTF-8");
		assertTrue(plain, plain.contains(input.getPath()) && plain.contains(path("a.mbox")));
		assertFalse(plain, plain.contains("MD5"));
		run("-l", path("sums.log"), "-m", "single", input.getPath(), "records", path("b.mbox"), "mbox");
		String sums = new String(Files.readAllBytes(new File(path("sums.log")).toPath()), "UTF-8");
		StringBuilder md5 = new StringBuilder();
		// Recomputes the input's MD5 as two-digit hex per byte, the form the -m log must contain.
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(input.toPath()))) {
			md5.append(String.format("%02x", b));
		}
		assertTrue(sums, sums.contains(md5.toString()));
	}

	@Test
	public void wrongFormatReportsAnErrorAndWritesNothing() throws Exception {
		// A text file read as records, then a record file read as text: both runs must print an
		// error.
		File plain = file("plain.txt", "just some text\nno records here\n");
		run("single", plain.getPath(), "records", path("out.mbox"), "mbox");
		assertFalse(err, err.isEmpty());
		run("single", recordMailbox("box.fmdf").getPath(), "text", path("out.mbox"), "mbox");
		assertFalse(err, err.isEmpty());
		// Both runs use the same output path, so this shows that neither one wrote a file.
		assertFalse(new File(path("out.mbox")).exists());
	}

	@Test
	public void folderGivenAsSingleInputIsReported() throws Exception {
		// A folder given to single mode must give an error and no output, even when it holds an
		// input file.
		file("in/a.fmdf", "x");
		run("single", path("in"), "records", path("out.mbox"), "mbox");
		assertFalse(err, err.isEmpty());
		assertFalse(new File(path("out.mbox")).exists());
	}
}
