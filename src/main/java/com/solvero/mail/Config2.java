package com.solvero.mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import com.solvero.es.Settings;

/**
 * Licence configuration: where the machine-bound registration record is kept and whether a
 * run is registered.
 */
public class Config2 {

	/** A key is set, so the registration must be checked */
	public static boolean requiresRegistration() {
		return Emailchemy.settings.getKey().length() > 0;
	}

	/** The registration is bound to this machine by a stored record */
	public static boolean usesStoredRegistration() {
		return true;
	}

	public static File getRegistrationFile() {
		return Emailchemy.settings.getRegistrationFile();
	}

	/**
	 * @return true if a key is set and the stored record holds the hash the registration
	 *         server answered
	 */
	public static boolean isRegistered() {
		String hash = Emailchemy.settings.getRegistrationHash();
		if (Emailchemy.settings.getKey().length() == 0 || hash.length() == 0) {
			return false;
		}
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(getRegistrationFile()));
			return hash.equals(in.readLine());
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void clearRegistration() {
		getRegistrationFile().delete();
		Emailchemy.settings.setRegistrationHash("");
	}

	/** Takes the name and key of the licence drive's settings, as sync found them */
	public static void prepare() {
		Settings drive = Emailchemy.application.getSettings();
		Emailchemy.settings.setName(drive.getString(Settings.PROP_C, Emailchemy.settings.getName()));
		Emailchemy.settings.setKey(drive.getString(Settings.PROP_F, Emailchemy.settings.getKey()));
	}

	/** Forgets the registration taken from a drive that did not match this machine */
	public static void cleanUp() {
		clearRegistration();
	}

	public static void reset() {
		Emailchemy.settings.setName("");
		Emailchemy.settings.setKey("");
	}
}
