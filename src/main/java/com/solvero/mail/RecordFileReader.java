package com.solvero.mail;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class RecordFileReader
        extends BaseReader {
    private static final long FILE_MAGIC = 1179468870L;
    private static final int ENTRY_FLAG = 32769;
    private static final String READ_MODE = "";
    private static final String lookupNameA;
    private static final String lookupNameB;
    private BufferedRandomAccessFile input;
    private long base;
    private long start;
    private String currentLine;
    private int totalLength;
    private int visibleLength;

    static {
        String[] table = new String[2];
        int tableIndex = 0;
        String source = "\u001f\u0012?d4u\u0007\u001a\u0012-s0`\u0003";
        int sourceLength = "\u001f\u0012?d4u\u0007\u001a\u0012-s0`\u0003".length();
        char delim = 6;
        int position = -1;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + delim).toCharArray();
            int pos = 0;
            do {
                int transformIndex;
                switch (pos % 7) {
                    case 0:
                        transformIndex = 42;
                        break;
                    case 1:
                        transformIndex = 10;
                        break;
                    case 2:
                        transformIndex = 35;
                        break;
                    case 3:
                        transformIndex = 125;
                        break;
                    case 4:
                        transformIndex = 44;
                        break;
                    case 5:
                        transformIndex = 122;
                        break;
                    default:
                        transformIndex = 27;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (125 ^ transformIndex));
                pos++;
            } while (pos < chars.length);
            String decoded = new String(chars).intern();
            table[tableIndex++] = decoded;
            // each following segment is preceded by its length
            if ((position += delim) < sourceLength) {
                delim = source.charAt(position);
                continue;
            }
            lookupNameA = table[1];
            lookupNameB = table[0];
            break;
        }
    }

    public RecordFileReader(FileNode node) {
        super(node);
    }

    @Override
    public void open() throws SyncException {
        try {
            input = new BufferedRandomAccessFile(source, READ_MODE);
            input.skipBytes(8);
            input.seek(input.readUnsignedInt());
            base = input.getPosition();
        } catch (Exception e) {
            if (input != null) {
                close();
            }
            throw new SyncException(e.toString());
        }
    }

    @Override
    public boolean advanceToHeader() {
        int[] indexArray = AccessCheck.getAccessMarkers();

        int result = 0;
        try {
            base = input.getPosition();
            byte[] buffer = new byte[4];
            result = input.read(buffer);
            if (result == 4) {
                result = 1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            System.out.println(e);
            result = 0;
        }
        return (result & 1) != 0;
    }

    private HeaderLine readHeader()
            throws IOException {
        int[] trackerArray = AccessCheck.getAccessMarkers();

        String lineText = currentLine;
        if (lineText == null) {
            return null;
        }
        lineText = currentLine.trim();
        if (lineText.length() <= 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        boolean flag = true;
        while (flag) {
            buffer.append(currentLine);
            currentLine = readLine();
            // a header goes on over lines that start with whitespace
            flag = currentLine != null
                    && currentLine.trim().length() != 0
                    && Character.isWhitespace(currentLine.charAt(0));
        }
        lineText = buffer.toString();
        return HeaderLine.parse(lineText);
    }

    @Override
    public MessageInfo parseMessage() {
        int[] trackerArray = AccessCheck.getAccessMarkers();

        MessageInfo info = new MessageInfo();

        try {

            int headerLength = input.readInt();
            input.skipBytes(2);


            int itemCount = input.readUnsignedShort();
            totalLength = (visibleLength = 0);
            for (int item = 0; item < itemCount; item++) {
                int entryType = input.readInt();
                int entryLength = input.readInt();
                totalLength += entryLength;
                // entries of type ENTRY_FLAG do not count toward the readable length
                if (entryType != ENTRY_FLAG) {
                    visibleLength += entryLength;
                }
            }


            input.seek(base + headerLength);
            start = input.getPosition();
            currentLine = readLine();
            HeaderLine header = readHeader();
            while (header != null) {
                info.applyAttribute(header);
                header = readHeader();
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        return info;
    }

    @Override
    public String readBody() {
        StringBuffer buffer = new StringBuffer();
        try {
            String line = readLine();
            if (line != null) {
                buffer.append(line).append(lineSeparator);
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        return buffer.toString();
    }

    @Override
    public boolean hasLine() {
        int[] trackerArray = AccessCheck.getAccessMarkers();

        int result = 1;
        try {
            int comparison = ((input.getPosition() < (start + visibleLength)) ?
                    -1 : ((input.getPosition() == (start + visibleLength)) ?
                    0 : 1));
            if (comparison >= 0 || input.getPosition() >= input.size()) {
                input.skipBytes(totalLength - visibleLength);
                result = 0;
            } else {
                return true;
            }
        } catch (IOException e) {
            System.out.println(e);
            result = 0;
        }
        return (result & 1) != 0;
    }

    @Override
    protected void close() {
        try {
            input.flushAndClose();
        } catch (IOException e) {
        }
    }

    @Override
    public long getPosition() {
        try {
            return input.getPosition();
        } catch (IOException e) {
            System.out.println(e);
            return 0L;
        }
    }

    private String readLine()
            throws IOException {
        long position = input.getPosition();
        int[] trackerArray = AccessCheck.getAccessMarkers();

        String result = new String(input.readLineBytes(false));
        int comparison = ((input.getPosition() - start < visibleLength) ?
                -1 : ((input.getPosition() - start == visibleLength) ?
                0 : 1));

        if (comparison <= 0) {
            return result;
        }
        // the line runs past the readable part, so read only up to its end
        input.seek(position);
        byte[] buffer =
                new byte[visibleLength + (int) (start - position)];
        input.read(buffer);
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buffer)));
        result = reader.readLine();
        reader.close();
        return result;
    }
}
