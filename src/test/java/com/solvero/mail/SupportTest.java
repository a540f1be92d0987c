/*
 * Tests the program's support classes one at a time through their public calls. It covers version
 * parsing and ordering, a listener that claims a local port, a process lookup through OSHI, and
 * the polling watchdog thread. It also covers the default java.net authenticators, a Swing panel
 * base bound to a main window, a folder-name store, and small utilities for words, bit sets,
 * buffers, random-access files, unique names, row sorting, ranks and named file arguments. The
 * panel test and the store test share one preferences node. The static block sets headless mode
 * before any test creates AWT objects.
 */
package com.solvero.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.StringReader;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.Test;

import com.aspose.email.FolderInfo;
import com.solvero.es.FileNode;
import com.solvero.util.BitSetUtil;
import com.solvero.util.BufferAccessOutputStream;
import com.solvero.util.BufferedRandomAccessFile;
import com.solvero.util.PasswordAuthenticator;
import com.solvero.util.PollEvent;
import com.solvero.util.PollListener;
import com.solvero.util.SimpleAuthenticator;
import com.solvero.util.TimeoutThread;
import com.solvero.util.VectorColumnComparator;
import com.solvero.util.WordReader;

import oshi.SystemInfo;
import oshi.software.os.OperatingSystem;

/**
 * The support classes: version, single-instance port, process check, timeout watchdog,
 * authenticators, panel base, store folders and the small utilities.
 */
public class SupportTest {
	static {
		// Set in the static initializer so the property is in place before the first test touches
		// AWT, which reads it when it first decides whether a display exists.
		System.setProperty("java.awt.headless", "true");
	}

	/**
	 * Nothing removes this user node, so values written to it stay in the user's preferences store
	 * between runs.
	 */
	private static final Preferences NODE = Preferences.userRoot().node("supporttest");

	@Test
	public void versionParsesComparesAndPrints() {
		// The minor part must compare as a number: 2.10.3 is newer than 2.9, although "10" sorts
		// before "9" as text.
		Version v = new Version("2.10.3");
		assertEquals("2.10.3", v.toString());
		// printing must not change how later versions are read
		Version two = new Version("2.9");
		// A version given with two parts prints with a zero third part.
		assertEquals("2.9.0", two.toString());
		assertEquals(9, two.getMinor());
		assertTrue(v.isNewerThan(two));
		assertFalse(two.isNewerThan(v));
		assertTrue(new Version("3.0.0").isNewerThan(v));
		assertTrue(new Version("2.10.4").isNewerThan(v));
		// Equal versions are not newer than each other, so the comparison is strict.
		assertFalse(v.isNewerThan(new Version("2.10.3")));
	}

	@Test
	public void portListenerHoldsThePortUntilClosed() throws Exception {
		// Port 0 lets the system choose a free port; getLocalPort then reports the real number so
		// a second listener can compete for it.
		PortListener first = PortListener.open(0);
		assertTrue(first.isActive());
		int port = first.getLocalPort();
		// A second open on a taken port does not throw; it returns a listener that reports itself
		// inactive.
		PortListener second = PortListener.open(port);
		assertFalse(second.isActive());
		first.close();
		assertFalse(first.isActive());
		// The listener is a thread, so close must end its loop for it to exit within the
		// two-second join.
		first.join(2000);
		assertFalse(first.isAlive());
		// After close the port is free again and can be claimed.
		PortListener third = PortListener.open(port);
		assertTrue(third.isActive());
		third.close();
	}

	@Test
	public void processCheckerFindsRunningProcesses() {
		OperatingSystem os = new SystemInfo().getOperatingSystem();
		// The name of this JVM's own process is read through OSHI, so the checker is asked about a
		// process that is certainly running.
		String own = os.getProcess(os.getProcessId()).getName();
		assertTrue(ProcessChecker.isProcessRunning(own));
		assertFalse(ProcessChecker.isProcessRunning("no-such-process-name-7"));
	}

	@Test
	public void timeoutFiresOnceWhenNotPolledAndFinishedOnDeactivate() throws Exception {
		// Index 0 counts timeouts and index 1 counts finish events; an array lets the anonymous
		// listener change them.
		final int[] counts = new int[2];
		TimeoutThread timer = new TimeoutThread(400);
		timer.addListener(new PollListener() {
			public synchronized void onTimeout(PollEvent evt) {
				counts[0]++;
			}

			public synchronized void onFinished(PollEvent evt) {
				counts[1]++;
			}
		});
		timer.start();
		// Polls are only checked once the watch has started, so the loop waits for that first.
		while (!timer.isActive())
			Thread.sleep(10);
		// Twenty calls 30 ms apart span about 600 ms, longer than the 400 ms timeout, yet no
		// timeout may fire, because isActive counts as a poll and no gap reaches 400 ms.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(30);
			timer.isActive();
		}
		assertEquals(0, counts[0]);
		// 1.5 s of silence covers more than three 400 ms periods, yet exactly one timeout is
		// expected, so the watchdog reports once per silence.
		Thread.sleep(1500);
		assertEquals(1, counts[0]);
		assertEquals(0, counts[1]);
		// onFinished is expected only after deactivate, once the thread has ended.
		timer.deactivate();
		timer.join(2000);
		assertEquals(1, counts[1]);
	}

	@Test
	public void timeoutDeactivatedBeforeItsBodyRunsFinishes() throws Exception {
		// The latch holds run() before the watchdog body starts, so deactivate takes effect before
		// any watching begins.
		final CountDownLatch body = new CountDownLatch(1);
		final int[] finished = new int[1];
		TimeoutThread timer = new TimeoutThread(400) {
			public void run() {
				try {
					body.await();
				} catch (InterruptedException e) {
				}
				super.run();
			}
		};
		// As a daemon, a thread that never ends cannot keep the JVM alive after the tests.
		timer.setDaemon(true);
		timer.addListener(new PollListener() {
			public void onTimeout(PollEvent evt) {
			}

			public void onFinished(PollEvent evt) {
				finished[0]++;
			}
		});
		timer.start();
		// The thread is deactivated before its body runs, yet it must still report finishing
		// exactly once.
		timer.deactivate();
		body.countDown();
		timer.join(2000);
		assertEquals(1, finished[0]);
	}

	@Test
	public void authenticatorsAnswerPasswordRequests() {
		try {
			// The authenticator becomes the JVM-wide default, and requestPasswordAuthentication
			// asks it directly without any network traffic.
			Authenticator.setDefault(new SimpleAuthenticator("ann", "secret"));
			PasswordAuthentication pa = Authenticator.requestPasswordAuthentication("localhost", null, 80,
					"http", "realm", "basic");
			assertEquals("ann", pa.getUserName());
			assertArrayEquals("secret".toCharArray(), pa.getPassword());
			Authenticator.setDefault(new PasswordAuthenticator("bob", "pw".toCharArray()));
			pa = Authenticator.requestPasswordAuthentication("proxy", null, 8080, "http", "realm", "basic");
			assertEquals("bob", pa.getUserName());
			assertArrayEquals("pw".toCharArray(), pa.getPassword());
		} finally {
			// Resetting in finally keeps these credentials from leaking into later tests in the
			// same JVM when an assertion fails.
			Authenticator.setDefault(null);
		}
	}

	@Test
	public void panelDisablesAndEnablesTheWindowAndItsControls() throws Exception {
		Action action = new AbstractAction("Convert") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
			}
		};
		// The list holds the access rights that checkAccess later matches against; the action
		// becomes part of the window's controls.
		MainFrame window = new MainFrame(NODE, Arrays.asList("registered"), action);
		// The abstract methods are left empty, so only the base class's behaviour is tested.
		BasePanel panel = new BasePanel(window) {
			private static final long serialVersionUID = 1L;

			public void load() {
			}

			public void reset() {
			}

			public void clear() {
			}

			public void save() {
			}
		};
		// The combo box sits inside an inner panel, so the test shows that disabling reaches
		// nested components and not only direct children.
		JPanel inner = new JPanel();
		JComboBox<String> box = new JComboBox<String>(new String[] { "a", "b" });
		inner.add(box);
		panel.add(inner);

		// Four things are checked each way: the cursor, the main control, the action and the
		// nested box.
		panel.disableUi();
		assertEquals(Cursor.WAIT_CURSOR, window.getCursor().getType());
		assertFalse(window.getMainControl().isEnabled());
		assertFalse(action.isEnabled());
		assertFalse(box.isEnabled());
		panel.enableUi();
		assertEquals(Cursor.DEFAULT_CURSOR, window.getCursor().getType());
		assertTrue(window.getMainControl().isEnabled());
		assertTrue(action.isEnabled());
		assertTrue(box.isEnabled());

		// The value lands in NODE because that node was handed to the window.
		panel.storeValue("lastFolder", "/tmp/in");
		assertEquals("/tmp/in", NODE.get("lastFolder", null));
		assertTrue(panel.checkAccess("registered"));
		assertFalse(panel.checkAccess("admin"));
	}

	@Test
	public void storeFindsFolderNamesByEntryId() {
		// The static settings field is set to the shared node before the store is built.
		Emailchemy.settings = new Prefs(NODE);
		FolderStore store = new FolderStore();
		// Both infos carry the same entry id, and the expected name comes from the first: its
		// surrounding spaces are trimmed and its slash becomes a hyphen.
		store.addFolder(new FolderInfo(" Sent/Old ", "00AB"), new FolderInfo("Sent", "00AB"));
		// With a null second argument the id is not found afterwards, so the lookup returns null.
		store.addFolder(new FolderInfo("Inbox", "00CD"), null);
		assertEquals("Sent-Old", store.getFolderName("00AB"));
		assertNull(store.getFolderName("00CD"));
	}

	@Test
	public void wordReaderReadsEveryWordUpToTheEnd() throws Exception {
		// Leading spaces, the comma and the newline all separate words, and the comma is not part
		// of "Hello".
		WordReader reader = new WordReader(new StringReader("  Hello, big\nworld"));
		assertEquals("Hello", reader.readWord());
		assertEquals("big", reader.readWord());
		assertEquals("world", reader.readWord());
		// Once the input is used up, readWord returns null.
		assertNull(reader.readWord());
	}

	@Test
	public void bitSetsAndLongsConvertBothWays() {
		// With the top bit set the long is negative, so bits 0, 2 and 63 only round-trip if all 64
		// bits are treated alike, giving a cardinality of 3.
		BitSet bits = BitSetUtil.toBitSet(0x8000000000000005L);
		assertTrue(bits.get(0) && !bits.get(1) && bits.get(2) && bits.get(63));
		assertEquals(3, bits.cardinality());
		assertEquals(0x8000000000000005L, BitSetUtil.toLong(bits));
	}

	@Test
	public void bufferStreamReadsBackWhatWasWritten() throws Exception {
		BufferAccessOutputStream out = new BufferAccessOutputStream(64);
		out.write(new byte[] { 1, 2, 3 });
		// Each toInputStream call starts at the first written byte: the second stream still reads
		// 1 after the first was asked for its size.
		assertEquals(3, out.toInputStream().available());
		assertEquals(1, out.toInputStream().read());
	}

	@Test
	public void blockWriteAfterReadGoesToTheFilePointer() throws Exception {
		File f = File.createTempFile("block", ".bin");
		f.deleteOnExit();
		// The file holds 6000 zero bytes, more than the 4096-byte block, so the write lands inside
		// existing data and the tail must stay zero.
		Files.write(f.toPath(), new byte[6000]);
		BufferedRandomAccessFile file = new BufferedRandomAccessFile(f.getPath(),
				BufferedRandomAccessFile.MODE_READ | BufferedRandomAccessFile.MODE_WRITE);
		byte[] block = new byte[4096];
		Arrays.fill(block, (byte) 'x');
		// Reading one byte fills the read buffer and moves the pointer to 1, so the block write
		// must start at offset 1.
		file.readUnsignedByte();
		file.write(block);
		file.seek(1);
		assertEquals('x', file.readUnsignedByte());
		file.flushAndClose();
		byte[] expected = new byte[6000];
		// The range 1 to 4097 covers exactly the 4096 bytes written from offset 1, while byte 0
		// and offsets 4097 to 5999 stay zero.
		Arrays.fill(expected, 1, 4097, (byte) 'x');
		assertArrayEquals(expected, Files.readAllBytes(f.toPath()));
	}

	@Test
	public void uniqueNameOfAFileWithoutExtension() throws Exception {
		File dir = Files.createTempDirectory("names").toFile();
		File plain = new File(dir, "README");
		plain.createNewFile();
		// Without an extension the counter goes at the end of the whole name, giving README1.
		assertEquals(new File(dir, "README1"), FileNode.uniqueNameFor(plain, true));
		// The file is deleted first because File.delete fails on a folder that is not empty.
		plain.delete();
		dir.delete();
	}

	@Test
	public void rowsSortByColumnIgnoringCase() {
		List<Vector<String>> rows = new ArrayList<Vector<String>>();
		for (String[] row : new String[][] { { "1", "carl" }, { "2", "Bea" }, { "3", "anna" } })
			rows.add(new Vector<String>(Arrays.asList(row)));
		// Column 1 is compared ignoring case, so anna, Bea, carl gives ids 3, 2, 1; a
		// case-sensitive order would put "Bea" first.
		Collections.sort(rows, new VectorColumnComparator(1));
		assertEquals("3", rows.get(0).get(0));
		assertEquals("2", rows.get(1).get(0));
		assertEquals("1", rows.get(2).get(0));
	}

	@Test
	public void rankedValuesCompareByRank() {
		// Only the rank number counts: rank 2 matches rank 2 despite different text, and the same
		// text "x" with rank 3 does not match.
		Ranked a = new TextRanked("x", 2);
		assertTrue(a.isSameRank(new Ranked(2, "y")));
		assertFalse(a.isSameRank(new LabelRanked("x", 3)));
	}

	@Test
	public void namedFileArgumentSplitsNameAndFile() {
		// The name is the text between the colon and "=", and the file is everything after "=".
		NamedFileArg arg = new NamedFileArg(null, "-in:inbox=/tmp/in.mbx");
		assertEquals("inbox", arg.getName());
		assertEquals(new File("/tmp/in.mbx"), arg.getFile());
		// Without "=" both parts are null, rather than the whole text becoming a name.
		NamedFileArg bad = new NamedFileArg(null, "-in:inbox");
		assertNull(bad.getName());
		assertNull(bad.getFile());
	}
}
