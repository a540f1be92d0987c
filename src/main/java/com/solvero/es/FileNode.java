package com.solvero.es;

import com.solvero.mail.BaseReader;
import com.solvero.mail.Emailchemy;
import com.solvero.mail.StreamWriter;
import com.twmacinta.util.MD5;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileNode extends File {
 public static final String HASH_PREFIX;
 public static final String TEMP_PREFIX;
 
 public static final char REPLACEMENT_CHAR = '-';
 public static final int MAX_NAME_LENGTH = 60;
 
 public static final int TYPE_NONE      = 0;
 public static final int TYPE_FILE      = 1;
 public static final int TYPE_ARCHIVE   = 2;
 public static final int TYPE_TEMP      = 3;
 public static final int TYPE_DIRECTORY = 4;
 public static final int TYPE_LINK      = 5;
 
 private static final String LOCK_SUFFIX;
 private static final String CACHE_SUFFIX;
 
 private static final long serialVersionUID = 1L;
 
 private String hash;
 private Counter store;
 private File target;
 private int type;
 
	public FileNode(String path, Counter store) {
	 super(path);
	 
	 this.store = store;
	 this.type = TYPE_NONE;
	 this.target = null;
	 this.hash = "";
 }

	public FileNode(File file, Counter store) {
	 this(file.toString(), store);
 }
 
	public FileNode(FileNode parent, String child) {
	 super(parent, child);
	 
	 this.store = parent.getStore();
	 this.type = parent.getType();
	 this.target = parent.getTarget();
	 this.hash = "";
 }
 
	@Override
	public long length() {
	 return isDirectory() ? directorySize(this) : store.ignoresLength() ? 0 : super.length();
 }
 
	private long directorySize(File dir) {
	 long total = 0;
	 
	 File[] list = dir.listFiles();
	 if(list == null) return total;
	 
	 for(int i = 0; i < list.length; i++) {
		 if(list[i].isFile()) total += list[i].length();
		 if(list[i].isDirectory())
			 total += directorySize(list[i]);
 }
 
	 return total;
 }
 
	public Counter getStore() {
	 return store;
 }
 
	public StreamWriter openStream() throws IOException {
	 return store.openStream(this);
 }
 
	/** @return a writer into this node, or null if it cannot be opened */
	public StreamWriter createWriter() {
	 try {
		 return openStream();
	 } catch (IOException e) {
		 System.out.println(e);
		 return null;
	 }
	}

	public String getLabel() {
	 return getName();
	}

	public BaseReader createReader() {
	 return store.createReader(this);
 }
 
	public boolean isAccessible() {
	 return store.isAccessible();
 }
 
	public void setTarget(File target) {
	 this.target = target;
 }
 
    public File getTarget() {
	 return target;
 }
    
	public void setType(int type) {
	 this.type = type;
 }
 
	public boolean isRegularFile() {
	 return type == TYPE_FILE || type == TYPE_ARCHIVE || type == TYPE_TEMP;
 }
 
	public boolean isDirectoryType() {
	 return type == TYPE_DIRECTORY;
 }
 
	public int getType() {
	 return type;
 }
 
	public FileNode getParentInStore() {
	 return new FileNode(super.getParentFile(), store);
 }
 
	public FileNode resolveStored() {
	 return store.resolveStored(this);
 }
 
	public static FileNode uniqueChildWithExt(FileNode parent, String baseName, String extension) {
	 int index = 1;
	 FileNode child = new FileNode(parent, baseName + extension);
	 
		for(; child.exists(); child = new FileNode(parent, baseName + "" + index++ + extension)) 
	  ;
	 
	 return child;
 }
 
	public static FileNode uniqueChild(FileNode parent, String baseName) {
	 return uniqueChildWithExt(parent, baseName, "");
 }
 
	public static File uniqueNameFor(File existing, boolean splitExtension) {
	 FileNode parent = new FileNode(existing.getParentFile(), new Counter());
	 String baseName = existing.getName();
	 String extension = "";
	 
	 if(splitExtension && baseName.lastIndexOf('.') >= 0) {
		 baseName = baseName.substring(0, baseName.lastIndexOf('.'));
		 extension = existing.getName().substring(existing.getName().lastIndexOf('.'));
 }
 
		return uniqueChildWithExt(parent, baseName, extension);
 }
 
	public static String sanitizeFileName(String fileName) {
	 return Emailchemy.settings.keepsUnicodeNames() ? sanitizeSegment(fileName, false) : sanitizeSegment(fileName, true);
 }
 
	public static String buildCacheName(String name, int entryCode) {
	 String cleanName = sanitizeFileName(name);
	 
	 if(cleanName.toLowerCase().endsWith(decode(16680, -7315)))
		 cleanName = cleanName + decode(16674, -31341);
	 
	 if(cleanName.length() == 0)
		 cleanName = decode(16673, 19251) + Integer.toHexString(entryCode);

	 return cleanName;
 }
 
	public static String toCacheName(String name) {
	 return buildCacheName(name, name.hashCode());
 }
 
	public static String buildPathName(String name, int entryCode) {
	 String leaf = buildCacheName(name, entryCode);
	 String[] list = name.split(decode(16675, 4692));
	 
	 if(list == null)
		 return leaf;
	 
	 StringBuilder builder = new StringBuilder();
	 
	 for(int i = 0; i < list.length; i++) {
		 builder.append(toCacheName(list[i]));
		 
		 if(i < list.length - 1)
			 builder.append(separatorChar);
 }
 
	 return builder.toString();
 }
 
	private static String sanitizeSegment(String value, boolean forceAscii) {
	 String clean = value;
	 
	 try {
		 if(forceAscii)
			 clean = new String(value.getBytes(), decode(16682, 14604)).trim();
		 else
			 clean = value.trim();
 } catch (UnsupportedEncodingException e) {
		 System.out.println(e);
		 clean = new String(value.getBytes()).trim();
	}

	 StringBuffer fileName = new StringBuffer(clean);
	 boolean replaceInvalid = Emailchemy.settings.replacesInvalidChars();
	 
		for(int i = 0; i < fileName.length(); i++) {
		 char c = fileName.charAt(i);
		 
		 if(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' || c == ' ') {
			 continue;

	 }
		 
		 if(replaceInvalid) {
			 fileName.setCharAt(i, REPLACEMENT_CHAR);
	 } else { 
			 fileName.deleteCharAt(i--);
	} }
	 
		for(boolean trimmed = true; trimmed; ) {
		 trimmed = false;

		 if(fileName.length() > 0 && !Character.isLetterOrDigit(fileName.charAt(0))) {
			 fileName.deleteCharAt(0);
			 trimmed = true;
	 }
		}
	 
	 if(fileName.length() > MAX_NAME_LENGTH)
		 fileName.setLength(MAX_NAME_LENGTH);
	 

 
	 return fileName.toString().trim();
 }
 
	public String computeHash() {
	 String result = decode(16678, -5881);
	 
	 try {
		 if(this.isDirectory())
			 result = decode(16672, 9142);
		 else
			 result = MD5.asHex(MD5.getHash(this));
	 } catch(IOException err) {
		 result = decode(16683, 28884);
	}
 
	 this.hash = result;
	 return result;
 }
 
	public String getHash() {
	 return hash;
 }
 
 private static final String[] ENCODED_ARRAY;
 private static final String[] STRING_CACHE;
 
 static {
  String[] decoded = new String[12];
  int count = 0;
  String data = "/\u00b06\u00b2\u00cb\u00e2\u00c12@*#\u0007\u0080\u00efA%\u0080\u00d5\u00f1\u0001`\u0005#k\u009f\u00c5U\u0005\u00f1\u00e4\u00bf\u0087\u00eb\u0006\u000b4|\u00d4\u0086\u001b\u000e\u00f4\u00eaK\u00b4\u00e7\u00e4\u00b2\u00f0T<\u00be\u0015\u00a2G\u0005\u0080\u0018\u0003\u00bf\u00a5\u0004\u0003\u00b4o\u000e\u0004\u00f6%\u00c3w";
  int dataLength = data.length();
  int segmentLength = 11;
  int pos = -1;
  int key = 111;
  boolean lastBlock = false;

  // the table is stored as length-prefixed segments in two blocks, each with its own key
  while (true) {
   pos++;
   char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
   int index = 0;

   do {
    int mask;
    switch (index % 7) {
    case 0: mask = 72; break; case 1: mask = 54; break; case 2: mask = 28; break; case 3: mask = 122; break; case 4: mask = 45; break; case 5: mask = 38; break;
    default: mask = 34;
    }
    chars[index] = (char) (chars[index] ^ (key ^ mask));
    index++;
   } while (index < chars.length);

   decoded[count++] = new String(chars).intern();
   pos += segmentLength;

   if (pos < dataLength) {
    segmentLength = data.charAt(pos);
    continue;
   }

   if (lastBlock)
    break;

   data = "\u0086\u00cb\u00ebA\u00f4\u0097\u0095\u00e0\u0007v\u00e9x\u00c6\u000e\u0003\u0011";
   dataLength = data.length();
   segmentLength = 8;
   pos = -1;
   key = 31;
   lastBlock = true;
  }

  ENCODED_ARRAY = decoded;
  STRING_CACHE = new String[12];
  HASH_PREFIX = decode(16676, 10507);
  TEMP_PREFIX = decode(16681, -26323);
  CACHE_SUFFIX = decode(16677, 19777);
  LOCK_SUFFIX = decode(16679, -24581);
 }
 
 // Decodes one entry of the encoded string table and caches the result.
 private static String decode(int data, int dat) {
  data = (data ^ 16672);
  data &= 0xFFFF;
  
  if (null == STRING_CACHE[data]) {    
   char[] c = ENCODED_ARRAY[data].toCharArray();
   int first = c[0];
   int k = 0;

   switch(first & 0xFF) {
   case 0: k = 149; break; case 1: k = 127; break; case 2: k = 34; break; case 3: k = 39; break; case 4: k = 245; break; case 5: k = 177; break; case 6: k = 213; break; case 7: k = 30; break; case 8: k = 150; break; case 9: k = 195; break; case 10: k = 192; break; case 11: k = 37; break; case 12: k = 162; break; case 13: k = 111; break; case 14: k = 10; break; case 15: k = 189; break; case 16: k = 131; break; case 17: k = 182; break; case 18: k = 230; break; case 19: k = 122; break; case 20: k = 165; break; case 21: k = 128; break;
   case 22: k = 178; break; case 23: k = 6; break; case 24: k = 20; break; case 25: k = 87; break; case 26: k = 54; break; case 27: k = 18; break; case 28: k = 212; break; case 29: k = 0; break; case 30: k = 251; break; case 31: k = 101; break; case 32: k = 159; break; case 33: k = 203; break; case 34: k = 95; break; case 35: k = 75; break; case 36: k = 99; break; case 37: k = 33; break; case 38: k = 70; break; case 39: k = 186; break; case 40: k = 138; break; 
   case 41: k = 67; break; case 42: k = 28; break; case 43: k = 249; break; case 44: k = 63; break; case 45: k = 50; break; case 46: k = 94; break; case 47: k = 193; break; case 48: k = 53; break; case 49: k = 107; break; case 50: k = 134; break; case 51: k = 61; break; case 52: k = 69; break; case 53: k = 216; break; case 54: k = 135; break;
   case 55: k = 146; break; case 56: k = 170; break; case 57: k = 126; break; case 58: k = 45; break; case 59: k = 78; break; case 60: k = 86; break; case 61: k = 56; break; case 62: k = 19; break; case 63: k = 104; break; case 64: k = 26; break; case 65: k = 98; break; case 66: k = 180; break; case 67: k = 187; break; case 68: k = 227; break; case 69: k = 166; break; case 70: k = 161; break; 
   case 71: k = 123; break; case 72: k = 247; break; case 73: k = 74; break; case 74: k = 32; break; case 75: k = 72; break; case 76: k = 49; break; case 77: k = 239; break; case 78: k = 175; break; case 79: k = 93; break; case 80: k = 76; break; case 81: k = 48; break; case 82: k = 71; break; case 83: k = 179; break; case 84: k = 52; break;
   case 85: k = 17; break; case 86: k = 143; break; case 87: k = 31; break; case 88: k = 139; break; case 89: k = 220; break; case 90: k = 204; break; case 91: k = 156; break; case 92: k = 246; break; case 93: k = 243; break; case 94: k = 224; break; case 95: k = 80; break; case 96: k = 142; break; case 97: k = 68; break; case 98: k = 27; break; case 99: k = 65; break; 
   case 100: k = 55; break; case 101: k = 133; break; case 102: k = 151; break; case 103: k = 211; break; case 104: k = 119; break; case 105: k = 116; break; case 106: k = 217; break; case 107: k = 148; break; case 108: k = 183; break; case 109: k = 244; break; case 110: k = 174; break; case 111: k = 232; break; case 112: k = 11; break; case 113: k = 171; break;
   case 114: k = 132; break; case 115: k = 145; break; case 116: k = 43; break; case 117: k = 200; break; case 118: k = 234; break; case 119: k = 51; break; case 120: k = 13; break; case 121: k = 112; break; case 122: k = 25; break; case 123: k = 164; break; case 124: k = 197; break; case 125: k = 124; break; case 126: k = 185; break; case 127: k = 153; break;
   case 128: k = 89; break; case 129: k = 24; break; case 130: k = 5; break; case 131: k = 144; break; case 132: k = 168; break; case 133: k = 238; break; case 134: k = 47; break; case 135: k = 221; break; case 136: k = 97; break; case 137: k = 169; break; case 138: k = 125; break; case 139: k = 66; break; case 140: k = 222; break; case 141: k = 223; break; 
   case 142: k = 215; break; case 143: k = 120; break; case 144: k = 21; break; case 145: k = 81; break; case 146: k = 214; break; case 147: k = 91; break; case 148: k = 79; break; case 149: k = 191; break; case 150: k = 158; break; case 151: k = 73; break; case 152: k = 237; break; case 153: k = 137; break; case 154: k = 96; break; case 155: k = 115; break;
   case 156: k = 147; break; case 157: k = 57; break; case 158: k = 84; break; case 159: k = 85; break; case 160: k = 194; break; case 161: k = 252; break; case 162: k = 90; break; case 163: k = 229; break; case 164: k = 255; break; case 165: k = 235; break; case 166: k = 173; break; case 167: k = 114; break; case 168: k = 4; break; case 169: k = 184; break;
   case 170: k = 22; break; case 171: k = 226; break; case 172: k = 2; break; case 173: k = 155; break; case 174: k = 163; break; case 175: k = 248; break; case 176: k = 210; break; case 177: k = 14; break; case 178: k = 219; break; case 179: k = 199; break; case 180: k = 35; break; case 181: k = 29; break; case 182: k = 176; break; case 183: k = 218; break;
   case 184: k = 62; break; case 185: k = 1; break; case 186: k = 129; break; case 187: k = 172; break; case 188: k = 117; break; case 189: k = 202; break; case 190: k = 181; break; case 191: k = 250; break; case 192: k = 103; break; case 193: k = 108; break; case 194: k = 46; break; case 195: k = 92; break; case 196: k = 160; break; case 197: k = 100; break;
   case 198: k = 228; break; case 199: k = 241; break; case 200: k = 59; break; case 201: k = 188; break; case 202: k = 233; break; case 203: k = 38; break; case 204: k = 44; break; case 205: k = 208; break; case 206: k = 7; break; case 207: k = 121; break; case 208: k = 236; break; case 209: k = 136; break; case 210: k = 58; break; case 211: k = 12; break;
   case 212: k = 152; break; case 213: k = 40; break; case 214: k = 77; break; case 215: k = 225; break; case 216: k = 106; break; case 217: k = 9; break; case 218: k = 198; break; case 219: k = 15; break; case 220: k = 23; break; case 221: k = 36; break; case 222: k = 141; break; case 223: k = 102; break; case 224: k = 167; break; case 225: k = 190; break;
   case 226: k = 130; break; case 227: k = 60; break; case 228: k = 254; break; case 229: k = 3; break; case 230: k = 83; break; case 231: k = 154; break; case 232: k = 64; break; case 233: k = 240; break; case 234: k = 206; break; case 235: k = 201; break; case 236: k = 110; break; case 237: k = 157; break; case 238: k = 242; break; case 239: k = 118; break;
   case 240: k = 8; break; case 241: k = 105; break; case 242: k = 207; break; case 243: k = 196; break; case 244: k = 113; break; case 245: k = 253; break; case 246: k = 209; break; case 247: k = 140; break; case 248: k = 41; break; case 249: k = 42; break; case 250: k = 82; break; case 251: k = 231; break; case 252: k = 109; break; case 253: k = 205; break; case 254: k = 16; break;
   default: k = 88;
   }

   int offset = (dat & 255) - k;

   if(offset < 0) offset += 256; 
   int tag = ((dat & 65535) >>> 8) - k;

   if(tag < 0) tag += 256;

   for(int i = 0; i < c.length; i++) {
    if((i % 2) == 0) {

     c[i] = (char) (c[i] ^ offset);
     offset = (((offset >>> 3) | (offset << 5)) ^ c[i]) & 0xFF; }

    else {
     c[i] = (char) (c[i] ^ tag);
     tag = (((tag >>> 3) | (tag << 5)) ^ c[i]) & 0xFF;
    }
   }

   STRING_CACHE[data] = (new String(c)).intern();
  }

  return STRING_CACHE[data];
 }
}
