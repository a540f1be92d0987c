package com.solvero.mail;

import java.io.File;
import java.util.prefs.Preferences;

/**
 * Typed access to the user preferences (the node the GUI exports and <code>-c</code> imports).
 */
public class Prefs {
	private static final String VERSION = "1.0";

	private final Preferences node;

	public Prefs(Preferences node) {
		this.node = node;
	}

	public String getVersion() {
		return VERSION;
	}

	public void setAutoUpdate(boolean value) {
		node.putBoolean("autoUpdate", value);
	}

	public void setLogging(boolean value) {
		node.putBoolean("logging", value);
	}

	public void setVerbose(boolean value) {
		node.putBoolean("verbose", value);
	}

	public void setDebug(boolean value) {
		node.putBoolean("debug", value);
	}

	public void setTrace(boolean value) {
		node.putBoolean("trace", value);
	}

	public void setStrict(boolean value) {
		node.putBoolean("strict", value);
	}

	public void setSecure(boolean value) {
		node.putBoolean("secure", value);
	}

	public void setQuiet(boolean value) {
		node.putBoolean("quiet", value);
	}

	public void setChecksum(boolean value) {
		node.putBoolean("checksum", value);
	}

	public void setChecksumEnabled(boolean value) {
		node.putBoolean("checksumEnabled", value);
	}

	public void setFolders(boolean value) {
		node.putBoolean("folders", value);
	}

	public void setLabel(String value) {
		node.put("label", value);
	}

	public void setName(String value) {
		node.put("name", value);
	}

	public String getName() {
		return node.get("name", "");
	}

	public void setKey(String value) {
		node.put("key", value);
	}

	public String getKey() {
		return node.get("key", "");
	}

	public boolean isLogging() {
		return node.getBoolean("logging", false);
	}

	/** Checksums can be written: there is a log */
	public boolean isChecksum() {
		return node.getBoolean("checksum", false);
	}

	/** The user asked for input checksums */
	public boolean isChecksumEnabled() {
		return node.getBoolean("checksumEnabled", false);
	}

	/** Messages are written in folders as the input has them */
	public boolean useFolders() {
		return node.getBoolean("folders", true);
	}

	/** Every message is marked with the digest of the conversion */
	public boolean isRecursive() {
		return node.getBoolean("recursive", false);
	}

	/** The input folder of a message is kept as a header */
	public boolean isKeepExisting() {
		return node.getBoolean("keepExisting", false);
	}

	/** Output files are appended to */
	public boolean isAppend() {
		return node.getBoolean("append", false);
	}

	/** Only messages added to the input since the last run are read */
	public boolean isAppendNew() {
		return node.getBoolean("appendNew", false);
	}

	/** Messages are passed through the checker */
	public boolean isCheckEnabled() {
		return node.getBoolean("notify", false);
	}

	/** Messages the checker refuses are kept in a folder of their own */
	public boolean keepsRefused() {
		return node.getBoolean("keepHeaders", false);
	}

	/** The date header is written as the input had it */
	public boolean keepsDateText() {
		return node.getBoolean("dateText", false);
	}

	/** Header fields the message model does not hold are written too */
	public boolean keepsHeaders() {
		return node.getBoolean("headers", true);
	}

	/** An address without a name gets its local part as the name */
	public boolean usesAddressAsName() {
		return node.getBoolean("addressAsName", false);
	}

	/** A message without a sender gets the default sender */
	public boolean useDefaultSender() {
		return node.getBoolean("defaultSender", false);
	}

	public String getSenderName() {
		return node.get("senderName", "");
	}

	public String getSenderAddress() {
		return node.get("senderAddress", "");
	}

	/** Only records of messages are read from a store; the others are logged and skipped */
	public boolean checkFormat() {
		return node.getBoolean("checkFormat", true);
	}

	/** Text mailboxes are read as UTF-8 whatever platform wrote them */
	public boolean overrideCharset() {
		return node.getBoolean("overrideCharset", false);
	}

	/** File names keep their non-ASCII letters */
	public boolean keepsUnicodeNames() {
		return node.getBoolean("unicodeNames", true);
	}

	/** Characters not allowed in file names become '-' instead of being dropped */
	public boolean replacesInvalidChars() {
		return node.getBoolean("replaceInvalidChars", true);
	}

	/** Items of other classes than notes are read from .msg files too */
	public boolean allowsAlternateClass() {
		return node.getBoolean("alternateClass", false);
	}

	/** Directory addresses of .msg files are kept as they are, not made mail addresses */
	public boolean keepsExchangeAddresses() {
		return node.getBoolean("exchangeAddresses", false);
	}

	/** The charset of 8-bit text whose file names none */
	public String getDefaultCharset() {
		return node.get("defaultCharset", "windows-1252");
	}

	/** The RTF body of a .msg file is attached even when it has a text body */
	public boolean alwaysIncludesRtf() {
		return node.getBoolean("includeRtf", false);
	}

	/** Further binary properties of a .msg file are attached */
	public boolean includesExtraAttachments() {
		return node.getBoolean("extraAttachments", false);
	}

	/** The hash the registration server answered for this name and machine */
	public String getRegistrationHash() {
		return node.get("registrationHash", "");
	}

	public void setRegistrationHash(String value) {
		node.put("registrationHash", value);
	}

	/** Where the registration server answers */
	public String getRegistrationServer() {
		return node.get("registrationServer", "http://localhost:8817/register");
	}

	/** The machine-bound registration record */
	public File getRegistrationFile() {
		return new File(node.get("registrationFile", new File(System.getProperty("user.home"), ".emailchemy-registration").getPath()));
	}
}
