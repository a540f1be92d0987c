package com.solvero.mail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import com.solvero.es.Counter;
import com.solvero.es.FileNode;
import com.solvero.util.DataFile;

public class MsgParser extends BaseReader {

	private static final String TEXT_SLOT_30;
	private static final String TEXT_SLOT_24;
	private static final String TEXT_SLOT_18;
	private static final String TEXT_SLOT_3;
	private static final String TEXT_SLOT_14;
	private static final String TEXT_SLOT_5;
	private static final String TEXT_SLOT_8;
	private static final String TEXT_SLOT_4;
	private static final String TEXT_SLOT_7;
	private static final String TEXT_SLOT_22;

	private boolean messagePending;
	private BufferedReader bodyReader;
	private String currentLine;

	private MimeMessage message;
	private DataFile reader;
	
	private RecordHeader sections;
	
	private BaseReader nested = null;

	private HashMap<Integer,MetaEntry> entries = new HashMap<Integer,MetaEntry>();

	
	public MsgParser(FileNode src) {
		super(src);
		this.sections = null;
		this.messagePending = false;
	}
	
	public MsgParser(FileNode src, HashMap<Integer,MetaEntry> map) {
		this(src);
		this.entries = map;
	}

	// Opens the source file, reads its section tables and checks the format marker.
	@Override
	public void open() throws FileOpenException {
		try {
			this.reader = new DataFile(source, "");
			this.reader.skipBytes(32);
			String buff = this.reader.readString(4);
			if (decodeString(29277, 20721).equals(buff)) {
				loadSections();
			}
		} catch (IOException ioe) {
			System.err.println(ioe);
			throw new FileOpenException(source, ioe);
		}
		
		boolean flag = true;
		String buff = "";
		if (sections != null && Emailchemy.settings.checkFormat()) {
			try {
				TagEntry ti = sections.getTag(0x0304);
				if (ti != null) {
					reader.seek(ti.offset);
					buff = this.reader.readString(4);
				}
			} catch (IOException ioe2) {}
			flag = sections.hasTag(0x0b1f) ||
				buff.equals(decodeString(29249, 20545));	
			if (!flag) 
				Log.write(1, decodeString(29268, 11803) + source.getName());
		}
		this.messagePending = sections != null && flag;

	}
	
	@Override
	public String readBody() {
		if (this.nested == null) {
			StringBuffer buff = new StringBuffer();
			buff.append(currentLine).append(lineSeparator);
			return buff.toString();
		}
		return nested.readBody();
	}

	/** The lines of a message source go on as the source reader encodes them */
	@Override
	public byte[] getBuffer() {
		return nested == null ? super.getBuffer() : nested.getBuffer();
	}

	@Override
	public int getBufferLength() {
		return nested == null ? super.getBufferLength() : nested.getBufferLength();
	}
	
	@Override
	public String getPath(boolean sep) {
		String url = "";
		try {
			TagEntry ti = sections.getTag(0x0352);
			if (ti != null) {
				reader.seek(ti.offset);
			} else
				return url;
			
			int parentID = reader.readWord();
			Integer key = parentID;
			MetaEntry folder = entries.get(key);
			
			if (folder != null) {
				url = FileNode.buildCacheName(
						folder.name,
						folder.id
				);
			
				parentID = folder.parentId;
			
				char separator = '.';
				if (sep) separator = File.separatorChar;
				// walk up the parent chain, prepending each name once
				HashSet<MetaEntry> seen = new HashSet<MetaEntry>();
				seen.add(folder);
				while (parentID > 0) { 
					key = parentID;
					MetaEntry parent = entries.get(key);
					
					if (parent == null || !seen.add(parent)) {
						parentID = 0;
					} else {
						url = FileNode.buildCacheName(
								parent.name,
								parent.id
						) + separator + url;
						
						parentID = parent.parentId;
					}
				}
				return url;
			}
			
			url = decodeString(29274, 16835) + parentID;

		} catch (IOException ioe) {
			System.err.println(ioe);
		}
		
		return url;
	}

	private void loadSections() throws IOException {
		this.reader.skipBytes(4);
		this.sections = new RecordHeader(reader.getPosition(), reader);
		TagEntry ti = this.sections.getTag(0x0d05);
		if (ti == null) return;
		this.reader.seek(ti.offset);
		RecordHeader st = new RecordHeader(reader.getPosition(), reader);
		this.sections.putAll(st);
	}
	
	@Override
	public boolean advanceToHeader() {
		boolean flag = this.messagePending;
		if (flag) 
			this.messagePending = false;
		return flag;
	}


	@Override
	public boolean hasLine() {
		boolean flag = false;
		if (this.nested != null) 
			flag = nested.hasLine();
		else if (this.bodyReader != null) {
			try {
				currentLine = bodyReader.readLine();
				flag = (currentLine != null);
				if (!flag) {
					this.bodyReader.close();
					this.bodyReader = null;
				}				
			} catch (IOException ioe) {
				flag = false;
			}
		} else {
			try {
				this.bodyReader = new BufferedReader (
					new InputStreamReader(message.getInputStream(), decodeString(29263, 26891))
				);
				// recurse to force a read
				return this.hasLine();
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}



	
	@Override
	public MessageInfo parseMessage() {
		
		// Now for the object model
		MessageInfo info = new MessageInfo();
		ArrayList<MimeBodyPart> altParts = new ArrayList<MimeBodyPart>();
		ArrayList<MimeBodyPart> extraParts = new ArrayList<MimeBodyPart>();
		
		try {
			readSender(sections, info);
			readTo(sections, info);
			readCc(sections, info);
			readBcc(sections, info);
			readTimestamps(sections, info);
			readContentType(sections, info);
			readFlags(sections, info);
			readRecipients(sections, info);
			readSize(sections, info);
			readPriority(sections, info);
			readImportance(sections, info);
			readFlagBits(sections, info);
		} catch (IOException e) {System.err.println(e);}
		
		try {
			TagEntry ti = sections.getTag(0x1e04);
			readBody(ti, info);
		} catch (IOException ioe) {
			System.err.println(decodeString(29266, 17091));
		}

		try {
			TagEntry ti = this.sections.getTag(0x0307);
			if (ti != null) {
				this.reader.seek(ti.offset);
				this.reader.skipBytes(4);
	
				byte[] guid = new byte[16];
				this.reader.readFully(guid);
	
				File f = fileFromBytes(guid);
				if (f == null) return info;
				if (f.exists()) {
					this.nested = new AccessCheck(
						new FileNode(f, new Counter())
					);
	
					try {
						this.nested.open();
						this.nested.applyEncoding(getCharset());
						MessageInfo nestedInfo = this.nested.parseMessage();
						nestedInfo.setFolder(info.getFolder());
						nestedInfo.setMailbox(info.getMailbox());
						return nestedInfo;
					} catch (SyncException pe) {
						System.err.println(pe);
			
						this.nested.release();
						this.nested = null;
						return info;
					}
				}
				System.err.println(
					decodeString(29252, 10251) + 
						f
				);
				return info;
			} 
		} catch (IOException ioe) {
			System.err.println(ioe);
			return info;
		}

		try {
			TagEntry ti = this.sections.getTag(0x1f1e);
			int sz = ti != null ? ti.length : 0;
			if (sz > 0) {
				this.reader.seek(this.sections.getTag(0x1f1e).offset);

				String txt = this.reader.readText(sz);
				boolean isHTML = txt.matches(decodeString(29273, 20887));
				MimeBodyPart part = new MimeBodyPart();
				try {
					part.setText(txt, decodeString(29292, 25903), isHTML ? 
							decodeString(29270, -29874) : 
							decodeString(29272, -4400)
					);
				} catch (MessagingException e1) {
					System.err.println(decodeString(29254, 22884));
				}

				if (isHTML) {
					extraParts.add(part);
				} else {
					altParts.add(part);
				}

			}
		} catch (IOException ioe) { }
		
		readAttachments(altParts, extraParts);

		try {
			this.message = MimeAssembler.assemble(altParts, extraParts);
			info.setContentType(message.getContentType());

		} catch (Exception e) {
			System.err.println(decodeString(29278, -9595) + e);
			e.printStackTrace();
		}

		return info;
	}
	

	private boolean readBody(TagEntry dirEntry, MessageInfo info) throws IOException {
		if (dirEntry == null) return false;
		
		reader.seek(dirEntry.offset);
		
		byte[] blocks = readBlock(dirEntry.length);
		BufferedReader buff = new BufferedReader(
			new InputStreamReader(
				new ByteArrayInputStream(blocks)
			)
		);
		
		HeaderLine header;
  		for (header = readHeaderBlock(buff, blocks.length + 1); header != null;
  			header = readHeaderBlock(buff, blocks.length + 1)) {
  			
  			if (header.isSubject()) {
  				int n = info.getSubject().length();
  				if (n > 0) {
  					String s2 = header.getValue();

  					if (!s2.equals(info.getSubject())) {
  						info.setAltSubject(s2);
  					}
  					continue;
  				}
  			}
			info.applyAttribute(header);
  		}
		
		buff.close();
		return true;
	}

	private byte[] readBlock(int size) throws IOException {
		if (size < 0)
			throw new IOException("Invalid block size: " + size);
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[Math.min(size, 8192)];
		int remaining = size;
		while (remaining > 0) {
			if (remaining < chunk.length)
				chunk = new byte[remaining];
			reader.readFully(chunk);
			out.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}

	
	private HeaderLine readHeaderBlock(BufferedReader r, int limit) throws IOException {
		String nextLine = r.readLine();
		
		if (nextLine == null || nextLine.trim().length() <= 0)
			return null;

		StringBuilder headerBuff = new StringBuilder();
		boolean flag = true;
				
		while (flag) {
			headerBuff.append(nextLine);
			r.mark(limit);
			nextLine = r.readLine();
			
			if (nextLine == null) {
				flag = false;
				r.reset();
				break;
			}
			
			if (nextLine.trim().length() == 0) {
				flag = false;
				r.reset();
				break;
			}
			
			// lines starting with whitespace continue the header
			flag = Character.isWhitespace(nextLine.charAt(0));
			if (flag) {
				headerBuff.append(lineSeparator);
			} else {
				r.reset();
			}
			
		}
		return HeaderLine.parse(headerBuff.toString());
	}
	

	/**
	 * Reads the attachment entries; parts with a content ID go to
	 * extraParts, all others to altParts.
	 * @param altParts
	 * @param extraParts
	 */
	private void readAttachments(
		ArrayList<MimeBodyPart> altParts, 
		ArrayList<MimeBodyPart> extraParts
	) {
		try {
			TagEntry ti = this.sections.getTag(0x0d21);
			if (ti == null) return;
			this.reader.seek(ti.offset);
			int numAttachments = this.reader.readWord();
			if (numAttachments < 0) numAttachments = 0;
	
			int[] offsets = new int[numAttachments];
			for (int i = 0; i < numAttachments; i++) {
				offsets[i] = this.reader.readDword();
			}
	
			for (int i = 0; 
				i < numAttachments && this.reader.getPosition() < 
				ti.offset + ti.length; 
				i++) {
				
				long filePos = this.reader.getPosition();
				RecordHeader sTable = 
					new RecordHeader(filePos, this.reader, true);
				TagEntry fileTag = sTable.getTag(0x142c);
				if (fileTag == null) {
					this.reader.seek(filePos + offsets[i]);
					continue;
				} 
				this.reader.seek(fileTag.offset + 4);
				byte[] guid = new byte[16];
				this.reader.readFully(guid);
	
				File f = fileNameFromBytes(guid);

				InternetHeaders headers = new InternetHeaders();
				byte[] rawmsg = readRawPart(f, headers);
				if (rawmsg != null) {
					MessagePart messagePart = new MessagePart(headers, rawmsg);
					MimeBodyPart part = messagePart.toBodyPart();
					if (part.getContentID() != null) {
						extraParts.add(part);
					} else {
						altParts.add(part);
					}
				}
				this.reader.seek(filePos + offsets[i]);
			}
		} catch (Exception e) {
			System.err.println(decodeString(29265, 6499));
			e.printStackTrace();
		}
	}

	private byte[] readRawPart(File f, InternetHeaders head) {
		byte[] rawmsg = null;
		DataFile partReader = null;
		if (f != null) {
			try {
				partReader = new DataFile(f, "");
				partReader.skipBytes(32);
				String header = partReader.readString(4);
				
				if (decodeString(29259, -12613).equals(header)) {
					int rawmsgLen = (int) f.length() - 40;
				
					partReader.skipBytes(4);
					
					boolean flag = true;
					long offset = 0;
					final long savePos = partReader.getPosition();
					while (flag) {
						offset = partReader.getPosition();
						String line = partReader.readLine();
						if (line != null) {
							if (line.length() > 0) {
								head.addHeaderLine(line);
							} else { // encounter a single \r\n
								offset = partReader.getPosition();
								flag = false;
							}
						} else {
							flag = false;
						}
					}
					partReader.seek(offset);
					
					int bodySize = rawmsgLen - ((int) (offset - savePos));				
					if (bodySize < 0)
						throw new IOException("Invalid body size: " + bodySize);
					rawmsg = new byte[bodySize];
					partReader.readFully(rawmsg);
				} else {
					System.err.println(decodeString(29295, -8808) + header);
				}
			} catch (IOException ioe) {
				System.err.println(decodeString(29293, 3459) + f);
				ioe.printStackTrace();
			}
		}
		if (partReader != null)
			try {
				partReader.flushAndClose();
			} catch (IOException e3) {}
		return rawmsg;
	}

	private File fileFromBytes(byte[] guid) {
		return buildFile(guid, decodeString(29261, 25435), decodeString(29271, 31255));
	}

	private File fileNameFromBytes(byte[] guid) {
		return buildFile(guid, decodeString(29248, -18796), decodeString(29255, 10289));
	}

	private File buildFile(byte[] guid, String prefix, String ext) {

		int parentID = guid[0] & 0xff;
		StringBuilder buff = new StringBuilder();
		
		buff.append(String.format(decodeString(29264, 812), guid[0]));
		buff.append(String.format(decodeString(29276, -19637), guid[1]));
		buff.append(String.format(decodeString(29276, -19637), guid[2]));
		buff.append(String.format(decodeString(29276, -19637), guid[3]));
		buff.append("-");
		buff.append(String.format(decodeString(29276, -19637), guid[4]));
		buff.append(String.format(decodeString(29276, -19637), guid[5]));
		buff.append("-");
		buff.append(String.format(decodeString(29276, -19637), guid[6]));
		buff.append(String.format(decodeString(29276, -19637), guid[7]));
		buff.append("-");
		buff.append(String.format(decodeString(29276, -19637), guid[8]));
		buff.append(String.format(decodeString(29276, -19637), guid[9]));
		buff.append("-");
		buff.append(String.format(decodeString(29276, -19637), guid[10]));
		buff.append(String.format(decodeString(29276, -19637), guid[11]));
		buff.append(String.format(decodeString(29276, -19637), guid[12]));
		buff.append(String.format(decodeString(29276, -19637), guid[13]));
		buff.append(String.format(decodeString(29276, -19637), guid[14]));
		buff.append(String.format(decodeString(29276, -19637), guid[15]));
		StringBuilder strbuff = new StringBuilder();
		strbuff.append(File.separatorChar).append(prefix);
		strbuff.append(File.separatorChar).append(parentID);
		strbuff.append(File.separatorChar).append(buff.toString())
			.append(ext);
		
		// Walk up from the source file to the directory with the expected name
		File xfile = this.source.getParentFile();

		boolean flag = true;
		while (xfile != null && flag) {
			if (decodeString(29250, -9359).equals(xfile.getName()))
				flag = false;
			else
				xfile = xfile.getParentFile();
		}
		
		if (xfile != null)
			xfile = new File(xfile.getPath() + strbuff.toString());
		return xfile;
	}

	private void readPriority(RecordHeader sTable, MessageInfo info)
	throws IOException {
		TagEntry ti = sTable.getTag(0x1e02);
		if (ti == null) 
			return;
		else 
			this.reader.seek(ti.offset);
		
		String pc = reader.readString(ti.length);
		info.setPriority(pc);
	}
	
	private void readSender(RecordHeader sTable, MessageInfo info)
		throws IOException {


		TagEntry ti = sTable.getTag(0x0d03);
		if (ti == null) 
			return;
		else
			this.reader.seek(ti.offset);

		this.reader.skipBytes(35);

		String address = this.reader.readString(this.reader.readWord());
		String name = this.reader.readText(this.reader.readWord());
		EmailAddress sender = new EmailAddress(
			name, address 
		);
		
		info.setFrom(sender);
	}

	private void readTo(RecordHeader sTable, MessageInfo info)
	throws IOException {
		TagEntry ti = sTable.getTag(0x0d1e);
		if (ti == null) 
			return;
		else 
			this.reader.seek(ti.offset);
		
		int cnt = this.reader.readWord();
		this.reader.skipBytes(1);
		
		while (cnt > 0) {
			long nextRecipient = 
				this.reader.readDword() + this.reader.getPosition();
			this.reader.skipBytes(28);

			String address = this.reader.readString(this.reader.readWord());
			String name = this.reader.readText(this.reader.readWord());
			EmailAddress erv = new EmailAddress(name, address);
			
			erv.setType(4);
			info.addTo(erv);
			this.reader.seek(nextRecipient);
			cnt--;
		}

	}

	private void readCc(RecordHeader sTable, MessageInfo info)
		throws IOException {

		TagEntry ti = sTable.getTag(0x0d1f);
		if (ti == null) 
			return;
		else 
			this.reader.seek(ti.offset);
		
		int cnt = this.reader.readWord();
		this.reader.skipBytes(1);
		
		while (cnt > 0) {
			long nextRecipient = 
				this.reader.readDword() + this.reader.getPosition();
			this.reader.skipBytes(28);

			String address = this.reader.readString(this.reader.readWord());
			String name = this.reader.readText(this.reader.readWord());
			EmailAddress erv = new EmailAddress(name, address);
			
			erv.setType(4);
			info.addCc(erv);
			this.reader.seek(nextRecipient);
			cnt--;
		}

	}

	
	private void readBcc(RecordHeader sTable, MessageInfo info)
		throws IOException {


		TagEntry ti = sTable.getTag(0x0d20);
		if (ti == null)
			return;
		else 
			this.reader.seek(ti.offset);
		
		int cnt = this.reader.readWord();
		this.reader.skipBytes(1);
		
		while (cnt > 0) {
			long nextRecipient = 
				this.reader.readDword() + this.reader.getPosition();
			this.reader.skipBytes(28);

			String address = this.reader.readString(this.reader.readWord());
			String name = this.reader.readText(this.reader.readWord());
			EmailAddress erv = new EmailAddress(name, address);
			
			erv.setType(4);
			info.addBcc(erv);
			this.reader.seek(nextRecipient);
			cnt--;
		}
	}
	
	private void readTimestamps(RecordHeader sTable, MessageInfo info)
		throws IOException {


		TagEntry ti = sTable.getTag(0x4d01);
	
		if (ti == null)
			ti = sTable.getTag(0x4d02);
		if (ti == null)
			ti = sTable.getTag(0x4d04);
		if (ti == null) return;
		this.reader.seek(ti.offset);
		
		info.setDate(DateParser.toDate(reader.readTimestamp()));
	}
	
	private void readContentType(RecordHeader sTable, MessageInfo info)
		throws IOException {

		TagEntry ti = sTable.getTag(0x1e01);
		if (ti == null) return;
		this.reader.seek(ti.offset);

		String mimeCode = this.reader.readString(ti.length);
		info.setContentType(mimeCode);

	}

	private void readFlags(RecordHeader sTable, MessageInfo info)
		throws IOException {

		TagEntry ti = sTable.getTag(0x1e03);
		if (ti == null) return;
		this.reader.seek(ti.offset);
		
		String flags = this.reader.readString(ti.length);
		info.setFlags(flags);
	}

	private void readSize(RecordHeader sTable, MessageInfo info)
		throws IOException {

		TagEntry ti = sTable.getTag(0x0281);
		if (ti == null) return;
		this.reader.seek(ti.offset);
	
		int msgSize = this.reader.readDword();
		info.setSize(msgSize);
	}

	
	private void readImportance(RecordHeader sTable, MessageInfo info)
		throws IOException {

		TagEntry ti = sTable.getTag(0x03e3);
		if (ti == null) return;
		this.reader.seek(ti.offset);
		
		int flag = this.reader.readWord();
		if (flag == 0x01) { 
			info.addFlag('F');
		}
		
	}

	
	private void readFlagBits(RecordHeader sTable, MessageInfo info)
		throws IOException {

		TagEntry ti = sTable.getTag(0x0b7d);
		int flags;
		if (ti != null) {
			this.reader.seek(ti.offset);
			flags = this.reader.readFlagByte();
			if ((flags & 0x01) == 0x01)
				info.addFlag('R');
		}

		ti = sTable.getTag(0x0b3d);
		if (ti != null) {
			this.reader.seek(ti.offset);
			flags = this.reader.readFlagByte();
			if ((flags & 0x01) == 0x01)
				info.addFlag('A');
		}
		
		ti = sTable.getTag(0x0b3e);
		if (ti == null) return;
	
		this.reader.seek(ti.offset);
		flags = this.reader.readFlagByte();
		if ((flags & 0x01) == 0x01)
			info.addFlag('P');
	}

	
	
	private void readRecipients(RecordHeader sTable, MessageInfo info)
		throws IOException {
		

		TagEntry ti = sTable.getTag(0x1f01);
		
		if (ti != null) {
			if (ti.length > 0) {
				this.reader.seek(ti.offset);
				char repChar = this.reader.readChar();
				if (repChar == 0xffff) {
					// discard
					info.setRecipients(this.reader.readEncoded(ti.length - 2, decodeString(29260, 32450)));
				} else {
					info.setRecipients(readString(ti));
				}
			}
			return;
		}
		

		ti = sTable.getTag(0x1f2a);
		if (ti == null) return;
		if (ti.length > 0) {
			this.reader.seek(ti.offset);
			char repChar = this.reader.readChar();
			if (repChar == 0xffff) {
				// discard
				info.setRecipients(this.reader.readEncoded(ti.length - 2, decodeString(29263, 26891)));
			} else {
				info.setRecipients(readString(ti));
			}
		}

	}

	private String readString(TagEntry ti) throws IOException {
		String ret = "";
		this.reader.seek(ti.offset);
		ret = this.reader.readText(ti.length);
		return ret;
	}
	
	@Override
	protected void close() {
		if (this.reader != null) {
			try {
				this.reader.flushAndClose();
			} catch (IOException ioe) {
				reader = null;
			}
		}
		
		if (this.bodyReader != null) {
			try {
				this.bodyReader.close();
			} catch (IOException ioe) {
				bodyReader = null;
			}
		}
		
		if (this.nested != null) {
			this.nested.release();
		}
	}
	
	private static final String stringTable[];
	private static final String stringCache[];
	
	private static Exception wrap(Exception xx)
	{return xx;}

	private static String decodeString(int id, int key)
	{
		int slot = (id ^ 0x724d) & 0xffff;
		if(stringCache[slot] == null)
		{
			char chars[] = stringTable[slot].toCharArray();
			int shift;
			switch(chars[0] & 255)
			{
			case 0: shift = 14; break;
			case 1: shift = 15; break;
			case 2: shift = 12; break;
			case 3: shift = 242; break;
			case 4: shift = 104; break;
			case 5: shift = 245; break;
			case 6: shift = 20; break;
			case 7: shift = 115; break;
			case 8: shift = 221; break;
			case 9: shift = 69; break;
			case 10: shift = 179; break;
			case 11: shift = 141; break;
			case 12: shift = 82; break;
			case 13: shift = 54; break;
			case 14: shift = 164; break;
			case 15: shift = 33; break;
			case 16: shift = 89; break;
			case 17: shift = 56; break;
			case 18: shift = 192; break;
			case 19: shift = 92; break;
			case 20: shift = 148; break;
			case 21: shift = 32; break;
			case 22: shift = 183; break;
			case 23: shift = 72; break;
			case 24: shift = 224; break;
			case 25: shift = 53; break;
			case 26: shift = 150; break;
			case 27: shift = 100; break;
			case 28: shift = 112; break;
			case 29: shift = 90; break;
			case 30: shift = 106; break;
			case 31: shift = 71; break;
			case 32: shift = 95; break;
			case 33: shift = 236; break;
			case 34: shift = 146; break;
			case 35: shift = 93; break;
			case 36: shift = 158; break;
			case 37: shift = 135; break;
			case 38: shift = 58; break;
			case 39: shift = 156; break;
			case 40: shift = 63; break;
			case 41: shift = 28; break;
			case 42: shift = 162; break;
			case 43: shift = 30; break;
			case 44: shift = 235; break;
			case 45: shift = 26; break;
			case 46: shift = 180; break;
			case 47: shift = 159; break;
			case 48: shift = 102; break;
			case 49: shift = 143; break;
			case 50: shift = 7; break;
			case 51: shift = 190; break;
			case 52: shift = 87; break;
			case 53: shift = 126; break;
			case 54: shift = 136; break;
			case 55: shift = 4; break;
			case 56: shift = 205; break;
			case 57: shift = 254; break;
			case 58: shift = 78; break;
			case 59: shift = 40; break;
			case 60: shift = 195; break;
			case 61: shift = 177; break;
			case 62: shift = 211; break;
			case 63: shift = 124; break;
			case 64: shift = 5; break;
			case 65: shift = 172; break;
			case 66: shift = 203; break;
			case 67: shift = 237; break;
			case 68: shift = 25; break;
			case 69: shift = 212; break;
			case 70: shift = 55; break;
			case 71: shift = 153; break;
			case 72: shift = 239; break;
			case 73: shift = 251; break;
			case 74: shift = 10; break;
			case 75: shift = 176; break;
			case 76: shift = 226; break;
			case 77: shift = 184; break;
			case 78: shift = 232; break;
			case 79: shift = 45; break;
			case 80: shift = 200; break;
			case 81: shift = 249; break;
			case 82: shift = 243; break;
			case 83: shift = 35; break;
			case 84: shift = 227; break;
			case 85: shift = 139; break;
			case 86: shift = 49; break;
			case 87: shift = 50; break;
			case 88: shift = 196; break;
			case 89: shift = 152; break;
			case 90: shift = 27; break;
			case 91: shift = 174; break;
			case 92: shift = 96; break;
			case 93: shift = 64; break;
			case 94: shift = 65; break;
			case 95: shift = 97; break;
			case 96: shift = 186; break;
			case 97: shift = 163; break;
			case 98: shift = 167; break;
			case 99: shift = 193; break;
			case 100: shift = 240; break;
			case 101: shift = 231; break;
			case 102: shift = 47; break;
			case 103: shift = 43; break;
			case 104: shift = 128; break;
			case 105: shift = 84; break;
			case 106: shift = 31; break;
			case 107: shift = 119; break;
			case 108: shift = 2; break;
			case 109: shift = 38; break;
			case 110: shift = 88; break;
			case 111: shift = 140; break;
			case 112: shift = 246; break;
			case 113: shift = 98; break;
			case 114: shift = 114; break;
			case 115: shift = 79; break;
			case 116: shift = 99; break;
			case 117: shift = 122; break;
			case 118: shift = 21; break;
			case 119: shift = 0; break;
			case 120: shift = 9; break;
			case 121: shift = 168; break;
			case 122: shift = 74; break;
			case 123: shift = 165; break;
			case 124: shift = 16; break;
			case 125: shift = 157; break;
			case 126: shift = 80; break;
			case 127: shift = 118; break;
			case 128: shift = 18; break;
			case 129: shift = 202; break;
			case 130: shift = 107; break;
			case 131: shift = 241; break;
			case 132: shift = 62; break;
			case 133: shift = 19; break;
			case 134: shift = 175; break;
			case 135: shift = 29; break;
			case 136: shift = 123; break;
			case 137: shift = 77; break;
			case 138: shift = 73; break;
			case 139: shift = 238; break;
			case 140: shift = 103; break;
			case 141: shift = 39; break;
			case 142: shift = 198; break;
			case 143: shift = 36; break;
			case 144: shift = 207; break;
			case 145: shift = 160; break;
			case 146: shift = 181; break;
			case 147: shift = 48; break;
			case 148: shift = 187; break;
			case 149: shift = 197; break;
			case 150: shift = 215; break;
			case 151: shift = 17; break;
			case 152: shift = 111; break;
			case 153: shift = 230; break;
			case 154: shift = 142; break;
			case 155: shift = 66; break;
			case 156: shift = 178; break;
			case 157: shift = 46; break;
			case 158: shift = 194; break;
			case 159: shift = 188; break;
			case 160: shift = 222; break;
			case 161: shift = 217; break;
			case 162: shift = 161; break;
			case 163: shift = 130; break;
			case 164: shift = 213; break;
			case 165: shift = 68; break;
			case 166: shift = 255; break;
			case 167: shift = 133; break;
			case 168: shift = 120; break;
			case 169: shift = 206; break;
			case 170: shift = 214; break;
			case 171: shift = 250; break;
			case 172: shift = 129; break;
			case 173: shift = 189; break;
			case 174: shift = 113; break;
			case 175: shift = 134; break;
			case 176: shift = 173; break;
			case 177: shift = 127; break;
			case 178: shift = 83; break;
			case 179: shift = 137; break;
			case 180: shift = 208; break;
			case 181: shift = 185; break;
			case 182: shift = 216; break;
			case 183: shift = 131; break;
			case 184: shift = 219; break;
			case 185: shift = 8; break;
			case 186: shift = 247; break;
			case 187: shift = 13; break;
			case 188: shift = 229; break;
			case 189: shift = 116; break;
			case 190: shift = 166; break;
			case 191: shift = 44; break;
			case 192: shift = 204; break;
			case 193: shift = 67; break;
			case 194: shift = 42; break;
			case 195: shift = 121; break;
			case 196: shift = 155; break;
			case 197: shift = 144; break;
			case 198: shift = 61; break;
			case 199: shift = 34; break;
			case 200: shift = 24; break;
			case 201: shift = 154; break;
			case 202: shift = 59; break;
			case 203: shift = 171; break;
			case 204: shift = 22; break;
			case 205: shift = 1; break;
			case 206: shift = 41; break;
			case 207: shift = 149; break;
			case 208: shift = 105; break;
			case 209: shift = 199; break;
			case 210: shift = 101; break;
			case 211: shift = 110; break;
			case 212: shift = 253; break;
			case 213: shift = 3; break;
			case 214: shift = 37; break;
			case 215: shift = 51; break;
			case 216: shift = 132; break;
			case 217: shift = 201; break;
			case 218: shift = 244; break;
			case 219: shift = 91; break;
			case 220: shift = 108; break;
			case 221: shift = 117; break;
			case 222: shift = 145; break;
			case 223: shift = 94; break;
			case 224: shift = 234; break;
			case 225: shift = 169; break;
			case 226: shift = 228; break;
			case 227: shift = 138; break;
			case 228: shift = 109; break;
			case 229: shift = 252; break;
			case 230: shift = 147; break;
			case 231: shift = 218; break;
			case 232: shift = 76; break;
			case 233: shift = 125; break;
			case 234: shift = 223; break;
			case 235: shift = 225; break;
			case 236: shift = 52; break;
			case 237: shift = 11; break;
			case 238: shift = 191; break;
			case 239: shift = 182; break;
			case 240: shift = 81; break;
			case 241: shift = 85; break;
			case 242: shift = 220; break;
			case 243: shift = 75; break;
			case 244: shift = 151; break;
			case 245: shift = 86; break;
			case 246: shift = 248; break;
			case 247: shift = 209; break;
			case 248: shift = 70; break;
			case 249: shift = 23; break;
			case 250: shift = 60; break;
			case 251: shift = 233; break;
			case 252: shift = 170; break;
			case 253: shift = 210; break;
			case 254: shift = 57; break;
			default: shift = 6; break;
			}
			int evenKey = (key & 255) - shift;
			if(evenKey < 0)
			{
				evenKey += 256;
			}
			int oddKey = ((key & 65535) >>> 8) - shift;
			if(oddKey < 0)
			{
				oddKey += 256;
			}
			for(int pos = 0; pos < chars.length; pos++)
			{
				if(pos % 2 == 0)
				{
					chars[pos] = (char)(chars[pos] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
				} else
				{
					chars[pos] = (char)(chars[pos] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
				}
			}

			stringCache[slot] = (new String(chars)).intern();
		}
		return stringCache[slot];
	}
	
	@SuppressWarnings("unused")
	private static <T extends Throwable> RuntimeException rethrow(Throwable xx)
		throws T
	{
		throw (T)xx;
	}
	
	static
	{
		String table[] = new String[35];
		int count = 0;
		String packed = "\u00ba\u00a3z(\u00b5#\u00d9\n\u00ff\u008c\u00b1)\u00ea\u00eaDf.\u0082";
		int packedLength = packed.length();
		char segmentLength = '\u0007';
		int pos = -1;
		int seed = 90;
		boolean lastBlock = false;
		
		// Two packed blocks of length-prefixed segments, each XOR-masked
		while(true)
		{
			pos++;
			String segment = packed.substring(pos, pos + segmentLength);
			char chars[] = segment.toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch(index % 7)
				{
				case 0: mask = 1; break;
				case 1: mask = 44; break;
				case 2: mask = 80; break;
				case 3: mask = 56; break;
				case 4: mask = 89; break;
				case 5: mask = 105; break;
				default: mask = 41; break;
				}
				chars[index] = (char)(chars[index] ^ (seed ^ mask));
				index++;
			} while(index < chars.length);
			table[count++] = (new String(chars)).intern();
			
			if((pos += segmentLength) < packedLength)
			{
				segmentLength = packed.charAt(pos);
				continue;
			}
			if(lastBlock)
			{
				break;
			}
			packed = ":\u00b4\u00bc\u00ca`\u0001\u0006\u0001\u0093\u0001\u00c0\u0004\u0005*\u00ee\u00f3\u0001)\u0001\u0016\u001a\u0000\u00e0\u00d1-#\u0087xA\u008a%\u00b21\u00b6K\u00e3\u00f1qb\u00e9\u0088B\u00d4\u009bca\u00c1\u0004\u00c4\u00afAG\u0011\u00e8\u00e35\u000c\u000b\u00fb\u0014\u00e7\u0000\u00ed\u001f\u0093l\u00e4\u001e\u00e2\u00ec\u0004bt\u00bd\u00af\u0005C9\u0006\u0095\u00ea\u0001\u00f2\u0004$\u00c6z\u007f\u0004\u00ea\u00ba\u00b8\u00b7\u0004>\u00be22\u0001>\u001a_\u00ff\u00e8W\u00b4e\u0000.n\u00c4\u00f1\u00dd\u00a7\u0013\u00a2\u00c2Ww\u00ce\u0005W\u00c6\u00af\u00b6\u00cfZ$\"\u00d6F\u00fa\u00c0FS/`\u00f0\u008b\u00a4C+\u0084,\\=\u00cbhC\u00df\u0084u(A\u00a0(^\n=\u0005\u00can\u0083\u001c\u0005\u0000/Y\u00e6m\u0001\u0011\u0007|\u00fa+2\u0084\u0084M\u0001h\u0016\u00f4\u00ed+\u0094\u009b\u00ceg\u0082`\u00ac\u00fb\u008a\u000f\u00ce@\u00a7\u0011\u00d9:\u0085ub\u0004\u00b3v\u00b6\u00e0\u0004\u00fa\u0088\u0011\u000c\u001b\u0099\u00dc03\u00af\u00e9c\u00af\u0012\u00eed\u00d5H\u00c2\u008c\"\u007f\u009f\u00b30\u00db9&a\u00e1\u00f4\u00b4\u0004\u001a\u00c9\u00b6\u00dc\u0001J!\u00e7d\u009a\u00aa\u001e\u0097\u001e\u00b6\u00b4\u00d1\u009f\u00b6\u0084\u008b\u00c8\u00ec\u0094\u0012\u00c8[r\u00d7\u000cZ\u0016\u00a8\u00d1\u00f6\u0082iW\u00fb\" K\u00bej\u007f\u00e4`\n\u009e?\u00c8\u00c1\u0011\u00fcZ\u001a1\u00ad\u00fd\u00e9|\u0090\u00b0OP\u00cc\u00d2B\u00f2\u001f\u00a7\u0084\u00be\u0005\u001f\u00f9\u001cGP\u0018.\u00e5p\u0095\u00f0\u00a0G\u00cc\u0087\u00e6\u00e0 aR6\u00db=s^{9T\u00c3%";
			packedLength = packed.length();
			segmentLength = '\u0005';
			pos = -1;
			seed = 48;
			lastBlock = true;
		}
		stringTable = table;
		stringCache = new String[35];
		TEXT_SLOT_24 = decodeString(29269, 1036);
		TEXT_SLOT_22 = decodeString(29275, 26733);
		TEXT_SLOT_3 = decodeString(29262, 14878);
		TEXT_SLOT_30 = decodeString(29267, -19718);
		TEXT_SLOT_18 = decodeString(29279, -16800);
		TEXT_SLOT_4 = decodeString(29257, 19504);
		TEXT_SLOT_7 = decodeString(29258, 19989);
		TEXT_SLOT_8 = decodeString(29253, -4443);
		TEXT_SLOT_5 = decodeString(29256, -9935);
		TEXT_SLOT_14 = decodeString(29251, 20327);
		
	}
	
}
