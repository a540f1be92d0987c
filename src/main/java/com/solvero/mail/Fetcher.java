/*
 * Registers this copy online: run posts the name, key and machine id from the shared settings as a
 * URL-encoded form to the configured registration server, then reads one answer line. The outcome
 * is kept in two flags that a caller reads after run returns. An answer starting with "registered
 * " also stores its remainder as the registration hash in the settings.
 */
package com.solvero.mail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Online registration client: sends the registration name, key and machine id to the
 * registration server and reads its answer, <code>registered HASH</code> or a refusal.
 */
public class Fetcher implements Runnable {
	private final Proxy proxy;
	private boolean connected;
	private boolean registered;

	private Fetcher(Proxy proxy) {
		this.proxy = proxy;
	}

	public static Fetcher create(Proxy proxy) {
		return new Fetcher(proxy == null ? Proxy.NO_PROXY : proxy);
	}

	@Override
	public void run() {
		// Both flags are cleared first, so a repeated run never reports an earlier outcome, and an
		// IOException leaves them false.
		connected = false;
		registered = false;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Emailchemy.settings.getRegistrationServer()).openConnection(proxy);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			String query = "name=" + URLEncoder.encode(Emailchemy.settings.getName(), "UTF-8")
					+ "&key=" + URLEncoder.encode(Emailchemy.settings.getKey(), "UTF-8")
					+ "&machine=" + URLEncoder.encode(String.valueOf(SystemProbe.getMachineId()), "UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String answer = in.readLine();
			in.close();
			connected = true;
			if (answer != null && answer.startsWith("registered ")) {
				// Eleven is the length of "registered ", so "registered AB12 " stores "AB12".
				Emailchemy.settings.setRegistrationHash(answer.substring(11).trim());
				registered = true;
			}
		} catch (IOException e) {
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isRegistered() {
		return registered;
	}
}
