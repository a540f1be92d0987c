package com.solvero.mail;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class MailboxReader extends BaseReader {


    private static final int HEADER_SIZE = 256;
    private HashMap foldersById = new HashMap();
    private HashMap accountsById = new HashMap();
    private Segment section = null;
    private File file;
    protected BufferedRandomAccessFile stream;
    private HeaderParser parser;
    private BodyDecoder bodyDecoder;
    private Iterator attachmentIterator;
    private String boundary;
    private boolean writingAttachments;
    private boolean partHeaderPending;
    private MessageItem currentItem;
    private boolean hasExtra;
    private Iterator missingFileIterator;
    private String charset;

    private static boolean ready = false;



    public MailboxReader(FileNode p) {
        super(p);
        file = p.getAbsoluteFile();
    }

    @Override
    public void open() {
        try {
            stream = new BufferedRandomAccessFile(source, "");
            stream.skipBytes(HEADER_SIZE);
            parser = new HeaderParser(stream);
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public boolean advanceToHeader() {
        boolean more = false;
        try {
            if (section != null) {
                bodyDecoder = null;
                stream.seek(section.getEnd());
            }
            section = parser.nextSegment();
            while (!more) {
                if (stream.getPosition() >= stream.size()) {
                    break;
                }
                if (section.isRoot()) {
                    more = true;
                    continue;
                }
                if (section.isFolderRecord()) {
                    readFolderRecord();
                }
                else if (section.isAccountRecord()) {
                    readAccountRecord();
                }
                section = parser.nextSegment();
            }
        }
        catch (EOFException e) {
            more = false;
        } catch (Exception e) {
            System.out.println(e);
            more = false;
        }
        return more;
    }

    @Override
    public String getPath(boolean system) {
        String path = "";
        FieldReader reader = new FieldReader(section, stream);

        try {


            int index;
            FolderEntry rec;


            if (section.isReceivedMessage()) {
                index = reader.getInt(24);
                rec = (FolderEntry)foldersById.get(index);

            }
            else {
                index = reader.getInt(22);
                rec = (FolderEntry)foldersById.get(index);
            }

            if (rec != null) {
                path = rec.toString();
                path = FileNode.buildCacheName(path, rec.getId());
                index = rec.getParentId();
                char separator = '.';


                if (system) {
                    separator = File.separatorChar;
                }
                // walk up the parent chain until the top level, or a folder already on the path, is reached
                HashSet seen = new HashSet();
                seen.add(rec.getId());
                while (index != 0 && seen.add(index)) {
                    rec = (FolderEntry)foldersById.get(index);
                    if (rec == null) {
                        rec = new FolderEntry(index, 0, decode(-25635, -14789) + index);
                    }
                    String name = FileNode.buildCacheName(rec.getName(), index);
                    path = name + separator + path;
                    index = rec.getParentId();
                }
            }
        }
        catch (DataException e) {}
        catch (IOException e) {}
        return path;
    }

    @Override
    public MessageInfo parseMessage() {
        MessageInfo info = new MessageInfo();
        FieldReader reader = new FieldReader(section, stream);
        boundary = "";
        int length;
        Vector attachments = new Vector();
        Vector missingFiles = new Vector();
        writingAttachments = false;
        partHeaderPending = false;
        hasExtra = false;
        try {
            try {
                byte[] text = reader.getBytes(16);
                parseLines(info, text);
            }
            catch (DataException e) {}
            if (info.getSubject().length() == 0) {
                try {
                    info.setSubject(reader.getString(1));
                }
                catch (DataException e) { }
            }
            if (!info.hasDate()) {
                try {
                    if (section.isReceivedMessage()) {
                        info.setDate(readDate(reader.getBytes(14)));
                    }
                    else if (section.isSentMessage()) {
                        info.setDate(readDate(reader.getBytes(5)));
                    }

                }
                catch (DataException e) { }

            }
            if (info.getFrom().isEmpty() && section.isReceivedMessage()) {
                try {
                    EmailAddress address = EmailAddress.fromBytes(reader.getBytes(8));
                    if (address != null) {
                        info.setFrom(address);
                    }

                }
                catch (DataException e) {}
            }
            if (info.getFrom().isEmpty() && section.isSentMessage()) {
                try {
                    int index = reader.getInt(23);
                    MailboxEntry rec = (MailboxEntry)accountsById.get(index);
                    if (rec != null) {
                        info.setFrom(rec);
                    }

                }
                catch (DataException e) { }
                if (info.getFrom().isEmpty() && Emailchemy.settings.useDefaultSender()) {
                    info.setFrom(new EmailAddress(Emailchemy.settings.getSenderName(), Emailchemy.settings.getSenderAddress()));
                }
            }
            if (info.getReplyTo().isEmpty() && section.isReceivedMessage()) {
                try {
                    EmailAddress address = EmailAddress.fromBytes(reader.getBytes(10));
                    if (address != null) {
                        info.setReplyTo(address);
                    }

                }
                catch (DataException e) { }
            }
            if (info.getTo().size() == 0) {
                try {
                    EmailAddress address;
                    int count = reader.getShort(3);
                    for (int i = 0; i < count; i++) {
                        address = EmailAddress.fromBytes(reader.getBytes(50 + i));
                        if (address != null) {
                            info.addTo(address);
                        }

                    }
                }
                catch (DataException e) { }

            }
            boolean encoded = decode(-25633, 1706).equals(info.getEffectiveType(false));
            if (encoded) {
                info.setContentType(decode(-25634, -4539));
            }
            try {
                length = 0;
                // items are read until the record has no further field
                while (true) {
                    MessageItem item = new MessageItem(file, reader.getBytes(1500 + length), lineSeparator);
                    if (item.hasData()) attachments.add(item);
                    else missingFiles.add(item);
                    length += 2;
                }
            }
            catch (DataException e) {

            }
            charset = info.getCharset(true);
            attachmentIterator = attachments.iterator();
            if (!attachmentIterator.hasNext()) {
                if (info.isMultipart())
                    info.setContentType(decode(-25664, 29229));
            }
            else if (!info.isMultipart()) {
                boundary = MimeTypes.getDefaultType();
                info.setContentType(decode(-25663, 3024) + boundary + "\"");
                partHeaderPending = true;
            }
            else {
                boundary = info.getBoundary(false);
                partHeaderPending = true;
            }
            missingFileIterator = missingFiles.iterator();
            if (missingFileIterator.hasNext()) {
                hasExtra = true;
            }
        }
        catch (IOException e) {
            System.out.println(e);
        }
        if (info.isMime()) {
            info.setMimeVersion(decode(-25646, -15230));

            info.setTransferEncoding(decode(-25636, 7506));
        }
        return info;
    }

    @Override
    public String getCharset() {
        return decode(-25637, -8904);
    }

    @Override
    public String readBody() {
        StringBuffer buffer = new StringBuffer();
        try {
            if (writingAttachments) {
                buffer.append(currentItem.getText());
            }
            else {
                if (partHeaderPending) {
                    partHeaderPending = false;
                    buffer.append(decode(-25645, -31583)).append(lineSeparator).append(lineSeparator);
                    buffer.append(decode(-25647, -27356)).append(boundary).append(lineSeparator);
                    buffer.append(decode(-25644, 3968)).append(decode(-25639, 9579)).append(lineSeparator);
                    buffer.append(decode(-25641, 4587)).append(decode(-25662, -32090)).append(lineSeparator).append(lineSeparator);
                }
                if (hasExtra && file != null) {
                    hasExtra = false;
                    boolean contains = false;
                    while (missingFileIterator.hasNext()) {
                        contains = true;
                        MessageItem item = (MessageItem)missingFileIterator.next();
                        buffer.append(decode(-25642, 30068) + item.getName() + "").append(lineSeparator);
                    }
                    if (contains)
                        buffer.append(lineSeparator);
                }
                String plain = bodyDecoder.getText();
                charset = bodyDecoder.getCharset();
                buffer.append(new String(plain.getBytes(decode(-25640, 3020)), charset)).append(lineSeparator);
            }
        }
        catch (UnsupportedEncodingException e) {
            System.out.println(e);
        }
        return buffer.toString();
    }

    @Override
    public boolean hasLine() {
        boolean next;
        if (writingAttachments) {
            next = stepCurrentItem();
        }
        else {
            next = initBody();
        }
        return next;
    }


    private boolean stepCurrentItem() {
        boolean next = currentItem.hasMoreText();
        if (!next) {
            currentItem.close();
            next = attachmentIterator.hasNext();
            if (next) {
                currentItem = (MessageItem)attachmentIterator.next();
                currentItem.setBoundary(boundary);
                boolean last = !attachmentIterator.hasNext();
                currentItem.setLast(last);
                currentItem.open();
                next = currentItem.hasMoreText();
                if (!next) {
                    currentItem.close();
                }
            }
        }
        return next;
    }
    private boolean initBody() {
        boolean done = false;
        try {
            if (bodyDecoder == null) {
                bodyDecoder = new BodyDecoder(section, stream);
                done = bodyDecoder.readNext();
            }
            else
                done = bodyDecoder.readNext();
        }
        catch (DataException e) {}
        if (!done) {
            if (attachmentIterator.hasNext()) {
                writingAttachments = true;
                currentItem = (MessageItem)attachmentIterator.next();
                currentItem.setBoundary(boundary);
                currentItem.setLast(!attachmentIterator.hasNext());
                currentItem.open();
                done = currentItem.hasMoreText();
                if (!done) {
                    currentItem.close();
                }
            }
        }

        return done;
    }

    @Override
    protected void close() {
        try {
            stream.flushAndClose();
        }
        catch (IOException e) {
            System.out.println(e);
        }
    }

    @Override
    public long getPosition() {
        long offset = 0;
        try {
            offset = stream.getPosition();
        }
        catch (IOException e) {
            System.out.println(e);
        }
        return offset;
    }

    private void readFolderRecord() throws IOException {
        try {
            FieldReader reader = new FieldReader(section, stream);
            int id = reader.getInt(0);
            int parentId = reader.getInt(2);
            String name = reader.getString(3);
            FolderEntry folder = new FolderEntry(id, parentId, name);
            foldersById.put(id, folder);
        }
        catch (DataException e) {
            System.out.println(e);
        }

        stream.seek(section.getEnd());
    }

    private void readAccountRecord() throws IOException {
        FieldReader reader = new FieldReader(section, stream);
        int id = 0;
        short type = 0;
        String addr = "";
        String address = "";
        String protocol = "";
        String name = "";
        try {
            id = reader.getInt(0);
        }
        catch (DataException e) {}
        try {
            type = reader.getShort(1);
        }
        catch (DataException e) {}
        try {
            addr = reader.getString(2);
        }
        catch (DataException e) {}
        try {
            address = reader.getString(3);
        }
        catch (DataException e) {}
        try {
            protocol = reader.getString(4);
        }
        catch (DataException e) {}
        if (type == 20) {
            try {
                name = reader.getString(21);
            }
            catch (DataException e) {}
        }

        MailboxEntry account = new MailboxEntry(id, type, address, name);
        accountsById.put(id, account);
        stream.seek(section.getEnd());
    }

    private void parseLines(MessageInfo info, byte[] data) throws IOException {
        ByteArrayInputStream bs = new ByteArrayInputStream(data);
        InputStreamReader is = new InputStreamReader(bs);
        BufferedReader lineReader = new BufferedReader(is);
        String line = lineReader.readLine();
        HeaderLine header = HeaderLine.parse(line);
        while (header != null) {
            info.applyAttribute(header);
            line = lineReader.readLine();
            header = HeaderLine.parse(line);
        }
        lineReader.close();

    }

    private Date readDate(byte[] block) {
        Date date = new Date();
        DataInputStream reader = null;
        try {
            reader = new DataInputStream(new ByteArrayInputStream(block));
            int year = reader.readShort();
            int month = reader.readByte();
            int day = reader.readByte() + 1;
            int hour = reader.readByte();
            int min = reader.readByte();
            int sec = reader.readByte();
            GregorianCalendar calendar = new GregorianCalendar(year, month,
                    day, hour, min, sec);
            date = calendar.getTime();
        }
        catch (IOException e) {  }
        try { if (reader != null) reader.close();} catch (IOException e) {}
        return date;

    }




    private static final String[] encodedStrings;
    private static final String keyOne;
    private static final String keyTwo;
    private static final String keyThree;
    private static final String[] decodedCache;

    // Returns the string of the given table slot, decoding and caching it on first use.
    private static String decode(int index, int ccode) {
        int hbA = 139;
        index ^= -25648;
        index &= 65535;
        if (decodedCache[index] == null) {
            char[] toDecrypt = encodedStrings[index].toCharArray();
            switch (toDecrypt[0] & 255) {
                case 0:    hbA = 247;    break;
                case 1:    hbA = 173;    break;
                case 2:    hbA = 68;    break;
                case 3:    hbA = 170;    break;
                case 4:    hbA = 72;    break;
                case 5:    hbA = 254;    break;
                case 6:    hbA = 220;    break;
                case 7:    hbA = 142;    break;
                case 8:    hbA = 4;    break;
                case 9:    hbA = 197;    break;
                case 10:    hbA = 75;    break;
                case 11:    hbA = 121;    break;
                case 12:    hbA = 237;    break;
                case 13:    hbA = 21;    break;
                case 14:    hbA = 169;    break;
                case 15:    hbA = 54;    break;
                case 16:    hbA = 176;    break;
                case 17:    hbA = 99;    break;
                case 18:    hbA = 251;    break;
                case 19:    hbA = 28;    break;
                case 20:    hbA = 97;    break;
                case 21:    hbA = 100;    break;
                case 22:    hbA = 240;    break;
                case 23:    hbA = 113;    break;
                case 24:    hbA = 143;    break;
                case 25:    hbA = 248;    break;
                case 26:    hbA = 168;    break;
                case 27:    hbA = 140;    break;
                case 28:    hbA = 235;    break;
                case 29:    hbA = 109;    break;
                case 30:    hbA = 107;    break;
                case 31:    hbA = 63;    break;
                case 32:    hbA = 76;    break;
                case 33:    hbA = 214;    break;
                case 34:    hbA = 129;    break;
                case 35:    hbA = 112;    break;
                case 36:    hbA = 122;    break;
                case 37:    hbA = 137;    break;
                case 38:    hbA = 146;    break;
                case 39:    hbA = 89;    break;
                case 40:    hbA = 154;    break;
                case 41:    hbA = 132;    break;
                case 42:    hbA = 22;    break;
                case 43:    hbA = 126;    break;
                case 44:    hbA = 123;    break;
                case 45:    hbA = 242;    break;
                case 46:    hbA = 25;    break;
                case 47:    hbA = 229;    break;
                case 48:    hbA = 231;    break;
                case 49:    hbA = 191;    break;
                case 50:    hbA = 8;    break;
                case 51:    hbA = 241;    break;
                case 52:    hbA = 138;    break;
                case 53:    hbA = 236;    break;
                case 54:    hbA = 144;    break;
                case 55:    hbA = 67;    break;
                case 56:    hbA = 141;    break;
                case 57:    hbA = 15;    break;
                case 58:    hbA = 47;    break;
                case 59:    hbA = 117;    break;
                case 60:    hbA = 184;    break;
                case 61:    hbA = 252;    break;
                case 62:    hbA = 36;    break;
                case 63:    hbA = 93;    break;
                case 64:    hbA = 20;    break;
                case 65:    hbA = 145;    break;
                case 66:    hbA = 83;    break;
                case 67:    hbA = 114;    break;
                case 68:    hbA = 156;    break;
                case 69:    hbA = 56;    break;
                case 70:    hbA = 46;    break;
                case 71:    hbA = 119;    break;
                case 72:    hbA = 136;    break;
                case 73:    hbA = 243;    break;
                case 74:    hbA = 239;    break;
                case 75:    hbA = 221;    break;
                case 76:    hbA = 65;    break;
                case 77:    hbA = 135;    break;
                case 78:    hbA = 157;    break;
                case 79:    hbA = 24;    break;
                case 80:    hbA = 227;    break;
                case 81:    hbA = 105;    break;
                case 82:    hbA = 165;    break;
                case 83:    hbA = 118;    break;
                case 84:    hbA = 208;    break;
                case 85:    hbA = 26;    break;
                case 86:    hbA = 127;    break;
                case 87:    hbA = 226;    break;
                case 88:    hbA = 85;    break;
                case 89:    hbA = 209;    break;
                case 90:    hbA = 66;    break;
                case 91:    hbA = 32;    break;
                case 92:    hbA = 178;    break;
                case 93:    hbA = 228;    break;
                case 94:    hbA = 53;    break;
                case 95:    hbA = 58;    break;
                case 96:    hbA = 133;    break;
                case 97:    hbA = 62;    break;
                case 98:    hbA = 166;    break;
                case 99:    hbA = 172;    break;
                case 100:    hbA = 128;    break;
                case 101:    hbA = 31;    break;
                case 102:    hbA = 193;    break;
                case 103:    hbA = 61;    break;
                case 104:    hbA = 192;    break;
                case 105:    hbA = 183;    break;
                case 106:    hbA = 153;    break;
                case 107:    hbA = 187;    break;
                case 108:    hbA = 95;    break;
                case 109:    hbA = 82;    break;
                case 110:    hbA = 60;    break;
                case 111:    hbA = 7;    break;
                case 112:    hbA = 45;    break;
                case 113:    hbA = 206;    break;
                case 114:    hbA = 59;    break;
                case 115:    hbA = 49;    break;
                case 116:    hbA = 2;    break;
                case 117:    hbA = 238;    break;
                case 118:    hbA = 182;    break;
                case 119:    hbA = 86;    break;
                case 120:    hbA = 158;    break;
                case 121:    hbA = 39;    break;
                case 122:    hbA = 9;    break;
                case 123:    hbA = 215;    break;
                case 124:    hbA = 34;    break;
                case 125:    hbA = 71;    break;
                case 126:    hbA = 0;    break;
                case 127:    hbA = 27;    break;
                case 128:    hbA = 11;    break;
                case 129:    hbA = 77;    break;
                case 130:    hbA = 223;    break;
                case 131:    hbA = 149;    break;
                case 132:    hbA = 80;    break;
                case 133:    hbA = 111;    break;
                case 134:    hbA = 44;    break;
                case 135:    hbA = 152;    break;
                case 136:    hbA = 224;    break;
                case 137:    hbA = 200;    break;
                case 138:    hbA = 198;    break;
                case 139:    hbA = 194;    break;
                case 140:    hbA = 244;    break;
                case 141:    hbA = 48;    break;
                case 142:    hbA = 190;    break;
                case 143:    hbA = 147;    break;
                case 144:    hbA = 253;    break;
                case 145:    hbA = 78;    break;
                case 146:    hbA = 219;    break;
                case 147:    hbA = 134;    break;
                case 148:    hbA = 245;    break;
                case 149:    hbA = 84;    break;
                case 150:    hbA = 33;    break;
                case 151:    hbA = 115;    break;
                case 152:    hbA = 171;    break;
                case 153:    hbA = 12;    break;
                case 154:    hbA = 55;    break;
                case 155:    hbA = 10;    break;
                case 156:    hbA = 125;    break;
                case 157:    hbA = 30;    break;
                case 158:    hbA = 213;    break;
                case 159:    hbA = 19;    break;
                case 160:    hbA = 204;    break;
                case 161:    hbA = 159;    break;
                case 162:    hbA = 212;    break;
                case 163:    hbA = 23;    break;
                case 164:    hbA = 102;    break;
                case 165:    hbA = 222;    break;
                case 166:    hbA = 211;    break;
                case 167:    hbA = 167;    break;
                case 168:    hbA = 179;    break;
                case 169:    hbA = 185;    break;
                case 170:    hbA = 233;    break;
                case 171:    hbA = 110;    break;
                case 172:    hbA = 40;    break;
                case 173:    hbA = 57;    break;
                case 174:    hbA = 164;    break;
                case 175:    hbA = 151;    break;
                case 176:    hbA = 90;    break;
                case 177:    hbA = 52;    break;
                case 178:    hbA = 207;    break;
                case 179:    hbA = 35;    break;
                case 180:    hbA = 216;    break;
                case 181:    hbA = 3;    break;
                case 182:    hbA = 201;    break;
                case 183:    hbA = 246;    break;
                case 184:    hbA = 160;    break;
                case 185:    hbA = 186;    break;
                case 186:    hbA = 234;    break;
                case 187:    hbA = 51;    break;
                case 188:    hbA = 92;    break;
                case 189:    hbA = 202;    break;
                case 190:    hbA = 195;    break;
                case 191:    hbA = 218;    break;
                case 192:    hbA = 205;    break;
                case 193:    hbA = 217;    break;
                case 194:    hbA = 6;    break;
                case 195:    hbA = 230;    break;
                case 196:    hbA = 124;    break;
                case 197:    hbA = 5;    break;
                case 198:    hbA = 79;    break;
                case 199:    hbA = 108;    break;
                case 200:    hbA = 104;    break;
                case 201:    hbA = 161;    break;
                case 202:    hbA = 130;    break;
                case 203:    hbA = 162;    break;
                case 204:    hbA = 98;    break;
                case 205:    hbA = 38;    break;
                case 206:    hbA = 225;    break;
                case 207:    hbA = 73;    break;
                case 208:    hbA = 18;    break;
                case 209:    hbA = 180;    break;
                case 210:    hbA = 37;    break;
                case 211:    hbA = 203;    break;
                case 212:    hbA = 17;    break;
                case 213:    hbA = 88;    break;
                case 214:    hbA = 70;    break;
                case 215:    hbA = 163;    break;
                case 216:    hbA = 150;    break;
                case 217:    hbA = 1;    break;
                case 218:    hbA = 116;    break;
                case 219:    hbA = 81;    break;
                case 220:    hbA = 41;    break;
                case 221:    hbA = 103;    break;
                case 222:    hbA = 131;    break;
                case 223:    hbA = 29;    break;
                case 224:    hbA = 120;    break;
                case 225:    hbA = 155;    break;
                case 226:    hbA = 64;    break;
                case 227:    hbA = 74;    break;
                case 228:    hbA = 106;    break;
                case 229:    hbA = 42;    break;
                case 230:    hbA = 14;    break;
                case 231:    hbA = 16;    break;
                case 232:    hbA = 50;    break;
                case 233:    hbA = 101;    break;
                case 234:    hbA = 250;    break;
                case 235:    hbA = 199;    break;
                case 236:    hbA = 87;    break;
                case 237:    hbA = 196;    break;
                case 238:    hbA = 148;    break;
                case 239:    hbA = 43;    break;
                case 240:    hbA = 96;    break;
                case 241:    hbA = 188;    break;
                case 242:    hbA = 94;    break;
                case 243:    hbA = 175;    break;
                case 244:    hbA = 255;    break;
                case 245:    hbA = 232;    break;
                case 246:    hbA = 181;    break;
                case 247:    hbA = 177;    break;
                case 248:    hbA = 249;    break;
                case 249:    hbA = 210;    break;
                case 250:    hbA = 174;    break;
                case 251:    hbA = 13;    break;
                case 252:    hbA = 189;    break;
                case 253:    hbA = 69;    break;
                case 254:    hbA = 91;    break;
                default:    hbA = 139;    break;
            }
            int inSeed = hbA;
            int evenSeed = (ccode & 255) - inSeed;
            if (evenSeed < 0)
                evenSeed += 256;
            int oddSeed = ((ccode & 65535) >>> 8) - inSeed;
            if (oddSeed < 0)
                oddSeed += 256;
            // even and odd positions each use their own rolling seed
            for (int ix = 0; ix < toDecrypt.length; ix++) {
                int remainder = ix % 2;
                if (remainder == 0) {
                    toDecrypt[ix] = (char)(toDecrypt[ix] ^ evenSeed);
                    evenSeed = ((evenSeed >>> 3 | evenSeed << 5) ^ toDecrypt[ix]) & 255;
                }
                else {
                    toDecrypt[ix] = (char)(toDecrypt[ix] ^ oddSeed);
                    oddSeed = ((oddSeed >>> 3 | oddSeed << 5) ^ toDecrypt[ix]) & 255;
                }
            }
            decodedCache[index] = new String(toDecrypt).intern();
        }
        return decodedCache[index];
    }

    static {
        String[] found = new String[19];
        int morestrings = 0;
        String secstring = "\u001fmy\u0085D\u00a4\u0002[\u00b4\u0003x}\u001c,OLjg\u00fc\u00f56L\u009a\u00b9\u008b\u00b3\u00b0'\u0008\u0013\u0001s\u00f9:\u00ddF\u00daO\u0019@4\u00de\u00bb[\t\u00f7\u001a\u00fe\u0014lf2\u007fKm\u00ca\u008f\u001a\u000e6\u00d5\u00b7\u00b4\u00e5o\u00ff\u00f5q{x\u0089&&\u0006|\u001f\u0015\u00cb\u00c9m\u0016\u0018p*m\t\u00e5\u00bd*9\u00cc\\\u00d8\u00ad2\u0081\u00faOx\u00d0\u00dd}\u00e5";
        int whichchar = secstring.length();
        int workdec = 6;
        int position = -1;
    iobenterthelimo:
        while (true) {
            int increased = 77;
            String workstring = secstring.substring(++position, position + workdec);
            int phase = -1;
            while (true) {
                char[] hexage = workstring.toCharArray();
                int charsum = 0;
                // each chunk is xored with the section key and a rolling seven-value mask
                do {
                    int mask;
                    switch (charsum % 7) {
                        case 0:    mask = 22;    break;
                        case 1:    mask = 74;    break;
                        case 2:    mask = 18;    break;
                        case 3:    mask = 85;    break;
                        case 4:    mask = 115;    break;
                        case 5:    mask = 35;    break;
                        default:    mask = 116;    break;
                    }
                    hexage[charsum] = (char)(hexage[charsum] ^ (increased ^ mask));
                    charsum++;
                } while (charsum < hexage.length);
                String workhex = new String(hexage).intern();
                if (phase == 0) {
                    found[morestrings++] = workhex;
                    position += workdec;
                    if (position < whichchar) {
                        workdec = secstring.charAt(position);
                    }
                    else {
                        break iobenterthelimo;
                    }
                }
                else {
                    found[morestrings++] = workhex;
                    position += workdec;
                    if (position < whichchar) {
                        workdec = secstring.charAt(position);
                        continue iobenterthelimo;
                    }
                    secstring = "KaxB|\u00d1\u00acB{\u00e6H;:<\u00c9\u001f\u0089\u0002b\u00c3\u001e\u00e5hn\u00b6\u00e1p\n\u00b8?lk\u00a6\u00d0@\u00ea\u00f6&\u0019\u0012\u0005\u0094\u0085\u007f7\u00d7\u000f2\u0096\u00a1\u00e4\u0006NX\u009ea\u0012\u00f0\u00bb/O\u001cN\u00ad\u0006\u0099\u00d1\u00c9r2:\u0005h\u00ce\u00e0\u00b2\u001f\u0004%\u00f6\u00a6\u001c\u0007W\u00af\\\u008b\u00ba\u00e6 \u0019/\u00d93\u001e\u008bDIa\u00e1[\u00db]Iy\u00b1x\\\u00ceW \u00db<\u0082 ~\n\r\u00ecw\u00b8\u0003\u0090X\u00fb\u00c3\u0008\u0019'\u00ad2\u0090\u00ab\u0095M[a\u001c\u00cb\u00b5Kd\u00f1\u00dbT\u00baV\u00ae\u00fb\u00ed\u0086\u001a\u00fe\u001b0\u00b1\u00fe\u0001\u00e2\u00a7\u00e7\u000e\u0085\u0086\u00bf\u00c6Bg\u00ad^)m\u00db\u00fb\t6\u00a3\u0008\u00d8\u00b5b\u00047\u00d5\u00e4x";
                    whichchar = secstring.length();
                    workdec = 27;
                    position = -1;
                }
                increased = 4;
                workstring = secstring.substring(++position, position + workdec);
                phase = 0;
            }
        }
        encodedStrings = found;
        decodedCache = new String[19];
        keyOne = decode(-25643, -12373);
        keyThree = decode(-25648, -24371);
        keyTwo = decode(-25638, -19520);
    }



} // end class MailboxReader
