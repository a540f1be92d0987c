package com.solvero.mail;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Reads a message that was saved as text: the header block, the address
 * lines and the body. Extra attributes are read from an accompanying file
 * and applied to the message through the HeaderLine class.
 */
public class MessageFileReader extends BaseReader
{
	private static final String headerLabelZ;
	private static final String headerLabelK;
	private static final String headerLabelM;
	private static final String headerLabelU;
	private static final String headerLabelN;
	private static final String headerLabelJ;
	private static final String headerLabelW;
	private static final String headerLabelL;
	private static final String headerLabelV;
	private static final String headerLabelR;
	private static final int BUFFER_SIZE = 32768;

	private FileInputStream inputStream;
	private InputStreamReader inputReader;
	private BufferedReader bufferedReader;
	private String currentLine;
	private MessageInfo message;
	private boolean endReached = false;

	public MessageFileReader(FileNode file)
	{
		super(file);
	}

	@Override
	public void open() throws SyncException
	{
		try
		{
			openStreams();
		}
		catch (Exception e)
		{
			throw new SyncException(e.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvero.mail.BaseReader#advanceToHeader()
	 */
	@Override
	public boolean advanceToHeader()
	{
		boolean foundHeader = false;
		if (endReached == true)
		{
			return false;
		}
		try
		{
			currentLine = bufferedReader.readLine();
			if (currentLine != null)
			{
				if (currentLine.startsWith(decode(27190, -2640)) == true)
				{
					foundHeader = true;
					endReached = true;
				}
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
		}
		return foundHeader;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvero.mail.BaseReader#parseMessage()
	 */
	@Override
	public MessageInfo parseMessage()
	{
		message = new MessageInfo();
		message.setSubject(valueAfterColon(currentLine));
		EmailAddress defaultAddress = EmailAddress.parse(buildDefaultSender());
		boolean useDefaultAddress = Emailchemy.settings.useDefaultSender();

		try
		{
			currentLine = bufferedReader.readLine();
			while (currentLine != null && currentLine.trim().length() > 0)
			{
				boolean hasHeader = false;

				hasHeader = currentLine.startsWith(decode(27184, 3891));
				if (hasHeader == true)
				{
					message.setDate(parseDate(valueAfterColon(currentLine)));
					currentLine = bufferedReader.readLine();
					continue;
				}

				hasHeader = currentLine.startsWith(decode(27192, -10442));
				if (hasHeader == true)
				{
					message.setModified(parseDate(valueAfterColon(currentLine)));
					currentLine = bufferedReader.readLine();
					continue;
				}

				hasHeader = currentLine.startsWith(decode(27178, 28642));
				if (hasHeader == true)
				{
					message.setFrom(EmailAddress.parse(valueAfterColon(currentLine)));
					currentLine = bufferedReader.readLine();
					continue;
				}

				hasHeader = currentLine.startsWith(decode(27175, 2367));
				if (hasHeader == true)
				{
					message.setReplyTo(EmailAddress.parse(valueAfterColon(currentLine)));
					currentLine = bufferedReader.readLine();
					continue;
				}
				
				hasHeader = currentLine.startsWith(decode(27183, -11155));
				if (hasHeader == true)
				{
					// readAddresses leaves the next unread line in currentLine
					readAddresses(valueAfterColon(currentLine));
					continue;
				}
				currentLine = bufferedReader.readLine();
			}

			normalizeYear(message);
			currentLine = bufferedReader.readLine();
			if (currentLine != null)
			{
				boolean hasMarker = currentLine.toLowerCase().startsWith(decode(27191, 32154));
				if (hasMarker == true)
				{
					message.setMimeVersion(decode(27189, -2974));
					message.setContentType(decode(27187, -5187));
				}
			}
			readExtraHeaders();

			if (useDefaultAddress == true)
			{
				// if the sender address is still empty, then use the default
				// sender
				if (isSenderAddressEmpty() == true)
				{
					message.setFrom(defaultAddress);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println(e);
			System.out.println(source);
		}
		return message;
	}

	private boolean isSenderNameEmpty()
	{
		return message.getFrom().getName().equals("");
	}

	private boolean isSenderAddressEmpty()
	{
		return message.getFrom().getAddress().equals("");
	}

	private String buildDefaultSender()
	{
		StringBuffer keyBuffer = new StringBuffer();
		keyBuffer.append("");
		keyBuffer.append(Emailchemy.settings.getSenderName());
		keyBuffer.append(decode(27181, -451));
		keyBuffer.append(Emailchemy.settings.getSenderAddress());
		keyBuffer.append(">");

		return keyBuffer.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvero.mail.BaseReader#readBody()
	 */
	@Override
	public String readBody()
	{
		StringBuffer bodyBuffer = new StringBuffer();
		bodyBuffer.append(currentLine).append(lineSeparator);
		try
		{
			currentLine = bufferedReader.readLine();
			if (currentLine != null)
			{
				// replace embedded NUL characters with spaces
				if (currentLine.indexOf(0) > -1)
				{
					currentLine = currentLine.replace('\u0000', ' ');
				}
			}
		}
		catch (IOException e)
		{
			System.err.println(e);
		}
		return bodyBuffer.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvero.mail.BaseReader#hasLine()
	 */
	@Override
	public boolean hasLine()
	{
		return currentLine != null;
	}

	@Override
	protected void close()
	{
		try
		{
			bufferedReader.close();
			inputReader.close();
			inputStream.close();
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
	}

	private void openStreams() throws FileNotFoundException
	{
		inputStream = new FileInputStream(source);
		try
		{
			inputReader = new InputStreamReader(inputStream, decode(27199, -11609));
		}
		catch (Exception e)
		{
			System.err.println(e);
			inputReader = new InputStreamReader(inputStream);
		}
		bufferedReader = new BufferedReader(inputReader);
	}

	private String valueAfterColon(String line)
	{
		String newValue;
		int colonIndex = line.indexOf(':');
		newValue = line.substring(colonIndex + 1);
		newValue = newValue.trim();
		return newValue;
	}

	private Date parseDate(String dateString) throws NumberFormatException
	{
		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;

		StringTokenizer tokenizer = new StringTokenizer(dateString, decode(27176, -26133));
		if (tokenizer.countTokens() == 5)
		{
			day = Integer.parseInt(tokenizer.nextToken());
			month = Integer.parseInt(tokenizer.nextToken()) - 1;
			year = Integer.parseInt(tokenizer.nextToken());
			if (year < 100)
			{
				year += 1900;
			}
			if (year < 1918)
			{
				year += 100;
			}
			hour = Integer.parseInt(tokenizer.nextToken());
			minute = Integer.parseInt(tokenizer.nextToken());
		}
		else
		{
			return new Date(source.lastModified());
		}

		Date result = new GregorianCalendar(year, month, day, hour, minute, second).getTime();
		return result;
	}

	private void normalizeYear(MessageInfo anInfo)
	{
		// if the year of the created date is suspiciously early, then use the
		// modified date
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(anInfo.getDate());
		if (calendar.get(Calendar.YEAR) < 1980)
		{
			anInfo.setDate(anInfo.getModified());
		}
	}

	private void readAddresses(String line) throws IOException
	{
		int kindTo = 1;
		int kindCc = 2;
		int kindBcc = 3;
		int mode = kindTo;
		boolean isLabel = false;

		message.addTo(EmailAddress.parse(line));
		currentLine = bufferedReader.readLine();
		while (currentLine != null && currentLine.trim().length() > 0)
		{
			if (mode >= 4)
			{
				return;
			}
			isLabel = currentLine.startsWith(decode(27188, -5143));
			if (isLabel == true)
			{
				mode = kindCc;
				currentLine = valueAfterColon(currentLine);
			}
			else
			{
				isLabel = currentLine.startsWith(decode(27179, -19645));
				if (isLabel == true)
				{
					mode = kindBcc;
					currentLine = valueAfterColon(currentLine);
				}
				else
				{
					isLabel = currentLine.startsWith(decode(27193, 4470));
					if (isLabel == true)
					{
						mode = 4; // no more addresses to read
					}
				}
			}

			if (mode == kindTo)
			{
				message.addTo(EmailAddress.parse(currentLine));
			}
			else if (mode == kindCc)
			{
				message.addCc(EmailAddress.parse(currentLine));
			}
			else if (mode == kindBcc)
			{
				message.addBcc(EmailAddress.parse(currentLine));
			}
			currentLine = bufferedReader.readLine();
		}
	}

	private void readExtraHeaders()
	{
		File headerFile = new File(source, decode(27180, 30302));
		BufferedRandomAccessFile headerFileReader = null;

		boolean headerFound = false;
		boolean searching = true;
		int bufferSize = 0;
		if (headerFile.exists() == false || headerFile.isFile() == false)
		{
			return;
		}

		try
		{
			headerFileReader = new BufferedRandomAccessFile(headerFile, "");
			int indexOffset = headerFileReader.readInt();
			headerFileReader.seek(indexOffset);
			int dataOffset = indexOffset + headerFileReader.readInt() + 4;
			int sectionCount = headerFileReader.readShort();
			int currentOffset = indexOffset + 4 + headerFileReader.readInt();
			headerFileReader.skipBytes(4);

			// loop through until the end of the index, or until the header block
			// is found
			int counter = 0;
			while (searching == true && counter < sectionCount)
			{
				int sectionType = headerFileReader.readShort();
				int sectionSize = headerFileReader.readInt();
				if (sectionType == 16)
				{
					bufferSize = sectionSize;
					searching = false;
					headerFound = true;
				}
				else
				{
					currentOffset += sectionSize;
				}
				counter++;
			}

			if (headerFound == true)
			{
				if (bufferSize > BUFFER_SIZE)
				{
					bufferSize = BUFFER_SIZE;
				}

				// seek to the beginning of the header block
				byte[] buffer = new byte[bufferSize];
				headerFileReader.seek(currentOffset);
				headerFileReader.readFully(buffer);

				// read each header line
				BufferedReader headerReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buffer)));
				String nextLine = null;
				HeaderLine headerLine = null;
				while ((nextLine = headerReader.readLine()) != null)
				{
					headerLine = HeaderLine.parse(nextLine);
					if (headerLine != null)
					{
						message.applyAttribute(headerLine);
					}
				}
				headerReader.close();
			}
		}
		catch (IOException e)
		{
		}
		if (headerFileReader != null)
		{
			try
			{
				headerFileReader.flushAndClose();
			}
			catch (IOException e)
			{
			}
		}
	}
	
    private static Exception unwrap(Exception e)
    {
      return e;
    }

    private static final String[] encodedTable;
    private static final String[] decodedCache;
    static
    {
      String[] table = new String[26];
      int count = 0;

      String packed = "?\u00a1\u007fVU\u0004|\u00dcO[\u000bD4\u00b4\u008c\u0003\u0018j\u00e5\u0090 S\u0002\u00aan\u0007\u0085v\u00ca\u00ee\u001e5\u0016\u0004\u009b\u0094\u00ea+";
      int packedLength = "?\u00a1\u007fVU\u0004|\u00dcO[\u000bD4\u00b4\u008c\u0003\u0018j\u00e5\u0090 S\u0002\u00aan\u0007\u0085v\u00ca\u00ee\u001e5\u0016\u0004\u009b\u0094\u00ea+".length();
      char chunkLength = '\u0005';
      int position = -1;
      int key = 118;
      boolean secondPart = false;

      // the packed strings hold length-prefixed chunks, each masked with a key
      while (true) {
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        char[] chars = chunk.toCharArray();
        int charIndex = 0;

        do {
          int mask;
          switch (charIndex % 7) {
          case 0:
            mask = 124; break;
          case 1:
            mask = 8; break;
          case 2:
            mask = 22; break;
          case 3:
            mask = 40; break;
          case 4:
            mask = 118; break;
          case 5:
            mask = 17; break;
          default:
            mask = 30;
          }
          chars[charIndex] = (char)(chars[charIndex] ^ (key ^ mask));
          charIndex++;
        }
        while (charIndex < chars.length);

        table[count++] = new String(chars).intern();
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (secondPart) {
          break;
        }
        packed = "\u00b9U\u0007\u00acy\u0010)\u00e8\u00f4\u008d\u00d3q\t\u0003!6\u0015\u00a0\u00bdQ\u0081\u00a6\u0005F\u0003*\u00f5\u00d3\u0008re8\u0080L\u00f4PA\u0003\u00a85\u001f\u0003\"px\u0018\u00cf\u00f4V\u00be\u0092\u00e5\u0088^\u00f8\u001dC\u009c\u0084\u0099mr\u00d9\u00ba\u00cfXSX\u00e6\u0090\u0003/\u00b1\u00a1\u0008D\u001d\u00cd\u009b\u00be\u001f\u00b1\u00ee\u0005\u00ae\u0093@\u00c7\u00c8\u0003\u0013\u00f3\u00ab\u0008\u00a0r\n\u0080w[\u00c2\u00bc\u0002Ne\u0010a\u00fd\u0084\u00a8^\u009d\u000b\u00f6\u0099+Gv<\u0013#c\u0004X\u009dO\u001b\u0005\u00a2q\u0098\u00e2\u00ab\u0002\u0000\u00fd\u0004\u001f\u00ac*U\t#.!\u00fd#\u00d3\u0002w\u00db\u0008\u000e\u00a1\u0097\u0005\u0094\u00bf\u00d7\u00c1";
        packedLength = "\u00b9U\u0007\u00acy\u0010)\u00e8\u00f4\u008d\u00d3q\t\u0003!6\u0015\u00a0\u00bdQ\u0081\u00a6\u0005F\u0003*\u00f5\u00d3\u0008re8\u0080L\u00f4PA\u0003\u00a85\u001f\u0003\"px\u0018\u00cf\u00f4V\u00be\u0092\u00e5\u0088^\u00f8\u001dC\u009c\u0084\u0099mr\u00d9\u00ba\u00cfXSX\u00e6\u0090\u0003/\u00b1\u00a1\u0008D\u001d\u00cd\u009b\u00be\u001f\u00b1\u00ee\u0005\u00ae\u0093@\u00c7\u00c8\u0003\u0013\u00f3\u00ab\u0008\u00a0r\n\u0080w[\u00c2\u00bc\u0002Ne\u0010a\u00fd\u0084\u00a8^\u009d\u000b\u00f6\u0099+Gv<\u0013#c\u0004X\u009dO\u001b\u0005\u00a2q\u0098\u00e2\u00ab\u0002\u0000\u00fd\u0004\u001f\u00ac*U\t#.!\u00fd#\u00d3\u0002w\u00db\u0008\u000e\u00a1\u0097\u0005\u0094\u00bf\u00d7\u00c1".length();
        chunkLength = '\f';
        position = -1;
        key = 95;
        secondPart = true;
      }

      encodedTable = table;
      decodedCache = new String[26];

      headerLabelJ = decode(27195, -3503);
      headerLabelZ = decode(27198, 7806);
      headerLabelW = decode(27177, -1107);
      headerLabelM = decode(27196, -10425);
      headerLabelU = decode(27186, 32327);
      headerLabelN = decode(27194, 24489);
      headerLabelL = decode(27185, 11828);
      headerLabelV = decode(27174, 7690);
      headerLabelR = decode(27197, 18971);
      headerLabelK = decode(27182, -12212);
    }

    private static String decode(int id, int seed)
    {
      int index = (id ^ 0x6A3F) & 0xFFFF;
      if (decodedCache[index] == null) {
        char[] chars = encodedTable[index].toCharArray();
        int shift = 0;
        int first = chars[0] & 0xFF;
        switch (first) {
        case 0:
          shift = 237; break;
        case 1:
          shift = 167; break;
        case 2:
          shift = 31; break;
        case 3:
          shift = 170; break;
        case 4:
          shift = 197; break;
        case 5:
          shift = 88; break;
        case 6:
          shift = 127; break;
        case 7:
          shift = 133; break;
        case 8:
          shift = 66; break;
        case 9:
          shift = 99; break;
        case 10:
          shift = 74; break;
        case 11:
          shift = 218; break;
        case 12:
          shift = 249; break;
        case 13:
          shift = 11; break;
        case 14:
          shift = 120; break;
        case 15:
          shift = 80; break;
        case 16:
          shift = 159; break;
        case 17:
          shift = 194; break;
        case 18:
          shift = 161; break;
        case 19:
          shift = 6; break;
        case 20:
          shift = 52; break;
        case 21:
          shift = 118; break;
        case 22:
          shift = 70; break;
        case 23:
          shift = 50; break;
        case 24:
          shift = 84; break;
        case 25:
          shift = 44; break;
        case 26:
          shift = 62; break;
        case 27:
          shift = 131; break;
        case 28:
          shift = 191; break;
        case 29:
          shift = 206; break;
        case 30:
          shift = 183; break;
        case 31:
          shift = 26; break;
        case 32:
          shift = 196; break;
        case 33:
          shift = 13; break;
        case 34:
          shift = 201; break;
        case 35:
          shift = 54; break;
        case 36:
          shift = 3; break;
        case 37:
          shift = 213; break;
        case 38:
          shift = 238; break;
        case 39:
          shift = 51; break;
        case 40:
          shift = 204; break;
        case 41:
          shift = 73; break;
        case 42:
          shift = 123; break;
        case 43:
          shift = 134; break;
        case 44:
          shift = 112; break;
        case 45:
          shift = 139; break;
        case 46:
          shift = 171; break;
        case 47:
          shift = 128; break;
        case 48:
          shift = 9; break;
        case 49:
          shift = 211; break;
        case 50:
          shift = 209; break;
        case 51:
          shift = 38; break;
        case 52:
          shift = 20; break;
        case 53:
          shift = 71; break;
        case 54:
          shift = 126; break;
        case 55:
          shift = 124; break;
        case 56:
          shift = 48; break;
        case 57:
          shift = 7; break;
        case 58:
          shift = 132; break;
        case 59:
          shift = 33; break;
        case 60:
          shift = 216; break;
        case 61:
          shift = 107; break;
        case 62:
          shift = 85; break;
        case 63:
          shift = 173; break;
        case 64:
          shift = 225; break;
        case 65:
          shift = 115; break;
        case 66:
          shift = 242; break;
        case 67:
          shift = 43; break;
        case 68:
          shift = 98; break;
        case 69:
          shift = 177; break;
        case 70:
          shift = 34; break;
        case 71:
          shift = 190; break;
        case 72:
          shift = 125; break;
        case 73:
          shift = 145; break;
        case 74:
          shift = 157; break;
        case 75:
          shift = 96; break;
        case 76:
          shift = 136; break;
        case 77:
          shift = 239; break;
        case 78:
          shift = 12; break;
        case 79:
          shift = 179; break;
        case 80:
          shift = 17; break;
        case 81:
          shift = 174; break;
        case 82:
          shift = 141; break;
        case 83:
          shift = 23; break;
        case 84:
          shift = 103; break;
        case 85:
          shift = 162; break;
        case 86:
          shift = 205; break;
        case 87:
          shift = 158; break;
        case 88:
          shift = 116; break;
        case 89:
          shift = 82; break;
        case 90:
          shift = 135; break;
        case 91:
          shift = 233; break;
        case 92:
          shift = 153; break;
        case 93:
          shift = 164; break;
        case 94:
          shift = 63; break;
        case 95:
          shift = 198; break;
        case 96:
          shift = 193; break;
        case 97:
          shift = 200; break;
        case 98:
          shift = 59; break;
        case 99:
          shift = 58; break;
        case 100:
          shift = 18; break;
        case 101:
          shift = 65; break;
        case 102:
          shift = 217; break;
        case 103:
          shift = 255; break;
        case 104:
          shift = 89; break;
        case 105:
          shift = 64; break;
        case 106:
          shift = 180; break;
        case 107:
          shift = 140; break;
        case 108:
          shift = 186; break;
        case 109:
          shift = 240; break;
        case 110:
          shift = 184; break;
        case 111:
          shift = 169; break;
        case 112:
          shift = 252; break;
        case 113:
          shift = 24; break;
        case 114:
          shift = 76; break;
        case 115:
          shift = 0; break;
        case 116:
          shift = 94; break;
        case 117:
          shift = 60; break;
        case 118:
          shift = 78; break;
        case 119:
          shift = 90; break;
        case 120:
          shift = 202; break;
        case 121:
          shift = 181; break;
        case 122:
          shift = 45; break;
        case 123:
          shift = 10; break;
        case 124:
          shift = 15; break;
        case 125:
          shift = 83; break;
        case 126:
          shift = 253; break;
        case 127:
          shift = 137; break;
        case 128:
          shift = 47; break;
        case 129:
          shift = 27; break;
        case 130:
          shift = 232; break;
        case 131:
          shift = 121; break;
        case 132:
          shift = 185; break;
        case 133:
          shift = 92; break;
        case 134:
          shift = 154; break;
        case 135:
          shift = 146; break;
        case 136:
          shift = 42; break;
        case 137:
          shift = 236; break;
        case 138:
          shift = 95; break;
        case 139:
          shift = 168; break;
        case 140:
          shift = 246; break;
        case 141:
          shift = 106; break;
        case 142:
          shift = 234; break;
        case 143:
          shift = 117; break;
        case 144:
          shift = 72; break;
        case 145:
          shift = 212; break;
        case 146:
          shift = 229; break;
        case 147:
          shift = 165; break;
        case 148:
          shift = 195; break;
        case 149:
          shift = 30; break;
        case 150:
          shift = 119; break;
        case 151:
          shift = 19; break;
        case 152:
          shift = 105; break;
        case 153:
          shift = 87; break;
        case 154:
          shift = 155; break;
        case 155:
          shift = 226; break;
        case 156:
          shift = 147; break;
        case 157:
          shift = 122; break;
        case 158:
          shift = 163; break;
        case 159:
          shift = 14; break;
        case 160:
          shift = 100; break;
        case 161:
          shift = 81; break;
        case 162:
          shift = 175; break;
        case 163:
          shift = 210; break;
        case 164:
          shift = 29; break;
        case 165:
          shift = 102; break;
        case 166:
          shift = 176; break;
        case 167:
          shift = 231; break;
        case 168:
          shift = 227; break;
        case 169:
          shift = 148; break;
        case 170:
          shift = 160; break;
        case 171:
          shift = 241; break;
        case 172:
          shift = 86; break;
        case 173:
          shift = 104; break;
        case 174:
          shift = 228; break;
        case 175:
          shift = 57; break;
        case 176:
          shift = 214; break;
        case 177:
          shift = 40; break;
        case 178:
          shift = 61; break;
        case 179:
          shift = 250; break;
        case 180:
          shift = 244; break;
        case 181:
          shift = 192; break;
        case 182:
          shift = 203; break;
        case 183:
          shift = 109; break;
        case 184:
          shift = 8; break;
        case 185:
          shift = 235; break;
        case 186:
          shift = 149; break;
        case 187:
          shift = 130; break;
        case 188:
          shift = 152; break;
        case 189:
          shift = 55; break;
        case 190:
          shift = 182; break;
        case 191:
          shift = 188; break;
        case 192:
          shift = 172; break;
        case 193:
          shift = 224; break;
        case 194:
          shift = 189; break;
        case 195:
          shift = 22; break;
        case 196:
          shift = 46; break;
        case 197:
          shift = 110; break;
        case 198:
          shift = 108; break;
        case 199:
          shift = 41; break;
        case 200:
          shift = 4; break;
        case 201:
          shift = 166; break;
        case 202:
          shift = 251; break;
        case 203:
          shift = 151; break;
        case 204:
          shift = 208; break;
        case 205:
          shift = 67; break;
        case 206:
          shift = 32; break;
        case 207:
          shift = 243; break;
        case 208:
          shift = 93; break;
        case 209:
          shift = 56; break;
        case 210:
          shift = 223; break;
        case 211:
          shift = 101; break;
        case 212:
          shift = 2; break;
        case 213:
          shift = 49; break;
        case 214:
          shift = 79; break;
        case 215:
          shift = 215; break;
        case 216:
          shift = 129; break;
        case 217:
          shift = 221; break;
        case 218:
          shift = 113; break;
        case 219:
          shift = 156; break;
        case 220:
          shift = 5; break;
        case 221:
          shift = 69; break;
        case 222:
          shift = 77; break;
        case 223:
          shift = 220; break;
        case 224:
          shift = 207; break;
        case 225:
          shift = 144; break;
        case 226:
          shift = 21; break;
        case 227:
          shift = 36; break;
        case 228:
          shift = 142; break;
        case 229:
          shift = 25; break;
        case 230:
          shift = 16; break;
        case 231:
          shift = 222; break;
        case 232:
          shift = 245; break;
        case 233:
          shift = 111; break;
        case 234:
          shift = 143; break;
        case 235:
          shift = 138; break;
        case 236:
          shift = 37; break;
        case 237:
          shift = 35; break;
        case 238:
          shift = 91; break;
        case 239:
          shift = 28; break;
        case 240:
          shift = 68; break;
        case 241:
          shift = 97; break;
        case 242:
          shift = 114; break;
        case 243:
          shift = 254; break;
        case 244:
          shift = 178; break;
        case 245:
          shift = 39; break;
        case 246:
          shift = 248; break;
        case 247:
          shift = 150; break;
        case 248:
          shift = 219; break;
        case 249:
          shift = 1; break;
        case 250:
          shift = 53; break;
        case 251:
          shift = 199; break;
        case 252:
          shift = 75; break;
        case 253:
          shift = 187; break;
        case 254:
          shift = 230; break;
        default:
          shift = 247;
        }

        int low = seed & 0xFF;
        int high = (seed & 0xFFFF) >>> 8;
        low -= shift;
        if (low < 0) low += 256;
        high -= shift;
        if (high < 0) high += 256;
        for (int pos = 0; pos < chars.length; pos++)
        {
          int parity = pos % 2;
          char ch = chars[pos];
          if (parity == 0) {
            chars[pos] = (char)(ch ^ low);
            low = (low >>> 3 | low << 5) ^ chars[pos];
            low &= 255;
          }
          else {
            chars[pos] = (char)(ch ^ high);
            high = (high >>> 3 | high << 5) ^ chars[pos];
            high &= 255;
          }
        }

        decodedCache[index] = new String(chars).intern();
      }
      return decodedCache[index];
    }
}
