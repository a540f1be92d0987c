package com.solvero.mail;

import com.solvero.es.Settings;

/**
 * Holds the settings found on a licence drive: the machine snapshot and its signature.
 */
public class Application {
	private Settings settings;

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public Settings getSettings() {
		return settings;
	}

	public String getSnapshot() {
		return settings.getString(Settings.PROP_A, "");
	}

	public String getSignature() {
		return settings.getString(Settings.PROP_G, "");
	}
}
