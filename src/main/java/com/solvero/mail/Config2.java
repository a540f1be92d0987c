package com.solvero.mail;

import java.io.File;

import com.solvero.emailchemy.Convert;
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
	 * @return true if a key is set and the stored record is the one bound to this name and
	 *         machine, as the start checks it
	 */
	public static boolean isRegistered() {
		return requiresRegistration() && Convert.isRegistrationStored();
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
