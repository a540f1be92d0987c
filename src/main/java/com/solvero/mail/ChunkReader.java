/*
 * Reads text lines from a chain of chunks stored in a random-access file, where each chunk carries
 * its data length and the offset of the next chunk. readLine pulls bytes from the current chunk's
 * in-memory stream and, when a line reaches the end of that data, loads the next chunk and keeps
 * appending to the same line. skipNextLf carries CR LF handling across calls and chunk boundaries,
 * and position totals every header and data byte consumed.
 */
package com.solvero.mail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ChunkReader {
    private RandomAccessFile file;
    private ByteArrayInputStream stream;
    private int length;
    private int nextChunkOffset;
    private long position;
    private byte[] data;
    /**
     * Set when a line ended at CR, so the next byte read is dropped if it is LF, even when that LF
     * opens the next chunk.
     */
    boolean skipNextLf;

    public ChunkReader(long offset, RandomAccessFile file)
            throws IOException {
        this.file = file;
        stream = null;
        skipNextLf = false;
        position = 0L;
        loadChunk(offset);
    }

    public String readLine() throws IOException {
        return readLineWithPrefix("");
    }

    private String readLineWithPrefix(String prefix)
            throws IOException {
        String[] strTable = ArchiveIndex.getStrings();
        StringBuffer lineBuilder = new StringBuffer(prefix);
        int currentByte;

        while (true) {
            currentByte = stream.read();
            // A NUL byte ends a line just like CR does, and -1 means this chunk's data is used up.
            if (currentByte == '\r' || currentByte == 0 || currentByte == -1) {
                break;
            }
            if (skipNextLf) {
                // drop the LF of a CR LF pair
                if (currentByte != '\n') {
                    lineBuilder.append((char) currentByte);
                }
                skipNextLf = false;
            } else {
                lineBuilder.append((char) currentByte);
            }
        }
        if (currentByte == '\r') {
            skipNextLf = true;
        }

        // The builder was seeded with the prefix, so when it is empty the prefix was empty too,
        // and an exhausted reader returns "" rather than null.
        if (lineBuilder.length() > 0) {
            prefix = lineBuilder.toString();
        }
        if (currentByte != -1) {
            return prefix;
        }
        // Zero or a negative offset, including one that readInt wrapped past the int range, marks
        // the last chunk.
        if (nextChunkOffset <= 0) {
            return prefix;
        }
        // the line goes on in the next chunk
        loadChunk(nextChunkOffset);
        return readLineWithPrefix(prefix);
    }

    /**
     * Chunk layout is 8 skipped bytes, a little-endian length, a little-endian next-chunk offset,
     * then length data bytes.
     */
    private void loadChunk(long offset)
            throws IOException {
        String[] strTable = ArchiveIndex.getStrings();

        if (stream != null)
            stream.close();
        file.seek(offset);
        skipBytes(8);
        length = readInt();
        nextChunkOffset = readInt();
        // Rejects a negative length, or one larger than the bytes left in the file, before the
        // array is allocated.
        if (length < 0 || length > file.length() - file.getFilePointer()) {
            throw new IOException("Chunk length out of range: " + length);
        }
        data = new byte[length];
        file.readFully(data);
        stream = new ByteArrayInputStream(data);
        // Together with skipBytes and readBytes, each chunk adds 16 + length to position.
        position += length;
    }

    public boolean hasRemaining() {
        String[] strTable = ArchiveIndex.getStrings();

        int hasMoreData;
        if (nextChunkOffset <= 0) {
            hasMoreData = stream.available();
            hasMoreData =
                    (hasMoreData <= 0) ? 0 :
                            1;
        } else {
            hasMoreData = 1;
        }
        return (hasMoreData &
                1) != 0;
    }

    public long getPosition() {
        return position;
    }

    public void close() {
        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    private int readInt()
            throws IOException {
        byte[] bytes = readBytes(4);
        // Little-endian: bytes 0x2C 0x01 0x00 0x00 give 44 + 1*256 = 300; a top byte of 0x80 or
        // more overflows to a negative int.
        return unsignedByte(bytes[0]) +
                unsignedByte(bytes[1]) * 256 +
                unsignedByte(bytes[2]) * 65536 +
                unsignedByte(bytes[3]) * 16777216;
    }

    private byte[] readBytes(int byteCount)
            throws IOException {
        byte[] buffer = new byte[byteCount];
        file.readFully(buffer);
        position += byteCount;
        return buffer;
    }

    private void skipBytes(int byteCount)
            throws IOException {
        position += byteCount;
        file.skipBytes(byteCount);
    }

    private int unsignedByte(byte signedByte) {
        String[] strTable = ArchiveIndex.getStrings();

        // Maps Java's signed byte to 0..255, so -1 becomes 255.
        int unsignedValue = signedByte;
        if (unsignedValue < 0) {
            unsignedValue += 256;
        }
        return unsignedValue;
    }
}
