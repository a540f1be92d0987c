package com.solvero.mail;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.util.ByteArrayDataSource;

/**
 * An attachment or inline part of a store message, as a MIME body part.
 */
public class MessagePart {
	private final MimeBodyPart part;

	/** A part stored with its own MIME headers; the body is encoded as they say */
	public MessagePart(int id, InternetHeaders headers, byte[] body) throws MessagingException {
		part = new MimeBodyPart(headers, body);
	}

	/** A part stored with its own MIME headers, in a file of its own */
	public MessagePart(InternetHeaders headers, byte[] body) throws MessagingException {
		this(0, headers, body);
	}

	/**
	 * A part stored as plain data; its content type follows from the name.
	 * @param type the store's four-letter file type
	 */
	public MessagePart(int id, String name, String type, byte[] data) throws MessagingException {
		part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, MimeTypes.getInstance().getContentType(name))));
		part.setFileName(name);
	}

	public MimeBodyPart toBodyPart() {
		return part;
	}
}
