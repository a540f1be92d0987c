package com.solvero.mail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// a segment groups a run of blocks together with the pages they hold
public class Segment
{
    
    // type names a segment can take
    public final static String firstTypeName;
    public final static String secondTypeName;
    public final static String thirdTypeName;
    public final static String fourthTypeName;
    public final static String fifthTypeName;
    public final static String sixthTypeName;
    
    public final static int maxSize = 32000;
    
	// type of this segment
	private String type;

	// the base address of the segment (first byte)
	private long baseOffset;
	
	// accumulate the size of each entry in the segment
	private int size;
	
	// offset recorded for this segment
	private long offset;
	
	// flags of the segment
	private int flags;
	
	// hierarchy level of this segment
	private int level;
	
	// pages held by this segment, by id
	private HashMap<Integer, Page> pages;
	
	// the blocks that make up this segment
	private ArrayList<Block> entries;
	
	// construct a new segment that starts with the given block
	public Segment( Block block )
	{
	    entries = new ArrayList<>();
        pages = new HashMap<Integer, Page>();
        
        // the first entry is the start of the segment
        entries.add(block);
        baseOffset = block.getBaseOffset();
        size = block.getSize();
        
        // default type of a new segment
        type = decodeString(20604, -21861);
	}
	
	public void setType(String t) { type = t;    }
	public String    getType() { return type;    }
	public boolean isReceivedMessage()  { return decodeString(20594, 29881).equals(type); }
	public boolean   isSentMessage()  { return decodeString(20584, -19847).equals(type); }
	
	public void addEntry(Block block) {
	    entries.add(block);
	    size += block.getSize();
	}
	
	public void addPage(int id, Page page) {    pages.put(id, page);    }
	
	public Iterator<Block> entries() {   return entries.iterator();   }
	
	// find and return the entry that spans the provided offset
	// caller must check for a null return before accessing the entry
	public Block findEntry(long offset) {
	    Iterator<Block>    i = entries.iterator();
	    int[] s = DataException.getControlState();
	    
	    boolean match = false;
	    Block  entry  = null;
	    
	    while (i.hasNext() && !match) {
	        Block candidate = i.next();
	        
	        int d = compare(candidate.getBaseOffset(), offset);
	        if (s == null) {
	            // without a control state the first entry is taken as it is
	            entry = candidate;
	            break;
	        }
	        if (d <= 0 && compare(candidate.getEnd(), offset) > 0) {
	            match = true;
	            entry = candidate;
	        }
        }
        return entry;
	}
	
	public boolean isRoot() {
		int[] s = DataException.getControlState();
		boolean root = decodeString(20599, 6797).equals(type);
		if (s != null && !root) {
			root = decodeString(20598, -5456).equals(type);
		}
		return root;
	}
	
	public boolean isEmpty() {   return decodeString(20605, -31786).equals(type);  }
	
	public boolean isMarked() {   return decodeString(20602, 10349).equals(type);  }		

	/** @return true for a folder record */
	public boolean isFolderRecord() {   return thirdTypeName.equals(type);  }

	/** @return true for an account record */
	public boolean isAccountRecord() {   return fourthTypeName.equals(type);  }
	
	public Page getPage(int id) throws DataException {
	    Integer key = id;
	    int[] s = DataException.getControlState();
	    
	    if (s != null && !pages.containsKey(key))
	        throw new DataException(id);
	    
	    return pages.get(key);
	}
	
	// returns true if the segment contains an entry for the specified page
	public boolean hasPage(int id) {
	    Integer key = id;
	    return (pages.containsKey(key));
	}
	
	// returns the base address of the this segment
	public long getBaseOffset() { return baseOffset; }
	
	// returns the base address of the segment following this one
	public long getEnd()  { return baseOffset + size; }
	
	// set the hierarchy level of this segment
	public void setLevel( int l ) {   level = l; }
	public int getLevel() {   return level;   }
	
	public void setOffset( long l ) {   offset = l; }
	public long getOffset() {   return offset;   }
	
	// flags of the segment
	public void setFlags(int i) {  flags = i;  }
	
	// string representation of this segment
	@Override
	public String toString() {
	    int[] s = DataException.getControlState();

	    StringBuffer out = new StringBuffer(); out.append(decodeString(20596, 32368)).append(type).append(decodeString(20595, -11568))
	        .append(Long.toHexString(baseOffset).toUpperCase())
	        .append(decodeString(20592, -25008)).append(Integer.toHexString(size).toUpperCase())
	        .append(decodeString(20597, -27783)).append(entries.size())
	        .append(decodeString(20607, -21719)).append(level)
	        .append(decodeString(20587, -28346)).append(Long.toHexString(offset).toUpperCase())
	        .append(decodeString(20601, 32460)).append(Integer.toHexString(flags).toUpperCase())
	        .append("");
	    
	    if (s == null) {
	    	int count = Counter.getValue();
	    	count++;
	    	Counter.setValue(count);
	    }
	    
	    return out.toString();
	}
	
	// prints the pages of this segment to standard output
	public void dump() {
	    int[] s = DataException.getControlState();
	    
	    Iterator<Integer> i = pages.keySet().iterator();
	    
	    while (i.hasNext()) {
	        int                   id = i.next();
	        // the root segment does not print the listed page ids
	        boolean skip = s != null && isRoot() && (id == 0 || id == 1 || id == 2 || id == 3 || id == 4
	                || id == 5 || id == 8 || id == 10 || id == 14 || id == 15 || id == 16 || id == 22
	                || id == 23 || id == 24 || id == 50 || id == 1500 || id == 1501 || id == 32000
	                || id == 10000 || id == 10001 || id == 10002 || id == 10003);
	        if (!skip)
	            try {
	                Page p = getPage(id);
	                System.out.println(Integer.toHexString(id) + decodeString(20593, -22062) + p.toString());
	            }
	            catch (DataException e) {
	            }
	        
	        if (s == null) {
	            break;
	        }
		}
	}	
	
	// -------------------------------------------------------------------------------------
    // string table decoding helpers
	//
	private static final String[]    encodedTable;
	private static final String[]    decodedTable; 

	static {
		String[] table = new String[21];
		int count = 0;
		// the table is packed into two literals, each a run of length-prefixed chunks
		String packed = "\u00ef\u0095\u0016w";
		int length = "\u00ef\u0095\u0016w".length();
		char chunkLength = '\u0004';
		int pos = -1;
		int key = 75;
		boolean second = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: { mask = 14; break; }
					case 1: { mask = 52; break; }
					case 2: { mask = 34; break; }
					case 3: { mask = 30; break; }
					case 4: { mask = 2; break; }
					case 5: { mask = 60; break; }
					default: { mask = 54; break; }
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (second) {
				break;
			}
			second = true;
			packed = "\u00a8V\u00f4x\n_\u00bfE\u00a5\u00a7O>I\u009a\u0014\u0004W\u00b8\u000b\u00a5\u0008\u00bc\u00083Z5\u009a\u0086\u00b1\u0004A\u00e5\u008bD\u0004c\u00f8\u00c6X\u0004\t4\u008b\u00c1\u0006)P\u0014}\u008c\u008e\u0004=\u00c4e\u00f2\u0002\u0006O\t.\u00ca~\u000el\u009dlA\u00a1\u0004\u00da\u008b\u0099\u001b\u0004\u0080\u00ee\u00d2\u00b1\t\u00a1}\u009e\u00fdV@\u00d7\u007f\u00ac\u0008D\u00ba\u00b7\u00e9\u00dc\u00ee\u00d2U\u000b\u00c3\u00a2\u00df\u000c\u00db%@\u00c6\u0091st\u0004\u00e7\u00ed>\u00d1\u0004gY.A\u0004\u00cf\u0014;\u00ee\u0004`\u00b1\u00a6q";
			length = "\u00a8V\u00f4x\n_\u00bfE\u00a5\u00a7O>I\u009a\u0014\u0004W\u00b8\u000b\u00a5\u0008\u00bc\u00083Z5\u009a\u0086\u00b1\u0004A\u00e5\u008bD\u0004c\u00f8\u00c6X\u0004\t4\u008b\u00c1\u0006)P\u0014}\u008c\u008e\u0004=\u00c4e\u00f2\u0002\u0006O\t.\u00ca~\u000el\u009dlA\u00a1\u0004\u00da\u008b\u0099\u001b\u0004\u0080\u00ee\u00d2\u00b1\t\u00a1}\u009e\u00fdV@\u00d7\u007f\u00ac\u0008D\u00ba\u00b7\u00e9\u00dc\u00ee\u00d2U\u000b\u00c3\u00a2\u00df\u000c\u00db%@\u00c6\u0091st\u0004\u00e7\u00ed>\u00d1\u0004gY.A\u0004\u00cf\u0014;\u00ee\u0004`\u00b1\u00a6q".length();
			chunkLength = '\u0004';
			pos = -1;
			key = 111;
		}
		encodedTable = table;
		decodedTable = new String[21];
		thirdTypeName = decodeString(20606, -28410);
		sixthTypeName = decodeString(20600, -20870);
		secondTypeName = decodeString(20586, 17964);
		firstTypeName = decodeString(20585, 3592);
		fourthTypeName = decodeString(20603, -10214);
		fifthTypeName = decodeString(20591, -11679);
	}

    private static int compare(long x, long y) {
    	return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    private static String decodeString(int encodedKey, int secondaryKey) {
        int round = 0;
        int masterKey = encodedKey ^ 0x507B;
        int masterIndex = masterKey & 0xFFFF;
        if (decodedTable[masterIndex] != null) {
            return decodedTable[masterIndex];
        }
        String s = encodedTable[masterIndex];
        char[] chars = s.toCharArray();
        switch (0xFF & chars[0]) {
            case 0: { round = 191; break; }
            case 1: { round = 26; break; }
            case 2: { round = 146; break; }
            case 3: { round = 225; break; }
            case 4: { round = 51; break; }
            case 5: { round = 17; break; }
            case 6: { round = 189; break; }
            case 7: { round = 228; break; }
            case 8: { round = 144; break; }
            case 9: { round = 125; break; }
            case 10: { round = 234; break; }
            case 11: { round = 59; break; }
            case 12: { round = 128; break; }
            case 13: { round = 28; break; }
            case 14: { round = 140; break; }
            case 15: { round = 207; break; }
            case 16: { round = 52; break; }
            case 17: { round = 134; break; }
            case 18: { round = 147; break; }
            case 19: { round = 76; break; }
            case 20: { round = 2; break; }
            case 21: { round = 11; break; }
            case 22: { round = 179; break; }
            case 23: { round = 85; break; }
            case 24: { round = 223; break; }
            case 25: { round = 69; break; }
            case 26: { round = 18; break; }
            case 27: { round = 81; break; }
            case 28: { round = 182; break; }
            case 29: { round = 127; break; }
            case 30: { round = 199; break; }
            case 31: { round = 161; break; }
            case 32: { round = 160; break; }
            case 33: { round = 137; break; }
            case 34: { round = 53; break; }
            case 35: { round = 219; break; }
            case 36: { round = 14; break; }
            case 37: { round = 250; break; }
            case 38: { round = 113; break; }
            case 39: { round = 22; break; }
            case 40: { round = 188; break; }
            case 41: { round = 162; break; }
            case 42: { round = 136; break; }
            case 43: { round = 215; break; }
            case 44: { round = 84; break; }
            case 45: { round = 67; break; }
            case 46: { round = 102; break; }
            case 47: { round = 55; break; }
            case 48: { round = 236; break; }
            case 49: { round = 244; break; }
            case 50: { round = 54; break; }
            case 51: { round = 255; break; }
            case 52: { round = 243; break; }
            case 53: { round = 106; break; }
            case 54: { round = 8; break; }
            case 55: { round = 107; break; }
            case 56: { round = 204; break; }
            case 57: { round = 206; break; }
            case 58: { round = 41; break; }
            case 59: { round = 196; break; }
            case 60: { round = 98; break; }
            case 61: { round = 213; break; }
            case 62: { round = 186; break; }
            case 63: { round = 169; break; }
            case 64: { round = 246; break; }
            case 65: { round = 157; break; }
            case 66: { round = 24; break; }
            case 67: { round = 133; break; }
            case 68: { round = 63; break; }
            case 69: { round = 226; break; }
            case 70: { round = 12; break; }
            case 71: { round = 3; break; }
            case 72: { round = 104; break; }
            case 73: { round = 115; break; }
            case 74: { round = 58; break; }
            case 75: { round = 100; break; }
            case 76: { round = 148; break; }
            case 77: { round = 166; break; }
            case 78: { round = 158; break; }
            case 79: { round = 237; break; }
            case 80: { round = 178; break; }
            case 81: { round = 5; break; }
            case 82: { round = 0; break; }
            case 83: { round = 173; break; }
            case 84: { round = 110; break; }
            case 85: { round = 170; break; }
            case 86: { round = 251; break; }
            case 87: { round = 25; break; }
            case 88: { round = 227; break; }
            case 89: { round = 132; break; }
            case 90: { round = 163; break; }
            case 91: { round = 124; break; }
            case 92: { round = 168; break; }
            case 93: { round = 229; break; }
            case 94: { round = 45; break; }
            case 95: { round = 131; break; }
            case 96: { round = 77; break; }
            case 97: { round = 88; break; }
            case 98: { round = 130; break; }
            case 99: { round = 31; break; }
            case 100: { round = 232; break; }
            case 101: { round = 241; break; }
            case 102: { round = 253; break; }
            case 103: { round = 117; break; }
            case 104: { round = 109; break; }
            case 105: { round = 209; break; }
            case 106: { round = 122; break; }
            case 107: { round = 230; break; }
            case 108: { round = 212; break; }
            case 109: { round = 203; break; }
            case 110: { round = 6; break; }
            case 111: { round = 70; break; }
            case 112: { round = 116; break; }
            case 113: { round = 193; break; }
            case 114: { round = 248; break; }
            case 115: { round = 7; break; }
            case 116: { round = 192; break; }
            case 117: { round = 101; break; }
            case 118: { round = 155; break; }
            case 119: { round = 165; break; }
            case 120: { round = 80; break; }
            case 121: { round = 38; break; }
            case 122: { round = 216; break; }
            case 123: { round = 13; break; }
            case 124: { round = 73; break; }
            case 125: { round = 172; break; }
            case 126: { round = 171; break; }
            case 127: { round = 79; break; }
            case 128: { round = 57; break; }
            case 129: { round = 233; break; }
            case 130: { round = 71; break; }
            case 131: { round = 245; break; }
            case 132: { round = 103; break; }
            case 133: { round = 10; break; }
            case 134: { round = 97; break; }
            case 135: { round = 75; break; }
            case 136: { round = 112; break; }
            case 137: { round = 36; break; }
            case 138: { round = 235; break; }
            case 139: { round = 35; break; }
            case 140: { round = 111; break; }
            case 141: { round = 20; break; }
            case 142: { round = 120; break; }
            case 143: { round = 78; break; }
            case 144: { round = 96; break; }
            case 145: { round = 46; break; }
            case 146: { round = 211; break; }
            case 147: { round = 231; break; }
            case 148: { round = 82; break; }
            case 149: { round = 174; break; }
            case 150: { round = 39; break; }
            case 151: { round = 205; break; }
            case 152: { round = 49; break; }
            case 153: { round = 50; break; }
            case 154: { round = 190; break; }
            case 155: { round = 123; break; }
            case 156: { round = 214; break; }
            case 157: { round = 187; break; }
            case 158: { round = 29; break; }
            case 159: { round = 142; break; }
            case 160: { round = 68; break; }
            case 161: { round = 92; break; }
            case 162: { round = 184; break; }
            case 163: { round = 252; break; }
            case 164: { round = 48; break; }
            case 165: { round = 129; break; }
            case 166: { round = 164; break; }
            case 167: { round = 34; break; }
            case 168: { round = 72; break; }
            case 169: { round = 135; break; }
            case 170: { round = 47; break; }
            case 171: { round = 152; break; }
            case 172: { round = 64; break; }
            case 173: { round = 95; break; }
            case 174: { round = 150; break; }
            case 175: { round = 139; break; }
            case 176: { round = 65; break; }
            case 177: { round = 200; break; }
            case 178: { round = 105; break; }
            case 179: { round = 217; break; }
            case 180: { round = 197; break; }
            case 181: { round = 181; break; }
            case 182: { round = 99; break; }
            case 183: { round = 119; break; }
            case 184: { round = 90; break; }
            case 185: { round = 254; break; }
            case 186: { round = 194; break; }
            case 187: { round = 151; break; }
            case 188: { round = 177; break; }
            case 189: { round = 91; break; }
            case 190: { round = 183; break; }
            case 191: { round = 44; break; }
            case 192: { round = 141; break; }
            case 193: { round = 210; break; }
            case 194: { round = 30; break; }
            case 195: { round = 23; break; }
            case 196: { round = 108; break; }
            case 197: { round = 239; break; }
            case 198: { round = 145; break; }
            case 199: { round = 37; break; }
            case 200: { round = 221; break; }
            case 201: { round = 224; break; }
            case 202: { round = 249; break; }
            case 203: { round = 9; break; }
            case 204: { round = 202; break; }
            case 205: { round = 247; break; }
            case 206: { round = 154; break; }
            case 207: { round = 1; break; }
            case 208: { round = 33; break; }
            case 209: { round = 87; break; }
            case 210: { round = 121; break; }
            case 211: { round = 149; break; }
            case 212: { round = 21; break; }
            case 213: { round = 208; break; }
            case 214: { round = 66; break; }
            case 215: { round = 201; break; }
            case 216: { round = 83; break; }
            case 217: { round = 238; break; }
            case 218: { round = 240; break; }
            case 219: { round = 153; break; }
            case 220: { round = 114; break; }
            case 221: { round = 56; break; }
            case 222: { round = 218; break; }
            case 223: { round = 16; break; }
            case 224: { round = 15; break; }
            case 225: { round = 4; break; }
            case 226: { round = 185; break; }
            case 227: { round = 60; break; }
            case 228: { round = 159; break; }
            case 229: { round = 198; break; }
            case 230: { round = 32; break; }
            case 231: { round = 195; break; }
            case 232: { round = 176; break; }
            case 233: { round = 167; break; }
            case 234: { round = 156; break; }
            case 235: { round = 175; break; }
            case 236: { round = 19; break; }
            case 237: { round = 61; break; }
            case 238: { round = 220; break; }
            case 239: { round = 89; break; }
            case 240: { round = 93; break; }
            case 241: { round = 138; break; }
            case 242: { round = 40; break; }
            case 243: { round = 222; break; }
            case 244: { round = 86; break; }
            case 245: { round = 143; break; }
            case 246: { round = 42; break; }
            case 247: { round = 126; break; }
            case 248: { round = 118; break; }
            case 249: { round = 242; break; }
            case 250: { round = 74; break; }
            case 251: { round = 62; break; }
            case 252: { round = 94; break; }
            case 253: { round = 27; break; }
            case 254: { round = 43; break; }
            case 255: { round = 180; break; }
        }
        int operand3 = 0xFF & secondaryKey;
        operand3 -= round;
        if (operand3 < 0) {
            operand3 = 256 + operand3;
        }
        secondaryKey = 0xFFFF & secondaryKey;
        int operand4 = secondaryKey >>> 8;
        operand4 -= round;
        if (operand4 < 0) {
            operand4 = 256 + operand4;
        }
        for (int y = 0 ; y < chars.length ; y++) {
            if (y % 2 == 0) {
                chars[y] = (char) (chars[y] ^ operand3);
                operand3 = (operand3 >>> 3 | operand3 << 5) ^ chars[y];
                operand3 &= 0xFF;
            } else {
                chars[y] = (char) (chars[y] ^ operand4);
                operand4 = (operand4 >>> 3 | operand4 << 5) ^ chars[y];
                operand4 &= 0xFF;
            }
        }
        decodedTable[masterIndex] = (new String(chars)).intern();
        return decodedTable[masterIndex];
    }

}
