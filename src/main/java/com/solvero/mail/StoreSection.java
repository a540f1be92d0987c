package com.solvero.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.util.ByteArrayDataSource;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.solvero.util.BufferedRandomAccessFile;
import com.solvero.util.Streams;

/** Embedded object in a block
 */
public class StoreSection
{
  public static final int TYPE_NONE   = 0x00000000;
  public static final int TYPE_FIVE   = 0x00000005;
  public static final int TYPE_TEXT   = 0x00000100;
  public static final int TYPE_FILE   = 0x00000101;
  public static final int TYPE_ATTACH = 0x00000103;
  public static final int TYPE_HTML   = 0x00000104;
  public static final int TYPE_DIR    = 0x00000106;
  public static final int TYPE_END    = 0x0000011C;
  public static final int TYPE_ONE    = 0x00000001;
  public static final int TYPE_PART   = 0x00000111;
  public static final int TYPE_BLOCK  = 0x00000113;
  public static final int TYPE_SPECIAL  = 0x00000119;

public static final boolean FLAG_ENABLED = true;


/* Maximum read size
 */
  
  private static final int MAX_READ = 32768;

  public static final String TEXT_9280;
  public static final String TEXT_9242;
  public static final String TEXT_9217;
  public static final String TEXT_9243;
  public static final String TEXT_9245;
  private static final String TEXT_9267;
  private static final String TEXT_9276;
  private static final String TEXT_9231;
  private static final String TEXT_9273;
  private static final String TEXT_9268;
  private static final String TEXT_9279;

  private static int mode;

private static final String[] encodedStrings;
private static final String[] decodedStrings;

  /* Builds the encoded string table from its packed chunks.
   */
  static {
	final String[] content = new String[46];
	int count = 0;
	String data = "\u0005";
	int dataLength = "\u0005".length();
	setMode(0);
	int chunkLength = '\u0001';
	int position = -1;
	int keyMod = 8;
	boolean lastBlock = false;
	while (true)
	{
		position++;
		final char[] chars = data.substring(position, position + chunkLength).toCharArray();
		int pos = 0;
		do
		{
			int mask;
			switch (pos % 7)
			{
			case 0: mask = 74; break;
			case 1: mask = 110; break;
			case 2: mask = 72; break;
			case 3: mask = 40; break;
			case 4: mask = 95; break;
			case 5: mask = 32; break;
			default: mask = 119; break;
			}
			chars[pos] = (char) (chars[pos] ^ (keyMod ^ mask));
			pos++;
		}
		while (pos < chars.length);
		content[count++] = new String(chars).intern();
		if ((position += chunkLength) < dataLength)
		{
			chunkLength = data.charAt(position);
			continue;
		}
		if (lastBlock)
		{
			break;
		}
		data = "\u00b0A\u009d\u00d9\u0005\u0007O|\u0006x\u001d[\u0082\u00ad\u0014\u00ad\u00f2\t\u001ab\u009d\u0086\n\u00eb\u0013.%\u00ee\u00930N\u0081 P\u0087\u00c3\u0099\u000f\u00ed\u0010\u000bi~h\u00ea=#v\u00c1%q\u009f\u0003%\u00d0\u00ce\n8\u0002\u00de\u009aia\u0019B\u00b2\u0097\u0005\u00ae\u00cb\u0090?\u001d\nL\u0012\u0088\u0098\u009d>\u000b\u0014\u00eb\"\u00041~\u00ad>\u000c\u00a3C\u00ea\u0094\u0010\u0010~\u00cec\u00e7\u0092\u00f2\t@d\tV\u00ad\u00ff\u0015;6\u001c\nT\u0087\u00ce\u00e8\u00a9\u00a1qw\u00f0$\u00a7\u00bf\u00a6\u00a4\u0093\u00bfE\u001a\u0094\u00c4{\u00f8\u00ec\u00d6\u00f4\u00e4Z\n\u0094\u0095(NHKu\u00a5\u0002\u008a\u00113~I\u0007u\u00cd\u0095y\u0089\u00bf\u00de\u008c,'\u00dc\u00ce\u0086\u0005a\u00c2\u0016\u00cc\u00a0\u0003\u0092\u00fd\u00af\u0005l\u0008\u0011\u00ee\u00d5\u000f\u00f1:\u0011\u008f~\u00dc\u00f4[\u00a5\u00fbD\u0008\u0097>-\u0015\n\u000f\u0087\u00a5\u00e8\u00c4\u00a1\u00ddwQ`p\u00e7\u008fuXf&\u00e3\u00b1\u0014\u0016?\u0001y\u00dcb\u00190\u00ef\u00aa\u00c3\u00b18\u00da\u00ce5GnP\u00f5\u00129F\u000b;h!+\u007fl&\u00a2\u001c\u0082\u00b8!8o\u0010G\u00bf\u009b\u0005\u0006`\u0013R-t\u009e \u00d1)\u00e0r2\u0011\u00f4\u009d{A\u0091-\u00fb4\u00f76\u00dd\u00fb\u0019\u0089\u00c8\u00f7]\u00e6\u00db`$D% \u00bb6A\u00d0\u0097\u00d5\n+[:%\u00f8j\u00a2\u0003\u00c8\u00fa\u00a3\u0016r\u0003\u0088$\t\u00f4\u009d\u00da\u00f0\u0085\u00d4\t\u00a1sg)\u00c4\t\u0006}\u000c\u0015\u0004\u00cc\u00f9q&\u0005\u0001\u00e9\u001a\u00a9!\u0015\u0084\u0090\u00bf\u00da\u00abvN\u000e\u00f2Q\u00a2X\u00ca\u0091\u001d\u0097}B_c\u00d4\u0005\u00a8\"y/i\u0003s\u00e4h\u0003=t\u00cd\u0018\u0082G\u00ee\u009d\u001e\u0096\u00f8e9\u00baj.&r\u00fe&\u00d2G\u0007\u00b3\u0091%m\u0083\n1\u0013\u00e0\u00f3\u000eMb\u00eb\u00fd2\u0003\u0019\u00e2\u0083\u0003Fe\u00ce\u0004\u00e4\u0004\u0017\u00da\u000cGC\u00a4\u0007\u00d6\u00b9\u0019`\u00f5\u00c5\"\u00ba\u000e \u00c8^\u00dbU'bB\u0098\u0018\u00ca\u00dfh\u001b\u0016+b\u00fb\u00b02\u0094:^\u00eb\u00f5\u0099\u00fe\u00df\u0016\u0095\\z3w~i\u00cb\u0003sz\u0093\u000cm\u0014k\u0013\u007fQLh%\u007fm\u0008\u0013\u0008 \u00c7\u0095\u00ea\u0081\u00ferc,\u00b4eC\u00bfO\u009cGa\u0016\u0005<\u00bc\u00eb\u00fc;\u0006\u00da\u00c8\u00f0\u00b4E\u0010\n&\u00f2~\u00a2\u0082\u00d6,\u0016)\u00fc";
		dataLength = "\u00b0A\u009d\u00d9\u0005\u0007O|\u0006x\u001d[\u0082\u00ad\u0014\u00ad\u00f2\t\u001ab\u009d\u0086\n\u00eb\u0013.%\u00ee\u00930N\u0081 P\u0087\u00c3\u0099\u000f\u00ed\u0010\u000bi~h\u00ea=#v\u00c1%q\u009f\u0003%\u00d0\u00ce\n8\u0002\u00de\u009aia\u0019B\u00b2\u0097\u0005\u00ae\u00cb\u0090?\u001d\nL\u0012\u0088\u0098\u009d>\u000b\u0014\u00eb\"\u00041~\u00ad>\u000c\u00a3C\u00ea\u0094\u0010\u0010~\u00cec\u00e7\u0092\u00f2\t@d\tV\u00ad\u00ff\u0015;6\u001c\nT\u0087\u00ce\u00e8\u00a9\u00a1qw\u00f0$\u00a7\u00bf\u00a6\u00a4\u0093\u00bfE\u001a\u0094\u00c4{\u00f8\u00ec\u00d6\u00f4\u00e4Z\n\u0094\u0095(NHKu\u00a5\u0002\u008a\u00113~I\u0007u\u00cd\u0095y\u0089\u00bf\u00de\u008c,'\u00dc\u00ce\u0086\u0005a\u00c2\u0016\u00cc\u00a0\u0003\u0092\u00fd\u00af\u0005l\u0008\u0011\u00ee\u00d5\u000f\u00f1:\u0011\u008f~\u00dc\u00f4[\u00a5\u00fbD\u0008\u0097>-\u0015\n\u000f\u0087\u00a5\u00e8\u00c4\u00a1\u00ddwQ`p\u00e7\u008fuXf&\u00e3\u00b1\u0014\u0016?\u0001y\u00dcb\u00190\u00ef\u00aa\u00c3\u00b18\u00da\u00ce5GnP\u00f5\u00129F\u000b;h!+\u007fl&\u00a2\u001c\u0082\u00b8!8o\u0010G\u00bf\u009b\u0005\u0006`\u0013R-t\u009e \u00d1)\u00e0r2\u0011\u00f4\u009d{A\u0091-\u00fb4\u00f76\u00dd\u00fb\u0019\u0089\u00c8\u00f7]\u00e6\u00db`$D% \u00bb6A\u00d0\u0097\u00d5\n+[:%\u00f8j\u00a2\u0003\u00c8\u00fa\u00a3\u0016r\u0003\u0088$\t\u00f4\u009d\u00da\u00f0\u0085\u00d4\t\u00a1sg)\u00c4\t\u0006}\u000c\u0015\u0004\u00cc\u00f9q&\u0005\u0001\u00e9\u001a\u00a9!\u0015\u0084\u0090\u00bf\u00da\u00abvN\u000e\u00f2Q\u00a2X\u00ca\u0091\u001d\u0097}B_c\u00d4\u0005\u00a8\"y/i\u0003s\u00e4h\u0003=t\u00cd\u0018\u0082G\u00ee\u009d\u001e\u0096\u00f8e9\u00baj.&r\u00fe&\u00d2G\u0007\u00b3\u0091%m\u0083\n1\u0013\u00e0\u00f3\u000eMb\u00eb\u00fd2\u0003\u0019\u00e2\u0083\u0003Fe\u00ce\u0004\u00e4\u0004\u0017\u00da\u000cGC\u00a4\u0007\u00d6\u00b9\u0019`\u00f5\u00c5\"\u00ba\u000e \u00c8^\u00dbU'bB\u0098\u0018\u00ca\u00dfh\u001b\u0016+b\u00fb\u00b02\u0094:^\u00eb\u00f5\u0099\u00fe\u00df\u0016\u0095\\z3w~i\u00cb\u0003sz\u0093\u000cm\u0014k\u0013\u007fQLh%\u007fm\u0008\u0013\u0008 \u00c7\u0095\u00ea\u0081\u00ferc,\u00b4eC\u00bfO\u009cGa\u0016\u0005<\u00bc\u00eb\u00fc;\u0006\u00da\u00c8\u00f0\u00b4E\u0010\n&\u00f2~\u00a2\u0082\u00d6,\u0016)\u00fc".length();
		chunkLength = 4;
		position = -1;
		keyMod = 111;
		lastBlock = true;
	}
  encodedStrings = content;
  decodedStrings = new String[46];
  TEXT_9243 = decode(-9243, -19622);
  TEXT_9267 = decode(-9267, 32270);
  TEXT_9280 = decode(-9280, 29775);
  TEXT_9268 = decode(-9268, -10062);
  TEXT_9231 = decode(-9231, 23877);
  TEXT_9245 = decode(-9245, 4225);
  TEXT_9242 = decode(-9242, 531);
  TEXT_9217 = decode(-9217, 9873);
  TEXT_9273 = decode(-9273, -2281);
  TEXT_9279 = decode(-9279, -532);
  TEXT_9276 = decode(-9276, 14537);
}

protected int type;

protected long offset;

protected int length;

public StoreSection(int type, long offset, int length)
{
	this.type = type;
	this.offset = offset;
	this.length = length;
}


@Override
public String toString()
{
	return decode(-9237, -27524) + Integer.toHexString(this.type) + decode(-9239, -16705) + Long.toHexString(this.offset) + decode(-9224, 29018) + Integer.toHexString(this.length);
}


/** Get the section's type
 */
 
  public int getType()
{
	return this.type;
}


public long getOffset()
{
	return this.offset;
}


public long getEnd()
{
	return this.offset + this.length;
}


public int getLength()
{
	return this.length;
}


/** Read text out of section
 */

  public String readText (BufferedRandomAccessFile fp)
{
	try
	{
				fp.seek(this.offset);
				if (this.length <= 0)
				{
					return null;
				}
				int readcount = this.length;
				if (readcount > MAX_READ) { readcount = MAX_READ; }
				byte[] raw = new byte[readcount];
				fp.readFully(raw);
				if (this.type == TYPE_TEXT)
				{
					raw = inflate(raw);
				}
				return new String (raw).trim();
	}
	catch (final Exception e)
	{
		return null
;
	}

}


/** Inflate a raw deflate-compressed byte array
 */

  public byte[] inflate (byte[] src) throws IOException
{
	 byte[] result = null
;
	 Inflater decompresser = new Inflater(true);
	 decompresser.setInput (src);
	 result = new byte[MAX_READ];
	try
	{
		decompresser.inflate(result);
	}
	catch (final DataFormatException e)
	{
		throw new IOException(decode(-9222, 1099) + e);
	}
	finally
	{
		decompresser.end();
	}
	return result;
}


/** Get as a bodypart
 */

  public MimeBodyPart toBodyPart (BufferedRandomAccessFile fp)
{
	 MailPart part = null
;
	try
	{
		if (this.type == TYPE_TEXT)
		{
			final String found = this.readText(fp);
			if (found != null)
			{
				part = new MailPart();
				if ((found.indexOf(decode(-9232, -24603)) > -1) || (found.indexOf(decode(-9274, -20256).toLowerCase()) > -1))
				{
					part.setText (this.processHtml( found), decode(-9246, -6303), decode(-9244, 26327));
				}
				else if (this.containsMarker(found))
				{
					StringBuffer html = new StringBuffer();
					html.append(decode(-9272, -3546)).append(this.processHtml(found)).append(decode(-9269, 13190));
					part.setText(html.toString(), decode(-9226, -25776), decode(-9236, -28069));
				}
				else
				{
					part.setText(found, decode(-9226, -25776), decode(-9233, 819));
				}
			}
		}
		else if (this.type == TYPE_ATTACH)
		{
			final String found = this.readText(fp);
			if (found != null)
			{
				part = new MailPart();
				part.setText (this.processHtml( found), decode(-9226, -25776), decode(-9236, -28069));
			}
		}
		else if (this.type == TYPE_NONE)
		{
			final String found = this.readText(fp);
			if (found != null)
			{
				part = new MailPart();
				part.setText (found, decode(-9226, -25776), decode(-9220, -11867));
			}
		}
		if (part != null)
		{
			part.finish();
		}
	}
	catch (final MessagingException e)
	{
		e.printStackTrace();
	}
	return part;
}////toBodyPart


  /* True when the found contains any of the markers that call for wrapping.
   */
  private boolean containsMarker(final String found)
{
	return found.contains(decode(-9240, 32295))
		|| found.contains(decode(-9230, 10261).toLowerCase())
		|| found.contains(decode(-9266, -8438))
		|| found.contains(decode(-9229, 22798).toLowerCase());
}


  String processHtml(final String found)
{
	final Document sdoc = Jsoup.parse (found);
	final Elements cids = sdoc.getElementsByTag(decode(-9265, 18447));
	for ( final Element cid : cids)
	{
		final String relpath = cid.attr(decode(-9275, -21047));
		if (relpath.startsWith(decode(-9238, -26141)))
		{
			final String filename = cid.attr(decode(-9227, 19264));
			if (!filename.isEmpty())
			{
				cid.attr(decode(-9219, -6114), decode(-9225, -8746) + filename);
			}
		}
	}
	return sdoc.toString();
}


/** Read attachments
 */
 
  public static ArrayList<MimeBodyPart> readAttachments (StoreSection section, BufferedRandomAccessFile fp)
{
	final ArrayList <MimeBodyPart> list = new ArrayList <MimeBodyPart>();
	try
	{
		if (section.type == TYPE_DIR)
		{
			fp.seek(section.offset + 8L);
			int count = fp.readIntLE();
			fp.skipBytes(count * 16);
			for (int i = 0; i < count; i++)
			{
				final MimeBodyPart attachment = new MimeBodyPart();
				final String fileName = fp.readLineWithTerminator(true);
				fp.skipBytes(1);
				fp.readLineWithTerminator(true);
				fp.skipBytes(1);
				final File file = new File(fileName);
				if (!file.exists())
				{
					attachment.setText(decode(-9270, -14336) + file.toString());
				}
				else
				{
					attachment.attachFile(file);
				}
				list.add(attachment);
			}
		}
	}
	catch (final Exception e)
	{
		System.err.println(decode(-9234, 30674) + e);
	}
	return list;
}


public static MimeBodyPart readFileAttachment(final StoreSection section, final BufferedRandomAccessFile fp, File file)
{
	final MimeBodyPart attachment = new MimeBodyPart();
	try
	{
		if (section.type == TYPE_ONE)
		{
			fp.seek(section.offset + 14L);
		}
		else
		{
			System.err.println(decode(-9221, 11894) + section.type);
			return attachment;
		}
		final String fileName = fp.readLineWithTerminator(true);
		if (file == null)
		{
			attachment.setText(decode(-9241, 26873) + fileName);
		}
		else if (file.exists())
		{
			attachment.attachFile(file);
		}
		else
		{
			attachment.setText(decode(-9223, 5371) + file.toString());
		}
	}
	catch (final Exception e)
	{
		System.err.println(decode(-9247, 26013) + e);
	}
	return attachment;
}////readFileAttachment


/** Read name text from a section, up to and including a '>' byte.
 */

  public static String readName (StoreSection section, BufferedRandomAccessFile fp) throws IOException
{
	final byte[] raw= new byte[256];
	int count=0;
	boolean more =true; 
		fp.seek(section.getOffset());
		final String tag = fp.readString(4);
		if (decode(-9271, 10871).equals(tag))
		{
			fp.skipBytes(4);
		}
		else
		{
			fp.seek(section.getOffset());
		}

		while ((more ) && (count < 256))
		{	
			int c = fp.readRawByte();
			if (c == -1)
			{
				more = false;
			}
			else
			{
					raw[count] = (byte) c;
					more = (c != 62);
					count++;
			}
		}
		return new String(raw);
}////readName



  public static ArrayList <MailPart> readGroupedParts( ArrayList <StoreSection> sections, BufferedRandomAccessFile fp) throws IOException, MessagingException
{
	final LinkedHashMap <String, ArrayList <StoreSection> > groups = new LinkedHashMap<String, ArrayList <StoreSection> >();
		for (StoreSection section : sections)
		{		
			final String tag = StoreSection.readName(section, fp);
			String[] fields = tag.split(decode(-9235, -24183));
			String name = fields[1];
			if (decode(-9248, -788).equals(name))
			{
				name = fields[3];
				int size = Integer.parseInt(fields[5]);
				if (size > 8192) { size = 8192; }
				section.offset = fp.getPosition();
				section.length = size;

				if (groups.containsKey(name))
				{
					groups.get(name).add(section);
				}
				else
				{
					final ArrayList<StoreSection> group = new ArrayList<StoreSection>();
					group.add(section);
					groups.put(name, group);
				}
			}
		}
		
		final ArrayList <MailPart> result = new ArrayList<MailPart>();
		for ( String key : groups.keySet())
		{
			final ArrayList <StoreSection> group = groups.get(key);
		final Iterator<StoreSection> iter = group.iterator();
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		while (iter.hasNext())
		{
			final StoreSection section = iter.next();
			fp.seek(section.offset);
			final byte[] chunk = new byte[section.length];
			fp.readFully(chunk);
			data.write(chunk, 0, section.length);
		}
		addPart(data.toByteArray(), key, result);
		data.close();
	}
	
	return result;
}


  private static void addPart(final byte[] data, final String name, final ArrayList<MailPart> parts) throws MessagingException, IOException
{
	final ByteArrayInputStream in = new ByteArrayInputStream(data);
	final String extension = Streams.guessExtension(in);
	in.close();
	final String filename = name + "." + extension;
	final String contentType = MimeTypes.getInstance().getContentType(filename);
	final ByteArrayDataSource source = new ByteArrayDataSource(data, contentType);
	final MailPart part = new MailPart();
	part.setDataHandler(new DataHandler(source));
	part.setContentID("<" + name + ">");
	part.setFileName(filename);
	part.finish();
	parts.add(part);
}


public static MimeBodyPart joinBodies(final BufferedRandomAccessFile fp, final ArrayList<StoreSection> sections, final MessageInfo entry)
{
	final ByteArrayOutputStream text = new ByteArrayOutputStream();
	for ( StoreSection section : sections)
	{
		if (section != null)
		{
			try
			{
				fp.seek(section.offset);
				final byte[] bytes = new byte[section.length];
				fp.readFully(bytes);
				text.write(bytes);
			}
			catch (final IOException e)
			{
				System.err.println(decode(-9228, -18584) + e);
			}
		}	
	}
	final MailPart body = new MailPart();
	try
	{
		body.setText(text.toString(), decode(-9226, -25776), decode(-9220, -11867));
	}
	catch (MessagingException e)
	{
		System.err.println(decode(-9218, -24419) + e);
	}
	
	return body;
}////joinBodies


  public static void setMode(int aMode) {
	  mode = aMode;
  }

  public static int getMode() {
	  return mode;
  }


  public static int guardFlag() {
	  return getMode() == 0 ? 0x1c : 0;
  }

  private static Exception wrap(Exception ex)
	{
  	return ex;
	}


/* Decodes and caches an entry of the string table.
 */
private static String decode(int i, int j) {
  final int lowBytes = ((i ^ 0xffffdbed) & 0xffff);
  if (decodedStrings[lowBytes] == null) {
    char[] ia = encodedStrings[lowBytes].toCharArray();
    int salt;
    switch (ia[0] & 0xff) {
      case 0: salt = 235; break;
      case 1: salt = 54; break;
      case 2: salt = 250; break;
      case 3: salt = 237; break;
      case 4: salt = 0; break;
      case 5: salt = 77; break;
      case 6: salt = 157; break;
      case 7: salt = 105; break;
      case 8: salt = 247; break;
      case 9: salt = 202; break;
      case 10: salt = 20; break;
      case 11: salt = 233; break;
      case 12: salt = 11; break;
      case 13: salt = 165; break;
      case 14: salt = 177; break;
      case 15: salt = 117; break;
      case 16: salt = 231; break;
      case 17: salt = 31; break;
      case 18: salt = 176; break;
      case 19: salt = 93; break;
      case 20: salt = 91; break;
      case 21: salt = 42; break;
      case 22: salt = 6; break;
      case 23: salt = 253; break;
      case 24: salt = 241; break;
      case 25: salt = 187; break;
      case 26: salt = 160; break;
      case 27: salt = 150; break;
      case 28: salt = 189; break;
      case 29: salt = 46; break;
      case 30: salt = 40; break;
      case 31: salt = 43; break;
      case 32: salt = 145; break;
      case 33: salt = 184; break;
      case 34: salt = 225; break;
      case 35: salt = 229; break;
      case 36: salt = 223; break;
      case 37: salt = 58; break;
      case 38: salt = 39; break;
      case 39: salt = 69; break;
      case 40: salt = 130; break;
      case 41: salt = 147; break;
      case 42: salt = 133; break;
      case 43: salt = 8; break;
      case 44: salt = 131; break;
      case 45: salt = 169; break;
      case 46: salt = 134; break;
      case 47: salt = 49; break;
      case 48: salt = 142; break;
      case 49: salt = 125; break;
      case 50: salt = 172; break;
      case 51: salt = 215; break;
      case 52: salt = 12; break;
      case 53: salt = 178; break;
      case 54: salt = 206; break;
      case 55: salt = 114; break;
      case 56: salt = 203; break;
      case 57: salt = 236; break;
      case 58: salt = 254; break;
      case 59: salt = 79; break;
      case 60: salt = 186; break;
      case 61: salt = 244; break;
      case 62: salt = 198; break;
      case 63: salt = 83; break;
      case 64: salt = 234; break;
      case 65: salt = 10; break;
      case 66: salt = 104; break;
      case 67: salt = 18; break;
      case 68: salt = 80; break;
      case 69: salt = 156; break;
      case 70: salt = 7; break;
      case 71: salt = 36; break;
      case 72: salt = 190; break;
      case 73: salt = 108; break;
      case 74: salt = 109; break;
      case 75: salt = 123; break;
      case 76: salt = 95; break;
      case 77: salt = 78; break;
      case 78: salt = 14; break;
      case 79: salt = 211; break;
      case 80: salt = 32; break;
      case 81: salt = 115; break;
      case 82: salt = 88; break;
      case 83: salt = 103; break;
      case 84: salt = 154; break;
      case 85: salt = 153; break;
      case 86: salt = 164; break;
      case 87: salt = 84; break;
      case 88: salt = 209; break;
      case 89: salt = 63; break;
      case 90: salt = 48; break;
      case 91: salt = 107; break;
      case 92: salt = 25; break;
      case 93: salt = 96; break;
      case 94: salt = 110; break;
      case 95: salt = 135; break;
      case 96: salt = 33; break;
      case 97: salt = 191; break;
      case 98: salt = 200; break;
      case 99: salt = 171; break;
      case 100: salt = 242; break;
      case 101: salt = 2; break;
      case 102: salt = 47; break;
      case 103: salt = 66; break;
      case 104: salt = 249; break;
      case 105: salt = 61; break;
      case 106: salt = 111; break;
      case 107: salt = 195; break;
      case 108: salt = 183; break;
      case 109: salt = 116; break;
      case 110: salt = 89; break;
      case 111: salt = 38; break;
      case 112: salt = 13; break;
      case 113: salt = 27; break;
      case 114: salt = 34; break;
      case 115: salt = 100; break;
      case 116: salt = 151; break;
      case 117: salt = 175; break;
      case 118: salt = 240; break;
      case 119: salt = 44; break;
      case 120: salt = 193; break;
      case 121: salt = 99; break;
      case 122: salt = 97; break;
      case 123: salt = 166; break;
      case 124: salt = 53; break;
      case 125: salt = 62; break;
      case 126: salt = 149; break;
      case 127: salt = 138; break;
      case 128: salt = 122; break;
      case 129: salt = 41; break;
      case 130: salt = 124; break;
      case 131: salt = 144; break;
      case 132: salt = 85; break;
      case 133: salt = 132; break;
      case 134: salt = 50; break;
      case 135: salt = 15; break;
      case 136: salt = 217; break;
      case 137: salt = 194; break;
      case 138: salt = 227; break;
      case 139: salt = 246; break;
      case 140: salt = 219; break;
      case 141: salt = 52; break;
      case 142: salt = 182; break;
      case 143: salt = 181; break;
      case 144: salt = 170; break;
      case 145: salt = 248; break;
      case 146: salt = 163; break;
      case 147: salt = 56; break;
      case 148: salt = 29; break;
      case 149: salt = 94; break;
      case 150: salt = 255; break;
      case 151: salt = 174; break;
      case 152: salt = 98; break;
      case 153: salt = 161; break;
      case 154: salt = 158; break;
      case 155: salt = 59; break;
      case 156: salt = 228; break;
      case 157: salt = 9; break;
      case 158: salt = 101; break;
      case 159: salt = 113; break;
      case 160: salt = 119; break;
      case 161: salt = 121; break;
      case 162: salt = 57; break;
      case 163: salt = 210; break;
      case 164: salt = 243; break;
      case 165: salt = 239; break;
      case 166: salt = 173; break;
      case 167: salt = 72; break;
      case 168: salt = 212; break;
      case 169: salt = 55; break;
      case 170: salt = 60; break;
      case 171: salt = 137; break;
      case 172: salt = 92; break;
      case 173: salt = 232; break;
      case 174: salt = 188; break;
      case 175: salt = 37; break;
      case 176: salt = 75; break;
      case 177: salt = 28; break;
      case 178: salt = 82; break;
      case 179: salt = 16; break;
      case 180: salt = 102; break;
      case 181: salt = 19; break;
      case 182: salt = 185; break;
      case 183: salt = 90; break;
      case 184: salt = 64; break;
      case 185: salt = 226; break;
      case 186: salt = 214; break;
      case 187: salt = 24; break;
      case 188: salt = 71; break;
      case 189: salt = 3; break;
      case 190: salt = 5; break;
      case 191: salt = 35; break;
      case 192: salt = 238; break;
      case 193: salt = 230; break;
      case 194: salt = 222; break;
      case 195: salt = 199; break;
      case 196: salt = 45; break;
      case 197: salt = 67; break;
      case 198: salt = 140; break;
      case 199: salt = 224; break;
      case 200: salt = 30; break;
      case 201: salt = 205; break;
      case 202: salt = 106; break;
      case 203: salt = 4; break;
      case 204: salt = 17; break;
      case 205: salt = 126; break;
      case 206: salt = 65; break;
      case 207: salt = 22; break;
      case 208: salt = 196; break;
      case 209: salt = 155; break;
      case 210: salt = 251; break;
      case 211: salt = 139; break;
      case 212: salt = 216; break;
      case 213: salt = 197; break;
      case 214: salt = 112; break;
      case 215: salt = 141; break;
      case 216: salt = 245; break;
      case 217: salt = 129; break;
      case 218: salt = 74; break;
      case 219: salt = 207; break;
      case 220: salt = 87; break;
      case 221: salt = 23; break;
      case 222: salt = 51; break;
      case 223: salt = 127; break;
      case 224: salt = 73; break;
      case 225: salt = 168; break;
      case 226: salt = 159; break;
      case 227: salt = 167; break;
      case 228: salt = 81; break;
      case 229: salt = 148; break;
      case 230: salt = 192; break;
      case 231: salt = 208; break;
      case 232: salt = 143; break;
      case 233: salt = 76; break;
      case 234: salt = 162; break;
      case 235: salt = 213; break;
      case 236: salt = 1; break;
      case 237: salt = 180; break;
      case 238: salt = 221; break;
      case 239: salt = 220; break;
      case 240: salt = 201; break;
      case 241: salt = 26; break;
      case 242: salt = 204; break;
      case 243: salt = 252; break;
      case 244: salt = 146; break;
      case 245: salt = 118; break;
      case 246: salt = 179; break;
      case 247: salt = 21; break;
      case 248: salt = 136; break;
      case 249: salt = 70; break;
      case 250: salt = 152; break;
      case 251: salt = 218; break;
      case 252: salt = 120; break;
      case 253: salt = 128; break;
      case 254: salt = 68; break;
      default: salt = 86; break;
    }
    int i2 = (j & 0xff) - salt;
    if (i2 < 0) {
      i2 += 256;
    }
    int incr3 = ((j & 0xffff) >>> 8) - salt;
    if (incr3 < 0) {
      incr3 += 256;
    }
    for (int i1 = 0; i1 < ia.length; i1++) {
      if (i1 % 2 == 0) {
        ia[i1] = (char) (ia[i1] ^ i2);
        i2 = ((i2 >>> 3 | i2 << 5) ^ ia[i1]) & 0xff;
      } else {
        ia[i1] = (char) (ia[i1] ^ incr3);
        incr3 = ((incr3 >>> 3 | incr3 << 5) ^ ia[i1]) & 0xff;
      }
    }
    decodedStrings[lowBytes] = new String(ia).intern();
  }
  return decodedStrings[lowBytes];
}
}
