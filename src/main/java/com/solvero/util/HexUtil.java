package com.solvero.util;

public class HexUtil{
   
    private static final String padding;
    
    static {
        char[] data = "Nk\u0003m\u001e\u0000MNk\u0003m\u001e\u0000MNk\u0003m\u001e\u0000MNk\u0003m\u001e\u0000MNk\u0003m".toCharArray();
		for (int i = 0, len = data.length, key = 63; i < len; ++i) {
			data[i] ^= key ^ ((char) (i % 7 == 0 ? 65 : i % 7 == 1 ? 100 : i % 7 == 2 ? 12 : i % 7 == 3 ? 98 : i % 7 == 4 ? 17 : i % 7 == 5 ? 15 : 66));
		}
		padding = new String(data).intern();
    }
    
   	/**
   	 * 判断字符串为空
   	 */
    public final static boolean isBlank(String string) {
       	if (string == null || string.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public static final String toPaddedHex(int i, int length){
        String result = "";
        
        result = Integer.toHexString(i);
        if(result.length() > length)
            return result.substring(result.length()-length);
        else if(result.length() < length)
            return padding.substring(0, length - result.length()) + result;
        else
            return result;
        
    }
    
    public static final String toHexDump(byte data[]){
        StringBuffer output = new StringBuffer();
        int offset = 0;
        
        while(offset < data.length){
            String out_line = "";
            int bytesInLine = Math.min(data.length-offset, 16);
            
            for(int i = 0; i < bytesInLine; i++){
                int b ;
                String out_b;
                
                b = (data[offset + i] + 256) % 256;
                out_b = Integer.toString(b, 16);
                if(b <= 15)
                    out_line += '0';
                out_line += out_b + ' ';
            }
            // pad the hex column so the character column lines up
            while(out_line.length() < 48){
                out_line += ' ';
            }
            for(int i = 0; i < bytesInLine; i++){
                char c = (char)data[offset + i];
                if(c < 32 || c > 127)
                    c = '.';
                out_line += c;
            }
            out_line += '\n';
            output.append(out_line);
            
            offset += 16;
        }
        
        return output.toString();
    }
}
