package com.solvero.mail;

/**
 * A recipient of a .msg file: its address and its kind (1 To, 2 Cc, 3 Bcc).
 */
public class Recipient extends EmailAddress {
	private final int type;

	public Recipient(String name, String address, boolean smtp, int type, boolean exchange) {
		super(name, address, smtp, exchange);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
