package com.solvero.util;

import com.solvero.es.FileNode;

/**
 * A task that readers report to: the file they read and their notes about it.
 */
public interface Task extends Runnable {
	void onFile(FileNode node);

	void onFileMessage(FileNode node, String notification);

	void onMessage(int level, String message);
}
