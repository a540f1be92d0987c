package com.solvero.mail;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import com.solvero.es.FileNode;
import com.solvero.util.BufferedRandomAccessFile;

public class CacheCleaner extends CacheScanner implements FileFilter {

    public final static String textX;
    private final static String textW;
    private final static String textB;
    private final static String textE;
    private final static String textZ;
    private final static String textV;
    private final static String textC;
    private final static String textD;
    private static String textA;

    private final static String[] encodedStrings;
    private final static String[] decodedStrings;

    // Splits the packed string data into chunks and unmasks each chunk.
    static {
        String[] __extracted = new String[28];
        int __idx = 0;

        String __strSrc = "\u00e6";
        int __strLen = __strSrc.length();
        int __chunkLen = 1;
        int __extra = 120;
        boolean __lastPart = false;

        int __cursor = -1;
        while (true) {
            __cursor++;
            String __chunk = __strSrc.substring(__cursor, __cursor + __chunkLen);

            char[] chars = __chunk.toCharArray();
            int __j = 0;
            do {
                int __mix;
                switch (__j % 7) {
                    case 0:
                        __mix = 34;
                        break;
                    case 1:
                        __mix = 105;
                        break;
                    case 2:
                        __mix = 90;
                        break;
                    case 3:
                        __mix = 106;
                        break;
                    case 4:
                        __mix = 9;
                        break;
                    case 5:
                        __mix = 123;
                        break;
                    default:
                        __mix = 77;
                        break;
                }
                chars[__j] = (char) (chars[__j] ^ (__extra ^ __mix));
                __j++;
            } while (__j < chars.length);

            String __fromArray = new String(chars).intern();
            __extracted[__idx++] = __fromArray;

            if ((__cursor += __chunkLen) < __strLen) {
                __chunkLen = __strSrc.charAt(__cursor);
                continue;
            }

            if (__lastPart) {
                break;
            }

            // second part of the data uses another key
            __strSrc = "~\u0001M\u0001\u0080\u0008q\u0080jg%f7\u0001\t\u001b\u00a7\u0082\u0014 Z\u0096\u00eb\u0092\t2\u00ed\u00b6\u00c5#\u008a\u00dcD\u00ecG\u0091\u00e8T\u00ee\u00c9V\u00b6m:\u0099x\u008a\u00d2,\u0018\u00b30\u0087\u0008\rm\u00ce\u00b5p\u00bd\u00fd\u0093\u00c1\u00a9N\u00ffD\u0004\u00a0\u00fdV\u0089\u00f9\u00c0b\u00baM\u008ex,\u00a2\u00ebHi\u00bf\u0007\u00f2\u009f\u00bc-\u00f2\u00c4+\u00eb\u00ba?\u0008@\u0085\u00bd\u009c\u00a0/\u00cf\t7\u0001Z\u0007z\u00d5\u0085kD\u008f.\u0001\u00e1\u0008=\u00ec\u00e3\u00ea\u0014\u00d7\u0011d\u0001\u0004\t\u0019\u00cf\u00e0\u00cf\u0019\nI\u00d4^\u0004\u0080\u00dc\u00e6\u00a0\u00081jb:$\u00cd\u0017t\u0008\"\u00c2\u009d\u00f5\u00dd\u00a2\u00af\u00b1\u0004f\u00c1\u0004\u00c5\u0007\u00ff\u00c8S\u00e8\u00fc\u00e1\u0019\u0008~3\u0016\u00cb\u00ace\u0081I\r`\u0097cQ7w\u009d\u00ddC\u008f\u0093L\u0097\u0007{V\u00af\u0082AK\u00f2\u0004/\u00cb\u008a\u00da\u0008\u00a4,}\u00fcB\u008b\u00fc\u008b\u0007\u00c0\u00fb\u00d87\u00af\u00fd/\u0001e\u0004\u00b5\u00c0@#\u0001#";
            __strLen = __strSrc.length();
            __chunkLen = 1;
            __cursor = -1;
            __extra = 18;
            __lastPart = true;
        }

        encodedStrings = __extracted;
    }

    static {
        decodedStrings = new String[28];
        textV = decryptString(8773, -18754);
        textX = decryptString(8774, -8742);
        textB = decryptString(8780, -24992);
        textC = decryptString(8772, -26523);
        textD = decryptString(8775, -4838);
        textZ = decryptString(8799, -22390);
        textE = decryptString(8797, 2601);
        textW = decryptString(8782, 2012);
        textA = decryptString(8778, 19049);
    }

    private long cachedSize;
    private HashMap<Integer, MetaEntry> folders;
    private boolean hasNestedDir;

    public CacheCleaner() {
        records = new RecordList();
        hasNestedDir = false;
    }

    public CacheCleaner(File file, FileNode node) {
        super(file, node);
        records = new RecordList();
        hasNestedDir = false;
    }

    @Override
    public boolean acceptStoreDir(File file) {
        boolean found = decryptString(8779, -16819).equals(file.getName());
        if (!found) {
            found = (new File(file, decryptString(8796, 30815))).exists();
            hasNestedDir = found;
        }
        return found;
    }

    @Override
    public String getDefaultStoreDir() {
        StringBuilder path = new StringBuilder(System.getProperty(decryptString(8768, -21699)));
        path.append(File.separator).append(decryptString(8771, -13690));
        path.append(File.separator).append(decryptString(8779, -16819));
        File defaultPath = new File(path.toString());
        return !defaultPath.exists() ? "" : defaultPath.getPath();
    }

    @Override
    protected void convertFolders() {
        File cacheDir = outputDir;
        outputDir.mkdirs();

        if (hasNestedDir) {
            convertFolder(rootDir);
            return;
        }

        cacheDir = new File(rootDir, decryptString(8770, -22769));

        File[] subDirs = cacheDir.listFiles();
        if (subDirs == null) {
            return;
        }

        for (File directory : subDirs) {
            if (directory.isDirectory()) {
                convertFolder(directory);
            }
        }
    }

    private long sizeOf(File file) {
        boolean isValid = file.isDirectory();
        if (isValid) {
            long total = 0;
            File[] subFiles = file.listFiles();
            if (subFiles == null) {
                return total;
            }

            for (File subFile : subFiles) {
                total += sizeOf(subFile);
            }

            return total;
        }
        isValid = file.getName().endsWith(decryptString(8798, 30563));

        if (!isValid) {
            return 0;
        }

        return file.length();
    }

    private void convertFolder(File directory) {
        FileNode output = new FileNode(new File(outputDir, directory.getName()), outputDir.getStore());
        if (Emailchemy.settings.useFolders()) output.mkdirs();

        File indexDir = new File(new File(directory, decryptString(8796, 30815)), decryptString(8788, 21248));
        folders = new HashMap<>();

        indexFiles(indexDir);

        File sourceDir = new File(new File(directory, decryptString(8796, 30815)), decryptString(8789, -6982));

        ArrayList<File> fileList = new ArrayList<>();
        collectFiles(fileList, sourceDir);

        if (fileList.size() > 0) {
            FileNode source = new FileNode(directory, new FileArchiver(fileList, new EntryLookup(folders), ""));

            syncer = new FolderSyncer(source, output);
            syncer.setFilter(filter);
            syncer.addListener(this);
            syncer.run();
        }
    }

    private void collectFiles(ArrayList<File> files, File directory) {
        File[] fileList = directory.listFiles(this);

        if (fileList == null) {
            return;
        }

        files.ensureCapacity(files.size() + fileList.length);

        for (int i = 0; running && fileList.length > i; i++) {

            if (fileList[i].isDirectory()) {
                collectFiles(files, fileList[i]);
            } else {
                files.add(fileList[i]);
            }
        }
    }

    private void processDirectory(File sourceDir) {
        FileNode source = new FileNode(sourceDir, new EntryLookup(folders));
        syncer = new FolderSyncer(source, outputDir);
        syncer.setFilter(filter);
        syncer.addListener(this);
        syncer.run();
    }

    private void indexFiles(File directory) {
        File[] fileList = directory.listFiles();

        if (fileList == null) {
            return;
        }

        for (File file : fileList) {
            boolean isIndexed = file.isFile();
            if (isIndexed) {
                isIndexed = file.getName().endsWith(decryptString(8783, 28170));
                if (isIndexed) {
                    readEntry(file);
                } else {
                    indexFiles(file);
                }
            } else {
                indexFiles(file);
            }
        }
    }

    private void readEntry(File indexFile) {
        MetaEntry entry = new MetaEntry();
        BufferedRandomAccessFile indexData = null;

        try {
            indexData = new BufferedRandomAccessFile(indexFile, "");
            indexData.skipBytes(20);

            RecordHeader header = new RecordHeader(indexData.getPosition(), indexData);

            TagEntry field = null;
            if ((field = header.getTag(770)) != null) {
                indexData.seek(field.offset);
                entry.type = indexData.readString(field.length);
            }

            if ((field = header.getTag(771)) != null) {
                indexData.seek(field.offset);
                entry.parentId = indexData.readInt();
            }

            if ((field = header.getTag(7937)) != null) {
                if (field.length > 0) {
                    indexData.seek(field.offset);
                    // a leading 0xFFFF marks the other string form
                    if (indexData.readChar() == Character.MAX_VALUE) {
                        entry.name = indexData.readString(field.length - 2);
                    } else {
                        indexData.seek(field.offset);
                        entry.name = indexData.readChars(field.length);
                    }
                }
            }

            if ((field = header.getTag(8192)) != null) {
                indexData.seek(field.offset);
                entry.id = indexData.readInt();
            }

            if (entry.parentId == -2) {
                if (entry.type.equals(decryptString(8791, -27977))) {
                    entry.name = decryptString(8781, -11991) + entry.id;
                } else {
                    if (entry.type.equals(decryptString(8784, -682))) {
                        entry.name = decryptString(8786, -28921) + entry.id;
                    }
                }
            }
            folders.put(entry.id, entry);
        } catch (IOException io) {
        } finally {
            if (indexData != null) {
                try {
                    indexData.flushAndClose();
                } catch (IOException ic) {
                }
            }
        }
    }

    @Override
    public String getSuffix() {
        return decryptString(8785, -8782);
    }

    @Override
    public String getLabel() {
        return decryptString(8769, -24421);
    }

    @Override
    protected long getTotalSize() {
        if (cachedSize == 0L) {
            if (hasNestedDir) {
                cachedSize = sizeOf(new File(new File(rootDir, decryptString(8776, -27197)), decryptString(8790, 24803)));
            } else {
                File parentDir = new File(rootDir, decryptString(8777, 3033));
                File[] subDirs = parentDir.listFiles();

                if (subDirs != null) {
                    for (File subDir : subDirs) {
                        File sourceDir = new File(new File(subDir, decryptString(8796, 30815)), decryptString(8789, -6982));
                        cachedSize += sizeOf(sourceDir);
                    }
                }
            }
        }

        return cachedSize;
    }

    @Override
    public boolean accept(File file) {
        boolean isValid = file.isDirectory();
        if (isValid || ((isValid = file.isFile()) && (isValid = file.getName().endsWith(decryptString(8787, -13616))))) {
            return true;
        }

        return false;
    }

    private static java.io.IOException passThrough(java.io.IOException e) {
        return e;
    }

    // Decodes the string at the given slot once and caches the result.
    private static String decryptString(int id, int key) {
        int pos = (id ^ 8774);
        pos &= 65535;
        if (decodedStrings[pos] != null) {
            return decodedStrings[pos];
        }

        char[] arr = encodedStrings[pos].toCharArray();

        int mask = 131;

        switch (((int) arr[0]) & 255) {
            case 0:
                mask = 117;
                break;
            case 1:
                mask = 153;
                break;
            case 2:
                mask = 198;
                break;
            case 3:
                mask = 115;
                break;
            case 4:
                mask = 175;
                break;
            case 5:
                mask = 220;
                break;
            case 6:
                mask = 225;
                break;
            case 7:
                mask = 141;
                break;
            case 8:
                mask = 214;
                break;
            case 9:
                mask = 46;
                break;
            case 10:
                mask = 216;
                break;
            case 11:
                mask = 204;
                break;
            case 12:
                mask = 237;
                break;
            case 13:
                mask = 221;
                break;
            case 14:
                mask = 2;
                break;
            case 15:
                mask = 249;
                break;
            case 16:
                mask = 182;
                break;
            case 17:
                mask = 168;
                break;
            case 18:
                mask = 132;
                break;
            case 19:
                mask = 236;
                break;
            case 20:
                mask = 217;
                break;
            case 21:
                mask = 146;
                break;
            case 22:
                mask = 34;
                break;
            case 23:
                mask = 230;
                break;
            case 24:
                mask = 69;
                break;
            case 25:
                mask = 113;
                break;
            case 26:
                mask = 30;
                break;
            case 27:
                mask = 255;
                break;
            case 28:
                mask = 9;
                break;
            case 29:
                mask = 89;
                break;
            case 30:
                mask = 16;
                break;
            case 31:
                mask = 0;
                break;
            case 32:
                mask = 11;
                break;
            case 33:
                mask = 22;
                break;
            case 34:
                mask = 66;
                break;
            case 35:
                mask = 78;
                break;
            case 36:
                mask = 253;
                break;
            case 37:
                mask = 87;
                break;
            case 38:
                mask = 154;
                break;
            case 39:
                mask = 205;
                break;
            case 40:
                mask = 178;
                break;
            case 41:
                mask = 233;
                break;
            case 42:
                mask = 252;
                break;
            case 43:
                mask = 23;
                break;
            case 44:
                mask = 44;
                break;
            case 45:
                mask = 47;
                break;
            case 46:
                mask = 169;
                break;
            case 47:
                mask = 27;
                break;
            case 48:
                mask = 192;
                break;
            case 49:
                mask = 104;
                break;
            case 50:
                mask = 229;
                break;
            case 51:
                mask = 126;
                break;
            case 52:
                mask = 79;
                break;
            case 53:
                mask = 99;
                break;
            case 54:
                mask = 148;
                break;
            case 55:
                mask = 45;
                break;
            case 56:
                mask = 37;
                break;
            case 57:
                mask = 109;
                break;
            case 58:
                mask = 101;
                break;
            case 59:
                mask = 156;
                break;
            case 60:
                mask = 186;
                break;
            case 61:
                mask = 231;
                break;
            case 62:
                mask = 108;
                break;
            case 63:
                mask = 29;
                break;
            case 64:
                mask = 7;
                break;
            case 65:
                mask = 15;
                break;
            case 66:
                mask = 127;
                break;
            case 67:
                mask = 211;
                break;
            case 68:
                mask = 218;
                break;
            case 69:
                mask = 135;
                break;
            case 70:
                mask = 197;
                break;
            case 71:
                mask = 196;
                break;
            case 72:
                mask = 243;
                break;
            case 73:
                mask = 28;
                break;
            case 74:
                mask = 166;
                break;
            case 75:
                mask = 107;
                break;
            case 76:
                mask = 143;
                break;
            case 77:
                mask = 85;
                break;
            case 78:
                mask = 183;
                break;
            case 79:
                mask = 155;
                break;
            case 80:
                mask = 238;
                break;
            case 81:
                mask = 49;
                break;
            case 82:
                mask = 40;
                break;
            case 83:
                mask = 52;
                break;
            case 84:
                mask = 194;
                break;
            case 85:
                mask = 18;
                break;
            case 86:
                mask = 157;
                break;
            case 87:
                mask = 71;
                break;
            case 88:
                mask = 41;
                break;
            case 89:
                mask = 32;
                break;
            case 90:
                mask = 4;
                break;
            case 91:
                mask = 74;
                break;
            case 92:
                mask = 234;
                break;
            case 93:
                mask = 12;
                break;
            case 94:
                mask = 124;
                break;
            case 95:
                mask = 215;
                break;
            case 96:
                mask = 164;
                break;
            case 97:
                mask = 91;
                break;
            case 98:
                mask = 142;
                break;
            case 99:
                mask = 6;
                break;
            case 100:
                mask = 171;
                break;
            case 101:
                mask = 26;
                break;
            case 102:
                mask = 151;
                break;
            case 103:
                mask = 159;
                break;
            case 104:
                mask = 63;
                break;
            case 105:
                mask = 67;
                break;
            case 106:
                mask = 152;
                break;
            case 107:
                mask = 50;
                break;
            case 108:
                mask = 213;
                break;
            case 109:
                mask = 200;
                break;
            case 110:
                mask = 10;
                break;
            case 111:
                mask = 128;
                break;
            case 112:
                mask = 60;
                break;
            case 113:
                mask = 90;
                break;
            case 114:
                mask = 251;
                break;
            case 115:
                mask = 122;
                break;
            case 116:
                mask = 224;
                break;
            case 117:
                mask = 110;
                break;
            case 118:
                mask = 19;
                break;
            case 119:
                mask = 114;
                break;
            case 120:
                mask = 172;
                break;
            case 121:
                mask = 5;
                break;
            case 122:
                mask = 203;
                break;
            case 123:
                mask = 219;
                break;
            case 124:
                mask = 120;
                break;
            case 125:
                mask = 21;
                break;
            case 126:
                mask = 160;
                break;
            case 127:
                mask = 72;
                break;
            case 128:
                mask = 187;
                break;
            case 129:
                mask = 105;
                break;
            case 130:
                mask = 94;
                break;
            case 131:
                mask = 140;
                break;
            case 132:
                mask = 212;
                break;
            case 133:
                mask = 158;
                break;
            case 134:
                mask = 144;
                break;
            case 135:
                mask = 195;
                break;
            case 136:
                mask = 235;
                break;
            case 137:
                mask = 8;
                break;
            case 138:
                mask = 36;
                break;
            case 139:
                mask = 70;
                break;
            case 140:
                mask = 116;
                break;
            case 141:
                mask = 199;
                break;
            case 142:
                mask = 191;
                break;
            case 143:
                mask = 173;
                break;
            case 144:
                mask = 241;
                break;
            case 145:
                mask = 20;
                break;
            case 146:
                mask = 150;
                break;
            case 147:
                mask = 56;
                break;
            case 148:
                mask = 185;
                break;
            case 149:
                mask = 210;
                break;
            case 150:
                mask = 202;
                break;
            case 151:
                mask = 86;
                break;
            case 152:
                mask = 68;
                break;
            case 153:
                mask = 188;
                break;
            case 154:
                mask = 62;
                break;
            case 155:
                mask = 55;
                break;
            case 156:
                mask = 77;
                break;
            case 157:
                mask = 193;
                break;
            case 158:
                mask = 240;
                break;
            case 159:
                mask = 226;
                break;
            case 160:
                mask = 245;
                break;
            case 161:
                mask = 170;
                break;
            case 162:
                mask = 92;
                break;
            case 163:
                mask = 130;
                break;
            case 164:
                mask = 246;
                break;
            case 165:
                mask = 134;
                break;
            case 166:
                mask = 179;
                break;
            case 167:
                mask = 58;
                break;
            case 168:
                mask = 176;
                break;
            case 169:
                mask = 1;
                break;
            case 170:
                mask = 81;
                break;
            case 171:
                mask = 206;
                break;
            case 172:
                mask = 147;
                break;
            case 173:
                mask = 232;
                break;
            case 174:
                mask = 82;
                break;
            case 175:
                mask = 242;
                break;
            case 176:
                mask = 207;
                break;
            case 177:
                mask = 138;
                break;
            case 178:
                mask = 162;
                break;
            case 179:
                mask = 43;
                break;
            case 180:
                mask = 180;
                break;
            case 181:
                mask = 65;
                break;
            case 182:
                mask = 51;
                break;
            case 183:
                mask = 93;
                break;
            case 184:
                mask = 3;
                break;
            case 185:
                mask = 184;
                break;
            case 186:
                mask = 61;
                break;
            case 187:
                mask = 190;
                break;
            case 188:
                mask = 73;
                break;
            case 189:
                mask = 121;
                break;
            case 190:
                mask = 163;
                break;
            case 191:
                mask = 250;
                break;
            case 192:
                mask = 123;
                break;
            case 193:
                mask = 98;
                break;
            case 194:
                mask = 201;
                break;
            case 195:
                mask = 149;
                break;
            case 196:
                mask = 189;
                break;
            case 197:
                mask = 100;
                break;
            case 198:
                mask = 227;
                break;
            case 199:
                mask = 228;
                break;
            case 200:
                mask = 24;
                break;
            case 201:
                mask = 129;
                break;
            case 202:
                mask = 239;
                break;
            case 203:
                mask = 161;
                break;
            case 204:
                mask = 208;
                break;
            case 205:
                mask = 57;
                break;
            case 206:
                mask = 88;
                break;
            case 207:
                mask = 119;
                break;
            case 208:
                mask = 48;
                break;
            case 209:
                mask = 97;
                break;
            case 210:
                mask = 247;
                break;
            case 211:
                mask = 244;
                break;
            case 212:
                mask = 165;
                break;
            case 213:
                mask = 137;
                break;
            case 214:
                mask = 64;
                break;
            case 215:
                mask = 14;
                break;
            case 216:
                mask = 209;
                break;
            case 217:
                mask = 145;
                break;
            case 218:
                mask = 103;
                break;
            case 219:
                mask = 33;
                break;
            case 220:
                mask = 54;
                break;
            case 221:
                mask = 53;
                break;
            case 222:
                mask = 174;
                break;
            case 223:
                mask = 248;
                break;
            case 224:
                mask = 106;
                break;
            case 225:
                mask = 118;
                break;
            case 226:
                mask = 25;
                break;
            case 227:
                mask = 39;
                break;
            case 228:
                mask = 223;
                break;
            case 229:
                mask = 96;
                break;
            case 230:
                mask = 31;
                break;
            case 231:
                mask = 125;
                break;
            case 232:
                mask = 177;
                break;
            case 233:
                mask = 76;
                break;
            case 234:
                mask = 42;
                break;
            case 235:
                mask = 95;
                break;
            case 236:
                mask = 181;
                break;
            case 237:
                mask = 139;
                break;
            case 238:
                mask = 17;
                break;
            case 239:
                mask = 102;
                break;
            case 240:
                mask = 133;
                break;
            case 241:
                mask = 13;
                break;
            case 242:
                mask = 59;
                break;
            case 243:
                mask = 35;
                break;
            case 244:
                mask = 111;
                break;
            case 245:
                mask = 222;
                break;
            case 246:
                mask = 167;
                break;
            case 247:
                mask = 83;
                break;
            case 248:
                mask = 136;
                break;
            case 249:
                mask = 254;
                break;
            case 250:
                mask = 75;
                break;
            case 251:
                mask = 38;
                break;
            case 252:
                mask = 112;
                break;
            case 253:
                mask = 80;
                break;
            case 254:
                mask = 84;
                break;
        }

        int part1 = mask;

        int part2 = ((key & 255) - part1) < 0 ? ((key & 255) - part1) + 256 : ((key & 255) - part1);
        int part3 = (((key & 65535) >>> 8) - part1) < 0 ? (((key & 65535) >>> 8) - part1) + 256 : (((key & 65535) >>> 8) - part1);

        // even and odd positions use separate rolling keys
        for (int i = 0; i < arr.length; i++) {
            if (i % 2 == 0) {
                arr[i] = (char) (arr[i] ^ part2);
                part2 = (part2 << 5 | part2 >>> 3) ^ arr[i];
                part2 &= 255;
            } else {
                arr[i] = (char) (arr[i] ^ part3);
                part3 = (part3 << 5 | part3 >>> 3) ^ arr[i];
                part3 &= 255;
            }
        }

        decodedStrings[pos] = new String(arr).intern();

        return decodedStrings[pos];
    }
}
