package com.solvero.util;

import java.util.Comparator;

/**
 * Orders the rows of a table by one of their columns.
 */
public interface ColumnComparator extends Comparator<Object> {
	int compare(Object o1, Object o2);
}
