package com.solvero.mail;

import java.io.File;
import java.io.IOException;

import com.solvero.util.BufferedRandomAccessFile;
import com.solvero.util.Tokenizer;

public class RecordSerializer {

	private File file;
	
	public RecordSerializer (File file) {
		this.file = file;
	}
	
	public String serialize() throws IOException {
		StringBuilder line;
		BufferedRandomAccessFile raf = new BufferedRandomAccessFile(file, "");

		String inReplyTo = decodeString(16696, 19726);
		String date = decodeString(16696, 19726);
		String subject = decodeString(16696, 19726);
		String to = decodeString(16696, 19726);
		String cc = decodeString(16696, 19726);
		String bcc = decodeString(16696, 19726);
		String from = decodeString(16696, 19726);
		String sender = decodeString(16696, 19726);
		String replyTo = decodeString(16696, 19726);
		String messageId = decodeString(16696, 19726);
		boolean endOfBlock = false;
		String fullLine = raf.readLine();

		while (!endOfBlock) {
			line = new StringBuilder();
			boolean continued = true;
			while (continued && fullLine != null) { 
				line.append(fullLine);
				fullLine = raf.readLine();
				if (fullLine == null) {
					continued = false;
				}
				else {
					if (fullLine.trim().length() == 0) {
						// a blank line ends the header block
						continued = false;
						endOfBlock = true;
					}
					else {
						// a line starting with whitespace continues the previous one
						if (Character.isWhitespace(fullLine.charAt(0))) {
							continued = true;
							line.append(separator);
						}
						else {
							continued = false;
						}
					}
				}
			}
			HeaderLine headerLine = HeaderLine.parse(line.toString());
			if (headerLine == null) {
				// a line that is no header field, like the From separator, sets no field
				headerLine = new HeaderLine();
			}
			if (headerLine.isDate()) {
				date = formatName(headerLine.getValue()); 
			}
			else if (headerLine.isSubject()) {
				subject = formatName(headerLine.getValue()); 
			}
			else if (headerLine.isFrom()) {
				from = formatValue(formatEmails(headerLine.getValue())); 
			}
			else if (headerLine.isSender()) {
				sender = formatValue(formatEmails(headerLine.getValue())); 
			}
			else if (headerLine.isReplyTo()) {
				replyTo = formatValue(formatEmails(headerLine.getValue())); 
			}
			else if (headerLine.isTo()) {
				to = formatValue(formatEmails(headerLine.getValue())); 
			}
			else if (headerLine.isCc()) {
				cc = formatValue(formatEmails(headerLine.getValue())); 
			}
			else if (headerLine.isBcc()) {
				bcc = formatValue(formatEmails(headerLine.getValue())); 
			}
			else if (headerLine.isInReplyTo()) {
				inReplyTo = formatName(headerLine.getValue()); 
			}
			else if (headerLine.isMessageId()) {
				messageId  = formatName(headerLine.getValue()); 
			}
			if (fullLine == null) {
				endOfBlock = true;
			}
		} 

		raf.flushAndClose();
		
		if (decodeString(16696, 19726).equals(sender)) {
			sender = from;
		}
		if (decodeString(16696, 19726).equals(replyTo)) {
			replyTo = from;
		}

		StringBuilder envelope = new StringBuilder();
		envelope.append(prefix);
		envelope.append(date).append(separator);
		envelope.append(subject).append(separator);
		envelope.append(from).append(separator);
		envelope.append(sender).append(separator);
		envelope.append(replyTo).append(separator);
		envelope.append(to).append(separator);
		envelope.append(cc).append(separator);
		envelope.append(bcc).append(separator);
		envelope.append(inReplyTo).append(separator);
		envelope.append(messageId).append(suffix);
		return envelope.toString();
	}
	
	private String formatValue(String s) {
		StringBuilder builder = new StringBuilder();
		boolean missingString = false;
		missingString = decodeString(16696, 19726).equals(s);
		int length = 0;
		if (!missingString) {
			length = s.length();
		}
		else {
		   builder.append(decodeString(16696, 19726));
		   return builder.toString();
		}
		
		if (length > 0) {
			builder.append(prefix);
			builder.append(s);
			builder.append(suffix);
		}
		else {
		    builder.append(decodeString(16696, 19726));
		} 
		
		return builder.toString();
	}
	
	private String formatName(String s) {
		StringBuilder builder = new StringBuilder();
		boolean missingString = false;
		
		missingString = decodeString(16698, -27524).equals(s);
		int length = 0;
		if (!missingString) {
			length = s.length();
		}
		else {
			builder.append(decodeString(16696, 19726));
			return builder.toString();
		}
		
		if (length > 0) {
			builder.append(marker);
			builder.append(s);
			builder.append(marker);
		}
		else {
			builder.append(decodeString(16696, 19726));
		} 
		
		return builder.toString();
	}
	
	private String formatEmails(String s) {
		StringBuilder builder = new StringBuilder();
		
		Tokenizer tokenizer = new Tokenizer(s);
		while(tokenizer.hasMoreTokens()) {
			EmailAddress address = EmailAddress.parse(tokenizer.nextToken());
			int atLocation = address.getAddress().indexOf('@');
			builder.append(prefix);
			builder.append(formatName(address.getName())).append(separator);
			builder.append(decodeString(16696, 19726)).append(separator);
			if (atLocation != -1) {
				builder.append(formatName(address.getAddress().substring(0, atLocation))).append(separator);
				builder.append(formatName(address.getAddress().substring(atLocation + 1)));
			}
			else {
				builder.append(formatName(address.getAddress())).append(separator);
				builder.append(decodeString(16696, 19726));
			}
			builder.append(suffix);
		} 	
		return builder.toString();
	}

	private static final String defaultValue;
	private static final String prefix = "(";
	private static final String suffix = ")";
	private static final String separator = " ";
	private static final String marker = "\"";


	private static final String[] encodedStrings;

	private static final String[] decodeCache;

	// Unpacks the encoded string table
	static {
		String[] strings = new String[3];
		int count = 0;
		String packed = "c\u00ba\u00a4\u0003.\u00c3\r\u0003PP\u00c2";
		int packedLength = packed.length();
		char chunkLength = 3;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
					mask = 63;
					break;
					case 1:
					mask = 32;
					break;
					case 2:
					mask = 111;
					break;
					case 3:
					mask = 91;
					break;
					case 4:
					mask = 12;
					break;
					case 5:
					mask = 49;
					break;
					default:
					mask = 96;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (103 ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		encodedStrings = strings;
		decodeCache = new String[3];
		defaultValue = decodeString(16697, -29192);
	}

	/** 
	  * Return a decoded String. Decrypt the inbound string by decoding using the supplied key 
	 */
	private static String decodeString(int seed, int key) {
		//determine index, intern, and return matching string
		seed &= 0xFFFF;
		int index = (seed ^ 0x4138) & 0xFFFF;
		if (decodeCache[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int xor[] = new int[2];
			xor[0] = chars[0];
			xor[0] &= 0xFF;
			switch (xor[0]) {
				case 0:
				xor[0] = 0xf3;

				break;
	
				case 1:
				xor[0] = 0x18;

				break;
	
				case 2:
				xor[0] = 0x5f;

				break;
	
				case 3:
				xor[0] = 0x02;

				break;
	
				case 4:
				xor[0] = 0x44;

				break;
	
				case 5:
				xor[0] = 0x7d;

				break;
	
				case 6:
				xor[0] = 0x21;

				break;
	
				case 7:
				xor[0] = 0xad;

				break;
	
				case 8:
				xor[0] = 0x36;

				break;
	
				case 9:
				xor[0] = 0xa6;

				break;
	
				case 10:
				xor[0] = 0x38;

				break;
	
				case 11:
				xor[0] = 0x68;

				break;
	
				case 12:
				xor[0] = 0xd1;

				break;
	
				case 13:
				xor[0] = 0x2e;

				break;
	
				case 14:
				xor[0] = 0x43;

				break;
	
				case 15:
				xor[0] = 0xe9;

				break;
	
				case 16:
				xor[0] = 0x4f;

				break;
	
				case 17:
				xor[0] = 0xa5;

				break;
	
				case 18:
				xor[0] = 0x0E;

				break;
	
				case 19:
				xor[0] = 0x49;

				break;
	
				case 20:
				xor[0] = 0x22;

				break;
	
				case 21:
				xor[0] = 0x67;

				break;
	
				case 22:
				xor[0] = 0xe5;

				break;
	
				case 23:
				xor[0] = 0xef;

				break;
	
				case 24:
				xor[0] = 0x5b;

				break;
	
				case 25:
				xor[0] = 0xed;

				break;
	
				case 26:
				xor[0] = 0x65;

				break;
	
				case 27:
				xor[0] = 0x37;

				break;
	
				case 28:
				xor[0] = 0x24;

				break;
	
				case 29:
				xor[0] = 0x94;

				break;
	
				case 30:
				xor[0] = 0xbf;

				break;
	
				case 31:
				xor[0] = 0xa0;

				break;
	
				case 32:
				xor[0] = 0x6c;

				break;
	
				case 33:
				xor[0] = 0x5E;

				break;
	
				case 34:
				xor[0] = 0x16;

				break;
	
				case 35:
				xor[0] = 0xd7;

				break;
	
				case 36:
				xor[0] = 0x4a;

				break;
	
				case 37:
				xor[0] = 0x91;

				break;
	
				case 38:
				xor[0] = 0x70;

				break;
	
				case 39:
				xor[0] = 0xc8;

				break;
	
				case 40:
				xor[0] = 0x5c;

				break;
	
				case 41:
				xor[0] = 0x8f;

				break;
	
				case 42:
				xor[0] = 0x58;

				break;
	
				case 43:
				xor[0] = 0xd0;

				break;
	
				case 44:
				xor[0] = 0x53;

				break;
	
				case 45:
				xor[0] = 0x1f;

				break;
	
				case 46:
				xor[0] = 0x04;

				break;
	
				case 47:
				xor[0] = 0x1a;

				break;
	
				case 48:
				xor[0] = 0x9b;

				break;
	
				case 49:
				xor[0] = 0x93;

				break;
	
				case 50:
				xor[0] = 0xa9;

				break;
	
				case 51:
				xor[0] = 0xc9;

				break;
	
				case 52:
				xor[0] = 0xb4;

				break;
	
				case 53:
				xor[0] = 0xc7;

				break;
	
				case 54:
				xor[0] = 0xf0;

				break;
	
				case 55:
				xor[0] = 0xfe;

				break;
	
				case 56:
				xor[0] = 0x2d;

				break;
	
				case 57:
				xor[0] = 0xd5;

				break;
	
				case 58:
				xor[0] = 0xce;

				break;
	
				case 59:
				xor[0] = 0x99;

				break;
	
				case 60:
				xor[0] = 0x2c;

				break;
	
				case 61:
				xor[0] = 0xd9;

				break;
	
				case 62:
				xor[0] = 0x83;

				break;
	
				case 63:
				xor[0] = 0x52;

				break;
	
				case 64:
				xor[0] = 0x12;

				break;
	
				case 65:
				xor[0] = 0x1d;

				break;
	
				case 66:
				xor[0] = 0x66;

				break;
	
				case 67:
				xor[0] = 0x7e;

				break;
	
				case 68:
				xor[0] = 0x07;

				break;
	
				case 69:
				xor[0] = 0xe3;

				break;
	
				case 70:
				xor[0] = 0x40;

				break;
	
				case 71:
				xor[0] = 0xf4;

				break;
	
				case 72:
				xor[0] = 0x01;

				break;
	
				case 73:
				xor[0] = 0x9a;

				break;
	
				case 74:
				xor[0] = 0x88;

				break;
	
				case 75:
				xor[0] = 0x13;

				break;
	
				case 76:
				xor[0] = 0xbc;

				break;
	
				case 77:
				xor[0] = 0x47;

				break;
	
				case 78:
				xor[0] = 0xee;

				break;
	
				case 79:
				xor[0] = 0x5a;

				break;
	
				case 80:
				xor[0] = 0xb1;

				break;
	
				case 81:
				xor[0] = 0xab;

				break;
	
				case 82:
				xor[0] = 0x85;

				break;
	
				case 83:
				xor[0] = 0x78;

				break;
	
				case 84:
				xor[0] = 0xc6;

				break;
	
				case 85:
				xor[0] = 0x57;

				break;
	
				case 86:
				xor[0] = 0xa8;

				break;
	
				case 87:
				xor[0] = 0x2b;

				break;
	
				case 88:
				xor[0] = 0xdc;

				break;
	
				case 89:
				xor[0] = 0xe7;

				break;
	
				case 90:
				xor[0] = 0x92;

				break;
	
				case 91:
				xor[0] = 0x61;

				break;
	
				case 92:
				xor[0] = 0x10;

				break;
	
				case 93:
				xor[0] = 0x74;

				break;
	
				case 94:
				xor[0] = 0xd3;

				break;
	
				case 95:
				xor[0] = 0x3f;

				break;
	
				case 96:
				xor[0] = 0xf1;

				break;
	
				case 97:
				xor[0] = 0xe6;

				break;
	
				case 98:
				xor[0] = 0xfc;

				break;
	
				case 99:
				xor[0] = 0xb0;

				break;
	
				case 100:
				xor[0] = 0xf9;

				break;
	
				case 101:
				xor[0] = 0xa7;

				break;
	
				case 102:
				xor[0] = 0xe1;

				break;
	
				case 103:
				xor[0] = 0xc5;

				break;
	
				case 104:
				xor[0] = 0x96;

				break;
	
				case 105:
				xor[0] = 0x4d;

				break;
	
				case 106:
				xor[0] = 0x7a;

				break;
	
				case 107:
				xor[0] = 0x80;

				break;
	
				case 108:
				xor[0] = 0x54;

				break;
	
				case 109:
				xor[0] = 0xd6;

				break;
	
				case 110:
				xor[0] = 0x3c;

				break;
	
				case 111:
				xor[0] = 0xc3;

				break;
	
				case 112:
				xor[0] = 0x95;

				break;
	
				case 113:
				xor[0] = 0x82;

				break;
	
				case 114:
				xor[0] = 0x42;

				break;
	
				case 115:
				xor[0] = 0xb7;

				break;
	
				case 116:
				xor[0] = 0x20;

				break;
	
				case 117:
				xor[0] = 0x9e;

				break;
	
				case 118:
				xor[0] = 0xc0;

				break;
	
				case 119:
				xor[0] = 0x90;

				break;
	
				case 120:
				xor[0] = 0x35;

				break;
	
				case 121:
				xor[0] = 0x81;

				break;
	
				case 122:
				xor[0] = 0x45;

				break;
	
				case 123:
				xor[0] = 0x60;

				break;
	
				case 124:
				xor[0] = 0x77;

				break;
	
				case 125:
				xor[0] = 0x8a;

				break;
	
				case 126:
				xor[0] = 0xd8;

				break;
	
				case 127:
				xor[0] = 0xf8;

				break;
	
				case 128:
				xor[0] = 0xe2;

				break;
	
				case 129:
				xor[0] = 0xcf;

				break;
	
				case 130:
				xor[0] = 0x8e;

				break;
	
				case 131:
				xor[0] = 0xb8;

				break;
	
				case 132:
				xor[0] = 0x86;

				break;
	
				case 133:
				xor[0] = 0xfd;

				break;
	
				case 134:
				xor[0] = 0x3a;

				break;
	
				case 135:
				xor[0] = 0x7b;

				break;
	
				case 136:
				xor[0] = 0x98;

				break;
	
				case 137:
				xor[0] = 0xbb;

				break;
	
				case 138:
				xor[0] = 0x3b;

				break;
	
				case 139:
				xor[0] = 0xcd;

				break;
	
				case 140:
				xor[0] = 0x72;

				break;
	
				case 141:
				xor[0] = 0x26;

				break;
	
				case 142:
				xor[0] = 0x6D;

				break;
	
				case 143:
				xor[0] = 0x19;

				break;
	
				case 144:
				xor[0] = 0x41;

				break;
	
				case 145:
				xor[0] = 0xec;

				break;
	
				case 146:
				xor[0] = 0x14;

				break;
	
				case 147:
				xor[0] = 0x29;

				break;
	
				case 148:
				xor[0] = 0x05;

				break;
	
				case 149:
				xor[0] = 0xe8;

				break;
	
				case 150:
				xor[0] = 0x0a;

				break;
	
				case 151:
				xor[0] = 0xa4;

				break;
	
				case 152:
				xor[0] = 0xda;

				break;
	
				case 153:
				xor[0] = 0x33;

				break;
	
				case 154:
				xor[0] = 0x5d;

				break;
	
				case 155:
				xor[0] = 0x32;

				break;
	
				case 156:
				xor[0] = 0x9d;

				break;
	
				case 157:
				xor[0] = 0x2f;

				break;
	
				case 158:
				xor[0] = 0x75;

				break;
	
				case 159:
				xor[0] = 0xcb;

				break;
	
				case 160:
				xor[0] = 0x0d;

				break;
	
				case 161:
				xor[0] = 0x3d;

				break;
	
				case 162:
				xor[0] = 0xdb;

				break;
	
				case 163:
				xor[0] = 0x4c;

				break;
	
				case 164:
				xor[0] = 0xaf;

				break;
	
				case 165:
				xor[0] = 0x09;

				break;
	
				case 166:
				xor[0] = 0xcc;

				break;
	
				case 167:
				xor[0] = 0xfb;

				break;
	
				case 168:
				xor[0] = 0x11;

				break;
	
				case 169:
				xor[0] = 0xb5;

				break;
	
				case 170:
				xor[0] = 0x8c;

				break;
	
				case 171:
				xor[0] = 0x69;

				break;
	
				case 172:
				xor[0] = 0x9f;

				break;
	
				case 173:
				xor[0] = 0xdd;

				break;
	
				case 174:
				xor[0] = 0xdf;

				break;
	
				case 175:
				xor[0] = 0x25;

				break;
	
				case 176:
				xor[0] = 0x31;

				break;
	
				case 177:
				xor[0] = 0xae;

				break;
	
				case 178:
				xor[0] = 0x0b;

				break;
	
				case 179:
				xor[0] = 0x34;

				break;
	
				case 180:
				xor[0] = 0x1b;

				break;
	
				case 181:
				xor[0] = 0x0c;

				break;
	
				case 182:
				xor[0] = 0x23;

				break;
	
				case 183:
				xor[0] = 0xf2;

				break;
	
				case 184:
				xor[0] = 0x4b;

				break;
	
				case 185:
				xor[0] = 0x8b;

				break;
	
				case 186:
				xor[0] = 0x89;

				break;
	
				case 187:
				xor[0] = 0xa2;

				break;
	
				case 188:
				xor[0] = 0x17;

				break;
	
				case 189:
				xor[0] = 0x7f;

				break;
	
				case 190:
				xor[0] = 0xc1;

				break;
	
				case 191:
				xor[0] = 0xe4;

				break;
	
				case 192:
				xor[0] = 0xa3;

				break;
	
				case 193:
				xor[0] = 0x27;

				break;
	
				case 194:
				xor[0] = 0x1e;

				break;
	
				case 195:
				xor[0] = 0x46;

				break;
	
				case 196:
				xor[0] = 0x0f;

				break;
	
				case 197:
				xor[0] = 0x84;

				break;
	
				case 198:
				xor[0] = 0xb2;

				break;
	
				case 199:
				xor[0] = 0x73;

				break;
	
				case 200:
				xor[0] = 0x06;

				break;
	
				case 201:
				xor[0] = 0x6b;

				break;
	
				case 202:
				xor[0] = 0x2a;

				break;
	
				case 203:
				xor[0] = 0xf7;

				break;
	
				case 204:
				xor[0] = 0xd2;

				break;
	
				case 205:
				xor[0] = 0x6f;

				break;
	
				case 206:
				xor[0] = 0xc4;

				break;
	
				case 207:
				xor[0] = 0x15;

				break;
	
				case 208:
				xor[0] = 0x8d;

				break;
	
				case 209:
				xor[0] = 0x76;

				break;
	
				case 210:
				xor[0] = 0x30;

				break;
	
				case 211:
				xor[0] = 0x6a;

				break;
	
				case 212:
				xor[0] = 0x64;

				break;
	
				case 213:
				xor[0] = 0x39;

				break;
	
				case 214:
				xor[0] = 0xc2;

				break;
	
				case 215:
				xor[0] = 0x4e;

				break;
	
				case 216:
				xor[0] = 0xde;

				break;
	
				case 217:
				xor[0] = 0x97;

				break;
	
				case 218:
				xor[0] = 0x56;

				break;
	
				case 219:
				xor[0] = 0xb3;

				break;
	
				case 220:
				xor[0] = 0xff;

				break;
	
				case 221:
				xor[0] = 0x71;

				break;
	
				case 222:
				xor[0] = 0xf5;

				break;
	
				case 223:
				xor[0] = 0x08;

				break;
	
				case 224:
				xor[0] = 0x50;

				break;
	
				case 225:
				xor[0] = 0xaa;

				break;
	
				case 226:
				xor[0] = 0xbe;

				break;
	
				case 227:
				xor[0] = 0xbd;

				break;
	
				case 228:
				xor[0] = 0x48;

				break;
	
				case 229:
				xor[0] = 0x62;

				break;
	
				case 230:
				xor[0] = 0xe0;

				break;
	
				case 231:
				xor[0] = 0xea;

				break;
	
				case 232:
				xor[0] = 0xa1;

				break;
	
				case 233:
				xor[0] = 0x79;

				break;
	
				case 234:
				xor[0] = 0x1c;

				break;
	
				case 235:
				xor[0] = 0x55;

				break;
	
				case 236:
				xor[0] = 0x00;

				break;
	
				case 237:
				xor[0] = 0xca;

				break;
	
				case 238:
				xor[0] = 0xd4;

				break;
	
				case 239:
				xor[0] = 0x7c;

				break;
	
				case 240:
				xor[0] = 0x9c;

				break;
	
				case 241:
				xor[0] = 0xac;

				break;
	
				case 242:
				xor[0] = 0xf6;

				break;
	
				case 243:
				xor[0] = 0xb9;

				break;
	
				case 244:
				xor[0] = 0x6e;

				break;
	
				case 245:
				xor[0] = 0x28;

				break;
	
				case 246:
				xor[0] = 0xeb;

				break;
	
				case 247:
				xor[0] = 0xba;

				break;
	
				case 248:
				xor[0] = 0x03;

				break;
	
				case 249:
				xor[0] = 0x87;

				break;
	
				case 250:
				xor[0] = 0x63;

				break;
	
				case 251:
				xor[0] = 0x51;

				break;
	
				case 252:
				xor[0] = 0x59;

				break;
	
				case 253:
				xor[0] = 0x3e;

				break;
	
				case 254:
				xor[0] = 0xb6;

				break;
	
				default:
				xor[0] = 0xfa;

				break;
	
			}
			// derive one running key for even and one for odd positions
			int base = xor[0];
			xor[0] = (key & 0xFF) - base;
			if (xor[0] < 0) {
				xor[0] += 256;
			}
			xor[1] = ((key & 0xFFFF) >>> 8) - base;
			if (xor[1] < 0) {
				xor[1] += 256;
			}
			for (int i = 0;i < chars.length;i++) {
				chars[i] ^= xor[i % 2];
				xor[i % 2] = ((xor[i % 2] >>> 3 | xor[i % 2] << 5) ^ chars[i]) & 0xFF;
			}
			decodeCache[index] = new String(chars).intern();
		}
		return decodeCache[index];
	}
	
}
