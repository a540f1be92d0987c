/*
 * Builds single-file mail databases byte by byte, runs the converter on them and reads the
 * resulting mbox files back with javax.mail to check subjects, addresses, dates, bodies and
 * attachments. Store collects records, and toBytes lays out a header that depends on the version,
 * then an offset table, then the records. tags, num, utf16, bytes8, cat, address and list build
 * the tagged payloads. The ids that add returns are 1-based positions, and payloads refer to
 * earlier records by those ids, so a record must be added before anything that points at it.
 */
package com.solvero.emailchemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * The single-file mail database (short name mailstore) into mbox, read back with javax.mail.
 */
public class MailStoreInputTest extends CommandLineRun {
	/** 2008-06-03 09:05:30 UTC in seconds since 1904 */
	private static final long DATE = 1212483930L + 2082844800L;

	/** A database: a header, the record table, then the records (big-endian, tagged). */
	static class Store {
		/**
		 * 0 selects the older layout with 4-byte offsets; any other value is written into the
		 * header and selects 8-byte offsets.
		 */
		final int version;
		final List<byte[]> records = new ArrayList<byte[]>();

		Store(int version) {
			this.version = version;
		}

		/** @return the id of a new record of this type with this payload */
		int add(String type, byte[] payload) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			// writeBytes keeps only the low byte of each char, so the type must be four ASCII
			// characters for the record header to stay 16 bytes long.
			out.writeBytes(type);
			out.writeInt(0);
			// Both branches write 8 more bytes, so the payload starts at byte 16 either way:
			// version 0 puts the length after a zero int, and later versions put the length first
			// and pad with 8 zero bytes.
			if (version == 0) {
				out.writeInt(0);
				out.writeInt(payload.length);
			} else {
				out.writeInt(payload.length);
				out.write(new byte[8]);
			}
			out.write(payload);
			records.add(b.toByteArray());
			// The id is the new list size, so the first record is 1; the FILE and SRCE ids are
			// captured this way and written into later MESG payloads.
			return records.size();
		}

		byte[] toBytes() throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			int n = records.size();
			long offset;
			// Version 0 has a fixed 52-byte header whose last int is the table size (4 bytes per
			// record), then one absolute offset per record, so record k sits at index k-1. With
			// the 8 records of database, the first record starts at 52 + 32 = 84.
			if (version == 0) {
				out.write(new byte[12]);
				out.writeInt(16);
				out.write(new byte[12]);
				out.writeInt(4);
				out.writeInt(36);
				out.write(new byte[12]);
				out.writeInt(4 * n);
				offset = 52 + 4 * n;
				for (byte[] r : records) {
					out.writeInt((int) offset);
					offset += r.length;
				}
			} else {
				// The version int, zero padding up to byte 368, 392 as the table position, then
				// the record count at byte 388, so the header ends exactly at 392.
				out.writeInt(version);
				out.write(new byte[364]);
				out.writeInt(392);
				out.write(new byte[16]);
				out.writeInt(n);
				// The table opens with a zero entry for id 0, so record k's offset is at 392 + 8k;
				// with 8 records the first record starts at 392 + 72 = 464.
				out.writeLong(0);
				offset = 392 + 8 * (n + 1);
				for (byte[] r : records) {
					out.writeLong(offset);
					offset += r.length;
				}
			}
			for (byte[] r : records) {
				out.write(r);
			}
			return b.toByteArray();
		}
	}

	/** A tag table: pairs of tag and data */
	static byte[] tags(Object... pairs) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		// The header holds the count, a zero short, the offset where the data starts (12 header
		// bytes plus 8 per entry, so 28 for two pairs) and a zero int.
		int count = pairs.length / 2;
		out.writeShort(count);
		out.writeShort(0);
		out.writeInt(12 + 8 * count);
		out.writeInt(0);
		// Each entry is a tag and its value length; the values follow end to end in the same
		// order, so their positions come from summing the lengths.
		for (int i = 0; i < pairs.length; i += 2) {
			out.writeInt((Integer) pairs[i]);
			out.writeInt(((byte[]) pairs[i + 1]).length);
		}
		for (int i = 1; i < pairs.length; i += 2) {
			out.write((byte[]) pairs[i]);
		}
		return b.toByteArray();
	}

	static byte[] num(long value, int size) {
		byte[] b = new byte[size];
		// Fills exactly size bytes big-endian, lowest byte last, and drops high bytes that don't
		// fit: num(1, 4) is 00 00 00 01, and num(300, 1) is 2C.
		for (int i = size - 1; i >= 0; i--, value >>= 8) {
			b[i] = (byte) value;
		}
		return b;
	}

	static byte[] utf16(String text) throws IOException {
		// This is the unmarked string form, two bytes per char; the sample uses both forms for
		// subjects and folder names.
		return text.getBytes("UTF-16BE");
	}

	/** Text behind the 0xFFFF mark of 8-bit strings */
	static byte[] bytes8(String text) throws IOException {
		return cat(new byte[] { -1, -1 }, text.getBytes("ISO-8859-1"));
	}

	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			b.write(part, 0, part.length);
		}
		return b.toByteArray();
	}

	static byte[] address(String email, String name) throws IOException {
		// The email length counts chars, one byte each for ASCII; the name length counts bytes,
		// twice its char count, so an empty name gives length 0 with no data after it.
		return cat(num(email.length(), 4), email.getBytes("US-ASCII"), num(2 * name.length(), 4), utf16(name));
	}

	/** An address list: count, then each address after its length and 22 bytes */
	static byte[] list(String... emailsAndNames) throws IOException {
		byte[] all = cat(num(emailsAndNames.length / 2, 4), new byte[1]);
		for (int i = 0; i < emailsAndNames.length; i += 2) {
			// Each entry gets a 2-byte length covering its 22 zero bytes and the address; the list
			// itself starts with the number of addresses and one zero byte.
			byte[] entry = cat(new byte[22], address(emailsAndNames[i], emailsAndNames[i + 1]));
			all = cat(all, num(entry.length, 2), entry);
		}
		return all;
	}

	/** Account Home with the folders Inbox and Sent and three messages */
	static byte[] database(int version) throws IOException {
		// The records are 1 account, 2 and 3 folders, 4 file, 5 message, 6 source, 7 and 8
		// messages. Both folders have 771 set to 0, and their 8192 values 10 and 11 are what each
		// message's 769 names, putting two messages in Inbox and one in Sent.
		Store s = new Store(version);
		s.add("ACCT", tags(7952, utf16("Home"), 8192, num(1, 4)));
		s.add("FOLD", tags(771, num(0, 4), 7937, utf16("Inbox"), 8192, num(10, 4), 778, num(1, 4)));
		s.add("FOLD", tags(771, num(0, 4), 7937, bytes8("Sent"), 8192, num(11, 4), 778, num(1, 4)));
		// Its id 4 goes into part, and both of the first two messages attach that part, so they
		// share this one record.
		int file = s.add("FILE", ("Content-Type: text/plain; name=plan.txt\r\nContent-Transfer-Encoding: base64\r\n"
				+ "Content-Disposition: attachment; filename=plan.txt\r\n\r\nU3RlcCBvbmUsIHN0ZXAgdHdv\r\n").getBytes("US-ASCII"));
		byte[] part = tags(773, num(file, 4), 7937, "plan.txt".getBytes("US-ASCII"));
		s.add("MESG", tags(769, num(10, 4), 3331, cat(new byte[29], address("ann@example.com", "Ann Smith")),
				3358, list("bob@example.com", "Bob"), 1793, num(DATE, 8), 7937, utf16("Plan with pictures"),
				7966, utf16("<html><body>See the plan</body></html>\r\n"), 3361, cat(num(1, 4), num(part.length, 2), part)));
		// Id 6, which the second message names under tag 775; the test expects this record's
		// Message-ID and X-Mailer on the reply.
		int source = s.add("SRCE", ("Message-ID: <m2@example.com>\r\nX-Mailer: Test\r\nTo: ann@example.com\r\nSubject: Re: Plan\r\n\r\n"
				+ "Thanks, noted.\r\n").getBytes("US-ASCII"));
		// This message adds 995, 771 and 641 values, and the test expects Status FR and X-Priority
		// 1 here but no Status on the third message, which has none of them.
		s.add("MESG", tags(769, num(10, 4), 3331, cat(new byte[29], address("bob@example.com", "Bob")),
				3358, list("ann@example.com", "Ann Smith"), 1793, num(DATE + 60, 8), 7937, utf16("Re: Plan"),
				775, num(source, 4), 995, num(1, 4), 771, num(2, 4), 641, num(1, 2),
				3361, cat(num(1, 4), num(part.length, 2), part)));
		// An empty name gives a bare address; lists 3358, 3359 and 3360 are checked as To, Cc and
		// Bcc, and subject and body use the 8-bit form.
		s.add("MESG", tags(769, num(11, 4), 3331, cat(new byte[29], address("bob@example.com", "Bob")),
				3358, list("carl@example.com", "", "dora@example.com", "Dora"), 3359, list("eve@example.com", ""),
				3360, list("fay@example.com", ""), 1793, num(DATE + 120, 8), 7937, bytes8("On the road"),
				7966, bytes8("Hello\r\nFrom here on: more\r\n")));
		return s.toBytes();
	}

	@Test
	public void databaseConvertsIntoOneMboxPerFolder() throws Exception {
		file("mail.db", database(3));
		run("single", path("mail.db"), "mailstore", path("out"), "mbox");
		List<MimeMessage> inbox = readMbox(new File(path("out/Home/Inbox")));
		List<MimeMessage> sent = readMbox(new File(path("out/Home/Sent")));
		assertEquals(2, inbox.size());
		assertEquals(1, sent.size());

		MimeMessage plan = inbox.get(0);
		assertEquals("Plan with pictures", plan.getSubject());
		assertEquals(new InternetAddress("Ann Smith <ann@example.com>"), plan.getFrom()[0]);
		assertArrayEquals(InternetAddress.parse("Bob <bob@example.com>"), plan.getRecipients(RecipientType.TO));
		// DATE minus the epoch offset leaves 1212483930 seconds, expected here as milliseconds;
		// the third message, at DATE + 120, gives 1212484050000.
		assertEquals(1212483930000L, plan.getSentDate().getTime());
		Multipart parts = (Multipart) plan.getContent();
		// The HTML body and the shared FILE record become two parts; the body's CRLF comes back as
		// LF.
		assertEquals(2, parts.getCount());
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		assertEquals("<html><body>See the plan</body></html>\n", parts.getBodyPart(0).getContent());
		BodyPart attachment = parts.getBodyPart(1);
		assertEquals("plan.txt", attachment.getFileName());
		assertEquals("Step one, step two", attachment.getContent());

		MimeMessage reply = inbox.get(1);
		assertEquals("Re: Plan", reply.getSubject());
		assertEquals("FR", reply.getHeader("Status")[0]);
		assertEquals("1", reply.getHeader("X-Priority")[0]);
		assertEquals("<m2@example.com>", reply.getMessageID());
		assertEquals("Test", reply.getHeader("X-Mailer")[0]);
		assertArrayEquals(InternetAddress.parse("Ann Smith <ann@example.com>"), reply.getRecipients(RecipientType.TO));
		parts = (Multipart) reply.getContent();
		assertEquals(2, parts.getCount());
		assertEquals("Thanks, noted.\n", parts.getBodyPart(0).getContent());
		assertEquals("Step one, step two", parts.getBodyPart(1).getContent());

		MimeMessage road = sent.get(0);
		assertEquals("On the road", road.getSubject());
		assertArrayEquals(InternetAddress.parse("carl@example.com, Dora <dora@example.com>"), road.getRecipients(RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("eve@example.com"), road.getRecipients(RecipientType.CC));
		assertArrayEquals(InternetAddress.parse("fay@example.com"), road.getRecipients(RecipientType.BCC));
		assertEquals(1212484050000L, road.getSentDate().getTime());
		assertEquals(null, road.getHeader("Status"));
		assertEquals("Hello\nFrom here on: more\n", road.getContent());
	}

	/**
	 * The FILE text opens with headers and a blank line, and the expected content begins with the
	 * first line after that blank line. The message has no account or folder, and -n makes t.mbox
	 * one output file.
	 */
	@Test
	public void textAttachmentStartsWithItsFirstLine() throws Exception {
		Store s = new Store(3);
		int file = s.add("FILE", "Content-Type: text/plain; name=a.txt\r\n\r\nline one\r\nline two\r\n".getBytes("US-ASCII"));
		byte[] part = tags(773, num(file, 4), 7937, "a.txt".getBytes("US-ASCII"));
		s.add("MESG", tags(7966, bytes8("Hi\r\n"), 3361, cat(num(1, 4), num(part.length, 2), part)));
		file("t.db", s.toBytes());
		run("-n", "single", path("t.db"), "mailstore", path("t.mbox"), "mbox");
		Multipart parts = (Multipart) readMbox(new File(path("t.mbox"))).get(0).getContent();
		assertEquals("line one\nline two\n", parts.getBodyPart(1).getContent());
	}

	/**
	 * A's parent is folder 12, which is B, and B's parent is folder 10, which is A. The timeout
	 * fails a parent walk that never stops, and the path out/Home/B/A shows the walk from A ends
	 * when A comes round again.
	 */
	@Test(timeout = 20000)
	public void folderWhoseParentsLeadBackToItEnds() throws Exception {
		Store s = new Store(3);
		s.add("ACCT", tags(7952, utf16("Home"), 8192, num(1, 4)));
		s.add("FOLD", tags(771, num(12, 4), 7937, utf16("A"), 8192, num(10, 4), 778, num(1, 4)));
		s.add("FOLD", tags(771, num(10, 4), 7937, utf16("B"), 8192, num(12, 4), 778, num(1, 4)));
		s.add("MESG", tags(769, num(10, 4), 7937, utf16("Looped"), 7966, bytes8("Hi\r\n")));
		file("loop.db", s.toBytes());
		run("single", path("loop.db"), "mailstore", path("out"), "mbox");
		assertEquals("Looped", readMbox(new File(path("out/Home/B/A"))).get(0).getSubject());
	}

	/**
	 * Version 0 layout with -n: all three messages land in all.mbox in record order.
	 */
	@Test
	public void indexPagesOfTheFirstVersionAndNoFolders() throws Exception {
		file("old.db", database(0));
		run("-n", "single", path("old.db"), "mailstore", path("all.mbox"), "mbox");
		List<String> subjects = new ArrayList<String>();
		for (MimeMessage message : readMbox(new File(path("all.mbox")))) {
			subjects.add(message.getSubject());
		}
		assertEquals(Arrays.asList("Plan with pictures", "Re: Plan", "On the road"), subjects);
	}
}
