package com.solvero.es;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import com.solvero.mail.Config2;
import com.solvero.mail.Emailchemy;
import com.solvero.util.Checksums;
import com.solvero.util.KeyedHasher;

import net.samuelcampos.usbdrivedetector.USBStorageDevice;

/**
 * Properties stored on a USB drive
 */
public class Settings extends Properties {
	private static final long serialVersionUID = 2137458661733470413L;
	public static final String PROP_C;
	public static final String PROP_F;
	public static final String PROP_A;
	public static final String PROP_G;
	
	public static final int LEVEL = 2;

	/** The singleton instance */
	private static Settings instance = null;
	
	/** The properties file location*/
	private File file = null;
	
	/** True if settings changed, so need to be saved */
	private boolean dirty = false;
	
	/** True if the USB drive was found */
	private boolean enabled = false;
			
	/**
	 * The singleton constructor
	 */
	protected Settings() {
		super();
	}
		
	protected File getFile() {
		return file;
	}

	protected void setFile(File file) {
		this.file = file;
	}
	
	/** 
	 * Method to synchronise the properties with a USB drive.
	 * If the drive exists then it checks the contents against the contents of the machine
	 * If they match then a sync task is started on a new thread
	 * 
	 * @return true if the settings file exists
	 */
	public static boolean sync(SyncTask syncTask, SyncListener listener) {
		// Get local properties
		Settings settings = Settings.getInstance();
		// Do we have a USB drive with properties?
		if (settings.exists()) {
			
			Emailchemy.application.setSettings(settings);
			
			Config2.prepare();
			
			// Check the local snapshot against the drive versions
			try {
				boolean match = false;
				String snapshot = Emailchemy.application.getSnapshot();
				String signature = Emailchemy.application.getSignature();
				
				Iterator iterator = UsbDrives.getLabels().iterator();
				while (iterator.hasNext()) {
					String label = (String) iterator.next();
					String checksum = Checksums.hash(snapshot + decode(-26481, 19175) + label);
					if (signature.equals(checksum)) {
						match = true;
						break;
					}
				}
				
				if (match) {
					SyncTask task = new SyncTask();
					task.setSettings(settings);
					task.setListener(listener);
					new Thread(task).start();
				} else {
					Config2.cleanUp();
					Config2.reset();
					Emailchemy.application.setSettings(null);
				}
			} catch (Exception e) {
				System.out.println(e);
			}
			
		}
		
		return settings.exists();
	}

	/** 
	 * Loads the properties from its file
	 */
	private static void load() {
		if (instance.file != null) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(instance.file);
				instance.loadFromXML(fis);
				fis.close();
			} catch (IOException e) {
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}		
	}
	
	/**
	 * Singleton accessor
	 * @return  Properties
	 */
	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		
		instance.setEnabled(false);
		
		// Fills in the file and attempts to load the properties from disk
		USBStorageDevice drive = UsbDrives.findDrive(decode(-26483, -28755));
		if (drive != null) {
			instance.setEnabled(true);
			File dir = new File(drive.getRootDirectory(), decode(-26482, 16109));
			File file = new File(dir, decode(-26492, -29603));
			
			instance.setFile(file);
			load();
		}
								
		return instance;
	}
	
	/**
	 * Takes a snapshot of the computers configuration and writes to the thumb drive
	 * @return true if successful
	 */
	public boolean writeSnapshot() {
		boolean b = false;
		
		// Find the thumb drive
		USBStorageDevice drive = UsbDrives.findDrive(decode(-26489, -23501));
		if (drive != null) {
			File dir = new File(drive.getRootDirectory(), decode(-26494, -7547));
			b = dir.mkdir();
			if (b || (b = dir.exists())) {
				File file = new File(dir, decode(-26493, -17358));
				FileWriter fw = null;
				try {
					fw = new FileWriter(file);
					
					// Take a keyed hash of the system properties
					fw.write(snapshot());
					fw.close();
					
					
					b = true;
				} catch (IOException e) {
					b = false;
					System.err.println(decode(-26486, -15089) + e);
				} finally {
					try {
						if (fw != null) {
							fw.close();
						}
					} catch (IOException e) {
					}
				}				
			}
		}
				
		return b;
	}
	
	private String snapshot() {
		StringBuilder sb = new StringBuilder();
		
		Properties properties = System.getProperties();
		Set<String> names = properties.stringPropertyNames();
		for (String name : names) {
			sb.append(name).append("").append(properties.getProperty(name)).append(System.getProperty(decode(-26488, 15330)));
		}
		
		KeyedHasher kh = new KeyedHasher(decode(-26490, -21799));
		return kh.hash(sb.toString());
	}
	
	/** 
	 * Test if the file has been initialised
	 *  
	 * @return true if the file is set and exists
	 */
	public boolean exists() {
		return file == null ? false : file.exists();
	}
	
	/**
	 * Common <code>Properties</code> functions
	 * @param key
	 * @param value
	 */
	@Override
	public Object setProperty(String key, String value) {
		dirty = true;
		return super.setProperty(key, value);
	}
	
	public void setBoolean(String key, boolean value) {
		setProperty(key, Boolean.toString(value));
	}

	public void setInt(String key, int value) {
		setProperty(key, Integer.toString(value));
	}

	public void setLong(String key, long value) {
		setProperty(key, Long.toString(value));
	}

	public void setString(String key, String value) {
		setProperty(key, value);
	}

	public String getString(String key, String defalt) {
		return getProperty(key, defalt);
	}
			
	public boolean getBoolean(String key, boolean defalt) {
		boolean result = defalt;
		String value = getProperty(key);
		if (value != null) {
			result = Boolean.parseBoolean(value);
		}
		
		return result;
	}

	public int getInt(String key, int defalt) {
		int result = defalt;
		String value = getProperty(key);
		if (value != null) {
			try {
				result = Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		}
		
		return result;
	}

	public long getLong(String key, long defalt) {
		long result = defalt;
		String value = getProperty(key);
		if (value != null) {
			try {
				result = Long.parseLong(value);
			} catch (NumberFormatException e) {
			}
		}
		
		return result;
	}

	/** Stores the properties back to disk
	 * 
	 * @return true if stored or nothing needed saving
	 * @throws IOException
	 */
	public boolean store() throws IOException {
		boolean result = false;

		if (dirty) {
			// Create the parent folder if the file doesn't exist
			if (!file.exists()) {
				file.getParentFile().mkdir();
			}
			if (file.exists() || file.getParentFile().exists()) {
				FileOutputStream fos = new FileOutputStream(file);
				this.storeToXML(fos, null);
				result = true;
				dirty = false;
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		} else {
			// Nothing to save
			result = true;
		}
		
		return result;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private static final String[] encoded;
	private static final String[] decoded;

	private static String decode(int index, final int key) {
	  index = (char)((0xffff988f ^ index) & 0xffff);
	  if (decoded[index] == null) {
	    final char[] data = encoded[index].toCharArray();
	    int seed;
	    switch (data[0] & 0xff) {
	      case 0:
	        seed = 148;break;
	      case 1:
	        seed = 197;break;
	      case 2:
	        seed = 70;break;
	      case 3:
	        seed = 36;break;
	      case 4:
	        seed = 75;break;
	      case 5:
	        seed = 30;break;
	      case 6:
	        seed = 243;break;
	      case 7:
	        seed = 27;break;
	      case 8:
	        seed = 98;break;
	      case 9:
	        seed = 162;break;
	      case 10:
	        seed = 147;break;
	      case 11:
	        seed = 248;break;
	      case 12:
	        seed = 143;break;
	      case 13:
	        seed = 246;break;
	      case 14:
	        seed = 222;break;
	      case 15:
	        seed = 193;break;
	      case 16:
	        seed = 117;break;
	      case 17:
	        seed = 102;break;
	      case 18:
	        seed = 45;break;
	      case 19:
	        seed = 16;break;
	      case 20:
	        seed = 139;break;
	      case 21:
	        seed = 144;break;
	      case 22:
	        seed = 199;break;
	      case 23:
	        seed = 60;break;
	      case 24:
	        seed = 134;break;
	      case 25:
	        seed = 226;break;
	      case 26:
	        seed = 59;break;
	      case 27:
	        seed = 182;break;
	      case 28:
	        seed = 130;break;
	      case 29:
	        seed = 172;break;
	      case 30:
	        seed = 195;break;
	      case 31:
	        seed = 111;break;
	      case 32:
	        seed = 54;break;
	      case 33:
	        seed = 188;break;
	      case 34:
	        seed = 196;break;
	      case 35:
	        seed = 198;break;
	      case 36:
	        seed = 25;break;
	      case 37:
	        seed = 250;break;
	      case 38:
	        seed = 175;break;
	      case 39:
	        seed = 23;break;
	      case 40:
	        seed = 50;break;
	      case 41:
	        seed = 142;break;
	      case 42:
	        seed = 19;break;
	      case 43:
	        seed = 242;break;
	      case 44:
	        seed = 151;break;
	      case 45:
	        seed = 106;break;
	      case 46:
	        seed = 179;break;
	      case 47:
	        seed = 145;break;
	      case 48:
	        seed = 239;break;
	      case 49:
	        seed = 28;break;
	      case 50:
	        seed = 238;break;
	      case 51:
	        seed = 156;break;
	      case 52:
	        seed = 108;break;
	      case 53:
	        seed = 137;break;
	      case 54:
	        seed = 202;break;
	      case 55:
	        seed = 155;break;
	      case 56:
	        seed = 200;break;
	      case 57:
	        seed = 9;break;
	      case 58:
	        seed = 169;break;
	      case 59:
	        seed = 63;break;
	      case 60:
	        seed = 227;break;
	      case 61:
	        seed = 135;break;
	      case 62:
	        seed = 61;break;
	      case 63:
	        seed = 35;break;
	      case 64:
	        seed = 83;break;
	      case 65:
	        seed = 6;break;
	      case 66:
	        seed = 5;break;
	      case 67:
	        seed = 127;break;
	      case 68:
	        seed = 253;break;
	      case 69:
	        seed = 26;break;
	      case 70:
	        seed = 190;break;
	      case 71:
	        seed = 152;break;
	      case 72:
	        seed = 132;break;
	      case 73:
	        seed = 4;break;
	      case 74:
	        seed = 109;break;
	      case 75:
	        seed = 96;break;
	      case 76:
	        seed = 192;break;
	      case 77:
	        seed = 57;break;
	      case 78:
	        seed = 116;break;
	      case 79:
	        seed = 163;break;
	      case 80:
	        seed = 47;break;
	      case 81:
	        seed = 210;break;
	      case 82:
	        seed = 125;break;
	      case 83:
	        seed = 56;break;
	      case 84:
	        seed = 71;break;
	      case 85:
	        seed = 237;break;
	      case 86:
	        seed = 221;break;
	      case 87:
	        seed = 205;break;
	      case 88:
	        seed = 32;break;
	      case 89:
	        seed = 251;break;
	      case 90:
	        seed = 209;break;
	      case 91:
	        seed = 72;break;
	      case 92:
	        seed = 255;break;
	      case 93:
	        seed = 107;break;
	      case 94:
	        seed = 231;break;
	      case 95:
	        seed = 55;break;
	      case 96:
	        seed = 39;break;
	      case 97:
	        seed = 40;break;
	      case 98:
	        seed = 78;break;
	      case 99:
	        seed = 0;break;
	      case 100:
	        seed = 140;break;
	      case 101:
	        seed = 46;break;
	      case 102:
	        seed = 58;break;
	      case 103:
	        seed = 176;break;
	      case 104:
	        seed = 187;break;
	      case 105:
	        seed = 68;break;
	      case 106:
	        seed = 122;break;
	      case 107:
	        seed = 207;break;
	      case 108:
	        seed = 225;break;
	      case 109:
	        seed = 8;break;
	      case 110:
	        seed = 121;break;
	      case 111:
	        seed = 120;break;
	      case 112:
	        seed = 138;break;
	      case 113:
	        seed = 15;break;
	      case 114:
	        seed = 85;break;
	      case 115:
	        seed = 161;break;
	      case 116:
	        seed = 213;break;
	      case 117:
	        seed = 214;break;
	      case 118:
	        seed = 184;break;
	      case 119:
	        seed = 224;break;
	      case 120:
	        seed = 52;break;
	      case 121:
	        seed = 51;break;
	      case 122:
	        seed = 173;break;
	      case 123:
	        seed = 7;break;
	      case 124:
	        seed = 113;break;
	      case 125:
	        seed = 216;break;
	      case 126:
	        seed = 149;break;
	      case 127:
	        seed = 235;break;
	      case 128:
	        seed = 194;break;
	      case 129:
	        seed = 99;break;
	      case 130:
	        seed = 29;break;
	      case 131:
	        seed = 22;break;
	      case 132:
	        seed = 236;break;
	      case 133:
	        seed = 133;break;
	      case 134:
	        seed = 12;break;
	      case 135:
	        seed = 87;break;
	      case 136:
	        seed = 228;break;
	      case 137:
	        seed = 80;break;
	      case 138:
	        seed = 91;break;
	      case 139:
	        seed = 95;break;
	      case 140:
	        seed = 180;break;
	      case 141:
	        seed = 41;break;
	      case 142:
	        seed = 34;break;
	      case 143:
	        seed = 183;break;
	      case 144:
	        seed = 64;break;
	      case 145:
	        seed = 43;break;
	      case 146:
	        seed = 14;break;
	      case 147:
	        seed = 104;break;
	      case 148:
	        seed = 219;break;
	      case 149:
	        seed = 20;break;
	      case 150:
	        seed = 252;break;
	      case 151:
	        seed = 90;break;
	      case 152:
	        seed = 215;break;
	      case 153:
	        seed = 154;break;
	      case 154:
	        seed = 49;break;
	      case 155:
	        seed = 159;break;
	      case 156:
	        seed = 141;break;
	      case 157:
	        seed = 230;break;
	      case 158:
	        seed = 208;break;
	      case 159:
	        seed = 17;break;
	      case 160:
	        seed = 84;break;
	      case 161:
	        seed = 146;break;
	      case 162:
	        seed = 2;break;
	      case 163:
	        seed = 62;break;
	      case 164:
	        seed = 38;break;
	      case 165:
	        seed = 165;break;
	      case 166:
	        seed = 13;break;
	      case 167:
	        seed = 74;break;
	      case 168:
	        seed = 112;break;
	      case 169:
	        seed = 244;break;
	      case 170:
	        seed = 126;break;
	      case 171:
	        seed = 115;break;
	      case 172:
	        seed = 178;break;
	      case 173:
	        seed = 86;break;
	      case 174:
	        seed = 185;break;
	      case 175:
	        seed = 203;break;
	      case 176:
	        seed = 220;break;
	      case 177:
	        seed = 77;break;
	      case 178:
	        seed = 157;break;
	      case 179:
	        seed = 136;break;
	      case 180:
	        seed = 191;break;
	      case 181:
	        seed = 123;break;
	      case 182:
	        seed = 69;break;
	      case 183:
	        seed = 201;break;
	      case 184:
	        seed = 128;break;
	      case 185:
	        seed = 37;break;
	      case 186:
	        seed = 232;break;
	      case 187:
	        seed = 119;break;
	      case 188:
	        seed = 10;break;
	      case 189:
	        seed = 114;break;
	      case 190:
	        seed = 177;break;
	      case 191:
	        seed = 131;break;
	      case 192:
	        seed = 217;break;
	      case 193:
	        seed = 48;break;
	      case 194:
	        seed = 254;break;
	      case 195:
	        seed = 24;break;
	      case 196:
	        seed = 233;break;
	      case 197:
	        seed = 245;break;
	      case 198:
	        seed = 33;break;
	      case 199:
	        seed = 18;break;
	      case 200:
	        seed = 66;break;
	      case 201:
	        seed = 158;break;
	      case 202:
	        seed = 164;break;
	      case 203:
	        seed = 170;break;
	      case 204:
	        seed = 118;break;
	      case 205:
	        seed = 44;break;
	      case 206:
	        seed = 93;break;
	      case 207:
	        seed = 21;break;
	      case 208:
	        seed = 129;break;
	      case 209:
	        seed = 174;break;
	      case 210:
	        seed = 73;break;
	      case 211:
	        seed = 101;break;
	      case 212:
	        seed = 229;break;
	      case 213:
	        seed = 247;break;
	      case 214:
	        seed = 89;break;
	      case 215:
	        seed = 97;break;
	      case 216:
	        seed = 79;break;
	      case 217:
	        seed = 76;break;
	      case 218:
	        seed = 67;break;
	      case 219:
	        seed = 167;break;
	      case 220:
	        seed = 94;break;
	      case 221:
	        seed = 168;break;
	      case 222:
	        seed = 160;break;
	      case 223:
	        seed = 211;break;
	      case 224:
	        seed = 105;break;
	      case 225:
	        seed = 186;break;
	      case 226:
	        seed = 171;break;
	      case 227:
	        seed = 82;break;
	      case 228:
	        seed = 92;break;
	      case 229:
	        seed = 150;break;
	      case 230:
	        seed = 31;break;
	      case 231:
	        seed = 181;break;
	      case 232:
	        seed = 240;break;
	      case 233:
	        seed = 100;break;
	      case 234:
	        seed = 53;break;
	      case 235:
	        seed = 65;break;
	      case 236:
	        seed = 1;break;
	      case 237:
	        seed = 249;break;
	      case 238:
	        seed = 241;break;
	      case 239:
	        seed = 189;break;
	      case 240:
	        seed = 11;break;
	      case 241:
	        seed = 124;break;
	      case 242:
	        seed = 103;break;
	      case 243:
	        seed = 206;break;
	      case 244:
	        seed = 88;break;
	      case 245:
	        seed = 42;break;
	      case 246:
	        seed = 3;break;
	      case 247:
	        seed = 81;break;
	      case 248:
	        seed = 212;break;
	      case 249:
	        seed = 153;break;
	      case 250:
	        seed = 166;break;
	      case 251:
	        seed = 223;break;
	      case 252:
	        seed = 110;break;
	      case 253:
	        seed = 218;break;
	      case 254:
	        seed = 234;break;
	      default:
	        seed = 204;break;
	    }
	    int even = (key & 0xff) - seed < 0 ? (key & 0xff) - seed + 256 : (key & 0xff) - seed;
	    int odd = ((key & 0xffff) >>> 8) - seed < 0 ? ((key & 0xffff) >>> 8) - seed + 256 : ((key & 0xffff) >>> 8) - seed;
	    for (int i = 0; i < data.length; i++)
	      if (i % 2 == 0) {
	        data[i] ^= even;
	        even = ((even >>> 3 | even << 5) ^ data[i]) & 0xff;
	      }
	      else {
	        data[i] ^= odd;
	        odd = ((odd >>> 3 | odd << 5) ^ data[i]) & 0xff;
	      }
	    decoded[index] = new String(data).intern();
	  }
	  return decoded[index];
	}

	static {
	  // Splits the length-prefixed chunks of two sources and unscrambles each chunk
	  String[] strings = new String[14];
	  int count = 0;
	  String source = "l";
	  int sourceLength = source.length();
	  char chunkLength = '\u0001';
	  int ix = -1;
	  int block = 72;
	  boolean secondPass = false;
	  while (true) {
	    ix++;
	    final char[] array = source.substring(ix, ix + chunkLength).toCharArray();
	    for (int i = 0; i < array.length; i++) {
	      int mask;
	      switch (i % 7) {
	        case 0:
	          mask = 8;break;
	        case 1:
	          mask = 123;break;
	        case 2:
	          mask = 89;break;
	        case 3:
	          mask = 91;break;
	        case 4:
	          mask = 57;break;
	        case 5:
	          mask = 126;break;
	        default:
	          mask = 77;break;
	      }
	      array[i] = (char) (array[i] ^ (block ^ mask));
	    }
	    strings[count++] = new String(array).intern();
	    ix += chunkLength;
	    if (ix < sourceLength) {
	      chunkLength = source.charAt(ix);
	      continue;
	    }
	    if (secondPass) {
	      break;
	    }
	    secondPass = true;
	    source = "k\u00e1C\u007f\u0085\u0003\u008d\u0013\u00b5T\n\u0013\u008eH\u0096\u00e0:%0\u00a44\u0010\u00fe\u00fb\u00025t]U)\u00ee\u0087\u00a2\u00163\u00be\u00f1\u00a4\t\u00d1y\u00c6\u00ef\u00fe\u00e1S\u00ad\u00d8+kj\u00b5I\u00c5#\u008a6\u008a\u00e26\u00c6\u00fd$\u0087R\u00cb\u00ec*\u0013K1\u0019s\u00f7\u00b4G3S\u00e4\u00a7\u00ac\u00ce\u0012\u00f2\u001e\u00ff\u0013\u0094\u00e4x\u00aa\u00ff\u0011\u0014\u0019_i\u00df\u00d6 X@\u00a9w\u00d3\u0089\u0003\u00a2\u00a2\u00fa\u000eC\u008aa\u009am\"\u00970V\u008c\u000c\u0015h\u009e\n\u0096b\u00f8\u000b\u00f6\u0089\u00e7F\u00fc\u00fa\u0019ic\u0003/\u008d\t\u008cR\u0095|\u00b5q\u0087\u001b\u00a3Ng\u0099\u00c6\u0084\u00bf\u00b7\u00ed\u0002F\u0008b%\u00b6\u009d$nB\u00c5\u000c\u0096\u00a2=\u0003\u00f8?\u0088.\u00b8&{\u0013\u000cl\u008cw\u00a8\u001c\u00c8E\u0011\u0008*x\u0007\n\u00a2\u00baz\u0014\u00a2ni\u00be)\u00e1";
	    sourceLength = source.length();
	    chunkLength = '\n';
	    ix = -1;
	    block = 84;
	  }
	  encoded = strings;
	  decoded = new String[14];
	  PROP_F = decode(-26484, -19502);
	  PROP_A = decode(-26491, -24182);
	  PROP_G = decode(-26485, 26663);
	  PROP_C = decode(-26487, -10306);
	}
}
