package com.solvero.mail;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.mail.internet.ContentType;
import javax.mail.internet.MailDateFormat;
import javax.mail.internet.MimeUtility;

/**
 * One message as a reader found it: its header fields. The body is not held; the reader
 * streams it to the writer.
 */
public class MessageInfo {
	private static final Random RANDOM = new Random();

	private String subject = "";
	private String altSubject = "";
	private EmailAddress from = new EmailAddress();
	private EmailAddress replyTo = new EmailAddress();
	private EmailAddress sender = new EmailAddress();
	private EmailAddress notifyTo = new EmailAddress();
	private ArrayList<EmailAddress> to = new ArrayList<EmailAddress>();
	private ArrayList<EmailAddress> cc = new ArrayList<EmailAddress>();
	private ArrayList<EmailAddress> bcc = new ArrayList<EmailAddress>();
	private ArrayList<EmailAddress> extraAddresses = new ArrayList<EmailAddress>();
	private Date date;
	private Date modified;
	private String dateText = "";
	private String messageId = "";
	private String inReplyTo = "";
	private String references = "";
	private String envelopeFrom = "";
	private String deliveredTo = "";
	private ArrayList<String> received = new ArrayList<String>();
	private String priority = "";
	private String importance = "";
	private String folder = "";
	private String mailbox = "";
	private String recipients = "";
	private int size;
	private String mimeVersion = "";
	private String contentType = "";
	private String transferEncoding = "";
	private String flags = "";
	private HeaderLine tags = new HeaderLine("X-Status", "");
	private ArrayList<HeaderLine> headers = new ArrayList<HeaderLine>();
	private ArrayList<HeaderLine> attributes = new ArrayList<HeaderLine>();

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** The subject of the header block where it differs from the shown one */
	public String getAltSubject() {
		return altSubject;
	}

	public void setAltSubject(String altSubject) {
		this.altSubject = altSubject;
	}

	/** The author (From) */
	public EmailAddress getFrom() {
		return from;
	}

	public void setFrom(EmailAddress from) {
		this.from = from;
	}

	/** Where replies go (Reply-To) */
	public EmailAddress getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(EmailAddress replyTo) {
		this.replyTo = replyTo;
	}

	/** Takes the first address of a list, if any */
	public void setReplyTo(ArrayList<EmailAddress> replyTo) {
		this.replyTo = replyTo.isEmpty() ? new EmailAddress() : replyTo.get(0);
	}

	public EmailAddress getSender() {
		return sender;
	}

	/** Sets the Sender from the text a store holds */
	public void setSender(String text) {
		sender = EmailAddress.parse(text);
	}

	public EmailAddress getNotifyTo() {
		return notifyTo;
	}

	public void addTo(EmailAddress address) {
		to.add(address);
	}

	public void addCc(EmailAddress address) {
		cc.add(address);
	}

	public void addBcc(EmailAddress address) {
		bcc.add(address);
	}

	public ArrayList<EmailAddress> getTo() {
		return to;
	}

	public ArrayList<EmailAddress> getCc() {
		return cc;
	}

	public ArrayList<EmailAddress> getBcc() {
		return bcc;
	}

	/** Addresses a store names besides the recipients (not written) */
	public ArrayList<EmailAddress> getExtraAddresses() {
		return extraAddresses;
	}

	public void setExtraAddresses(ArrayList<EmailAddress> extraAddresses) {
		this.extraAddresses = extraAddresses;
	}

	/** The recipients as the store shows them */
	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	/** @return the date sent, or now if none was found */
	public Date getDate() {
		return date == null ? new Date() : date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean hasDate() {
		return date != null;
	}

	/** Sets the date from its text: a date value's text (as Date.toString writes it) or an RFC 822 date */
	public void setDateString(String text) {
		try {
			date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
		} catch (ParseException e) {
			try {
				date = new MailDateFormat().parse(text);
			} catch (ParseException e2) {
			}
		}
	}

	/** The second date of a message saved as text */
	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	/** The date as the original header wrote it */
	public String getDateText() {
		return dateText;
	}

	public String getMessageId() {
		return messageId;
	}

	public void generateMessageId() {
		messageId = "<" + Long.toHexString(getDate().getTime()) + "." + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + "@localhost>";
	}

	/** Sets the message id */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getInReplyTo() {
		return inReplyTo;
	}

	public void setInReplyTo(String inReplyTo) {
		this.inReplyTo = inReplyTo;
	}

	public String getReferences() {
		return references;
	}

	/** The Return-Path header */
	public String getEnvelopeFrom() {
		return envelopeFrom;
	}

	public String getDeliveredTo() {
		return deliveredTo;
	}

	/** The Received headers, first first */
	public ArrayList<String> getReceived() {
		return received;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(short priority) {
		this.priority = String.valueOf(priority);
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	/** The folder the message was found in, when the folders are kept as a header */
	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder, String label) {
		this.folder = folder.length() == 0 ? label : label + "/" + folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	/** The account the message was found in */
	public String getMailbox() {
		return mailbox;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	/** Marks a body that needs MIME: the MIME version */
	public void setMimeVersion(String mimeVersion) {
		this.mimeVersion = mimeVersion;
	}

	public String getMimeVersion() {
		return mimeVersion;
	}

	/** The content type of the body */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	/** @return the content type, text/plain when none; its media type alone unless parameters */
	public String getEffectiveType(boolean parameters) {
		String type = contentType.length() == 0 ? "text/plain" : contentType;
		return parameters ? type : type.split(";")[0].trim().toLowerCase();
	}

	/** @return the charset of the content type; if it names none, us-ascii or else "" */
	public String getCharset(boolean orDefault) {
		String charset = contentParameter("charset");
		return charset == null ? orDefault ? "us-ascii" : "" : charset;
	}

	/** @return true if the body is multipart */
	public boolean isMultipart() {
		return getEffectiveType(false).startsWith("multipart/");
	}

	/** @return the multipart boundary; if there is none, a new one or else "" */
	public String getBoundary(boolean orNew) {
		String boundary = contentParameter("boundary");
		return boundary == null ? orNew ? MimeTypes.getDefaultType() : "" : boundary;
	}

	/** @return true if the body is MIME: it has a content type */
	public boolean isMime() {
		return contentType.length() > 0;
	}

	private String contentParameter(String name) {
		try {
			return new ContentType(contentType).getParameter(name);
		} catch (javax.mail.internet.ParseException e) {
			return null;
		}
	}

	/** @return the content type without its parameters, lower case; "" if none */
	public String getBaseType() {
		try {
			return contentType.length() == 0 ? "" : new ContentType(contentType).getBaseType().toLowerCase();
		} catch (javax.mail.internet.ParseException e) {
			return "";
		}
	}

	/** Sets the charset of the content type */
	public void setCharset(String charset) {
		contentType = contentType.replaceAll("(?i);\\s*charset\\s*=\\s*(\"[^\"]*\"|[^;\\s]*)", "") + "; charset=" + charset;
	}

	public String getTransferEncoding() {
		return transferEncoding;
	}

	/** The transfer encoding of the body the reader streams */
	public void setTransferEncoding(String transferEncoding) {
		this.transferEncoding = transferEncoding;
	}

	/** The read status letters, such as R for read */
	public void setFlags(String flags) {
		this.flags = flags;
	}

	/** Adds a read status letter, the letters kept in order */
	public void addFlag(char flag) {
		flags = addLetter(flags, flag);
	}

	/** Adds a mark such as F flagged, A answered, P passed on; written as X-Status */
	public void addTag(char tag) {
		if (tags.isEmpty()) {
			attributes.add(tags);
		}
		tags.setValue(addLetter(tags.getValue(), tag));
	}

	private static String addLetter(String letters, char letter) {
		if (letters.indexOf(letter) >= 0) {
			return letters;
		}
		char[] chars = (letters + letter).toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}

	/** The size of the message as the store gives it */
	public void setSize(int size) {
		this.size = size;
	}

	public HeaderLine getStatus() {
		return new HeaderLine("Status", flags);
	}

	/** The original header fields the message model does not hold otherwise */
	public ArrayList<HeaderLine> getHeaders() {
		return headers;
	}

	/** Header fields the conversion adds */
	public ArrayList<HeaderLine> getAttributes() {
		return attributes;
	}

	/** Marks a message of an unregistered run with the digest of the conversion */
	public void applyDigest(HashRecord digest) {
		attributes.add(new HeaderLine("X-Unregistered", digest.toString()));
	}

	/**
	 * Takes one field of an RFC 822 header block: the fields the model holds are set, the
	 * others kept as they are.
	 */
	public void applyAttribute(HeaderLine header) {
		String value = header.getValue();
		if (header.is("Subject")) {
			subject = decode(value);
		} else if (header.is("From")) {
			from = EmailAddress.parse(value);
		} else if (header.is("Reply-To")) {
			replyTo = EmailAddress.parse(value);
		} else if (header.is("Sender")) {
			sender = EmailAddress.parse(value);
		} else if (header.is("Disposition-Notification-To")) {
			notifyTo = EmailAddress.parse(value);
		} else if (header.is("To")) {
			addAll(to, value);
		} else if (header.is("Cc")) {
			addAll(cc, value);
		} else if (header.is("Bcc")) {
			addAll(bcc, value);
		} else if (header.is("Date")) {
			dateText = value;
			try {
				date = new MailDateFormat().parse(value);
			} catch (ParseException e) {
			}
		} else if (header.is("Message-ID")) {
			messageId = value;
		} else if (header.is("In-Reply-To")) {
			inReplyTo = value;
		} else if (header.is("References")) {
			references = value;
		} else if (header.is("Return-Path")) {
			envelopeFrom = value;
		} else if (header.is("Delivered-To")) {
			deliveredTo = value;
		} else if (header.is("Received")) {
			received.add(value);
		} else if (header.is("X-Priority")) {
			priority = value;
		} else if (header.is("Importance")) {
			importance = value;
		} else if (header.is("MIME-Version")) {
			mimeVersion = value;
		} else if (header.is("Content-Type")) {
			contentType = value;
		} else if (header.is("Content-Transfer-Encoding")) {
			transferEncoding = value;
		} else if (header.is("Status")) {
			flags = value;
		} else {
			headers.add(header);
		}
	}

	/** Adds the addresses of a header that the list does not hold yet (a store gives them twice) */
	private static void addAll(ArrayList<EmailAddress> list, String value) {
		for (EmailAddress address : EmailAddress.parseList(value)) {
			if (!list.contains(address)) {
				list.add(address);
			}
		}
	}

	private static String decode(String text) {
		try {
			return MimeUtility.decodeText(text);
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
