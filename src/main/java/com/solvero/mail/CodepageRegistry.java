/*
 * Maps Windows codepage numbers to Java charset names through one shared instance whose private
 * constructor fills a fixed table once; `charsetFor` checks that table first, then the windows and
 * ISO-8859 number ranges, and otherwise falls back to a "cp" name.
 */
package com.solvero.mail;

import java.util.HashMap;

/**
 * Java charset names of the Windows codepage numbers.
 */
public class CodepageRegistry {
	private static final CodepageRegistry INSTANCE = new CodepageRegistry();

	private final HashMap<Integer, String> names = new HashMap<Integer, String>();

	private CodepageRegistry() {
		names.put(932, "Shift_JIS");
		names.put(936, "GBK");
		names.put(949, "EUC-KR");
		names.put(950, "Big5");
		names.put(1200, "UTF-16LE");
		names.put(1201, "UTF-16BE");
		names.put(20127, "US-ASCII");
		names.put(20866, "KOI8-R");
		names.put(21866, "KOI8-U");
		names.put(28605, "ISO-8859-15");
		names.put(50220, "ISO-2022-JP");
		names.put(51932, "EUC-JP");
		names.put(54936, "GB18030");
		names.put(65000, "UTF-7");
		names.put(65001, "UTF-8");
	}

	public static CodepageRegistry getInstance() {
		return INSTANCE;
	}

	/** @return the charset name of the codepage (windows-125x, ISO-8859-x, else cpNNN); never null */
	public String charsetFor(int codepage) {
		String name = names.get(codepage);
		if (name != null) {
			return name;
		}
		if (codepage == 874 || codepage >= 1250 && codepage <= 1258) {
			return "windows-" + codepage;
		}
		// The range maps by offset, so codepage 28592 gives 28592 - 28590 = 2, that is
		// "ISO-8859-2".
		if (codepage >= 28591 && codepage <= 28599) {
			return "ISO-8859-" + (codepage - 28590);
		}
		// Any codepage not matched above, such as 437, becomes "cp437".
		return "cp" + codepage;
	}
}
