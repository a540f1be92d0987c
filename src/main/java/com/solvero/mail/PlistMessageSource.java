package com.solvero.mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

import com.solvero.es.FileNode;

import org.apache.commons.configuration.plist.XMLPropertyListConfiguration;

public class PlistMessageSource extends BaseReader 
{
	// Decoded string constants, named by their position in the string table
    public static final String TEXT_50;
    public static final String TEXT_14;
	private boolean finished = false;
	private XMLPropertyListConfiguration plist = null;
	private MailContent multipart = null;
	private BufferedReader reader = null;
	private String currentLine = null;
	private File attachmentDir = null;
	private static final String TEXT_32;
	private static final String TEXT_25;
	private static final String TEXT_47;
	private static final String TEXT_85;
	private static final String TEXT_59;
	private static final String TEXT_19;
	private static final String TEXT_38;
	private static final String TEXT_76;
	private static final String TEXT_53;
	private static final String TEXT_62;
	private static final String TEXT_82;
	private static final String TEXT_88;
	private static final String TEXT_94;
	private static final String TEXT_42;
	private static final String TEXT_30;
	private static final String TEXT_20;
	private static final String TEXT_68;
	private static final String TEXT_21;
	private static final String TEXT_44;
	private static final String TEXT_60;
	private static final String TEXT_43;
	private static final String TEXT_37;
	private static final String TEXT_89;
	private static final String TEXT_64;
	private static final String TEXT_4;
	private static final String TEXT_8;
	public static final String TEXT_24;
	private static final String TEXT_83;
	private static final String[] decodedStrings;
	private static final String[] decodedCache;
	
	static {
		// The string table is stored in two blocks; each segment is preceded by its length
		final String[] strings = new String[99];
		int numStrings = 0;
		String data = "\u009c\u00a7T\u00f7\u008f\u00f5\u00c5";
		int length = data.length();
		char segmentLength = '\u0007';
		int key = 39;
		boolean lastBlock = false;
		int start = -1;
		do {
			start++;
			String str = data.substring(start, start + segmentLength);
			
			char[] chars = str.toCharArray();
			int i = 0;
			do
			{
				switch (i % 7)
				{
				case 0:
					chars[i] ^= key ^ 0x5D;
					break;
				case 1:
					chars[i] ^= key ^ 0x20;
					break;
				case 2:
					chars[i] ^= key ^ 0x64;
					break;
				case 3:
					chars[i] ^= key ^ 0x42;
					break;
				case 4:
					chars[i] ^= key ^ 0x60;
					break;
				case 5:
					chars[i] ^= key ^ 0x6E;
					break;
				default:
					chars[i] ^= key ^ 0x14;
					break;
				}
				i++;
			} while (i < chars.length);
			strings[numStrings++] = new String(chars).intern();
			start += segmentLength;
			if (start < length) {
				segmentLength = data.charAt(start);
			} else if (!lastBlock) {
				data = "\u0012k\u00a6o\u00e7\u00e4\u0006s\u00a6\u00d6\u00ff\u00e9\u00f7\u0004S\u0011\u0001\u00ca\u0001\u00bc\t\u00f5Z+zV\u0000yK\u0083\u0004H\u001aM\u0083\u0004\u008c7\u0096\u00d9\u0001,\u0008\u00cc\u00e9\u0003\u0015\u00e7\u00c8N\u00b8\u0007\u00f8\u009c|7\u009b\u00aeF\u0006:\u00b3\u00ccTs\u00b4\u0006jk\u00c6O2\u00d7\n\u008e\u00b8Y\u0082\u00eaZ.\u0097\u00cd\u000c\u0001\u000c\u0014\u00b78\u00fe\u00e0}o\u0097d\u0082\u00f8\u000f\u00e8`\u00a8\u001dx(\u00ea\u00b0\u0010\u000c\u00bar8\u00e4\u0085\u0011\u00b0\u00bdy@\u0093\u0008\u000b3m\u0012\u00f2\u00b5\u00dfN\u00e9G\u00cd\u00fc\u0005V\u00be>\u00e0\u001f\u0001\u00d8\u0001\u00dc\u0001\u0090\u0012\u0016T\u00c3\u00eb\u0011\u0015\u009aW\u00a4D\u00bc\u00cf\u00a9\u00eehG8B\u000e`\u0086\r\u00b1\u00c8^\u00a1>\u00c3fUl&\u00a4\u0001\u00ae\u00018\rz\u00cdO_\u00e9\u00a3\u008e\u00fc|\u009d\u00f1\u00a5\u00f4\u0008\u00b5/\u00f1A*`p\u009d\u0007D]\u00ba\u00der;i\to\u00eb\u00ed\u009b\u00b2>\u0002\u00fd\u00d3\u0001x\t\u009a\u00b5\u0082Z\u00e9UJ\u00cb\u00d4\u0001}\u000f\u0017\u00ce\u00f0\u00bd\u000f>`\u00ff\u0091<b\u0000&\u00b2e\ne>$RE@\u00db\u00d4sd\u0007\u00c0:\u0019&Z\u00e4\u00f1\u0002\u001b\u0098\u0001\u00bc\u0001\u00cb\u0007\u00ba$\u00d1\u00c6~\u0092\u00ba\u0008r\u00f3\u0014\u00e9\u00dar\u0089a\u000c\u009d\t)\u0006\u00a7M\u00f46\u00f11\u0082&\u0001}\u00016\u0001\u001c\u0010\u00c8\u000b'\u0008L?\u00f7\u00a82q\u0018\u00cd\u00e8\u0099w}\r\u0089\u00cd\u00e0U\u00a5\u00b5\u00c3\u00fb\u00f4T\u00e5\u00c5\u00c4\u0001Q\u0013\u00ac\u0010\u0087f\u00e1E\u00bd\u0090*\u00d1\u001a\u00b8\u00ce\u0017F\u008d?\r\u00e7\u000e&\u001a\u00c5\"\u00d1,\u0082p\u00a7\u00af\u00d9U\u00b7\u0083\u0001\u0084\u001b1D.og\u009e\u00d4I\u00fb9\u0016$\u00feH\u00dce1d\u00f5m\u00fe\u0085\u00b2o\u00a2\u00a4*\u00100t8\u00e7\u00af\u00c2\u008b\u0017\u00bd\u0086\u00e93\u00d6F\u00b0\u0086\u0001Z\u000e\u00ed\u008a5\u00c4g\u009d\u009a\u0088\u00e9\u00d1\u00b6\u00ee\n)\u0006\u00bc\n]\u0092W\u00c6\u0004\u0098:\u00d8\u0098\n[Oy\u008d>8F?Uz\tQ \u00bf5\u00c4\u00e9+v\u00c9\u0001&\u0001v\u0019\u0004\u008e\u00886\u00b3\u00b5N-\u00a8\u00818\u00c9\u00e2\u0010\u00f4^\u00a9'\u00f0\u00fd\u00c5/%\u00e5\u00ba\u00017\u0004x\u00b6\u0008\u00e9\u0001e\u000e\u001eSK\u00ff\u00a8\u00facd\u00d6LQ]\u00f6_!\u00965\u00daA\u00f9[\u0007\u00ef\u008d\"E\u0017\u009b5\u00d2\u00b1c\u0081!\u0017T\u00a0\u0093\u00c2/\u0013#\u00f8\u00d8\u0082\u0086T\u0083\u0007\u00dc\u00e6\u00a9\u00a9\u0010\u00d5%\u0001\u00c2\u000c5\u00e0<;\u0005\u00ea\u00a0\u00c2{\u00af\u00d3\u00f5\u0005\u00c8\u00a7K\u00b8$\u0016\u00ae\u00a4\u0085\u00cbG\u00f8\u0010\r\u008cQ\u0085\u009eg\u0002)\u00c2\u00f4\u00d7/\u00b2\u00c0\u00dd\n\u0094\u00a6\u0080\u00b0\u0001\u009f\u00a1\u00cb\u00a9\u00e4\u000c\u00bd\u00b2\u00d8\u00fc\u0099\u00123\u00dd\tL\u009d\u0089\u0008P_\u0090\u00c3\u0095\u0012\u0000\u00e3\r\u0014!S\u00c8\u00d3\u0006\r\u008d-\u009a\u00de\u001c\u00a3\u0001\u001b\u0003\u000e\u00d1>\u0008\u00f8EE?\u00f0\u00a8\u00cc:\t4s\u0086\u0088\u00df\\\u00af\u00b1f\u0013\u00dbZi/<l\u0006\u00b5]u\u00f4,\u0013\u0085\u00fd\u00dfHG\t\u0007\u00ce\u0087\u00d8\u0091b\u0012\u00f6\u0001\u00ad\u0001\u0099\u0005\u008b\u0087\u0085\u00c7h\u0001\r\u0008\u0090\u001d}\u0006(\u00aa\u00b7\u00f4\u001b\u00af\u00df\u00fd\u001c\u001d\u00f0\u009b\u0094\u0002\u00983]\u0003\u00b43\u0005\u0091\u0018&\u008f\u00f5H\u00d5\u000e\u0085}b\u00016\u0001Q\r,\u00c2\u0085\u00be\u00b0\u009f\u00a5{\u0019m]\u00bba\u000f*\u000bW\u0005\u00fb)\u00fe\u001dB`\u0018\u008bi\u00c3\u008c\u0006WS\u000eh\u00f2\u0004\u0012\u00ba\u001bV\u0002\u00a3(\u00cc\u00f0n\u00b0\u00e5Q\u0082=\r=\u0094\r\u0001\u00bc\u0007m\u00b1\u00ce\u0092\u00cd\u001a\u008c\t\u0011\u00c2\u00f3\u00b4\u00c7\u0088\u008fpl\u0008\u009d\u0099\u00dc\u0096\u001c\u00b81\u00b6\u000b\u000f\u001a\u0095\u001cE\u0002PR\u0084\u00ba\u0084";
				length = data.length();
				segmentLength = '\u0006';
				key = 111;
				lastBlock = true;
				start = -1;
			} else {
				break;
			}
		} while (true);
		decodedStrings = strings;
		decodedCache = new String[99];
		TEXT_50 = decode(-22187, 16439);
		TEXT_37 = decode(-22206, -4422);
		TEXT_89 = decode(-22210, -23043);
		TEXT_24 = decode(-22145, 14295);
		TEXT_62 = decode(-22183, -5254);
		TEXT_20 = decode(-22157, -25081);
		TEXT_76 = decode(-22229, -25982);
		TEXT_32 = decode(-22201, 24603);
		TEXT_43 = decode(-22196, -17431);
		TEXT_47 = decode(-22200, -9475);
		TEXT_94 = decode(-22215, -15344);
		TEXT_60 = decode(-22181, 32547);
		TEXT_68 = decode(-22237, 9491);
		TEXT_14 = decode(-22167, 18093);
		TEXT_59 = decode(-22180, -6274);
		TEXT_83 = decode(-22220, -23275);
		TEXT_82 = decode(-22219, -9678);
		TEXT_44 = decode(-22197, -16942);
		TEXT_19 = decode(-22156, -1901);
		TEXT_8 = decode(-22161, -19166);
		TEXT_64 = decode(-22233, -12406);
		TEXT_21 = decode(-22158, -8133);
		TEXT_42 = decode(-22195, 14363);
		TEXT_85 = decode(-22222, -21401);
		TEXT_30 = decode(-22151, -16756);
		TEXT_4 = decode(-22173, 698);
		TEXT_53 = decode(-22190, -28090);
		TEXT_88 = decode(-22209, 9622);
		TEXT_25 = decode(-22146, -30690);
		TEXT_38 = decode(-22207, 28999);
	}

	public PlistMessageSource(FileNode node, File attachmentsDir)
	{
		super(node);
        if (isSupportedFile()) {
            try {
                String[] data = node.getName().split(decode(-22205, 10918));
                File nodeDir = new File(attachmentsDir, data[0]);
                if (nodeDir.exists()) {
                    this.attachmentDir = nodeDir;
                }
            } catch (Exception ex) {
                this.attachmentDir = null;
            }
        }
	}
	
	@Override
	public void open()
	{
		try	{
			BufferedReader xmlStream = new BufferedReader(new InputStreamReader(new FileInputStream(source), decode(-22155, 19415)));
			StringBuffer cleanPlistBuffer = new StringBuffer();
			int ch;
			while ((ch = xmlStream.read()) != -1) {
				// a surrogate pair is read as one character beyond U+FFFF
				if (Character.isHighSurrogate((char) ch)) {
					xmlStream.mark(1);
					int low = xmlStream.read();
					if (low != -1 && Character.isLowSurrogate((char) low)) {
						ch = Character.toCodePoint((char) ch, (char) low);
					} else {
						xmlStream.reset();
					}
				}
				// Characters that are not allowed in XML are replaced with spaces
				if (ch == 0x9 || ch == 0xA || ch == 0xD
						|| (ch >= 0x20 && ch <= 0xD7FF)
						|| (ch >= 0xE000 && ch <= 0xFFFD)
						|| (ch >= 0x10000 && ch <= 0x10FFFF)) {
					cleanPlistBuffer.appendCodePoint(ch);
				} else {
					cleanPlistBuffer.append(' ');
				}
			}

			xmlStream.close();
			
			plist = new XMLPropertyListConfiguration();
			plist.load(new StringReader(cleanPlistBuffer.toString()));
		} catch (Exception ex) {
			System.err.println(decode(-22188, -1842) + source);
			System.err.println(ex);
			plist = null;
		}
	}
	
	@Override
	public boolean advanceToHeader()
	{
		if (finished) {
			return false;
		}
		
		if (plist != null) {
			return true;
		}
		return false;
	}

	@Override
	public String getPath(boolean hash) {
		String path = "";
		if (plist.containsKey(decode(-22164, 19495))) {
			path = plist.getProperty(decode(-22165, -12607)).toString();
		} else if (plist.containsKey(decode(-22216, -22969))) {
			path = decode(-22148, -14454) + plist.getProperty(decode(-22163, -11314)).toString();
		}
		return path.length() == 0 ? path : FileNode.toCacheName(path);
	}

	private boolean isSupportedFile()
    {
		return source == null ? false : (
				(source.getName().toLowerCase().endsWith(decode(-22192, 20410))
						|| source.getName().toLowerCase().endsWith(decode(-22177, -4507))) && source.isFile());
	}
	
	@Override
	public MessageInfo parseMessage()
	{
		finished = true;
		
		MessageInfo entry = new MessageInfo();
	
		if (plist.containsKey(decode(-22236, 8417))) {
			entry.setSubject(plist.getProperty(decode(-22149, -3697)).toString());
		}
		
		if (plist.containsKey(decode(-22228, -12028))) {
			entry.setDateString(plist.getProperty(decode(-22199, 9762)).toString());
		}
		
		if (plist.containsKey(decode(-22152, -7661))) {
			entry.setDateString(plist.getProperty(decode(-22265, 3432)).toString());
		}
		
		if (plist.containsKey(decode(-22231, -25635))) {
			int importance = ((BigInteger)plist.getProperty(decode(-22193, -7612))).intValue();
			if (importance == 0) {
				entry.setImportance(decode(-22171, 26094));
			} else if (importance == 1) {
				entry.setImportance(decode(-22172, 15663));
			} else if (importance == -1) {
				entry.setImportance(decode(-22230, 6295));
			}
		}
		
		if (plist.containsKey(decode(-22208, -7736))) {
			Object flagVal = plist.getProperty(decode(-22169, -28861));
			if (isTrue(flagVal)) {
				entry.addTag('F');
			}
		}
		
		if (plist.containsKey(decode(-22174, 28566))) {
			Object flagVal = plist.getProperty(decode(-22179, -7449));
			if (isTrue(flagVal)) {
				entry.addTag('P');
			}
		}
		
		if (plist.containsKey(decode(-22218, 16931))) {
			Object flagVal = plist.getProperty(decode(-22204, -18392));
			if (isTrue(flagVal)) {
				entry.addTag('A');
			}
		}
		
		
		if (plist.containsKey(decode(-22170, -5644))) {
			Object flagVal = plist.getProperty(decode(-22213, -30682));
			if (isTrue(flagVal)) {
				entry.setFlags("");
			} else {
				entry.addFlag('R');
			}
		}
		
		addSender(entry);
		addReplyTo(entry);
		addToRecipients(entry);
		addCcRecipients(entry);
		addBccRecipients(entry);
		

		ArrayList<MimeBodyPart> parts = new ArrayList<MimeBodyPart>();
		
		if (plist.containsKey(decode(-22184, -3966))) {
			String content = (String)plist.getProperty(decode(-22176, 21529));
			
			MimeBodyPart contentPart = new MimeBodyPart();
			try {
				contentPart.setText(content, decode(-22155, 19415), decode(-22239, 5660));
				parts.add(contentPart);
			} catch (MessagingException ex) {
				System.err.println(decode(-22182, 8437) + ex);
			}
		}
		
		if (plist.containsKey(decode(-22267, -7908))) {
			addAttachments(parts);
		}

		try {
			multipart = MimeAssembler.build(parts.toArray(new MimeBodyPart[0]), new MimeBodyPart[0]);
			entry.setContentType(multipart.getContentType());
		} catch (Exception ex) {
			System.err.println(decode(-22224, -20323) + ex);
		}
		
		return entry;
	}
	
	private void addAttachments(ArrayList<MimeBodyPart> parts)
	{
		ArrayList<?> attachments = (ArrayList<?>)plist.getProperty(decode(-22154, -23635));
		StringBuffer missingAttachments = null;
		
		for (int i = 0; i < attachments.size(); i++) {
			boolean found = false;
			
			File attachment = (attachmentDir != null) ? new File(attachmentDir, attachments.get(i).toString()) : null;
			if (attachment != null && isInAttachmentDir(attachment) && attachment.exists()) {
				try {
					MimeBodyPart attachmentPart = new MimeBodyPart();
					attachmentPart.attachFile(attachment);
					attachmentPart.setContentID(attachment.getName());
					parts.add(attachmentPart);
					found = true;
				} catch (Exception ex) {
					System.err.println(decode(-22168, -21926) + ex);
				}
			}
			
			if (! found) {
				if (missingAttachments == null)	{
					missingAttachments = new StringBuffer();
					missingAttachments.append(lineSeparator).append(lineSeparator).append(decode(-22240, -15101)).append(lineSeparator);
				}
				
				missingAttachments.append(decode(-22175, -23929)).append(attachments.get(i).toString()).append(lineSeparator);
			}
		}
		
		if (missingAttachments != null) {
			MimeBodyPart notFoundPart = new MimeBodyPart();
			try {
				notFoundPart.setText(missingAttachments.toString(), decode(-22155, 19415));
				parts.add(notFoundPart);
			} catch (MessagingException ex) {
				System.err.println(decode(-22235, -5193) + ex);
			}
		}
	}
	
	private boolean isInAttachmentDir(File file)
	{
		try {
			String base = attachmentDir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException ex) {
			return false;
		}
	}
	
	private boolean isTrue(Object flagObj)
	{
		boolean flag = false;
		if (flagObj instanceof Boolean) {
			flag = ((Boolean)flagObj).booleanValue();
		} else if (flagObj instanceof BigInteger) {
			flag = 1 == ((BigInteger)flagObj).intValue();
		}
		return flag;
	}
	
	private void addSender(MessageInfo entry)
	{
		String name = "";
		String address = "";
		if (plist.containsKey(decode(-22203, 24204))) {
			ArrayList<?> names = (ArrayList<?>)plist.getProperty(decode(-22166, -30499));
			if (! names.isEmpty())
			{
				name = names.get(0).toString();
			}
		}
		if (plist.containsKey(decode(-22234, -15200))) {
			ArrayList<?> addresses = (ArrayList<?>)plist.getProperty(decode(-22191, -17989));
			if (! addresses.isEmpty()) {
				address = addresses.get(0).toString();
			}
		} else if (plist.containsKey(decode(-22198, -19685))) {
			ArrayList<?> addresses = (ArrayList<?>)plist.getProperty(decode(-22189, -9748));
			if (! addresses.isEmpty()) {
				address = addresses.get(0).toString();
			}
		}
		EmailAddress from = new EmailAddress(name, address, false);
		entry.setFrom(from);
	}
	
	private void addReplyTo(MessageInfo entry)
	{
		String name = "";
		String address = "";
		if (plist.containsKey(decode(-22186, 17016))) {
			ArrayList<?> names = (ArrayList<?>)plist.getProperty(decode(-22160, -31753));
			if (! names.isEmpty()) {
				name = names.get(0).toString();
			}
		}
		if (plist.containsKey(decode(-22159, 27459))) {
			ArrayList<?> addresses = (ArrayList<?>)plist.getProperty(decode(-22214, 3028));
			if (! addresses.isEmpty()) {
				address = addresses.get(0).toString();
			}
		}
		EmailAddress replyTo = new EmailAddress(name, address, false);
		entry.setReplyTo(replyTo);
	}
	
	private void addToRecipients(MessageInfo entry)
	{
		ArrayList<?> names = null;
		ArrayList<?> addresses = null;
		
		boolean hasRecipients = false;
		if (plist.containsKey(decode(-22162, -12657))) {
			hasRecipients = true;
			names = (ArrayList<?>)plist.getProperty(decode(-22227, -18867));
		}
		
		if (plist.containsKey(decode(-22194, -3163))) {
			hasRecipients = true;
			addresses = (ArrayList<?>)plist.getProperty(decode(-22238, -27320));
		}
		if (! hasRecipients) {
			if (plist.containsKey(decode(-22202, 11423))) {
				names = (ArrayList<?>)plist.getProperty(decode(-22212, -1726));
			}
			if (plist.containsKey(decode(-22217, -9723))) {
				addresses = (ArrayList<?>)plist.getProperty(decode(-22185, -32718));
			} else if (plist.containsKey(decode(-22178, -24747))) {
				addresses = (ArrayList<?>)plist.getProperty(decode(-22225, -18432));
			}
		}
		
		if ((names != null) && (addresses != null) && (names.size() == addresses.size())) {
			for (int i = 0; i < names.size(); i++) {
				EmailAddress recipient = new EmailAddress(names.get(i).toString(), addresses.get(i).toString(), false);
				entry.addTo(recipient);
			}
		} else if (addresses != null) {
			for (int i = 0; i < addresses.size(); i++) {
				EmailAddress recipient = new EmailAddress("", addresses.get(i).toString(), false);
				entry.addTo(recipient);
			}
		} else if (names != null) {
			for (int i = 0; i < names.size(); i++) {
				EmailAddress recipient = new EmailAddress(names.get(i).toString(), "", false);
				entry.addTo(recipient);
			}
		}
	}
	
	private void addCcRecipients(MessageInfo entry) {
		ArrayList<?> names = null;
		ArrayList<?> addresses = null;
		
		if (plist.containsKey(decode(-22266, 32662))) {
			names = (ArrayList<?>)plist.getProperty(decode(-22223, -28126));
		}
		if (plist.containsKey(decode(-22153, 14533))) {
			addresses = (ArrayList<?>)plist.getProperty(decode(-22226, -22025));
		}
		if ((names != null) && (addresses != null) && (names.size() == addresses.size())) {
			for (int i = 0; i < names.size(); i++) {
				EmailAddress recipient = new EmailAddress(names.get(i).toString(), addresses.get(i).toString(), false);
				entry.addCc(recipient);
			}
		} else if (addresses != null) {
			for (int i = 0; i < addresses.size(); i++) {
				EmailAddress recipient = new EmailAddress("", addresses.get(i).toString(), false);
				entry.addCc(recipient);
			}
		} else if (names != null) {
			for (int i = 0; i < names.size(); i++) {
				EmailAddress recipient = new EmailAddress(names.get(i).toString(), "", false);
				entry.addCc(recipient);
			}
		}
	}
	
	private void addBccRecipients(MessageInfo entry)
	{
		ArrayList<?> names = null;
		ArrayList<?> addresses = null;

		if (plist.containsKey(decode(-22232, 5916))) {
			names = (ArrayList<?>)plist.getProperty(decode(-22150, 5003));
		}
		if (plist.containsKey(decode(-22211, -8082))) {
			addresses = (ArrayList<?>)plist.getProperty(decode(-22147, -4553));
		}
		if ((names != null) && (addresses != null) && (names.size() == addresses.size())) {
			for (int i = 0; i < names.size(); i++) {
				EmailAddress recipient = new EmailAddress(names.get(i).toString(), addresses.get(i).toString(), false);
				entry.addBcc(recipient);
			}
		} else if (addresses != null) {
			for (int i = 0; i < addresses.size(); i++) {
				EmailAddress recipient = new EmailAddress("", addresses.get(i).toString(), false);
				entry.addBcc(recipient);
			}
		} else if (names != null) {
			for (int i = 0; i < names.size(); i++) {
				EmailAddress recipient = new EmailAddress(names.get(i).toString(), "", false);
				entry.addBcc(recipient);
			}
		}
	}

	@Override
	public String getCharset()
	{
		return decode(-22155, 19415);
	}
	
	@Override
	public String readBody()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(currentLine).append(lineSeparator);
		return buffer.toString();
	}

	@Override
	public boolean hasLine() {
		if (multipart == null) {
			return false;
		}
		if (reader == null) {
			try {
				reader = new BufferedReader(new InputStreamReader(multipart.getInputStream(), decode(-22221, 11131)));
			} catch (Exception ex) {
				reader = null;
			}
		}
		if (reader == null) {
			return false;
		}
		if (multipart == null) {
			return false;
		}
		try { currentLine = reader.readLine(); boolean notEof = currentLine != null;
			if (!notEof) {
				reader.close();
				reader = null;
			}
			return notEof;
		} catch (IOException ex)
		{
			reader = null;
		}
		return false;
	}

	@Override
	protected void close() {
		try { if (reader != null)
				reader.close();
		} catch (IOException ex) {
			reader = null;
		}
	}
	
	@Override
	public long getPosition()
	{
		return source.length();
	}

	// Decodes and caches an entry of the string table
	private static String decode(int id, int seed) {
	    String encoded = decodedStrings[((id ^ 0xFFFFA967) & 0xFFFF)];
	    if (decodedCache[((id ^ 0xFFFFA967) & 0xFFFF)] == null) {
	        char[] chars = encoded.toCharArray();
	        int k;
	        switch ((chars[0] & 0xFF)) { case 0: k = 205; break; case 1: 
	          k = 77; break; case 2: 
	          k = 123; break; case 3: 
	          k = 142; break; case 4: 
	          k = 109; break; case 5: 
	          k = 82; break; case 6: 
	          k = 184; break; case 7: 
	          k = 213; break; case 8: 
	          k = 185; break; case 9: 
	          k = 51; break; case 10: 
	          k = 247; break; case 11: 
	          k = 42; break; case 12: 
	          k = 154; break; case 13: 
	          k = 7; break; case 14: 
	          k = 63; break; case 15: 
	          k = 188; break; case 16: 
	          k = 172; break; case 17: 
	          k = 117; break; case 18: 
	          k = 98; break; case 19: 
	          k = 113; break; case 20: 
	          k = 18; break; case 21: 
	          k = 1; break; case 22: 
	          k = 69; break; case 23: 
	          k = 21; break; case 24: 
	          k = 216; break; case 25: 
	          k = 88; break; case 26: 
	          k = 140; break; case 27: 
	          k = 57; break; case 28: 
	          k = 174; break; case 29: 
	          k = 165; break; case 30: 
	          k = 242; break; case 31: 
	          k = 145; break; case 32: 
	          k = 159; break; case 33: 
	          k = 40; break; case 34: 
	          k = 23; break; case 35: 
	          k = 33; break; case 36: 
	          k = 237; break; case 37: 
	          k = 72; break; case 38: 
	          k = 194; break; case 39: 
	          k = 160; break; case 40: 
	          k = 219; break; case 41: 
	          k = 49; break; case 42: 
	          k = 206; break; case 43: 
	          k = 182; break; case 44: 
	          k = 86; break; case 45: 
	          k = 181; break; case 46: 
	          k = 124; break; case 47: 
	          k = 169; break; case 48: 
	          k = 100; break; case 49: 
	          k = 116; break; case 50: 
	          k = 134; break; case 51: 
	          k = 52; break; case 52: 
	          k = 130; break; case 53: 
	          k = 16; break; case 54: 
	          k = 128; break; case 55: 
	          k = 37; break; case 56: 
	          k = 92; break; case 57: 
	          k = 193; break; case 58: 
	          k = 8; break; case 59: 
	          k = 200; break; case 60: 
	          k = 39; break; case 61: 
	          k = 192; break; case 62: 
	          k = 103; break; case 63: 
	          k = 85; break; case 64: 
	          k = 20; break; case 65: 
	          k = 223; break; case 66: 
	          k = 43; break; case 67: 
	          k = 89; break; case 68: 
	          k = 231; break; case 69: 
	          k = 234; break; case 70: 
	          k = 34; break; case 71: 
	          k = 17; break; case 72: 
	          k = 13; break; case 73: 
	          k = 222; break; case 74: 
	          k = 90; break; case 75: 
	          k = 53; break; case 76: 
	          k = 28; break; case 77: 
	          k = 161; break; case 78: 
	          k = 241; break; case 79: 
	          k = 228; break; case 80: 
	          k = 111; break; case 81: 
	          k = 80; break; case 82: 
	          k = 215; break; case 83: 
	          k = 212; break; case 84: 
	          k = 187; break; case 85: 
	          k = 171; break; case 86: 
	          k = 30; break; case 87: 
	          k = 91; break; case 88: 
	          k = 131; break; case 89: 
	          k = 197; break; case 90: 
	          k = 230; break; case 91: 
	          k = 235; break; case 92: 
	          k = 221; break; case 93: 
	          k = 76; break; case 94: 
	          k = 178; break; case 95: 
	          k = 9; break; case 96: 
	          k = 173; break; case 97: 
	          k = 6; break; case 98: 
	          k = 55; break; case 99: 
	          k = 226; break; case 100: 
	          k = 166; break; case 101: 
	          k = 22; break; case 102: 
	          k = 163; break; case 103: 
	          k = 249; break; case 104: 
	          k = 54; break; case 105: 
	          k = 58; break; case 106: 
	          k = 177; break; case 107: 
	          k = 127; break; case 108: 
	          k = 73; break; case 109: 
	          k = 133; break; case 110: 
	          k = 15; break; case 111: 
	          k = 158; break; case 112: 
	          k = 214; break; case 113: 
	          k = 24; break; case 114: 
	          k = 59; break; case 115: 
	          k = 141; break; case 116: 
	          k = 83; break; case 117: 
	          k = 233; break; case 118: 
	          k = 138; break; case 119: 
	          k = 121; break; case 120: 
	          k = 199; break; case 121: 
	          k = 239; break; case 122: 
	          k = 45; break; case 123: 
	          k = 175; break; case 124: 
	          k = 29; break; case 125: 
	          k = 243; break; case 126: 
	          k = 87; break; case 127: 
	          k = 183; break; case 128: 
	          k = 217; break; case 129: 
	          k = 60; break; case 130: 
	          k = 50; break; case 131: 
	          k = 211; break; case 132: 
	          k = 56; break; case 133: 
	          k = 148; break; case 134: 
	          k = 162; break; case 135: 
	          k = 196; break; case 136: 
	          k = 218; break; case 137: 
	          k = 203; break; case 138: 
	          k = 190; break; case 139: 
	          k = 198; break; case 140: 
	          k = 95; break; case 141: 
	          k = 252; break; case 142: 
	          k = 26; break; case 143: 
	          k = 11; break; case 144: 
	          k = 12; break; case 145: 
	          k = 152; break; case 146: 
	          k = 155; break; case 147: 
	          k = 167; break; case 148: 
	          k = 244; break; case 149: 
	          k = 46; break; case 150: 
	          k = 238; break; case 151: 
	          k = 84; break; case 152: 
	          k = 207; break; case 153: 
	          k = 209; break; case 154: 
	          k = 254; break; case 155: 
	          k = 93; break; case 156: 
	          k = 38; break; case 157: 
	          k = 191; break; case 158: 
	          k = 70; break; case 159: 
	          k = 75; break; case 160: 
	          k = 41; break; case 161: 
	          k = 227; break; case 162: 
	          k = 97; break; case 163: 
	          k = 153; break; case 164: 
	          k = 208; break; case 165: 
	          k = 62; break; case 166: 
	          k = 44; break; case 167: 
	          k = 151; break; case 168: 
	          k = 71; break; case 169: 
	          k = 132; break; case 170: 
	          k = 225; break; case 171: 
	          k = 66; break; case 172: 
	          k = 129; break; case 173: 
	          k = 96; break; case 174: 
	          k = 112; break; case 175: 
	          k = 202; break; case 176: 
	          k = 19; break; case 177: 
	          k = 25; break; case 178: 
	          k = 170; break; case 179: 
	          k = 79; break; case 180: 
	          k = 32; break; case 181: 
	          k = 240; break; case 182: 
	          k = 105; break; case 183: 
	          k = 65; break; case 184: 
	          k = 10; break; case 185: 
	          k = 143; break; case 186: 
	          k = 250; break; case 187: 
	          k = 67; break; case 188: 
	          k = 3; break; case 189: 
	          k = 180; break; case 190: 
	          k = 61; break; case 191: 
	          k = 99; break; case 192: 
	          k = 137; break; case 193: 
	          k = 122; break; case 194: 
	          k = 27; break; case 195: 
	          k = 210; break; case 196: 
	          k = 251; break; case 197: 
	          k = 119; break; case 198: 
	          k = 110; break; case 199: 
	          k = 245; break; case 200: 
	          k = 157; break; case 201: 
	          k = 144; break; case 202: 
	          k = 35; break; case 203: 
	          k = 31; break; case 204: 
	          k = 108; break; case 205: 
	          k = 81; break; case 206: 
	          k = 253; break; case 207: 
	          k = 189; break; case 208: 
	          k = 232; break; case 209: 
	          k = 150; break; case 210: 
	          k = 229; break; case 211: 
	          k = 201; break; case 212: 
	          k = 107; break; case 213: 
	          k = 224; break; case 214: 
	          k = 125; break; case 215: 
	          k = 120; break; case 216: 
	          k = 255; break; case 217: 
	          k = 136; break; case 218: 
	          k = 126; break; case 219: 
	          k = 246; break; case 220: 
	          k = 74; break; case 221: 
	          k = 220; break; case 222: 
	          k = 0; break; case 223: 
	          k = 2; break; case 224: 
	          k = 248; break; case 225: 
	          k = 135; break; case 226: 
	          k = 102; break; case 227: 
	          k = 78; break; case 228: 
	          k = 236; break; case 229: 
	          k = 47; break; case 230: 
	          k = 195; break; case 231: 
	          k = 14; break; case 232: 
	          k = 94; break; case 233: 
	          k = 106; break; case 234: 
	          k = 204; break; case 235: 
	          k = 114; break; case 236: 
	          k = 36; break; case 237: 
	          k = 176; break; case 238: 
	          k = 68; break; case 239: 
	          k = 118; break; case 240: 
	          k = 139; break; case 241: 
	          k = 64; break; case 242: 
	          k = 168; break; case 243: 
	          k = 156; break; case 244: 
	          k = 104; break; case 245: 
	          k = 48; break; case 246: 
	          k = 4; break; case 247: 
	          k = 186; break; case 248: 
	          k = 179; break; case 249: 
	          k = 115; break; case 250: 
	          k = 146; break; case 251: 
	          k = 164; break; case 252: 
	          k = 149; break; case 253: 
	          k = 101; break; case 254: 
	          k = 5;
	          break;
	        default:
	          k = 147;
	          break;
	        }
	        int base = k;
	        int evenKey = seed & 0xFF;
	        int oddKey = (0xFFFF & seed) >>> 8;
	        evenKey = (evenKey - base & 0xFF);
	        oddKey = ((oddKey - base & 0xFF));
	        for (int pos = 0; pos < chars.length; 
	                pos++) { if (pos % 2 == 0) { chars[pos] = (char)(chars[pos] ^ evenKey & 0xFF);
	                    evenKey = (evenKey >>> 3 | evenKey << 5);
	                    evenKey ^= chars[pos]; } else {
	                chars[pos] = (char)(chars[pos] ^ oddKey & 0xFF);
	                oddKey = (oddKey >>> 3 | oddKey << 5);
	                oddKey ^= chars[pos];
	            }
	            evenKey &= 255;
	            oddKey &= 255; }
	        
	        decodedCache[((id ^ 0xFFFFA967) & 0xFFFF)] = new String(chars).intern();
	    }
	    return decodedCache[((id ^ 0xFFFFA967) & 0xFFFF)];
	}
}
