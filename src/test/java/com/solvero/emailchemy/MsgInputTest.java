/*
 * Builds Outlook .msg compound files in the [MS-OXMSG] layout with POI, converts them to mbox and
 * checks the result with javax.mail. props writes a storage's fixed-size property table plus one
 * stream per variable-size property; recipient and attachment add the numbered sub-storages, and
 * save writes the file system to disk and closes it. fileTime, compressedRtf and crc produce the
 * time and compressed-RTF encodings some properties need. convertOne runs a single conversion and
 * requires exactly one output message. The tests cover plain text with recipients, transport
 * headers with HTML and inline images, RTF-only bodies in batch mode, embedded messages, OLE
 * objects and files that must be rejected.
 */
package com.solvero.emailchemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

/**
 * .msg files, built with POI in the [MS-OXMSG] layout, converted into mbox.
 */
public class MsgInputTest extends CommandLineRun {
	/**
	 * In milliseconds; it is stored through fileTime and expected back unchanged as the sent date.
	 */
	private static final long DATE = 1212483930000L;
	/**
	 * The word body occurs three times, so the compressed form can copy the last occurrence from
	 * the first; the CRLF line ends are turned into LF in the expected text.
	 */
	private static final String RTF = "{\\rtf1\\ansi\\deff0 {\\fonttbl {\\f0 Arial;}}\r\n\\f0 Only the RTF body, twice: body body.\\par\r\n}";

	/** Writes a storage's properties: fixed-size ones as {id, type, value}, the others as streams */
	private static void props(DirectoryEntry dir, int header, long[][] fixed, Object... streams) throws IOException {
		// The table starts after reserved header bytes: callers pass 32 for a top-level message,
		// 24 for an embedded one and 8 for recipients and attachments. Each 16-byte little-endian
		// entry is a tag, a flags int of 6 and an 8-byte value.
		ByteBuffer buf = ByteBuffer.allocate(header + 16 * fixed.length).order(ByteOrder.LITTLE_ENDIAN);
		buf.position(header);
		for (long[] p : fixed) {
			// The id goes in the high 16 bits and the type in the low 16, so {0x0017, 3, 2} gives
			// tag 0x00170003 with the value 2.
			buf.putInt((int) (p[0] << 16 | p[1])).putInt(6).putLong(p[2]);
		}
		dir.createDocument("__properties_version1.0", new java.io.ByteArrayInputStream(buf.array()));
		// streams alternates an Integer id and a value. A String becomes a UTF-16LE stream with
		// type 001F in its name, and a byte[] gets type 0102, so id 0x0037 with text is written as
		// __substg1.0_0037001F.
		for (int i = 0; i < streams.length; i += 2) {
			int id = (Integer) streams[i];
			boolean text = streams[i + 1] instanceof String;
			byte[] data = text ? ((String) streams[i + 1]).getBytes("UTF-16LE") : (byte[]) streams[i + 1];
			dir.createDocument(String.format("__substg1.0_%04X%04X", id, text ? 0x1F : 0x102), new java.io.ByteArrayInputStream(data));
		}
	}

	private static void recipient(DirectoryEntry msg, int n, int type, String name, String addrType, String address, String smtp)
			throws IOException {
		// Sub-storages are numbered in eight hex digits, so n = 1 gives
		// __recip_version1.0_#00000001.
		DirectoryEntry r = msg.createDirectory(String.format("__recip_version1.0_#%08X", n));
		Object[] streams = { 0x3001, name, 0x3002, addrType, 0x3003, address, 0x39FE, smtp };
		// Cutting the array to 6 elements drops the 0x39FE pair when smtp is null. The single
		// fixed property holds type, which the tests expect as To for 1 and Cc for 2.
		props(r, 8, new long[][] { { 0x0C15, 3, type } }, java.util.Arrays.copyOf(streams, smtp == null ? 6 : 8));
	}

	private static DirectoryEntry attachment(DirectoryEntry msg, int n, Object... streams) throws IOException {
		DirectoryEntry a = msg.createDirectory(String.format("__attach_version1.0_#%08X", n));
		// Fixed property 0x3705 is set to 1 here; the embedded-message and OLE tests write 5 and 6
		// themselves and add a 3701000D sub-storage in place of a 3701 stream.
		props(a, 8, new long[][] { { 0x3705, 3, 1 } }, streams);
		return a;
	}

	private File save(String name, POIFSFileSystem fs) throws IOException {
		File file = new File(temp.getRoot(), name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		fs.writeFilesystem(out);
		out.close();
		// fs is closed once written, so callers build a new file system for each file.
		fs.close();
		return file;
	}

	private static long fileTime(long millis) {
		// Turns Unix milliseconds into Windows FILETIME 100-nanosecond ticks: one millisecond is
		// 10000 ticks, and the constant moves the Unix epoch onto FILETIME's.
		return millis * 10000L + 116444736000000000L;
	}

	private static byte[] bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0; c = in.read()) {
			out.write(c);
		}
		return out.toByteArray();
	}

	private MimeMessage convertOne(String file) throws Exception {
		run("single", path(file), "msg", path("out.mbox"), "mbox");
		List<MimeMessage> messages = readMbox(new File(path("out.mbox")));
		// err is the assertion message, so a failed count shows what the converter reported.
		assertEquals(err, 1, messages.size());
		return messages.get(0);
	}

	@Test
	public void plainMessageWithRecipients() throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem();
		DirectoryEntry root = fs.getRoot();
		// 0x0039 has type 0x40 and holds fileTime(DATE), which is expected back as the sent date.
		// The three integer values are this message's only other fixed inputs, and the Importance,
		// Sensitivity and Status headers are checked at the end.
		props(root, 32, new long[][] { { 0x0039, 0x40, fileTime(DATE) }, { 0x0017, 3, 2 }, { 0x0036, 3, 2 }, { 0x0E07, 3, 1 } },
				0x001A, "IPM.Note", 0x0037, "Lunch on Friday", 0x0C1A, "Ann Smith", 0x0C1E, "SMTP", 0x0C1F, "ann@example.com",
				0x1035, "<lunch@example.com>", 0x1000, "Hi Bob,\r\nFrom noon on I am free. Grüße\r\n");
		// Bob is plain SMTP. Carl has an EX address plus an SMTP stream, and the expected To uses
		// the SMTP one. Dora has only an EX address and type 2, and is expected in Cc.
		recipient(root, 0, 1, "Bob", "SMTP", "bob@example.com", null);
		recipient(root, 1, 1, "Carl", "EX", "/O=Example/OU=Group/CN=Recipients/CN=carl", "carl@example.com");
		recipient(root, 2, 2, "Dora", "EX", "/O=Example/OU=Group/CN=Recipients/CN=dora", null);
		save("plain.msg", fs);

		MimeMessage message = convertOne("plain.msg");
		assertEquals("Lunch on Friday", message.getSubject());
		assertEquals(new InternetAddress("Ann Smith <ann@example.com>"), message.getFrom()[0]);
		assertArrayEquals(InternetAddress.parse("Bob <bob@example.com>, Carl <carl@example.com>"), message.getRecipients(RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("Dora <dora@example>"), message.getRecipients(RecipientType.CC));
		assertEquals(DATE, message.getSentDate().getTime());
		assertEquals("<lunch@example.com>", message.getMessageID());
		// The UTF-16LE body keeps ü and ß, and its CRLF comes back as LF.
		assertEquals("Hi Bob,\nFrom noon on I am free. Grüße\n", message.getContent());
		// importance and sensitivity are two fields
		assertEquals("high", message.getHeader("Importance")[0]);
		assertEquals("Private", message.getHeader("Sensitivity")[0]);
		assertEquals("R", message.getHeader("Status")[0]);
	}

	/**
	 * The transport headers hold a different subject and structure from the stored ones. The
	 * expected subject, From, To, date and X-Mailer come from those headers, but the message is
	 * rebuilt as multipart/mixed, so the old boundary and quoted-printable encoding are not kept.
	 */
	@Test
	public void transportHeadersHtmlBodyAndAttachments() throws Exception {
		// Counts 0 to 255 and then 0 to 43, so every byte value appears.
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		POIFSFileSystem fs = new POIFSFileSystem();
		DirectoryEntry root = fs.getRoot();
		// 65001 is the Windows code page number for UTF-8, matching the UTF-8 bytes of the binary
		// HTML stream below.
		props(root, 32, new long[][] { { 0x3FDE, 3, 65001 } }, 0x001A, "IPM.Note", 0x0037, "stored subject",
				0x007D, "Received: from mx.example.com\r\nSubject: =?UTF-8?Q?Gr=C3=BC=C3=9Fe?=\r\nFrom: Ann <ann@example.com>\r\n"
						+ "To: bob@example.com,\r\n Carl <carl@example.com>\r\nDate: Tue, 3 Jun 2008 11:05:30 +0200\r\nX-Mailer: Test\r\n"
						+ "MIME-Version: 1.0\r\nContent-Type: multipart/alternative; boundary=\"old\"\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\n");
		root.createDocument("__substg1.0_10130102", new java.io.ByteArrayInputStream(
				"<html><body>Grüße, <img src=\"cid:logo\"></body></html>".getBytes("UTF-8")));
		attachment(root, 0, 0x3707, "report.pdf", 0x3701, data);
		// The Content-ID logo matches cid:logo in the HTML, so this attachment is expected inside
		// multipart/related with the HTML, while report.pdf stays a separate attachment.
		attachment(root, 1, 0x3707, "logo.png", 0x3712, "logo", 0x3701, new byte[] { 1, 2, 3 });
		save("html.msg", fs);

		MimeMessage message = convertOne("html.msg");
		assertEquals("Grüße", message.getSubject());
		assertEquals(new InternetAddress("Ann <ann@example.com>"), message.getFrom()[0]);
		assertArrayEquals(InternetAddress.parse("bob@example.com, Carl <carl@example.com>"), message.getRecipients(RecipientType.TO));
		assertEquals(1212483930000L, message.getSentDate().getTime());
		assertEquals("Test", message.getHeader("X-Mailer")[0]);
		assertTrue(message.getContentType(), message.isMimeType("multipart/mixed"));
		Multipart mixed = (Multipart) message.getContent();
		assertEquals(2, mixed.getCount());
		Multipart related = (Multipart) mixed.getBodyPart(0).getContent();
		assertTrue(mixed.getBodyPart(0).isMimeType("multipart/related"));
		assertEquals("<html><body>Grüße, <img src=\"cid:logo\"></body></html>", related.getBodyPart(0).getContent());
		BodyPart logo = related.getBodyPart(1);
		assertEquals("<logo>", logo.getHeader("Content-ID")[0]);
		assertArrayEquals(new byte[] { 1, 2, 3 }, bytes(logo.getInputStream()));
		BodyPart report = mixed.getBodyPart(1);
		assertEquals(Part.ATTACHMENT, report.getDisposition());
		assertEquals("report.pdf", report.getFileName());
		assertArrayEquals(data, bytes(report.getInputStream()));
	}

	private static int crc(byte[] data, int from) {
		// Bitwise CRC-32 with the reflected polynomial 0xEDB88320, starting from 0 with no final
		// inversion, over data from the index from to the end.
		int crc = 0;
		for (int i = from; i < data.length; i++) {
			int c = (crc ^ data[i]) & 0xff;
			for (int bit = 0; bit < 8; bit++) {
				c = (c & 1) != 0 ? c >>> 1 ^ 0xEDB88320 : c >>> 1;
			}
			crc = c ^ crc >>> 8;
		}
		return crc;
	}

	/**
	 * RTF compressed as [MS-OXRTFCP]: "{\rtf1\ansi" from the preset dictionary, "body" repeated
	 * from the output, the rest as literals; or stored without compression.
	 */
	private static byte[] compressedRtf(boolean compressed) throws IOException {
		byte[] rtf = RTF.getBytes("US-ASCII");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (!compressed) {
			body.write(rtf);
		} else {
			int second = RTF.lastIndexOf("body");
			int first = RTF.indexOf("body");
			// The first token copies the 11 bytes of {\rtf1\ansi from the preset dictionary, so
			// literals start at position 11. Control bit 0 is already set, and n is 1 because that
			// reference fills slot 0 of the first group.
			int pos = 11;
			int n = 1;
			int control = 1;
			ByteArrayOutputStream run = new ByteArrayOutputStream();
			// A reference is two bytes: a 12-bit offset in the first byte and the high nibble of
			// the second, then the length minus 2 in the low nibble, so 0 and 9 mean offset 0 and
			// length 11.
			run.write(new byte[] { 0, 9 }); // dictionary offset 0, 11 bytes
			while (pos < rtf.length) {
				if (pos == second) {
					// Here output byte i sits at dictionary position (207 + i) mod 4096, so the
					// earlier body is at 207 + first; the low nibble 2 makes a 4-byte copy.
					int offset = (207 + first) % 4096;
					control |= 1 << n;
					run.write(offset >> 4);
					run.write((offset & 0xf) << 4 | 2);
					pos += 4;
				} else {
					run.write(rtf[pos++]);
				}
				// Each control byte covers up to 8 tokens, one bit each, set for references; a
				// group is flushed when it is full or the input ends, so the last group may hold
				// fewer than 8 tokens.
				if (++n == 8 || pos == rtf.length) {
					body.write(control);
					run.writeTo(body);
					run.reset();
					n = 0;
					control = 0;
				}
			}
		}
		byte[] b = body.toByteArray();
		// The 16-byte header holds the size counted from after the size field (12 + body), the
		// uncompressed length, a marker telling compressed data from stored data, and a CRC that
		// stays 0 for stored data.
		ByteBuffer buf = ByteBuffer.allocate(16 + b.length).order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(12 + b.length).putInt(rtf.length).putInt(compressed ? 0x75465A4C : 0x414C454D).putInt(0).put(b);
		byte[] all = buf.array();
		if (compressed) {
			// The CRC covers only the bytes after the header and is written into the fourth int.
			ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN).putInt(12, crc(all, 16));
		}
		return all;
	}

	/**
	 * batch converts every file in the in directory into out/<input name>.mbox; both RTF forms
	 * must come out as a message.rtf part.
	 */
	@Test
	public void batchOfRtfOnlyMessages() throws Exception {
		for (boolean compressed : new boolean[] { true, false }) {
			POIFSFileSystem fs = new POIFSFileSystem();
			props(fs.getRoot(), 32, new long[0][], 0x001A, "IPM.Note", 0x0037, "RTF " + compressed, 0x1009, compressedRtf(compressed));
			save("in/" + compressed + ".msg", fs);
		}
		new File(path("out")).mkdir();
		run("batch", path("in"), "msg", path("out"), "mbox");
		for (boolean compressed : new boolean[] { true, false }) {
			List<MimeMessage> messages = readMbox(new File(path("out/" + compressed + ".msg.mbox")));
			assertEquals(err, 1, messages.size());
			MimeMessage message = messages.get(0);
			assertEquals("RTF " + compressed, message.getSubject());
			BodyPart rtf = ((Multipart) message.getContent()).getBodyPart(0);
			assertEquals("message.rtf", rtf.getFileName());
			// a 7-bit part: its lines end as the mbox lines do
			assertEquals(RTF.replace("\r\n", "\n"), new String(bytes(rtf.getInputStream()), "US-ASCII"));
		}
	}

	/**
	 * Attachment method 5 with a 3701000D sub-storage that holds a whole message whose property
	 * table has a 24-byte header. The test expects a message/rfc822 part with that message's
	 * subject, sender, recipient, date, Message-ID and body.
	 */
	@Test
	public void attachedMessageBecomesMessagePart() throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem();
		DirectoryEntry root = fs.getRoot();
		props(root, 32, new long[0][], 0x001A, "IPM.Note", 0x0037, "Forwarded", 0x0C1F, "bob@example.com", 0x1000, "See the attached one.");
		DirectoryEntry att = fs.getRoot().createDirectory("__attach_version1.0_#00000000");
		props(att, 8, new long[][] { { 0x3705, 3, 5 } }, 0x3001, "Original");
		DirectoryEntry inner = att.createDirectory("__substg1.0_3701000D");
		props(inner, 24, new long[][] { { 0x0039, 0x40, fileTime(DATE) } }, 0x001A, "IPM.Note", 0x0037, "Original",
				0x0C1A, "Ann", 0x0C1F, "ann@example.com", 0x1035, "<orig@example.com>", 0x1000, "The first text.");
		recipient(inner, 0, 1, "Bob", "SMTP", "bob@example.com", null);
		save("fwd.msg", fs);

		MimeMessage message = convertOne("fwd.msg");
		assertEquals("Forwarded", message.getSubject());
		Multipart mixed = (Multipart) message.getContent();
		assertEquals("See the attached one.", mixed.getBodyPart(0).getContent());
		BodyPart part = mixed.getBodyPart(1);
		assertTrue(part.getContentType(), part.isMimeType("message/rfc822"));
		MimeMessage original = (MimeMessage) part.getContent();
		assertEquals("Original", original.getSubject());
		assertEquals(new InternetAddress("Ann <ann@example.com>"), original.getFrom()[0]);
		assertArrayEquals(InternetAddress.parse("Bob <bob@example.com>"), original.getRecipients(RecipientType.TO));
		assertEquals(DATE, original.getSentDate().getTime());
		assertEquals("<orig@example.com>", original.getMessageID());
		assertEquals("The first text.", original.getContent());
	}

	/**
	 * The attachment has a Content-ID, but there is no HTML body to refer to it, so it is expected
	 * as an ordinary attachment in multipart/mixed.
	 */
	@Test
	public void contentIdWithoutHtmlBodyIsAnAttachment() throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem();
		props(fs.getRoot(), 32, new long[0][], 0x001A, "IPM.Note", 0x1000, "The figures.");
		attachment(fs.getRoot(), 0, 0x3707, "data.csv", 0x3712, "data", 0x3701, "a,b".getBytes("US-ASCII"));
		save("cid.msg", fs);
		MimeMessage message = convertOne("cid.msg");
		assertTrue(message.getContentType(), message.isMimeType("multipart/mixed"));
		Multipart mixed = (Multipart) message.getContent();
		assertEquals("The figures.", mixed.getBodyPart(0).getContent());
		assertEquals(Part.ATTACHMENT, mixed.getBodyPart(1).getDisposition());
		assertEquals("data.csv", mixed.getBodyPart(1).getFileName());
	}

	/**
	 * Method 6 with a storage holding \1Ole and CONTENTS; the converted part must be a compound
	 * file that POI can open and that still holds CONTENTS.
	 */
	@Test
	public void oleObjectKeepsItsStorage() throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem();
		props(fs.getRoot(), 32, new long[0][], 0x001A, "IPM.Note", 0x1000, "A drawing.");
		DirectoryEntry att = fs.getRoot().createDirectory("__attach_version1.0_#00000000");
		props(att, 8, new long[][] { { 0x3705, 3, 6 } }, 0x3707, "drawing.bin");
		DirectoryEntry ole = att.createDirectory("__substg1.0_3701000D");
		ole.createDocument("\1Ole", new java.io.ByteArrayInputStream(new byte[20]));
		ole.createDocument("CONTENTS", new java.io.ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		save("ole.msg", fs);
		BodyPart part = ((Multipart) convertOne("ole.msg").getContent()).getBodyPart(1);
		assertEquals("drawing.bin", part.getFileName());
		POIFSFileSystem object = new POIFSFileSystem(part.getInputStream());
		assertArrayEquals(new byte[] { 1, 2, 3 }, bytes(object.createDocumentInputStream("CONTENTS")));
	}

	/**
	 * A text file and an empty file are both not compound files; each run must name the file in
	 * err, print no stack trace lines and write no output. The last case is a valid compound file
	 * whose message class is IPM.Contact, and it must be refused the same way.
	 */
	@Test
	public void otherFilesGiveAnErrorMessage() throws Exception {
		file("note.msg", "not a compound file\n");
		file("empty.msg", new byte[0]);
		for (String name : new String[] { "note.msg", "empty.msg" }) {
			run("single", path(name), "msg", path("out.mbox"), "mbox");
			assertTrue(err, err.contains(name));
			assertFalse(err, err.contains("\tat "));
			assertFalse(new File(path("out.mbox")).exists());
		}
		POIFSFileSystem fs = new POIFSFileSystem();
		props(fs.getRoot(), 32, new long[0][], 0x001A, "IPM.Contact", 0x0037, "A contact");
		save("contact.msg", fs);
		run("single", path("contact.msg"), "msg", path("out.mbox"), "mbox");
		assertTrue(err, err.contains("contact.msg"));
		assertFalse(new File(path("out.mbox")).exists());
	}
}
