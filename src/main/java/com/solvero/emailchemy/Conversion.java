package com.solvero.emailchemy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import com.solvero.es.Counter;
import com.solvero.es.FileNode;
import com.solvero.mail.CacheScanner;
import com.solvero.mail.Emailchemy;
import com.solvero.mail.FolderSyncer;
import com.solvero.mail.MessageInfo;
import com.solvero.mail.SettingsRegistry;
import com.solvero.mail.SyncListener;

/**
 * One conversion of the command line: a file (single), every file of a folder (batch) or a
 * mail store (wizard). Reports the progress to the console and, with a log file, what was
 * converted.
 */
public class Conversion implements SyncListener {
	public static final String SINGLE = "single";
	public static final String WIZARD = "wizard";
	public static final String BATCH = "batch";

	private final String mode;
	private final FileNode input;
	private final FileNode output;
	private final File logFile;
	private PrintWriter log;
	private int written;
	private int failed;

	public Conversion(String mode, FileNode input, FileNode output, File logFile, boolean quiet) {
		this.mode = mode;
		this.input = input;
		this.output = output;
		this.logFile = logFile;
		Emailchemy.console.setQuiet(quiet);
	}

	public static boolean isValidMode(String mode) {
		return SINGLE.equals(mode) || WIZARD.equals(mode) || BATCH.equals(mode);
	}

	/** @return the input format of this short name for the mode, or null */
	public static Counter findInputFormat(String shortName, String mode) {
		return find(WIZARD.equals(mode) ? SettingsRegistry.storeFormats : SettingsRegistry.inputFormats, shortName);
	}

	/** @return the output format of this short name, or null */
	public static Counter findOutputFormat(String shortName) {
		return find(SettingsRegistry.outputFormats, shortName);
	}

	private static Counter find(Counter[] formats, String shortName) {
		for (Counter format : formats) {
			if (format.getShortName().equals(shortName)) {
				return format;
			}
		}
		return null;
	}

	public void run() {
		try {
			if (Emailchemy.settings.isLogging()) {
				log = new PrintWriter(new FileWriter(logFile));
			}
			if (BATCH.equals(mode)) {
				convertFolder(input, output);
			} else if (WIZARD.equals(mode)) {
				convertStore();
			} else {
				convert(input, output);
			}
		} catch (IOException e) {
			Emailchemy.console.error(e.toString());
		} finally {
			if (log != null) {
				log.close();
			}
		}
		Emailchemy.console.message("Converted " + written + " message(s)" + (failed > 0 ? ", " + failed + " input(s) failed" : ""));
	}

	/** Converts every file of the folder, each into a file of the output folder */
	private void convertFolder(File folder, File target) {
		File[] files = folder.listFiles();
		if (files == null) {
			failed++;
			Emailchemy.console.error("Not a folder: " + folder);
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				convertFolder(file, Emailchemy.settings.useFolders() ? new File(target, file.getName()) : target);
			} else if (!file.isHidden()) {
				String extension = "." + output.getStore().getShortName();
				FileNode parent = new FileNode(target, output.getStore());
				convert(new FileNode(file, input.getStore()), Emailchemy.settings.useFolders() ? new FileNode(parent, file.getName() + extension)
						: FileNode.uniqueChildWithExt(parent, file.getName(), extension));
			}
		}
	}

	/** Converts a mail store with the scanner of its format: an output folder per store folder */
	private void convertStore() {
		CacheScanner scanner = input.getStore().getScanner(input, output);
		scanner.addListener(this);
		convert(input, output, scanner, false);
	}

	private void convert(FileNode from, FileNode to) {
		FolderSyncer syncer = new FolderSyncer(from, to);
		syncer.addListener(this);
		convert(from, to, syncer, true);
	}

	/** Runs one conversion job, logging its input and output, and reports an input without messages */
	private void convert(FileNode from, FileNode to, Runnable job, boolean checksum) {
		int before = written;
		int errors = failed;
		if (log != null) {
			log.println("Input: " + from.getPath());
			if (checksum && Emailchemy.settings.isChecksum() && Emailchemy.settings.isChecksumEnabled()) {
				log.println("MD5: " + from.computeHash());
			}
		}
		job.run();
		if (failed == errors && written == before) {
			failed++;
			report("No messages found in " + from.getPath());
		}
		if (log != null) {
			log.println("Output: " + to.getPath() + " (" + (written - before) + " message(s))");
		}
	}

	private void report(String error) {
		Emailchemy.console.error(error);
		if (log != null) {
			log.println("Error: " + error);
		}
	}

	@Override
	public void fileOpened(FileNode node) {
	}

	@Override
	public void fileMessage(String message) {
		Emailchemy.console.message(message);
	}

	@Override
	public void messageReceived(int level, String message) {
		Emailchemy.console.message(message);
	}

	@Override
	public void totalSize(long size) {
	}

	@Override
	public void bytesRead(long bytes) {
	}

	@Override
	public void fileStarted(File file) {
		Emailchemy.console.message(file.getPath());
	}

	@Override
	public void statusChanged(String status) {
	}

	@Override
	public void finished(boolean completed) {
	}

	@Override
	public void entryWritten(MessageInfo entry, FileNode file) {
		written++;
		Emailchemy.console.progress();
	}

	@Override
	public void entrySkipped(MessageInfo entry) {
	}

	@Override
	public void entryRejected(MessageInfo entry) {
	}

	@Override
	public void errorOccurred(Exception error) {
		failed++;
		report(error.getMessage());
	}
}
