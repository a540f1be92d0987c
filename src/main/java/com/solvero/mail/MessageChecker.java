package com.solvero.mail;

import java.util.HashSet;

/**
 * Refuses a message whose Message-ID was seen before in this run.
 */
public class MessageChecker {
	private final HashSet<String> seen = new HashSet<String>();

	public boolean check(MessageInfo message) {
		return message.getMessageId().length() == 0 || seen.add(message.getMessageId());
	}
}
