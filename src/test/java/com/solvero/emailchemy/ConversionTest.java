package com.solvero.emailchemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Conversions into mbox, read back with javax.mail.
 */
public class ConversionTest extends CommandLineRun {
	private static final String RECORD_1 = "Subject: First one\nFrom: Ann Smith <ann@example.com>\nTo: bob@example.com, Carl <carl@example.com>\n"
			+ "Cc: dora@example.com\nDate: Tue, 3 Jun 2008 11:05:30 +0200\nX-Mailer: Test\n\nHello Bob,\nFrom here it goes on.\n";
	private static final String RECORD_2 = "Subject: Second\nFrom: bob@example.com\nTo: ann@example.com\nDate: Wed, 4 Jun 2008 09:00:00 +0000\n\nReply text\n";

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
		assertEquals(1212483930000L, first.getSentDate().getTime());
		assertEquals("Test", first.getHeader("X-Mailer")[0]);
		assertEquals("Hello Bob,\nFrom here it goes on.\n", first.getContent());
		assertEquals("Second", messages.get(1).getSubject());
		assertEquals("Reply text\n", messages.get(1).getContent());
	}

	@Test
	public void batchConvertsEveryFileAndKeepsTheFolders() throws Exception {
		recordMailbox("in/a.fmdf");
		recordMailbox("in/sub/b.fmdf");
		new File(path("out")).mkdir();
		run("batch", path("in"), "records", path("out"), "mbox");
		assertEquals(2, readMbox(new File(path("out/a.fmdf.mbox"))).size());
		assertEquals(2, readMbox(new File(path("out/sub/b.fmdf.mbox"))).size());
		assertTrue(out, out.contains(".."));
	}

	@Test
	public void noFoldersFlattensTheBatch() throws Exception {
		recordMailbox("in/sub/b.fmdf");
		new File(path("out")).mkdir();
		run("-n", "-q", "batch", path("in"), "records", path("out"), "mbox");
		assertEquals(2, readMbox(new File(path("out/b.fmdf.mbox"))).size());
		assertFalse(new File(path("out/sub")).exists());
		assertFalse(out, out.contains(".."));
	}

	@Test
	public void logHoldsTheChecksumsOnlyWhenAskedFor() throws Exception {
		File input = recordMailbox("box.fmdf");
		run("-l", path("plain.log"), "single", input.getPath(), "records", path("a.mbox"), "mbox");
		String plain = new String(Files.readAllBytes(new File(path("plain.log")).toPath()), "UTF-8");
		assertTrue(plain, plain.contains(input.getPath()) && plain.contains(path("a.mbox")));
		assertFalse(plain, plain.contains("MD5"));
		run("-l", path("sums.log"), "-m", "single", input.getPath(), "records", path("b.mbox"), "mbox");
		String sums = new String(Files.readAllBytes(new File(path("sums.log")).toPath()), "UTF-8");
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(input.toPath()))) {
			md5.append(String.format("%02x", b));
		}
		assertTrue(sums, sums.contains(md5.toString()));
	}

	@Test
	public void wrongFormatReportsAnErrorAndWritesNothing() throws Exception {
		run("single", file("plain.txt", "just some text\nno records here\n").getPath(), "records", path("out.mbox"), "mbox");
		assertFalse(err, err.isEmpty());
		assertFalse(new File(path("out.mbox")).exists());
	}

	@Test
	public void folderGivenAsSingleInputIsReported() throws Exception {
		file("in/a.fmdf", "x");
		run("single", path("in"), "records", path("out.mbox"), "mbox");
		assertFalse(err, err.isEmpty());
		assertFalse(new File(path("out.mbox")).exists());
	}
}
