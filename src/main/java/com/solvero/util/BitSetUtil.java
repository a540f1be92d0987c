package com.solvero.util;

import java.util.BitSet;

/**
 * Helper class to provide utility functions for BitSet.
 *
 */
public class BitSetUtil{
    /**
     * Converts the given long to a BitSet. This is the inverse of the
     * toLong() method.
     *
     *@param flag the input flag to be converted to a bitset.
     */
    public static BitSet toBitSet(long flag){
    	BitSet bitSet = new BitSet();
    	int i=0;
    	
    	while(flag != 0L){
      		if(flag % 2L != 0){
      		   bitSet.set(i);
      		}    			
      		++i;
            flag >>>= 1;
       }
      
       return bitSet;
    }
    
    /**
     * Converts the given BitSet to a long.
     *
     *@param bs the bit set to be converted to a long.
     */
    public static long toLong(BitSet bs){
    	long value =0;
   		
   		for( int i=0; i < bs.length(); i++){
   			value += bs.get(i) ? (1L << i) : 0L;
   		}
   		
   		return value;
	}
}
