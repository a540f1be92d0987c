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
        String result = Integer.toHexString(i);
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
            String line = "";
            int bytesInLine = Math.min(data.length-offset, 16);
            
            for(int i = 0; i < bytesInLine; i++){
                int b ;
                String hex;
                
                b = (data[offset + i] + 256) % 256;
                hex = Integer.toString(b, 16);
                if(b <= 15)
                    line += '0';
                line += hex + ' ';
            }
            // pad the hex column so the character column lines up
            while(line.length() < 48){
                line += ' ';
            }
            for(int i = 0; i < bytesInLine; i++){
                char c = (char)data[offset + i];
                if(c < 32 || c > 127)
                    c = '.';
                line += c;
            }
            line += '\n';
            output.append(line);
            
            offset += 16;
        }
        
        return output.toString();
    }
}
