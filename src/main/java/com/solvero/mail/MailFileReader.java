package com.solvero.mail;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class MailFileReader extends BaseReader {
    private static final int maxBufferSize = 32768;
    
    private FileInputStream fileStream;
    private InputStreamReader streamReader;
    private BufferedReader lineReader;
    private String currentLine;
    private MessageInfo message;
    private boolean headerFound = false;
    
    public MailFileReader(FileNode file) {
        super(file);
    }
    
    @Override
    public void open() throws SyncException {
        try {
            openReaders();
        } catch (Exception e) {
            throw new SyncException(e.toString());
        }
    }

    // true only the first time a header line is read
    @Override
    public boolean advanceToHeader() {
        boolean result = false;
        
        if (!headerFound) {
            try {
                currentLine = lineReader.readLine();
                if (currentLine != null) {
                    result = currentLine.startsWith(decodeString(20959, -11413));
                    if (result) {
                        headerFound = true;
                    }
                }
            } catch (Exception e) {
                result = false;
            }
        }
        
        return result;
    }
    
    @Override
    public MessageInfo parseMessage() {
        message = new MessageInfo();
        
        // title
        message.setSubject(extractValue(currentLine));
        
        // source address
        EmailAddress defaultSender = EmailAddress.parse(buildDefaultSender());
        boolean useDefaultSender = Emailchemy.settings.useDefaultSender();
        
        try {
            currentLine = lineReader.readLine();
            while (currentLine != null && currentLine.trim().length() > 0) {
                if (currentLine.startsWith(decodeString(20942, 4618))) {
                    message.setDate(parseDate(extractValue(currentLine)));
                } else 
                if (currentLine.startsWith(decodeString(20931, -15727))) {
                    message.setModified(parseDate(extractValue(currentLine)));
                } else 
                if (currentLine.startsWith(decodeString(20928, 22862))) {
                    message.setFrom(EmailAddress.parse(extractValue(currentLine)));
                } else 
                if (currentLine.startsWith(decodeString(20937, 1318))) {
                    message.setReplyTo(EmailAddress.parse(extractValue(currentLine)));
                } else 
                if (currentLine.startsWith(decodeString(20934, 3416))) {
                    // reads its own lines
                    parseRecipients(extractValue(currentLine));
                    continue;
                }
                currentLine = lineReader.readLine();
            }
            
            fixOldDate(message);
            currentLine = lineReader.readLine();

            if (currentLine != null) {
                if (currentLine.toLowerCase().startsWith(decodeString(20929, 19908))) {
                    message.setMimeVersion(decodeString(20943, 2036));
                    message.setContentType(decodeString(20940, 21463));
                }
            }
           
            loadExtraHeaders();
            
            if (useDefaultSender && hasEmptySender()) {
                message.setFrom(defaultSender);
            }
        } catch (Exception e) {
            System.out.println(e);
            System.out.println(source);
        }

        return message;
    }
    
    private boolean hasEmptySender() {
        return message.getFrom().getAddress().equals("");
    }
    
    private boolean hasEmptySenderName() {
        return message.getFrom().getName().equals("");
    }
    
    private String buildDefaultSender() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("");
        buffer.append(Emailchemy.settings.getSenderName());
        buffer.append(decodeString(20935, 29267));
        buffer.append(Emailchemy.settings.getSenderAddress());
        buffer.append(">");
        return buffer.toString();
    }
    
    @Override
    public String readBody() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(currentLine).append(lineSeparator);
        try {
            currentLine = lineReader.readLine();
            while (currentLine != null && currentLine.indexOf((char)0) > -1) {
                currentLine = currentLine.replace((char)0, ' ');
            }
        } catch (IOException e) {
            System.err.println(e);
        }
        
        return buffer.toString();
    }
    
    @Override
    public boolean hasLine() {
        return currentLine != null;
    }
    
    @Override
    protected void close() {
        try {
            lineReader.close();
            streamReader.close();
            fileStream.close();
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    private void openReaders() throws IOException {
        fileStream = new FileInputStream(source);
        
        try {
            streamReader = new InputStreamReader(fileStream, decodeString(20933, 21974));
        } catch (Exception e) {
            streamReader = new InputStreamReader(fileStream);
        }

        lineReader = new BufferedReader(streamReader);
    }

    private String extractValue(String line) {
        return line.substring(line.indexOf(':') + 1).trim();
    }
    
    private Date parseDate(String date) throws NumberFormatException {
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minutes = 0;
        int seconds = 0;
        
        StringTokenizer tokens = new StringTokenizer(date, decodeString(20930, -7044));
        if (tokens.countTokens() == 6) {
            month = Integer.parseInt(tokens.nextToken()) - 1;
            day = Integer.parseInt(tokens.nextToken());
            year = Integer.parseInt(tokens.nextToken());
            
            if (year < 100) {
                year += 1900;
            }
            if (year < 1918) {
                year += 100;
            }
            
            hour = Integer.parseInt(tokens.nextToken());
            minutes = Integer.parseInt(tokens.nextToken());
            
            boolean pm = tokens.nextToken().trim().equals(decodeString(20939, -29016));
            hour %= 12;
            if (pm) {
                hour += 12;
            }
        } else {
            // default to last modified date
            return new Date(source.lastModified());
        }

        GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, minutes, seconds);
        return calendar.getTime();
    }

    private void fixOldDate(MessageInfo m) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(m.getDate());
        if (cal.get(Calendar.YEAR) < 1980) {
            m.setDate(m.getModified());
        }
    }
    
    private void parseRecipients(String line) throws IOException {
        int mode = 1;
        
        message.addTo(EmailAddress.parse(line));
        currentLine = lineReader.readLine();
        while (currentLine != null && currentLine.trim().length() > 0 && mode < 4) {
            if (currentLine.startsWith(decodeString(20938, -16753))) {
                mode = 2;
                currentLine = extractValue(currentLine);
            } else 
            if (currentLine.startsWith(decodeString(20958, -780))) {
                mode = 3;
                currentLine = extractValue(currentLine);
            } else 
            if (currentLine.startsWith(decodeString(20956, 21212))) {
                mode = 4;
            }
            
            if (mode == 1) {
                message.addTo(EmailAddress.parse(currentLine));
            } else 
            if (mode == 2) {
                message.addCc(EmailAddress.parse(currentLine));
            } else
            if (mode == 3) {
                message.addBcc(EmailAddress.parse(currentLine));
            }
            currentLine = lineReader.readLine();
        }
    }

    private void loadExtraHeaders() {
        File index = new File(source, decodeString(20936, -9999));
        if (index.exists() && index.isFile()) {
            BufferedRandomAccessFile file = null;
            try {
                file = new BufferedRandomAccessFile(index, "");
                int currentPosition = file.readInt();
                file.seek(currentPosition);
                int maxPosition = currentPosition + file.readInt() + 4;
                short entries = file.readShort();
                int startPosition = currentPosition + 4 + file.readInt();
                int entryPosition = startPosition;
                file.skipBytes(4);
                boolean needMetadata = true;
                int bufferSize = 0;
                for (int i = 0; i < entries && needMetadata; i++) {
                    short entryType = file.readShort();
                    int entryLength = file.readInt();
                    if (entryType == 16) {
                        needMetadata = false;
                        bufferSize = entryLength;
                    } else {
                        entryPosition += entryLength;
                    }
                }
                
                if (!needMetadata) {  
                    bufferSize = bufferSize > maxBufferSize ? maxBufferSize : bufferSize;
                
                    byte[] headerBytes = new byte[bufferSize];                
                    file.seek(entryPosition);
                    file.readFully(headerBytes);
                    BufferedReader headerReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(headerBytes)));
                    String headerLine;
                    HeaderLine header;
                    while ((headerLine = headerReader.readLine()) != null) {
                        header = HeaderLine.parse(headerLine);
                        if (header != null) {
                            message.applyAttribute(header);
                        }
                    }
                    
                    headerReader.close();
                }
                
            } catch (IOException e) {
            }
            try {
                if (file != null) {
                    file.flushAndClose();
                }
            } catch (IOException e) {
            }
        }
    }
    
    public static final String sourceTag;
    private static final String headerKey;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // unpack the encoded string table
    static {
        String[] strings = new String[19];
        int count = 0;
        String packed = "\u00ce\u00d9yV?\u0003c3S\u0018:\u0095\u00ddJ3eZ\u00a5%W \u0005\u00f6L\u00c8OX\u00c5/\u00a9\u00a9\u008d>\u001f\u0004\u00c0\u00f9\u0082\u00c7\u0003\u00d1\u001a3\u0002\u00fb\u00ba\u0010\u0006U]e\u00b5:\u0090\u00e9m\u00fd\u0001|\u00ea\u00b4\u0012\u0010";
        int packedLength = packed.length();
        int chunkLength = 5;
        int offset = -1;
        int mask = 72;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0: key = 35; break;
                    case 1: key = 25; break;
                    case 2: key = 61; break;
                    case 3: key = 39; break;
                    case 4: key = 54; break;
                    case 5: key = 27; break;
                    default: key = 5; break;
                }
                chars[k] = (char) (chars[k] ^ (mask ^ key));
                k++;
            } while (k < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "Y\u00b5\u0080\u008d\u001c\u0018\u00d8>\u00dc\u0003\u0011[\u0005\u0002\u0007@\u0007\u00dcK\u0003F \u00e9\u00e0\u0005\u00c4~\u00e2\u00a2\u00e1\u0003^\u00c9\u00e2\tw-V\u0097\u00a7(\u008c\u0003A\u0005\u001b\u0018A\u00cc\u009b\u0005\u000b\u00femI0\u0004\u0018\u000b\u00a9\u00ca\u0008\u00b8\u000c\u008f\u00ae\u00b1\u00f4\u00d2q\u000c\u0008\u009d\u00df\u00b6i\u0096\u0016\u0008O\u007f\u00a7$";
            packedLength = packed.length();
            chunkLength = 9;
            offset = -1;
            mask = 61;
            secondPart = true;
        }
        encodedStrings = strings;

        decodedStrings = new String[19];

        sourceTag = decodeString(20941, 1303);
        headerKey = decodeString(20932, 19908);
    }

    private static String decodeString(int x0, int x1) {
        int k0 = (x0 ^ 20942) & 65535;
        if (decodedStrings[k0] == null) {
            char[] chars = encodedStrings[k0].toCharArray();
            switch (chars[0] & 255) {
                case 0: x0 = 34; break;
                case 1: x0 = 137; break;
                case 2: x0 = 112; break;
                case 3: x0 = 254; break;
                case 4: x0 = 237; break;
                case 5: x0 = 11; break;
                case 6: x0 = 176; break;
                case 7: x0 = 141; break;
                case 8: x0 = 187; break;
                case 9: x0 = 191; break;
                case 10: x0 = 208; break;
                case 11: x0 = 2; break;
                case 12: x0 = 233; break;
                case 13: x0 = 212; break;
                case 14: x0 = 48; break;
                case 15: x0 = 253; break;
                case 16: x0 = 185; break;
                case 17: x0 = 134; break;
                case 18: x0 = 152; break;
                case 19: x0 = 115; break;
                case 20: x0 = 207; break;
                case 21: x0 = 155; break;
                case 22: x0 = 133; break;
                case 23: x0 = 9; break;
                case 24: x0 = 234; break;
                case 25: x0 = 26; break;
                case 26: x0 = 194; break;
                case 27: x0 = 33; break;
                case 28: x0 = 218; break;
                case 29: x0 = 37; break;
                case 30: x0 = 239; break;
                case 31: x0 = 113; break;
                case 32: x0 = 190; break;
                case 33: x0 = 247; break;
                case 34: x0 = 206; break;
                case 35: x0 = 136; break;
                case 36: x0 = 236; break;
                case 37: x0 = 87; break;
                case 38: x0 = 16; break;
                case 39: x0 = 227; break;
                case 40: x0 = 93; break;
                case 41: x0 = 3; break;
                case 42: x0 = 67; break;
                case 43: x0 = 7; break;
                case 44: x0 = 14; break;
                case 45: x0 = 107; break;
                case 46: x0 = 192; break;
                case 47: x0 = 100; break;
                case 48: x0 = 231; break;
                case 49: x0 = 220; break;
                case 50: x0 = 184; break;
                case 51: x0 = 230; break;
                case 52: x0 = 228; break;
                case 53: x0 = 201; break;
                case 54: x0 = 52; break;
                case 55: x0 = 119; break;
                case 56: x0 = 216; break;
                case 57: x0 = 50; break;
                case 58: x0 = 6; break;
                case 59: x0 = 213; break;
                case 60: x0 = 95; break;
                case 61: x0 = 165; break;
                case 62: x0 = 179; break;
                case 63: x0 = 131; break;
                case 64: x0 = 13; break;
                case 65: x0 = 117; break;
                case 66: x0 = 245; break;
                case 67: x0 = 171; break;
                case 68: x0 = 121; break;
                case 69: x0 = 20; break;
                case 70: x0 = 244; break;
                case 71: x0 = 17; break;
                case 72: x0 = 24; break;
                case 73: x0 = 63; break;
                case 74: x0 = 255; break;
                case 75: x0 = 167; break;
                case 76: x0 = 30; break;
                case 77: x0 = 21; break;
                case 78: x0 = 59; break;
                case 79: x0 = 77; break;
                case 80: x0 = 92; break;
                case 81: x0 = 178; break;
                case 82: x0 = 146; break;
                case 83: x0 = 229; break;
                case 84: x0 = 248; break;
                case 85: x0 = 240; break;
                case 86: x0 = 140; break;
                case 87: x0 = 177; break;
                case 88: x0 = 217; break;
                case 89: x0 = 47; break;
                case 90: x0 = 19; break;
                case 91: x0 = 166; break;
                case 92: x0 = 89; break;
                case 93: x0 = 45; break;
                case 94: x0 = 32; break;
                case 95: x0 = 90; break;
                case 96: x0 = 130; break;
                case 97: x0 = 88; break;
                case 98: x0 = 84; break;
                case 99: x0 = 182; break;
                case 100: x0 = 197; break;
                case 101: x0 = 225; break;
                case 102: x0 = 31; break;
                case 103: x0 = 189; break;
                case 104: x0 = 73; break;
                case 105: x0 = 86; break;
                case 106: x0 = 80; break;
                case 107: x0 = 186; break;
                case 108: x0 = 4; break;
                case 109: x0 = 174; break;
                case 110: x0 = 97; break;
                case 111: x0 = 27; break;
                case 112: x0 = 74; break;
                case 113: x0 = 38; break;
                case 114: x0 = 180; break;
                case 115: x0 = 62; break;
                case 116: x0 = 36; break;
                case 117: x0 = 223; break;
                case 118: x0 = 238; break;
                case 119: x0 = 0; break;
                case 120: x0 = 23; break;
                case 121: x0 = 61; break;
                case 122: x0 = 35; break;
                case 123: x0 = 200; break;
                case 124: x0 = 122; break;
                case 125: x0 = 214; break;
                case 126: x0 = 175; break;
                case 127: x0 = 215; break;
                case 128: x0 = 199; break;
                case 129: x0 = 94; break;
                case 130: x0 = 110; break;
                case 131: x0 = 44; break;
                case 132: x0 = 154; break;
                case 133: x0 = 114; break;
                case 134: x0 = 60; break;
                case 135: x0 = 195; break;
                case 136: x0 = 205; break;
                case 137: x0 = 104; break;
                case 138: x0 = 101; break;
                case 139: x0 = 138; break;
                case 140: x0 = 1; break;
                case 141: x0 = 91; break;
                case 142: x0 = 85; break;
                case 143: x0 = 116; break;
                case 144: x0 = 232; break;
                case 145: x0 = 22; break;
                case 146: x0 = 57; break;
                case 147: x0 = 219; break;
                case 148: x0 = 75; break;
                case 149: x0 = 204; break;
                case 150: x0 = 203; break;
                case 151: x0 = 250; break;
                case 152: x0 = 226; break;
                case 153: x0 = 224; break;
                case 154: x0 = 222; break;
                case 155: x0 = 83; break;
                case 156: x0 = 148; break;
                case 157: x0 = 173; break;
                case 158: x0 = 153; break;
                case 159: x0 = 108; break;
                case 160: x0 = 12; break;
                case 161: x0 = 109; break;
                case 162: x0 = 99; break;
                case 163: x0 = 156; break;
                case 164: x0 = 157; break;
                case 165: x0 = 41; break;
                case 166: x0 = 118; break;
                case 167: x0 = 123; break;
                case 168: x0 = 135; break;
                case 169: x0 = 145; break;
                case 170: x0 = 143; break;
                case 171: x0 = 56; break;
                case 172: x0 = 242; break;
                case 173: x0 = 5; break;
                case 174: x0 = 163; break;
                case 175: x0 = 243; break;
                case 176: x0 = 196; break;
                case 177: x0 = 235; break;
                case 178: x0 = 65; break;
                case 179: x0 = 132; break;
                case 180: x0 = 106; break;
                case 181: x0 = 103; break;
                case 182: x0 = 46; break;
                case 183: x0 = 58; break;
                case 184: x0 = 98; break;
                case 185: x0 = 164; break;
                case 186: x0 = 150; break;
                case 187: x0 = 127; break;
                case 188: x0 = 144; break;
                case 189: x0 = 193; break;
                case 190: x0 = 78; break;
                case 191: x0 = 102; break;
                case 192: x0 = 128; break;
                case 193: x0 = 139; break;
                case 194: x0 = 51; break;
                case 195: x0 = 70; break;
                case 196: x0 = 202; break;
                case 197: x0 = 82; break;
                case 198: x0 = 68; break;
                case 199: x0 = 49; break;
                case 200: x0 = 79; break;
                case 201: x0 = 181; break;
                case 202: x0 = 149; break;
                case 203: x0 = 170; break;
                case 204: x0 = 124; break;
                case 205: x0 = 42; break;
                case 206: x0 = 126; break;
                case 207: x0 = 69; break;
                case 208: x0 = 246; break;
                case 209: x0 = 198; break;
                case 210: x0 = 54; break;
                case 211: x0 = 249; break;
                case 212: x0 = 252; break;
                case 213: x0 = 251; break;
                case 214: x0 = 162; break;
                case 215: x0 = 221; break;
                case 216: x0 = 142; break;
                case 217: x0 = 210; break;
                case 218: x0 = 71; break;
                case 219: x0 = 25; break;
                case 220: x0 = 40; break;
                case 221: x0 = 43; break;
                case 222: x0 = 168; break;
                case 223: x0 = 39; break;
                case 224: x0 = 129; break;
                case 225: x0 = 172; break;
                case 226: x0 = 64; break;
                case 227: x0 = 161; break;
                case 228: x0 = 241; break;
                case 229: x0 = 120; break;
                case 230: x0 = 96; break;
                case 231: x0 = 18; break;
                case 232: x0 = 53; break;
                case 233: x0 = 8; break;
                case 234: x0 = 159; break;
                case 235: x0 = 125; break;
                case 236: x0 = 160; break;
                case 237: x0 = 81; break;
                case 238: x0 = 10; break;
                case 239: x0 = 111; break;
                case 240: x0 = 28; break;
                case 241: x0 = 188; break;
                case 242: x0 = 105; break;
                case 243: x0 = 15; break;
                case 244: x0 = 76; break;
                case 245: x0 = 169; break;
                case 246: x0 = 209; break;
                case 247: x0 = 151; break;
                case 248: x0 = 147; break;
                case 249: x0 = 183; break;
                case 250: x0 = 72; break;
                case 251: x0 = 66; break;
                case 252: x0 = 211; break;
                case 253: x0 = 29; break;
                case 254: x0 = 55; break;
                default: x0 = 158; break;
            }
            int xp = (x1 & 255) - x0;
            if (xp < 0) {
                xp += 256;
            }
            int xd = ((x1 & 65535) >>> 8) - x0;
            if (xd < 0) {
                xd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ xp);
                    xp = ((xp >>> 3 | xp << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ xd);
                    xd = ((xd >>> 3 | xd << 5) ^ chars[i]) & 255;
                }
            }
            decodedStrings[k0] = new String(chars).intern();
        }
        return decodedStrings[k0];
    }
}
