package com.solvero.mail;

/**
 * One header field: its name and its value (unfolded).
 */
public class HeaderLine {
	private String name;
	private String value;

	public HeaderLine() {
		this("", "");
	}

	public HeaderLine(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @return the field of a <code>Name: value</code> line, or null if the line is not a header
	 */
	public static HeaderLine parse(String line) {
		if (line == null) {
			return null;
		}
		int colon = line.indexOf(':');
		if (colon <= 0) {
			return null;
		}
		String name = line.substring(0, colon);
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c <= ' ' || c > '~') {
				return null;
			}
		}
		return new HeaderLine(name, line.substring(colon + 1).replaceAll("\\s*[\\r\\n]+\\s*", " ").trim());
	}

	/** Guard of the header readers: null */
	public static String[] getLines() {
		return null;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEmpty() {
		return value.length() == 0;
	}

	/** @return true if this is the field of this name, case ignored */
	public boolean is(String fieldName) {
		return name.equalsIgnoreCase(fieldName);
	}

	/* The ten fields of a message envelope, in envelope order */

	public boolean isDate() {
		return is("Date");
	}

	public boolean isFrom() {
		return is("From");
	}

	public boolean isSender() {
		return is("Sender");
	}

	public boolean isReplyTo() {
		return is("Reply-To");
	}

	public boolean isTo() {
		return is("To");
	}

	public boolean isCc() {
		return is("Cc");
	}

	public boolean isBcc() {
		return is("Bcc");
	}

	public boolean isInReplyTo() {
		return is("In-Reply-To");
	}

	public boolean isMessageId() {
		return is("Message-ID");
	}

	public boolean isSubject() {
		return is("Subject");
	}

	/** @return true for a line that continues the field before it (it starts with white space) */
	public boolean isContinuation() {
		return name.length() > 0 && Character.isWhitespace(name.charAt(0));
	}

	/** @return true if the value still holds a line break */
	public boolean isFolded() {
		return value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0;
	}

	@Override
	public String toString() {
		return name + ": " + value;
	}
}
