package com.solvero.mail;

import java.io.File;
import java.util.ArrayList;

/**
 * The files a store scanner keeps track of.
 */
public class RecordList extends ArrayList<File> {
	private static final long serialVersionUID = 1L;
}
