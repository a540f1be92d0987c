package com.solvero.mail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
 * Builds a message body from the parts a reader collected: the main list (plain text body
 * first, then attachments) and the related list (HTML body first, then the parts it refers to
 * by Content-ID).
 */
public class MimeAssembler {
	public static MailContent assemble(ArrayList<MimeBodyPart> parts, ArrayList<MimeBodyPart> related)
			throws MessagingException {
		List<MimeBodyPart> mixed = new ArrayList<MimeBodyPart>(parts);
		if (!related.isEmpty() && !isBody(related.get(0), "text/html")) {
			// no HTML body for the parts to belong to: they are attachments beside the text
			for (MimeBodyPart part : related) {
				part.setDisposition(Part.ATTACHMENT);
			}
			mixed.addAll(related);
		} else if (!related.isEmpty()) {
			MimeBodyPart body = wrap("related", related);
			if (!mixed.isEmpty() && isBody(mixed.get(0), "text/plain")) {
				body = wrap("alternative", Arrays.asList(mixed.remove(0), body));
			}
			mixed.add(0, body);
		}
		MailContent content = new MailContent(Session.getInstance(System.getProperties()));
		if (mixed.isEmpty()) {
			content.setText("");
		} else if (mixed.size() == 1 && mixed.get(0).getFileName() == null) {
			content.setDataHandler(mixed.get(0).getDataHandler());
			content.setHeader("Content-Type", mixed.get(0).getDataHandler().getContentType());
		} else {
			content.setContent(new MimeMultipart("mixed", mixed.toArray(new MimeBodyPart[0])));
		}
		content.saveChanges();
		return content;
	}

	public static MailContent build(MimeBodyPart[] parts, MimeBodyPart[] related) throws MessagingException {
		return assemble(new ArrayList<MimeBodyPart>(Arrays.asList(parts)),
				new ArrayList<MimeBodyPart>(Arrays.asList(related)));
	}

	/** @return true for a body text of this type: no file name, not an attachment */
	private static boolean isBody(MimeBodyPart part, String type) throws MessagingException {
		return part.getDataHandler().getContentType().toLowerCase().startsWith(type) && part.getFileName() == null
				&& !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition());
	}

	/** @return the only part, or a part holding all of them in a multipart of this subtype */
	private static MimeBodyPart wrap(String subtype, List<MimeBodyPart> parts) throws MessagingException {
		if (parts.size() == 1) {
			return parts.get(0);
		}
		MimeBodyPart part = new MimeBodyPart();
		part.setContent(new MimeMultipart(subtype, parts.toArray(new MimeBodyPart[0])));
		return part;
	}
}
