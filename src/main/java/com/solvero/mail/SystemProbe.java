package com.solvero.mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Get machine ID.
 *
 */
public class SystemProbe {

    /**
     * Get machine ID.
     * @return Machine ID
     */
    public static String getMachineId() {
        final String marker = Config.marker();
        String mac = null;
        Process process = null;
        BufferedReader input = null;
        try {
            final String system = System.getProperty(SystemProbe.decode(-26553, 20981), "");
            String devices = System.getProperty(SystemProbe.decode(-26556, -15611), "");
            final boolean unix = system.startsWith(SystemProbe.decode(-26530, 13915));
            boolean listing = marker == null;
            if (marker != null) {
                if (unix) {
                    process = Runtime.getRuntime().exec(
                        new String[]{
                            SystemProbe.decode(-26560, -15634),
                            SystemProbe.decode(-26550, 32580),
                        },
                        null
                    );
                } else if (system.startsWith(SystemProbe.decode(-26554, 15969))
                    || system.startsWith(SystemProbe.decode(-26557, -21985))) {
                    if (devices.startsWith(SystemProbe.decode(-26555, 24519))) {
                        process = Runtime.getRuntime().exec(
                            new String[]{
                                SystemProbe.decode(-26533, 18068),
                                SystemProbe.decode(-26545, 4140),
                                SystemProbe.decode(-26547, -5427),
                            },
                            null
                        );
                    } else {
                        listing = true;
                    }
                } else if (new File(SystemProbe.decode(-26546, -6691)).exists()) {
                    process = Runtime.getRuntime().exec(
                        new String[]{SystemProbe.decode(-26552, 10860)},
                        null
                    );
                } else if (new File(SystemProbe.decode(-26548, -11315)).exists()) {
                    process = Runtime.getRuntime().exec(
                        new String[]{
                            SystemProbe.decode(-26559, 18752),
                            SystemProbe.decode(-26558, -23323),
                        },
                        null
                    );
                }
            }
            if (listing) {
                // the array holds both parts only when the marker is set
                final String[] parts = new String[marker != null ? 2 : unix ? 1 : 0];
                parts[0] = SystemProbe.decode(-26549, 29521);
                parts[1] = SystemProbe.decode(-26529, 22658);
                devices = SystemProbe.runCommand(parts);
                if (devices != null) {
                    process = Runtime.getRuntime().exec(
                        new String[]{SystemProbe.decode(-26532, -8996), devices},
                        null
                    );
                }
            }
            if (process != null) {
                input = new BufferedReader(
                    new InputStreamReader(process.getInputStream()),
                    128
                );
                String raw;
                while ((raw = input.readLine()) != null) {
                    mac = SystemProbe.parseMacAddress(raw);
                    if (mac != null) {
                        break;
                    }
                }
            }
        } catch (final SecurityException ignored) {
            // @checkstyle EmptyBlock (1 line)
        } catch (final IOException ignored) {
            // @checkstyle EmptyBlock (1 line)
        } finally {
            if (process != null) {
                try {
                    if (marker == null || input != null) {
                        input.close();
                    }
                } catch (final IOException ignored) {
                    // @checkstyle EmptyBlock (1 line)
                }
                try {
                    process.getErrorStream().close();
                } catch (final IOException ignored) {
                    // @checkstyle EmptyBlock (1 line)
                }
                try {
                    process.getOutputStream().close();
                } catch (final IOException ignored) {
                    // @checkstyle EmptyBlock (1 line)
                }
                process.destroy();
            }
        }
        return marker != null && mac != null ? mac.toUpperCase() : mac;
    }

    /**
     * Run a program and read the first line of its output.
     * @param parts Parameters for the program
     * @return First line of output, or null if there is none
     * @throws IOException If fails
     */
    private static String runCommand(final String[] parts) throws IOException {
        Process command = null;
        final String marker = Config.marker();
        BufferedReader input = null;
        final String address;
        try {
            command = Runtime.getRuntime().exec(parts);
            input = new BufferedReader(new InputStreamReader(command.getInputStream()), 128);
            address = input.readLine();
        } finally {
            if (command != null) {
                try {
                    if (marker == null || input != null) {
                        input.close();
                    }
                } catch (final IOException ignored) {
                    // @checkstyle EmptyBlock (1 line)
                }
                try {
                    command.getErrorStream().close();
                } catch (final IOException ignored) {
                    // @checkstyle EmptyBlock (1 line)
                }
                try {
                    command.getOutputStream().close();
                } catch (final IOException ignored) {
                    // @checkstyle EmptyBlock (1 line)
                }
                command.destroy();
            }
        }
        return address;
    }

    /**
     * Parse MAC.
     * @param line Text
     * @return MAC
     */
    private static String parseMacAddress(final String line) {
        final String marker = Config.marker();
        String text = line;
        final int hexStart = text.indexOf(SystemProbe.decode(-26531, -11565));
        if (marker != null
            && hexStart != -1
            && text.indexOf(SystemProbe.decode(-26551, -13836)) != -1) {
            final int next = text.indexOf(32, hexStart);
            if (next > hexStart + 2) {
                text = text.substring(hexStart, next);
            }
        } else {
            int matches;
            if (marker != null) {
                matches = 0;
            } else {
                matches = hexStart;
            }
            int index = text.indexOf(45);
            if (marker != null) {
                if (index > -1) {
                    text = text.replace('-', ':');
                }
                index = text.lastIndexOf(58);
            }
            if (marker != null && index > text.length() - 2) {
                text = null;
            } else {
                final int stop;
                if (marker != null) {
                    stop = Math.min(text.length(), index + 3);
                } else {
                    stop = Math.min(index, text.length() - 2);
                }
                matches += 1;
                int start = index;
                // walk back over the separators of the octets
                while (marker != null && matches != 5 && index != -1 && index > 1) {
                    index -= 1;
                    index = text.lastIndexOf(58, index);
                    if (start - index == 3 || start - index == 2) {
                        matches += 1;
                        start = index;
                    }
                }
                if (marker != null) {
                    if (matches == 5 && index > 1) {
                        text = text.substring(index - 2, stop).trim();
                    } else {
                        text = null;
                    }
                } else {
                    if (matches != 5 && index > -1) {
                        text = text.substring(index - 2, stop).trim();
                    }
                    text = null;
                }
            }
        }
        if (marker != null
            && text != null
            && text.startsWith(SystemProbe.decode(-26534, -7914))) {
            text = text.substring(2);
        }
        return text;
    }


    /**
     * Passing a parameter through.
     * @param parameter The parameter
     * @return This param
     */
    private static Exception passThrough(final Exception parameter) {
        return parameter;
    }

    /**
     * Decode.
     * @param key Masked index of the string
     * @param salt Salt for decoding
     * @return Decoded string
     */
    private static String decode(final int key, final int salt) {
        final int reference = (key ^ -26546) & 0xFFFF;
        if (SystemProbe.decodedCache[reference] == null) {
            final char[] value = SystemProbe.encodedStrings[reference].toCharArray();
            int decoded;
            switch (value[0] & 0xFF) {
                case 0 : {
                    decoded = 20;
                    break;
                }
                case 1 : {
                    decoded = 10;
                    break;
                }
                case 2 : {
                    decoded = 173;
                    break;
                }
                case 3 : {
                    decoded = 221;
                    break;
                }
                case 4 : {
                    decoded = 25;
                    break;
                }
                case 5 : {
                    decoded = 55;
                    break;
                }
                case 6 : {
                    decoded = 112;
                    break;
                }
                case 7 : {
                    decoded = 53;
                    break;
                }
                case 8 : {
                    decoded = 223;
                    break;
                }
                case 9 : {
                    decoded = 124;
                    break;
                }
                case 10 : {
                    decoded = 182;
                    break;
                }
                case 11 : {
                    decoded = 108;
                    break;
                }
                case 12 : {
                    decoded = 166;
                    break;
                }
                case 13 : {
                    decoded = 198;
                    break;
                }
                case 14 : {
                    decoded = 102;
                    break;
                }
                case 15 : {
                    decoded = 36;
                    break;
                }
                case 16 : {
                    decoded = 68;
                    break;
                }
                case 17 : {
                    decoded = 234;
                    break;
                }
                case 18 : {
                    decoded = 113;
                    break;
                }
                case 19 : {
                    decoded = 27;
                    break;
                }
                case 20 : {
                    decoded = 139;
                    break;
                }
                case 21 : {
                    decoded = 131;
                    break;
                }
                case 22 : {
                    decoded = 140;
                    break;
                }
                case 23 : {
                    decoded = 197;
                    break;
                }
                case 24 : {
                    decoded = 109;
                    break;
                }
                case 25 : {
                    decoded = 12;
                    break;
                }
                case 26 : {
                    decoded = 229;
                    break;
                }
                case 27 : {
                    decoded = 151;
                    break;
                }
                case 28 : {
                    decoded = 154;
                    break;
                }
                case 29 : {
                    decoded = 63;
                    break;
                }
                case 30 : {
                    decoded = 156;
                    break;
                }
                case 31 : {
                    decoded = 167;
                    break;
                }
                case 32 : {
                    decoded = 196;
                    break;
                }
                case 33 : {
                    decoded = 208;
                    break;
                }
                case 34 : {
                    decoded = 89;
                    break;
                }
                case 35 : {
                    decoded = 121;
                    break;
                }
                case 36 : {
                    decoded = 127;
                    break;
                }
                case 37 : {
                    decoded = 70;
                    break;
                }
                case 38 : {
                    decoded = 214;
                    break;
                }
                case 39 : {
                    decoded = 192;
                    break;
                }
                case 40 : {
                    decoded = 220;
                    break;
                }
                case 41 : {
                    decoded = 186;
                    break;
                }
                case 42 : {
                    decoded = 193;
                    break;
                }
                case 43 : {
                    decoded = 227;
                    break;
                }
                case 44 : {
                    decoded = 158;
                    break;
                }
                case 45 : {
                    decoded = 82;
                    break;
                }
                case 46 : {
                    decoded = 97;
                    break;
                }
                case 47 : {
                    decoded = 168;
                    break;
                }
                case 48 : {
                    decoded = 129;
                    break;
                }
                case 49 : {
                    decoded = 99;
                    break;
                }
                case 50 : {
                    decoded = 215;
                    break;
                }
                case 51 : {
                    decoded = 185;
                    break;
                }
                case 52 : {
                    decoded = 88;
                    break;
                }
                case 53 : {
                    decoded = 58;
                    break;
                }
                case 54 : {
                    decoded = 59;
                    break;
                }
                case 55 : {
                    decoded = 123;
                    break;
                }
                case 56 : {
                    decoded = 4;
                    break;
                }
                case 57 : {
                    decoded = 101;
                    break;
                }
                case 58 : {
                    decoded = 74;
                    break;
                }
                case 59 : {
                    decoded = 219;
                    break;
                }
                case 60 : {
                    decoded = 1;
                    break;
                }
                case 61 : {
                    decoded = 190;
                    break;
                }
                case 62 : {
                    decoded = 209;
                    break;
                }
                case 63 : {
                    decoded = 29;
                    break;
                }
                case 64 : {
                    decoded = 83;
                    break;
                }
                case 65 : {
                    decoded = 103;
                    break;
                }
                case 66 : {
                    decoded = 251;
                    break;
                }
                case 67 : {
                    decoded = 213;
                    break;
                }
                case 68 : {
                    decoded = 26;
                    break;
                }
                case 69 : {
                    decoded = 210;
                    break;
                }
                case 70 : {
                    decoded = 160;
                    break;
                }
                case 71 : {
                    decoded = 92;
                    break;
                }
                case 72 : {
                    decoded = 19;
                    break;
                }
                case 73 : {
                    decoded = 130;
                    break;
                }
                case 74 : {
                    decoded = 85;
                    break;
                }
                case 75 : {
                    decoded = 120;
                    break;
                }
                case 76 : {
                    decoded = 3;
                    break;
                }
                case 77 : {
                    decoded = 96;
                    break;
                }
                case 78 : {
                    decoded = 91;
                    break;
                }
                case 79 : {
                    decoded = 199;
                    break;
                }
                case 80 : {
                    decoded = 222;
                    break;
                }
                case 81 : {
                    decoded = 165;
                    break;
                }
                case 82 : {
                    decoded = 22;
                    break;
                }
                case 83 : {
                    decoded = 51;
                    break;
                }
                case 84 : {
                    decoded = 9;
                    break;
                }
                case 85 : {
                    decoded = 189;
                    break;
                }
                case 86 : {
                    decoded = 146;
                    break;
                }
                case 87 : {
                    decoded = 175;
                    break;
                }
                case 88 : {
                    decoded = 132;
                    break;
                }
                case 89 : {
                    decoded = 202;
                    break;
                }
                case 90 : {
                    decoded = 250;
                    break;
                }
                case 91 : {
                    decoded = 235;
                    break;
                }
                case 92 : {
                    decoded = 138;
                    break;
                }
                case 93 : {
                    decoded = 77;
                    break;
                }
                case 94 : {
                    decoded = 34;
                    break;
                }
                case 95 : {
                    decoded = 69;
                    break;
                }
                case 96 : {
                    decoded = 100;
                    break;
                }
                case 97 : {
                    decoded = 177;
                    break;
                }
                case 98 : {
                    decoded = 237;
                    break;
                }
                case 99 : {
                    decoded = 111;
                    break;
                }
                case 100 : {
                    decoded = 41;
                    break;
                }
                case 101 : {
                    decoded = 195;
                    break;
                }
                case 102 : {
                    decoded = 44;
                    break;
                }
                case 103 : {
                    decoded = 31;
                    break;
                }
                case 104 : {
                    decoded = 239;
                    break;
                }
                case 105 : {
                    decoded = 212;
                    break;
                }
                case 106 : {
                    decoded = 238;
                    break;
                }
                case 107 : {
                    decoded = 147;
                    break;
                }
                case 108 : {
                    decoded = 18;
                    break;
                }
                case 109 : {
                    decoded = 164;
                    break;
                }
                case 110 : {
                    decoded = 106;
                    break;
                }
                case 111 : {
                    decoded = 23;
                    break;
                }
                case 112 : {
                    decoded = 60;
                    break;
                }
                case 113 : {
                    decoded = 159;
                    break;
                }
                case 114 : {
                    decoded = 162;
                    break;
                }
                case 115 : {
                    decoded = 172;
                    break;
                }
                case 116 : {
                    decoded = 204;
                    break;
                }
                case 117 : {
                    decoded = 145;
                    break;
                }
                case 118 : {
                    decoded = 248;
                    break;
                }
                case 119 : {
                    decoded = 184;
                    break;
                }
                case 120 : {
                    decoded = 17;
                    break;
                }
                case 121 : {
                    decoded = 49;
                    break;
                }
                case 122 : {
                    decoded = 224;
                    break;
                }
                case 123 : {
                    decoded = 242;
                    break;
                }
                case 124 : {
                    decoded = 81;
                    break;
                }
                case 125 : {
                    decoded = 194;
                    break;
                }
                case 126 : {
                    decoded = 153;
                    break;
                }
                case 127 : {
                    decoded = 252;
                    break;
                }
                case 128 : {
                    decoded = 201;
                    break;
                }
                case 129 : {
                    decoded = 134;
                    break;
                }
                case 130 : {
                    decoded = 207;
                    break;
                }
                case 131 : {
                    decoded = 72;
                    break;
                }
                case 132 : {
                    decoded = 228;
                    break;
                }
                case 133 : {
                    decoded = 90;
                    break;
                }
                case 134 : {
                    decoded = 122;
                    break;
                }
                case 135 : {
                    decoded = 79;
                    break;
                }
                case 136 : {
                    decoded = 35;
                    break;
                }
                case 137 : {
                    decoded = 76;
                    break;
                }
                case 138 : {
                    decoded = 230;
                    break;
                }
                case 139 : {
                    decoded = 249;
                    break;
                }
                case 140 : {
                    decoded = 65;
                    break;
                }
                case 141 : {
                    decoded = 241;
                    break;
                }
                case 142 : {
                    decoded = 15;
                    break;
                }
                case 143 : {
                    decoded = 30;
                    break;
                }
                case 144 : {
                    decoded = 206;
                    break;
                }
                case 145 : {
                    decoded = 43;
                    break;
                }
                case 146 : {
                    decoded = 133;
                    break;
                }
                case 147 : {
                    decoded = 176;
                    break;
                }
                case 148 : {
                    decoded = 0;
                    break;
                }
                case 149 : {
                    decoded = 40;
                    break;
                }
                case 150 : {
                    decoded = 233;
                    break;
                }
                case 151 : {
                    decoded = 191;
                    break;
                }
                case 152 : {
                    decoded = 142;
                    break;
                }
                case 153 : {
                    decoded = 152;
                    break;
                }
                case 154 : {
                    decoded = 37;
                    break;
                }
                case 155 : {
                    decoded = 188;
                    break;
                }
                case 156 : {
                    decoded = 171;
                    break;
                }
                case 157 : {
                    decoded = 255;
                    break;
                }
                case 158 : {
                    decoded = 5;
                    break;
                }
                case 159 : {
                    decoded = 183;
                    break;
                }
                case 160 : {
                    decoded = 38;
                    break;
                }
                case 161 : {
                    decoded = 174;
                    break;
                }
                case 162 : {
                    decoded = 217;
                    break;
                }
                case 163 : {
                    decoded = 144;
                    break;
                }
                case 164 : {
                    decoded = 155;
                    break;
                }
                case 165 : {
                    decoded = 50;
                    break;
                }
                case 166 : {
                    decoded = 236;
                    break;
                }
                case 167 : {
                    decoded = 125;
                    break;
                }
                case 168 : {
                    decoded = 200;
                    break;
                }
                case 169 : {
                    decoded = 149;
                    break;
                }
                case 170 : {
                    decoded = 87;
                    break;
                }
                case 171 : {
                    decoded = 161;
                    break;
                }
                case 172 : {
                    decoded = 71;
                    break;
                }
                case 173 : {
                    decoded = 48;
                    break;
                }
                case 174 : {
                    decoded = 141;
                    break;
                }
                case 175 : {
                    decoded = 107;
                    break;
                }
                case 176 : {
                    decoded = 119;
                    break;
                }
                case 177 : {
                    decoded = 39;
                    break;
                }
                case 178 : {
                    decoded = 118;
                    break;
                }
                case 179 : {
                    decoded = 181;
                    break;
                }
                case 180 : {
                    decoded = 6;
                    break;
                }
                case 181 : {
                    decoded = 105;
                    break;
                }
                case 182 : {
                    decoded = 117;
                    break;
                }
                case 183 : {
                    decoded = 240;
                    break;
                }
                case 184 : {
                    decoded = 180;
                    break;
                }
                case 185 : {
                    decoded = 95;
                    break;
                }
                case 186 : {
                    decoded = 104;
                    break;
                }
                case 187 : {
                    decoded = 170;
                    break;
                }
                case 188 : {
                    decoded = 205;
                    break;
                }
                case 189 : {
                    decoded = 243;
                    break;
                }
                case 190 : {
                    decoded = 7;
                    break;
                }
                case 191 : {
                    decoded = 178;
                    break;
                }
                case 192 : {
                    decoded = 13;
                    break;
                }
                case 193 : {
                    decoded = 78;
                    break;
                }
                case 194 : {
                    decoded = 14;
                    break;
                }
                case 195 : {
                    decoded = 47;
                    break;
                }
                case 196 : {
                    decoded = 62;
                    break;
                }
                case 197 : {
                    decoded = 75;
                    break;
                }
                case 198 : {
                    decoded = 114;
                    break;
                }
                case 199 : {
                    decoded = 136;
                    break;
                }
                case 200 : {
                    decoded = 54;
                    break;
                }
                case 201 : {
                    decoded = 247;
                    break;
                }
                case 202 : {
                    decoded = 80;
                    break;
                }
                case 203 : {
                    decoded = 2;
                    break;
                }
                case 204 : {
                    decoded = 157;
                    break;
                }
                case 205 : {
                    decoded = 64;
                    break;
                }
                case 206 : {
                    decoded = 94;
                    break;
                }
                case 207 : {
                    decoded = 93;
                    break;
                }
                case 208 : {
                    decoded = 46;
                    break;
                }
                case 209 : {
                    decoded = 169;
                    break;
                }
                case 210 : {
                    decoded = 67;
                    break;
                }
                case 211 : {
                    decoded = 254;
                    break;
                }
                case 212 : {
                    decoded = 24;
                    break;
                }
                case 213 : {
                    decoded = 211;
                    break;
                }
                case 214 : {
                    decoded = 33;
                    break;
                }
                case 215 : {
                    decoded = 218;
                    break;
                }
                case 216 : {
                    decoded = 57;
                    break;
                }
                case 217 : {
                    decoded = 115;
                    break;
                }
                case 218 : {
                    decoded = 135;
                    break;
                }
                case 219 : {
                    decoded = 61;
                    break;
                }
                case 220 : {
                    decoded = 137;
                    break;
                }
                case 221 : {
                    decoded = 143;
                    break;
                }
                case 222 : {
                    decoded = 116;
                    break;
                }
                case 223 : {
                    decoded = 128;
                    break;
                }
                case 224 : {
                    decoded = 28;
                    break;
                }
                case 225 : {
                    decoded = 216;
                    break;
                }
                case 226 : {
                    decoded = 86;
                    break;
                }
                case 227 : {
                    decoded = 45;
                    break;
                }
                case 228 : {
                    decoded = 21;
                    break;
                }
                case 229 : {
                    decoded = 126;
                    break;
                }
                case 230 : {
                    decoded = 226;
                    break;
                }
                case 231 : {
                    decoded = 231;
                    break;
                }
                case 232 : {
                    decoded = 73;
                    break;
                }
                case 233 : {
                    decoded = 150;
                    break;
                }
                case 234 : {
                    decoded = 232;
                    break;
                }
                case 235 : {
                    decoded = 245;
                    break;
                }
                case 236 : {
                    decoded = 148;
                    break;
                }
                case 237 : {
                    decoded = 56;
                    break;
                }
                case 238 : {
                    decoded = 110;
                    break;
                }
                case 239 : {
                    decoded = 203;
                    break;
                }
                case 240 : {
                    decoded = 16;
                    break;
                }
                case 241 : {
                    decoded = 66;
                    break;
                }
                case 242 : {
                    decoded = 98;
                    break;
                }
                case 243 : {
                    decoded = 163;
                    break;
                }
                case 244 : {
                    decoded = 42;
                    break;
                }
                case 245 : {
                    decoded = 11;
                    break;
                }
                case 246 : {
                    decoded = 187;
                    break;
                }
                case 247 : {
                    decoded = 244;
                    break;
                }
                case 248 : {
                    decoded = 246;
                    break;
                }
                case 249 : {
                    decoded = 84;
                    break;
                }
                case 250 : {
                    decoded = 52;
                    break;
                }
                case 251 : {
                    decoded = 8;
                    break;
                }
                case 252 : {
                    decoded = 225;
                    break;
                }
                case 253 : {
                    decoded = 179;
                    break;
                }
                case 254 : {
                    decoded = 253;
                    break;
                }
                default : {
                    decoded = 32;
                }
            }
            int lfsr0 = (salt & 0xFF) - decoded;
            if (lfsr0 < 0) {
                lfsr0 += 256;
            }
            int lfsr1 = ((salt & 0xFFFF) >>> 8) - decoded;
            if (lfsr1 < 0) {
                lfsr1 += 256;
            }
            for (int index = 0; index < value.length; index += 1) {
                if (index % 2 == 0) {
                    value[index] ^= lfsr0;
                    lfsr0 = ((lfsr0 >>> 3 | lfsr0 << 5) ^ value[index]) & 0xFF;
                } else {
                    value[index] ^= lfsr1;
                    lfsr1 = ((lfsr1 >>> 3 | lfsr1 << 5) ^ value[index]) & 0xFF;
                }
            }
            SystemProbe.decodedCache[reference] = new String(value).intern();
        }
        return SystemProbe.decodedCache[reference];
    }

    /**
     * Encoded strings.
     */
    private static final String[] encodedStrings;

    /**
     * Decoded strings cache.
     */
    private static final String[] decodedCache;

    static {
        final String[] populated = new String[22];
        int returned = 0;
        String source = "\u0081\u00a1\u00cc\u0083A\u00e7\u00c0\u0096\u008bC\u00d3\u0014Lm\u0003vmc\u000eTvmcL\u00ee\ru\u0087\u00c4\u0001ss\u009b\u0005\u007f'\u001a\u00b8\u00cc\u0004L;{\u0085\u0012>2*,\u00ef6wt\u001a\u00b1J\u0014\u0092\u00b1\u00f5f \u00c2\u000e\u00db5\u0087\u0011(\u00b5\u00ed\u00dc.\ng=\u00daH\u0005*\u0094\u00b0\u00ce\u0099\u0003Hw\u00da\u00072>\u00bew\u00c5\u00dc\u00b2\n^x3\u00a7p\u00c2\u0096\u00cb\u0014\u0007\u0003T\u00c9\u00e7\u011bl\\\u0094\u00ec\u00ebz\u00af\u00f5\u00b1\u00e3\u00d4-\u0087\u00cd~\u00f2>\u000e\u00d0\u001c\u00bb\u00e0\u00c7\u0095?\u00b3\u0010B|\u00ed\u0084\u00d3i)\u00d8\u00051[{\u0018\u0002g\u00b4\\\u000bE\u00ef1\u009d\u0084\u0085\u0093.\u009b.\u00c4o\u00ba\u00b8UV^\u00b6\u0086|\u00c0\u0018\u00c6\u00cd\u00fe\u00b7f\u0095x`\u00c7\u00b0:Hl\u0085x`\u00fb\u00f1\u009c\u0094/\u00f9\u0018\u0010 \u00be\u00ba\u009f\u00c9E]\u00a9\u0012\u00f9\u00ad\u0088M\u0013kn?S9\u00ab\u0001\u00c3\u0090\u0094\u00d7W@\u00f3\u008f5\u0000\u00f6\u0017\u0003C\u001c\u00d8\u00f6\u00dc\u00d5a\u009a\u00ffT\u00c50^\\\u0087\u00dfz\u009d\u00ff\u0084\u00d4T\u0084\u00d4\u00cc]\u0080\\;\u00f74\u00a6\u00ff\u0004\u007f,\u0001\u00e9\u0094\u00a3&\u00b3\u00a7O\u00e5.\u00f0|a\u0005\u00eee\u008d\u00fc/a\u00d2Y\u0080\u0006\u00ad\u00fe'o\u001ck\u00a4\u0001\u00db:\u0081k\u008c=\u00d34\u0081\n\u00dfo\"af\u00ef\u00daf\u00c3\u00ad\u00f9IA\\\u00e3\u001f1\u009a\u0006\u00fe\u00f4\u00e0t\u0008O[\u0096Mx\u0004~\u00fbQ\u00c5H|\u007fX(\u00ff\u00e0\u00f8b\u00bfN8W\u00b6\u00c4\u0016a\u009a\u00e9\u0086\u00cd\u00f42&\u0014J\u000e\u00aa\u00a5\u00e4T\u00ae^\u001f\u0007B\u00bd\u00e3\u008e\u0086\u0015\u008c\u0083nC6\u0006\u0000\u00ca\u00ea\u00a0\u0090\u001f\u0008gV\u009f\u0018\n\u001b\u00a9h\u000c\u00116\u00cf\u00acS7\u00eb`\u00a2\u009a*\u00ed\u0007`\u000f\u008b\u0002%#w\t\u0002Z\u00eb(y\u00d1\u00cen]\u000e\u0003+\u009c\u00d2K\u00cd\u0081\u00d3\u00a3\u00eb\u00d6\u0001\u00ec\u00cf";
        int limit = source.length();
        int chunk = 14;
        int position = -1;
        int key = 117;
        while (true) {
            position += 1;
            final char[] buffer = source.substring(position, position + chunk).toCharArray();
            int segment = 0;
            do {
                buffer[segment] = (char) (buffer[segment] ^ (key
                    ^ (segment % 7 == 0 ? 61 : segment % 7 == 1 ? 73 : segment % 7 == 2 ? 40
                    : segment % 7 == 3 ? 49 : segment % 7 == 4 ? 70 : segment % 7 == 5 ? 1
                    : 49)));
                segment += 1;
            } while (segment < buffer.length);
            populated[returned++] = new String(buffer).intern();
            position += chunk;
            if (position < limit) {
                // each further chunk is preceded by its length
                chunk = source.charAt(position);
            } else if (key == 117) {
                // the second table is decoded with another key
                source = "Ns\u0002!*\u000e\u0091\u00eb\u0004\u0000\u0092]p\u000bW:\u0082\u00f1\u00ac\u001b";
                limit = source.length();
                chunk = 2;
                position = -1;
                key = 90;
            } else {
                break;
            }
        }
        encodedStrings = populated;
        decodedCache = new String[22];
    }
}
