package com.solvero.mail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import com.solvero.es.FileNode;
import com.solvero.util.HexUtil;

public class MsgConverter extends BaseReader {
    private static final String label;
    private static final boolean debug = false;
    private POIFSFileSystem fileSystem;
    private FileInputStream input;
    private DirectoryEntry root;
    private boolean checkPending;
    private MailContent content;
    private BufferedReader contentReader;
    private String currentLine;
    private static final String[] encoded;
    private static final String[] decoded;

    // Unpacks the encrypted string constants.
    static {
        String[] strings = new String[35];
        int count = 0;
        String packed = "\u001b9_v\u0018F5";
        int packedLength = packed.length();
        int segmentLength = 7;
        int pos = -1;
        int seed = 107;
        boolean second = false;
        while (true) {
            pos++;
            String segment = packed.substring(pos, pos + segmentLength);
            char[] chars = segment.toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (seed ^ mask));
                k++;
            } while (k < chars.length);
            strings[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (second) {
                break;
            }
            packed = "\u00e6WP\u00ec\u0018\u007fjV\u00cf\u0080\u00b4\u00a0\u00a7\u00fc\u00e5%L\u00a7\u00b5H\u0010\u0003v\u00b4\u00fdlj\u001cm\u0008\u000bc\\\u000fi\u0090\u00e3\u00ed\n\u00b3r\u00cbE\u00bdB@\u0002jy\u0014\u0004kB\u000f\u00b4>7\u0003?\u00032\u00d9C`\u0003FY\u0092\u00ed\u00b5\u0002rJ\u000cz}`\u009a\u001b1{\u00e0D\u001d\u0080Y\u000e\u001f\u00bb\u00da\u00e2\u009d\u0082]\u00f4\u00a7\u0082|\u001b\u00c2\u00b6\u0005|\u00b2\u00b25\u00bd\u00084\u00e5\u00bb\u00df\u0095\u008a|\u00ae\u0004Y&\u00adx\u0004\u00e9\u0014\u0094f\u000fY\u00dc\u0092\u0019\u0018n\u00b3\u00fc\u009e\u008ei!3\u000fv\u001as\u000bN\u0018=\u00edV{GX\u00c2*\u00ed\u00f8\\|B\u00d945\u00f2\u00e6\u00d2\u00c0mq\u000e)\u00be\u0012\u00fdc\n\u00d1\u00afM\u00ddft>\u0016!\u00e6\u00d8\u00c6J\u00a4\u00cd\u00c0N\u009f\u0097\u0083\u00fe\u00f8\u00fdu\u00b2\u00b6\u008a\u0014\u00db\u00b3p\t0\u00cd!^\u001a*\u00c4\u008b\u00f3\u00fe\n\u00bf}J\u00a4\u008d~F\u0085\u00aa\u0089\u00056\u0008\u00fbb\u0094/\u00aa\u0017\u0094Q\u00032W\u0085g]\u0095x1\u0005)\u00cd\u00e0-\u00ecB\u0092\u00b8\u0082\u00e1\u0082\u00c3T\u00a7\u00ad\u00faa\u00f6\u00ea\u0088\u00ed1pK\u001bu\u001f\u0081\u00d5\u0086\u0016\u00f1v\u0008U\u000c\u0003e\u0097\u00c7\u00b4Q\u000b>\u00ed\u00f0\u0097?GZ\u0007<\u00fbM\u0005\u0093\u00be\u00e9\u00cfC\u0006\u00c2\u00ee\r\u00a2\u00a17$;y\u0010\u001d\u00c4h3\u0016\u00c7\u00edy\u00ec\u0016Q\u0016\u000f\u00cd=\u008a\u007f\u00fa\u00fc\u00fa\u00fe\u0015_,\u00fcr\u0004R[]_\u00ec\u00d7\u0004\u00d6l\u0008G\u0008z4\u00e3\u00acr)8\u00a0\u000e!\u00dd\u001d.e\u001bB\u00c7D\u00e2\u0000\u00d1M\u00ef\u001bm\u0010l\u00b1\u001c.\u00b4\u0007\u001b9^\u0017\u0098;\u00c6\u00ee\u00bb\u0004\u00b2\u00e8\u00fe\u00ba^\u0015z$i\u0018dv5L\u00ec\u00c4-\u00a9M$\u0013ta\u00b2\u0090\u00f0\u0018j\u00d7~\u0000\u001a\u0091c\u0003c\u00ca~\n\u00f56\u0015Ba7\u00b3\u00aa\u0004\u00fe\u0002\u0012\u00a3&K\u001aa\u0005\u001c\u00c4\u0007\u00de\u00da\u0006Ut\u00eeW\u00f91\u0085\u00ef\u0084\u00db\u0090s|4SD\u00e0\u009c&S\u00d2>\u00a0C\u00cb\u00d9g\u00c9\u0008X=\u00a2C\u00a3\u00032\u00c9";
            packedLength = packed.length();
            segmentLength = '\u0004';
            pos = -1;
            seed = 12;
            second = true;
        }
        encoded = strings;
        decoded = new String[35];
        label = decode(17382, 3187);
    }

    public MsgConverter(FileNode file) {
        super(file);
        this.checkPending = true;
        this.currentLine = "";
        this.contentReader = null;
        this.content = null;
    }

    @Override
    public void open() {
        try {
            this.input = new FileInputStream(source);
            this.fileSystem = new POIFSFileSystem(this.input);
            this.root = this.fileSystem.getRoot();
        } catch (IOException e) {
            System.err.println(decode(17396, -28036) + e);
        }
    }

    private MsgConverter(DirectoryEntry root) {
        super(new FileNode(decode(17391, -15620), new NullSink()));
        this.root = root;
        this.checkPending = true;
        this.currentLine = "";
        this.contentReader = null;
        this.content = null;
    }

    public static MimeBodyPart toMimeBodyPart(DirectoryEntry root) throws MessagingException {
        MsgConverter converter = new MsgConverter(root);
        MessageInfo mailInfo = converter.parseMessage();
        MailContent mailContent = converter.getContent();
        try {
            mailContent.applyHeaders(mailInfo);
        } catch (Exception e) {
            System.out.println(decode(17403, 31922) + e);
        }
        MimeBodyPart part = new MimeBodyPart();
        part.setContent(mailContent, decode(17383, -6636));
        return part;
    }

    @Override
    public MailContent getContent() {
        return this.content;
    }

    private boolean isMsgFormat() {
        int[] guard = AccessCheck.getFlags();
        String messageClass = StorageUtil.getString(this.root, 26);
        String normalized = messageClass;
        if (guard != null) {
            if (messageClass == null) {
                return false;
            }
            normalized = messageClass.trim().toUpperCase();
        }
        boolean canonical = normalized.startsWith(decode(17354, -20251));
        if (guard != null && !canonical) {
            if (Emailchemy.settings.allowsAlternateClass()
                    && messageClass.trim().toUpperCase().startsWith(decode(17380, 26048))) {
                return true;
            }
            canonical = messageClass.trim().toUpperCase().contains(decode(17404, 4376));
        }
        return canonical;
    }

    @Override
    public boolean advanceToHeader() {
        int[] guard = AccessCheck.getFlags();
        boolean result = false;
        boolean pending = this.checkPending;
        if (guard != null) {
            // the format is only checked on the first call
            if (pending) {
                result = isMsgFormat();
                this.checkPending = false;
            }
            pending = result;
        }
        return pending;
    }

    @Override
    public MessageInfo parseMessage() {
        MessageInfo info = new MessageInfo();
        int[] guard = AccessCheck.getFlags();
        boolean headersFound = false;
        RecordIndex index = StorageUtil.readIndex(this.root);
        boolean unicode = false;
        // stored transport headers, as 8-bit text (type 30) or else as Unicode text (type 31)
        byte[] props = StorageUtil.getBytes(this.root, 125, 30);
        if (guard != null && props == null) {
            unicode = true;
            props = StorageUtil.getBytes(this.root, 125, 31);
        }
        if (props != null) {
            try {
                headersFound = readHeaders(info, props, unicode);
            } catch (IOException e) {
                // unreadable headers: the stored properties below are used instead
            }
        }
        boolean noSender = info.getFrom().isEmpty();
        if (guard == null) {
            return info;
        }
        if (noSender) {
            String name = StorageUtil.getString(this.root, 3098);
            String address = StorageUtil.getString(this.root, 3103);
            String addressType = StorageUtil.getString(this.root, 3102);
            boolean smtp = true;
            boolean exchange = false;
            if (decode(17390, 30089).equals(addressType)) {
                exchange = true;
                if (Emailchemy.settings.keepsExchangeAddresses()) {
                    smtp = false;
                } else {
                    address = AddressUtil.convertExchangeAddress(address);
                    exchange = false;
                }
            }
            if (address == null) {
                address = "";
            }
            if (name == null) {
                name = "";
            }
            info.setFrom(new EmailAddress(name, address, smtp, exchange));
        }
        if (info.getReplyTo().isEmpty()) {
            String replyTo = StorageUtil.getString(this.root, 80);
            if (replyTo != null) {
                info.setReplyTo(EmailAddress.parseList(replyTo));
            }
        }
        if (info.getExtraAddresses().isEmpty()) {
            String addresses = StorageUtil.getString(this.root, 4166);
            if (addresses != null) {
                info.setExtraAddresses(EmailAddress.parseList(addresses));
            }
        }
        if (info.getSubject().length() == 0) {
            String subject = StorageUtil.getString(this.root, 55);
            if (subject != null) {
                info.setSubject(subject);
            }
        }
        if (!info.hasDate()) {
            PropertyEntry entry = index.getRecord(57);
            if (entry != null) {
                info.setDate(DateParser.fromFileTime(entry.getLongValue()));
            }
        }
        if (info.getInReplyTo().length() == 0) {
            String inReplyTo = StorageUtil.getString(this.root, 4162);
            if (inReplyTo != null) {
                info.setInReplyTo(inReplyTo);
            }
        }
        if (info.getMessageId().length() == 0) {
            String messageId = StorageUtil.getString(this.root, 4149);
            if (messageId == null || messageId.length() == 0) {
                info.generateMessageId();
            } else {
                info.setMessageId(messageId);
            }
        }
        // recipients are read from the storage unless the headers already named them
        boolean scanRecipients = !headersFound
                || (info.getTo().isEmpty() && info.getCc().isEmpty() && info.getBcc().isEmpty());
        if (scanRecipients) {
            int position = 0;
            boolean more = true;
            while (more && position < 10000) {
                try {
                    DirectoryEntry storageRoot = StorageUtil.getRecipient(this.root, position);
                    RecordIndex recipientIndex = StorageUtil.readIndex(storageRoot);
                    if (StorageUtil.hasString(storageRoot, 12289) && StorageUtil.hasString(storageRoot, 12291)) {
                        int type = recipientIndex.hasRecord(3093) ? (int) recipientIndex.getRecord(3093).getLongValue() : 1;
                        String name = StorageUtil.getString(storageRoot, 12289);
                        String addressType = StorageUtil.getString(storageRoot, 12290);
                        String address = StorageUtil.getString(storageRoot, 12291);
                        String smtpAddress = StorageUtil.getString(storageRoot, 14846);
                        boolean smtp = true;
                        boolean exchange = false;
                        if (decode(17352, -30748).equals(addressType)) {
                            if (smtpAddress != null) {
                                address = smtpAddress;
                            } else if (Emailchemy.settings.keepsExchangeAddresses()) {
                                smtp = false;
                                exchange = true;
                            } else {
                                address = AddressUtil.convertExchangeAddress(address);
                            }
                        }
                        Recipient recipient = new Recipient(name, address, smtp, type & 3, exchange);
                        switch (recipient.getType()) {
                            case 1:
                                info.addTo(recipient);
                                break;
                            case 2:
                                info.addCc(recipient);
                                break;
                            case 3:
                                info.addBcc(recipient);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (FileNotFoundException e) {
                    more = false;
                }
                position++;
            }
        }
        if (index.hasRecord(23)) {
            switch (index.getRecord(23).getIntValue()) {
                case 0:
                    info.setImportance(decode(17398, -3375));
                    break;
                case 1:
                    info.setImportance(decode(17407, -30299));
                    break;
                case 2:
                    info.setImportance(decode(17379, -21341));
                    break;
                default:
                    break;
            }
        }
        if (index.hasRecord(54)) {
            switch (index.getRecord(54).getIntValue()) {
                case 1:
                    info.applyAttribute(new HeaderLine("Sensitivity", decode(17394, 463)));
                    break;
                case 2:
                    info.applyAttribute(new HeaderLine("Sensitivity", decode(17384, 2641)));
                    break;
                case 3:
                    info.applyAttribute(new HeaderLine("Sensitivity", decode(17389, -26996)));
                    break;
                default:
                    break;
            }
        }
        if (index.hasRecord(3591)) {
            int flags = index.getRecord(3591).getIntValue();
            if ((flags & 1) == 1) {
                info.addFlag('R');
            } else {
                info.setFlags("");
            }
        }
        if (index.hasRecord(3607)) {
            int status = index.getRecord(3607).getIntValue();
            if ((status & 2) == 2) {
                info.addFlag('F');
            }
            if ((status & 0x200) == 512) {
                info.addFlag('A');
            }
        }
        if (index.hasRecord(4225)) {
            int verb = index.getRecord(4225).getIntValue();
            if (verb == 102 || verb == 103) {
                info.addFlag('A');
            } else if (verb == 104) {
                info.addFlag('P');
            }
        }
        if (index.hasRecord(4240)) {
            if (index.getRecord(4240).getIntValue() == 2) {
                info.addFlag('F');
            }
        }
        buildContent(info, index);
        return info;
    }

    private String readPlainBody(RecordIndex recordIndex) {
        int[] guard = AccessCheck.getFlags();
        String charset = Emailchemy.settings.getDefaultCharset();
        if (recordIndex.hasRecord(16381)) {
            String codepage = CodepageRegistry.getInstance().charsetFor(recordIndex.getRecord(16381).getIntValue());
            if (guard != null && Charset.isSupported(codepage)) {
                charset = codepage;
            } else {
                if (guard == null) {
                    charset = codepage;
                }
                System.err.println(decode(17392, -20599) + codepage);
            }
        }
        byte[] body = StorageUtil.getBytes(this.root, 4096, 30);
        if (guard != null) {
            if (body == null) {
                body = StorageUtil.getBytes(this.root, 4096, 31);
                if (body != null) {
                    charset = decode(17387, -23870);
                }
            }
            if (body == null) {
                body = StorageUtil.getBytes(this.root, 4096, 258);
            }
        }
        String text = null;
        if (body != null) {
            try {
                text = new String(body, charset);
            } catch (UnsupportedEncodingException e) {
                text = new String(body);
            }
        }
        return text;
    }

    private String readHtmlBody(RecordIndex recordIndex) {
        int[] guard = AccessCheck.getFlags();
        String charset = Emailchemy.settings.getDefaultCharset();
        if (recordIndex.hasRecord(16350)) {
            String codepage = CodepageRegistry.getInstance().charsetFor(recordIndex.getRecord(16350).getIntValue());
            if (guard != null && Charset.isSupported(codepage)) {
                charset = codepage;
            } else {
                if (guard == null) {
                    charset = codepage;
                }
                System.err.println(decode(17353, -21560) + codepage);
            }
        }
        byte[] body = StorageUtil.getBytes(this.root, 4115, 30);
        if (guard != null) {
            if (body == null) {
                body = StorageUtil.getBytes(this.root, 4115, 31);
                if (body != null) {
                    charset = decode(17378, -15829);
                }
            }
            if (body == null) {
                body = StorageUtil.getBytes(this.root, 4115, 258);
            }
        }
        String text = null;
        if (body != null) {
            try {
                text = new String(body, charset);
            } catch (UnsupportedEncodingException e) {
                text = new String(body);
            }
        }
        return text;
    }

    private MimeBodyPart createRtfPart() {
        String display = decode(17405, 14020);
        int[] guard = AccessCheck.getFlags();
        MimeBodyPart part = null;
        if (guard != null && !StorageUtil.hasProperty(this.root, 4105, 258)) {
            return part;
        }
        byte[] props = BinaryCodec.decompressRtf(StorageUtil.getBytes(this.root, 4105, 258));
        ByteArrayDataSource dataSource = new ByteArrayDataSource(props, decode(17381, -12374));
        part = new MimeBodyPart();
        try {
            part.setDataHandler(new DataHandler(dataSource));
            part.setFileName(display);
            part.setDisposition(decode(17401, 13510));
        } catch (MessagingException ex) {
            part = null;
        }
        return part;
    }

    private void addExtraAttachments(ArrayList<MimeBodyPart> list) {
        int[] guard = AccessCheck.getFlags();
        boolean present = StorageUtil.hasProperty(this.root, 28420, 258);
        if (guard != null) {
            if (present) {
                String fileName = decode(17395, 2208);
                byte[] props = StorageUtil.getBytes(this.root, 28420, 258);
                ByteArrayDataSource source = new ByteArrayDataSource(props, decode(17397, 58));
                MimeBodyPart part = new MimeBodyPart();
                try {
                    part.setDataHandler(new DataHandler(source));
                    part.setFileName(fileName);
                    part.setDisposition(decode(17388, -28131));
                    list.add(part);
                } catch (MessagingException e) {
                    // the part is left out
                }
            }
            present = StorageUtil.hasProperty(this.root, 28418, 258);
        }
        if (present) {
            String fileName = decode(17376, -21541);
            byte[] props = StorageUtil.getBytes(this.root, 28418, 258);
            ByteArrayDataSource source = new ByteArrayDataSource(props, decode(17386, 6749));
            MimeBodyPart part = new MimeBodyPart();
            try {
                part.setDataHandler(new DataHandler(source));
                part.setFileName(fileName);
                part.setDisposition(decode(17401, 13510));
                list.add(part);
            } catch (MessagingException e) {
                // the part is left out
            }
        }
    }

    // Returns the plain attachments first and the inline ones second.
    private ArrayList<ArrayList<MimeBodyPart>> collectAttachments() {
        int i = 0;
        int[] guard = AccessCheck.getFlags();
        boolean more = true;
        ArrayList<MimeBodyPart> list = new ArrayList<>();
        ArrayList<MimeBodyPart> related = new ArrayList<>();
        while (more && i < 10000) {
            try {
                DirectoryEntry storageRoot = StorageUtil.getAttachment(this.root, i);
                RecordIndex index = StorageUtil.readIndex(storageRoot);
                AttachmentEntry entry = new AttachmentEntry(storageRoot, index);
                MimeBodyPart part = entry.toBodyPart();
                if (part != null && guard != null) {
                    if (entry.isInline()) {
                        related.add(part);
                    } else {
                        list.add(part);
                    }
                }
            } catch (FileNotFoundException e) {
                more = false;
            }
            i++;
            if (guard == null) {
                break;
            }
        }
        ArrayList<ArrayList<MimeBodyPart>> lists = new ArrayList<>();
        lists.add(list);
        lists.add(related);
        return lists;
    }

    private void buildContent(MessageInfo mailInfo, RecordIndex recordIndex) {
        int[] guard = AccessCheck.getFlags();
        try {
            ArrayList<ArrayList<MimeBodyPart>> lists = collectAttachments();
            ArrayList<MimeBodyPart> attachments = lists.get(0);
            ArrayList<MimeBodyPart> related = lists.get(1);
            String plainText = readPlainBody(recordIndex);
            String htmlText = plainText;
            if (guard != null) {
                if (plainText != null) {
                    MimeBodyPart part = new MimeBodyPart();
                    part.setText(plainText, decode(17377, -12202), decode(17406, 29948));
                    attachments.add(0, part);
                }
                htmlText = readHtmlBody(recordIndex);
            }
            if (htmlText != null) {
                MimeBodyPart part = new MimeBodyPart();
                part.setText(htmlText, decode(17377, -12202), decode(17385, 9216));
                related.add(0, part);
            }
            boolean include = Emailchemy.settings.alwaysIncludesRtf();
            if (guard != null) {
                // the RTF body is attached when asked for or when there is no other body text
                if (include || (HexUtil.isBlank(plainText) && HexUtil.isBlank(htmlText))) {
                    MimeBodyPart part = createRtfPart();
                    if (part != null) {
                        attachments.add(part);
                    }
                }
                include = Emailchemy.settings.includesExtraAttachments();
            }
            if (include) {
                addExtraAttachments(attachments);
            }
            this.content = MimeAssembler.assemble(attachments, related);
            mailInfo.setContentType(this.content.getContentType());
            mailInfo.setTransferEncoding(decode(17393, -8635));
        } catch (Exception ex) {
            System.err.println(decode(17400, -19987));
            ex.printStackTrace(System.err);
            this.content = null;
        }
    }

    private boolean readHeaders(MessageInfo mailInfo, byte[] bytes, boolean unicode) throws IOException {
        boolean result = false;
        int[] guard = AccessCheck.getFlags();
        BufferedReader reader;
        if (unicode) {
            reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), decode(17387, -23870)));
        } else {
            reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), decode(17399, -18103)));
        }
        HeaderLine headerLine = readHeaderLine(reader);
        if (guard == null) {
            if (headerLine != null) {
                mailInfo.applyAttribute(headerLine);
                readHeaderLine(reader);
                return result;
            }
            reader.close();
            return result;
        }
        if (headerLine != null) {
            result = true;
            if (headerLine.isEmpty()) {
                headerLine = null;
                result = false;
            }
        }
        while (headerLine != null) {
            mailInfo.applyAttribute(headerLine);
            headerLine = readHeaderLine(reader);
        }
        reader.close();
        return result;
    }

    // Reads one header, joining the folded lines that follow it.
    private HeaderLine readHeaderLine(BufferedReader reader) throws IOException {
        int[] guard = AccessCheck.getFlags();
        boolean isContinuation = false;
        StringBuffer headerText = new StringBuffer();
        String line = reader.readLine();
        if (guard == null) {
            if (line.length() != 0) {
                headerText.append(line);
            }
            return HeaderLine.parse(headerText.toString());
        }
        if (line != null && line.trim().length() > 0) {
            isContinuation = true;
        }
        while (isContinuation) {
            headerText.append(line);
            reader.mark(2);
            char next = (char) reader.read();
            if (Character.isWhitespace(next)) {
                String part = reader.readLine();
                if (part != null && part.trim().length() > 0) {
                    isContinuation = true;
                    line = this.lineSeparator + next + part;
                } else {
                    isContinuation = false;
                    reader.reset();
                }
            } else {
                isContinuation = false;
                reader.reset();
            }
        }
        return HeaderLine.parse(headerText.toString());
    }

    @Override
    public String getCharset() {
        return decode(17402, -24012);
    }

    @Override
    public String readBody() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(this.currentLine).append(this.lineSeparator);
        return stringBuffer.toString();
    }

    @Override
    public boolean hasLine() {
        int[] guard = AccessCheck.getFlags();
        boolean result = false;
        if (guard != null) {
            if (this.content == null) {
                return result;
            }
            if (this.contentReader == null) {
                try {
                    this.contentReader = new BufferedReader(new InputStreamReader(this.content.getInputStream(), decode(17377, -12202)));
                } catch (Exception e) {
                    result = false;
                    this.contentReader = null;
                }
            }
        }
        if (this.contentReader == null) {
            return result;
        }
        if (guard != null) {
            if (this.content == null) {
                return result;
            }
            try {
                this.currentLine = this.contentReader.readLine();
            } catch (IOException e) {
                result = false;
                this.contentReader = null;
                return result;
            }
        }
        result = this.currentLine != null;
        if (guard != null) {
            if (result) {
                return result;
            }
            try {
                this.contentReader.close();
            } catch (IOException e) {
                result = false;
            }
        }
        this.contentReader = null;
        return result;
    }

    @Override
    protected void close() {
        int[] guard = AccessCheck.getFlags();
        if (guard != null) {
            if (this.contentReader != null) {
                try {
                    this.contentReader.close();
                } catch (IOException e) {
                    this.contentReader = null;
                }
            }
            if (this.fileSystem != null) {
                try {
                    this.fileSystem.close();
                } catch (IOException e) {
                    this.fileSystem = null;
                }
            }
            if (this.input == null) {
                return;
            }
        }
        try {
            this.input.close();
        } catch (IOException e) {
            this.input = null;
        }
    }

    // Decrypts one of the packed string constants and caches it.
    private static String decode(int id, int seed) {
        int index = (id ^ 0x43e8) & 0xffff;
        if (decoded[index] == null) {
            char[] chars = encoded[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 42; break;
                case 1: shift = 220; break;
                case 2: shift = 215; break;
                case 3: shift = 244; break;
                case 4: shift = 71; break;
                case 5: shift = 104; break;
                case 6: shift = 203; break;
                case 7: shift = 209; break;
                case 8: shift = 152; break;
                case 9: shift = 204; break;
                case 10: shift = 78; break;
                case 11: shift = 52; break;
                case 12: shift = 95; break;
                case 13: shift = 178; break;
                case 14: shift = 50; break;
                case 15: shift = 120; break;
                case 16: shift = 51; break;
                case 17: shift = 195; break;
                case 18: shift = 177; break;
                case 19: shift = 223; break;
                case 20: shift = 56; break;
                case 21: shift = 3; break;
                case 22: shift = 18; break;
                case 23: shift = 73; break;
                case 24: shift = 84; break;
                case 25: shift = 229; break;
                case 26: shift = 7; break;
                case 27: shift = 248; break;
                case 28: shift = 131; break;
                case 29: shift = 147; break;
                case 30: shift = 213; break;
                case 31: shift = 216; break;
                case 32: shift = 225; break;
                case 33: shift = 28; break;
                case 34: shift = 62; break;
                case 35: shift = 97; break;
                case 36: shift = 103; break;
                case 37: shift = 113; break;
                case 38: shift = 109; break;
                case 39: shift = 102; break;
                case 40: shift = 60; break;
                case 41: shift = 245; break;
                case 42: shift = 5; break;
                case 43: shift = 114; break;
                case 44: shift = 237; break;
                case 45: shift = 80; break;
                case 46: shift = 55; break;
                case 47: shift = 106; break;
                case 48: shift = 100; break;
                case 49: shift = 243; break;
                case 50: shift = 210; break;
                case 51: shift = 158; break;
                case 52: shift = 121; break;
                case 53: shift = 254; break;
                case 54: shift = 206; break;
                case 55: shift = 165; break;
                case 56: shift = 137; break;
                case 57: shift = 201; break;
                case 58: shift = 173; break;
                case 59: shift = 89; break;
                case 60: shift = 22; break;
                case 61: shift = 63; break;
                case 62: shift = 110; break;
                case 63: shift = 76; break;
                case 64: shift = 54; break;
                case 65: shift = 130; break;
                case 66: shift = 128; break;
                case 67: shift = 17; break;
                case 68: shift = 45; break;
                case 69: shift = 155; break;
                case 70: shift = 122; break;
                case 71: shift = 126; break;
                case 72: shift = 15; break;
                case 73: shift = 239; break;
                case 74: shift = 200; break;
                case 75: shift = 140; break;
                case 76: shift = 167; break;
                case 77: shift = 171; break;
                case 78: shift = 188; break;
                case 79: shift = 242; break;
                case 80: shift = 47; break;
                case 81: shift = 10; break;
                case 82: shift = 36; break;
                case 83: shift = 222; break;
                case 84: shift = 64; break;
                case 85: shift = 68; break;
                case 86: shift = 153; break;
                case 87: shift = 187; break;
                case 88: shift = 143; break;
                case 89: shift = 139; break;
                case 90: shift = 67; break;
                case 91: shift = 72; break;
                case 92: shift = 136; break;
                case 93: shift = 118; break;
                case 94: shift = 249; break;
                case 95: shift = 86; break;
                case 96: shift = 99; break;
                case 97: shift = 214; break;
                case 98: shift = 107; break;
                case 99: shift = 46; break;
                case 100: shift = 12; break;
                case 101: shift = 16; break;
                case 102: shift = 241; break;
                case 103: shift = 185; break;
                case 104: shift = 69; break;
                case 105: shift = 82; break;
                case 106: shift = 183; break;
                case 107: shift = 127; break;
                case 108: shift = 218; break;
                case 109: shift = 138; break;
                case 110: shift = 2; break;
                case 111: shift = 168; break;
                case 112: shift = 205; break;
                case 113: shift = 108; break;
                case 114: shift = 34; break;
                case 115: shift = 125; break;
                case 116: shift = 179; break;
                case 117: shift = 196; break;
                case 118: shift = 44; break;
                case 119: shift = 253; break;
                case 120: shift = 41; break;
                case 121: shift = 191; break;
                case 122: shift = 199; break;
                case 123: shift = 169; break;
                case 124: shift = 90; break;
                case 125: shift = 13; break;
                case 126: shift = 146; break;
                case 127: shift = 134; break;
                case 128: shift = 24; break;
                case 129: shift = 170; break;
                case 130: shift = 234; break;
                case 131: shift = 4; break;
                case 132: shift = 208; break;
                case 133: shift = 156; break;
                case 134: shift = 83; break;
                case 135: shift = 172; break;
                case 136: shift = 252; break;
                case 137: shift = 116; break;
                case 138: shift = 151; break;
                case 139: shift = 88; break;
                case 140: shift = 166; break;
                case 141: shift = 224; break;
                case 142: shift = 238; break;
                case 143: shift = 250; break;
                case 144: shift = 227; break;
                case 145: shift = 49; break;
                case 146: shift = 1; break;
                case 147: shift = 111; break;
                case 148: shift = 8; break;
                case 149: shift = 150; break;
                case 150: shift = 77; break;
                case 151: shift = 197; break;
                case 152: shift = 186; break;
                case 153: shift = 20; break;
                case 154: shift = 145; break;
                case 155: shift = 226; break;
                case 156: shift = 59; break;
                case 157: shift = 61; break;
                case 158: shift = 240; break;
                case 159: shift = 192; break;
                case 160: shift = 142; break;
                case 161: shift = 32; break;
                case 162: shift = 23; break;
                case 163: shift = 25; break;
                case 164: shift = 219; break;
                case 165: shift = 135; break;
                case 166: shift = 6; break;
                case 167: shift = 57; break;
                case 168: shift = 48; break;
                case 169: shift = 74; break;
                case 170: shift = 175; break;
                case 171: shift = 212; break;
                case 172: shift = 91; break;
                case 173: shift = 251; break;
                case 174: shift = 193; break;
                case 175: shift = 81; break;
                case 176: shift = 189; break;
                case 177: shift = 255; break;
                case 178: shift = 38; break;
                case 179: shift = 30; break;
                case 180: shift = 163; break;
                case 181: shift = 87; break;
                case 182: shift = 43; break;
                case 183: shift = 217; break;
                case 184: shift = 231; break;
                case 185: shift = 181; break;
                case 186: shift = 37; break;
                case 187: shift = 230; break;
                case 188: shift = 70; break;
                case 189: shift = 0; break;
                case 190: shift = 233; break;
                case 191: shift = 9; break;
                case 192: shift = 157; break;
                case 193: shift = 160; break;
                case 194: shift = 184; break;
                case 195: shift = 182; break;
                case 196: shift = 190; break;
                case 197: shift = 161; break;
                case 198: shift = 39; break;
                case 199: shift = 144; break;
                case 200: shift = 129; break;
                case 201: shift = 228; break;
                case 202: shift = 94; break;
                case 203: shift = 124; break;
                case 204: shift = 35; break;
                case 205: shift = 236; break;
                case 206: shift = 211; break;
                case 207: shift = 164; break;
                case 208: shift = 33; break;
                case 209: shift = 53; break;
                case 210: shift = 85; break;
                case 211: shift = 149; break;
                case 212: shift = 98; break;
                case 213: shift = 105; break;
                case 214: shift = 115; break;
                case 215: shift = 148; break;
                case 216: shift = 132; break;
                case 217: shift = 14; break;
                case 218: shift = 31; break;
                case 219: shift = 58; break;
                case 220: shift = 176; break;
                case 221: shift = 194; break;
                case 222: shift = 21; break;
                case 223: shift = 154; break;
                case 224: shift = 66; break;
                case 225: shift = 11; break;
                case 226: shift = 123; break;
                case 227: shift = 101; break;
                case 228: shift = 246; break;
                case 229: shift = 40; break;
                case 230: shift = 133; break;
                case 231: shift = 117; break;
                case 232: shift = 198; break;
                case 233: shift = 202; break;
                case 234: shift = 93; break;
                case 235: shift = 180; break;
                case 236: shift = 75; break;
                case 237: shift = 112; break;
                case 238: shift = 162; break;
                case 239: shift = 159; break;
                case 240: shift = 207; break;
                case 241: shift = 141; break;
                case 242: shift = 92; break;
                case 243: shift = 232; break;
                case 244: shift = 29; break;
                case 245: shift = 119; break;
                case 246: shift = 19; break;
                case 247: shift = 221; break;
                case 248: shift = 27; break;
                case 249: shift = 96; break;
                case 250: shift = 79; break;
                case 251: shift = 174; break;
                case 252: shift = 235; break;
                case 253: shift = 247; break;
                case 254: shift = 26; break;
                default: shift = 65; break;
            }
            int even = (seed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((seed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
                }
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded[index];
    }
}
