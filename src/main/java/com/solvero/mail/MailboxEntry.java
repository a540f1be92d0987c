package com.solvero.mail;

/**
 * An account of a mailbox database, the sender of the messages sent from it.
 */
public class MailboxEntry extends EmailAddress {
	/**
	 * @param id the account's record id
	 * @param type the account's type
	 * @param address the account's mail address
	 * @param name the sender's name (kept by accounts of type 20 only)
	 */
	public MailboxEntry(int id, short type, String address, String name) {
		super(name, address);
	}
}
