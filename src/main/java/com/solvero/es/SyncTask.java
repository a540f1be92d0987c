package com.solvero.es;

import java.io.IOException;

/**
 * Licence drive task: writes the settings back to the drive and, while the program runs,
 * watches that the drive stays plugged in.
 */
public class SyncTask implements Runnable {
	private static final long INTERVAL = 5000;

	private Settings settings;
	private SyncListener listener;

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public void setListener(SyncListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			settings.store();
			listener.onComplete();
			while (settings.exists()) {
				Thread.sleep(INTERVAL);
			}
		} catch (IOException e) {
			listener.log(e.toString());
		} catch (InterruptedException e) {
			return;
		}
		listener.exitProgram();
	}
}
