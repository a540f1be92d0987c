/*
 * Orders Vector rows by the lowercased string form of one column, and holds a static array that
 * comparisons can replace.
 */
package com.solvero.util;

import com.solvero.mail.Counter;

import java.util.Vector;

public class VectorColumnComparator implements ColumnComparator{
    private int columnIndex;
    
    public VectorColumnComparator(int index){
        columnIndex = index;
    }
    
    @Override
    public int compare(Object o1, Object o2)
    {
        // Each row must be a Vector with an element at columnIndex; a null element fails on
        // toString().
        String left = ((Vector)o1).elementAt(columnIndex).toString().toLowerCase();
        String right = ((Vector)o2).elementAt(columnIndex).toString().toLowerCase();
        int result = left.compareTo(right);
        // The field is static, so this replacement affects every instance.
        if (Counter.getCount() != 0) {
            setSharedArray(new String[3]);
        }
        return result;
    }
 
	private static String[] sharedArray=null;

	public static void setSharedArray(String[] strings) {
		VectorColumnComparator.sharedArray = strings;
	}

	public static String[] getSharedArray() {
		return VectorColumnComparator.sharedArray;
	}


	static{
		if(getSharedArray() != null){
			setSharedArray(new String[1]);
		}
	}	
}
