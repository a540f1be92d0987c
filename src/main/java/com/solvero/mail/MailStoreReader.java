package com.solvero.mail;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;
import javax.mail.Session;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailStoreReader extends BaseReader {

    private static final String EMPTY = "";

    protected static final int VERSION_0 = 0;
    protected static final int VERSION_3 = 3;
    protected static final int VERSION_4 = 4;
    protected static final int VERSION_5 = 5;

    protected static final String TOKEN_W;
    protected static final String TOKEN_I;
    protected static final String TOKEN_NN;
    protected static final String TOKEN_V;
    protected static final String TOKEN_D;
    protected static final String TOKEN_E;
    protected static final String TOKEN_O;
    protected static final String TOKEN_N;

    private static final int ZERO_OFFSET = 0;
    private static final int ONE = 1;
    protected static final int RECORD_PREFIX_SIZE = 16;
    private static boolean initialized;
    private static final int BLOCK_HEADER_SIZE = 12;
    private static final int INDEX_OFFSET = 368;
    private static final int MAX_RECORD_COUNT = 2000000;
    private static final int OFFSET_BLOCK_SIZE = 8176;
    private static final int TABLE_OFFSET = 388;
    private static final String TOKEN_P;
    private static final String TOKEN_J;
    private static final String TOKEN_T;
    private static final String TOKEN_OL;
    private static final String TOKEN_Y;
    private static final int MAX_FIELD_SIZE = 5120;
    private static final int MASK = 1023;

    protected int textLength;
    protected BufferedRandomAccessFile file;
    protected long bodyOffset;
    protected String headerLine;
    protected ArrayList<Long> messageOffsets;
    protected HashMap foldersById;
    protected HashMap entriesById;
    protected boolean textEnded;
    protected boolean hasTextBody;
    protected int formatVersion;
    protected long currentOffset;
    protected RecordHeader header;
    protected long[] recordOffsets = new long[0];
    protected Vector attachments;
    protected Vector inlineParts;
    protected MimeMessage message;
    protected BufferedReader lineReader;
    protected String currentText = "";
    private int cursor;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public MailStoreReader(FileNode node) {
        super(node);
        lineReader = null;
        cursor = ZERO_OFFSET;
    }

    /**
     * Load open store.
     */
    @Override
    public void open() {
        try {
            hasTextBody = false;
            textLength = 0;
            file = new BufferedRandomAccessFile(source, EMPTY);
            messageOffsets = new ArrayList<Long>();
            foldersById = new HashMap();
            entriesById = new HashMap();
            textEnded = false;
            cursor = 0;
            formatVersion = file.readInt();
            if (formatVersion == VERSION_3 || formatVersion == VERSION_4 || formatVersion == VERSION_5) {
                formatVersion = VERSION_3;
                readIndex(INDEX_OFFSET);
            } else if (formatVersion == VERSION_0) {
                readIndex(BLOCK_HEADER_SIZE);
            } else {
                System.err.println(decode(-12364, -3760) + formatVersion);
            }
            buildOffsetTable();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Read the table of record offsets.
     */
    private void readIndex(long indexOffset) throws IOException {
        file.seek(indexOffset);
        long blocksStart = file.readUnsignedInt();
        if (blocksStart == 0L) {
            formatVersion = VERSION_3;
            file.seek(INDEX_OFFSET);
            blocksStart = file.readUnsignedInt();
        }
        if (formatVersion == VERSION_3) {
            file.seek(TABLE_OFFSET);
            int indexSize = file.readInt();
            if (indexSize == 0) {
                indexSize = MAX_RECORD_COUNT;
            }
            indexSize++;
            long available = (source.length() - blocksStart) / 8L;
            if (indexSize < 0) {
                indexSize = 0;
            }
            if (indexSize > available) {
                indexSize = (int) Math.max(0L, available);
            }
            recordOffsets = new long[indexSize];
            file.seek(blocksStart);
            for (int i = 0; i < indexSize; i++) {
                recordOffsets[i] = file.readLong();
            }
            return;
        }
        if (formatVersion != VERSION_0) {
            return;
        }
        file.seek(blocksStart + 12L);
        int tableCount = file.readInt() / 4;
        long maxTables = Math.max(0L, remainingBytes() / 4L);
        if (tableCount < 0) {
            tableCount = 0;
        } else if (tableCount > maxTables) {
            tableCount = (int) maxTables;
        }
        long capacity = Math.min(tableCount * (long) OFFSET_BLOCK_SIZE, source.length() / 4L);
        capacity = Math.min(Math.max(0L, capacity), (long) Integer.MAX_VALUE - 8L) + 1L;
        recordOffsets = new long[(int) capacity];
        int indexCursor = 1;
        recordOffsets[0] = 0L;
        long[] previousBlocks = new long[tableCount];
        for (int i = 0; i < tableCount; i++) {
            previousBlocks[i] = file.readUnsignedInt();
        }
        for (int i = 0; i < tableCount; i++) {
            file.seek(previousBlocks[i] + 12L);
            int recordCount = file.readInt() / 4;
            for (int j = 0; j < recordCount && indexCursor < recordOffsets.length; j++) {
                recordOffsets[indexCursor] = file.readInt();
                indexCursor++;
            }
        }
    }

    /**
     * Read records into the message offset and lookup tables.
     */
    private void buildOffsetTable() {
        long fileLength = source.length();
        for (int i = 0; i < recordOffsets.length; i++) {
            try {
                currentOffset = recordOffsets[i];
                if (currentOffset > 0L && currentOffset < fileLength) {
                    file.seek(currentOffset);
                    String recordType = file.readString(4);
                    if (decode(-12407, -18078).equals(recordType)) {
                        messageOffsets.add(currentOffset);
                    } else if (decode(-12413, -25753).equals(recordType)) {
                        MetaEntry metaEntry = readFolderRecord();
                        foldersById.put(metaEntry.id, metaEntry);
                    } else if (decode(-12401, 7126).equals(recordType)) {
                        EntryInfo entryInfo = readStoreEntry();
                        entriesById.put(entryInfo.id, entryInfo);
                    }
                }
            } catch (IOException ioe) {
                System.err.println(ioe);
            }
        }
    }

    /**
     * Returns true if another message in store.
     * Skip entries until message entry found.
     */
    @Override
    public boolean advanceToHeader() {
        textEnded = false;
        headerLine = null;
        hasTextBody = false;
        textLength = 0;
        header = null;
        attachments = new Vector();
        inlineParts = new Vector();
        message = null;
        lineReader = null;
        currentText = "";
        bodyOffset = 0L;
        boolean found = false;
        while (!found && cursor < messageOffsets.size()) {
            try {
                currentOffset = messageOffsets.get(cursor).longValue();
                cursor++;
                readBlockHeader();
                found = true;
                TagEntry entry = header.getTag(772);
                if (entry == null) {
                    continue;
                }
                file.seek(entry.offset);
                String recordClass = file.readString(entry.length);
                if (!decode(-12380, -27279).equals(recordClass)) {
                    continue;
                }
                found = false;
                entry = header.getTag(513);
                if (entry == null) {
                    continue;
                }
                file.seek(entry.offset);
                found = file.readShort() == 1;
            } catch (IOException ioe) {
                System.err.println(decode(-12365, -4613) + ioe);
            }
        }
        return found;
    }

    /**
     * Read message header from store.
     */
    protected void readBlockHeader() throws IOException {
        textLength = 0;
        file.seek(currentOffset);
        file.skipBytes(RECORD_PREFIX_SIZE);
        if (formatVersion == VERSION_3) {
            file.skipBytes(4);
        }
        header = new RecordHeader(file.getPosition(), file);
    }

    /**
     * Return folder path of the current message.
     */
    @Override
    public String getPath(boolean system) {
        String path = EMPTY;
        try {
            TagEntry parentTag = header.getTag(769);
            if (parentTag == null) {
                return path;
            }
            file.seek(parentTag.offset);
            int folderId = file.readInt();
            MetaEntry folder = (MetaEntry) foldersById.get(folderId);
            if (folder != null) {
                path = FileNode.buildCacheName(folder.name, folder.id);
                int parentId = folder.parentId;
                char endChar = '.';
                if (system) {
                    endChar = File.separatorChar;
                }
                HashSet seen = new HashSet();
                seen.add(folder);
                while (parentId > 0) {
                    MetaEntry parent = (MetaEntry) foldersById.get(parentId);
                    // a damaged store may lead back to a folder already on the path
                    if (parent != null && seen.add(parent)) {
                        path = FileNode.buildCacheName(parent.name, parent.id) + endChar + path;
                        parentId = parent.parentId;
                        folder = parent;
                    } else {
                        parentId = 0;
                    }
                }
                if (parentId == 0) {
                    EntryInfo entry = (EntryInfo) entriesById.get(folder.entryId);
                    if (entry != null) {
                        path = FileNode.buildCacheName(entry.name, entry.id) + endChar + path;
                    }
                }
                return path;
            }
            path = decode(-12371, -4482) + folderId;
        } catch (IOException ioe) {
            System.err.println(ioe);
        }
        return path;
    }

    /**
     * Read a header field, joining folded continuation lines.
     */
    protected HeaderLine readHeader() throws IOException {
        if (headerLine == null) {
            return null;
        }
        if (headerLine.trim().length() <= 0) {
            return null;
        }
        boolean inHeader = true;
        StringBuffer field = new StringBuffer();
        while (inHeader) {
            field.append(headerLine);
            headerLine = file.readLineWithTerminator(false);
            if (headerLine == null) {
                inHeader = false;
            } else if (headerLine.trim().length() == 0) {
                inHeader = false;
            } else {
                inHeader = Character.isWhitespace(headerLine.charAt(0));
            }
        }
        return HeaderLine.parse(field.toString());
    }

    /**
     * Return a message info object for a storage message object
     */
    @Override
    public MessageInfo parseMessage() {
        MessageInfo info = new MessageInfo();
        boolean isPostFormat = false;
        try {
            readFrom(header, info);
            readRecipients(header, info);
            readCc(header, info);
            readBcc(header, info);
            readDate(header, info);
            readContentType(header, info);
            readSender(header, info);
            readTitle(header, info);
            readPriority(header, info);
            readFlagged(header, info);
            readFlagBits(header, info);
            readImportance(header, info);

            TagEntry entry = header.getTag(775);
            if (entry != null) {
                textLength = 0;
                bodyOffset = 0L;
                file.seek(entry.offset);
                int index = file.readInt();
                if (index < 0 || index >= recordOffsets.length
                        || !readEntry(recordOffsets[index], info)) {
                    textLength = 0;
                }
            } else {
                entry = header.getTag(7966);
                if (entry != null) {
                    textLength = header.getTag(7966).length;
                    bodyOffset = header.getTag(7966).offset;
                    file.seek(bodyOffset);
                    if (file.readChar() == '\uffff') {
                        hasTextBody = false;
                        if (file.readString(6).toLowerCase().equals(decode(-12359, -30961))) {
                            info.setMimeVersion(decode(-12383, 11968));
                            info.setContentType(decode(-12403, 12394));
                            isPostFormat = true;
                        }
                        // skip the 0xFFFF marker
                        file.seek(bodyOffset + 2L);
                    } else {
                        file.seek(bodyOffset);
                        String firstLine = file.readCharLine();
                        if (firstLine != null && firstLine.toLowerCase().startsWith(decode(-12370, 28854))) {
                            info.setMimeVersion(decode(-12376, 28244));
                            info.setContentType(decode(-12379, -12410));
                            isPostFormat = true;
                        }
                        file.seek(bodyOffset);
                        hasTextBody = true;
                    }
                }
            }
            long blocksOffset = file.getPosition();
            readFileAttachments();
            readInlineParts();
            if (!header.hasTag(775)) {
                readRawAttachment();
            }
            if (attachments.size() > 0 || inlineParts.size() > 0) {
                buildMessage(info, isPostFormat, blocksOffset);
                if (message != null) {
                    return info;
                }
            }
            file.seek(blocksOffset);
        } catch (IOException ioe) {
            System.err.println(ioe + decode(-12414, -19832) + Long.toHexString(currentOffset));
        }
        return info;
    }

    /**
     * Read attachments stored with their own headers.
     */
    private void readFileAttachments() {
        try {
            TagEntry filesTag = header.getTag(3361);
            if (filesTag == null) {
                return;
            }
            file.seek(filesTag.offset);
            int attachmentCount = file.readInt();
            if (attachmentCount < 0) {
                attachmentCount = 0;
            }
            long maxCount = Math.max(0L, remainingBytes() / 2L);
            if (attachmentCount > maxCount) {
                attachmentCount = (int) maxCount;
            }
            int[] blockOffsets = new int[attachmentCount];
            for (int blockIndex = 0; blockIndex < attachmentCount; blockIndex++) {
                blockOffsets[blockIndex] = file.readUnsignedShort();
            }
            for (int blockIndex = 0; blockIndex < attachmentCount; blockIndex++) {
                if (file.getPosition() >= filesTag.offset + filesTag.length) {
                    return;
                }
                long offset = file.getPosition();
                RecordHeader partHeader = new RecordHeader(offset, file, true);
                TagEntry idTag = partHeader.getTag(773);
                TagEntry nameTag = partHeader.getTag(7937);
                if (idTag != null) {
                    file.seek(idTag.offset);
                    int partId = file.readInt();
                    if (nameTag != null) {
                        file.seek(nameTag.offset);
                        // the name is read but not used
                        file.readString(nameTag.length);
                    }
                    InternetHeaders headers = new InternetHeaders();
                    byte[] fileBody = readPartBodyWithHeaders(partId, headers);
                    try {
                        attachments.addElement(new MessagePart(partId, headers, fileBody));
                    } catch (Exception ex) {
                        System.err.println(decode(-12402, -24854) + Integer.toHexString(partId));
                    }
                }
                file.seek(offset + blockOffsets[blockIndex]);
            }
        } catch (Exception e) {
            System.err.println(decode(-12381, 31787));
            e.printStackTrace();
        }
    }

    /**
     * Read raw attachment data.
     */
    private void readRawAttachment() {
        try {
            TagEntry rawDataTag = header.getTag(7715);
            TagEntry displayNameTag = header.getTag(7978);
            if (rawDataTag == null) {
                return;
            }
            if (rawDataTag.length > 102400) {
                rawDataTag.length = 102400;
            }
            byte[] rawData = new byte[rawDataTag.length];
            file.seek(rawDataTag.offset);
            file.readFully(rawData);
            String displayName = decode(-12378, 26292) + Long.toString(rawDataTag.offset, 36);
            if (displayNameTag != null) {
                file.seek(displayNameTag.offset);
                if (displayNameTag.length > 250) {
                    displayNameTag.length = 250;
                }
                displayName = file.readString(displayNameTag.length);
            }
            attachments.addElement(new MessagePart(-1, displayName, decode(-12416, -27404), rawData));
        } catch (Exception ex) {
        }
    }

    /**
     * Read inline part records & build mime parts.
     */
    private void readInlineParts() {
        try {
            TagEntry tag = header.getTag(3369);
            if (tag == null) {
                return;
            }
            file.seek(tag.offset);
            int attachmentCount = file.readInt();
            if (attachmentCount < 0) {
                attachmentCount = 0;
            }
            long maxCount = Math.max(0L, remainingBytes() / 2L);
            if (attachmentCount > maxCount) {
                attachmentCount = (int) maxCount;
            }
            String[] displayNames = new String[attachmentCount];
            int[] idList = new int[attachmentCount];
            String[] contentTypes = new String[attachmentCount];
            file.skipBytes(2 * attachmentCount);
            for (int i = 0; i < attachmentCount; i++) {
                displayNames[i] = file.readLineWithTerminator(true);
                file.skipBytes(1);
            }

            TagEntry idTable = header.getTag(3370);
            if (idTable != null) {
                file.seek(idTable.offset + 4L);
                for (int i = 0; i < attachmentCount; i++) {
                    idList[i] = file.readInt();
                }
            }

            TagEntry contentTypeTable = header.getTag(3371);
            if (contentTypeTable != null) {
                file.seek(contentTypeTable.offset + 4L);
                for (int i = 0; i < attachmentCount; i++) {
                    contentTypes[i] = file.readString(4);
                }
            }

            for (int i = 0; i < attachmentCount; i++) {
                byte[] serializedPart = readPartBody(idList[i]);
                try {
                    inlineParts.addElement(new MessagePart(idList[i], displayNames[i], contentTypes[i],
                            serializedPart));
                } catch (Exception e) {
                    System.err.println(decode(-12361, -19944) + Integer.toHexString(idList[i]));
                }
            }
        } catch (Exception ex) {
            System.err.println(decode(-12409, 10133));
            ex.printStackTrace();
        }
    }

    /**
     * Build mime message.
     */
    private void buildMessage(MessageInfo info, boolean isPostFormat,
                              long blocksOffset) {
        try {
            MimeMultipart parts = new MimeMultipart();
            String bodyCharset = decode(-12406, -11152);
            long offset = blocksOffset;
            int length = textLength - (int) (blocksOffset - bodyOffset);
            if (hasTextBody) {
                bodyCharset = decode(-12410, -7780);
                length = textLength;
                offset = bodyOffset;
            }
            if (length < 0) {
                length = 0;
            }
            file.seek(offset);
            if (length > remainingBytes()) {
                throw new EOFException();
            }
            byte[] textBodyBuffer = new byte[length];
            file.readFully(textBodyBuffer);
            MimeBodyPart bodyPart = new MimeBodyPart();
            String subtype = decode(-12362, 32174);
            if (isPostFormat) {
                subtype = decode(-12377, -21932);
            }

            if (isPostFormat && inlineParts.size() > 0) {
                MimeMultipart innerParts = new MimeMultipart(decode(-12368, 18149));
                bodyPart.setText(new String(textBodyBuffer, bodyCharset), decode(-12382, 21773), subtype);
                innerParts.addBodyPart(bodyPart);
                for (int i = 0; i < inlineParts.size(); i++) {
                    innerParts.addBodyPart(((MessagePart) inlineParts.elementAt(i)).toBodyPart());
                }
                if (attachments.size() > 0) {
                    MimeBodyPart contentPart = new MimeBodyPart();
                    contentPart.setContent(innerParts);
                    parts.addBodyPart(contentPart);
                    for (int i = 0; i < attachments.size(); i++) {
                        parts.addBodyPart(((MessagePart) attachments.elementAt(i)).toBodyPart());
                    }
                } else {
                    parts = innerParts;
                }
            } else {
                bodyPart.setText(new String(textBodyBuffer, bodyCharset), decode(-12408, 5181), subtype);
                parts.addBodyPart(bodyPart);
                for (int i = 0; i < inlineParts.size(); i++) {
                    parts.addBodyPart(((MessagePart) inlineParts.elementAt(i)).toBodyPart());
                }
                for (int i = 0; i < attachments.size(); i++) {
                    parts.addBodyPart(((MessagePart) attachments.elementAt(i)).toBodyPart());
                }
            }
            message = new MimeMessage((Session) null);
            message.setContent(parts);
            message.saveChanges();
            info.setContentType(message.getContentType());
        } catch (Exception e) {
            System.err.println(decode(-12358, -7477));
            message = null;
        }
    }

    private long remainingBytes() throws IOException {
        return source.length() - file.getPosition();
    }

    private byte[] readPartBody(int offset) throws IOException {
        if (offset < 0 || offset >= recordOffsets.length) {
            return null;
        }
        long position = recordOffsets[offset];
        file.seek(position);
        String body = file.readString(4);
        if (!decode(-12415, -6985).equals(body)) {
            return null;
        }
        int length;
        if (formatVersion == VERSION_0) {
            file.skipBytes(8);
            length = file.readInt();
        } else {
            file.skipBytes(4);
            length = file.readInt();
            file.skipBytes(8);
        }
        if (length < 0 || length > remainingBytes()) {
            return null;
        }
        byte[] buffer = new byte[length];
        file.readFully(buffer);
        return buffer;
    }

    /**
     * Read a part body serialized with headers.
     */
    private byte[] readPartBodyWithHeaders(int offset,
                                           InternetHeaders headers) throws IOException {
        if (offset < 0 || offset >= recordOffsets.length) {
            return null;
        }
        long position = recordOffsets[offset];
        file.seek(position);
        String body = file.readString(4);
        if (!decode(-12354, -30575).equals(body)) {
            return null;
        }
        int length;
        if (formatVersion == VERSION_0) {
            file.skipBytes(8);
            length = file.readInt();
        } else {
            file.skipBytes(4);
            length = file.readInt();
            file.skipBytes(8);
        }
        long start = file.getPosition();
        boolean valid = true;
        long headerEnd = 0L;
        while (valid) {
            headerEnd = file.getPosition();
            String line = file.readLine(); // read header line
            if (line != null && line.length() > 0) {
                headers.addHeaderLine(line);
            } else {
                valid = false;
                headerEnd = file.getPosition();
            }
        }
        long bodyLength = length - (headerEnd - start);
        if (bodyLength < 0L || bodyLength > remainingBytes()) {
            return null;
        }
        byte[] buffer = new byte[(int) bodyLength];
        file.readFully(buffer);
        return buffer;
    }

    /**
     * Return next line of the message body.
     */
    @Override
    public String readBody() {
        StringBuffer buffer = new StringBuffer();
        if (message == null) {
            currentText = null;
            try {
                if (hasTextBody) {
                    currentText = file.readCharLine();
                } else {
                    currentText = file.readLine();
                }
            } catch (IOException ioe) {
                // reported below as the end of the text
            }
            if (currentText != null) {
                buffer.append(currentText).append(lineSeparator);
            } else {
                System.out.println(decode(-12405, -17461) +
                        Long.toHexString(currentOffset));
                textEnded = true;
            }
        } else {
            buffer.append(currentText).append(lineSeparator);
        }
        return buffer.toString();
    }

    /**
     * Return true if message has more text to return with getBody.
     */
    @Override
    public boolean hasLine() {
        boolean result = false;
        if (message != null) {
            if (lineReader == null) {
                try {
                    lineReader = new BufferedReader(new InputStreamReader(message.getInputStream(),
                            decode(-12408, 5181)));
                } catch (Exception e) {
                    result = false;
                    lineReader = null;
                }
            }
            if (lineReader != null) {
                try {
                    currentText = lineReader.readLine();
                    result = currentText != null;
                    if (!result) {
                        lineReader.close();
                        lineReader = null;
                    }
                } catch (IOException ioe) {
                    result = false;
                    lineReader = null;
                }
            }
        } else {
            try {
                result = file.getPosition() < bodyOffset + textLength;
            } catch (IOException ioe) {
                // position unknown: treat as no more text
            }
        }
        return result && !textEnded;
    }

    /**
     * Clean up.
     */
    @Override
    protected void close() {
        recordOffsets = null;
        messageOffsets = null;
        try {
            file.flushAndClose();
        } catch (IOException ioe) {
            System.err.println(ioe);
        }
    }

    /**
     * Return estimate of read bytes during read.
     */
    @Override
    public long getPosition() {
        if (messageOffsets.size() == 0) {
            return source.length();
        }
        return source.length() / messageOffsets.size() * cursor;
    }

    /**
     * Read entry into message info object.
     */
    protected boolean readEntry(long offset, MessageInfo info)
            throws IOException {
        file.seek(offset);
        String body = file.readString(4);
        if (!decode(-12384, -21894).equals(body)) {
            return false;
        }
        file.readInt();
        if (formatVersion == VERSION_0) {
            file.skipBytes(4);
            textLength = file.readInt();
        } else if (formatVersion == VERSION_3) {
            textLength = file.readInt();
            file.skipBytes(8);
        }
        bodyOffset = file.getPosition();
        headerLine = file.readLine();
        HeaderLine field = readHeader();
        while (field != null) {
            if (field.isSubject() && info.getSubject().length() > 0) {
                String fieldBody = field.getValue();
                if (!fieldBody.equals(info.getSubject())) {
                    info.setAltSubject(fieldBody);
                }
            } else {
                info.applyAttribute(field);
            }
            field = readHeader();
        }
        return true;
    }

    /**
     * Read store entry.
     */
    protected EntryInfo readStoreEntry() throws IOException {
        readBlockHeader();
        EntryInfo entry = new EntryInfo();
        TagEntry tagEntry = header.getTag(7952);
        if (tagEntry != null && tagEntry.length > 0) {
            file.seek(tagEntry.offset);
            if (file.readChar() == '\uffff') {
                entry.name = file.readString(tagEntry.length - 2);
            } else {
                file.seek(tagEntry.offset);
                entry.name = file.readChars(tagEntry.length);
            }
        }
        tagEntry = header.getTag(8192);
        if (tagEntry == null) {
            return entry;
        }
        file.seek(tagEntry.offset);
        entry.id = file.readInt();
        return entry;
    }

    /**
     * Read a meta-information entry/record into memory.
     */
    protected MetaEntry readFolderRecord() throws IOException {
        readBlockHeader();
        MetaEntry metaEntry = new MetaEntry();
        TagEntry tagEntry = header.getTag(770);
        if (tagEntry != null) {
            file.seek(tagEntry.offset);
            metaEntry.type = file.readString(tagEntry.length);
        }
        tagEntry = header.getTag(771);
        if (tagEntry != null) {
            file.seek(tagEntry.offset);
            metaEntry.parentId = file.readInt();
        }
        tagEntry = header.getTag(7937);
        if (tagEntry != null && tagEntry.length > 0) {
            file.seek(tagEntry.offset);
            if (file.readChar() == '\uffff') {
                metaEntry.name = file.readString(tagEntry.length - 2);
            } else {
                file.seek(tagEntry.offset);
                metaEntry.name = file.readChars(tagEntry.length);
            }
        }
        tagEntry = header.getTag(8192);
        if (tagEntry != null) {
            file.seek(tagEntry.offset);
            metaEntry.id = file.readInt();
        }
        tagEntry = header.getTag(778);
        if (tagEntry == null) {
            return metaEntry;
        }
        file.seek(tagEntry.offset);
        metaEntry.entryId = file.readInt();
        return metaEntry;
    }

    /**
     * Read message subject.
     */
    protected void readTitle(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry tagEntry = record.getTag(7937);
        if (tagEntry != null && tagEntry.length > 0) {
            file.seek(tagEntry.offset);
            if (file.readChar() == '\uffff') {
                info.setSubject(file.readString(tagEntry.length - 2, decode(-12369, -2336)));
            } else {
                file.seek(tagEntry.offset);
                info.setSubject(file.readChars(tagEntry.length));
            }
        }
        tagEntry = record.getTag(7978);
        if (tagEntry == null) {
            return;
        }
        if (tagEntry.length <= 0) {
            return;
        }
        file.seek(tagEntry.offset);
        if (file.readChar() == '\uffff') {
            info.setSubject(file.readString(tagEntry.length - 2, decode(-12406, -11152)));
            return;
        }
        file.seek(tagEntry.offset);
        info.setSubject(file.readChars(tagEntry.length));
    }

    /**
     * Read message timestamp.
     */
    private void readDate(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry dateTag = record.getTag(1793);
        if (dateTag == null) {
            return;
        }
        file.seek(dateTag.offset);
        info.setDate(DateParser.toDate(file.readLong()));
    }

    /**
     * Read message content type.
     */
    private void readContentType(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry tagEntry = record.getTag(7681);
        if (tagEntry == null) {
            return;
        }
        file.seek(tagEntry.offset);
        info.setContentType(file.readString(tagEntry.length));
    }

    /**
     * Read message importance.
     */
    protected void readImportance(RecordHeader record,
                                  MessageInfo info)
            throws IOException {
        TagEntry tagEntry = record.getTag(7682);
        if (tagEntry == null) {
            return;
        }
        file.seek(tagEntry.offset);
        info.setImportance(file.readString(tagEntry.length));
    }

    /**
     * Read sender.
     */
    private void readSender(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry senderTag = record.getTag(7683);
        if (senderTag == null) {
            return;
        }
        file.seek(senderTag.offset);
        info.setSender(file.readString(senderTag.length));
    }

    /**
     * Read sender address.
     */
    protected void readFrom(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry tagEntry = record.getTag(3331);
        if (tagEntry == null) {
            return;
        }
        file.seek(tagEntry.offset);
        file.skipBytes(29);
        String email = file.readString(file.readInt() & MASK);
        String name = file.readChars(file.readInt() & MASK);
        EmailAddress address = new EmailAddress(name, email);
        info.setFrom(address);
    }

    /**
     * Read To: recipients.
     */
    private void readRecipients(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry tagEntry = record.getTag(3358);
        if (tagEntry == null) {
            return;
        }
        file.seek(tagEntry.offset);
        int addressSize = file.readInt();
        if (addressSize > MAX_FIELD_SIZE) {
            throw new IOException(decode(-12353, 20867));
        }
        file.skipBytes(1);
        while (addressSize > 0) {
            long endAddress = file.readShort() + file.getPosition();
            file.skipBytes(22);
            String email = file.readString(file.readInt() & MASK);
            String name = file.readChars(file.readInt() & MASK);
            EmailAddress address = new EmailAddress(name, email);
            address.setType(4);
            info.addTo(address);
            file.seek(endAddress);
            addressSize--;
        }
    }

    /**
     * Read recipient Cc: list.
     */
    private void readCc(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry tagEntry = record.getTag(3359);
        if (tagEntry == null) {
            return;
        }
        file.seek(tagEntry.offset);
        int addressSize = file.readInt();
        if (addressSize > MAX_FIELD_SIZE) {
            throw new IOException(decode(-12355, 9014));
        }
        file.skipBytes(1);
        while (addressSize > 0) {
            long endAddress = file.readShort() + file.getPosition();
            file.skipBytes(22);
            String email = file.readString(file.readInt() & MASK);
            String name = file.readChars(file.readInt() & MASK);
            EmailAddress address = new EmailAddress(name, email);
            address.setType(4);
            info.addCc(address);
            file.seek(endAddress);
            addressSize--;
        }
    }

    /**
     * Read recipient Bcc: list.
     */
    private void readBcc(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry tagEntry = record.getTag(3360);
        if (tagEntry == null) {
            return;
        }
        file.seek(tagEntry.offset);
        int addressSize = file.readInt();
        if (addressSize > MAX_FIELD_SIZE) {
            throw new IOException(decode(-12353, 20867));
        }
        file.skipBytes(1);
        while (addressSize > 0) {
            long endAddress = file.readShort() + file.getPosition();
            file.skipBytes(22);
            String email = file.readString(file.readInt() & MASK);
            String name = file.readChars(file.readInt() & MASK);
            EmailAddress address = new EmailAddress(name, email);
            address.setType(4);
            info.addBcc(address);
            file.seek(endAddress);
            addressSize--;
        }
    }

    /**
     * Read message priority.
     */
    private void readPriority(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry priorityTag = record.getTag(641);
        if (priorityTag == null) {
            return;
        }
        file.seek(priorityTag.offset);
        info.setPriority(file.readShort());
    }

    /**
     * Read follow-up flag.
     */
    private void readFlagged(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry flagTag = record.getTag(995);
        if (flagTag == null) {
            return;
        }
        file.seek(flagTag.offset);
        int value = file.readInt();
        if (value == 1) {
            info.addFlag('F');
        }
    }

    /**
     * Read message status bits.
     */
    protected void readFlagBits(RecordHeader record, MessageInfo info)
            throws IOException {
        TagEntry flagsTag = record.getTag(771);
        if (flagsTag == null) {
            return;
        }
        file.seek(flagsTag.offset);
        int flags = file.readInt();
        if ((flags & 2) == 2) {
            info.addFlag('R');
        }
        if ((flags & 4) == 4) {
            info.addFlag('A');
        }
        if ((flags & 8) == 8) {
            info.addFlag('P');
        }
    }

    static {
        // unpack the string table
        String[] strings = new String[48];
        int count = 0;
        String packed = "8\u0098\u00f3\u001cO\u0005\u008aG\u00d3\u001ck\u0001-\u0007\u0093\u0018\u00ab\u00e2V\u0017\u00ae\u0001+\u0001\n";
        int packedLength = "8\u0098\u00f3\u001cO\u0005\u008aG\u00d3\u001ck\u0001-\u0007\u0093\u0018\u00ab\u00e2V\u0017\u00ae\u0001+\u0001\n".length();
        char segmentLength = '\u0005';
        int pos = -1;
        int key = 100;
        boolean secondPart = false;
        while (true) {
            pos++;
            String segment = packed.substring(pos, pos + segmentLength);
            char[] chars = segment.toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "\u0012\u0001&\u0001\u000f\u000b\u000ff\u009b(5\u0089<\u00c8\u00e9\u00e7\u00cc\u0004\u00f9\u0081t\u00d9\u0004\u0088Zs\u0080\u00183\u00a7\u00a76s\u00fd(NSq\u00d4\u00ce\u007fO\u0001\u0017:\u00f4l\u0098\u00bbSD\u009f\u0005\u0097l\u0008\u0001h\u001b\u008c3\u0097:\u00e19fVM\u00d4{(Z\u00b1-\u00b3NY/\u0019\u0084\u00ff2\u00bc\u0097\u00f5\u008b\u0004>\u00dd\u00fe\u0099\u0003o\u00f0\u0089\u0004\"\u0000\u00c5Z\u0013\"y\u00b6\u00f2\u00e6\u00b2\u008a\u009b\u0012\u0014|\u0002\u0086\u00c7\u0004#\u00e9\u00a62\u0001V\u0016\u0083\u00b9\u0082\u00ea`\u00b1Z\u00fb\u0008)9\u00f1\u00f3\u0087\u00d8\u0090'@ \u008bAX\u001d~G\u00c9\u00b4*\u00e8\u001f|r\u008b\u0086\u008e\u00b8\u00b5\u00a2\u00e9R\u00c6\u00f8\u00d8\u00c2&\u0018\u00c6\u00cf\u00bd,5T\u0001\n\u0001\u0010\u0006\u00baD\u00db\u00ff2\u00a8\u0005\u00d6\u000b\u0086\u0096,\u001am\u00db\u00ab'f\u009a\u0096\"SZ\u00b8\u00f9?\u008d6\u00bb\n)\u001d5\u001eS:5\u00f2%\u0017,\u0086Rb\u00fc1\u008bfa\u00df!\u00acjq\u000b\u00af\u00e80\u0097\u00dd \u00faG\u0001\u0088\u0002]1\u0015\u00e7\u00e5\u00fa\u00e0Lb\u00d3=\u00fb\u00b9\u00ad\u0085\u0099\ty[\u0010n\u00f5\u00d5\u00af\u0007\u0085O\u00a3>>F\u00a1\u0002#\u00b1\u0019'k\u00e21OX\u00b3z\u00f7Q,\u0098\u00a5\u00bbt,T\u00df7R\u00b0\u000eUH\u0089\u0004\u0080wy\u00ee\u0001\u0010\u0018%@e\u00ca+b#\u00bd2\u000f\u00f8\u0001\u00fa\u00b6\u00b1(,\u0013\u00aed\u00e3\u00ccOl\n\u0016\u0082\u00ae;\u0094~`0rj\u001c\u00d6\u00cf\u0003]\u0006\u0010%F\u000e\u0015W\u00f0\tK[.j\u0018L\u00eb\u00f39\u00e9\u00ff\u0012M!\r\u0005\\FqDG\u0004\u0081\u0014\u00c4W\u0008L8s\u008b\u000efl\u0080\u001c\u0018\u009e\u0005\u008f\u00b3\u008f,\u0080\u0004\u000eRs\u007f\u00da\u0089\u00de\u00d2\u00ee\u00ad\u00be\u00c2\u000f\u001b\u001bY\u00b0\u00bb\u00a1\u0001o\u00010\u0006f\u00c3\u00dfj\u00ee\u00b8\u0004\u000b\u00fc\u00e0\u0002\u0004\u00a5w\u0010v\u0004n\u0004\u0016\u00d7";
            packedLength = "\u0012\u0001&\u0001\u000f\u000b\u000ff\u009b(5\u0089<\u00c8\u00e9\u00e7\u00cc\u0004\u00f9\u0081t\u00d9\u0004\u0088Zs\u0080\u00183\u00a7\u00a76s\u00fd(NSq\u00d4\u00ce\u007fO\u0001\u0017:\u00f4l\u0098\u00bbSD\u009f\u0005\u0097l\u0008\u0001h\u001b\u008c3\u0097:\u00e19fVM\u00d4{(Z\u00b1-\u00b3NY/\u0019\u0084\u00ff2\u00bc\u0097\u00f5\u008b\u0004>\u00dd\u00fe\u0099\u0003o\u00f0\u0089\u0004\"\u0000\u00c5Z\u0013\"y\u00b6\u00f2\u00e6\u00b2\u008a\u009b\u0012\u0014|\u0002\u0086\u00c7\u0004#\u00e9\u00a62\u0001V\u0016\u0083\u00b9\u0082\u00ea`\u00b1Z\u00fb\u0008)9\u00f1\u00f3\u0087\u00d8\u0090'@ \u008bAX\u001d~G\u00c9\u00b4*\u00e8\u001f|r\u008b\u0086\u008e\u00b8\u00b5\u00a2\u00e9R\u00c6\u00f8\u00d8\u00c2&\u0018\u00c6\u00cf\u00bd,5T\u0001\n\u0001\u0010\u0006\u00baD\u00db\u00ff2\u00a8\u0005\u00d6\u000b\u0086\u0096,\u001am\u00db\u00ab'f\u009a\u0096\"SZ\u00b8\u00f9?\u008d6\u00bb\n)\u001d5\u001eS:5\u00f2%\u0017,\u0086Rb\u00fc1\u008bfa\u00df!\u00acjq\u000b\u00af\u00e80\u0097\u00dd \u00faG\u0001\u0088\u0002]1\u0015\u00e7\u00e5\u00fa\u00e0Lb\u00d3=\u00fb\u00b9\u00ad\u0085\u0099\ty[\u0010n\u00f5\u00d5\u00af\u0007\u0085O\u00a3>>F\u00a1\u0002#\u00b1\u0019'k\u00e21OX\u00b3z\u00f7Q,\u0098\u00a5\u00bbt,T\u00df7R\u00b0\u000eUH\u0089\u0004\u0080wy\u00ee\u0001\u0010\u0018%@e\u00ca+b#\u00bd2\u000f\u00f8\u0001\u00fa\u00b6\u00b1(,\u0013\u00aed\u00e3\u00ccOl\n\u0016\u0082\u00ae;\u0094~`0rj\u001c\u00d6\u00cf\u0003]\u0006\u0010%F\u000e\u0015W\u00f0\tK[.j\u0018L\u00eb\u00f39\u00e9\u00ff\u0012M!\r\u0005\\FqDG\u0004\u0081\u0014\u00c4W\u0008L8s\u008b\u000efl\u0080\u001c\u0018\u009e\u0005\u008f\u00b3\u008f,\u0080\u0004\u000eRs\u007f\u00da\u0089\u00de\u00d2\u00ee\u00ad\u00be\u00c2\u000f\u001b\u001bY\u00b0\u00bb\u00a1\u0001o\u00010\u0006f\u00c3\u00dfj\u00ee\u00b8\u0004\u000b\u00fc\u00e0\u0002\u0004\u00a5w\u0010v\u0004n\u0004\u0016\u00d7".length();
            segmentLength = '\u0003';
            pos = -1;
            key = 127;
            secondPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[48];
        TOKEN_T = decode(-12356, -28648);
        TOKEN_J = decode(-12363, -27534);
        TOKEN_N = decode(-12404, 30211);
        TOKEN_OL = decode(-12366, 28948);
        TOKEN_W = decode(-12411, -2771);
        TOKEN_I = decode(-12412, 18792);
        TOKEN_E = decode(-12372, -10590);
        TOKEN_D = decode(-12357, 10107);
        TOKEN_Y = decode(-12374, 13103);
        TOKEN_V = decode(-12373, -18515);
        TOKEN_P = decode(-12375, 197);
        TOKEN_NN = decode(-12367, -31516);
        TOKEN_O = decode(-12360, 1028);
        initialized = false;
    }

    private static String decode(int id, int seed) {
        int index = (id ^ 0xffffcfae) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 214; break;
                case 1: shift = 249; break;
                case 2: shift = 155; break;
                case 3: shift = 15; break;
                case 4: shift = 222; break;
                case 5: shift = 87; break;
                case 6: shift = 95; break;
                case 7: shift = 8; break;
                case 8: shift = 11; break;
                case 9: shift = 59; break;
                case 10: shift = 248; break;
                case 11: shift = 58; break;
                case 12: shift = 99; break;
                case 13: shift = 145; break;
                case 14: shift = 29; break;
                case 15: shift = 181; break;
                case 16: shift = 91; break;
                case 17: shift = 246; break;
                case 18: shift = 61; break;
                case 19: shift = 135; break;
                case 20: shift = 121; break;
                case 21: shift = 9; break;
                case 22: shift = 184; break;
                case 23: shift = 150; break;
                case 24: shift = 144; break;
                case 25: shift = 225; break;
                case 26: shift = 174; break;
                case 27: shift = 173; break;
                case 28: shift = 7; break;
                case 29: shift = 62; break;
                case 30: shift = 50; break;
                case 31: shift = 81; break;
                case 32: shift = 149; break;
                case 33: shift = 54; break;
                case 34: shift = 65; break;
                case 35: shift = 202; break;
                case 36: shift = 194; break;
                case 37: shift = 36; break;
                case 38: shift = 1; break;
                case 39: shift = 166; break;
                case 40: shift = 42; break;
                case 41: shift = 68; break;
                case 42: shift = 53; break;
                case 43: shift = 117; break;
                case 44: shift = 211; break;
                case 45: shift = 21; break;
                case 46: shift = 178; break;
                case 47: shift = 126; break;
                case 48: shift = 251; break;
                case 49: shift = 227; break;
                case 50: shift = 13; break;
                case 51: shift = 127; break;
                case 52: shift = 239; break;
                case 53: shift = 47; break;
                case 54: shift = 119; break;
                case 55: shift = 180; break;
                case 56: shift = 207; break;
                case 57: shift = 98; break;
                case 58: shift = 253; break;
                case 59: shift = 234; break;
                case 60: shift = 35; break;
                case 61: shift = 32; break;
                case 62: shift = 43; break;
                case 63: shift = 86; break;
                case 64: shift = 76; break;
                case 65: shift = 228; break;
                case 66: shift = 195; break;
                case 67: shift = 28; break;
                case 68: shift = 187; break;
                case 69: shift = 139; break;
                case 70: shift = 165; break;
                case 71: shift = 218; break;
                case 72: shift = 131; break;
                case 73: shift = 210; break;
                case 74: shift = 0; break;
                case 75: shift = 56; break;
                case 76: shift = 224; break;
                case 77: shift = 84; break;
                case 78: shift = 190; break;
                case 79: shift = 69; break;
                case 80: shift = 168; break;
                case 81: shift = 201; break;
                case 82: shift = 104; break;
                case 83: shift = 255; break;
                case 84: shift = 40; break;
                case 85: shift = 122; break;
                case 86: shift = 18; break;
                case 87: shift = 199; break;
                case 88: shift = 6; break;
                case 89: shift = 198; break;
                case 90: shift = 237; break;
                case 91: shift = 77; break;
                case 92: shift = 186; break;
                case 93: shift = 250; break;
                case 94: shift = 157; break;
                case 95: shift = 82; break;
                case 96: shift = 203; break;
                case 97: shift = 64; break;
                case 98: shift = 212; break;
                case 99: shift = 217; break;
                case 100: shift = 142; break;
                case 101: shift = 12; break;
                case 102: shift = 230; break;
                case 103: shift = 88; break;
                case 104: shift = 63; break;
                case 105: shift = 14; break;
                case 106: shift = 48; break;
                case 107: shift = 226; break;
                case 108: shift = 4; break;
                case 109: shift = 242; break;
                case 110: shift = 106; break;
                case 111: shift = 72; break;
                case 112: shift = 205; break;
                case 113: shift = 146; break;
                case 114: shift = 83; break;
                case 115: shift = 85; break;
                case 116: shift = 49; break;
                case 117: shift = 176; break;
                case 118: shift = 231; break;
                case 119: shift = 192; break;
                case 120: shift = 177; break;
                case 121: shift = 90; break;
                case 122: shift = 105; break;
                case 123: shift = 70; break;
                case 124: shift = 115; break;
                case 125: shift = 134; break;
                case 126: shift = 94; break;
                case 127: shift = 97; break;
                case 128: shift = 113; break;
                case 129: shift = 208; break;
                case 130: shift = 125; break;
                case 131: shift = 71; break;
                case 132: shift = 171; break;
                case 133: shift = 52; break;
                case 134: shift = 112; break;
                case 135: shift = 41; break;
                case 136: shift = 200; break;
                case 137: shift = 132; break;
                case 138: shift = 89; break;
                case 139: shift = 92; break;
                case 140: shift = 204; break;
                case 141: shift = 141; break;
                case 142: shift = 244; break;
                case 143: shift = 147; break;
                case 144: shift = 185; break;
                case 145: shift = 3; break;
                case 146: shift = 10; break;
                case 147: shift = 107; break;
                case 148: shift = 57; break;
                case 149: shift = 74; break;
                case 150: shift = 154; break;
                case 151: shift = 5; break;
                case 152: shift = 67; break;
                case 153: shift = 51; break;
                case 154: shift = 78; break;
                case 155: shift = 124; break;
                case 156: shift = 46; break;
                case 157: shift = 60; break;
                case 158: shift = 73; break;
                case 159: shift = 66; break;
                case 160: shift = 109; break;
                case 161: shift = 236; break;
                case 162: shift = 93; break;
                case 163: shift = 31; break;
                case 164: shift = 152; break;
                case 165: shift = 160; break;
                case 166: shift = 110; break;
                case 167: shift = 27; break;
                case 168: shift = 238; break;
                case 169: shift = 163; break;
                case 170: shift = 34; break;
                case 171: shift = 247; break;
                case 172: shift = 193; break;
                case 173: shift = 75; break;
                case 174: shift = 137; break;
                case 175: shift = 183; break;
                case 176: shift = 229; break;
                case 177: shift = 102; break;
                case 178: shift = 143; break;
                case 179: shift = 79; break;
                case 180: shift = 55; break;
                case 181: shift = 30; break;
                case 182: shift = 25; break;
                case 183: shift = 170; break;
                case 184: shift = 128; break;
                case 185: shift = 26; break;
                case 186: shift = 162; break;
                case 187: shift = 252; break;
                case 188: shift = 44; break;
                case 189: shift = 151; break;
                case 190: shift = 129; break;
                case 191: shift = 219; break;
                case 192: shift = 20; break;
                case 193: shift = 153; break;
                case 194: shift = 118; break;
                case 195: shift = 196; break;
                case 196: shift = 191; break;
                case 197: shift = 2; break;
                case 198: shift = 243; break;
                case 199: shift = 133; break;
                case 200: shift = 158; break;
                case 201: shift = 179; break;
                case 202: shift = 216; break;
                case 203: shift = 136; break;
                case 204: shift = 161; break;
                case 205: shift = 197; break;
                case 206: shift = 130; break;
                case 207: shift = 22; break;
                case 208: shift = 215; break;
                case 209: shift = 16; break;
                case 210: shift = 116; break;
                case 211: shift = 45; break;
                case 212: shift = 164; break;
                case 213: shift = 223; break;
                case 214: shift = 37; break;
                case 215: shift = 103; break;
                case 216: shift = 111; break;
                case 217: shift = 17; break;
                case 218: shift = 167; break;
                case 219: shift = 123; break;
                case 220: shift = 19; break;
                case 221: shift = 100; break;
                case 222: shift = 232; break;
                case 223: shift = 39; break;
                case 224: shift = 23; break;
                case 225: shift = 206; break;
                case 226: shift = 209; break;
                case 227: shift = 138; break;
                case 228: shift = 38; break;
                case 229: shift = 254; break;
                case 230: shift = 24; break;
                case 231: shift = 221; break;
                case 232: shift = 182; break;
                case 233: shift = 175; break;
                case 234: shift = 80; break;
                case 235: shift = 240; break;
                case 236: shift = 213; break;
                case 237: shift = 220; break;
                case 238: shift = 169; break;
                case 239: shift = 235; break;
                case 240: shift = 148; break;
                case 241: shift = 101; break;
                case 242: shift = 140; break;
                case 243: shift = 233; break;
                case 244: shift = 156; break;
                case 245: shift = 120; break;
                case 246: shift = 245; break;
                case 247: shift = 114; break;
                case 248: shift = 96; break;
                case 249: shift = 33; break;
                case 250: shift = 172; break;
                case 251: shift = 159; break;
                case 252: shift = 241; break;
                case 253: shift = 108; break;
                case 254: shift = 188; break;
                default: shift = 189; break;
            }
            int evenKey = (seed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
