package com.solvero.mail;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public class BinaryCodec {
    static int[] crcTable;
    static byte[] dictionary;
    private static final String[] strings;
    private static final String[] stringCache;

    static {
        try {
            // unpack the encoded string table: two blocks of length-prefixed chunks, each with its own key
            String[] decoded = new String[15];
            int count = 0;
            String packed = "\u0016\u001c\u00d2{\u0093<\u0006\\\u00ea\u00cf\u0007";
            int packedLength = "\u0016\u001c\u00d2{\u0093<\u0006\\\u00ea\u00cf\u0007".length();
            char chunkLength = '\u000b';
            int pos = -1;
            int key = 126;
            boolean firstBlock = true;
            while (true) {
                pos++;
                char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 75;
                            break;
                        case 1:
                            mask = 66;
                            break;
                        case 2:
                            mask = 2;
                            break;
                        case 3:
                            mask = 74;
                            break;
                        case 4:
                            mask = 90;
                            break;
                        case 5:
                            mask = 89;
                            break;
                        default:
                            mask = 59;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (key ^ mask));
                    i++;
                } while (i < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos < packedLength) {
                    chunkLength = packed.charAt(pos);
                    continue;
                }
                if (!firstBlock) {
                    break;
                }
                packed = "\u009d\u00e61\u00e3\u0017\u00b7\u00e8\rGt\u0008\u0082\u00ea\u008f\u00ad\u00b8s\u00c9\u0008\u001b\u00ba2\u00d5y\u008b\u00e4{g>3XqV\u00ba\u001a7\u00afb\u00f9\u0019\u00c0\u00e2<\"?=$\u0014\u00ad\u001dp\u0004\u0010\u00e1\u00c1<\u00a7\u00beL\u00aeJ\u0080\u00f3\u0081\u00e3+\u000bB\u0019\u0007\u00c3\u00e0H\u00902q`4\u00d3\u0019m~9\u001fG\u0003g\u00af\u00a1\u00ad\u00f6\u00e5y\u001f\u0008PY\u008f\\\u009d \u000e\u00c9\u0002'\u0016\u0008y\u00c7\u0002\u00f6\u001a\u008f\u0097\u00db\u0017N\u00c35\u00bd\u0005\u0015\u009c\u00145\u00a2u#t\u00ae\tS\u000c\u0085y\u00e2\u00ca]j\u0007\u00a5\u00151\u00d5\u0003\u0004\u00bd\u001f=\u00c4pD\u00fe\u00c3\u001dTPbC\u0087\u0015Jx\u009a\u00d71Zh\u0085\u0096\u00c7n\u009f\u00c1S\u00f2\u0091\u00ba\u00d0\u00cf\r\u00f9Sa\u00d5\u0008\u00c3\u00e8\u001b\u00b7TRLs\u00b5\u00a5I\u00fbB?]\u008e#\u00f7\u0017\u00a6\u00c6\u00c3=\u00be\u00d2%\u00d59\u008d|\u009d\u00cc\u00d6\u00ea N\u00bc\u009dq\u00a9=\u008a\u0091\r'Q\u00a4\u008d\u00de\u00fb\u0015F\u0098X\t\u00a6\n\u0096\u00ef\u00ac7MHd,\u0093\u00b5h\u00c9E\u00aa\u00c8\u00cd)\u008d\u00af86\u00a8B'\u00f7\u00b2\u00deR\u00e2\u00edj1\u00df\r\u001e{N\u00c5\u00b7\u0013X\u00a64T\u0005\u00a4\u0011O\u00024Y\u0081\u00d6\u0088\u001d\u0087\u00b4\u0099#}h\u0013\u00c3\rK\u00fe\u00dfO\u00f7\u00c8o\u000f'\u00ec\u00b3+\u00cfHC\u00ea-\u00db\u00a7g\u009dh\u00b1\u0082@\r\u00df\u00c7\u0095=\u00ea\u00ac\u00eb\u00bd\u001b\u0092\u00a3\u0014\u00ca\u00e9=fA\u00a8\u00eeF>*8\u00cb%\u0088h\u009e\u001a\u00f7\u0086\u00e2\u000e\u00a1\u00eb\\\u0014\u0001\u00b2E\u009eo\u0008\u00f9\u009c _j\u00abtrE\u0080\u00fa\u0002\u0081j\n\u009a\u00c7\u00e8\u0011f}I6M}\n\u0010\u001e\u00b9*L\u001a\u000c\u00da\u00e5\u00e0";
                packedLength = "\u009d\u00e61\u00e3\u0017\u00b7\u00e8\rGt\u0008\u0082\u00ea\u008f\u00ad\u00b8s\u00c9\u0008\u001b\u00ba2\u00d5y\u008b\u00e4{g>3XqV\u00ba\u001a7\u00afb\u00f9\u0019\u00c0\u00e2<\"?=$\u0014\u00ad\u001dp\u0004\u0010\u00e1\u00c1<\u00a7\u00beL\u00aeJ\u0080\u00f3\u0081\u00e3+\u000bB\u0019\u0007\u00c3\u00e0H\u00902q`4\u00d3\u0019m~9\u001fG\u0003g\u00af\u00a1\u00ad\u00f6\u00e5y\u001f\u0008PY\u008f\\\u009d \u000e\u00c9\u0002'\u0016\u0008y\u00c7\u0002\u00f6\u001a\u008f\u0097\u00db\u0017N\u00c35\u00bd\u0005\u0015\u009c\u00145\u00a2u#t\u00ae\tS\u000c\u0085y\u00e2\u00ca]j\u0007\u00a5\u00151\u00d5\u0003\u0004\u00bd\u001f=\u00c4pD\u00fe\u00c3\u001dTPbC\u0087\u0015Jx\u009a\u00d71Zh\u0085\u0096\u00c7n\u009f\u00c1S\u00f2\u0091\u00ba\u00d0\u00cf\r\u00f9Sa\u00d5\u0008\u00c3\u00e8\u001b\u00b7TRLs\u00b5\u00a5I\u00fbB?]\u008e#\u00f7\u0017\u00a6\u00c6\u00c3=\u00be\u00d2%\u00d59\u008d|\u009d\u00cc\u00d6\u00ea N\u00bc\u009dq\u00a9=\u008a\u0091\r'Q\u00a4\u008d\u00de\u00fb\u0015F\u0098X\t\u00a6\n\u0096\u00ef\u00ac7MHd,\u0093\u00b5h\u00c9E\u00aa\u00c8\u00cd)\u008d\u00af86\u00a8B'\u00f7\u00b2\u00deR\u00e2\u00edj1\u00df\r\u001e{N\u00c5\u00b7\u0013X\u00a64T\u0005\u00a4\u0011O\u00024Y\u0081\u00d6\u0088\u001d\u0087\u00b4\u0099#}h\u0013\u00c3\rK\u00fe\u00dfO\u00f7\u00c8o\u000f'\u00ec\u00b3+\u00cfHC\u00ea-\u00db\u00a7g\u009dh\u00b1\u0082@\r\u00df\u00c7\u0095=\u00ea\u00ac\u00eb\u00bd\u001b\u0092\u00a3\u0014\u00ca\u00e9=fA\u00a8\u00eeF>*8\u00cb%\u0088h\u009e\u001a\u00f7\u0086\u00e2\u000e\u00a1\u00eb\\\u0014\u0001\u00b2E\u009eo\u0008\u00f9\u009c _j\u00abtrE\u0080\u00fa\u0002\u0081j\n\u009a\u00c7\u00e8\u0011f}I6M}\n\u0010\u001e\u00b9*L\u001a\u000c\u00da\u00e5\u00e0".length();
                chunkLength = '\u0013';
                pos = -1;
                key = 85;
                firstBlock = false;
            }
            strings = decoded;
            stringCache = new String[15];

            crcTable = new int[256];
            for (int i = 0; i < 256; i++) {
                int value = i;
                for (int bit = 0; bit < 8; bit++) {
                    value = (value & 1) == 1 ? (value >>> 1) ^ -306674912 : value >>> 1;
                }
                crcTable[i] = value;
            }

            try {
                dictionary = decryptString(1197, -28088).getBytes(decryptString(1192, 23111));
            } catch (UnsupportedEncodingException e) {
                // dictionary stays unset
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    public static int computeChecksum(byte[] data, int offset, int length) {
        long sum = 0;
        int flag = ControlFlags.loopFlag();
        int end = length + offset;
        int i = offset;
        while (i < end) {
            long next = sum + (data[i] & 255);
            if (flag == 0) {
                return (int) next;
            }
            sum = next;
            i++;
        }
        sum %= 65536;
        return (int) sum;
    }

    public static int readUnsignedByte(byte[] data, int offset) {
        return data[offset] & 255;
    }

    public static int packShorts(int lo, int hi) {
        return ((lo & 255) | ((hi & 255) << 8)) & 65535;
    }

    public static int readUnsignedShort(byte[] data, int offset) {
        return ((data[offset] & 255) | ((data[offset + 1] & 255) << 8)) & 65535;
    }

    public static long packUnsignedInt(int b0, int b1, int b2, int b3) {
        return ((((((((((((b3 & 255) << 8) | (b2 & 255)) << 8) | (b1 & 255)) << 8) | (b0 & 255)) & 4294967295L) & 4294967295L) & 4294967295L) & 4294967295L) & 4294967295L);
    }

    public static long readUnsignedInt(byte[] data, int offset) {
        return ((((((((((data[offset] & 255) | ((data[offset + 1] & 255) << 8)) | ((data[offset + 2] & 255) << 16)) | ((data[offset + 3] & 255) << 24)) & 4294967295L) & 4294967295L) & 4294967295L) & 4294967295L) & 4294967295L) & 4294967295L);
    }

    public static long readLong(byte[] data, int offset) {
        return (((readUnsignedInt(data, offset + 4) & 4294967295L) & 4294967295L) << 32) | ((readUnsignedInt(data, offset) & 4294967295L) & 4294967295L);
    }

    public static int packHalves(int hi, int lo) {
        return (hi << 16) | lo;
    }

    public static int lowWord(int val) {
        return val & 65535;
    }

    public static int highWord(int val) {
        return (val >> 16) & 65535;
    }

    public static int checksum(byte[] data) {
        return computeChecksum(data, 0, data.length);
    }

    public static String findFieldName(Class clazz, String prefix, long value) {
        try {
            int flag = ControlFlags.branchFlag();

            try {
                for (Field field : clazz.getFields()) {
                    String name = field.getName();
                    if (flag != 0) {
                        return name;
                    }
                    if (name.startsWith(prefix) && field.getLong(null) == value) {
                        return field.getName();
                    }
                }
            } catch (IllegalAccessException e) {
                // an inaccessible field ends the search
            }

            return decryptString(1184, -13220) + Long.toHexString(value);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }


    public static String decodeText(byte[] data, int offset, int maxLen) {
        try {
            return trimTrailingNulls(new String(data, offset, maxLen, decryptString(1195, -5323)));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String decodeAltText(byte[] data, int offset, int maxLen) {
        try {
            return trimTrailingNulls(new String(data, offset, maxLen, decryptString(1185, -19101)));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String trimTrailingNulls(String val) {
        try {
            int flag = ControlFlags.loopFlag();

            if (val == null) {
                String result = null;
                if (flag != 0) {
                    return result;
                }
            }

            int length = val.length();
            int lastIdx = length;
            while (true) {
                if (lastIdx > 0 && val.charAt(lastIdx - 1) == 0) {
                    if (flag == 0) {
                        break;
                    }
                    lastIdx--;
                } else {
                    break;
                }
            }
            if (lastIdx == val.length()) {
                return val;
            }
            return val.substring(0, lastIdx);
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    public static boolean regionMatches(byte[] data, int offset, byte[] pattern, int patOffset, int length) {
        try {
            byte match = 1;
            int flag = ControlFlags.branchFlag();
            int index = 0;
            while (match != 0) {
                if (flag != 0) {
                    return (index & 1) != 0;
                }
                if (index >= length) {
                    break;
                }
                match = data[offset + index] == pattern[patOffset + index] ? (byte) 1 : (byte) 0;
                index++;
            }
            return (match & 1) != 0;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    public static boolean isKnownPrefix(String id) {
        try {
            int flag = ControlFlags.branchFlag();

            String lower = id;
            if (flag == 0) {
                if (id == null) {
                    return false;
                }
                lower = id.toLowerCase();
            }
            boolean matches = lower.startsWith(decryptString(1199, -20724));
            if (flag != 0) {
                return matches;
            }
            if (matches) {
                return true;
            }
            return lower.startsWith(decryptString(1187, 28250));
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    public static byte[] hexToBytes(String hex) throws IllegalArgumentException {
        byte[] result = new byte[16];
        int flag = ControlFlags.branchFlag();
        String clean = replaceAll(hex, "", "");
        int i = 0;
        while (i < result.length) {
            if (flag != 0) {
                return result;
            }
            try {
                result[i] = (byte) (Integer.parseInt(clean.substring((i * 2), (i * 2) + 2), 16) & 255);
            } catch (Exception e) {
                throw new IllegalArgumentException(decryptString(1191, -19490) + clean + decryptString(1194, 20889) + e + "");
            }
            i++;
        }
        return result;
    }

    public static String replaceAll(String src, String find, String replace) {
        try {
            int flag = ControlFlags.branchFlag();

            if (flag != 0) {
                return src;
            }
            if (src == null) {
                return src;
            }
            if (find == null || find.length() == 0) {
                return src;
            }
            String replacement = replace;
            if (replace == null) {
                replacement = "";
            }
            int findLength = find.length();
            int replacementLength = replacement.length();
            int j = 0;
            while (j < src.length()) {
                int start = src.indexOf(find, j);
                if (start <= -1) {
                    break;
                }
                src = src.substring(0, start) + replacement + src.substring(start + findLength);
                j = start + replacementLength;
            }
            return src;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    public static int crc32(byte[] data, int offset, int length) {
        int crc = 0;
        int end = offset + length;
        int flag = ControlFlags.loopFlag();
        int i = offset;
        while (i < end) {
            int next = crcTable[(crc ^ data[i]) & 255] ^ crc >>> 8;
            if (flag == 0) {
                return next;
            }
            crc = next;
            i++;
        }
        return crc;
    }

    public static byte[] decompressRtf(byte[] data) {
        try {
            int pos = 0;
            int flag = ControlFlags.branchFlag();
            if (flag == 0 && data == null) {
                throw new IllegalArgumentException(decryptString(1188, -2922));
            }
            // header: size after this field, unpacked size, method tag, CRC of the body
            int declaredSize = data.length;
            if (flag == 0) {
                if (declaredSize < 16) {
                    throw new IllegalArgumentException(decryptString(1188, -2922));
                }
                declaredSize = (int) readUnsignedInt(data, pos);
            }
            pos += 4;
            int rawLen = (int) readUnsignedInt(data, pos);
            pos += 4;
            int method = (int) readUnsignedInt(data, pos);
            pos += 4;
            int expectedCrc = (int) readUnsignedInt(data, pos);
            pos += 4;

            if (flag != 0) {
                byte[] buffer = new byte[declaredSize + data.length - 4];
                System.arraycopy(dictionary, 0, buffer, 0, dictionary.length);
                if (dictionary.length < buffer.length) {
                    System.arraycopy(data, dictionary.length, new byte[0], 0, rawLen);
                } else {
                    System.arraycopy(buffer, dictionary.length, new byte[rawLen], 0, rawLen);
                }
                throw new IllegalArgumentException(decryptString(1186, 29445) + method + "");
            }

            if (declaredSize != data.length - 4) {
                throw new IllegalArgumentException(decryptString(1196, 17915) + declaredSize + decryptString(1189, -18719) + (data.length - 4));
            }
            if (method != 1095517517 && expectedCrc != crc32(data, 16, data.length - 16)) {
                throw new IllegalArgumentException(decryptString(1198, -22989) + Integer.toHexString(expectedCrc) + decryptString(1190, -29798) + Integer.toHexString(crc32(data, 16, data.length - 16)));
            }
            if (rawLen < 0) {
                throw new IllegalArgumentException(decryptString(1188, -2922));
            }

            // stored without compression
            if (method == 1095517517) {
                if (rawLen > data.length - pos) {
                    throw new IllegalArgumentException(decryptString(1188, -2922));
                }
                byte[] raw = new byte[rawLen];
                System.arraycopy(data, pos, raw, 0, rawLen);
                return raw;
            }
            // anything else must be the LZ-compressed form
            if (method != 1967544908) {
                throw new IllegalArgumentException(decryptString(1186, 29445) + method + "");
            }

            // a two-byte back-reference yields at most 17 bytes, so the body cannot expand beyond nine times its size
            if (rawLen > (long) (data.length - pos) * 9) {
                throw new IllegalArgumentException(decryptString(1188, -2922));
            }

            // the output buffer starts with the preset dictionary; back-references use a 4096-byte window
            byte[] buffer = new byte[dictionary.length + rawLen];
            System.arraycopy(dictionary, 0, buffer, 0, dictionary.length);
            int outPos = dictionary.length;
            int flagCount = 0;
            int flags = 0;
            while (outPos < buffer.length) {
                if (flagCount++ % 8 == 0) {
                    if (pos >= data.length) {
                        throw new IllegalArgumentException(decryptString(1188, -2922));
                    }
                    flags = readUnsignedByte(data, pos++);
                } else {
                    flags = flags >> 1;
                }
                if ((flags & 1) == 1) {
                    if (pos + 2 > data.length) {
                        throw new IllegalArgumentException(decryptString(1188, -2922));
                    }
                    int high = readUnsignedByte(data, pos++);
                    int low = readUnsignedByte(data, pos++);
                    int offset = high << 4 | low >>> 4;
                    int count = (low & 0xf) + 2;
                    int src = outPos / 4096 * 4096 + offset;
                    if (src >= outPos) {
                        src -= 4096;
                    }
                    if (src < 0 || outPos + count > buffer.length) {
                        throw new IllegalArgumentException(decryptString(1188, -2922));
                    }
                    int end = src + count;
                    while (src < end) {
                        buffer[outPos++] = buffer[src++];
                    }
                } else {
                    if (pos >= data.length) {
                        throw new IllegalArgumentException(decryptString(1188, -2922));
                    }
                    buffer[outPos++] = data[pos++];
                }
            }
            byte[] raw = new byte[rawLen];
            System.arraycopy(buffer, dictionary.length, raw, 0, rawLen);
            return raw;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    private static String decryptString(int index, int modcode) {
        int idx = (index ^ 0x4a6) & 65535;
        if (stringCache[idx] == null) {
            char[] chars = strings[idx].toCharArray();
            int seed;
            switch (chars[0] & 255) {
                case 0:
                    seed = 253;
                    break;
                case 1:
                    seed = 55;
                    break;
                case 2:
                    seed = 11;
                    break;
                case 3:
                    seed = 16;
                    break;
                case 4:
                    seed = 13;
                    break;
                case 5:
                    seed = 96;
                    break;
                case 6:
                    seed = 81;
                    break;
                case 7:
                    seed = 145;
                    break;
                case 8:
                    seed = 143;
                    break;
                case 9:
                    seed = 67;
                    break;
                case 10:
                    seed = 240;
                    break;
                case 11:
                    seed = 125;
                    break;
                case 12:
                    seed = 218;
                    break;
                case 13:
                    seed = 129;
                    break;
                case 14:
                    seed = 0;
                    break;
                case 15:
                    seed = 89;
                    break;
                case 16:
                    seed = 37;
                    break;
                case 17:
                    seed = 135;
                    break;
                case 18:
                    seed = 127;
                    break;
                case 19:
                    seed = 224;
                    break;
                case 20:
                    seed = 134;
                    break;
                case 21:
                    seed = 144;
                    break;
                case 22:
                    seed = 48;
                    break;
                case 23:
                    seed = 250;
                    break;
                case 24:
                    seed = 171;
                    break;
                case 25:
                    seed = 185;
                    break;
                case 26:
                    seed = 173;
                    break;
                case 27:
                    seed = 254;
                    break;
                case 28:
                    seed = 166;
                    break;
                case 29:
                    seed = 137;
                    break;
                case 30:
                    seed = 103;
                    break;
                case 31:
                    seed = 99;
                    break;
                case 32:
                    seed = 184;
                    break;
                case 33:
                    seed = 200;
                    break;
                case 34:
                    seed = 192;
                    break;
                case 35:
                    seed = 139;
                    break;
                case 36:
                    seed = 151;
                    break;
                case 37:
                    seed = 2;
                    break;
                case 38:
                    seed = 46;
                    break;
                case 39:
                    seed = 198;
                    break;
                case 40:
                    seed = 31;
                    break;
                case 41:
                    seed = 159;
                    break;
                case 42:
                    seed = 69;
                    break;
                case 43:
                    seed = 179;
                    break;
                case 44:
                    seed = 128;
                    break;
                case 45:
                    seed = 168;
                    break;
                case 46:
                    seed = 35;
                    break;
                case 47:
                    seed = 190;
                    break;
                case 48:
                    seed = 178;
                    break;
                case 49:
                    seed = 214;
                    break;
                case 50:
                    seed = 156;
                    break;
                case 51:
                    seed = 201;
                    break;
                case 52:
                    seed = 232;
                    break;
                case 53:
                    seed = 126;
                    break;
                case 54:
                    seed = 123;
                    break;
                case 55:
                    seed = 247;
                    break;
                case 56:
                    seed = 93;
                    break;
                case 57:
                    seed = 83;
                    break;
                case 58:
                    seed = 141;
                    break;
                case 59:
                    seed = 65;
                    break;
                case 60:
                    seed = 207;
                    break;
                case 61:
                    seed = 217;
                    break;
                case 62:
                    seed = 63;
                    break;
                case 63:
                    seed = 9;
                    break;
                case 64:
                    seed = 182;
                    break;
                case 65:
                    seed = 203;
                    break;
                case 66:
                    seed = 176;
                    break;
                case 67:
                    seed = 24;
                    break;
                case 68:
                    seed = 146;
                    break;
                case 69:
                    seed = 206;
                    break;
                case 70:
                    seed = 113;
                    break;
                case 71:
                    seed = 41;
                    break;
                case 72:
                    seed = 165;
                    break;
                case 73:
                    seed = 234;
                    break;
                case 74:
                    seed = 162;
                    break;
                case 75:
                    seed = 183;
                    break;
                case 76:
                    seed = 130;
                    break;
                case 77:
                    seed = 95;
                    break;
                case 78:
                    seed = 52;
                    break;
                case 79:
                    seed = 191;
                    break;
                case 80:
                    seed = 32;
                    break;
                case 81:
                    seed = 230;
                    break;
                case 82:
                    seed = 85;
                    break;
                case 83:
                    seed = 36;
                    break;
                case 84:
                    seed = 28;
                    break;
                case 85:
                    seed = 212;
                    break;
                case 86:
                    seed = 220;
                    break;
                case 87:
                    seed = 155;
                    break;
                case 88:
                    seed = 58;
                    break;
                case 89:
                    seed = 249;
                    break;
                case 90:
                    seed = 237;
                    break;
                case 91:
                    seed = 152;
                    break;
                case 92:
                    seed = 235;
                    break;
                case 93:
                    seed = 132;
                    break;
                case 94:
                    seed = 72;
                    break;
                case 95:
                    seed = 27;
                    break;
                case 96:
                    seed = 114;
                    break;
                case 97:
                    seed = 15;
                    break;
                case 98:
                    seed = 29;
                    break;
                case 99:
                    seed = 154;
                    break;
                case 100:
                    seed = 241;
                    break;
                case 101:
                    seed = 228;
                    break;
                case 102:
                    seed = 80;
                    break;
                case 103:
                    seed = 49;
                    break;
                case 104:
                    seed = 25;
                    break;
                case 105:
                    seed = 30;
                    break;
                case 106:
                    seed = 213;
                    break;
                case 107:
                    seed = 148;
                    break;
                case 108:
                    seed = 77;
                    break;
                case 109:
                    seed = 1;
                    break;
                case 110:
                    seed = 164;
                    break;
                case 111:
                    seed = 116;
                    break;
                case 112:
                    seed = 26;
                    break;
                case 113:
                    seed = 242;
                    break;
                case 114:
                    seed = 226;
                    break;
                case 115:
                    seed = 161;
                    break;
                case 116:
                    seed = 136;
                    break;
                case 117:
                    seed = 70;
                    break;
                case 118:
                    seed = 209;
                    break;
                case 119:
                    seed = 22;
                    break;
                case 120:
                    seed = 61;
                    break;
                case 121:
                    seed = 59;
                    break;
                case 122:
                    seed = 149;
                    break;
                case 123:
                    seed = 110;
                    break;
                case 124:
                    seed = 229;
                    break;
                case 125:
                    seed = 140;
                    break;
                case 126:
                    seed = 180;
                    break;
                case 127:
                    seed = 101;
                    break;
                case 128:
                    seed = 91;
                    break;
                case 129:
                    seed = 215;
                    break;
                case 130:
                    seed = 119;
                    break;
                case 131:
                    seed = 20;
                    break;
                case 132:
                    seed = 104;
                    break;
                case 133:
                    seed = 12;
                    break;
                case 134:
                    seed = 4;
                    break;
                case 135:
                    seed = 199;
                    break;
                case 136:
                    seed = 122;
                    break;
                case 137:
                    seed = 44;
                    break;
                case 138:
                    seed = 75;
                    break;
                case 139:
                    seed = 98;
                    break;
                case 140:
                    seed = 251;
                    break;
                case 141:
                    seed = 66;
                    break;
                case 142:
                    seed = 7;
                    break;
                case 143:
                    seed = 225;
                    break;
                case 144:
                    seed = 108;
                    break;
                case 145:
                    seed = 181;
                    break;
                case 146:
                    seed = 248;
                    break;
                case 147:
                    seed = 236;
                    break;
                case 148:
                    seed = 186;
                    break;
                case 149:
                    seed = 243;
                    break;
                case 150:
                    seed = 245;
                    break;
                case 151:
                    seed = 84;
                    break;
                case 152:
                    seed = 23;
                    break;
                case 153:
                    seed = 62;
                    break;
                case 154:
                    seed = 19;
                    break;
                case 155:
                    seed = 53;
                    break;
                case 156:
                    seed = 33;
                    break;
                case 157:
                    seed = 14;
                    break;
                case 158:
                    seed = 112;
                    break;
                case 159:
                    seed = 244;
                    break;
                case 160:
                    seed = 90;
                    break;
                case 161:
                    seed = 221;
                    break;
                case 162:
                    seed = 109;
                    break;
                case 163:
                    seed = 246;
                    break;
                case 164:
                    seed = 169;
                    break;
                case 165:
                    seed = 194;
                    break;
                case 166:
                    seed = 147;
                    break;
                case 167:
                    seed = 222;
                    break;
                case 168:
                    seed = 87;
                    break;
                case 169:
                    seed = 231;
                    break;
                case 170:
                    seed = 120;
                    break;
                case 171:
                    seed = 115;
                    break;
                case 172:
                    seed = 205;
                    break;
                case 173:
                    seed = 121;
                    break;
                case 174:
                    seed = 177;
                    break;
                case 175:
                    seed = 105;
                    break;
                case 176:
                    seed = 38;
                    break;
                case 177:
                    seed = 193;
                    break;
                case 178:
                    seed = 170;
                    break;
                case 179:
                    seed = 78;
                    break;
                case 180:
                    seed = 150;
                    break;
                case 181:
                    seed = 50;
                    break;
                case 182:
                    seed = 255;
                    break;
                case 183:
                    seed = 34;
                    break;
                case 184:
                    seed = 238;
                    break;
                case 185:
                    seed = 175;
                    break;
                case 186:
                    seed = 167;
                    break;
                case 187:
                    seed = 57;
                    break;
                case 188:
                    seed = 189;
                    break;
                case 189:
                    seed = 204;
                    break;
                case 190:
                    seed = 158;
                    break;
                case 191:
                    seed = 195;
                    break;
                case 192:
                    seed = 163;
                    break;
                case 193:
                    seed = 6;
                    break;
                case 194:
                    seed = 5;
                    break;
                case 195:
                    seed = 74;
                    break;
                case 196:
                    seed = 92;
                    break;
                case 197:
                    seed = 138;
                    break;
                case 198:
                    seed = 3;
                    break;
                case 199:
                    seed = 10;
                    break;
                case 200:
                    seed = 8;
                    break;
                case 201:
                    seed = 79;
                    break;
                case 202:
                    seed = 54;
                    break;
                case 203:
                    seed = 210;
                    break;
                case 204:
                    seed = 233;
                    break;
                case 205:
                    seed = 211;
                    break;
                case 206:
                    seed = 223;
                    break;
                case 207:
                    seed = 153;
                    break;
                case 208:
                    seed = 227;
                    break;
                case 209:
                    seed = 45;
                    break;
                case 210:
                    seed = 76;
                    break;
                case 211:
                    seed = 157;
                    break;
                case 212:
                    seed = 51;
                    break;
                case 213:
                    seed = 43;
                    break;
                case 214:
                    seed = 106;
                    break;
                case 215:
                    seed = 71;
                    break;
                case 216:
                    seed = 196;
                    break;
                case 217:
                    seed = 47;
                    break;
                case 218:
                    seed = 187;
                    break;
                case 219:
                    seed = 117;
                    break;
                case 220:
                    seed = 94;
                    break;
                case 221:
                    seed = 107;
                    break;
                case 222:
                    seed = 216;
                    break;
                case 223:
                    seed = 18;
                    break;
                case 224:
                    seed = 219;
                    break;
                case 225:
                    seed = 42;
                    break;
                case 226:
                    seed = 60;
                    break;
                case 227:
                    seed = 124;
                    break;
                case 228:
                    seed = 64;
                    break;
                case 229:
                    seed = 252;
                    break;
                case 230:
                    seed = 174;
                    break;
                case 231:
                    seed = 100;
                    break;
                case 232:
                    seed = 56;
                    break;
                case 233:
                    seed = 208;
                    break;
                case 234:
                    seed = 82;
                    break;
                case 235:
                    seed = 97;
                    break;
                case 236:
                    seed = 21;
                    break;
                case 237:
                    seed = 111;
                    break;
                case 238:
                    seed = 17;
                    break;
                case 239:
                    seed = 102;
                    break;
                case 240:
                    seed = 188;
                    break;
                case 241:
                    seed = 131;
                    break;
                case 242:
                    seed = 172;
                    break;
                case 243:
                    seed = 202;
                    break;
                case 244:
                    seed = 239;
                    break;
                case 245:
                    seed = 88;
                    break;
                case 246:
                    seed = 68;
                    break;
                case 247:
                    seed = 118;
                    break;
                case 248:
                    seed = 40;
                    break;
                case 249:
                    seed = 133;
                    break;
                case 250:
                    seed = 86;
                    break;
                case 251:
                    seed = 39;
                    break;
                case 252:
                    seed = 160;
                    break;
                case 253:
                    seed = 142;
                    break;
                case 254:
                    seed = 73;
                    break;
                default:
                    seed = 197;
                    break;
            }

            int key1 = (modcode & 0xFF) - seed;
            if (key1 < 0) key1 += 0x100;
            int key2 = ((modcode & 0xFFFF) >>> 8) - seed;
            if (key2 < 0) key2 += 0x100;

            for (int i = 0; i < chars.length; i++) {
                if ((i % 2) == 0) {
                    chars[i] = (char) (((int) chars[i]) ^ key1);
                    key1 = ((key1 << 5) | (key1 >>> 3));
                    key1 ^= ((int) chars[i]);
                    key1 &= 0xFF;
                } else {
                    chars[i] = (char) (((int) chars[i]) ^ key2);
                    key2 = ((key2 << 5) | (key2 >>> 3));
                    key2 ^= ((int) chars[i]);
                    key2 &= 0xFF;
                }
            }
            stringCache[idx] = new String(chars).intern();
        }
        return stringCache[idx];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable undeclared$) throws T {
        throw (T) undeclared$;
    }
}
