package com.solvero.mail;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public class RecordReader extends BaseReader {
	private BufferedRandomAccessFile reader;

	private Section recordHeader;
	private Section indexHeader;
	private Section directory;
	private Section body;
	private Section sectionTable;

	private long limitOffset;
	private int chunkSize;
	private int totalRead;

	private boolean started = false;
	private boolean finished;
	private boolean inText;
	private final static int maxStringLength = 162;

	@Override
	public void open() throws SyncException {
		try {
			reader = new BufferedRandomAccessFile(source, "");

		} catch (Exception e) {
			throw new SyncException(e.toString());
		}
	}

	// The signature is only checked on the first call; later calls report false.
	@Override
	public boolean advanceToHeader() {

		boolean flag = false;

		int signature = 0;
		try {
			if (!started) {

				signature = reader.readInt();

				if (signature == 0x01056970) {

					if (reader.readShort() == 0x6D73) {
						flag = true;
					}
				}
			}
		} catch (IOException e1) {
		}

		if (!started) {
			started = true;
			return flag;
		}

		return flag;

	}

	private void readHeaders() throws IOException {

		reader.seek(100);

		sectionTable.offset = reader.readInt();
		sectionTable.length = reader.readInt();

		reader.seek(sectionTable.offset);

		while (reader.getPosition() < sectionTable.offset + sectionTable.length) {
			String s = reader.readString(8, decodeString(-12104, -17481));

			if (decodeString(-12119, 4007).equals(s)) {
				recordHeader.offset = reader.readInt();
				recordHeader.length = reader.readInt();
				reader.skipBytes(4);
			}

			else if (decodeString(-12099, -5365).equals(s)) {
				body.offset = reader.readInt();
				body.length = reader.readInt();
				reader.skipBytes(4);
			}

			else if (decodeString(-12106, -27477).equals(s)) {
				indexHeader.offset = reader.readInt();
				indexHeader.length = reader.readInt();
				reader.skipBytes(4);
			}

			else {
				reader.skipBytes(12);
			}
		}

		reader.seek(140);
		directory.offset = reader.readInt();
		directory.length = reader.readUnsignedShort();

		if (directory.offset > recordHeader.offset) {
			finished = true;
		}

	}

	public EmailAddress readSender() throws IOException {

		EmailAddress address = new EmailAddress();
		String s = null;

		if (directory.offset != 0 && !finished) {
			reader.seek(directory.offset);
			byte[] b = new byte[reader.readUnsignedShort()];
			reader.readFully(b);
			address = parseAddress(b);

			if (address.isEmpty()) {
				finished = true;
			}
		} else if (indexHeader.offset != 0) {
			reader.seek(indexHeader.offset);

			int len = reader.readInt();
			if (len < 0 || len > maxStringLength) {
				throw new IOException("Invalid address length: " + len);
			}
			s = reader.readString(len, decodeString(-12118, -11488));
			address.setAddress(s);

		}

		return address;
	}

	private void readDateAndSubject(MessageInfo info) throws IOException {
		reader.seek(recordHeader.offset);

		byte[] b = new byte[reader.readUnsignedShort()];

		reader.readFully(b);

		info.setDate(readDate(b));

		int len = reader.readUnsignedShort();

		info.setSubject(reader.readString(len, decodeString(-12104, -17481)));

	}

	private void readRecipients(MessageInfo info) throws IOException {
		int off = 0;

		if (indexHeader.offset != 0 || finished) {

			reader.seek(findDataOffset(info));

			off = sectionTable.offset + sectionTable.length;
		} else if (directory.offset != 0) {
			reader.seek(directory.offset + directory.length);
			off = recordHeader.offset;
		}

		while (true) {
			long pos = reader.getPosition();

			if (pos < off) {
				int len = reader.readUnsignedShort();

				if (len > 0) {
					byte[] b = new byte[makeEven(len)];
					reader.readFully(b);

					info.addTo(parseAddress(b));
				}
			} else {
				break;
			}
		}

	}

	@Override
	public MessageInfo parseMessage() {
		MessageInfo info = new MessageInfo();

		info.setContentType(decodeString(-12101, -30018));
		info.setMimeVersion(decodeString(-12103, -23836));

		try {
			readHeaders();
			info.setFrom(readSender());

			readRecipients(info);
			readDateAndSubject(info);

			reader.seek(body.offset);
			reader.skipBytes(10);
		} catch (Exception ex) {
			System.out.println(source + decodeString(-12097, -6811) + ex);
		}

		return info;
	}

	private long findDataOffset(MessageInfo info) throws IOException {
		reader.seek(sectionTable.offset);
		String s;
		long pos = reader.getPosition();

		s = reader.readString(4, decodeString(-12104, -17481));

		// skip the tagged blocks that precede the data block
		while (true) {
			if (decodeString(-12120, 28256).equals(s) || decodeString(-12102, 27472).equals(s)) {
				reader.skipBytes(16);
			} else {
				break;
			}

			pos = reader.getPosition();

			s = reader.readString(4, decodeString(-12104, -17481));
		}

		reader.seek(pos);
		reader.skipBytes(makeEven(reader.readInt()));

		int len = reader.readUnsignedShort();

		if (len != 0) {
			if (finished) {
				byte[] b = new byte[makeEven(len)];
				reader.readFully(b);
				info.setFrom(parseAddress(b));
			} else {
				reader.skipBytes(makeEven(len));
			}

			len = reader.readUnsignedShort();
		}

		while (len == 0) {
			reader.skipBytes(8);
			len = reader.readUnsignedShort();
		}

		return reader.getPosition() - 2;
	}

	@Override
	public String readBody() {

		String text = new String();

		try {
			String type = "";

			if (inText) {
				chunkSize = reader.readInt();
				reader.skipBytes(22);
				// the text of a cut file ends at the end of the file
				chunkSize = (int) Math.max(0, Math.min(chunkSize, reader.size() - reader.getPosition()));
				text = reader.readString(chunkSize, decodeString(-12104, -17481));
				text = text.replace("\r", lineSeparator);
				totalRead += chunkSize;

				inText = (reader.getPosition() < limitOffset);

			} else {
				reader.skipBytes(4);
				type = reader.readString(4, decodeString(-12104, -17481));

				inText = decodeString(-12112, -24579).equals(type);

				int blockSize = reader.readInt();

				reader.skipBytes(16);

				limitOffset = reader.getPosition() + blockSize;

				if (!inText) {
					reader.skipBytes(blockSize);
				}
			}

		} catch (IOException e) {
			System.out.println(e);
		}

		return text;

	}

	@Override
	public boolean hasLine() {

		boolean success = false;

		try {
			success = reader.getPosition() < (body.offset + body.length) && reader.getPosition() < reader.size();

		} catch (IOException e) {
		}

		return success;
	}

	@Override
	protected void close() {
		try {
			reader.flushAndClose();
		} catch (IOException e) {
			System.out.println(e);
		}
	}

	private EmailAddress parseAddress(byte[] b) {
		EmailAddress address = new EmailAddress();

		DataInputStream is = null;

		try {
			is = new DataInputStream(new ByteArrayInputStream(b));

			is.skipBytes(4);

			int headerLen = is.readUnsignedShort();
			is.mark(b.length);

			int nameLen = is.readUnsignedShort();
			is.skipBytes(nameLen);

			is.skipBytes(10);

			b = new byte[is.readUnsignedShort()];
			is.read(b);

			address.setAddress(new String(b));

			is.reset();
			is.skipBytes(headerLen);

			nameLen = is.readUnsignedByte();
			is.skipBytes(nameLen);

			nameLen = is.readUnsignedByte();
			is.skipBytes(nameLen);

			nameLen = is.readUnsignedByte();
			is.skipBytes(nameLen);

			nameLen = is.readUnsignedByte();

			b = new byte[nameLen];
			is.read(b);

			address.setName(new String(b));

			is.close();
		} catch (IOException e) {
			try {
				is.close();
			} catch (Exception ef) {
			}
		}

		return address;
	}

	private Date readDate(byte[] b) {
		byte[] time = new byte[4];

		time[0] = b[10];
		time[1] = b[11];
		time[2] = b[12];
		time[3] = b[13];

		long d = bytesToLong(time);

		return toDate(d);
	}

	private long bytesToLong(byte[] b) {

		long d = 0;
		d += unsignedByte(b[3]);
		d += unsignedByte(b[2]) * (256);
		d += unsignedByte(b[1]) * (256 * 256);
		d += unsignedByte(b[0]) * (256 * 256 * 256);

		return d;
	}

	private long unsignedByte(byte b) {

		long d = b;

		if (d < 0) {
			d += 256;
		}
		return d;
	}

	@SuppressWarnings("unused")
	private void skipIntBlock() throws IOException {
		int size = reader.readInt();
		reader.skipBytes(makeEven(size));
	}

	@SuppressWarnings("unused")
	private void skipShortBlock() throws IOException {
		int size = reader.readUnsignedShort();
		reader.skipBytes(makeEven(size));
	}

	protected int makeEven(int size) {
		double d = Math.IEEEremainder(size, 2);

		return (d != 0 ? ++size : size);
	}

	private Date toDate(long seconds) {

		Date date = DateParser.toDate(seconds);

		return new Date(date.getTime()
				- TimeZone.getDefault().getOffset(date.getTime()));
	}

	public RecordReader(FileNode fn) {
		super(fn);

		this.body = new Section(this);
		this.sectionTable = new Section(this);
		this.recordHeader = new Section(this);
		this.indexHeader = new Section(this);
		this.directory = new Section(this);

		this.finished = false;
		this.inText = false;
		this.limitOffset = 0;
	}

	private static final int bufferSize = 0x00002000;

	private static final String[] stringTable;
	private static final String[] stringCache;
	static {
		String[] table = new String[19];
		int count = 0;
		String data = "yl\u00e9K\u001b\u00f4r\u00ab\u0003T\u00bc\u00ec\u0004+q7\u00a0\u0019\u009e\u0086\u0010\u00b4\u001c\u00f4\u00d7\u001a\u00d7!\\\u00e1\\\u0082~\u00e2\u00b0\u00dc9\u0087z\u00a5S\u0006\u0005\u0001\u0000";
		int dataLength = data.length();
		char partLength = 0x0008;
		int pos = -1;
		int key = 126;
		boolean secondPart = false;

		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;

			// every character is masked with the part key and a seven-step pattern
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 89;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 104;
					break;
				}

				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			table[count++] = new String(chars).intern();
			pos += partLength;

			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}

			if (secondPart) {
				break;
			}

			secondPart = true;
			data = "\u008d\u0089\u00d5\u00f2N\u0084\u00d6W\u0001*\u0011i\u009f\u008a\u00e8\u0097\u009at\u00c9\u0010\u009av\r\u00c4\u00ad\r\u00c4\u008b\u0004I\u00cfI>\u0001\u0005\u0001\u00b3\u0001\u00b6\u00019\u0001\u00ea\u0008\u0083\u0093?-#o\u0018K\u0001\u008a\u0004\u00c5\u0088\u0095\u00e9\u0008)\u00f5_h\u0099cQ\u00b1\u0008\u00b5\u001f\u00d3\u0086\u00ff\u00eeMK";
			dataLength = data.length();
			partLength = 0x0008;
			pos = -1;
			key = 16;
		}

		stringTable = table;
		stringCache = new String[19];
		cachedText11 = decodeString(-12109, -10329);
		cachedText4 = decodeString(-12100, 7731);
		cachedText6 = decodeString(-12098, -23539);
		cachedText10 = decodeString(-12110, -27355);
		cachedText13 = decodeString(-12107, -2920);
		cachedText15 = decodeString(-12105, -25127);
		cachedText12 = decodeString(-12108, -23180);
		cachedText9 = decodeString(-12111, -2704);
	}

	private static final String cachedText10;
	private static final String cachedText15;
	private static final String cachedText12;
	private static final String cachedText4;
	private static final String cachedText11;
	private static final String cachedText6;
	private static final String cachedText13;
	private static final String cachedText9;

	private static String decodeString(int cacheIndex, int key) {
		cacheIndex = (cacheIndex ^ 0xFFFFD0B8);
		cacheIndex &= 0xFFFF;

		if (stringCache[cacheIndex] == null) {
			int seed = 0;
			char[] chars = stringTable[cacheIndex].toCharArray();

			switch (chars[0] & 0xFF) {
			case 0:
				seed = 14;
				break;

			case 1:
				seed = 75;
				break;

			case 2:
				seed = 10;
				break;

			case 3:
				seed = 98;
				break;

			case 4:
				seed = 84;
				break;

			case 5:
				seed = 247;
				break;

			case 6:
				seed = 173;
				break;

			case 7:
				seed = 129;
				break;

			case 8:
				seed = 200;
				break;

			case 9:
				seed = 224;
				break;

			case 10:
				seed = 31;
				break;

			case 11:
				seed = 18;
				break;

			case 12:
				seed = 141;
				break;

			case 13:
				seed = 26;
				break;

			case 14:
				seed = 51;
				break;

			case 15:
				seed = 205;
				break;

			case 16:
				seed = 32;
				break;

			case 17:
				seed = 74;
				break;

			case 18:
				seed = 67;
				break;

			case 19:
				seed = 138;
				break;

			case 20:
				seed = 66;
				break;

			case 21:
				seed = 86;
				break;

			case 22:
				seed = 210;
				break;

			case 23:
				seed = 22;
				break;

			case 24:
				seed = 15;
				break;

			case 25:
				seed = 139;
				break;

			case 26:
				seed = 17;
				break;

			case 27:
				seed = 70;
				break;

			case 28:
				seed = 174;
				break;

			case 29:
				seed = 78;
				break;

			case 30:
				seed = 176;
				break;

			case 31:
				seed = 202;
				break;

			case 32:
				seed = 121;
				break;

			case 33:
				seed = 155;
				break;

			case 34:
				seed = 29;
				break;

			case 35:
				seed = 136;
				break;

			case 36:
				seed = 117;
				break;

			case 37:
				seed = 95;
				break;

			case 38:
				seed = 191;
				break;

			case 39:
				seed = 140;
				break;

			case 40:
				seed = 60;
				break;

			case 41:
				seed = 16;
				break;

			case 42:
				seed = 203;
				break;

			case 43:
				seed = 81;
				break;

			case 44:
				seed = 90;
				break;

			case 45:
				seed = 198;
				break;

			case 46:
				seed = 0;
				break;

			case 47:
				seed = 216;
				break;

			case 48:
				seed = 148;
				break;

			case 49:
				seed = 222;
				break;

			case 50:
				seed = 106;
				break;

			case 51:
				seed = 131;
				break;

			case 52:
				seed = 172;
				break;

			case 53:
				seed = 120;
				break;

			case 54:
				seed = 180;
				break;

			case 55:
				seed = 235;
				break;

			case 56:
				seed = 63;
				break;

			case 57:
				seed = 47;
				break;

			case 58:
				seed = 57;
				break;

			case 59:
				seed = 237;
				break;

			case 60:
				seed = 242;
				break;

			case 61:
				seed = 127;
				break;

			case 62:
				seed = 25;
				break;

			case 63:
				seed = 144;
				break;

			case 64:
				seed = 113;
				break;

			case 65:
				seed = 201;
				break;

			case 66:
				seed = 197;
				break;

			case 67:
				seed = 253;
				break;

			case 68:
				seed = 2;
				break;

			case 69:
				seed = 184;
				break;

			case 70:
				seed = 125;
				break;

			case 71:
				seed = 5;
				break;

			case 72:
				seed = 147;
				break;

			case 73:
				seed = 135;
				break;

			case 74:
				seed = 170;
				break;

			case 75:
				seed = 119;
				break;

			case 76:
				seed = 212;
				break;

			case 77:
				seed = 83;
				break;

			case 78:
				seed = 11;
				break;

			case 79:
				seed = 107;
				break;

			case 80:
				seed = 27;
				break;

			case 81:
				seed = 3;
				break;

			case 82:
				seed = 9;
				break;

			case 83:
				seed = 128;
				break;

			case 84:
				seed = 187;
				break;

			case 85:
				seed = 240;
				break;

			case 86:
				seed = 192;
				break;

			case 87:
				seed = 213;
				break;

			case 88:
				seed = 168;
				break;

			case 89:
				seed = 111;
				break;

			case 90:
				seed = 178;
				break;

			case 91:
				seed = 186;
				break;

			case 92:
				seed = 80;
				break;

			case 93:
				seed = 221;
				break;

			case 94:
				seed = 193;
				break;

			case 95:
				seed = 37;
				break;

			case 96:
				seed = 20;
				break;

			case 97:
				seed = 7;
				break;

			case 98:
				seed = 109;
				break;

			case 99:
				seed = 104;
				break;

			case 100:
				seed = 226;
				break;

			case 101:
				seed = 239;
				break;

			case 102:
				seed = 68;
				break;

			case 103:
				seed = 254;
				break;

			case 104:
				seed = 171;
				break;

			case 105:
				seed = 24;
				break;

			case 106:
				seed = 56;
				break;

			case 107:
				seed = 244;
				break;

			case 108:
				seed = 21;
				break;

			case 109:
				seed = 43;
				break;

			case 110:
				seed = 220;
				break;

			case 111:
				seed = 188;
				break;

			case 112:
				seed = 250;
				break;

			case 113:
				seed = 196;
				break;

			case 114:
				seed = 163;
				break;

			case 115:
				seed = 8;
				break;

			case 116:
				seed = 214;
				break;

			case 117:
				seed = 252;
				break;

			case 118:
				seed = 49;
				break;

			case 119:
				seed = 177;
				break;

			case 120:
				seed = 53;
				break;

			case 121:
				seed = 39;
				break;

			case 122:
				seed = 145;
				break;

			case 123:
				seed = 218;
				break;

			case 124:
				seed = 82;
				break;

			case 125:
				seed = 105;
				break;

			case 126:
				seed = 132;
				break;

			case 127:
				seed = 124;
				break;

			case 128:
				seed = 227;
				break;

			case 129:
				seed = 71;
				break;

			case 130:
				seed = 248;
				break;

			case 131:
				seed = 65;
				break;

			case 132:
				seed = 79;
				break;

			case 133:
				seed = 195;
				break;

			case 134:
				seed = 156;
				break;

			case 135:
				seed = 96;
				break;

			case 136:
				seed = 166;
				break;

			case 137:
				seed = 92;
				break;

			case 138:
				seed = 181;
				break;

			case 139:
				seed = 87;
				break;

			case 140:
				seed = 108;
				break;

			case 141:
				seed = 199;
				break;

			case 142:
				seed = 1;
				break;

			case 143:
				seed = 46;
				break;

			case 144:
				seed = 34;
				break;

			case 145:
				seed = 238;
				break;

			case 146:
				seed = 246;
				break;

			case 147:
				seed = 77;
				break;

			case 148:
				seed = 59;
				break;

			case 149:
				seed = 42;
				break;

			case 150:
				seed = 153;
				break;

			case 151:
				seed = 101;
				break;

			case 152:
				seed = 142;
				break;

			case 153:
				seed = 232;
				break;

			case 154:
				seed = 41;
				break;

			case 155:
				seed = 112;
				break;

			case 156:
				seed = 115;
				break;

			case 157:
				seed = 89;
				break;

			case 158:
				seed = 116;
				break;

			case 159:
				seed = 61;
				break;

			case 160:
				seed = 158;
				break;

			case 161:
				seed = 103;
				break;

			case 162:
				seed = 40;
				break;

			case 163:
				seed = 23;
				break;

			case 164:
				seed = 165;
				break;

			case 165:
				seed = 33;
				break;

			case 166:
				seed = 73;
				break;

			case 167:
				seed = 241;
				break;

			case 168:
				seed = 245;
				break;

			case 169:
				seed = 76;
				break;

			case 170:
				seed = 211;
				break;

			case 171:
				seed = 130;
				break;

			case 172:
				seed = 229;
				break;

			case 173:
				seed = 233;
				break;

			case 174:
				seed = 179;
				break;

			case 175:
				seed = 157;
				break;

			case 176:
				seed = 154;
				break;

			case 177:
				seed = 38;
				break;

			case 178:
				seed = 97;
				break;

			case 179:
				seed = 55;
				break;

			case 180:
				seed = 69;
				break;

			case 181:
				seed = 110;
				break;

			case 182:
				seed = 62;
				break;

			case 183:
				seed = 126;
				break;

			case 184:
				seed = 169;
				break;

			case 185:
				seed = 150;
				break;

			case 186:
				seed = 72;
				break;

			case 187:
				seed = 162;
				break;

			case 188:
				seed = 88;
				break;

			case 189:
				seed = 36;
				break;

			case 190:
				seed = 133;
				break;

			case 191:
				seed = 185;
				break;

			case 192:
				seed = 44;
				break;

			case 193:
				seed = 194;
				break;

			case 194:
				seed = 217;
				break;

			case 195:
				seed = 143;
				break;

			case 196:
				seed = 94;
				break;

			case 197:
				seed = 54;
				break;

			case 198:
				seed = 207;
				break;

			case 199:
				seed = 99;
				break;

			case 200:
				seed = 64;
				break;

			case 201:
				seed = 159;
				break;

			case 202:
				seed = 160;
				break;

			case 203:
				seed = 190;
				break;

			case 204:
				seed = 6;
				break;

			case 205:
				seed = 52;
				break;

			case 206:
				seed = 134;
				break;

			case 207:
				seed = 204;
				break;

			case 208:
				seed = 50;
				break;

			case 209:
				seed = 146;
				break;

			case 210:
				seed = 149;
				break;

			case 211:
				seed = 175;
				break;

			case 212:
				seed = 152;
				break;

			case 213:
				seed = 225;
				break;

			case 214:
				seed = 234;
				break;

			case 215:
				seed = 137;
				break;

			case 216:
				seed = 58;
				break;

			case 217:
				seed = 230;
				break;

			case 218:
				seed = 249;
				break;

			case 219:
				seed = 151;
				break;

			case 220:
				seed = 228;
				break;

			case 221:
				seed = 182;
				break;

			case 222:
				seed = 251;
				break;

			case 223:
				seed = 215;
				break;

			case 224:
				seed = 12;
				break;

			case 225:
				seed = 13;
				break;

			case 226:
				seed = 19;
				break;

			case 227:
				seed = 223;
				break;

			case 228:
				seed = 114;
				break;

			case 229:
				seed = 93;
				break;

			case 230:
				seed = 209;
				break;

			case 231:
				seed = 236;
				break;

			case 232:
				seed = 30;
				break;

			case 233:
				seed = 231;
				break;

			case 234:
				seed = 255;
				break;

			case 235:
				seed = 219;
				break;

			case 236:
				seed = 28;
				break;

			case 237:
				seed = 45;
				break;

			case 238:
				seed = 91;
				break;

			case 239:
				seed = 4;
				break;

			case 240:
				seed = 48;
				break;

			case 241:
				seed = 100;
				break;

			case 242:
				seed = 122;
				break;

			case 243:
				seed = 123;
				break;

			case 244:
				seed = 206;
				break;

			case 245:
				seed = 208;
				break;

			case 246:
				seed = 164;
				break;

			case 247:
				seed = 102;
				break;

			case 248:
				seed = 118;
				break;

			case 249:
				seed = 161;
				break;

			case 250:
				seed = 35;
				break;

			case 251:
				seed = 85;
				break;

			case 252:
				seed = 183;
				break;

			case 253:
				seed = 167;
				break;

			case 254:
				seed = 243;
				break;

			default:
				seed = 189;
				break;
			}

			int evenKey = key & 0xFF;
			evenKey -= seed;

			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = (key & 0xFFFF) >>> 8;

			oddKey -= seed;

			if (oddKey < 0) {
				oddKey += 256;
			}

			int i = 0;

			// even and odd positions use separate rolling keys
			while (i < chars.length) {
				int j = i % 2;

				if (j == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
				}

				i++;
			}

			String decoded = new String(chars).intern();
			stringCache[cacheIndex] = decoded;
		}

		return stringCache[cacheIndex];
	}
}
