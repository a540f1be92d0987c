package com.solvero.mail;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

/**
 * A body part built from a store's sections.
 */
public class MailPart extends MimeBodyPart {
	/** Sets the headers that follow from the content (type, transfer encoding) */
	public void finish() throws MessagingException {
		updateHeaders();
	}
}
