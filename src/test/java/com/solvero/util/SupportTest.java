/*
 * Writes eight bytes to a temporary file and reads them back in sequence as big-endian unsigned
 * 32-, 24- and 8-bit numbers, each read advancing the file pointer.
 */
package com.solvero.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;

/**
 * The package-private support class of util: big-endian numbers read bit by bit.
 */
public class SupportTest {
	@Test
	public void bitPackedReaderReadsBigEndianNumbers() throws Exception {
		File f = File.createTempFile("bits", ".bin");
		f.deleteOnExit();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		try {
			raf.write(new byte[] { (byte) 0xF1, 0x02, 0x03, 0x04, (byte) 0x80, 0x00, 0x01, (byte) 0xFE });
			raf.seek(0);
			// 0xF1020304 is beyond int range, so it comes back as a long without sign extension.
			assertEquals(0xF1020304L, BitPackedReader.readUint32(raf));
			assertEquals(0x800001L, BitPackedReader.readUint24(raf));
			assertEquals(0xFE, BitPackedReader.readUint8(raf));
		} finally {
			raf.close();
		}
	}
}
