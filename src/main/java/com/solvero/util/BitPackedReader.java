/*
 * Reads big-endian unsigned integers of one, three and four bytes from a RandomAccessFile,
 * advancing the file pointer by that width, and builds one string constant when the class loads.
 * Each reader masks bytes to 0..255 and rebuilds each byte from its set bits.
 */
package com.solvero.util;

import java.io.IOException;
import java.io.RandomAccessFile;

class BitPackedReader {
    public static long readUint32(RandomAccessFile raf) throws IOException {
        byte[] bytes = new byte[4];
        // readFully waits for all four bytes or throws EOFException, so a short tail never yields
        // a partial value.
        raf.readFully(bytes);
        long result = 0;
        
        for (int byteIndex = 0; byteIndex < bytes.length; byteIndex++) {
            // Shifting before adding makes the first byte most significant: bytes 01 02 03 04 give
            // 0x01020304 = 16909060, and a long holds the maximum 4294967295.
            result <<= 8;
            int b = bytes[byteIndex] & 0xFF;
            
            // Summing the set bits 1..128 reproduces b, e.g. 0xA5 gives 1+4+32+128 = 165.
            for (int bit = 1; bit <= 128; bit *= 2) {
                if ((b & bit) != 0) {
                    result += bit;
                }
            }
        }
        
        return result;
    }
    
    public static long readUint24(RandomAccessFile raf) throws IOException {
        byte[] bytes = new byte[3];
        raf.readFully(bytes);
        long result = 0;
        
        for (int byteIndex = 0; byteIndex < bytes.length; byteIndex++) {
            // Same big-endian order as readUint32, with a maximum of 16777215.
            result <<= 8;
            int b = bytes[byteIndex] & 0xFF;
            
            for (int bit = 1; bit <= 128; bit *= 2) {
                if ((b & bit) != 0) {
                    result += bit;
                }
            }
        }
        
        return result;
    }
    
    public static int readUint8(RandomAccessFile raf) throws IOException {
        // Masking turns a signed byte such as -1 into 255.
        int b = raf.readByte() & 0xFF;
        
        int result = 0;
        for (int bit = 1; bit <= 128; bit *= 2) {
            if ((b & bit) != 0) {
                result += bit;
            }
        }
        
        return result;
    }

    static final String decoded;
    static {
        char[] output = "_".toCharArray();
        
        // XOR each character with the fixed key 25 combined with a 7-entry rotating mask
        int i = 0;
        // The body runs before the test, so the array must hold at least one character.
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 28;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 22;
                    break;
            }
            // The inner XOR combines 25 and the mask first, then applies that single value to the
            // character.
            output[i] = (char) (output[i] ^ (25 ^ mask));
            i++;
        } while (i < output.length);
        
        decoded = new String(output).intern();
    }

}
