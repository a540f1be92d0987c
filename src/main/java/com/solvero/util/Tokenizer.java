package com.solvero.util;

/**
 * Splits an address list at the commas that are outside quotes, angle brackets and comments.
 */
public class Tokenizer {
	private final String text;
	private int pos;

	public Tokenizer(String text) {
		this.text = text == null ? "" : text;
		skipEmpty();
	}

	public boolean hasMoreTokens() {
		return pos < text.length();
	}

	/** @return the next address of the list, trimmed */
	public String nextToken() {
		int start = pos;
		boolean quoted = false;
		int depth = 0;
		for (; pos < text.length(); pos++) {
			char c = text.charAt(pos);
			if (c == '\\' && quoted) {
				pos++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && (c == '<' || c == '(')) {
				depth++;
			} else if (!quoted && (c == '>' || c == ')') && depth > 0) {
				depth--;
			} else if (!quoted && depth == 0 && c == ',') {
				break;
			}
		}
		String token = text.substring(start, Math.min(pos, text.length())).trim();
		skipEmpty();
		return token;
	}

	private void skipEmpty() {
		while (pos < text.length() && (text.charAt(pos) == ',' || Character.isWhitespace(text.charAt(pos)))) {
			pos++;
		}
	}
}
