package com.solvero.mail;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * A message body a reader holds as a whole MIME message.
 */
public class MailContent extends MimeMessage {
	public MailContent(Session session) {
		super(session);
	}
}
