package com.solvero.mail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * A mail address with its display name.
 */
public class EmailAddress {
	private String name;
	private String address;
	private int type;

	public EmailAddress() {
		this("", "");
	}

	public EmailAddress(String name, String address) {
		this.name = name == null ? "" : name.trim();
		this.address = address == null ? "" : address.trim();
	}

	/**
	 * Parses <code>Name &lt;address&gt;</code>, <code>address (Name)</code> or a bare address;
	 * text without an '@' is taken as the name.
	 */
	public static EmailAddress parse(String text) {
		if (text == null) {
			return new EmailAddress();
		}
		try {
			InternetAddress[] parsed = InternetAddress.parseHeader(text, false);
			if (parsed.length > 0 && parsed[0].getAddress() != null && parsed[0].getAddress().indexOf('@') > 0) {
				return new EmailAddress(parsed[0].getPersonal(), parsed[0].getAddress());
			}
		} catch (AddressException e) {
		}
		int open = text.indexOf('<');
		int close = text.indexOf('>', open);
		if (open >= 0 && close > open) {
			return new EmailAddress(unquote(text.substring(0, open)), text.substring(open + 1, close));
		}
		return text.indexOf('@') > 0 ? new EmailAddress("", text) : new EmailAddress(unquote(text), "");
	}

	/** Parses a comma-separated list of addresses */
	public static ArrayList<EmailAddress> parseList(String text) {
		ArrayList<EmailAddress> list = new ArrayList<EmailAddress>();
		try {
			for (InternetAddress address : InternetAddress.parseHeader(text, false)) {
				list.add(new EmailAddress(address.getPersonal(), address.getAddress()));
			}
		} catch (AddressException e) {
			for (String part : text.split(",")) {
				if (part.trim().length() > 0) {
					list.add(parse(part));
				}
			}
		}
		return list;
	}

	private static String unquote(String text) {
		text = text.trim();
		if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
			text = text.substring(1, text.length() - 1);
		}
		return text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	/** The kind of address the store records it as */
	public void setType(int type) {
		this.type = type;
	}

	public boolean isEmpty() {
		return name.length() == 0 && address.length() == 0;
	}

	/** @return the address as a header writes it, the name RFC 2047-encoded where needed */
	public String format() {
		if (name.length() == 0) {
			return address;
		}
		try {
			String text = new InternetAddress(address, name, "UTF-8").toString();
			return address.length() == 0 ? text.substring(0, text.lastIndexOf('<')).trim() : text;
		} catch (UnsupportedEncodingException e) {
			return name + " <" + address + ">";
		}
	}

	@Override
	public String toString() {
		return format();
	}
}
