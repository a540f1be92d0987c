package com.solvero.mail;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashSet;

import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetHeaders;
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

	/** Sets the header fields the writer makes of the message on this one; the body's own MIME fields stay */
	public void applyHeaders(MessageInfo info) throws MessagingException, UnsupportedEncodingException {
		InternetHeaders headers = new InternetHeaders(new ByteArrayInputStream(MailWriter.toText(info, "\r\n").getBytes("UTF-8")));
		HashSet<String> set = new HashSet<String>();
		for (Enumeration<?> all = headers.getAllHeaders(); all.hasMoreElements();) {
			Header header = (Header) all.nextElement();
			String name = header.getName().toLowerCase();
			if (name.startsWith("content-") || name.equals("mime-version")) {
				continue;
			}
			if (set.add(name)) {
				setHeader(header.getName(), header.getValue());
			} else {
				addHeader(header.getName(), header.getValue());
			}
		}
	}
}
