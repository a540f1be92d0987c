/*
 * Writes a mail store in code under MailStore/Accounts/Local/Data, then runs wizard mode and reads
 * the per-folder mboxes back. The store holds folder records under Folders, message records under
 * Messages, attachment parts under Parts and full message sources under Sources. Folder and
 * message records share one tag-table layout built by table. A message names its folder by id, not
 * by the directory it sits in, and points at attachments and sources by a 16-byte GUID that
 * guidName turns into the matching file path. Output is expected under out/Local/Account 1/
 * followed by the folder path.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Wizard mode: a store of one record file per message, with folder records, message sources and
 * attachment files, written in code and converted into one mbox per folder.
 */
public class WizardStoreTest extends CommandLineRun {
	/** Seconds from 1904-01-01 to 1970-01-01 */
	private static final long EPOCH_1904 = 2082844800L;

	/** A tag table at the start of the bytes: count, data offset, keys and lengths, data */
	private static byte[] table(Map<Integer, byte[]> tags) throws IOException {
		// Keys and data follow the map's iteration order; callers pass LinkedHashMaps, so it is
		// insertion order. The data offset counts the 12-byte header plus eight bytes per tag,
		// e.g. 44 for four tags.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(tags.size());
		out.writeShort(0);
		out.writeInt(12 + 8 * tags.size());
		out.writeInt(0);
		for (Map.Entry<Integer, byte[]> tag : tags.entrySet()) {
			out.writeInt(tag.getKey());
			out.writeInt(tag.getValue().length);
		}
		// values() iterates in the same order as entrySet(), so each data block lands where its
		// length was announced.
		for (byte[] data : tags.values()) {
			out.write(data);
		}
		return bytes.toByteArray();
	}

	private static byte[] concat(byte[]... parts) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part);
		}
		return out.toByteArray();
	}

	private static byte[] magic(String type) throws IOException {
		// A 40-byte prefix: 32 zero bytes, the four-letter type, four zero bytes.
		return concat(new byte[32], type.getBytes("US-ASCII"), new byte[4]);
	}

	/**
	 * Big-endian, keeping only the low 16 bits.
	 */
	private static byte[] word(int value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	/**
	 * Big-endian, keeping only the low 32 bits, so dword(-2) gives FF FF FF FE.
	 */
	private static byte[] dword(long value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	private static byte[] utf16(String text) throws IOException {
		return text.getBytes("UTF-16BE");
	}

	/** Address as the record holds it: 8-bit address, then UTF-16 name, each with its length */
	private static byte[] address(String name, String address) throws IOException {
		// The address length is in characters, equal to its ASCII bytes. The name length is in
		// UTF-16 bytes, twice its characters, e.g. 18 for "Ann Smith".
		return concat(word(address.length()), address.getBytes("US-ASCII"), word(utf16(name).length), utf16(name));
	}

	private static byte[] recipients(String name, String address) throws IOException {
		// One recipient entry is 28 zero bytes then the address, preceded by a count of 1, one
		// zero byte and the entry length.
		byte[] entry = concat(new byte[28], address(name, address));
		return concat(word(1), new byte[1], dword(entry.length), entry);
	}

	private static byte[] guid(int first) {
		byte[] guid = new byte[16];
		for (int i = 0; i < 16; i++) {
			// Bytes step by 17 and wrap, e.g. guid(0xA0) starts A0 B1 C2 D3.
			guid[i] = (byte) (first + i * 17);
		}
		return guid;
	}

	private static String guidName(int first) {
		StringBuilder name = new StringBuilder();
		byte[] guid = guid(first);
		for (int i = 0; i < 16; i++) {
			// Dashes before bytes 4, 6, 8 and 10 group the hex digits 8-4-4-4-12.
			name.append(i == 4 || i == 6 || i == 8 || i == 10 ? "-" : "").append(String.format("%02X", guid[i]));
		}
		// The directory is the first byte as an unsigned decimal, so guid(0xA0) maps to
		// 160/A0B1C2D3-... and guid(0x07) to 7/0718293A-....
		return (guid[0] & 0xff) + "/" + name;
	}

	private void folder(String data, String file, int id, int parent, String type, byte[] name) throws IOException {
		// Tag 770 holds the four-letter folder type, 771 the parent id, 7937 the name bytes and
		// 8192 the folder's own id. The table starts after 20 zero bytes.
		Map<Integer, byte[]> tags = new LinkedHashMap<Integer, byte[]>();
		tags.put(770, type.getBytes("US-ASCII"));
		tags.put(771, dword(parent));
		tags.put(7937, name);
		tags.put(8192, dword(id));
		file(data + "Folders/" + file + ".folder", concat(new byte[20], table(tags)));
	}

	/** A message record of the folder with sender, recipient, date, read flag and header block */
	private Map<Integer, byte[]> message(int folder, String subject, String to, long unixTime) throws IOException {
		// Tag 0x0304 holds the record kind and 0x0352 the folder id. 0x0d03 holds the sender after
		// 35 zero bytes, 0x0d1e the To list and 0x4d01 the time in seconds since 1904. 0x0b7d is
		// the read flag, and 0x1e04 holds extra header lines ending in a blank line.
		Map<Integer, byte[]> tags = new LinkedHashMap<Integer, byte[]>();
		tags.put(0x0304, "MESG".getBytes("US-ASCII"));
		tags.put(0x0352, word(folder));
		tags.put(0x0d03, concat(new byte[35], address("Ann Smith", "ann@example.com")));
		tags.put(0x0d1e, recipients("", to));
		tags.put(0x4d01, dword(unixTime + EPOCH_1904));
		tags.put(0x0b7d, new byte[] { 1 });
		tags.put(0x1e04, ("Subject: " + subject + "\r\nX-Store: kept\r\n\r\n").getBytes("US-ASCII"));
		return tags;
	}

	/** The store root with its account folder "Local" holding two folders and three messages */
	private File store() throws IOException {
		String data = "MailStore/Accounts/Local/Data/";
		// Folder 1, of type LOCL with parent -2, is the account folder; the asserted paths use
		// Account 1, not its name x. Names come either as two 0xFF bytes before 8-bit text or as
		// plain UTF-16.
		folder(data, "a", 1, -2, "LOCL", concat(new byte[] { -1, -1 }, "x".getBytes("US-ASCII")));
		folder(data, "b", 2, 1, "FLDR", concat(new byte[] { -1, -1 }, "Inbox".getBytes("US-ASCII")));
		folder(data, "c", 3, 1, "FLDR", utf16("Sent Items"));

		Map<Integer, byte[]> first = message(2, "Quarterly figures", "bob@example.com", 1212483930L);
		// 0x0d1f holds the Cc list, and 0x1f1e the UTF-16 body with CRLF line ends.
		first.put(0x0d1f, recipients("Carl", "carl@example.com"));
		first.put(0x1f1e, utf16("Hello Bob,\r\nFrom the figures attached.\r\n"));
		// The attachment list (0x0d21) is a count, a length and a nested table. That table's tag
		// 0x142c holds four zero bytes and the GUID of the Parts file written next.
		byte[] attachment = table(java.util.Collections.singletonMap(0x142c, concat(new byte[4], guid(0xA0))));
		first.put(0x0d21, concat(word(1), dword(attachment.length), attachment));
		file(data + "Messages/1/m1.record", concat(magic("MSGR"), table(first)));
		file(data + "Parts/" + guidName(0xA0) + ".att", concat(magic("PART"),
				("Content-Type: text/plain; name=notes.txt\r\nContent-Disposition: attachment; filename=notes.txt\r\n"
						+ "\r\nnote one\r\nnote two\r\n").getBytes("US-ASCII")));

		Map<Integer, byte[]> second = message(2, "Lunch", "bob@example.com", 1212570000L);
		// A body starting with an html tag is expected to come out as text/html.
		second.put(0x1f1e, utf16("<html><body>At noon?</body></html>"));
		file(data + "Messages/2/m2.record", concat(magic("MSGR"), table(second)));

		Map<Integer, byte[]> other = message(2, "Not a message", "bob@example.com", 1212570000L);
		// The same record with kind CNTC is not converted, so the Inbox stays at two messages and
		// three are reported.
		other.put(0x0304, "CNTC".getBytes("US-ASCII"));
		file(data + "Messages/2/c1.record", concat(magic("MSGR"), table(other)));

		// Filed under Messages/2 yet belonging to folder 3, Sent Items: the folder tag decides,
		// not the directory.
		Map<Integer, byte[]> third = message(3, "Re: Lunch", "dora@example.com", 1212580000L);
		// 0x0307 points at the full source under Sources, whose headers win over the record's. The
		// sent time checked is therefore 1212580800 seconds from its Date line, not the record's
		// 1212580000.
		third.put(0x0307, concat(new byte[4], guid(0x07)));
		file(data + "Messages/2/m3.record", concat(magic("MSGR"), table(third)));
		file(data + "Sources/" + guidName(0x07) + ".eml", "From: Bob <bob@example.com>\r\nTo: dora@example.com\r\n"
				+ "Subject: Re: Lunch\r\nDate: Wed, 4 Jun 2008 12:00:00 +0000\r\n\r\nYes.\r\nAt noon then.\r\n");
		return new File(temp.getRoot(), "MailStore");
	}

	private static MimeMessage find(List<MimeMessage> messages, String subject) throws Exception {
		for (MimeMessage message : messages) {
			if (subject.equals(message.getSubject())) {
				return message;
			}
		}
		// Fails the calling test with the missing subject, so lookups do not depend on mbox order.
		throw new AssertionError("no message " + subject);
	}

	@Test
	public void storeConvertsIntoOneMboxPerFolder() throws Exception {
		run("wizard", store().getPath(), "msgstore", path("out"), "mbox");
		File account = new File(path("out"), "Local/Account 1");
		List<MimeMessage> inbox = readMbox(new File(account, "Inbox"));
		assertEquals(2, inbox.size());
		MimeMessage first = find(inbox, "Quarterly figures");
		assertEquals(new InternetAddress("ann@example.com", "Ann Smith"), first.getFrom()[0]);
		assertArrayEquals(InternetAddress.parse("bob@example.com"), first.getRecipients(RecipientType.TO));
		assertArrayEquals(InternetAddress.parse("Carl <carl@example.com>"), first.getRecipients(RecipientType.CC));
		// The record's 1904-based seconds minus EPOCH_1904 give back 1212483930, shown here in
		// milliseconds.
		assertEquals(1212483930000L, first.getSentDate().getTime());
		// Extra header lines from tag 0x1e04 are kept in the output.
		assertEquals("kept", first.getHeader("X-Store")[0]);
		Multipart parts = (Multipart) first.getContent();
		assertEquals(2, parts.getCount());
		// Carriage returns are stripped because the stored body uses CRLF line ends.
		assertEquals("Hello Bob,\nFrom the figures attached.\n", parts.getBodyPart(0).getContent().toString().replace("\r", ""));
		assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
		assertEquals(Part.ATTACHMENT, parts.getBodyPart(1).getDisposition());
		assertEquals("note one\nnote two\n", parts.getBodyPart(1).getContent().toString().replace("\r", ""));

		MimeMessage html = find(inbox, "Lunch");
		assertTrue(html.isMimeType("text/html"));
		assertEquals("<html><body>At noon?</body></html>", html.getContent().toString().trim());

		List<MimeMessage> sent = readMbox(new File(account, "Sent Items"));
		assertEquals(1, sent.size());
		assertEquals("Re: Lunch", sent.get(0).getSubject());
		assertEquals(new InternetAddress("Bob <bob@example.com>"), sent.get(0).getFrom()[0]);
		assertEquals(1212580800000L, sent.get(0).getSentDate().getTime());
		assertArrayEquals(InternetAddress.parse("dora@example.com"), sent.get(0).getRecipients(RecipientType.TO));
		assertEquals("Yes.\nAt noon then.\n", sent.get(0).getContent().toString().replace("\r", ""));
		// Three, not four, because the CNTC record is skipped.
		assertTrue(out, out.contains("Converted 3 message(s)"));
	}

	@Test
	public void eightBitSourceKeepsItsBytes() throws Exception {
		File store = store();
		// Replaces the third message's source with an 8bit UTF-8 body, whose accented text must
		// come out unchanged.
		file("MailStore/Accounts/Local/Data/Sources/" + guidName(0x07) + ".eml", "Subject: Re: Lunch\r\n"
				+ "Content-Type: text/plain; charset=utf-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\nCaf\u00e9 \u00fcber\r\n");
		run("wizard", store.getPath(), "msgstore", path("out"), "mbox");
		MimeMessage message = readMbox(new File(path("out"), "Local/Account 1/Sent Items")).get(0);
		assertEquals("Caf\u00e9 \u00fcber\n", message.getContent().toString().replace("\r", ""));
	}

	@Test
	public void accountFolderConvertsAlone() throws Exception {
		// The account directory alone is accepted as input and yields the same output layout as
		// the store root.
		run("wizard", new File(store(), "Accounts/Local").getPath(), "msgstore", path("out"), "mbox");
		assertEquals(2, readMbox(new File(path("out"), "Local/Account 1/Inbox")).size());
		assertEquals(1, readMbox(new File(path("out"), "Local/Account 1/Sent Items")).size());
	}

	@Test
	public void withoutFoldersEachAccountIsOneMbox() throws Exception {
		// With -n each account becomes one mbox file holding the messages of all its folders, here
		// 3.
		run("wizard", store().getPath(), "msgstore", path("out"), "mbox", "-n");
		assertEquals(3, readMbox(new File(path("out"), "Local")).size());
	}

	@Test(timeout = 20000)
	public void folderWhoseParentsLeadBackToItEnds() throws Exception {
		File store = store();
		String data = "MailStore/Accounts/Local/Data/";
		// Folders 4 and 5 name each other as parent, and the timeout fails the test if resolving
		// the path never ends. The expected path Local/Pong/Ping shows the walk from 4 stops once
		// it would revisit a folder.
		folder(data, "d", 4, 5, "FLDR", utf16("Ping"));
		folder(data, "e", 5, 4, "FLDR", utf16("Pong"));
		file(data + "Messages/3/m4.record", concat(magic("MSGR"), table(message(4, "Looped", "bob@example.com", 1212483930L))));
		run("wizard", store.getPath(), "msgstore", path("out"), "mbox");
		assertEquals("Looped", readMbox(new File(path("out"), "Local/Pong/Ping")).get(0).getSubject());
	}

	@Test
	public void wizardFormatIsListed() throws Exception {
		run("-W");
		assertTrue(out, out.contains("msgstore"));
	}

	@Test
	public void folderThatIsNoStoreIsRefused() throws Exception {
		new File(path("plain")).mkdirs();
		// The empty directory lacks the store layout, so conversion stops before creating any
		// output.
		run("wizard", path("plain"), "msgstore", path("out"), "mbox");
		assertTrue(err, err.contains("Not a store"));
		assertFalse(new File(path("out")).exists());
	}
}
