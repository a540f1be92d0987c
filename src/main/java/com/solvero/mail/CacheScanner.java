package com.solvero.mail;

import java.io.File;
import java.util.ArrayList;

import com.solvero.es.FileNode;

/**
 * Base of the wizard-mode store readers: finds the store (given or at its default place) and
 * converts each of its folders with a {@link FolderSyncer}, reporting the progress of all of them
 * to its listeners.
 */
public abstract class CacheScanner implements SyncListener, Runnable {
	protected File rootDir;
	protected FileNode outputDir;
	protected FolderSyncer syncer;
	protected CompositeFilter filter;
	protected boolean running;
	protected RecordList records;

	private final ArrayList<SyncListener> listeners = new ArrayList<SyncListener>();

	public CacheScanner() {
	}

	public CacheScanner(File root, FileNode output) {
		rootDir = root;
		outputDir = output;
	}

	/** @return true if the folder holds a store of this kind */
	public abstract boolean acceptStoreDir(File dir);

	/** @return where the store usually is, "" if not there */
	public abstract String getDefaultStoreDir();

	/** Converts each folder of the store */
	protected abstract void convertFolders();

	/** @return the short name of the store format */
	public abstract String getSuffix();

	/** @return the description of the store format */
	public abstract String getLabel();

	/** @return the size of what will be read */
	protected abstract long getTotalSize();

	public void addListener(SyncListener listener) {
		listeners.add(listener);
	}

	@Override
	public void run() {
		if (rootDir == null && getDefaultStoreDir().length() > 0) {
			rootDir = new File(getDefaultStoreDir());
		}
		if (rootDir == null || !rootDir.isDirectory() || !acceptStoreDir(rootDir)) {
			errorOccurred(new SyncException("Not a store of the format " + getSuffix() + ": " + rootDir));
			return;
		}
		running = true;
		totalSize(getTotalSize());
		convertFolders();
		finished(running);
		running = false;
	}

	@Override
	public void fileOpened(FileNode node) {
		for (SyncListener listener : listeners) {
			listener.fileOpened(node);
		}
	}

	@Override
	public void fileMessage(String message) {
		for (SyncListener listener : listeners) {
			listener.fileMessage(message);
		}
	}

	@Override
	public void messageReceived(int level, String message) {
		for (SyncListener listener : listeners) {
			listener.messageReceived(level, message);
		}
	}

	@Override
	public void totalSize(long size) {
		for (SyncListener listener : listeners) {
			listener.totalSize(size);
		}
	}

	@Override
	public void bytesRead(long bytes) {
		for (SyncListener listener : listeners) {
			listener.bytesRead(bytes);
		}
	}

	@Override
	public void fileStarted(File file) {
		for (SyncListener listener : listeners) {
			listener.fileStarted(file);
		}
	}

	@Override
	public void statusChanged(String status) {
		for (SyncListener listener : listeners) {
			listener.statusChanged(status);
		}
	}

	@Override
	public void finished(boolean completed) {
		for (SyncListener listener : listeners) {
			listener.finished(completed);
		}
	}

	@Override
	public void entryWritten(MessageInfo entry, FileNode file) {
		for (SyncListener listener : listeners) {
			listener.entryWritten(entry, file);
		}
	}

	@Override
	public void entrySkipped(MessageInfo entry) {
		for (SyncListener listener : listeners) {
			listener.entrySkipped(entry);
		}
	}

	@Override
	public void entryRejected(MessageInfo entry) {
		for (SyncListener listener : listeners) {
			listener.entryRejected(entry);
		}
	}

	@Override
	public void errorOccurred(Exception error) {
		for (SyncListener listener : listeners) {
			listener.errorOccurred(error);
		}
	}
}
