/*
 * Reads records from an indexed file through a BufferedRandomAccessFile. The constructor loads a
 * table of index pages. seekLine then turns a 1-based line id into a 4-byte entry in those pages
 * and keeps the record offset it finds there. Next, readHeaders reads the record prefix, unfolds
 * header lines and passes each one to a MessageInfo. After that, readLine and isInRecord let
 * callers read the rest of the record until its stored length is used up.
 */
package com.solvero.mail;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndexedTextReader {

    private int recordLength = 0;

    private static final int lineLimit;
    private static final String sentinel;
    private static final int headerSize;

    static {
        lineLimit = 16;
        sentinel = "".intern();
        headerSize = 12;
    }

    /**
     * If the page table fails to load, the file is closed before the exception is rethrown, so a
     * failed construction leaves no handle open.
     */
    public IndexedTextReader(FileNode node) throws IOException {
        this.reader = new BufferedRandomAccessFile(node, sentinel);
        try {
            this.loadPages(12L);
        } catch (IOException e) {
            this.reader.flushAndClose();
            throw e;
        }
    }

    /**
     * The unsigned int at startAt points to the first page. The int 12 bytes past each page offset
     * holds a byte count, and dividing it by 4 gives the entry count. For example, a count of 12
     * gives 3 pages after page 0. The first page's entries are the offsets of the pages that
     * follow.
     */
    private void loadPages(long startAt) throws IOException {
        this.reader.seek(startAt);
        long firstPageOffset = this.reader.readUnsignedInt();

        this.reader.seek(firstPageOffset + 12L);
        int pageCount = this.reader.readInt() / 4;
        if (pageCount < 0) {
            throw new IOException("Invalid page count in index: " + pageCount);
        }
        List<Page> loadedPages = new ArrayList<Page>();
        Page firstPage = new Page(this, 0, firstPageOffset, pageCount, this.reader.getPosition());
        loadedPages.add(firstPage);

        for (int pageIndex = 1; pageIndex <= pageCount; pageIndex++) {
            long pageOffset = this.reader.readUnsignedInt();
            this.reader.seek(pageOffset + 12L);
            int entryCount = this.reader.readInt() / 4;
            loadedPages.add(new Page(this, pageIndex, firstPageOffset, entryCount, this.reader.getPosition()));
            // Reading a page header moves the read position, so this seek goes back into the first
            // page's entry list so that the next loop pass reads the following page pointer.
            this.reader.seek(firstPage.offset + 4 * pageIndex);
        }
        this.pages = loadedPages.toArray(new Page[loadedPages.size()]);
    }

    public void seekLine(int lineId) throws IOException {
        // line entries are 4 bytes each, spread over index pages of 8176 bytes
        long byteOffset = 4 * (lineId - 1);
        int page = (int) (byteOffset / 8176) + 1;
        long offsetInPage = byteOffset - ((page - 1) * 8176);
        this.reader.seek(this.pages[page].offset + offsetInPage);
        this.entryOffset = this.reader.readUnsignedInt();
        // Clearing the record state makes readHeaders start from the new entry rather than from
        // leftover lines.
        this.recordStart = 0L;
        this.currentLine = null;
    }

    private HeaderLine readHeader() throws java.io.IOException {
        // A null or blank current line returns null, which marks the end of the header block.
        String trimmed = this.currentLine == null ? null : this.currentLine.trim();
        if (trimmed == null || trimmed.length() <= 0) {
            return null;
        }

        boolean shouldContinue = trimmed != null;
        StringBuffer lines = new StringBuffer();

        // append following lines as long as they start with whitespace
        while (shouldContinue) {
            lines.append(this.currentLine);
            this.currentLine = this.reader.readLine();
            String next = this.currentLine == null ? null : this.currentLine.trim();
            // A line is joined to the header only if it is not blank and starts with whitespace.
            // Afterwards currentLine holds the first line of the next header.
            shouldContinue = (next == null) ? false : (next.length() == 0) ? false : Character.isWhitespace(this.currentLine.charAt(0));
        }

        return HeaderLine.parse(lines.toString());
    }

    public String readLine() throws java.io.IOException {
        return this.reader.readLine();
    }

    // true while the read position is still inside the current record
    public boolean isInRecord() {
        try {
            long position = this.reader.getPosition();
            long recordEnd = this.recordStart + this.recordLength;
            return position < recordEnd;
        } catch (java.io.IOException e) {
        }
        return false;
    }

    public void close() {
        try {
            this.reader.flushAndClose();
        } catch (java.io.IOException e) {
            System.out.println(e);
            // The reader is set to null only when closing fails.
            this.reader = null;
        }
    }

    public void resetToRecordStart() throws IOException {
        this.reader.seek(this.recordStart);
    }

    public void readHeaders(MessageInfo info) throws java.io.IOException {
        // The record prefix is 16 bytes. Its third int is the record length, and the record body
        // starts right after that int.
        this.reader.seek(this.entryOffset);
        this.reader.skipBytes(4);
        this.reader.readInt();
        this.reader.skipBytes(4);
        this.recordLength = this.reader.readInt();
        this.recordStart = this.reader.getPosition();
        this.currentLine = this.reader.readLine();
        HeaderLine header = this.readHeader();
        while (header != null) {
            // Headers marked as continuation or folded are read but never applied to info.
            if (!header.isContinuation()) {
                if (!header.isFolded()) {
                    info.applyAttribute(header);
                }
            }
            header = this.readHeader();
        }
    }

    private BufferedRandomAccessFile reader;
    private long recordStart;
    private String currentLine;
    private Page[] pages;
    private long entryOffset;

    private static final String EMPTY = "";
}
