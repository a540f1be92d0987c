/*
 * Builds input files in a temporary folder, runs the command line on them and reads back the mbox
 * it writes, checking each converted header, flag and part. Two inputs are made in code. One is an
 * XML property list per message, whose attachments are looked up in a folder named after the plist
 * file. The other is a binary record file whose header holds a section table pointing at address,
 * details and text sections. Every sent-date check compares against the one SENT instant.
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
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Messages as XML property lists and single-message record files, converted into mbox.
 */
public class PlistRecordInputTest extends CommandLineRun {
	/**
	 * Milliseconds matching the date-sent value in the plist; the record-file test derives its
	 * local seconds from it too.
	 */
	private static final long SENT = 1212483930000L;
	private static final String SUBJECT = "Gr\u00fc\u00dfe \ud83d\ude00 aus K\u00f6ln";

	/**
	 * Wraps the given key/value entries in the XML prologue and a single top-level dict.
	 */
	private static String plist(String entries) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">\n"
				+ "<plist version=\"1.0\">\n<dict>\n" + entries + "</dict>\n</plist>\n";
	}

	/**
	 * Values are inserted without XML escaping, so they must hold no markup characters.
	 */
	private static String array(String... values) {
		StringBuilder sb = new StringBuilder("<array>");
		for (String value : values) {
			sb.append("<string>").append(value).append("</string>");
		}
		return sb.append("</array>\n").toString();
	}

	/**
	 * The attachment folder is named after the plist without its extension, so "msg" pairs
	 * msg.plist with msg/notes.txt. Only notes.txt is written there, which leaves gone.pdf
	 * missing.
	 */
	private File plistMessage(String name) throws IOException {
		file(name + "/notes.txt", "attached notes\n");
		return file(name + ".plist", plist("<key>subject</key><string>" + SUBJECT + "</string>\n"
				+ "<key>date-sent</key><date>2008-06-03T09:05:30Z</date>\n"
				+ "<key>from-names</key>" + array("Ann Smith") + "<key>from-addresses</key>" + array("ann@example.com")
				+ "<key>reply-to-addresses</key>" + array("ann@home.example.com")
				+ "<key>to-names</key>" + array("Bob", "") + "<key>to-addresses</key>" + array("bob@example.com", "carl@example.com")
				+ "<key>cc-addresses</key>" + array("dora@example.com")
				+ "<key>priority</key><integer>1</integer>\n<key>flagged</key><true/>\n<key>unread</key><false/>\n"
				+ "<key>body</key><string>Hi Bob,\nFrom here on.\n</string>\n"
				+ "<key>attachments</key>" + array("notes.txt", "gone.pdf")));
	}

	@Test
	public void plistMessageConverts() throws Exception {
		run("single", plistMessage("msg").getPath(), "plist", path("out.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		assertEquals(1, messages.size());
		MimeMessage message = messages.get(0);
		assertEquals(SUBJECT, message.getSubject());
		assertEquals(new InternetAddress("Ann Smith <ann@example.com>"), message.getFrom()[0]);
		assertEquals(new InternetAddress("ann@home.example.com"), message.getReplyTo()[0]);
		// The empty second to-name yields a bare address rather than an empty display name.
		assertArrayEquals(InternetAddress.parse("Bob <bob@example.com>, carl@example.com"), message.getRecipients(RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("dora@example.com"), message.getRecipients(RecipientType.CC));
		assertEquals(SENT, message.getSentDate().getTime());
		// Priority 1 maps to High importance; unread false gives Status R, and flagged gives
		// X-Status F.
		assertEquals("High", message.getHeader("Importance")[0]);
		assertEquals("R", message.getHeader("Status")[0]);
		assertEquals("F", message.getHeader("X-Status")[0]);
		Multipart parts = (Multipart) message.getContent();
		assertEquals(3, parts.getCount());
		assertEquals("Hi Bob,\nFrom here on.\n", parts.getBodyPart(0).getContent());
		assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
		assertEquals(Part.ATTACHMENT, parts.getBodyPart(1).getDisposition());
		assertEquals("attached notes\n", parts.getBodyPart(1).getContent());
		// an attachment missing from the side folder is named in a last text part
		assertTrue(((String) parts.getBodyPart(2).getContent()).contains("gone.pdf"));
	}

	@Test
	public void plistFolderConvertsInBatch() throws Exception {
		plistMessage("in/msg");
		file("in/plain.plist", plist("<key>subject</key><string>Plain</string>\n<key>body</key><string>Only text\n</string>\n"));
		run("batch", path("in"), "plist", path("out"), "mbox");
		// Batch output names append .mbox to the whole input file name, keeping .plist.
		MimeMessage message = readMbox(new File(path("out/msg.plist.mbox"))).get(0);
		assertEquals(SUBJECT, message.getSubject());
		MimeMessage plain = readMbox(new File(path("out/plain.plist.mbox"))).get(0);
		assertEquals("Plain", plain.getSubject());
		assertEquals("Only text\n", plain.getContent());
		// the attachment is no message: nothing is written for it
		assertFalse(new File(path("out/msg/notes.txt.mbox")).exists());
	}

	/** An address record: the address in the fixed part, the name last of the counted strings */
	private static byte[] address(String name, String address) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		// Counts the zero short, the ten zero bytes, the length short and the address, e.g.
		// 2+10+2+15 = 29.
		out.writeShort(2 + 10 + 2 + address.length());
		out.writeShort(0);
		out.write(new byte[10]);
		out.writeShort(address.length());
		out.writeBytes(address);
		out.write(new byte[] { 1, 'x', 0, 0 });
		out.writeByte(name.length());
		out.writeBytes(name);
		// Records are padded to an even length.
		if (bytes.size() % 2 != 0) {
			out.writeByte(0);
		}
		return bytes.toByteArray();
	}

	/** A record file: magic, section table, sender and recipients, date and subject, text blocks */
	private static byte[] recordFile(long localSeconds, String subject, String body, String[]... people) throws IOException {
		ByteArrayOutputStream addresses = new ByteArrayOutputStream();
		DataOutputStream a = new DataOutputStream(addresses);
		int senderLength = 0;
		for (String[] person : people) {
			byte[] record = address(person[0], person[1]);
			a.writeShort(record.length);
			a.write(record);
			// The first person is the sender. Its length includes the two-byte prefix, e.g. 50+2 =
			// 52, and later people leave it unchanged.
			senderLength = senderLength == 0 ? record.length + 2 : senderLength;
		}
		ByteArrayOutputStream details = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(details);
		// 14 matches the ten zero bytes plus the four-byte time that follow.
		d.writeShort(14);
		d.write(new byte[10]);
		// The 1904-based time used in the conversion test exceeds the int range; the cast keeps
		// the low 32 bits, which read back unsigned give the same value.
		d.writeInt((int) localSeconds);
		// The subject length is in characters; it equals the byte count only because MacRoman
		// writes one byte per character.
		d.writeShort(subject.length());
		d.write(subject.getBytes("MacRoman"));
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		DataOutputStream t = new DataOutputStream(text);
		// Each chunk is a zero int, a four-letter type, a length and sixteen bytes. The length
		// covers the bytes after those sixteen: 3 for the PICT chunk and 4+22+body for the text
		// chunk.
		t.write(new byte[10]);
		t.writeInt(0);
		t.writeBytes("PICT");
		t.writeInt(3);
		t.write(new byte[16 + 3]);
		byte[] chunk = body.getBytes("MacRoman");
		t.writeInt(0);
		t.writeBytes("text");
		t.writeInt(4 + 22 + chunk.length);
		t.write(new byte[16]);
		t.writeInt(chunk.length);
		t.write(new byte[22]);
		t.write(chunk);

		// The header written below fills exactly 200 bytes (100, two ints, padding to 140, an int,
		// a short, padding to 160, then two 20-byte section entries), so the address section
		// starts right after it.
		int directory = 200;
		int detailsAt = directory + addresses.size();
		int textAt = detailsAt + details.size();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream f = new DataOutputStream(file);
		f.write(new byte[] { 1, 5, 0x69, 0x70, 0x6D, 0x73 });
		f.write(new byte[100 - 6]);
		// 160 and 40 match where the section table starts and its size of two 20-byte entries.
		f.writeInt(160);
		f.writeInt(40);
		f.write(new byte[140 - 108]);
		f.writeInt(directory);
		f.writeShort(senderLength);
		f.write(new byte[160 - 146]);
		f.writeBytes("DETAILS ");
		f.writeInt(detailsAt);
		f.writeInt(details.size());
		f.writeInt(0);
		f.writeBytes("TEXTBODY");
		f.writeInt(textAt);
		f.writeInt(text.size());
		f.writeInt(0);
		f.write(addresses.toByteArray());
		f.write(details.toByteArray());
		f.write(text.toByteArray());
		return file.toByteArray();
	}

	@Test
	public void recordFileConverts() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The record holds local time, so the zone is fixed while converting and restored in
		// finally so other tests keep theirs. Tokyo has no daylight saving, so its offset stays
		// nine hours.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			// the file holds the local time, in seconds since 1904
			long local = SENT / 1000 + 9 * 3600 + 2082844800L;
			file("in/one.rec", recordFile(local, "Caf\u00e9 order", "Hello Bob,\rFrom here on.\r",
					new String[] { "Ann Smith", "ann@example.com" }, new String[] { "Bob", "bob@example.com" },
					new String[] { "", "carl@example.com" }));
			run("single", path("in/one.rec"), "recordmsg", path("out.mbox"), "mbox");
			// Converts the same input once alone and once in batch; both outputs are checked
			// below.
			run("batch", path("in"), "recordmsg", path("out"), "mbox");
		} finally {
			TimeZone.setDefault(zone);
		}
		for (String output : new String[] { "out.mbox", "out/one.rec.mbox" }) {
			List<MimeMessage> messages = readMbox(new File(path(output)));
			assertEquals(1, messages.size());
			MimeMessage message = messages.get(0);
			assertEquals("Caf\u00e9 order", message.getSubject());
			assertEquals(new InternetAddress("Ann Smith <ann@example.com>"), message.getFrom()[0]);
			assertArrayEquals(InternetAddress.parse("Bob <bob@example.com>, carl@example.com"), message.getRecipients(RecipientType.TO));
			assertEquals(SENT, message.getSentDate().getTime());
			// The carriage returns of the record body come out as line feeds.
			assertEquals("Hello Bob,\nFrom here on.\n", message.getContent());
		}
	}

	@Test(timeout = 20000)
	public void cutRecordFileEndsItsBody() throws Exception {
		byte[] data = recordFile(0, "Cut", "Hello Bob,\rFrom here on.\r", new String[] { "Ann", "ann@example.com" });
		// Dropping the last 10 bytes of the 25-byte body leaves "Hello Bob,\rFrom", while the
		// header still gives the text section its full size. The timeout fails the test if reading
		// does not stop.
		file("cut.rec", Arrays.copyOf(data, data.length - 10));
		run("single", path("cut.rec"), "recordmsg", path("out.mbox"), "mbox");
		// The cut body is expected to end with a line feed added after "From".
		assertEquals("Hello Bob,\nFrom\n", readMbox(new File(path("out.mbox"))).get(0).getContent());
	}
}
