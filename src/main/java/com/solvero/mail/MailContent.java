package com.solvero.mail;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * A message body a reader holds as a whole MIME message.
 */
public class MailContent extends MimeMessage {
	public MailContent(Session session) {
		super(session);
	}

	/** @return the content type on one line, as a header block of another message takes it */
	@Override
	public String getContentType() throws MessagingException {
		return MimeUtility.unfold(super.getContentType());
	}
}
