package com.solvero.mail;

import com.opencsv.CSVWriter;
import com.solvero.util.BufferedRandomAccessFile;
import com.solvero.util.Tokenizer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * CsvExporter reads through a file/directory of emails and extracts the unique
 * addresses from the files, writing them to a CSV file.
 */
public class CsvExporter implements Runnable {

    // Decoded string table entries, named by their slot in the table
    private static final String TEXT_SLOT_8;
    private static final String TEXT_SLOT_9;
    private static final String TEXT_SLOT_21;
    private static final String TEXT_SLOT_14;
    private static final String TEXT_SLOT_1;
    private static final String TEXT_SLOT_17;
    private static final String TEXT_SLOT_25;
    private static final String TEXT_SLOT_0;
    private static final String TEXT_SLOT_12;
    private static final String TEXT_SLOT_19;
    private static final String TEXT_SLOT_3;
    private static final String TEXT_SLOT_20;
    private static final String TEXT_SLOT_13;
    private static final String TEXT_SLOT_6;

    // Declare private variables used in the algorithm
    private File sourceFile, outputFile;
    private ProgressListener listener;
    private long bytesRead;
    private volatile boolean running;
    private ArrayList<EmailAddress> entries;
    // Address mode handed to every extracted entry
    private int mode;

    /**
     * Extracts email addresses from a file and adds unique addresses to a CSV
     * file
     *
     * @param sourceFile The source file/directory
     * @param outputFile The output file
     * @param mode       Defines the subset of addresses to extract
     */
    public CsvExporter(File sourceFile, File outputFile, int mode) {
        this.sourceFile = sourceFile;
        this.outputFile = outputFile;
        this.bytesRead = 0;
        this.running = false;
        this.entries = new ArrayList<>();

        // Define which addresses we are going to be extracting
        switch (mode) {
            case 0:
                this.mode = 3;
                break;
            case 1:
                this.mode = 1;
                break;
            default:
                this.mode = 3;
                break;
        }
    }

    /**
     * Sets the object to send progress events to
     *
     * @param listener The object that should receive message updates
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Invokes the thread and begins processing the source files/directories
     * and extracting the email addresses
     */
    @Override
    public void run() {
        this.running = true;
        try {
            if (sourceFile.isFile()) {

                // Process a single file
                listener.setTotal(sourceFile.length());
                importFile(sourceFile);
            } else {

                // Process the directory
                listener.setTotal(totalSize(sourceFile));
                scanDirectory(sourceFile);
            }

            // Output the results
            writeCsv();

        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        // Notify our listener that processing has completed
        listener.finished();
    }

    /**
     * Returns the current number of entries which have been extracted
     *
     * @return The number of entries
     */
    public int entryCount() {
        return this.entries.size();
    }

    /**
     * Writes the CSV file from the current set of email addresses
     *
     * @throws IOException
     */
    private void writeCsv() throws IOException {
        CSVWriter writer = new CSVWriter(new FileWriter(outputFile));

        // Build our list of columns
        String[] columns = new String[2];

        columns[0] = decodeString(-24372, -16561);
        columns[1] = decodeString(-24367, 23277);
        writer.writeNext(columns);

        // Write our all the rows and columns
        for (EmailAddress entry : entries) {
            columns[0] = entry.getName();
            columns[1] = entry.getAddress();
            writer.writeNext(columns);
        }

        // Clean up and exit
        writer.close();
    }

    /**
     * Parses through a file, useful for collecting/collating thread divided
     * address reads
     *
     * @param file The file/set of emails to extract addresses from
     * @throws IOException
     */
    private void importFile(File file) throws IOException {

        // Read through all the file records and add their addresses
        BufferedRandomAccessFile raf = new BufferedRandomAccessFile(file, "");
        HeaderLine line = new HeaderLine();
        try {
            while ((line = readRecord(raf)) != null) {
                addLines(line.getValue());
            }
        } finally {
            // All done with this file
            raf.flushAndClose();
        }
    }

    /**
     * Recursively adds all of the email address entries contained within a
     * directory.
     *
     * @param dir Source file directory to scan for emails
     * @throws IOException
     */
    private void scanDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    scanDirectory(files[i]);
                } else {
                    importFile(files[i]);
                    bytesRead += files[i].length();
                }
            }
        }
    }

    /**
     * Extracts the email addresses from a block of text and adds the unique entries to the CSV list
     * @param record The raw text we're going to parse for emails
     */
    public void addLines(String record) {

        // Tokenize our address record
        Tokenizer t = new Tokenizer(record);
        while (t.hasMoreTokens()) {
            addEntry(EmailAddress.parse(t.nextToken()));
        }
    }

    /**
     * Attempts to add an EmailAddress record to the CSV report list
     * @param address The EmailAddress record
     */
    public void addEntry(EmailAddress address) {
        address.setMode(mode);

        // Check to see if the entry is in valid email format
        if (!EmailAddress.EMAIL_PATTERN.matcher(address.getAddress()).matches()) {
            return;
        }

        // Go through the current list and see if the email is somewhere in the list
        int index = entries.indexOf(address);
        if (index == -1) {
            entries.add(address);
        } else {

            // We want to keep the longest string of the two (hopefully meaning that it is full, ie: John Doe vs 'Doe, John H')
            EmailAddress existing = entries.get(index);
            if (address.getName().length() > existing.getName().length()) {
                entries.set(index, address);
            }
        }
    }

    /**
     * Reads the next available header record in our data file
     *
     * @param raf The random access file we are currently reading from
     * @return The next header record, or null when the file is exhausted or processing was stopped
     * @throws IOException
     */
    private HeaderLine readRecord(BufferedRandomAccessFile raf) throws IOException {
        HeaderLine record = null;
        boolean skipping = false;
        String next = "";

        // Continue processing until we have no more lines to read
        while (next != null && running) {
            if (record != null) {
                break;
            }
            next = raf.readLineWithTerminator(false);
            listener.setProgress(bytesRead + raf.getPosition());
            if (next == null) {
                continue;
            }

            // Peek at the line start as it saves a lot of processing
            String lower = next.toLowerCase().trim();
            if (decodeString(-24382, 16501).equals(next.trim())) {
                skipping = true;
                continue;
            }

            // Lines of a skipped block are ignored until its end marker or an empty line
            if (skipping) {
                if (next.startsWith(decodeString(-24361, 8860)) || lower.length() == 0) {
                    skipping = false;
                }
                continue;
            }

            // Only the known header lines are collected
            if (!(lower.startsWith(decodeString(-24371, 20917))
                    || lower.startsWith(decodeString(-24381, 25880))
                    || lower.startsWith(decodeString(-24363, -18615))
                    || lower.startsWith(decodeString(-24357, 22523))
                    || lower.startsWith(decodeString(-24384, -4049))
                    || lower.startsWith(decodeString(-24379, -1373))
                    || lower.startsWith(decodeString(-24358, -4751))
                    || lower.startsWith(decodeString(-24368, -18262))
                    || lower.startsWith(decodeString(-24356, 14178))
                    || lower.startsWith(decodeString(-24353, 26741))
                    || lower.startsWith(decodeString(-24376, 6358))
                    || lower.startsWith(decodeString(-24355, 14165)))) {
                continue;
            }

            // Save the header line together with its folded continuation lines
            boolean collecting = true;
            StringBuilder builder = new StringBuilder();
            while (collecting) {
                builder.append(next);
                long pos = raf.getPosition();
                next = raf.readLineWithTerminator(false);

                // Peek ahead
                if (next == null || next.trim().length() == 0) {
                    collecting = false;
                } else if (!Character.isWhitespace(next.charAt(0))) {

                    // Restore if we wont be accepting this next line
                    collecting = false;
                    raf.seek(pos);
                }
            }
            record = HeaderLine.parse(builder.toString());
        }
        return record;
    }

    /**
     * Discontinues the processing thread if it is currently running
     */
    public void stop() {
        running = false;
    }

    /**
     * Recursively calculates the size of a directory
     *
     * @param file The directory to measure
     * @return The total size in bytes of all files below the directory
     */
    private long totalSize(File file) {
        long size = 0;

        // Recursively calculate this directory
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += totalSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        }
        return size;
    }

    static {
        String[] strings = new String[30];
        int n = 0;

        // The table is packed as two runs of length-prefixed, XOR-masked entries
        String value1 = "f\u00c1\u00c1\u00e4\u00fc\u00c2\u00e5CK\u00b6/h\u0007\u000b\u000c\u0093\u00fc\u00e8\u001c\u00ad\u00c5\u00b8\u0083(s\u0007o\u00c1\u008f\u00b3<\u00e9#\u000f_\u0015\u00ecb\r\u008f\"\u00a9\u0007\u00c3\u0095\u00fcM)\u0006\u0003a\u00ca\u00fd\u001ao\u00f7Y}\u0085m\u001d\u009c*\u00af\u0086\u00db\u001aA\u0011\u00bb\u00a4\u00eb\u00e3\u0002\u0003\u0018V\u00b7IX\u001b\u00da\u0091\u00f5 \u00c7\u000cD\u0016wF\u00e2l\u00b4=\u009b\u009e\u00fe\u00d8\u001d;\u008f\u00bd\u00b6\u008c_m\t\t\u00cd\u00fa\u00e4\u00dc\u0090RgS\u00fe\u0012a\u00e7\u00f2\u0081x\u00d0}+\u001d\u00c7h\u0088\u00a89\u00c6\u00ee\u00e3F\rW\u00f9\u00ed\u00ff-<&\u00df\u0087\r\u00857R";
        int stringLength = "f\u00c1\u00c1\u00e4\u00fc\u00c2\u00e5CK\u00b6/h\u0007\u000b\u000c\u0093\u00fc\u00e8\u001c\u00ad\u00c5\u00b8\u0083(s\u0007o\u00c1\u008f\u00b3<\u00e9#\u000f_\u0015\u00ecb\r\u008f\"\u00a9\u0007\u00c3\u0095\u00fcM)\u0006\u0003a\u00ca\u00fd\u001ao\u00f7Y}\u0085m\u001d\u009c*\u00af\u0086\u00db\u001aA\u0011\u00bb\u00a4\u00eb\u00e3\u0002\u0003\u0018V\u00b7IX\u001b\u00da\u0091\u00f5 \u00c7\u000cD\u0016wF\u00e2l\u00b4=\u009b\u009e\u00fe\u00d8\u001d;\u008f\u00bd\u00b6\u008c_m\t\t\u00cd\u00fa\u00e4\u00dc\u0090RgS\u00fe\u0012a\u00e7\u00f2\u0081x\u00d0}+\u001d\u00c7h\u0088\u00a89\u00c6\u00ee\u00e3F\rW\u00f9\u00ed\u00ff-<&\u00df\u0087\r\u00857R".length();
        char c = '\r';
        int seed = 33;
        boolean lastRun = false;
        int i = -1;
        while (true) {
            i++;
            char[] cs = value1.substring(i, i + c).toCharArray();
            int keyInt = 0;
            do {
                int mask;
                switch (keyInt % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                cs[keyInt] = (char) (cs[keyInt] ^ (seed ^ mask));
                keyInt++;
            } while (keyInt < cs.length);
            strings[n++] = new String(cs).intern();

            if ((i += c) < stringLength) {
                c = value1.charAt(i);
                continue;
            }
            if (lastRun) {
                break;
            }

            // Move on to the second run
            lastRun = true;
            value1 = "w\u00e4\u0099H#\u0004\u0011\u00edz\u0010\u000b\u00ec\u00d9\u00b4x\u00ea\u000f8[%D\u00c6\u000f\u00991a\u0086K\u0016.r\u00cf\\\u0003\u000e\u00dd\u001f[\u0008Ji\u00fbE\u0080\u00a3\"\u00b3\u000b\u0098\u0012\u00eek\u0006v\u00ba\u000b\u00cd\u009e\t\u0005I\u00e4zHE\t\u0000\u00a4-BC\u001f\u008d\u00f7'\u0003\u0014\u0085\u0005\u0010\u008e\u0092\u00ee\u00f6\u001c\u00df\u0090D\u008d\u00b4\u00a2\u00c9\u001b;\u0014\u00f1\u000c\u00e7A\u00ee\r\u00e2&b5e\u00f0\u0095Q\r\u0004\u009e\u00bfw6\u00fb\u00dfJ/\u00fc\u00ac5\u00d4\r\u0008\u00dc?\u00b7n4\u0099\u009bO[\u00e1\u008c \u000e\u00bf5\n\u008f\u009a\u00ea)\u0089\u00b9\u00f0\u001fp\u00df\t\n\u009d\u00fcN\u00b6\u0012\u00cd8}\u009d(\r\u00f7KU\u00f3\u000e\u00f0g\u00feR\u00ee\u0003w!\u00104f{\u00e5\u00b4\u00a7\u00ec!\u0001\u00da\u0000\u00f4jH\u00f7\u00b8\n/\u000c\u0018\u00a8\u00d8\u000ea\u0012\u00ba0\u0004l\u00a2r\u00e4\u000c5\u00dd[\u0092\u00b0Il\u00e8\u0006j\u0014]";
            stringLength = "w\u00e4\u0099H#\u0004\u0011\u00edz\u0010\u000b\u00ec\u00d9\u00b4x\u00ea\u000f8[%D\u00c6\u000f\u00991a\u0086K\u0016.r\u00cf\\\u0003\u000e\u00dd\u001f[\u0008Ji\u00fbE\u0080\u00a3\"\u00b3\u000b\u0098\u0012\u00eek\u0006v\u00ba\u000b\u00cd\u009e\t\u0005I\u00e4zHE\t\u0000\u00a4-BC\u001f\u008d\u00f7'\u0003\u0014\u0085\u0005\u0010\u008e\u0092\u00ee\u00f6\u001c\u00df\u0090D\u008d\u00b4\u00a2\u00c9\u001b;\u0014\u00f1\u000c\u00e7A\u00ee\r\u00e2&b5e\u00f0\u0095Q\r\u0004\u009e\u00bfw6\u00fb\u00dfJ/\u00fc\u00ac5\u00d4\r\u0008\u00dc?\u00b7n4\u0099\u009bO[\u00e1\u008c \u000e\u00bf5\n\u008f\u009a\u00ea)\u0089\u00b9\u00f0\u001fp\u00df\t\n\u009d\u00fcN\u00b6\u0012\u00cd8}\u009d(\r\u00f7KU\u00f3\u000e\u00f0g\u00feR\u00ee\u0003w!\u00104f{\u00e5\u00b4\u00a7\u00ec!\u0001\u00da\u0000\u00f4jH\u00f7\u00b8\n/\u000c\u0018\u00a8\u00d8\u000ea\u0012\u00ba0\u0004l\u00a2r\u00e4\u000c5\u00dd[\u0092\u00b0Il\u00e8\u0006j\u0014]".length();
            c = '\u0005';
            seed = 79;
            i = -1;
        }
        encryptedStrings = strings;
        decodedStrings = new String[30];
        TEXT_SLOT_1 = decodeString(-24378, 19071);
        TEXT_SLOT_20 = decodeString(-24365, 5947);
        TEXT_SLOT_0 = decodeString(-24377, 18904);
        TEXT_SLOT_17 = decodeString(-24362, -27002);
        TEXT_SLOT_6 = decodeString(-24383, -18502);
        TEXT_SLOT_19 = decodeString(-24364, -29987);
        TEXT_SLOT_21 = decodeString(-24366, -22660);
        TEXT_SLOT_25 = decodeString(-24354, 16984);
        TEXT_SLOT_14 = decodeString(-24375, 21864);
        TEXT_SLOT_3 = decodeString(-24380, -14557);
        TEXT_SLOT_9 = decodeString(-24370, -20456);
        TEXT_SLOT_12 = decodeString(-24373, 17409);
        TEXT_SLOT_8 = decodeString(-24369, 30013);
        TEXT_SLOT_13 = decodeString(-24374, 29776);
    }

    private static final String[]
            encryptedStrings,
            decodedStrings;

    private static String decodeString(int encryptedStringIndex, int
            decryptionKey) {
        int index = (encryptedStringIndex ^ 0xffffa0c7) &
                0xffff;
        if (decodedStrings[index] == null) {
            char[] cs = encryptedStrings[index]
                    .toCharArray();
            int offset;
            switch (cs[0] & 0xff) {
                case 0:
                    offset = 227;
                    break;
                case 1:
                    offset = 254;
                    break;
                case 2:
                    offset = 111;
                    break;
                case 3:
                    offset = 27;
                    break;
                case 4:
                    offset = 171;
                    break;
                case 5:
                    offset = 198;
                    break;
                case 6:
                    offset = 70;
                    break;
                case 7:
                    offset = 190;
                    break;
                case 8:
                    offset = 165;
                    break;
                case 9:
                    offset = 60;
                    break;
                case 10:
                    offset = 225;
                    break;
                case 11:
                    offset = 141;
                    break;
                case 12:
                    offset = 113;
                    break;
                case 13:
                    offset = 195;
                    break;
                case 14:
                    offset = 236;
                    break;
                case 15:
                    offset = 208;
                    break;
                case 16:
                    offset = 196;
                    break;
                case 17:
                    offset = 148;
                    break;
                case 18:
                    offset = 204;
                    break;
                case 19:
                    offset = 31;
                    break;
                case 20:
                    offset = 215;
                    break;
                case 21:
                    offset = 159;
                    break;
                case 22:
                    offset = 206;
                    break;
                case 23:
                    offset = 125;
                    break;
                case 24:
                    offset = 234;
                    break;
                case 25:
                    offset = 150;
                    break;
                case 26:
                    offset = 152;
                    break;
                case 27:
                    offset = 249;
                    break;
                case 28:
                    offset = 107;
                    break;
                case 29:
                    offset = 127;
                    break;
                case 30:
                    offset = 168;
                    break;
                case 31:
                    offset = 253;
                    break;
                case 32:
                    offset = 6;
                    break;
                case 33:
                    offset = 98;
                    break;
                case 34:
                    offset = 71;
                    break;
                case 35:
                    offset = 25;
                    break;
                case 36:
                    offset = 15;
                    break;
                case 37:
                    offset = 228;
                    break;
                case 38:
                    offset = 182;
                    break;
                case 39:
                    offset = 187;
                    break;
                case 40:
                    offset = 37;
                    break;
                case 41:
                    offset = 61;
                    break;
                case 42:
                    offset = 160;
                    break;
                case 43:
                    offset = 65;
                    break;
                case 44:
                    offset = 45;
                    break;
                case 45:
                    offset = 155;
                    break;
                case 46:
                    offset = 30;
                    break;
                case 47:
                    offset = 73;
                    break;
                case 48:
                    offset = 255;
                    break;
                case 49:
                    offset = 231;
                    break;
                case 50:
                    offset = 87;
                    break;
                case 51:
                    offset = 112;
                    break;
                case 52:
                    offset = 21;
                    break;
                case 53:
                    offset = 93;
                    break;
                case 54:
                    offset = 176;
                    break;
                case 55:
                    offset = 167;
                    break;
                case 56:
                    offset = 118;
                    break;
                case 57:
                    offset = 2;
                    break;
                case 58:
                    offset = 153;
                    break;
                case 59:
                    offset = 201;
                    break;
                case 60:
                    offset = 116;
                    break;
                case 61:
                    offset = 174;
                    break;
                case 62:
                    offset = 80;
                    break;
                case 63:
                    offset = 29;
                    break;
                case 64:
                    offset = 40;
                    break;
                case 65:
                    offset = 19;
                    break;
                case 66:
                    offset = 18;
                    break;
                case 67:
                    offset = 144;
                    break;
                case 68:
                    offset = 49;
                    break;
                case 69:
                    offset = 106;
                    break;
                case 70:
                    offset = 79;
                    break;
                case 71:
                    offset = 238;
                    break;
                case 72:
                    offset = 233;
                    break;
                case 73:
                    offset = 136;
                    break;
                case 74:
                    offset = 218;
                    break;
                case 75:
                    offset = 162;
                    break;
                case 76:
                    offset = 41;
                    break;
                case 77:
                    offset = 89;
                    break;
                case 78:
                    offset = 223;
                    break;
                case 79:
                    offset = 103;
                    break;
                case 80:
                    offset = 115;
                    break;
                case 81:
                    offset = 240;
                    break;
                case 82:
                    offset = 114;
                    break;
                case 83:
                    offset = 157;
                    break;
                case 84:
                    offset = 126;
                    break;
                case 85:
                    offset = 243;
                    break;
                case 86:
                    offset = 123;
                    break;
                case 87:
                    offset = 55;
                    break;
                case 88:
                    offset = 193;
                    break;
                case 89:
                    offset = 143;
                    break;
                case 90:
                    offset = 224;
                    break;
                case 91:
                    offset = 151;
                    break;
                case 92:
                    offset = 39;
                    break;
                case 93:
                    offset = 181;
                    break;
                case 94:
                    offset = 44;
                    break;
                case 95:
                    offset = 216;
                    break;
                case 96:
                    offset = 76;
                    break;
                case 97:
                    offset = 88;
                    break;
                case 98:
                    offset = 62;
                    break;
                case 99:
                    offset = 170;
                    break;
                case 100:
                    offset = 135;
                    break;
                case 101:
                    offset = 109;
                    break;
                case 102:
                    offset = 142;
                    break;
                case 103:
                    offset = 237;
                    break;
                case 104:
                    offset = 203;
                    break;
                case 105:
                    offset = 34;
                    break;
                case 106:
                    offset = 192;
                    break;
                case 107:
                    offset = 191;
                    break;
                case 108:
                    offset = 239;
                    break;
                case 109:
                    offset = 95;
                    break;
                case 110:
                    offset = 194;
                    break;
                case 111:
                    offset = 145;
                    break;
                case 112:
                    offset = 8;
                    break;
                case 113:
                    offset = 184;
                    break;
                case 114:
                    offset = 67;
                    break;
                case 115:
                    offset = 222;
                    break;
                case 116:
                    offset = 43;
                    break;
                case 117:
                    offset = 32;
                    break;
                case 118:
                    offset = 185;
                    break;
                case 119:
                    offset = 51;
                    break;
                case 120:
                    offset = 77;
                    break;
                case 121:
                    offset = 10;
                    break;
                case 122:
                    offset = 146;
                    break;
                case 123:
                    offset = 211;
                    break;
                case 124:
                    offset = 133;
                    break;
                case 125:
                    offset = 97;
                    break;
                case 126:
                    offset = 66;
                    break;
                case 127:
                    offset = 226;
                    break;
                case 128:
                    offset = 246;
                    break;
                case 129:
                    offset = 22;
                    break;
                case 130:
                    offset = 104;
                    break;
                case 131:
                    offset = 11;
                    break;
                case 132:
                    offset = 220;
                    break;
                case 133:
                    offset = 163;
                    break;
                case 134:
                    offset = 250;
                    break;
                case 135:
                    offset = 244;
                    break;
                case 136:
                    offset = 219;
                    break;
                case 137:
                    offset = 26;
                    break;
                case 138:
                    offset = 3;
                    break;
                case 139:
                    offset = 177;
                    break;
                case 140:
                    offset = 86;
                    break;
                case 141:
                    offset = 242;
                    break;
                case 142:
                    offset = 149;
                    break;
                case 143:
                    offset = 137;
                    break;
                case 144:
                    offset = 59;
                    break;
                case 145:
                    offset = 252;
                    break;
                case 146:
                    offset = 241;
                    break;
                case 147:
                    offset = 199;
                    break;
                case 148:
                    offset = 14;
                    break;
                case 149:
                    offset = 35;
                    break;
                case 150:
                    offset = 202;
                    break;
                case 151:
                    offset = 74;
                    break;
                case 152:
                    offset = 247;
                    break;
                case 153:
                    offset = 186;
                    break;
                case 154:
                    offset = 139;
                    break;
                case 155:
                    offset = 23;
                    break;
                case 156:
                    offset = 131;
                    break;
                case 157:
                    offset = 147;
                    break;
                case 158:
                    offset = 53;
                    break;
                case 159:
                    offset = 172;
                    break;
                case 160:
                    offset = 221;
                    break;
                case 161:
                    offset = 47;
                    break;
                case 162:
                    offset = 122;
                    break;
                case 163:
                    offset = 119;
                    break;
                case 164:
                    offset = 161;
                    break;
                case 165:
                    offset = 1;
                    break;
                case 166:
                    offset = 42;
                    break;
                case 167:
                    offset = 169;
                    break;
                case 168:
                    offset = 117;
                    break;
                case 169:
                    offset = 154;
                    break;
                case 170:
                    offset = 110;
                    break;
                case 171:
                    offset = 156;
                    break;
                case 172:
                    offset = 248;
                    break;
                case 173:
                    offset = 101;
                    break;
                case 174:
                    offset = 13;
                    break;
                case 175:
                    offset = 63;
                    break;
                case 176:
                    offset = 56;
                    break;
                case 177:
                    offset = 245;
                    break;
                case 178:
                    offset = 96;
                    break;
                case 179:
                    offset = 188;
                    break;
                case 180:
                    offset = 92;
                    break;
                case 181:
                    offset = 57;
                    break;
                case 182:
                    offset = 20;
                    break;
                case 183:
                    offset = 175;
                    break;
                case 184:
                    offset = 189;
                    break;
                case 185:
                    offset = 90;
                    break;
                case 186:
                    offset = 230;
                    break;
                case 187:
                    offset = 173;
                    break;
                case 188:
                    offset = 197;
                    break;
                case 189:
                    offset = 232;
                    break;
                case 190:
                    offset = 166;
                    break;
                case 191:
                    offset = 68;
                    break;
                case 192:
                    offset = 99;
                    break;
                case 193:
                    offset = 4;
                    break;
                case 194:
                    offset = 48;
                    break;
                case 195:
                    offset = 214;
                    break;
                case 196:
                    offset = 0;
                    break;
                case 197:
                    offset = 46;
                    break;
                case 198:
                    offset = 54;
                    break;
                case 199:
                    offset = 209;
                    break;
                case 200:
                    offset = 134;
                    break;
                case 201:
                    offset = 213;
                    break;
                case 202:
                    offset = 210;
                    break;
                case 203:
                    offset = 212;
                    break;
                case 204:
                    offset = 12;
                    break;
                case 205:
                    offset = 129;
                    break;
                case 206:
                    offset = 24;
                    break;
                case 207:
                    offset = 72;
                    break;
                case 208:
                    offset = 179;
                    break;
                case 209:
                    offset = 108;
                    break;
                case 210:
                    offset = 138;
                    break;
                case 211:
                    offset = 164;
                    break;
                case 212:
                    offset = 38;
                    break;
                case 213:
                    offset = 120;
                    break;
                case 214:
                    offset = 102;
                    break;
                case 215:
                    offset = 91;
                    break;
                case 216:
                    offset = 100;
                    break;
                case 217:
                    offset = 94;
                    break;
                case 218:
                    offset = 28;
                    break;
                case 219:
                    offset = 121;
                    break;
                case 220:
                    offset = 9;
                    break;
                case 221:
                    offset = 58;
                    break;
                case 222:
                    offset = 217;
                    break;
                case 223:
                    offset = 251;
                    break;
                case 224:
                    offset = 17;
                    break;
                case 225:
                    offset = 128;
                    break;
                case 226:
                    offset = 200;
                    break;
                case 227:
                    offset = 158;
                    break;
                case 228:
                    offset = 205;
                    break;
                case 229:
                    offset = 69;
                    break;
                case 230:
                    offset = 180;
                    break;
                case 231:
                    offset = 105;
                    break;
                case 232:
                    offset = 132;
                    break;
                case 233:
                    offset = 124;
                    break;
                case 234:
                    offset = 64;
                    break;
                case 235:
                    offset = 85;
                    break;
                case 236:
                    offset = 130;
                    break;
                case 237:
                    offset = 183;
                    break;
                case 238:
                    offset = 52;
                    break;
                case 239:
                    offset = 178;
                    break;
                case 240:
                    offset = 75;
                    break;
                case 241:
                    offset = 83;
                    break;
                case 242:
                    offset = 81;
                    break;
                case 243:
                    offset = 140;
                    break;
                case 244:
                    offset = 33;
                    break;
                case 245:
                    offset = 78;
                    break;
                case 246:
                    offset = 229;
                    break;
                case 247:
                    offset = 50;
                    break;
                case 248:
                    offset = 36;
                    break;
                case 249:
                    offset = 5;
                    break;
                case 250:
                    offset = 16;
                    break;
                case 251:
                    offset = 84;
                    break;
                case 252:
                    offset = 235;
                    break;
                case 253:
                    offset = 7;
                    break;
                case 254:
                    offset = 207;
                    break;
                default:
                    offset = 82;
                    break;
            }

            // Even and odd characters each run their own rolling key
            int evenKey = (decryptionKey & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((decryptionKey & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < cs.length; i++) {
                if (i % 2 == 0) {
                    cs[i] = (char) (cs[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[i]) & 0xff;
                } else {
                    cs[i] = (char) (cs[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(cs).intern();
        }
        return decodedStrings[index];
    }
}
