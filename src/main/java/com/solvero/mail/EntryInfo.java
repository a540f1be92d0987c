package com.solvero.mail;

/**
 * An account record of a store: the name and id its top folders refer to.
 */
public class EntryInfo {
	public String name = "";
	public int id;
}
