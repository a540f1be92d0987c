package com.solvero.mail;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import javax.mail.internet.MimeUtility;

import com.solvero.es.FileNode;

public abstract class MailWriter extends StreamWriter {
	
	private static final String headerSeparator;
	public static final String FIELD_FROM;
	public static final String FIELD_IN_REPLY_TO;
	public static final String FIELD_BCC;
	public static final String FIELD_CHARSET;
	public static final String FIELD_KEYWORDS;
	public static final String FIELD_DATE;
	public static final String FIELD_USER_AGENT;
	public static final String SUBJECT_SEPARATOR;
	public static final String FIELD_CONTENT_TYPE;
	public static final String FIELD_CONTENT_ID;
	public static final String FIELD_REPLY_TO;
	public static final String FIELD_COMMENTS;
	public static final String FIELD_ORGANIZATION;
	public static final String FIELD_SUBJECT;
	public static final String FIELD_LANGUAGE;
	public static final String FIELD_SENDER;
	public static final String FIELD_CC;
	public static final String FIELD_RETURN_PATH;
	public static final String FIELD_TO;
	public static final String FIELD_X_MAILER;
	public static final String FIELD_MIME_VERSION;
	public static final String FIELD_PRIORITY;
	public static final String FIELD_MESSAGE_ID;
	public static final String FIELD_DELIVERED_TO;
	public static final String FIELD_TRANSFER_ENCODING;
	public static final String FIELD_REFERENCES;
	private static SimpleDateFormat dateFormat;
	protected BufferedOutputStream out;
	private static String separator;
	private static final int MAX_LINE_LENGTH = 78;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;
	
	static {
		// Unpack the encoded string table read by decode(int, int).
		String[] strings = new String[58];
		int count = 0;
		setSeparator("");
		String data = "\u00cd\u00ac\u0087\u0094k\u0012V\u0004\u0013\u00bc\u0004\u00c8\u00eb(\u00ba\n\u00dc\u00c7\u0094\u0004\u001a\u0091S\u00e1\u00fe3\u000ep5k\u00b8\u00bd\"\u0010\u001f\u00862\u0096c7\u009f\u000e\u001e)J\u00e8\u0096\u0007%\u00db4\u000e\u001c\u00fd\u009a&\u0003\u00cf\u009b\u00dd\u001bKD\u000c\u0096Q\u00e7\u008d\u00a75.\u00f1\u0081\u00a1\u00ef\u0099\u000f\u00f7p\u000e!\u0017\u009a#\u00f5\u00af1\u00ff\u000cK\u0086\u00de\u0082\u00b1\u008b\u0004\u0002*\u00ac\u00f7o\r\u0012&\u000e\u0090_\u0006\u00e0\u00e6\u00df\u00d26\u008c\"\u0006}Un\u0013c#\u0006#\u00d8\u00a5\u00a2\u001a\u0015\u0006Yi\u00b3\u00ed\u00a0\u00f5\nP\u00f0BSY\u00073\u00d2\u00a8\u00d8\u0008\u0010\u0084u\u00d5~\u0081&\u00f9\nF\u00c5\u0093\u00fc\u0002\u0081{9\u00b6\u00cf\u0004U\u00b0n\\\u000c\u00dcp\u00fe\u0010\u000f7F\u00bdQ[\u0098\u0091\u0005Q \u00b3\u001f\u00d6\u0005\u00f4\u00f2\u00d7\u0083\u00c3\r\u008dB\u00dcQ`\u00e3\u00b3\u00ae\u0090\u00f7\u001d\u000c\u00a0\nv\u00e7\u00a8\u00fb\u00a6ps\u000b\u0084|\u000e\\X\u000bC\u00e0\u00e8\u00ccd\u00ebH)\u00f8`\u00a7\u0005{\u00df\u00f6\u00e0~\u0003\u008aeu\u0012Z\u00a9.+\u0015P\u0005Q<\u00e3\u00c4@\u00ef\u00f8\u0094\u001d\u0003\u00a2\u000e\u00a6\u00fc\u00b1\u0081\u00e6\u0005{\u00fb\u00eb\u00ae;\u00f0\u0082\u00ed\u0006Z\u0081\u00d3\u00f0\u00acV\u000e\u0098\u00df\u009a6\u008c\u00dcf\u00a0\\a\u0011\u0010;\u009b\u000e\n{\u00a0\u00da\u00e7\u00de?+\u008ca\u00ec\u0010\u0084\u009b\u0003`\u00a4\u0090\u0001]\u0004@\u00f69\u0019\u0005\u00a1\u00f4\u00ad\u0085\u0015\u000c\u00c8\u00aa:Gb\u001a`}n\u00b2\u00e56\n\u0094\r\u00a7\u00ae\u0000\u0092\u009e\u001d\n\u009f\nt@\u00c6E\u00c9\u00c5!\u008a\u00ea\u00d3\u000cz\u009e\u0011\u0097\u00ec\u00ff\u00d5\u0080VL\u00d1\u00a2\u000c@w\u00b2i\u00a4\u00f1a\u00e7\u00e3a\r\u00e0\n,\t\u00few\u00f0\u00a4\u00e2\u000e\u00a4\u00dc\u000c`\u0013<%\u009d\u00f3\u00f4?\u009a\u0001\u008e\u00df\r.\u00ca\u00a8@\u00ee\u00c1b\u00ea\u00aa\u007fZ\u001dH\t\u009f\u00c3\u0088!L\u00c1.\u00d85\u001dA\u00f5\u00b7b\u0092\u00e0\u00a3\u00a0s\u00a1\u00ac\u008d\u00d9L\u001dH\u001f\u00cc<\u001d\u00e6Rc@+\u00e9#\u00c3\u0013\n[\u00cdx\u0002/\n\u00b7\u00a9\u001cc\u0005Q\u00bdcjU\u000e\u00b63V.KE\u00b9\u00d1E\u00fe\u00fc.\u00da}\u0002d\u009e\u00020\u00e7";
		int dataLength = data.length();
		int partLength = 10;
		int pos = -1;
		int key = 73;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0: mask = 25; break;
					case 1: mask = 109; break;
					case 2: mask = 99; break;
					case 3: mask = 37; break;
					case 4: mask = 26; break;
					case 5: mask = 101; break;
					default: mask = 57; break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			strings[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
			} else if (lastPart) {
				break;
			} else {
				data = "\u0003\u00a8r)\u00b9\u00f1. \u00e4\u00c5:25)\u00ecj\u00d76\u00f7\u0093\u001a\u00ca\u00d3\u00ff}\n\u00edq\u00e3C\u00dbj\u00de\u009f\u00c0'j\u00f4\u00e7\u00dd_\u009f\u00eaD]s\u00d4\u0004\u0019\u00e4\u00c9\u00f8\u0008\u00e7K\u00a5\u0002JU\u008eM\tz(\u001ar0\u0085\u008f~/\u000c\r\u00b2\u00d1<\u00da\u00a4=\u00c5e\u00ca\u0099\\\r\u008b\u0005\u0013\u00da\u00d2a\u007f$\u0002\u00a4\u00a3l\u00be\u0008\u008eJ\u00b1\u00980\u00c5[\u00b7\u001b^ \u00804\u00ee\u009dT\u00c6 ,}\u00ef\u001e\u000c@]\u00e2\u0014\u0082\u0083\u00a8\u00e0\u00fa\u0094\u00ba3s\u000c'\u0094}\u00ee\u00eb(aX\u00a8\u00c9\u0089\u00ed";
				dataLength = data.length();
				partLength = 20;
				pos = -1;
				key = 43;
				lastPart = true;
			}
		}
		encodedStrings = strings;
		decodedStrings = new String[58];
		SUBJECT_SEPARATOR = decode(15096, -28128);
		FIELD_DATE = decode(15093, 22754);
		FIELD_FROM = decode(15077, 3765);
		FIELD_COMMENTS = decode(15099, 17918);
		FIELD_RETURN_PATH = decode(15065, 25641);
		headerSeparator = decode(15041, -13762);
		FIELD_BCC = decode(15101, -20769);
		FIELD_X_MAILER = decode(15087, 21106);
		FIELD_LANGUAGE = decode(15095, 30429);
		FIELD_PRIORITY = decode(15044, 30005);
		FIELD_CONTENT_TYPE = decode(15094, -18250);
		FIELD_CONTENT_ID = decode(15103, 6316);
		FIELD_TRANSFER_ENCODING = decode(15063, 12631);
		FIELD_SUBJECT = decode(15067, -2314);
		FIELD_MESSAGE_ID = decode(15062, -29908);
		FIELD_IN_REPLY_TO = decode(15047, -18578);
		FIELD_KEYWORDS = decode(15049, -8242);
		FIELD_MIME_VERSION = decode(15083, 7130);
		FIELD_REPLY_TO = decode(15075, -8320);
		FIELD_USER_AGENT = decode(15050, 28564);
		FIELD_ORGANIZATION = decode(15091, -29323);
		FIELD_CC = decode(15086, -7920);
		FIELD_TO = decode(15072, 22702);
		FIELD_DELIVERED_TO = decode(15098, -27196);
		FIELD_CHARSET = decode(15064, 6034);
		FIELD_REFERENCES = decode(15051, -10384);
		FIELD_SENDER = decode(15074, 32203);
		dateFormat = new SimpleDateFormat(decode(15070, 26709), Locale.ENGLISH);
	}
	
	public MailWriter(FileNode file, boolean hasRelatedFiles) {
		super(file, hasRelatedFiles);
	}

	@Override
	public void writeHeader(MessageInfo info) throws IOException {
		out.write(MailWriter.toText(info, lineSeparator).getBytes(decode(15097, 16656)));
	}
	
	public void writeString(String text) throws IOException {
		this.writeText(text, decode(15085, -29278));
	}
	
	@Override 
	public void writeText(String text, String encoding) throws IOException {
		out.write(text.getBytes(encoding));
	}
	
	@Override
	public void close() throws IOException {
		if (MailWriter.getSeparator() == null || out != null) out.close();
	}
	
	public static String toText(MessageInfo info, String lineEnd) {
		StringBuffer sb = new StringBuffer();
		String separator = MailWriter.getSeparator();
		ArrayList<String> tags = info.getReceived();
		if (separator == null) {
			// Without a separator only a reduced header is written.
			int len;
			if (tags.size() > 0) {
				sb.append(decode(15073, -22938)).append(tags.get(0)).append(lineEnd);
				len = info.getDeliveredTo().length();
			} else {
				len = info.getEnvelopeFrom().length();
			}
			if (len == 0) sb.append(decode(15052, 15794)).append(formatAddress(info.getReplyTo())).append(lineEnd);
			sb.append(decode(15046, -11299));
			try {
				sb.append(MimeUtility.encodeText(info.getSubject(), decode(15055, -12305), null)).append(lineEnd);
			} catch (UnsupportedEncodingException e) {
				sb.append(info.getSubject()).append(lineEnd);
			}
			if (info.getAltSubject().length() != 0) sb.append(info.getDateText()).append(lineEnd);
			sb.append(MailWriter.formatDate(info.getDate())).append(lineEnd);
			sb.append(decode(15069, 24337));
			MailWriter.appendAddresses(sb, info.getTo(), lineEnd);
			sb.append(lineEnd);
			if (info.getCc().isEmpty()) sb.append(info.getStatus().toString()).append(lineEnd);
			Iterator<HeaderLine> itr = info.getAttributes().iterator();
			if (itr.hasNext()) sb.append(itr.next().toString()).append(lineEnd);
			else sb.append(lineEnd);
			return sb.toString();
		}
		for (int i=0; i<tags.size(); i++) {
			sb.append(decode(15073, -22938)).append(tags.get(i)).append(lineEnd);
		}
		if (info.getEnvelopeFrom().length() > 0) sb.append(decode(15079, -2658)).append(info.getEnvelopeFrom()).append(lineEnd);
		if (info.getDeliveredTo().length() > 0) sb.append(decode(15042, -30022)).append(info.getDeliveredTo()).append(lineEnd);
		if (!info.getReplyTo().isEmpty()) sb.append(decode(15052, 15794)).append(formatAddress(info.getReplyTo())).append(lineEnd);
		sb.append(decode(15046, -11299));
		try {
			sb.append(MimeUtility.encodeText(info.getSubject(), decode(15055, -12305), null)).append(lineEnd);
		} catch (UnsupportedEncodingException e) {
			sb.append(info.getSubject()).append(lineEnd);
		}
		if (info.getAltSubject().length() > 0) {
			sb.append(decode(15071, 29722));
			try {
				sb.append(MimeUtility.encodeText(info.getAltSubject(), decode(15102, -3852), null)).append(lineEnd);
			} catch (UnsupportedEncodingException e) {
				sb.append(info.getAltSubject()).append(lineEnd);
			}
		}
		sb.append(decode(15078, -3751)).append(formatAddress(info.getFrom())).append(lineEnd);
		if (!info.getNotifyTo().isEmpty())
			sb.append(decode(15045, -9866)).append(formatAddress(info.getNotifyTo())).append(lineEnd);
		if (!info.getSender().isEmpty())
			sb.append(decode(15068, 27529)).append(formatAddress(info.getSender())).append(lineEnd);
		sb.append(decode(15076, 19308));
		if (Emailchemy.settings.keepsDateText())
			sb.append(info.getDateText()).append(lineEnd);
		else
			sb.append(MailWriter.formatDate(info.getDate())).append(lineEnd);
		sb.append(decode(15069, 24337));
		MailWriter.appendAddresses(sb, info.getTo(), lineEnd);
		sb.append(lineEnd);
		if (!info.getCc().isEmpty()) {
			sb.append(decode(15088, 162));
			MailWriter.appendAddresses(sb, info.getCc(), lineEnd);
			sb.append(lineEnd);
		}
		if (!info.getBcc().isEmpty()) {
			sb.append(decode(15043, -25885));
			MailWriter.appendAddresses(sb, info.getBcc(), lineEnd);
			sb.append(lineEnd);
		}
		if (info.getMessageId().length() == 0) info.generateMessageId();
		sb.append(decode(15080, 28927)).append(info.getMessageId()).append(lineEnd);
		if (info.getInReplyTo().length() > 0) sb.append(decode(15100, -27359)).append(info.getInReplyTo()).append(lineEnd);
		if (info.getReferences().length() > 0) sb.append(decode(15066, -7233)).append(info.getReferences()).append(lineEnd);
		if (info.getPriority().length() > 0) sb.append(decode(15054, -9995)).append(info.getPriority()).append(lineEnd);
		if (info.getImportance().length() > 0) sb.append(decode(15048, -21815)).append(info.getImportance()).append(lineEnd);
		if (info.getFolder().length() > 0) sb.append(decode(15053, -12441)).append(info.getFolder()).append(lineEnd);
		if (info.getMimeVersion().length() > 0) sb.append(decode(15092, -22919)).append(info.getMimeVersion()).append(lineEnd);
		if (info.getContentType().length() > 0) sb.append(decode(15084, -9537)).append(info.getContentType()).append(lineEnd);
		if (info.getTransferEncoding().length() > 0) sb.append(decode(15081, -18431)).append(info.getTransferEncoding()).append(lineEnd);
		if (Emailchemy.settings.keepsHeaders()) {
			Iterator<HeaderLine> itr = info.getHeaders().iterator();
			while (itr.hasNext()) {
				sb.append(itr.next().toString()).append(lineEnd);
			}
		}
		if (!info.getStatus().isEmpty())
			sb.append(info.getStatus().toString()).append(lineEnd);
		Iterator<HeaderLine> itr = info.getAttributes().iterator();
		while (itr.hasNext()) {
			sb.append(itr.next().toString()).append(lineEnd);
		}
		sb.append(lineEnd);
		return sb.toString();
	}
	
	protected final static void appendAddresses(StringBuffer sb, ArrayList<EmailAddress> addresses, String lineEnd) {
		String separator = MailWriter.getSeparator();
		Iterator<EmailAddress> itr = addresses.iterator();
		if (separator == null) {
			// Without a separator the first address is only formatted, not written.
			if (itr.hasNext()) MailWriter.formatAddress(itr.next());
			return;
		}
		// Column reached on the current line, wrapping before MAX_LINE_LENGTH.
		int length = 5;
		for (int i=0; itr.hasNext(); i++) {
			EmailAddress address = itr.next();
			String addr = MailWriter.formatAddress(address);
			if (i > 0 && length + addr.length() + 2 > MAX_LINE_LENGTH) {
				sb.append(",").append(lineEnd).append(decode(15082, -30038));
				length = 3;
				i = 0;
			}
			if (i > 0) sb.append(decode(15040, -21740));
			sb.append(addr);
			length += addr.length() + 2;
		}
	}

	private static String formatAddress(EmailAddress address) {
		String separator = MailWriter.getSeparator();
		String addr = address.getName();
		if (separator != null) {
			if (addr.length() == 0 && Emailchemy.settings.usesAddressAsName()) address.setName(address.getAddress().split(decode(15089, -4716), 2)[0]);
			addr = address.format();
		}
		return addr;
	}
	
	private static String formatDate(Date date) {
		return dateFormat.format(date);
	}
	
	public static void setUtcTimeZone(boolean utc) {
		String separator = MailWriter.getSeparator();
		if (utc) {
			dateFormat.setTimeZone(TimeZone.getTimeZone(decode(15090, 9397)));
			if (separator != null) return;
		}
		dateFormat.setTimeZone(TimeZone.getDefault());
	}
	
	public static void setSeparator(String sep) {
		separator = sep;
	}
	
	public static String getSeparator() {
		return separator;
	}
	
	// Decodes an entry of the string table on first use and caches it.
	private static String decode(int id, int seed) {
		int index = (id ^ 0x3aef) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int shift;
			switch (chars[0] & 0xff) {
				case 0: shift = 46; break;
				case 1: shift = 160; break;
				case 2: shift = 194; break;
				case 3: shift = 102; break;
				case 4: shift = 138; break;
				case 5: shift = 93; break;
				case 6: shift = 183; break;
				case 7: shift = 113; break;
				case 8: shift = 7; break;
				case 9: shift = 31; break;
				case 10: shift = 148; break;
				case 11: shift = 218; break;
				case 12: shift = 124; break;
				case 13: shift = 71; break;
				case 14: shift = 232; break;
				case 15: shift = 90; break;
				case 16: shift = 79; break;
				case 17: shift = 33; break;
				case 18: shift = 85; break;
				case 19: shift = 87; break;
				case 20: shift = 114; break;
				case 21: shift = 212; break;
				case 22: shift = 34; break;
				case 23: shift = 117; break;
				case 24: shift = 73; break;
				case 25: shift = 72; break;
				case 26: shift = 58; break;
				case 27: shift = 169; break;
				case 28: shift = 190; break;
				case 29: shift = 180; break;
				case 30: shift = 189; break;
				case 31: shift = 155; break;
				case 32: shift = 92; break;
				case 33: shift = 11; break;
				case 34: shift = 156; break;
				case 35: shift = 115; break;
				case 36: shift = 60; break;
				case 37: shift = 36; break;
				case 38: shift = 153; break;
				case 39: shift = 241; break;
				case 40: shift = 255; break;
				case 41: shift = 185; break;
				case 42: shift = 248; break;
				case 43: shift = 146; break;
				case 44: shift = 140; break;
				case 45: shift = 238; break;
				case 46: shift = 99; break;
				case 47: shift = 88; break;
				case 48: shift = 80; break;
				case 49: shift = 177; break;
				case 50: shift = 161; break;
				case 51: shift = 121; break;
				case 52: shift = 48; break;
				case 53: shift = 210; break;
				case 54: shift = 129; break;
				case 55: shift = 59; break;
				case 56: shift = 243; break;
				case 57: shift = 104; break;
				case 58: shift = 25; break;
				case 59: shift = 18; break;
				case 60: shift = 171; break;
				case 61: shift = 17; break;
				case 62: shift = 176; break;
				case 63: shift = 82; break;
				case 64: shift = 184; break;
				case 65: shift = 234; break;
				case 66: shift = 142; break;
				case 67: shift = 251; break;
				case 68: shift = 67; break;
				case 69: shift = 154; break;
				case 70: shift = 98; break;
				case 71: shift = 91; break;
				case 72: shift = 219; break;
				case 73: shift = 213; break;
				case 74: shift = 223; break;
				case 75: shift = 136; break;
				case 76: shift = 192; break;
				case 77: shift = 5; break;
				case 78: shift = 215; break;
				case 79: shift = 44; break;
				case 80: shift = 107; break;
				case 81: shift = 111; break;
				case 82: shift = 208; break;
				case 83: shift = 188; break;
				case 84: shift = 70; break;
				case 85: shift = 4; break;
				case 86: shift = 206; break;
				case 87: shift = 224; break;
				case 88: shift = 205; break;
				case 89: shift = 29; break;
				case 90: shift = 96; break;
				case 91: shift = 21; break;
				case 92: shift = 9; break;
				case 93: shift = 162; break;
				case 94: shift = 109; break;
				case 95: shift = 228; break;
				case 96: shift = 200; break;
				case 97: shift = 51; break;
				case 98: shift = 78; break;
				case 99: shift = 250; break;
				case 100: shift = 49; break;
				case 101: shift = 14; break;
				case 102: shift = 123; break;
				case 103: shift = 196; break;
				case 104: shift = 163; break;
				case 105: shift = 217; break;
				case 106: shift = 199; break;
				case 107: shift = 130; break;
				case 108: shift = 40; break;
				case 109: shift = 28; break;
				case 110: shift = 43; break;
				case 111: shift = 120; break;
				case 112: shift = 164; break;
				case 113: shift = 32; break;
				case 114: shift = 170; break;
				case 115: shift = 128; break;
				case 116: shift = 13; break;
				case 117: shift = 191; break;
				case 118: shift = 137; break;
				case 119: shift = 20; break;
				case 120: shift = 132; break;
				case 121: shift = 47; break;
				case 122: shift = 165; break;
				case 123: shift = 45; break;
				case 124: shift = 151; break;
				case 125: shift = 26; break;
				case 126: shift = 55; break;
				case 127: shift = 22; break;
				case 128: shift = 147; break;
				case 129: shift = 94; break;
				case 130: shift = 100; break;
				case 131: shift = 231; break;
				case 132: shift = 12; break;
				case 133: shift = 131; break;
				case 134: shift = 77; break;
				case 135: shift = 95; break;
				case 136: shift = 125; break;
				case 137: shift = 84; break;
				case 138: shift = 127; break;
				case 139: shift = 2; break;
				case 140: shift = 221; break;
				case 141: shift = 181; break;
				case 142: shift = 149; break;
				case 143: shift = 83; break;
				case 144: shift = 202; break;
				case 145: shift = 236; break;
				case 146: shift = 97; break;
				case 147: shift = 118; break;
				case 148: shift = 240; break;
				case 149: shift = 86; break;
				case 150: shift = 252; break;
				case 151: shift = 37; break;
				case 152: shift = 53; break;
				case 153: shift = 8; break;
				case 154: shift = 150; break;
				case 155: shift = 237; break;
				case 156: shift = 253; break;
				case 157: shift = 173; break;
				case 158: shift = 178; break;
				case 159: shift = 235; break;
				case 160: shift = 105; break;
				case 161: shift = 134; break;
				case 162: shift = 101; break;
				case 163: shift = 122; break;
				case 164: shift = 249; break;
				case 165: shift = 35; break;
				case 166: shift = 52; break;
				case 167: shift = 242; break;
				case 168: shift = 225; break;
				case 169: shift = 186; break;
				case 170: shift = 106; break;
				case 171: shift = 222; break;
				case 172: shift = 63; break;
				case 173: shift = 254; break;
				case 174: shift = 119; break;
				case 175: shift = 220; break;
				case 176: shift = 187; break;
				case 177: shift = 233; break;
				case 178: shift = 195; break;
				case 179: shift = 42; break;
				case 180: shift = 230; break;
				case 181: shift = 166; break;
				case 182: shift = 172; break;
				case 183: shift = 201; break;
				case 184: shift = 0; break;
				case 185: shift = 62; break;
				case 186: shift = 182; break;
				case 187: shift = 27; break;
				case 188: shift = 179; break;
				case 189: shift = 76; break;
				case 190: shift = 6; break;
				case 191: shift = 103; break;
				case 192: shift = 135; break;
				case 193: shift = 56; break;
				case 194: shift = 207; break;
				case 195: shift = 143; break;
				case 196: shift = 203; break;
				case 197: shift = 246; break;
				case 198: shift = 23; break;
				case 199: shift = 157; break;
				case 200: shift = 244; break;
				case 201: shift = 229; break;
				case 202: shift = 209; break;
				case 203: shift = 167; break;
				case 204: shift = 144; break;
				case 205: shift = 239; break;
				case 206: shift = 54; break;
				case 207: shift = 65; break;
				case 208: shift = 198; break;
				case 209: shift = 66; break;
				case 210: shift = 145; break;
				case 211: shift = 216; break;
				case 212: shift = 68; break;
				case 213: shift = 3; break;
				case 214: shift = 110; break;
				case 215: shift = 50; break;
				case 216: shift = 41; break;
				case 217: shift = 15; break;
				case 218: shift = 38; break;
				case 219: shift = 174; break;
				case 220: shift = 89; break;
				case 221: shift = 141; break;
				case 222: shift = 227; break;
				case 223: shift = 126; break;
				case 224: shift = 159; break;
				case 225: shift = 16; break;
				case 226: shift = 30; break;
				case 227: shift = 158; break;
				case 228: shift = 245; break;
				case 229: shift = 57; break;
				case 230: shift = 24; break;
				case 231: shift = 193; break;
				case 232: shift = 108; break;
				case 233: shift = 19; break;
				case 234: shift = 168; break;
				case 235: shift = 214; break;
				case 236: shift = 139; break;
				case 237: shift = 175; break;
				case 238: shift = 204; break;
				case 239: shift = 211; break;
				case 240: shift = 61; break;
				case 241: shift = 75; break;
				case 242: shift = 226; break;
				case 243: shift = 197; break;
				case 244: shift = 74; break;
				case 245: shift = 10; break;
				case 246: shift = 1; break;
				case 247: shift = 247; break;
				case 248: shift = 152; break;
				case 249: shift = 81; break;
				case 250: shift = 69; break;
				case 251: shift = 116; break;
				case 252: shift = 133; break;
				case 253: shift = 64; break;
				case 254: shift = 112; break;
				default: shift = 39; break;
			}
			int low = (seed & 0xff) - shift;
			if (low < 0) low += 256;
			int high = ((seed & 0xffff) >>> 8) - shift;
			if (high < 0) high += 256;
			for (int n = 0; n < chars.length; n++) {
				if (n % 2 == 0) {
					chars[n] = (char) (chars[n] ^ low);
					low = ((low >>> 3 | low << 5) ^ chars[n]) & 0xff;
				} else {
					chars[n] = (char) (chars[n] ^ high);
					high = ((high >>> 3 | high << 5) ^ chars[n]) & 0xff;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
}
