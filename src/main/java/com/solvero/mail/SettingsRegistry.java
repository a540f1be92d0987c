/*
 * Static tables of format entries, each a Counter pairing a short name and a label with one
 * overridden factory method. Input entries turn a FileNode into a BaseReader, output entries open
 * a StreamWriter on a FileNode, and store entries build a CacheScanner from a root folder and an
 * output node. Each entry is an anonymous subclass, so adding a format means adding one element
 * that overrides the matching factory.
 */
package com.solvero.mail;

import java.io.File;
import java.io.IOException;

import com.solvero.es.Counter;
import com.solvero.es.FileNode;

/**
 * The registered formats, found by their short names.
 */
public class SettingsRegistry {
	/** Input formats of single and batch mode */
	public static final Counter[] inputFormats = {
		new Counter("text", "Message saved as text, dates day/month/year") {
			@Override
			public BaseReader createReader(FileNode node) {
				return new MessageFileReader(node);
			}
		},
		new Counter("ustext", "Message saved as text, dates month/day/year AM/PM") {
			@Override
			public BaseReader createReader(FileNode node) {
				return new MailFileReader(node);
			}
		},
		new Counter("records", "Record mailbox (FMDF)") {
			@Override
			public BaseReader createReader(FileNode node) {
				return new RecordFileReader(node);
			}
		},
		new Counter("maildb", "Binary mailbox database: folders, accounts, messages") {
			@Override
			public BaseReader createReader(FileNode node) {
				return new MailboxReader(node);
			}
		},
		new Counter("plist", "Message as an XML property list, attachments in a folder of its name beside it") {
			@Override
			public BaseReader createReader(FileNode node) {
				// The attachment folder is the parent of the node's absolute path, so a relative
				// node name still yields its containing directory.
				return new PlistMessageSource(node, node.getAbsoluteFile().getParentFile());
			}
		},
		new Counter("recordmsg", "Single-message record file (big-endian)") {
			@Override
			public BaseReader createReader(FileNode node) {
				return new RecordReader(node);
			}
		},
		new Counter("mbox", "mbox mailbox, or one RFC 822 message") {
			@Override
			public BaseReader createReader(FileNode node) {
				return new AccessCheck(node);
			}
		},
		new Counter("attmbox-win", "Text mailbox, Windows charset, attachments in the folder attach beside it") {
			@Override
			public int getMode() {
				// Mode 1 marks the Windows-charset variant; createReader is the same as in the
				// next entry, so this value is what sets the two apart.
				return 1;
			}

			@Override
			public BaseReader createReader(FileNode node) {
				// The attachments are looked up in a folder named attach in the input file's
				// directory; the third reader argument is left null.
				return new PageLoader(node, new File(node.getAbsoluteFile().getParentFile(), "attach"), null);
			}
		},
		new Counter("attmbox-mac", "Text mailbox, Mac charset, attachments in the folder attach beside it") {
			@Override
			public int getMode() {
				// Mode 2 marks the Mac-charset variant of the same PageLoader reader.
				return 2;
			}

			@Override
			public BaseReader createReader(FileNode node) {
				return new PageLoader(node, new File(node.getAbsoluteFile().getParentFile(), "attach"), null);
			}
		},
		new Counter("mailstore", "Single-file mail database, one mailbox per folder") {
			@Override
			public BaseReader createReader(FileNode node) {
				return new MailStoreReader(node);
			}
		},
		new Counter("msg", "Message file (.msg, OLE2 compound file)") {
			@Override
			public BaseReader createReader(FileNode node) {
				return new MsgConverter(node);
			}
		},
	};

	/** Output formats */
	public static final Counter[] outputFormats = {
		new Counter("mbox", "mbox mailbox, one file per folder") {
			@Override
			public StreamWriter openStream(FileNode node) throws IOException {
				return new MboxWriter(node);
			}
		},
	};

	/** Mail stores of wizard mode */
	public static final Counter[] storeFormats = {
		new Counter(new CacheCleaner().getSuffix(), new CacheCleaner().getLabel()) {
			@Override
			public CacheScanner getScanner(File root, FileNode output) {
				// Each call builds a fresh scanner bound to this root folder and output node.
				return new CacheCleaner(root, output);
			}
		},
	};
}
