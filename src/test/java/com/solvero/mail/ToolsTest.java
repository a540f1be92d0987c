/*
 * Runs the mailbox tools as library objects on files written into a JUnit temporary folder: the
 * mbox splitter in count, size and date modes, the CSV address exporter, the IMAP-style envelope
 * serializer, the folder-index reader that builds output paths, and the reader of store sections.
 * Helpers build mbox messages, write files, count the "From " separator lines in each output part,
 * and run the splitter on the calling thread with a listener that ignores progress. Two tests
 * build binary input by hand: a little-endian folder index, and a store file that holds a
 * raw-deflated HTML section followed by a part section.
 */
package com.solvero.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.zip.Deflater;

import javax.mail.internet.MimeBodyPart;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.opencsv.CSVReader;
import com.solvero.es.FileSplitter;
import com.solvero.util.BufferedRandomAccessFile;

/**
 * The mailbox tools called as a library: splitter, address export, envelope, folder index.
 */
public class ToolsTest {
	/**
	 * The rule creates a fresh folder for each test and deletes it afterwards, so outputs of
	 * different tests never mix.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Builds one mbox message: the "From " separator line, headers, an optional Date header, a
	 * blank line, the body and a trailing blank line. A null date leaves the header out.
	 */
	private static String message(int n, String date) {
		return "From sender@example.com Tue Jun  3 11:05:30 2008\nFrom: Ann <ann@example.com>\nSubject: Message " + n + "\n"
				+ (date == null ? "" : "Date: " + date + "\n") + "\nBody " + n + "\n\n";
	}

	private File write(String name, String text) throws Exception {
		return write(name, text.getBytes("UTF-8"));
	}

	/**
	 * Parent folders are created so names such as "in/box.mbox" can be written directly.
	 */
	private File write(String name, byte[] content) throws Exception {
		File file = new File(temp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	private static final ProgressListener QUIET = new ProgressListener() {
		public void setTotal(long total) {
		}

		public void setProgress(long done) {
		}

		public void finished() {
		}
	};

	/** @return the part files of the output folder, by name, each with its number of messages */
	private static List<String> parts(File folder) throws Exception {
		List<String> parts = new ArrayList<String>();
		String[] names = folder.list();
		Arrays.sort(names);
		for (String name : names) {
			String text = new String(Files.readAllBytes(new File(folder, name).toPath()), "UTF-8");
			// With (?m), ^ matches at each line start, and a limit of -1 keeps all pieces, so the
			// number of pieces minus one is the number of separators. "From:" headers don't count
			// because they lack the space.
			parts.add(name + ":" + (text.split("(?m)^From ", -1).length - 1));
		}
		return parts;
	}

	/**
	 * run() is called directly, so the output is complete when this returns.
	 */
	private static void split(File in, File out, int amount, int mode) {
		FileSplitter splitter = new FileSplitter(in, out, amount, mode);
		splitter.setListener(QUIET);
		splitter.run();
	}

	@Test
	public void splitsByCount() throws Exception {
		// Five messages split two per part give parts of 2, 2 and 1, each named after its first
		// and last message numbers.
		StringBuilder box = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			box.append(message(i, "Tue, 3 Jun 2008 11:05:30 +0000"));
		}
		File out = new File(temp.getRoot(), "parts");
		split(write("in/box.mbox", box.toString()), out, 2, FileSplitter.MODE_COUNT);
		assertEquals(Arrays.asList("box_1-2.mbox:2", "box_3-4.mbox:2", "box_5-5.mbox:1"), parts(out));
		String last = new String(Files.readAllBytes(new File(out, "box_5-5.mbox").toPath()), "UTF-8");
		// The last part must match message 5 byte for byte, trailing blank line included.
		assertEquals(message(5, "Tue, 3 Jun 2008 11:05:30 +0000"), last);
	}

	@Test
	public void splitsFolderTreeBySizeAndByDate() throws Exception {
		// 601 bytes doubled ten times make a body of 615,424 bytes, about 0.59 MB, that belongs to
		// the message before it.
		char[] line = new char[600];
		Arrays.fill(line, 'x');
		String body = new String(line) + "\n";
		for (int i = 0; i < 10; i++) {
			body += body;
		}
		String box = message(1, "Tue, 3 Jun 2008 11:05:30 +0000") + body + message(2, "Fri, 4 Jul 2008 09:00:00 +0000") + body
				+ message(3, "Mon, 30 Jun 2008 12:00:00 +0000") + message(4, null);
		write("tree/sub/box.mbox", box);
		File out = new File(temp.getRoot(), "size");
		// At 1 MB, message 2 still joins part 1, which is about 0.59 MB at that point, although
		// the part then grows past the limit. Only message 3 starts a new part, so the size is
		// checked before each message is added.
		split(new File(temp.getRoot(), "tree"), out, 1, FileSplitter.MODE_SIZE_MB);
		// The output repeats the input's subfolder "sub".
		assertEquals(Arrays.asList("box_1.mbox:2", "box_2.mbox:2"), parts(new File(out, "sub")));
		out = new File(temp.getRoot(), "size2048");
		// At 2048 MB all four messages fit in one part.
		split(new File(temp.getRoot(), "tree"), out, 2048, FileSplitter.MODE_SIZE_MB);
		assertEquals(Arrays.asList("box_1.mbox:4"), parts(new File(out, "sub")));
		out = new File(temp.getRoot(), "date");
		split(new File(temp.getRoot(), "tree/sub/box.mbox"), out, 0, FileSplitter.MODE_DATE);
		// Messages are grouped by month: June 3 and June 30 share a part, and the message without
		// a date goes into the month of time zero, formatted in the local zone.
		assertEquals(Arrays.asList("box" + new SimpleDateFormat("yyyy-MM").format(new Date(0)) + ".mbox:1", "box2008-06.mbox:2", "box2008-07.mbox:1"), parts(out));
	}

	@Test
	public void splitPartsKeepTheInputBytes() throws Exception {
		// The é is two bytes in UTF-8, and every mode must copy it unchanged, so no part may
		// re-encode the text.
		File in = write("in/box.mbox", message(1, "Tue, 3 Jun 2008 11:05:30 +0000").replace("Body", "caf\u00e9"));
		for (int mode : new int[] { FileSplitter.MODE_COUNT, FileSplitter.MODE_SIZE_MB, FileSplitter.MODE_DATE }) {
			File out = new File(temp.getRoot(), "out" + mode);
			split(in, out, 1, mode);
			assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.listFiles()[0].toPath()));
		}
	}

	@Test
	public void exportsUniqueAddresses() throws Exception {
		// The input holds a quoted name with a comma, a folded To header, and a quoted "From:"
		// line in a body. Its second message repeats ann in upper case and has a Cc item that is
		// no address.
		File in = write("in/box.mbox", "From x Tue Jun  3 11:05:30 2008\nFrom: Ann Smith <ann@example.com>\n"
				+ "To: bob@example.com, \"Carl, Jr.\" <carl@example.com>,\n Dora <dora@example.com>\nSubject: Hi\n\n"
				+ "-----Original Message-----\nFrom: Eve <eve@example.com>\n\ntext\n"
				+ "From x Tue Jun  3 11:05:30 2008\nFrom: ANN@example.com\nCc: Bob Brown <bob@example.com>, not an address\n\nbye\n");
		File csv = new File(temp.getRoot(), "out.csv");
		CsvExporter exporter = new CsvExporter(in, csv, 0);
		exporter.setListener(QUIET);
		exporter.run();
		CSVReader reader = new CSVReader(new FileReader(csv));
		List<String[]> rows = reader.readAll();
		reader.close();
		// Four addresses follow the header row. Eve, from the quoted body, is not taken; ANN
		// merges with ann and keeps "Ann Smith"; bob, first seen without a name, gets "Bob Brown"
		// from the Cc; the bad item is dropped.
		assertEquals(5, rows.size());
		assertArrayEquals(new String[] { "Name", "Email Address" }, rows.get(0));
		assertArrayEquals(new String[] { "Ann Smith", "ann@example.com" }, rows.get(1));
		assertArrayEquals(new String[] { "Bob Brown", "bob@example.com" }, rows.get(2));
		assertArrayEquals(new String[] { "Carl, Jr.", "carl@example.com" }, rows.get(3));
		assertArrayEquals(new String[] { "Dora", "dora@example.com" }, rows.get(4));
	}

	@Test(expected = UncheckedIOException.class)
	public void exportFailureReachesTheCaller() throws Exception {
		// The folder "missing" does not exist, and the write error must reach the caller as
		// UncheckedIOException instead of being swallowed.
		CsvExporter exporter = new CsvExporter(write("in/box.mbox", message(1, null)), new File(temp.getRoot(), "missing/out.csv"), 0);
		exporter.setListener(QUIET);
		exporter.run();
	}

	@Test
	public void serializesEnvelope() throws Exception {
		// The folded Subject keeps its leading space and its newline becomes a space, giving two
		// spaces in "Lunch  on Friday". The Cc after the blank line is body text, so Cc stays NIL.
		File in = write("msg.eml", "Date: Tue, 3 Jun 2008 11:05:30 +0200\nSubject: Lunch\n on Friday\nFrom: Ann Smith <ann@example.com>\n"
				+ "To: bob@example.com, Carl <carl@example.org>\nMessage-ID: <1@example.com>\nX-Other: x\n\nBody\nCc: not@header.com\n");
		// The fields follow the IMAP ENVELOPE order: date, subject, from, sender, reply-to, to,
		// cc, bcc, in-reply-to, message-id. Sender and reply-to repeat From when absent, and each
		// address is (name route mailbox host), with NIL for a bare address's name.
		assertEquals("(\"Tue, 3 Jun 2008 11:05:30 +0200\" \"Lunch  on Friday\" ((\"Ann Smith\" NIL \"ann\" \"example.com\"))"
				+ " ((\"Ann Smith\" NIL \"ann\" \"example.com\")) ((\"Ann Smith\" NIL \"ann\" \"example.com\"))"
				+ " ((NIL NIL \"bob\" \"example.com\")(\"Carl\" NIL \"carl\" \"example.org\")) NIL NIL NIL \"<1@example.com>\")",
				new RecordSerializer(in).serialize());
	}

	@Test
	public void envelopeSkipsLinesThatAreNoFields() throws Exception {
		// The mbox separator line is no header, and "Subject : x" has a space before the colon, so
		// neither counts; only Message-ID is filled.
		File in = write("from.eml", "From a@example.com Thu Jan 15 10:00:00 2009\nSubject : x\nMessage-ID: <2@example.com>\n\nBody\n");
		assertEquals("(NIL NIL NIL NIL NIL NIL NIL NIL NIL \"<2@example.com>\")", new RecordSerializer(in).serialize());
	}

	/** A folder index: magic, tree root at 0xE4, one tree node at 0x100 listing the folder records */
	private File folderIndex(Object[][] folders) throws Exception {
		ByteBuffer b = ByteBuffer.allocate(0x1000).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(4, 0x6F74FDC6).putInt(0xE4, 0x100);
		b.put(0x100 + 17, (byte) folders.length);
		int record = 0x200;
		// Records are 0x100 apart, starting at 0x200, and the node lists them at 12-byte steps
		// from offset 24.
		for (int i = 0; i < folders.length; i++) {
			b.putInt(0x100 + 24 + 12 * i, record);
			b.put(record + 10, (byte) 4);
			int data = record + 12 + 16;
			// The low byte tags each entry. Column 0 is the folder's id and column 1 its parent,
			// stored inline in the upper 24 bits.
			b.putInt(record + 12, 0x80 | (Integer) folders[i][0] << 8);
			b.putInt(record + 16, 0x81 | (Integer) folders[i][1] << 8);
			// Entries 2 and 3 give the offsets of the label and the file name inside the data
			// area: 0, and the label's length.
			b.putInt(record + 20, 2 | 0 << 8);
			// Strings end in NUL, and ISO-8859-1 writes one byte per character, so the length is
			// the byte count.
			byte[] label = ((String) folders[i][2] + "\0").getBytes("ISO-8859-1");
			b.position(data);
			b.put(label);
			b.putInt(record + 24, 3 | label.length << 8);
			b.put(((String) folders[i][3] + "\0").getBytes("ISO-8859-1"));
			record += 0x100;
		}
		return write("Folders.dbx", b.array());
	}

	@Test(timeout = 20000)
	public void resolvesFolderPaths() throws Exception {
		// the line the README shows
		Emailchemy.settings = new Prefs(Preferences.userNodeForPackage(Emailchemy.class));
		// Work is a child of Inbox, Loop is its own parent, and Ping and Pong are each other's
		// parents. The test timeout guards these loops, since a walk that followed parents forever
		// would hang.
		ArchiveIndex index = new ArchiveIndex(folderIndex(new Object[][] { { 1, 0, "Inbox", "Inbox.dbx" }, { 2, 1, "Work/Old", "Work.dbx" },
				{ 3, 3, "Loop", "Loop.dbx" }, { 4, 5, "Ping", "Ping.dbx" }, { 5, 4, "Pong", "Pong.dbx" } }));
		index.loadEntries();
		File root = temp.getRoot();
		// With true the path nests folders with the separator; with false it flattens them with
		// dots. The slash in "Work/Old" becomes a hyphen either way.
		assertEquals(new File(root, "Inbox" + File.separator + "Work-Old"), index.resolvePath(root, new File("Work.dbx"), true));
		assertEquals(new File(root, "Inbox.Work-Old"), index.resolvePath(root, new File("Work.dbx"), false));
		assertEquals(new File(root, "Loop"), index.resolvePath(root, new File("Loop.dbx"), true));
		// The walk from Ping reaches Pong and stops when it would come back to Ping, giving
		// "Pong.Ping".
		assertEquals(new File(root, "Pong.Ping"), index.resolvePath(root, new File("Ping.dbx"), false));
		// A file the index does not list keeps its own name without ".dbx", and a name with no
		// extension stays as it is.
		assertEquals(new File(root, "Other"), index.resolvePath(root, new File("Other.dbx"), true));
		assertEquals(new File(root, "Plain"), index.resolvePath(root, new File("Plain"), true));
	}

	@Test
	public void readsStoreSections() throws Exception {
		byte[] html = "<p>See <img src=\"file:///store/image1\" alt=\"image1\"> here</p>".getBytes("UTF-8");
		// With nowrap set, the output is raw deflate without a zlib header or checksum, the form
		// the text section is read in.
		Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
		deflater.setInput(html);
		deflater.finish();
		byte[] packed = new byte[200];
		int length = deflater.deflate(packed);
		// The part section is the "PART" marker, four NUL bytes and a header; size 10 covers
		// "GIF89a" plus the four bytes after it.
		byte[] part = "PART\0\0\0\0<part type=\"attachment\" name=\"image1\" size=\"10\">GIF89a\1\0\1\0".getBytes("ISO-8859-1");
		ByteBuffer b = ByteBuffer.allocate(length + part.length);
		b.put(packed, 0, length).put(part);
		BufferedRandomAccessFile in = new BufferedRandomAccessFile(write("store.dat", b.array()), "");
		// The section starts at offset 0 and is as long as the compressed bytes. Reading inflates
		// it to UTF-8 HTML and rewrites the store image link to cid:image1, which points at the
		// part whose Content-ID is <image1>.
		MimeBodyPart text = new StoreSection(StoreSection.TYPE_TEXT, 0, length).toBodyPart(in);
		assertEquals("text/html; charset=UTF-8", text.getContentType());
		Document doc = Jsoup.parse((String) text.getContent());
		assertEquals("cid:image1", doc.getElementsByTag("img").attr("src"));
		assertEquals("See here", doc.body().text());
		ArrayList<StoreSection> sections = new ArrayList<StoreSection>();
		// The part section starts right after the compressed text.
		sections.add(new StoreSection(StoreSection.TYPE_PART, length, part.length));
		List<MailPart> parts = StoreSection.readGroupedParts(sections, in);
		in.flushAndClose();
		assertEquals(1, parts.size());
		assertEquals("<image1>", parts.get(0).getContentID());
		// The header names no format, so the .gif extension and image/gif type come from the data,
		// which starts with the GIF signature.
		assertEquals("image1.gif", parts.get(0).getFileName());
		assertEquals("image/gif; name=image1.gif", parts.get(0).getContentType());
	}
}
