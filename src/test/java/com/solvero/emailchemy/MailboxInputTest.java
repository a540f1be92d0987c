/*
 * Writes a binary mailbox database in code, converts it with input type maildb and checks the
 * resulting mbox files with javax.mail. Database appends records after a 256-byte zero header:
 * record opens a record, field adds values to it, and a record is only written out when the next
 * one opens or toBytes is called. The tests cover the folder tree, single-file output, a folder
 * that holds both messages and a subfolder, a parent cycle and a damaged record.
 */
package com.solvero.emailchemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

/**
 * Binary mailbox database input: a database written in code, converted into mbox.
 */
public class MailboxInputTest extends CommandLineRun {
	/**
	 * Holds a zero byte, 0xFF and a newline, so the byte-for-byte check catches any text
	 * conversion of the attachment.
	 */
	private static final byte[] PDF = { '%', 'P', 'D', 'F', 0, 1, 2, (byte) 0xFF, '\n', 'x' };

	/** Writes the records of a database after its 256-byte header */
	private static class Database {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		/**
		 * LinkedHashMap keeps the fields in insertion order; a repeated id replaces the value but
		 * keeps its first position.
		 */
		private Map<Integer, byte[]> fields;
		/**
		 * The type of the open record, or null once end has written it.
		 */
		private String type;

		Database() {
			bytes.write(new byte[256], 0, 256);
		}

		Database record(String type) throws IOException {
			// Writes the previous record first, so records appear in call order.
			end();
			this.type = type;
			fields = new LinkedHashMap<Integer, byte[]>();
			return this;
		}

		Database field(int id, Object value) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(b);
			// An Integer becomes 4 bytes and a Short 2, both big-endian; a String becomes UTF-8
			// with no terminator; anything else is cast to byte[].
			if (value instanceof Integer) {
				data.writeInt((Integer) value);
			} else if (value instanceof Short) {
				data.writeShort((Short) value);
			} else if (value instanceof String) {
				data.write(((String) value).getBytes("UTF-8"));
			} else {
				data.write((byte[]) value);
			}
			fields.put(id, b.toByteArray());
			return this;
		}

		private void end() throws IOException {
			if (type == null) {
				return;
			}
			// The length covers the whole record: the 4-byte type, 4-byte length and 2-byte count
			// make 10, plus 6 per field for its id and size, plus the values. A FOLD with fields
			// 0, 2 and 3 set to Mail is 10 + 18 + 12 = 40 bytes.
			int length = 10 + 6 * fields.size();
			for (byte[] value : fields.values()) {
				length += value.length;
			}
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeBytes(type);
			out.writeInt(length);
			out.writeShort(fields.size());
			// The field directory comes first, then the values in the same order.
			for (Map.Entry<Integer, byte[]> field : fields.entrySet()) {
				out.writeShort(field.getKey());
				out.writeInt(field.getValue().length);
			}
			for (byte[] value : fields.values()) {
				out.write(value);
			}
			// Clearing the type makes a second end, such as the one in toBytes, do nothing.
			type = null;
		}

		byte[] toBytes() throws IOException {
			end();
			return bytes.toByteArray();
		}
	}

	private static byte[] date(int year, int month, int day, int hour, int minute, int second) {
		// The year is two big-endian bytes and the month is passed through 0-based, the same
		// number the tests give GregorianCalendar; the day is stored minus one.
		return new byte[] { (byte) (year >> 8), (byte) year, (byte) month, (byte) (day - 1), (byte) hour, (byte) minute, (byte) second };
	}

	private static byte[] attachment(String name, byte[] data) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// A NUL ends the name, and the raw data follows it.
		b.write((name + "\0").getBytes("UTF-8"));
		b.write(data);
		return b.toByteArray();
	}

	/** Folders Mail/Inbox and Sent, an account, a received message and a sent one with a stored attachment and a missing one */
	private File database() throws IOException {
		Database db = new Database();
		// Field 0 is the folder id and field 2 the parent, with 0 for the top level: Mail and Sent
		// are top-level folders and Inbox sits under Mail, which gives out/Mail/Inbox and
		// out/Sent.
		db.record("FOLD").field(0, 1).field(2, 0).field(3, "Mail");
		db.record("FOLD").field(0, 2).field(2, 1).field(3, "Inbox");
		db.record("FOLD").field(0, 3).field(2, 0).field(3, "Sent");
		// Account id 7, which the sent message names in field 23; the test expects its From to
		// take field 21 as the name and field 3 as the address.
		db.record("ACCT").field(0, 7).field(1, (short) 20).field(2, "Work").field(3, "me@example.com").field(4, "POP3").field(21, "Me Myself");
		// Field 24 places this message in folder 2, and field 22 places the next one in folder 3.
		// Fields 8 and 51 hold a name, NUL and address, field 50 a bare address (50 and 51 both
		// end up in To), and field 10 becomes Reply-To. The expected café shows the body is
		// decoded with field 10001's UTF-8, not the iso-8859-1 in field 16.
		db.record("MSGI").field(16, "X-Mailer: Test\nContent-Type: text/plain; charset=iso-8859-1\n").field(24, 2).field(1, "Hello there").field(14, date(2008, 5, 3, 11, 5, 30))
				.field(8, "Ann Smith\0ann@example.com").field(10, "ann@home.example.com").field(3, (short) 2)
				.field(50, "bob@example.com").field(51, "Carl\0carl@example.com").field(10000, "Hi Bob,\r\nFrom here on, caf\u00e9.\r\n")
				.field(10001, "UTF-8");
		// Field 1500 is a stored attachment; field 1502 only names a path that doesn't exist, and
		// the test expects a note with just its last element, missing.doc, at the start of the
		// text.
		db.record("MSGO").field(22, 3).field(1, "Report").field(5, date(2009, 0, 31, 23, 59, 0)).field(23, 7)
				.field(3, (short) 1).field(50, "Ann <ann@example.com>").field(10000, "See attached.\n")
				.field(1500, attachment("report.pdf", PDF)).field(1502, "gone/missing.doc");
		return file("box.db", db.toBytes());
	}

	@Test
	public void databaseConvertsIntoItsFolders() throws Exception {
		File db = database();
		// Each folder becomes a file under this directory, which has to exist before the run.
		new File(path("out")).mkdir();
		run("single", db.getPath(), "maildb", path("out"), "mbox");
		List<MimeMessage> inbox = readMbox(new File(path("out/Mail/Inbox")));
		assertEquals(1, inbox.size());
		MimeMessage received = inbox.get(0);
		assertEquals("Hello there", received.getSubject());
		assertEquals(new InternetAddress("Ann Smith <ann@example.com>"), received.getFrom()[0]);
		assertEquals(new InternetAddress("ann@home.example.com"), received.getReplyTo()[0]);
		assertArrayEquals(InternetAddress.parse("bob@example.com, Carl <carl@example.com>"), received.getRecipients(RecipientType.TO));
		assertEquals(new GregorianCalendar(2008, 5, 3, 11, 5, 30).getTime(), received.getSentDate());
		assertEquals("Test", received.getHeader("X-Mailer")[0]);
		assertEquals("Hi Bob,\nFrom here on, caf\u00e9.\n", received.getContent());

		List<MimeMessage> sentBox = readMbox(new File(path("out/Sent")));
		assertEquals(1, sentBox.size());
		MimeMessage sent = sentBox.get(0);
		assertEquals("Report", sent.getSubject());
		assertEquals(new InternetAddress("Me Myself <me@example.com>"), sent.getFrom()[0]);
		assertArrayEquals(InternetAddress.parse("Ann <ann@example.com>"), sent.getRecipients(RecipientType.TO));
		assertEquals(new GregorianCalendar(2009, 0, 31, 23, 59, 0).getTime(), sent.getSentDate());
		MimeMultipart parts = (MimeMultipart) sent.getContent();
		// isComplete shows that the closing boundary of the multipart was found.
		assertTrue(parts.isComplete());
		assertEquals(2, parts.getCount());
		String text = (String) parts.getBodyPart(0).getContent();
		assertTrue(text, text.startsWith("Attachment not found: missing.doc\n") && text.contains("See attached."));
		BodyPart pdf = parts.getBodyPart(1);
		assertEquals("report.pdf", pdf.getFileName());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		pdf.getDataHandler().writeTo(data);
		assertArrayEquals(PDF, data.toByteArray());
	}

	@Test
	public void noFoldersPutsEveryMessageInOneFile() throws Exception {
		// With -n both messages go to all.mbox in record order, and no folder file is made beneath
		// it.
		run("-n", "single", database().getPath(), "maildb", path("all.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("all.mbox")));
		assertEquals(2, messages.size());
		assertEquals("Hello there", messages.get(0).getSubject());
		assertEquals("Report", messages.get(1).getSubject());
		assertFalse(new File(path("all.mbox/Sent")).exists());
	}

	@Test
	public void folderAndItsSubfolderBothHoldMessages() throws Exception {
		// Mail holds its own message and also has Inbox below it, so Mail stays an mbox file and
		// Inbox goes into the Mail.sbd directory beside it.
		Database db = new Database();
		db.record("FOLD").field(0, 1).field(2, 0).field(3, "Mail");
		db.record("FOLD").field(0, 2).field(2, 1).field(3, "Inbox");
		db.record("MSGI").field(24, 1).field(1, "In Mail").field(10000, "a\n");
		db.record("MSGI").field(24, 2).field(1, "In Inbox").field(10000, "b\n");
		new File(path("out")).mkdir();
		run("single", file("box.db", db.toBytes()).getPath(), "maildb", path("out"), "mbox");
		assertEquals("In Mail", readMbox(new File(path("out/Mail"))).get(0).getSubject());
		assertEquals("In Inbox", readMbox(new File(path("out/Mail.sbd/Inbox"))).get(0).getSubject());
	}

	@Test(timeout = 20000)
	public void folderWhoseParentsLeadBackToItEnds() throws Exception {
		// A's parent is B and B's parent is A; the timeout fails a walk that never ends, and
		// out/B/A shows it stops when A comes round again.
		Database db = new Database();
		db.record("FOLD").field(0, 1).field(2, 2).field(3, "A");
		db.record("FOLD").field(0, 2).field(2, 1).field(3, "B");
		db.record("MSGI").field(24, 1).field(1, "Looped").field(10000, "a\n");
		new File(path("out")).mkdir();
		run("single", file("loop.db", db.toBytes()).getPath(), "maildb", path("out"), "mbox");
		assertEquals("Looped", readMbox(new File(path("out/B/A"))).get(0).getSubject());
	}

	@Test(timeout = 60000)
	public void brokenDatabaseIsReported() throws Exception {
		Database db = new Database();
		// A FOLD record with no fields is 10 bytes at offset 256, with its length int at bytes 260
		// to 263.
		db.record("FOLD");
		byte[] bytes = db.toBytes();
		// This changes the length from 10 to 3, shorter than the record's own fixed part; the run
		// must report failed and leave no bad.mbox, and the timeout guards against a hang.
		bytes[263] = 3;
		run("single", file("bad.db", bytes).getPath(), "maildb", path("bad.mbox"), "mbox");
		assertTrue(out, out.contains("failed"));
		assertFalse(new File(path("bad.mbox")).exists());
	}
}
