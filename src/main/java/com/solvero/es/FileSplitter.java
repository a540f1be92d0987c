package com.solvero.es;

import com.solvero.mail.DateParser;
import com.solvero.mail.FileStore;
import com.solvero.mail.HeaderLine;
import com.solvero.mail.ProgressListener;
import com.solvero.util.BufferedRandomAccessFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;

/**
 * Splits a file into smaller files based
 * on parameters.
 */

public class FileSplitter implements Runnable {

  /**
   * Split mode: by count.
   */
  public static final int MODE_COUNT = 0;

  /**
   * Split mode: by size in megabytes.
   */
  public static final int MODE_SIZE_MB = 1;

  /**
   * Split mode: by date.
   */
  public static final int MODE_DATE = 2;

  /**
   * Split mode: by header.
   */
  public static final int MODE_HEADER = 3;

  /**
   * Split mode: by size in bytes.
   */
  public static final int MODE_SIZE = 100;

  /**
   * File date formater.
   */
  private static SimpleDateFormat dateFormat;

  /**
   * Source file/directory.
   */
  private File source;

  /**
   * Target directory.
   */
  private File target;

  /**
   * Count per file.
   */
  private int count;

  /**
   * Maximum part size in bytes for size-based splitting.
   */
  private long maxSize;

  /**
   * Splitting mode.
   */
  private int mode;

  /**
   * Progress listener.
   */
  private ProgressListener listener;

  /**
   * Number of bytes of already processed files.
   */
  private long copied;

  /**
   * Is splitter running?
   */
  private volatile boolean running;

  /**
   * Global value read by every split routine; set to null on class load.
   */
  private static String basePath;

  /**
   * Encoded string table.
   */
  private static final String[] encoded;

  /**
   * Cache of decoded strings.
   */
  private static final String[] decoded;

  static {
    String[] table = new String[7];
    int filled = 0;
    setBasePath((String) null);
    String packed = "v\u001cx\u00cf\u00ea\u0005}\u00a6qf?\u0007\u00ef\u00d1\u00ed\u00f6u\u0098\u000f\u0005S\u00b8\u00b4\u00a5\u0087";
    int packedLength = "v\u001cx\u00cf\u00ea\u0005}\u00a6qf?\u0007\u00ef\u00d1\u00ed\u00f6u\u0098\u000f\u0005S\u00b8\u00b4\u00a5\u0087"
            .length();
    int chunk = '\u0005';
    int pos = -1;
    int seed = 120;
    boolean last = false;
    while (true) {
        pos++;
        char[] chars = packed.substring(pos, pos + chunk).toCharArray();
        int j = 0;
        do {
            int mask;
            switch (j % 7) {
                case 0: mask = 33; break;
                case 1: mask = 102; break;
                case 2: mask = 108; break;
                case 3: mask = 88; break;
                case 4: mask = 73; break;
                case 5: mask = 33; break;
                default: mask = 58; break;
            }
            chars[j] = (char) (chars[j] ^ (seed ^ mask));
            j++;
        } while (j < chars.length);
        table[filled++] = new String(chars).intern();
        if ((pos += chunk) < packedLength) {
            chunk = packed.charAt(pos);
            continue;
        }
        if (last) {
            break;
        }
        // second block of the table
        last = true;
        packed = "\u0001 \u00a0\u00f6\u001a\t\u0099\u000e\u00fd\u00c2@\u0093G\u00ae\u000eKU\u00e9X3\u00dc\u00bc\u00b4Y\u0095\u00d4y\u00d5\u00f3\u0005%\u009b\"\u000f\u0091";
        packedLength = "\u0001 \u00a0\u00f6\u001a\t\u0099\u000e\u00fd\u00c2@\u0093G\u00ae\u000eKU\u00e9X3\u00dc\u00bc\u00b4Y\u0095\u00d4y\u00d5\u00f3\u0005%\u009b\"\u000f\u0091"
                .length();
        chunk = '\u000e';
        pos = -1;
        seed = 35;
    }
    encoded = table;
    decoded = new String[7];
    dateFormat = new SimpleDateFormat(decode(-16891, -30816));
  }

  /**
   * Construct new splitter.
   * @param sourceFile input file.
   * @param targetDir output directory.
   * @param amount splitting amount per output file.
   * @param splitMode splitting mode.
   */
  public FileSplitter(final File sourceFile, final File targetDir, final int amount, final int splitMode) {
    source = sourceFile;
    target = targetDir;
    count = amount;
    mode = splitMode;
    copied = 0L;
    running = false;
    if (basePath == null) {
        if (mode == MODE_SIZE_MB) {
          maxSize = amount * 1024L * 1024;
          mode = MODE_SIZE;
        }
    } else
        mode = MODE_SIZE;
    if (FileStore.getState() != 0) {
        basePath = "";
    }
  }

  /**
   * Set progress listener.
   * @param lstnr is progress listener.
   */
  public void setListener(final ProgressListener lstnr) {
    listener = lstnr;
  }

  /**
   * Execute command.
   */
  @Override
  public void run() {
    String myPath = getBasePath();
    running = true;
    try {
        if (myPath == null) {
            if (source.isFile()) {
                listener.setTotal(source.length());
                splitFile(source, target);
            } else {
                listener.setTotal(sizeOf(source));
                splitTree(source);
            }
        } else {
            splitTree(source);
        }
    } catch (IOException ex) {
        throw new UncheckedIOException(ex);
    }
    listener.finished();
  }

  /**
   * Split a single file.
   * @param file input file.
   * @param dir output directory.
   * @throws IOException if IO error occures.
   */
  private void splitFile(final File file, final File dir) throws IOException {
    String myPath = getBasePath();
    if (myPath != null) {
        if (mode == MODE_SIZE) {
            splitByHeader(file, dir);
        }
        return;
    }
    switch (mode) {
        case MODE_COUNT:
            splitByCount(file, dir);
            break;
        case MODE_SIZE:
            splitBySize(file, dir);
            break;
        case MODE_HEADER:
            splitByHeader(file, dir);
            break;
        case MODE_DATE:
            splitByHeader(file, dir);
            break;
        default: { }
    }
  }

  /**
   * Split whole tree when source is a folder.
   * @param folder directory to split.
   * @throws IOException if IO error occures.
   */
  private void splitTree(final File folder) throws IOException {
    String myPath = getBasePath();
    File [] list = folder.listFiles();
    if (list != null) {
        for (int i = 0; i < list.length; i++) {
            boolean dir = running;
            if (myPath == null) {
                if (!dir) {
                    return;
                }
                dir = list[i].isDirectory();
            }
            if (dir) {
                splitTree(list[i]);
                if (myPath == null) {
                    continue;
                }
            }
            splitFile(list[i], mapTarget(folder));
            copied += list[i].length();
            if (myPath != null) {
                break;
            }
        }
    }
  }

  /**
   * Stop splitter execution.
   */
  public void stop() {
    running = false;
  }

  /**
   * Calculate total size of the folder.
   * @param folder directory to measure
   * @return directory size in bytes
   */
  private long sizeOf(final File folder) {
    long total = 0;
    String myPath = getBasePath();
    File[] list = folder.listFiles();
    if (list != null) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                total += sizeOf(list[i]);
                if (myPath != null) {
                    total += list[i].length();
                }
            } else {
                total += list[i].length();
            }
            if (myPath != null) {
                break;
            }
        }
    }
    return total;
  }

  /**
   * Map source file name to target directory.
   * @param dir source folder
   * @return new File pointing to target
   */
  private File mapTarget(final File dir) {
    String relative = dir.toString().substring(source.toString().length());
    return new File(target, relative);
  }

  /**
   * Split file into parts holding a given number of entries each.
   * @param file input file
   * @param dir output directory
   * @throws IOException if IO exception occures
   */
  private void splitByCount(final File file, final File dir) throws IOException {
    int first = 1;
    int last = count;
    int entry = 0;
    String lineSeparator = System.getProperty(decode(-16893, -29971));
    String myPath = getBasePath();
    BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "");
    dir.mkdirs();
    boolean readNext = true;
    String line = "";
    while (line != null && running) {
        String baseName = file.getName();
        String ext = "";
        File part = file;
        if (myPath == null) {
            if (file.getName().toLowerCase().endsWith(decode(-16895, -3769))) {
                baseName = file.getName().substring(0, file.getName().length() - 5);
                ext = decode(-16895, -3769);
            }
            part = new File(dir, baseName + "_" + first + "-" + last + ext);
        }
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(part), "ISO-8859-1"));
        if (myPath != null) {
            writer.close();
            break;
        }
        while (line != null && entry <= last && running) {
            if (readNext) {
                line = in.readLine();
                listener.setProgress(copied + in.getPosition());
            } else {
                readNext = true;
                entry--;
            }
            if (line == null) {
                break;
            }
            if (line.startsWith(decode(-16890, -10899))) {
                entry++;
            }
            if (entry > last) {
                readNext = false;
            } else {
                writer.write(line + lineSeparator);
            }
        }
        writer.close();
        if (line == null) {
            part.renameTo(new File(dir, baseName + "_" + first + "-" + entry + ext));
        } else {
            first = entry;
            last = first + count - 1;
        }
    }
    in.flushAndClose();
  }

  /**
   * Split file by its maximum size.
   * @param file input file
   * @param dir output directory
   * @throws IOException if IO exception occures
   */
  private void splitBySize(final File file, final File dir) throws IOException {
    int partNumber = 1;
    String myPath = getBasePath();
    String lineSeparator = System.getProperty(decode(-16894, -17047));
    BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "");
    dir.mkdirs();
    boolean readNext = true;
    String line = "";
    boolean more = running;
    while (line != null && more) {
        String baseName = file.getName();
        String ext = "";
        File part = file;
        if (myPath == null) {
            if (file.getName().toLowerCase().endsWith(decode(-16889, 26360))) {
                baseName = file.getName().substring(0, file.getName().length() - 5);
                ext = decode(-16895, -3769);
            }
            part = new File(dir, baseName + "_" + partNumber + ext);
        }
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(part), "ISO-8859-1"));
        boolean samePart = true;
        long partStart = in.getPosition();
        if (myPath != null) {
            continue;
        }
        while (line != null && samePart && running) {
            if (readNext) {
                line = in.readLine();
                listener.setProgress(copied + in.getPosition());
            } else {
                readNext = true;
            }
            if (line == null) {
                break;
            }
            if (in.getPosition() > maxSize + partStart && line.startsWith(decode(-16892, 8344))) {
                samePart = false;
                readNext = false;
                continue;
            }
            writer.write(line + lineSeparator);
        }
        writer.close();
        partNumber++;
        more = running;
    }
    in.flushAndClose();
  }

  /**
   * Split file by some header value.
   * @param file input file
   * @param dir output directory
   * @throws IOException if IO exception occures
   */
  private void splitByHeader(final File file, final File dir) throws IOException {
    String lineSeparator = System.getProperty(decode(-16893, -29971));
    String myPath = getBasePath();
    BufferedRandomAccessFile in = new BufferedRandomAccessFile(file, "");
    dir.mkdirs();
    String line = in.readLine();
    StringBuffer before = new StringBuffer();
    boolean awaitingHeader = false;
    BufferedWriter out = new BufferedWriter(new StringWriter());
    while (line != null) {
        if (myPath != null) {
            if (running) {
                HeaderLine.parse(line);
            }
            out.write(line + lineSeparator);
            line = in.readLine();
            listener.setProgress(copied + in.getPosition());
            break;
        }
        if (!running) {
            break;
        }
        if (line.startsWith(decode(-16890, -10899))) {
            out.close();
            before.setLength(0);
            before.append(line).append(lineSeparator);
            awaitingHeader = true;
        } else if (awaitingHeader) {
            HeaderLine header = HeaderLine.parse(line);
            // a message whose header block ends without the header goes to the part of date 0
            boolean undated = line.length() == 0;
            if (header != null && header.isDate() || undated) {
                awaitingHeader = false;
                TimeStamp date = DateParser.parse(undated ? "" : header.getValue());
                String suffix = "" + date.getValue();
                if (mode == MODE_DATE) {
                    suffix = dateFormat.format(date);
                }
                String name = file.getName();
                String ext = "";
                if (file.getName().toLowerCase().endsWith(decode(-16895, -3769))) {
                    name = file.getName().substring(0, file.getName().length() - 5);
                    ext = decode(-16895, -3769);
                }
                File part = new File(dir, name + suffix + ext);
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(part, true), "ISO-8859-1"));
                before.append(line).append(lineSeparator);
                out.write(before.toString());
            }
            before.append(line).append(lineSeparator);
        } else {
            out.write(line + lineSeparator);
        }
        line = in.readLine();
        listener.setProgress(copied + in.getPosition());
    }
    out.close();
    in.flushAndClose();
  }
  
  public static void setBasePath(String path) {
      basePath = path;
  }

  public static String getBasePath() {
      return basePath;
  }

  /**
   * Decode an entry of the string table, caching the result.
   * @param id table entry selector
   * @param key decoding key
   * @return decoded string
   */
  private static String decode(int id, int key) {
    int index = (id ^ 0xffffbe07) & 0xffff;
    if (decoded[index] == null) {
        char[] chars = encoded[index].toCharArray();
        int seed;
        switch (chars[0] & 0xff) {
            case 0: seed = 193; break;
            case 1: seed = 230; break;
            case 2: seed = 109; break;
            case 3: seed = 126; break;
            case 4: seed = 219; break;
            case 5: seed = 155; break;
            case 6: seed = 112; break;
            case 7: seed = 80; break;
            case 8: seed = 93; break;
            case 9: seed = 157; break;
            case 10: seed = 76; break;
            case 11: seed = 151; break;
            case 12: seed = 72; break;
            case 13: seed = 147; break;
            case 14: seed = 227; break;
            case 15: seed = 210; break;
            case 16: seed = 183; break;
            case 17: seed = 63; break;
            case 18: seed = 163; break;
            case 19: seed = 15; break;
            case 20: seed = 95; break;
            case 21: seed = 132; break;
            case 22: seed = 65; break;
            case 23: seed = 141; break;
            case 24: seed = 129; break;
            case 25: seed = 90; break;
            case 26: seed = 111; break;
            case 27: seed = 177; break;
            case 28: seed = 123; break;
            case 29: seed = 181; break;
            case 30: seed = 222; break;
            case 31: seed = 7; break;
            case 32: seed = 211; break;
            case 33: seed = 20; break;
            case 34: seed = 127; break;
            case 35: seed = 22; break;
            case 36: seed = 11; break;
            case 37: seed = 252; break;
            case 38: seed = 144; break;
            case 39: seed = 62; break;
            case 40: seed = 180; break;
            case 41: seed = 128; break;
            case 42: seed = 167; break;
            case 43: seed = 26; break;
            case 44: seed = 185; break;
            case 45: seed = 184; break;
            case 46: seed = 131; break;
            case 47: seed = 247; break;
            case 48: seed = 102; break;
            case 49: seed = 116; break;
            case 50: seed = 36; break;
            case 51: seed = 103; break;
            case 52: seed = 48; break;
            case 53: seed = 226; break;
            case 54: seed = 216; break;
            case 55: seed = 120; break;
            case 56: seed = 17; break;
            case 57: seed = 41; break;
            case 58: seed = 242; break;
            case 59: seed = 5; break;
            case 60: seed = 30; break;
            case 61: seed = 208; break;
            case 62: seed = 104; break;
            case 63: seed = 192; break;
            case 64: seed = 55; break;
            case 65: seed = 42; break;
            case 66: seed = 165; break;
            case 67: seed = 84; break;
            case 68: seed = 74; break;
            case 69: seed = 108; break;
            case 70: seed = 190; break;
            case 71: seed = 246; break;
            case 72: seed = 239; break;
            case 73: seed = 68; break;
            case 74: seed = 196; break;
            case 75: seed = 202; break;
            case 76: seed = 168; break;
            case 77: seed = 153; break;
            case 78: seed = 51; break;
            case 79: seed = 38; break;
            case 80: seed = 146; break;
            case 81: seed = 115; break;
            case 82: seed = 138; break;
            case 83: seed = 0; break;
            case 84: seed = 107; break;
            case 85: seed = 199; break;
            case 86: seed = 253; break;
            case 87: seed = 169; break;
            case 88: seed = 175; break;
            case 89: seed = 121; break;
            case 90: seed = 117; break;
            case 91: seed = 159; break;
            case 92: seed = 86; break;
            case 93: seed = 154; break;
            case 94: seed = 233; break;
            case 95: seed = 16; break;
            case 96: seed = 251; break;
            case 97: seed = 214; break;
            case 98: seed = 82; break;
            case 99: seed = 194; break;
            case 100: seed = 71; break;
            case 101: seed = 77; break;
            case 102: seed = 98; break;
            case 103: seed = 224; break;
            case 104: seed = 91; break;
            case 105: seed = 243; break;
            case 106: seed = 245; break;
            case 107: seed = 28; break;
            case 108: seed = 118; break;
            case 109: seed = 212; break;
            case 110: seed = 143; break;
            case 111: seed = 29; break;
            case 112: seed = 79; break;
            case 113: seed = 23; break;
            case 114: seed = 78; break;
            case 115: seed = 235; break;
            case 116: seed = 106; break;
            case 117: seed = 69; break;
            case 118: seed = 162; break;
            case 119: seed = 142; break;
            case 120: seed = 218; break;
            case 121: seed = 240; break;
            case 122: seed = 217; break;
            case 123: seed = 56; break;
            case 124: seed = 225; break;
            case 125: seed = 205; break;
            case 126: seed = 13; break;
            case 127: seed = 140; break;
            case 128: seed = 160; break;
            case 129: seed = 35; break;
            case 130: seed = 237; break;
            case 131: seed = 64; break;
            case 132: seed = 6; break;
            case 133: seed = 10; break;
            case 134: seed = 254; break;
            case 135: seed = 97; break;
            case 136: seed = 206; break;
            case 137: seed = 58; break;
            case 138: seed = 149; break;
            case 139: seed = 244; break;
            case 140: seed = 161; break;
            case 141: seed = 25; break;
            case 142: seed = 100; break;
            case 143: seed = 176; break;
            case 144: seed = 145; break;
            case 145: seed = 105; break;
            case 146: seed = 110; break;
            case 147: seed = 250; break;
            case 148: seed = 124; break;
            case 149: seed = 101; break;
            case 150: seed = 249; break;
            case 151: seed = 137; break;
            case 152: seed = 197; break;
            case 153: seed = 49; break;
            case 154: seed = 133; break;
            case 155: seed = 44; break;
            case 156: seed = 134; break;
            case 157: seed = 2; break;
            case 158: seed = 125; break;
            case 159: seed = 99; break;
            case 160: seed = 186; break;
            case 161: seed = 96; break;
            case 162: seed = 67; break;
            case 163: seed = 150; break;
            case 164: seed = 88; break;
            case 165: seed = 189; break;
            case 166: seed = 173; break;
            case 167: seed = 213; break;
            case 168: seed = 73; break;
            case 169: seed = 170; break;
            case 170: seed = 9; break;
            case 171: seed = 220; break;
            case 172: seed = 46; break;
            case 173: seed = 89; break;
            case 174: seed = 21; break;
            case 175: seed = 81; break;
            case 176: seed = 60; break;
            case 177: seed = 47; break;
            case 178: seed = 32; break;
            case 179: seed = 178; break;
            case 180: seed = 54; break;
            case 181: seed = 33; break;
            case 182: seed = 209; break;
            case 183: seed = 166; break;
            case 184: seed = 136; break;
            case 185: seed = 234; break;
            case 186: seed = 53; break;
            case 187: seed = 4; break;
            case 188: seed = 70; break;
            case 189: seed = 201; break;
            case 190: seed = 1; break;
            case 191: seed = 12; break;
            case 192: seed = 158; break;
            case 193: seed = 43; break;
            case 194: seed = 156; break;
            case 195: seed = 40; break;
            case 196: seed = 188; break;
            case 197: seed = 135; break;
            case 198: seed = 221; break;
            case 199: seed = 66; break;
            case 200: seed = 171; break;
            case 201: seed = 75; break;
            case 202: seed = 248; break;
            case 203: seed = 200; break;
            case 204: seed = 191; break;
            case 205: seed = 18; break;
            case 206: seed = 164; break;
            case 207: seed = 92; break;
            case 208: seed = 114; break;
            case 209: seed = 85; break;
            case 210: seed = 223; break;
            case 211: seed = 14; break;
            case 212: seed = 130; break;
            case 213: seed = 203; break;
            case 214: seed = 255; break;
            case 215: seed = 19; break;
            case 216: seed = 174; break;
            case 217: seed = 61; break;
            case 218: seed = 172; break;
            case 219: seed = 148; break;
            case 220: seed = 45; break;
            case 221: seed = 8; break;
            case 222: seed = 83; break;
            case 223: seed = 34; break;
            case 224: seed = 24; break;
            case 225: seed = 57; break;
            case 226: seed = 52; break;
            case 227: seed = 195; break;
            case 228: seed = 39; break;
            case 229: seed = 215; break;
            case 230: seed = 50; break;
            case 231: seed = 238; break;
            case 232: seed = 113; break;
            case 233: seed = 182; break;
            case 234: seed = 122; break;
            case 235: seed = 59; break;
            case 236: seed = 37; break;
            case 237: seed = 228; break;
            case 238: seed = 229; break;
            case 239: seed = 241; break;
            case 240: seed = 3; break;
            case 241: seed = 231; break;
            case 242: seed = 94; break;
            case 243: seed = 27; break;
            case 244: seed = 232; break;
            case 245: seed = 179; break;
            case 246: seed = 207; break;
            case 247: seed = 152; break;
            case 248: seed = 236; break;
            case 249: seed = 204; break;
            case 250: seed = 87; break;
            case 251: seed = 187; break;
            case 252: seed = 198; break;
            case 253: seed = 31; break;
            case 254: seed = 119; break;
            default: seed = 139; break;
        }
        int low = (key & 0xff) - seed;
        if (low < 0) {
            low += 256;
        }
        int high = ((key & 0xffff) >>> 8) - seed;
        if (high < 0) {
            high += 256;
        }
        for (int j = 0; j < chars.length; j++) {
            if (j % 2 == 0) {
                chars[j] = (char) (chars[j] ^ low);
                low = ((low >>> 3 | low << 5) ^ chars[j]) & 0xff;
            } else {
                chars[j] = (char) (chars[j] ^ high);
                high = ((high >>> 3 | high << 5) ^ chars[j]) & 0xff;
            }
        }
        decoded[index] = new String(chars).intern();
    }
    return decoded[index];
  }
}
