package com.solvero.emailchemy;

import com.solvero.mail.Emailchemy;
import com.solvero.es.SyncListener;
import com.solvero.es.Counter;
import com.solvero.mail.SystemProbe;
import com.solvero.es.SyncTask;
import com.solvero.es.Settings;
import com.solvero.es.FileNode;
import com.solvero.mail.SettingsRegistry;
import com.solvero.mail.Console;
import com.solvero.mail.Prefs;
import com.solvero.mail.Fetcher;
import com.solvero.mail.Config2;
import com.solvero.util.Checksums;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Proxy;
import java.security.NoSuchAlgorithmException;
import java.util.prefs.Preferences;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.Option;
import picocli.CommandLine.ParameterException;
import picocli.CommandLine.Parameters;

@Command(name = "emailchemy", 
		description = "Converts an email file or database to another file format.",
		commandListHeading = "%nCommands:%n%nOther helpful emailchemy commands are:%n")
public class Convert implements SyncListener {

	@Parameters(index = "0", paramLabel = "mode", description = "Convert a single file, entire file store, or ad-hoc folder of like types [single | wizard | batch]")
	private String mode;

	@Parameters(index = "1", paramLabel = "input-file", description = "Input file or folder")
	private File inputFile;

	@Parameters(index = "2", paramLabel = "input-format", description = "Format of input file (using the short name of the format)")
	private String inputFormat;

	@Parameters(index = "3", paramLabel = "output-file", description = "Output file or folder")
	private File outputFile;

	@Parameters(index = "4", paramLabel = "output-format", description = "Format of output file (using the short name of the format)")
	private String outputFormat;

	@Option(names = { "-h", "--help" }, usageHelp = true, description = "Show this help message and exit.")
	boolean showHelp;
	
	@Option(names = { "-I", "--help-input" }, usageHelp = true, description = "Show the list of supported input formats and their short names used in the convert command.")
	boolean showHelpInput;

	@Option(names = { "-O", "--help-output" }, usageHelp = true, description = "Show the list of supported output formats and their short names used in the convert command.")
	boolean showHelpOutput;
	
	@Option(names = { "-W", "--help-wizinput" }, usageHelp = true, description = "Show the list of supported wizard mode input formats and their short names used in the convert command.")
	boolean showHelpWizInput;
	
	@Option(names = { "-V", "--version" }, versionHelp = true, description = "Show the version of Emailchemy")
	boolean showVersion;
	
	@Option(names = { "-N", "--regname" }, description = "The name on your registration, in quotes if it has spaces.")
	private String regName;
	
	@Option(names = { "-K", "--regkey" }, description = "Your registration key.")
	private String regKey;
	
	@Option(names = { "-q", "--quiet" }, description = "Turn off the console feedback (progress dots)")
	boolean quiet;

	@Option(names = { "-l", "--logfile" }, description = "Location of the log file; no logging if this options is not present")
	File logFile;
	
	@Option(names = { "-m", "--checksum" }, description = "Turn on input file checksumming; written to log")
	boolean checksum;
	
	@Option(names = { "-n", "--nofolders" }, description = "Ignore folder hierarchy in input data")
	boolean noFolders;

	@Option(names = { "-c", "--configfile" }, description = "Use specified config file (exported by GUI)")
	File configFile;

	private static SyncTask registrationChecker;

	public static void main(String[] args) throws Exception {
		new Convert().execute(args);
	}

	public Convert() {
		Emailchemy.console = new Console();
		initPreferences();
		registrationChecker = null;
	}

	public void execute(String[] args) {
		CommandLine spec = new CommandLine(this);
		try {
			spec.parse(args);
		} catch (ParameterException e) {
			System.out.println(decryptString(11213, 31215)+e.getMessage());
			CommandLine.usage(this, System.out);
			return;
		}
		if (showHelp) {
			CommandLine.usage(new Convert(), System.out);
			System.out.println();
		}
		if (showHelpInput) {
			printInputFormats();
			System.out.println();
		}
		if (showHelpOutput) {
			printOutputFormats();
			System.out.println();
		}
		if (showHelpWizInput) {
			printWizardInputFormats();
			System.out.println();
		}
		if (showVersion) {
			System.out.println(decryptString(11218, 9269));
			System.out.println(decryptString(11223, -8442));
			System.out.println(decryptString(11231, -1983));
			System.out.println(decryptString(11209, 27636));
			System.out.println(decryptString(11228, -20565)+Emailchemy.settings.getVersion());
			System.out.println();
		}
		if (spec.isUsageHelpRequested()) {
			return;
		} else if (spec.isVersionHelpRequested()) {
			return;
		}
		checkRegistration();
		Emailchemy.settings.setLogging(logFile != null);
		Emailchemy.settings.setChecksum(logFile != null);
		Emailchemy.settings.setChecksumEnabled(checksum);
		Emailchemy.settings.setFolders(!noFolders);
		try {
			importConfigFile();
			validateArguments();
			new Conversion(mode, new FileNode(inputFile, Conversion.findInputFormat(inputFormat, mode)), new FileNode(outputFile, Conversion.findOutputFormat(outputFormat)), logFile, quiet).run();
		} catch (IllegalArgumentException e) {
			System.out.println(decryptString(11220, -10369)+e.getMessage());
			CommandLine.usage(this, System.out);
		}
	}

	private boolean importConfigFile() {
		if (configFile != null) {
			if (!configFile.exists()) {
				throw new IllegalArgumentException(decryptString(11207, 10349));
			}
			try {
				FileInputStream is = new FileInputStream(configFile);
				try {
					Preferences.importPreferences(is);
				} finally {
					is.close();
				}
				return true;
			} catch (Exception e) {
				throw new IllegalArgumentException(decryptString(11212, 9787)+e.toString());
			}
		} else {
			return false;
		}
	}

	boolean validateArguments() throws IllegalArgumentException {
		if (!Conversion.isValidMode(mode)) {
			throw new IllegalArgumentException(decryptString(11226, -15415)+mode);
		}
		if (!inputFile.exists()) {
			throw new IllegalArgumentException(decryptString(11203, 7342));
		}
		Counter inFormat = Conversion.findInputFormat(inputFormat, mode);
		if (inFormat == null) {
			throw new IllegalArgumentException(decryptString(11208, -22315)+inputFormat);
		}
		File x = outputFile.getParentFile();
		if (x == null) {
			outputFile = new File(System.getProperty(decryptString(11206, -2846)) + File.separator + outputFile.getName());
			x = outputFile.getParentFile();
		}
		if (!x.exists()) {
			throw new IllegalArgumentException(decryptString(11219, -32340));
		}
		if(logFile != null && logFile.getParentFile() == null){
			logFile = new File(System.getProperty(decryptString(11204, 31955)) + File.separator + logFile.getName());
		}
		Counter outFormat = Conversion.findOutputFormat(outputFormat);
		if (outFormat == null) {
			throw new IllegalArgumentException(decryptString(11225, 1497)+outputFormat);
		}
		return true;
	}
	
	private void initPreferences() {
		System.setProperty(decryptString(11222, -6642), decryptString(11227, 21478));
		if (Emailchemy.settings == null) {
			Emailchemy.settings = new Prefs(Preferences.userNodeForPackage(Emailchemy.class));
			try {
				Emailchemy.encoding = new OutputStreamWriter(new ByteArrayOutputStream())
						.getEncoding();
			} catch (Exception e) {
			}
		}
		Emailchemy.settings.setAutoUpdate(false);
		Emailchemy.settings.setLogging(false);
		Emailchemy.settings.setVerbose(true);
		Emailchemy.settings.setDebug(false);
		Emailchemy.settings.setTrace(false);
		Emailchemy.settings.setStrict(false);
		Emailchemy.settings.setSecure(false);
		Emailchemy.settings.setQuiet(false);
		Emailchemy.settings.setLabel(decryptString(11200, -727));
	}
	
	private void printInputFormats() {
		System.out.println(decryptString(11202, -8447));
		for (int i = 0; i < SettingsRegistry.inputFormats.length; i++) {
			System.out.println(decryptString(11205, 2900)+SettingsRegistry.inputFormats[i].getShortName()+decryptString(11224, -8250)+SettingsRegistry.inputFormats[i].getDescription());
		}
	}

	private void printOutputFormats() {
		System.out.println(decryptString(11230, -25923));
		for (int i = 0; i < SettingsRegistry.outputFormats.length; i++) {
			System.out.println(decryptString(11217, 31579)+SettingsRegistry.outputFormats[i].getShortName()+decryptString(11229, 4203)+SettingsRegistry.outputFormats[i].getDescription());			
		}
	}

	private void printWizardInputFormats() {
		System.out.println(decryptString(11221, 10170));
		System.out.println(decryptString(11201, -6266));
		for (int i = 0; i < SettingsRegistry.storeFormats.length; i++) {
			System.out.println(decryptString(11205, 2900)+SettingsRegistry.storeFormats[i].getShortName()+decryptString(11224, -8250)+SettingsRegistry.storeFormats[i].getDescription());
		}
	}
	
	boolean checkRegistration() {
		boolean registered = false;
		if (!Settings.sync(registrationChecker, this)) {
			if ((regName != null) && (regKey != null)) {
				Emailchemy.settings.setName(regName);
				Emailchemy.settings.setKey(regKey);
			}
		}
		if (Config2.requiresRegistration()) {
			registered = Config2.usesStoredRegistration() ? (isRegistrationStored() || activateRegistration()) : Config2.isRegistered();
			if (!registered) {
				Emailchemy.settings.setKey("");
				Config2.clearRegistration();
			}
		}
		return registered;
	}
	
	public static boolean isRegistrationStored() {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(Config2.getRegistrationFile()));
			String stickyReg = in.readLine();
			String name = Emailchemy.settings.getName();
			String mid = SystemProbe.getMachineId();
			if (stickyReg == null) {
				return false;
			}
			name = Checksums.hash(name + decryptString(11210, 29884) + mid);
			return stickyReg.equals(name);
		} catch (IOException x) {
		} catch (NoSuchAlgorithmException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException x) {
				}
			}
		}
		return false;
	}

	public static boolean activateRegistration() {
		String stickyReg;
		Fetcher reg = Fetcher.create((Proxy) null);
		reg.run();
		boolean registered = reg.isConnected();
		if (registered) {
			registered = reg.isRegistered();
		} else {
			System.err.println(decryptString(11211, -32205));
			return false;
		}
		if (registered) {	
			stickyReg = Emailchemy.settings.getRegistrationHash();
			PrintWriter out = null;
			try {
				out = new PrintWriter(Config2.getRegistrationFile());
				out.println(stickyReg);
			} catch (FileNotFoundException x) {
				x.printStackTrace();
			}
			if (out != null)
				out.close();
		} else {
			System.err.println(decryptString(11216, -5028));
		}
		return registered;
	}
	
	@Override
	public void exitProgram() {
		System.exit(1);
	}

	@Override
	public void log(String message) {
	}

	@Override
	public void onComplete() {
	}

	// Second decoding stage, cached per index
	private static String decryptString(int key, int key2) {
		int index = (key ^ 0x2bd0) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] c = strings[index].toCharArray();
			switch (c[0] & 255) {
			case 0:
				key = 130;
				break;
			case 1:
				key = 187;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 0;
				break;
			case 4:
				key = 15;
				break;
			case 5:
				key = 32;
				break;
			case 6:
				key = 124;
				break;
			case 7:
				key = 244;
				break;
			case 8:
				key = 19;
				break;
			case 9:
				key = 167;
				break;
			case 10:
				key = 131;
				break;
			case 11:
				key = 107;
				break;
			case 12:
				key = 120;
				break;
			case 13:
				key = 112;
				break;
			case 14:
				key = 198;
				break;
			case 15:
				key = 80;
				break;
			case 16:
				key = 61;
				break;
			case 17:
				key = 171;
				break;
			case 18:
				key = 70;
				break;
			case 19:
				key = 243;
				break;
			case 20:
				key = 181;
				break;
			case 21:
				key = 121;
				break;
			case 22:
				key = 83;
				break;
			case 23:
				key = 62;
				break;
			case 24:
				key = 93;
				break;
			case 25:
				key = 196;
				break;
			case 26:
				key = 205;
				break;
			case 27:
				key = 238;
				break;
			case 28:
				key = 193;
				break;
			case 29:
				key = 194;
				break;
			case 30:
				key = 94;
				break;
			case 31:
				key = 8;
				break;
			case 32:
				key = 134;
				break;
			case 33:
				key = 4;
				break;
			case 34:
				key = 127;
				break;
			case 35:
				key = 115;
				break;
			case 36:
				key = 175;
				break;
			case 37:
				key = 145;
				break;
			case 38:
				key = 150;
				break;
			case 39:
				key = 97;
				break;
			case 40:
				key = 151;
				break;
			case 41:
				key = 217;
				break;
			case 42:
				key = 71;
				break;
			case 43:
				key = 232;
				break;
			case 44:
				key = 253;
				break;
			case 45:
				key = 82;
				break;
			case 46:
				key = 40;
				break;
			case 47:
				key = 191;
				break;
			case 48:
				key = 132;
				break;
			case 49:
				key = 75;
				break;
			case 50:
				key = 240;
				break;
			case 51:
				key = 33;
				break;
			case 52:
				key = 221;
				break;
			case 53:
				key = 58;
				break;
			case 54:
				key = 57;
				break;
			case 55:
				key = 129;
				break;
			case 56:
				key = 218;
				break;
			case 57:
				key = 224;
				break;
			case 58:
				key = 202;
				break;
			case 59:
				key = 245;
				break;
			case 60:
				key = 144;
				break;
			case 61:
				key = 3;
				break;
			case 62:
				key = 138;
				break;
			case 63:
				key = 92;
				break;
			case 64:
				key = 23;
				break;
			case 65:
				key = 251;
				break;
			case 66:
				key = 116;
				break;
			case 67:
				key = 24;
				break;
			case 68:
				key = 72;
				break;
			case 69:
				key = 185;
				break;
			case 70:
				key = 163;
				break;
			case 71:
				key = 74;
				break;
			case 72:
				key = 64;
				break;
			case 73:
				key = 219;
				break;
			case 74:
				key = 16;
				break;
			case 75:
				key = 209;
				break;
			case 76:
				key = 128;
				break;
			case 77:
				key = 137;
				break;
			case 78:
				key = 44;
				break;
			case 79:
				key = 165;
				break;
			case 80:
				key = 227;
				break;
			case 81:
				key = 37;
				break;
			case 82:
				key = 6;
				break;
			case 83:
				key = 109;
				break;
			case 84:
				key = 65;
				break;
			case 85:
				key = 200;
				break;
			case 86:
				key = 136;
				break;
			case 87:
				key = 142;
				break;
			case 88:
				key = 210;
				break;
			case 89:
				key = 39;
				break;
			case 90:
				key = 220;
				break;
			case 91:
				key = 47;
				break;
			case 92:
				key = 223;
				break;
			case 93:
				key = 147;
				break;
			case 94:
				key = 17;
				break;
			case 95:
				key = 190;
				break;
			case 96:
				key = 89;
				break;
			case 97:
				key = 179;
				break;
			case 98:
				key = 161;
				break;
			case 99:
				key = 22;
				break;
			case 100:
				key = 125;
				break;
			case 101:
				key = 225;
				break;
			case 102:
				key = 85;
				break;
			case 103:
				key = 170;
				break;
			case 104:
				key = 233;
				break;
			case 105:
				key = 230;
				break;
			case 106:
				key = 100;
				break;
			case 107:
				key = 36;
				break;
			case 108:
				key = 178;
				break;
			case 109:
				key = 254;
				break;
			case 110:
				key = 122;
				break;
			case 111:
				key = 152;
				break;
			case 112:
				key = 159;
				break;
			case 113:
				key = 206;
				break;
			case 114:
				key = 1;
				break;
			case 115:
				key = 5;
				break;
			case 116:
				key = 222;
				break;
			case 117:
				key = 25;
				break;
			case 118:
				key = 180;
				break;
			case 119:
				key = 226;
				break;
			case 120:
				key = 12;
				break;
			case 121:
				key = 49;
				break;
			case 122:
				key = 139;
				break;
			case 123:
				key = 182;
				break;
			case 124:
				key = 169;
				break;
			case 125:
				key = 158;
				break;
			case 126:
				key = 118;
				break;
			case 127:
				key = 216;
				break;
			case 128:
				key = 133;
				break;
			case 129:
				key = 35;
				break;
			case 130:
				key = 201;
				break;
			case 131:
				key = 38;
				break;
			case 132:
				key = 250;
				break;
			case 133:
				key = 146;
				break;
			case 134:
				key = 110;
				break;
			case 135:
				key = 213;
				break;
			case 136:
				key = 76;
				break;
			case 137:
				key = 79;
				break;
			case 138:
				key = 27;
				break;
			case 139:
				key = 155;
				break;
			case 140:
				key = 73;
				break;
			case 141:
				key = 114;
				break;
			case 142:
				key = 204;
				break;
			case 143:
				key = 231;
				break;
			case 144:
				key = 28;
				break;
			case 145:
				key = 41;
				break;
			case 146:
				key = 59;
				break;
			case 147:
				key = 199;
				break;
			case 148:
				key = 106;
				break;
			case 149:
				key = 60;
				break;
			case 150:
				key = 117;
				break;
			case 151:
				key = 249;
				break;
			case 152:
				key = 88;
				break;
			case 153:
				key = 149;
				break;
			case 154:
				key = 68;
				break;
			case 155:
				key = 11;
				break;
			case 156:
				key = 156;
				break;
			case 157:
				key = 2;
				break;
			case 158:
				key = 234;
				break;
			case 159:
				key = 14;
				break;
			case 160:
				key = 177;
				break;
			case 161:
				key = 102;
				break;
			case 162:
				key = 192;
				break;
			case 163:
				key = 154;
				break;
			case 164:
				key = 173;
				break;
			case 165:
				key = 252;
				break;
			case 166:
				key = 86;
				break;
			case 167:
				key = 31;
				break;
			case 168:
				key = 162;
				break;
			case 169:
				key = 248;
				break;
			case 170:
				key = 99;
				break;
			case 171:
				key = 141;
				break;
			case 172:
				key = 195;
				break;
			case 173:
				key = 90;
				break;
			case 174:
				key = 111;
				break;
			case 175:
				key = 174;
				break;
			case 176:
				key = 160;
				break;
			case 177:
				key = 168;
				break;
			case 178:
				key = 52;
				break;
			case 179:
				key = 188;
				break;
			case 180:
				key = 18;
				break;
			case 181:
				key = 212;
				break;
			case 182:
				key = 43;
				break;
			case 183:
				key = 172;
				break;
			case 184:
				key = 255;
				break;
			case 185:
				key = 69;
				break;
			case 186:
				key = 189;
				break;
			case 187:
				key = 135;
				break;
			case 188:
				key = 207;
				break;
			case 189:
				key = 78;
				break;
			case 190:
				key = 66;
				break;
			case 191:
				key = 77;
				break;
			case 192:
				key = 214;
				break;
			case 193:
				key = 101;
				break;
			case 194:
				key = 46;
				break;
			case 195:
				key = 241;
				break;
			case 196:
				key = 242;
				break;
			case 197:
				key = 153;
				break;
			case 198:
				key = 56;
				break;
			case 199:
				key = 228;
				break;
			case 200:
				key = 54;
				break;
			case 201:
				key = 140;
				break;
			case 202:
				key = 166;
				break;
			case 203:
				key = 236;
				break;
			case 204:
				key = 63;
				break;
			case 205:
				key = 148;
				break;
			case 206:
				key = 53;
				break;
			case 207:
				key = 215;
				break;
			case 208:
				key = 176;
				break;
			case 209:
				key = 197;
				break;
			case 210:
				key = 183;
				break;
			case 211:
				key = 10;
				break;
			case 212:
				key = 42;
				break;
			case 213:
				key = 95;
				break;
			case 214:
				key = 48;
				break;
			case 215:
				key = 246;
				break;
			case 216:
				key = 96;
				break;
			case 217:
				key = 239;
				break;
			case 218:
				key = 208;
				break;
			case 219:
				key = 84;
				break;
			case 220:
				key = 50;
				break;
			case 221:
				key = 235;
				break;
			case 222:
				key = 126;
				break;
			case 223:
				key = 143;
				break;
			case 224:
				key = 20;
				break;
			case 225:
				key = 113;
				break;
			case 226:
				key = 29;
				break;
			case 227:
				key = 104;
				break;
			case 228:
				key = 87;
				break;
			case 229:
				key = 30;
				break;
			case 230:
				key = 9;
				break;
			case 231:
				key = 7;
				break;
			case 232:
				key = 34;
				break;
			case 233:
				key = 237;
				break;
			case 234:
				key = 13;
				break;
			case 235:
				key = 184;
				break;
			case 236:
				key = 247;
				break;
			case 237:
				key = 103;
				break;
			case 238:
				key = 98;
				break;
			case 239:
				key = 211;
				break;
			case 240:
				key = 186;
				break;
			case 241:
				key = 21;
				break;
			case 242:
				key = 164;
				break;
			case 243:
				key = 119;
				break;
			case 244:
				key = 67;
				break;
			case 245:
				key = 157;
				break;
			case 246:
				key = 55;
				break;
			case 247:
				key = 51;
				break;
			case 248:
				key = 108;
				break;
			case 249:
				key = 81;
				break;
			case 250:
				key = 105;
				break;
			case 251:
				key = 229;
				break;
			case 252:
				key = 91;
				break;
			case 253:
				key = 26;
				break;
			case 254:
				key = 123;
				break;
			default:
				key = 203;
			}
			int evenKey = (key2 & 255) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((key2 & 65535) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < c.length; i++) {
				if (i % 2 == 0) {
					c[i] = ((char) (c[i] ^ evenKey));
					evenKey = ((c[i] ^ (evenKey >>> 3 | evenKey << 5)) & 255);
				} else {
					c[i] = ((char) (c[i] ^ oddKey));
					oddKey = ((c[i] ^ (oddKey >>> 3 | oddKey << 5)) & 255);
				}
			}
			decodedStrings[index] = new String(c).intern();
		}
		return decodedStrings[index];
	}

	private static final String[] strings;
	private static final String[] decodedStrings;

	// Splits the two packed blobs into length-prefixed chunks and strips the first XOR layer
	static {
		String[] s = new String[30];
		int count = 0;
		String blob = "^\u00fbf\n\u00b2\u000f@WK\u001c)/\u00f9MS\u00f8\u0004\u0013\u00b8e\u009dI\u00b1\u00b7|5J\u009e?x\u00cd\u00eaP\u00b8;\u001e\u00f9;H160TT\u0092\u00b6\u008c\u00e5d\u00f5\u0001'\"\u00c0\u00a1&7\u00a5K\u00dc\u00b1k\u0003\u00d3}\u00cc\tZ\u0091\u001a\u00ff\u00e0g\u00e0\u00e9\u00e1\u0005nL";
		int blobLength = blob.length();
		int chunkLength = 79;
		int pos = -1;
		int key = 87;
		boolean secondBlob = false;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 38;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			s[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "Q\u00b3.\u00e3\u00f0f\u0003\u0082\u00d6\u00e1?\u00ff\u00fd\u00e2\u00f1\u00ea\u008f\u00b82\r[\u00ef\u00ddL^J\u00d1Tt<?b$V\u0099\u0084\u0085!U\u00e7\u00b0\u00e1X\u008a\u00ba\u00b4\u0094\u008c\u008f\u001c\u001bT\u000c\u009b\u00e7h\u0011\u00d3\r\u0001\u00fdM4V\u009c\u00e5\u00a3\u00f7t\u009c\u00d3\u0006\u00bc\u00e2q\u0015;\u0084\u00100\u00a9\u00b5\u00c6\u00b9w\u008f\u0011\u0016\u0000.R\u0087\u0012\n:5\u00b1>LX'3\u00ee\u00a1\u00f2-\u0003\u0084\u00d1\u00ccL+>$\u00b2\u00de\u0098v*\u00c7\u00c1\u00cb\u001c8\u0084\u0011:n\u00b2H\u0005\u0085\u00ec\u00ed\u00c3P\u0085]ie\u00ffpZ/J2\u0007P\u00c3\r\u00b4\u00c76iC\u00d2\u0018\u00d7W\u00de\u00cbm@\n`\u0083\u0019c\u00ebZ\u00e2c0a\u0003\u0096\u00f6k\u0017\u0096\u009b\u00fb\u0004\u00ffE\u0005S\u0008\u0086M\u00927N_1\u001dD\u00a5\u00c4\u0016\u00ad|,\u00069\u00e9P\u00bd\u00cfM\u0002\u0003\u00b6~\u00d8\u0016\u00ec\u00d1\u00a79st2\u00eb'\u00d6\u00b7\u00ad\u00f6z\u0085\u00ee\u00f1'\u00ad\u0011#b\u0084vh.\u00caFi\u00d5e\u0003\u00a8\u001eH\t\u00158\u00f1\u0007\u0082\u0083l\u008aj\u0003\u008feH*\u00c5\u001e\u00d7\u00d2\u009cA~\u00f6\u00e0\u00bbI\u00c3\u008cP\t[\u00cb\u0094\u00e2\u0094\u00bc\u00ccga\u0098\u00ed\u00e2O\u001aa\u00bf\r\u00b4\u00df\u00e6\u00f5\u0088\u0014>A}\u00a7\u001cT\u00b1qcf\u00d3\u00f3\u00bb\u009e\u0087\u00e68N\u00bd\u00c2{L\u00f4\u0004\r\u00dd\u0082++\u00151\u00ea\u00b8\u000c\u00b2\u00d0\u0089OyV\u0010\u000b\u00e2\u0091i\u00fa0\u00c85\u00e1\u0083\u0090\u00c1NN{~.\u00ba\u0099\u0087PU\u0017Go\u0090\u00b7\u00cf\u00d7\u00eb\u000bR\u0096\u00d8\n\u0096\u00af*\u00be\u008a\u008d\u008c\u0090\u0088\u00edQ\u008dXa?\u00e3\u00d5r\u00be)34\u00cb\u00ea\u009a\u00b7\u00d9\u00ff\u0087\u00ad\u0017\u00e8\u00cd\u00d1\u00ce\t!\u00e9\u00da\u00daQ\u008d\u000b\u00c2\u00f3Q\u008b8\u00df\"\u00ddT=\u00fd\u00fd\u00cd\u00cc\u0091\tp\u00a9\u0019\u0015\u00de\u000f\u00b7\u0002\u001c\u00ca\u008c\u00fb\r\u0004\u00e5\u00da'\u00e8i\u00d3\u00dcD(\u0001\u001b\u00e4\u00da\u0016\u0008\u00b9\u00164\u0017\u0088\u00ab\u0085\u00ad\u0002\u00d8\u0083\u0008r`M\u00d9\u00a7r`\u0096\u001a6S>4\u00e4Z\u00ee\u00e4\u00f4\u00e7\u0005\u00d4\u001c\u00c7Lm\u00ddd\u0019J\u0097\u0094\u00ca\u008f\u00e7(\u0016\u00fa\u0014v\u00f5N{3\u0094\u00c8e\u0097\u0093\u00e9\u009f\u00e3\u00dc\u0019\u00ce\u0097|\u0093\u0017.\u0017\u00ac\u00f8\u0088Q\u00a7\u009b\u0011\u00b08\u000bI\u00d7\u0098\u001f\u00d0\u00f9\u0007qV\u009f/0\u00ff\u001b\u00b1\u00d5\u0087_3\u00f1{p\u00d9\u00bf\u00de4\u00c1\u009bv\u00c5\u007f],\u00b1\u0098\u0001*(\u008bt\u0092\u00da\u0004\u008b\u0010x\u00b1\u0010\u0004\u00aa\u00cc\u00e9\u00fevs8\u0018S\u00aei\u00ea0\u001f\u00df\u009dv\u00b9\u008e\u001fA\u00a8\u00e9B\u0010\u0093\u00e6\u0002\u00d2\u001b\u00ab\u00b0\u008dH\u0092\u00d5 \u0015-\u00d9>\u0013v=\u00b8l\u00a6\u00c1!\u00b5w7\u00abzJU\u0090\u0011|\u00c5\u001a.\u00fb\u00fc\u00ddqWz\t\u00f0\u008b[}\u00b7\u000e";
			blobLength = blob.length();
			chunkLength = 2;
			pos = -1;
			key = 125;
			secondBlob = true;
		}
		strings = s;
		decodedStrings = new String[30];
	}

}
