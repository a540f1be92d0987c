package com.solvero.mail;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

import com.solvero.es.FileNode;

/**
 * Reads a message line by line and splices in the lines supplied by a
 * {@link Counter} for locations named in the message.
 */
public class PageLoader extends AccessCheck {
    protected boolean inAttachment;
    private boolean partHeaderPending;
    private boolean preamblePending;
    private boolean closingBoundaryPending;
    private boolean html;
    private boolean recodeToUtf8;
    private File baseDir;
    private File outputFile;
    private MessageInfo info = null;
    private String encoding;
    private String textCharset;
    private int mode;
    private Counter attachment;
    private Vector attachmentNames;

    static private final String EMPTY = "";
    static private final String UTF8 = "UTF-8";

    static private final String TEXT_3;
    static private final String TEXT_9;
    static private final String TEXT_35;

    static private final String TEXT_37;
    static private final String TEXT_8;
    static private final String TEXT_5;
    static private final String TEXT_23;
    static private final String TEXT_40;
    static private final String TEXT_41;
    static private final String TEXT_25;
    static private final String TEXT_14;
    static private final String TEXT_36;
    static private final String TEXT_22;
    static private final String TEXT_38;
    static private final String TEXT_34;

    private static final String[] encodedStrings;
    private static final String[] decodedCache;

    static {
        String[] s = new String[43];
        int count = 0;
        String data = ")8=\r\u00a6\u00a1L\u00e6xfC\u00f6\u008cP\u0011\u007f\u00d3\u0008\u008a\u00beI\u00e6\u001d\u00f5\u00e0_\u0001d\u000c\u0018tz\u0080K\u00aeM~\u0003\u00fbl\u00f1\u0001 \u0003\u00d3\u008db\n\u00dd\u0082\u00b7\u00c3f\u00d3\u00bfz\u00f9\u00e2\u0001\u0016\u0001\u0016\u0018v=\u0005\u007f\u00aeZ\u00bd\u00da\u009f$s\u007f\u000b\u00d3w\u00bd\u00e2$\u00cc/\u00ea\u00e5S\u0011\u0003#\u00a3\u00cd\u000e\u00ddK\u00ea-\u001er`\u00db\u00b9\u00ab\u00b8\u00ed>\u00fe,T\u0087\u00b3\u00c8\u00daL\u00d9\u00f2\u00c1\u00d46\u0003K\u001a\u00fe\u0012e\u0085h\u00a8\u00c4\u009d_\u008e\u007fe\u00b4Q\"\u000c\u0080\u00cb65\u00ba\u009c\u0015\u0096\u00c7\u00c26\u00d0m\u00ff\u00019!kZ\u00a6\u0093\u00da\u00c73iNRI\u00b1L\n\u009f\u0086\u00ffCo\u00db\u0086l\u00c0\u00f8\u00f7\u00e8\u0093\u00a6zl\u0098\u00ca/\n\u0093\u00f2\u00d3d,\u001dZ\u00bas\u00f6\u0008\u001du\u00aa\u009f\u00fd\u00a7\u0089E\u0005I\u00b2\u001e\u008b\u00bd\u0002\u00d0\u00ad\u0002{\u00b9\n\u00e4R\u0090\u00d9\u0082\u0090#\u0012j\u00ef\u0001\u001c\u0001\u008f\u0004\u001c\n\u00ce\u0088\u0001:\t\u00ba\u0083[\u00e3\u00fb\u00cf\u0014\u00ee\u0092\n\u000c\u00a60\u00b6\u00a0\u00e0\u00ffZ\u00101\u0003R\u00cbR\u0004\u0005\u00d9\u00ed\u00f2";
        int dataLength = data.length();
        int chunk = 3;
        int pos = -1;
        int salt = 98;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int q = 0;
            do {
                int mask;
                switch (q % 7) {
                    case 0: mask = 117; break;
                    case 1: mask = 75; break;
                    case 2: mask = 14; break;
                    case 3: mask = 105; break;
                    case 4: mask = 39; break;
                    case 5: mask = 34; break;
                    default: mask = 31; break;
                }
                chars[q] = (char) (chars[q] ^ (salt ^ mask));
                q++;
            } while (q < chars.length);

            s[count++] = new String(chars).intern();

            pos += chunk;
            if (pos < dataLength) {
                chunk = data.charAt(pos);
                continue;
            }
            if (secondPart)
                break;

            // the table continues with a second block under another salt
            data = "$\u00c9GYIa8\u00deY\u00a7s~\u0016\u00da/\u00ceB(*\u009e\u009d\u0092\u0016\u00a79\u00dc\nRy\n\u00f4\u00f6\u00ee\u00e0%\u00c5\u00e4\u0003\u00d1M\u00c3\u0005Nvi\t\u0092\u0001K\u0001m\u00015\u0001O\u0001_\u0015q\u0006x\u0094\u00bfw\u00a1\u0010\u00fd\u00d0\u00f3\u00aa\u00f5\u0000\u00b4\u00a13F\u0016\u0096\u0005\u0001u\u0001%\u001f\u001a\u00b3iO\u00c2\u00bd\u00d1\u00c7\u00f3m\u000e\u00d6?+a\u00da\u00a7\u00ed;\u00f3\u009f\u00eb\u007f\u0094\u0003\"\u000b5\u00d9\u0097\u000e";
            dataLength = data.length();
            chunk = 26;
            pos = -1;
            salt = 14;
            secondPart = true;
        }

        encodedStrings = s;

        decodedCache = new String[43];

        TEXT_9 = decodeString( -24423, -10709 );

        TEXT_40 = decodeString( -24392, -10269 );

        TEXT_36 = decodeString( -24396, -23587 );

        TEXT_3 =
                decodeString( -24429, 14116 );


        TEXT_8 = decodeString( -24424, 28971 );

        TEXT_38 = decodeString( -24394, 5516 );


        TEXT_25 = decodeString( -24439, 27313 );


        TEXT_34 = decodeString( -24398, -13285 );


        TEXT_41 = decodeString( -24391, -11962 );


        TEXT_37 = decodeString( -24395, 19654 );


        TEXT_5 = decodeString( -24427, 14578 );



        TEXT_23 = decodeString( -24441, -14581 );


        TEXT_35 = decodeString( -24397, -3579 );


        TEXT_22 = decodeString( -24442, -1135 );


        TEXT_14 =
                decodeString( -24418, -1012 );
    }
    /**
     * Creates a PageLoader for the given message.
     *
     * @param attachmentDir directory handed to each {@link Counter}
     */
    public PageLoader( FileNode email, File attachmentDir, File result ) {
        super( email );
        baseDir = attachmentDir;
        outputFile = result;

        mode = email.getStore().getMode();

        if (Emailchemy.settings.overrideCharset())
            encoding = decodeString( -24446, -23842 );
        else if (mode == 1)
            encoding = decodeString( -24428, 28595 );
        else if (mode == 2)
            encoding = decodeString( -24447, -20294 );
        else
            encoding = decodeString( -24448, 17031 );
    }

    // ------------------------------------- private

    /** Cuts the matching tags out of the current line. */
    private void stripTags() {
        if (this.line == null)
            return;

        while (this.line.indexOf(decodeString( -24432, 29452 )) > -1) {
            int scriptStart = this.line.indexOf(decodeString( -24400, 25224 ));
            int scriptEnd = this.line.indexOf('>', scriptStart) + 1;
            if (scriptEnd == 0)
                scriptEnd = this.line.length();
            if (decodeString( -24430, -30919 ).equals(this.line.substring(scriptStart, scriptEnd).toLowerCase()))
                this.html = true;
            this.line = this.line.substring(0, scriptStart) + this.line.substring(scriptEnd);
        }

        while (this.line.indexOf(decodeString( -24440, 30626 )) > -1) {
            int scriptStart = this.line.indexOf(decodeString( -24435, -13542 ));
            int scriptEnd = this.line.indexOf('>', scriptStart) + 1;
            if (scriptEnd == 0)
                scriptEnd = this.line.length();
            this.line = this.line.substring(0, scriptStart) + this.line.substring(scriptEnd);
        }

        while (this.line.indexOf(decodeString( -24426, 17215 )) > -1) {
            int scriptStart = this.line.indexOf(decodeString( -24436, 25892 ));
            int scriptEnd = this.line.indexOf('>', scriptStart) + 1;
            if (scriptEnd == 0)
                scriptEnd = this.line.length();
            this.line = this.line.substring(0, scriptStart) + this.line.substring(scriptEnd);
        }
    }

    @Override
    public MessageInfo parseMessage() {
        this.partHeaderPending = false;
        this.preamblePending = false;
        this.closingBoundaryPending = false;
        this.html = false;
        this.recodeToUtf8 = false;
        this.attachmentNames = new Vector<>();
        this.info = super.parseMessage();
        // the charset of the text: the one the message names, else the mailbox's
        this.textCharset = "".equals(this.info.getCharset(false)) ? this.encoding : this.info.getCharset(false);

        if (startsAsHtml()) {
            if (!this.info.isMultipart()) {
                this.info.setContentType( decodeString( -24438, -8729 ) );
                this.info.setCharset( this.textCharset );
            }
            this.html = true;
        }
        if (this.attachmentNames.size() > 0 || ! this.info.isMultipart() && hasAttachmentLines()) {
            this.info.setMimeVersion( decodeString( -24421, 20657 ) );
            this.info.setContentType( decodeString( -24434, 19075 ) + ProductInfo.getNotice() );
        }
        if (this.info.isMultipart()) {
            this.partHeaderPending = true;
            this.preamblePending = true;
            this.closingBoundaryPending = true;
        }

        if (decodeString( -24443, 25291 ).equals(this.info.getBaseType())
                && "".equals(this.info.getCharset(false))
                && this.charset == null) {
            this.recodeToUtf8 = true;
            this.info.setCharset( UTF8 );
        } else if ("".equals(this.info.getBaseType())) {
            this.recodeToUtf8 = false;
            this.info.setContentType( decodeString( -24425, -15694 ) );
            this.info.setCharset( this.encoding );
        }
        return this.info;
    }

    @Override
    protected HeaderLine readHeader()
            throws IOException {

        HeaderLine headerLine = super.readHeader();

        if (headerLine != null)
            headerLine.setValue( new String (
                    headerLine.getValue().getBytes( decodeString( -24433, 14120 )),
                    this.encoding ));

        if (headerLine != null) {

            boolean collectLinks = (this.mode == 2) &&
                    decodeString( -24431, 1835 ).equals(
                            headerLine.getName().toLowerCase());

            if (collectLinks) {
                StringTokenizer links = new StringTokenizer(
                        headerLine.getValue(), ";" );
                while (links.hasMoreTokens()) {
                    this.attachmentNames.addElement(
                            links.nextToken().trim() );
                }
            }

        }
        return headerLine;
    }

    @Override
    public boolean hasLine() {
        long position = 0L;

        if (this.attachment != null) {
            this.inAttachment = this.attachment.hasNext();
            this.partHeaderPending = ! this.inAttachment;
        } else
            this.inAttachment = false;

        boolean foundLine;
        if (this.inAttachment) {
            foundLine = true;
        } else {
            try {
                position = this.reader.getPosition();
            } catch (IOException e) {
                position = -1L;
            }
            foundLine = super.hasLine();
            this.attachment = null;
        }

        // start the next attachment once the message itself is exhausted
        if (! foundLine && ! this.inAttachment && this.attachmentNames.size() > 0) {
            this.attachment = new Counter
                    (this, this.baseDir,
                            this.attachmentNames.firstElement( ).toString(),
                            this.info.getBoundary(false));
            this.attachmentNames.remove(0);

            if (this.attachment.hasNext()) {
                this.inAttachment = true;
                foundLine = true;
            }
        }

        if (this.closingBoundaryPending && ! foundLine) {
            this.closingBoundaryPending = false;
            this.partHeaderPending = false;
            try {
                this.reader.setPosition( position );
                foundLine = true;
                this.line = this.lineSeparator + decodeString(-24445, 10088) + this.info.getBoundary(false) + decodeString(-24444, 2959);
            } catch (IOException e) { }
        }
        return foundLine;
    }

    @Override
    public String readBody() {
        String text = EMPTY;

        if (! this.inAttachment && this.line.toLowerCase().startsWith
                (decodeString( -24393, -21794 ))) {
            this.attachment = new Counter
                    (this, this.baseDir,
                            this.line.substring
                                    (this.line.indexOf(':') + 1).trim(),
                            this.info.getBoundary(false));

            if (this.attachment.hasNext()) {
                this.inAttachment = true;
                text = this.attachment.next();
            } else {
                // the file is not there: the line that names it stays
                this.attachment = null;
                text = this.line + this.lineSeparator;
            }

        } else if( this.inAttachment ) {
            if (this.attachment.hasNext())
                text = this.attachment.next();
            else
                this.inAttachment = false;
        } else {
            this.stripTags();

            if( this.recodeToUtf8 ) {
                try {
                    // the text goes on in UTF-8, one char a byte as the other lines
                    text = new String( new String( this.line.getBytes
                            (decodeString( -24448, 17031 )),
                            this.encoding).getBytes( UTF8 ), decodeString( -24448, 17031 ))
                            + this.lineSeparator;
                } catch (UnsupportedEncodingException e ) {
                    text = this.line + this.lineSeparator;
                }
            } else {
                text = this.line + this.lineSeparator;
            }
        }

        if ( (this.partHeaderPending || this.html && this.info.isMultipart()) && ! this.inAttachment ) {

            if (this.line.trim().length() > 0) {

                this.partHeaderPending = false;

                StringBuffer buffer = new StringBuffer();
                buffer
                        .append(this.lineSeparator)
                        .append(decodeString( -24444, 2959 ))
                        .append( info.getBoundary(false))
                        .append(this.lineSeparator);

                if (this.html) {
                    buffer.append
                            (decodeString( -24417, -8960 ))
                            .append(this.textCharset)
                            .append(this.lineSeparator);

                    this.html = false;

                } else {

                    buffer
                            .append(decodeString( -24422, -4716 ))
                            .append(decodeString( -24437, -27900 ))
                            .append(this.textCharset)
                            .append(this.lineSeparator);
                    buffer
                            .append(decodeString( -24390, 2964 ))
                            .append(this.lineSeparator);
                }
                buffer.append( this.lineSeparator )
                        .append(text)
                        .append( this.lineSeparator );

                text = buffer.toString();

            } else {
                text = EMPTY;
            }
        }

        if ( this.preamblePending ) {

            text = decodeString( -24419, 19613 ) + this.lineSeparator + this.lineSeparator + text;

            this.preamblePending = false;
        }
        return text;
    }

    // --------------------------------------------------private

    private boolean isHtmlStart(String input) {
        if (input == null)
            return false;
        return (((input.toLowerCase().trim().startsWith(decodeString( -24399, 24590 ))) ||
                (input.toLowerCase().trim().startsWith(decodeString( -24420, 14314 ))))
        );
    }

    /**
     * Looks ahead for a line that names an attachment file and restores the read position
     * afterwards.
     */
    private boolean hasAttachmentLines() {
        boolean found = false;
        try {
            long mark = this.reader.getPosition();
            while (! found && super.hasLine())
                found = this.line.toLowerCase().startsWith(decodeString( -24393, -21794 ));
            this.reader.setPosition( mark );
        } catch (IOException e) { }
        return found;
    }

    /**
     * Looks ahead for the first non-blank line of the message and restores
     * the read position afterwards.
     */
    private boolean startsAsHtml() {
        boolean searching = true;
        String firstLine = EMPTY;
        try {
            long mark = this.reader.getPosition();
            while (super.hasLine()) {
                if (! searching)
                    break;

                stripTags();
                if (this.line.trim().length() > 0) {
                    searching = false;
                    firstLine = this.line;
                }
            }

            this.reader.setPosition( mark );
        } catch (IOException e) { }

        return isHtmlStart(firstLine) || this.html;
    }

    /** Decodes an entry of the string table and caches the result. */
    private static String decodeString(final int number, final int salt) {
        final int  index = (number ^ 0xffffa090) & 0xffff;
        if (decodedCache[index] == null) {
            final char[] carray = encodedStrings[index].toCharArray();

            int char0 = ( carray[0]& 0xff );
            int factor = 194;

            switch( char0 ) {
                case 0x00: factor = 194; break;
                case 0x01: factor = 255; break;
                case 0x02: factor = 95; break;
                case 0x03: factor = 231; break;
                case 0x04: factor = 108; break;
                case 0x05: factor = 8; break;
                case 0x06: factor = 84; break;
                case 0x07: factor = 240; break;
                case 0x08: factor = 207; break;
                case 0x09: factor = 39; break;
                case 0x0A: factor = 115; break;
                case 0x0B: factor = 107; break;
                case 0x0C: factor = 119; break;
                case 0x0D: factor = 149; break;
                case 0x0E: factor = 192; break;
                case 0x0F: factor = 59; break;
                case 0x10: factor = 164; break;
                case 0x11: factor = 64; break;
                case 0x12: factor = 236; break;
                case 0x13: factor = 182; break;
                case 0x14: factor = 80; break;
                case 0x15: factor = 97; break;
                case 0x16: factor = 205; break;
                case 0x17: factor = 229; break;
                case 0x18: factor = 7; break;
                case 0x19: factor = 183; break;
                case 0x1A: factor = 247; break;
                case 0x1B: factor = 228; break;
                case 0x1C: factor = 100; break;
                case 0x1D: factor = 252; break;
                case 0x1E: factor = 101; break;
                case 0x1F: factor = 12; break;
                case 0x20: factor = 187; break;
                case 0x21: factor = 90; break;
                case 0x22: factor = 62; break;
                case 0x23: factor = 124; break;
                case 0x24: factor = 130; break;
                case 0x25: factor = 174; break;
                case 0x26: factor = 61; break;
                case 0x27: factor = 234; break;
                case 0x28: factor = 48; break;
                case 0x29: factor = 200; break;
                case 0x2A: factor = 250; break;
                case 0x2B: factor = 65; break;
                case 0x2C: factor = 87; break;
                case 0x2D: factor = 177; break;
                case 0x2E: factor = 9; break;
                case 0x2F: factor = 74; break;
                case 0x30: factor = 253; break;
                case 0x31: factor = 66; break;
                case 0x32: factor = 166; break;
                case 0x33: factor = 0; break;
                case 0x34: factor = 172; break;
                case 0x35: factor = 5; break;
                case 0x36: factor = 235; break;
                case 0x37: factor = 216; break;
                case 0x38: factor = 180; break;
                case 0x39: factor = 170; break;
                case 0x3A: factor = 151; break;
                case 0x3B: factor = 214; break;
                case 0x3C: factor = 67; break;
                case 0x3D: factor = 26; break;
                case 0x3E: factor = 10; break;
                case 0x3F: factor = 222; break;
                case 0x40: factor = 128; break;
                case 0x41: factor = 69; break;
                case 0x42: factor = 179; break;
                case 0x43: factor = 134; break;
                case 0x44: factor = 29; break;
                case 0x45: factor = 171; break;
                case 0x46: factor = 249; break;
                case 0x47: factor = 27; break;
                case 0x48: factor = 185; break;
                case 0x49: factor = 146; break;
                case 0x4A: factor = 173; break;
                case 0x4B: factor = 212; break;
                case 0x4C: factor = 116; break;
                case 0x4D: factor = 127; break;
                case 0x4E: factor = 125; break;
                case 0x4F: factor = 158; break;
                case 0x50: factor = 226; break;
                case 0x51: factor = 161; break;
                case 0x52: factor = 175; break;
                case 0x53: factor = 77; break;
                case 0x54: factor = 204; break;
                case 0x55: factor = 3; break;
                case 0x56: factor = 251; break;
                case 0x57: factor = 89; break;
                case 0x58: factor = 245; break;
                case 0x59: factor = 47; break;
                case 0x5A: factor = 53; break;
                case 0x5B: factor = 155; break;
                case 0x5C: factor = 137; break;
                case 0x5D: factor = 223; break;
                case 0x5E: factor = 211; break;
                case 0x5F: factor = 81; break;
                case 0x60: factor = 34; break;
                case 0x61: factor = 114; break;
                case 0x62: factor = 41; break;
                case 0x63: factor = 54; break;
                case 0x64: factor = 57; break;
                case 0x65: factor = 209; break;
                case 0x66: factor = 150; break;
                case 0x67: factor = 79; break;
                case 0x68: factor = 162; break;
                case 0x69: factor = 43; break;
                case 0x6A: factor = 99; break;
                case 0x6B: factor = 217; break;
                case 0x6C: factor = 78; break;
                case 0x6D: factor = 254; break;
                case 0x6E: factor = 215; break;
                case 0x6F: factor = 28; break;
                case 0x70: factor = 110; break;
                case 0x71: factor = 153; break;
                case 0x72: factor = 230; break;
                case 0x73: factor = 199; break;
                case 0x74: factor = 163; break;
                case 0x75: factor = 44; break;
                case 0x76: factor = 106; break;
                case 0x77: factor = 196; break;
                case 0x78: factor = 105; break;
                case 0x79: factor = 167; break;
                case 0x7A: factor = 232; break;
                case 0x7B: factor = 238; break;
                case 0x7C: factor = 193; break;
                case 0x7D: factor = 33; break;
                case 0x7E: factor = 191; break;
                case 0x7F: factor = 20; break;
                case 0x80: factor = 123; break;
                case 0x81: factor = 210; break;
                case 0x82: factor = 122; break;
                case 0x83: factor = 46; break;
                case 0x84: factor = 186; break;
                case 0x85: factor = 203; break;
                case 0x86: factor = 22; break;
                case 0x87: factor = 2; break;
                case 0x88: factor = 206; break;
                case 0x89: factor = 213; break;
                case 0x8A: factor = 117; break;
                case 0x8B: factor = 176; break;
                case 0x8C: factor = 140; break;
                case 0x8D: factor = 165; break;
                case 0x8E: factor = 195; break;
                case 0x8F: factor = 6; break;
                case 0x90: factor = 201; break;
                case 0x91: factor = 202; break;
                case 0x92: factor = 113; break;
                case 0x93: factor = 1; break;
                case 0x94: factor = 49; break;
                case 0x95: factor = 76; break;
                case 0x96: factor = 109; break;
                case 0x97: factor = 102; break;
                case 0x98: factor = 85; break;
                case 0x99: factor = 225; break;
                case 0x9A: factor = 86; break;
                case 0x9B: factor = 121; break;
                case 0x9C: factor = 51; break;
                case 0x9D: factor = 152; break;
                case 0x9E: factor = 118; break;
                case 0x9F: factor = 131; break;
                case 0xA0: factor = 178; break;
                case 0xA1: factor = 135; break;
                case 0xA2: factor = 145; break;
                case 0xA3: factor = 243; break;
                case 0xA4: factor = 25; break;
                case 0xA5: factor = 50; break;
                case 0xA6: factor = 37; break;
                case 0xA7: factor = 132; break;
                case 0xA8: factor = 36; break;
                case 0xA9: factor = 227; break;
                case 0xAA: factor = 242; break;
                case 0xAB: factor = 55; break;
                case 0xAC: factor = 56; break;
                case 0xAD: factor = 14; break;
                case 0xAE: factor = 221; break;
                case 0xAF: factor = 154; break;
                case 0xB0: factor = 190; break;
                case 0xB1: factor = 98; break;
                case 0xB2: factor = 58; break;
                case 0xB3: factor = 197; break;
                case 0xB4: factor = 188; break;
                case 0xB5: factor = 16; break;
                case 0xB6: factor = 30; break;
                case 0xB7: factor = 91; break;
                case 0xB8: factor = 129; break;
                case 0xB9: factor = 52; break;
                case 0xBA: factor = 248; break;
                case 0xBB: factor = 156; break;
                case 0xBC: factor = 82; break;
                case 0xBD: factor = 24; break;
                case 0xBE: factor = 198; break;
                case 0xBF: factor = 111; break;
                case 0xC0: factor = 138; break;
                case 0xC1: factor = 157; break;
                case 0xC2: factor = 19; break;
                case 0xC3: factor = 148; break;
                case 0xC4: factor = 71; break;
                case 0xC5: factor = 103; break;
                case 0xC6: factor = 168; break;
                case 0xC7: factor = 126; break;
                case 0xC8: factor = 70; break;
                case 0xC9: factor = 246; break;
                case 0xCA: factor = 244; break;
                case 0xCB: factor = 63; break;
                case 0xCC: factor = 169; break;
                case 0xCD: factor = 208; break;
                case 0xCE: factor = 184; break;
                case 0xCF: factor = 4; break;
                case 0xD0: factor = 17; break;
                case 0xD1: factor = 120; break;
                case 0xD2: factor = 18; break;
                case 0xD3: factor = 112; break;
                case 0xD4: factor = 224; break;
                case 0xD5: factor = 94; break;
                case 0xD6: factor = 42; break;
                case 0xD7: factor = 139; break;
                case 0xD8: factor = 93; break;
                case 0xD9: factor = 31; break;
                case 0xDA: factor = 142; break;
                case 0xDB: factor = 11; break;
                case 0xDC: factor = 233; break;
                case 0xDD: factor = 73; break;
                case 0xDE: factor = 15; break;
                case 0xDF: factor = 60; break;
                case 0xE0: factor = 133; break;
                case 0xE1: factor = 181; break;
                case 0xE2: factor = 241; break;
                case 0xE3: factor = 75; break;
                case 0xE4: factor = 143; break;
                case 0xE5: factor = 45; break;
                case 0xE6: factor = 239; break;
                case 0xE7: factor = 220; break;
                case 0xE8: factor = 159; break;
                case 0xE9: factor = 136; break;
                case 0xEA: factor = 23; break;
                case 0xEB: factor = 218; break;
                case 0xEC: factor = 104; break;
                case 0xED: factor = 72; break;
                case 0xEE: factor = 160; break;
                case 0xEF: factor = 189; break;
                case 0xF0: factor = 144; break;
                case 0xF1: factor = 96; break;
                case 0xF2: factor = 21; break;
                case 0xF3: factor = 68; break;
                case 0xF4: factor = 219; break;
                case 0xF5: factor = 141; break;
                case 0xF6: factor = 237; break;
                case 0xF7: factor = 38; break;
                case 0xF8: factor = 32; break;
                case 0xF9: factor = 40; break;
                case 0xFA: factor = 88; break;
                case 0xFB: factor = 35; break;
                case 0xFC: factor = 147; break;
                case 0xFD: factor = 92; break;
                case 0xFE: factor = 83; break;
                case 0xFF: factor = 13; break;
            }

            int key1 = (salt & 0xff) - factor;
            if (key1 < 0)
                key1+= 256;

            int key2 = ((salt & 0xffff) >>> 8) - factor;
            if (key2 < 0)
                key2+= 256;

            for (int a = 0; a < carray.length ;++ a) {
                int key = (a % 2 ==0)?key1:key2;
                carray[a] ^= key;
                int nxt = (key << 5 | key >>> 3 ) ^ carray[a];

                if (a % 2 ==0)
                    key1 = 0xFF & nxt;
                else
                    key2 = 0xFF & nxt;
            }
            decodedCache[index] = new String(carray).intern();
        }
        return decodedCache[index];
    }
}
