package com.solvero.mail;

/**
 * Mail addresses of a directory.
 */
public class AddressUtil {
	/**
	 * @return for a directory address such as <code>/O=Org/OU=Group/CN=Recipients/CN=ann</code>
	 *         the mail address <code>ann@org</code> (its last CN at its O); other text as it is
	 */
	public static String convertExchangeAddress(String address) {
		if (address == null || !address.startsWith("/")) {
			return address;
		}
		String name = null;
		String org = null;
		for (String part : address.split("/")) {
			int eq = part.indexOf('=');
			String key = eq > 0 ? part.substring(0, eq).trim() : "";
			if (key.equalsIgnoreCase("CN")) {
				name = part.substring(eq + 1).trim();
			} else if (key.equalsIgnoreCase("O") && org == null) {
				org = part.substring(eq + 1).trim();
			}
		}
		if (name == null) {
			return address;
		}
		return (org == null ? name : name + "@" + org.replace(' ', '-')).toLowerCase();
	}
}
