/*
 * Tests text mailbox input: plain mbox files, a single message with no separator line, and the two
 * attachment-mailbox types whose attachments are kept as files beside the mailbox. Each test
 * writes its input with file, converts it to mbox and reads it back with javax.mail, checking
 * headers, decoded bodies and attachment bytes. The inputs cover LF, CRLF and CR line endings and
 * the windows-1252 and MacRoman encodings; bytes reads a part's decoded data for exact comparison.
 */
package com.solvero.emailchemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.prefs.Preferences;

import javax.mail.BodyPart;
import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import com.solvero.mail.Emailchemy;

/**
 * Text mailboxes as input: mbox, and the mailbox whose attachments are kept as files beside it.
 */
public class MboxInputTest extends CommandLineRun {
	/**
	 * Two messages separated by From lines. The first has an encoded-word subject, a To header
	 * folded onto a second line, a +0200 date and a body line quoted as >From; each message ends
	 * with a blank line before the next separator.
	 */
	private static final String MBOX = "From ann@example.com Tue Jun  3 11:05:30 2008\n"
			+ "Subject: =?UTF-8?Q?Gr=C3=BC=C3=9Fe?=\nFrom: Ann Smith <ann@example.com>\nTo: bob@example.com,\n Carl <carl@example.com>\n"
			+ "Date: Tue, 3 Jun 2008 11:05:30 +0200\n\nHello Bob,\n>From here it goes on.\n\n"
			+ "From bob@example.com Wed Jun  4 09:00:00 2008\nSubject: Second\nFrom: bob@example.com\nTo: ann@example.com\n"
			+ "Date: Wed, 4 Jun 2008 09:00:00 +0000\n\nReply text\n\n";

	@Test
	public void mboxToMboxKeepsEveryMessage() throws Exception {
		file("in.mbox", MBOX);
		// Converting the output again checks that it reads back as input with the same result, so
		// both files must pass every check.
		run("single", path("in.mbox"), "mbox", path("out.mbox"), "mbox");
		run("single", path("out.mbox"), "mbox", path("again.mbox"), "mbox");
		for (String name : new String[] { "out.mbox", "again.mbox" }) {
			List<MimeMessage> messages = readMbox(new File(path(name)));
			assertEquals(2, messages.size());
			MimeMessage first = messages.get(0);
			assertEquals("Grüße", first.getSubject());
			assertEquals(new InternetAddress("Ann Smith <ann@example.com>"), first.getFrom()[0]);
			assertArrayEquals(InternetAddress.parse("bob@example.com, Carl <carl@example.com>"), first.getRecipients(RecipientType.TO));
			// 11:05:30 at +0200 is 09:05:30 UTC, which is 1212483930 seconds.
			assertEquals(1212483930000L, first.getSentDate().getTime());
			// The expected body has From without the > quote.
			assertEquals("Hello Bob,\nFrom here it goes on.\n", first.getContent());
			assertEquals("Second", messages.get(1).getSubject());
			assertEquals("Reply text\n", messages.get(1).getContent());
		}
	}

	@Test
	public void refusedMessageIsSkippedWithItsBody() throws Exception {
		// The notify preference goes into the user preferences node of the application's package
		// and is exported to n.xml, which the run loads with -c.
		Preferences.userNodeForPackage(Emailchemy.class).putBoolean("notify", true);
		File config = exportPreferences("n.xml");
		// The second message repeats the first one's Message-ID; the expected output leaves it
		// out, and none of its body lines may show up in the first or third message.
		file("in.mbox", "From a@x Tue Jun  3 11:05:30 2008\nSubject: One\nMessage-ID: <one@skip.test>\n\nfirst line\nsecond line\n\n"
				+ "From a@x Tue Jun  3 11:05:30 2008\nSubject: Dup\nMessage-ID: <one@skip.test>\n\ndup line\nmore dup\n\n"
				+ "From a@x Tue Jun  3 11:05:30 2008\nSubject: Three\nMessage-ID: <three@skip.test>\n\nthird\nend\n\n");
		run("single", path("in.mbox"), "mbox", path("out.mbox"), "mbox", "-q", "-c", config.getPath());
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals(2, messages.size());
		assertEquals("first line\nsecond line\n", messages.get(0).getContent());
		assertEquals("Three", messages.get(1).getSubject());
		assertEquals("third\nend\n", messages.get(1).getContent());
	}

	@Test
	public void oneMessageWithoutFromLine() throws Exception {
		// There is no From separator and lines end in CRLF, so the whole file is one message; the
		// body line starting with From after a blank line stays in the body.
		file("one.eml", "Subject: Alone\r\nFrom: ann@example.com\r\nTo: bob@example.com\r\n\r\nJust this\r\n\r\nFrom the start, all of it\r\n");
		run("single", path("one.eml"), "mbox", path("out.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals(1, messages.size());
		assertEquals("Alone", messages.get(0).getSubject());
		assertEquals("Just this\n\nFrom the start, all of it\n", messages.get(0).getContent());
	}

	@Test
	public void attachmentsNamedInOneHeaderBecomeParts() throws Exception {
		byte[] pdf = { 'P', 'D', 'F', 0, 1, (byte) 0xff };
		file("mail/attach/report.pdf", pdf);
		file("mail/attach/notes.txt", "notes here\n");
		// X-Attachments lists colon-separated paths joined by semicolons; with the mailbox in
		// mail/, the files are found in mail/attach/ and become parts 2 and 3 after the text.
		file("mail/box", "From ann@example.com Tue Jun  3 11:05:30 2008\nSubject: With files\nFrom: ann@example.com\nTo: bob@example.com\n"
				+ "X-Attachments: Disk:Mail:attach:report.pdf; Disk:Mail:attach:notes.txt\n\nSee the files.\n\n"
				+ "From bob@example.com Wed Jun  4 09:00:00 2008\nSubject: Html\nFrom: bob@example.com\nTo: ann@example.com\n\n"
				+ "<x-html><html><body>Hi</body></html>\n</x-html>\n");
		run("single", path("mail/box"), "attmbox-mac", path("out.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		MimeMultipart parts = (MimeMultipart) messages.get(0).getContent();
		assertEquals(3, parts.getCount());
		assertTrue(((String) parts.getBodyPart(0).getContent()).startsWith("See the files.\n"));
		assertEquals("report.pdf", parts.getBodyPart(1).getFileName());
		assertArrayEquals(pdf, bytes(parts.getBodyPart(1)));
		assertEquals("notes.txt", parts.getBodyPart(2).getFileName());
		assertArrayEquals("notes here\n".getBytes("UTF-8"), bytes(parts.getBodyPart(2)));
		// The second body sits between x-html markers, which the test expects removed, with the
		// message typed text/html.
		MimeMessage html = messages.get(1);
		assertTrue(html.isMimeType("text/html"));
		// The newline before </x-html> and the one after it both remain, giving two trailing LFs.
		assertEquals("<html><body>Hi</body></html>\n\n", html.getContent());
	}

	@Test
	public void attachmentLinesInTheBodyBecomeParts() throws Exception {
		file("mail/attach/report.pdf", "PDF data");
		// report.pdf exists and becomes a part, but gone.doc doesn't, so its line stays as text;
		// the declared multipart/mixed boundary never occurs in the body.
		file("mail/box", "From ann@example.com Tue Jun  3 11:05:30 2008\r\nSubject: Win\r\nFrom: ann@example.com\r\n"
				+ "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"=_xyz\"\r\n\r\nHello\r\n"
				+ "Attachment Converted: C:\\Mail\\attach\\report.pdf\r\nAttachment Converted: C:\\Mail\\attach\\gone.doc\r\nafter\r\n");
		run("single", path("mail/box"), "attmbox-win", path("out.mbox"), "mbox");
		MimeMultipart parts = (MimeMultipart) readMbox(new File(path("out.mbox"))).get(0).getContent();
		assertEquals(3, parts.getCount());
		assertTrue(((String) parts.getBodyPart(0).getContent()).startsWith("Hello\n"));
		assertEquals("report.pdf", parts.getBodyPart(1).getFileName());
		assertArrayEquals("PDF data".getBytes("UTF-8"), bytes(parts.getBodyPart(1)));
		String rest = (String) parts.getBodyPart(2).getContent();
		// Text after the found attachment forms a third part that starts with the unresolved line
		// and runs to the end.
		assertTrue(rest, rest.startsWith("Attachment Converted: C:\\Mail\\attach\\gone.doc\n") && rest.endsWith("after\n"));
	}

	@Test
	public void windowsTextIsLabelledWithItsCharset() throws Exception {
		file("mail/attach/report.pdf", "PDF data");
		String from = "From ann@example.com Tue Jun  3 11:05:30 2008\r\n";
		// The bytes are windows-1252 and include Š, € and curly quotes, which ISO-8859-1 lacks.
		// Each check passes only if the text is decoded as windows-1252: without a Content-Type,
		// with one that has no charset, and next to an attachment.
		file("mail/box", (from + "Subject: none\r\n\r\nCaf\u00e9 \u0160umava \u20ac5\r\n\r\n" + from
				+ "Subject: plain\r\nContent-Type: text/plain\r\n\r\n\u201cx\u201d \u20ac\r\n\r\n" + from
				+ "Subject: files\r\n\r\nHello \u20ac\r\nAttachment Converted: C:\\Mail\\attach\\report.pdf\r\n").getBytes("windows-1252"));
		run("single", path("mail/box"), "attmbox-win", path("out.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals("Caf\u00e9 \u0160umava \u20ac5\n", messages.get(0).getContent());
		assertEquals("\u201cx\u201d \u20ac\n", messages.get(1).getContent());
		MimeMultipart parts = (MimeMultipart) messages.get(2).getContent();
		assertTrue(((String) parts.getBodyPart(0).getContent()).startsWith("Hello \u20ac\n"));
		assertEquals("report.pdf", parts.getBodyPart(1).getFileName());
	}

	@Test
	public void macTextIsLabelledWithItsCharset() throws Exception {
		file("mail/attach/notes.txt", "notes\n");
		String from = "From ann@example.com Tue Jun  3 11:05:30 2008\r";
		// The UTF-8 bytes of the word are held as MacRoman chars, so encoding the whole input as
		// MacRoman writes those bytes back unchanged, and the message that declares charset=utf-8
		// must decode them as UTF-8.
		String utf8 = new String("Gr\u00fc\u00dfe".getBytes("UTF-8"), "MacRoman");
		// Lines end in CR only.
		file("mail/box", (from + "Subject: none\r\rCaf\u00e9\r\r" + from + "Subject: utf\rContent-Type: text/plain; charset=utf-8\r"
				+ "X-Attachments: Disk:notes.txt\r\r" + utf8 + "\r\r" + from + "Subject: html\rX-Attachments: Disk:notes.txt\r\r"
				+ "<x-html>Caf\u00e9</x-html>\r\r" + from + "Subject: page\r\r<x-html>\u00e0 Caf\u00e9</x-html>\r").getBytes("MacRoman"));
		run("single", path("mail/box"), "attmbox-mac", path("out.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals("Caf\u00e9\n", messages.get(0).getContent());
		assertTrue(((String) ((MimeMultipart) messages.get(1).getContent()).getBodyPart(0).getContent()).startsWith("Gr\u00fc\u00dfe\n"));
		// When the message has an attachment, its x-html body becomes a text/html first part; the
		// fourth message has none, so the message itself becomes text/html.
		BodyPart html = ((MimeMultipart) messages.get(2).getContent()).getBodyPart(0);
		assertTrue(html.isMimeType("text/html"));
		assertTrue(((String) html.getContent()).startsWith("Caf\u00e9"));
		assertTrue(messages.get(3).isMimeType("text/html"));
		assertTrue(((String) messages.get(3).getContent()).startsWith("\u00e0 Caf\u00e9"));
	}

	private static byte[] bytes(BodyPart part) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getInputStream undoes the transfer encoding, so the bytes compared are the decoded data.
		InputStream in = part.getInputStream();
		for (int b = in.read(); b >= 0; b = in.read()) {
			out.write(b);
		}
		return out.toByteArray();
	}
}
