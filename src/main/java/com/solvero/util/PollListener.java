package com.solvero.util;

/**
 * Told by a {@link TimeoutThread} when it timed out and when it finished.
 */
public interface PollListener {
	void onTimeout(PollEvent evt);

	void onFinished(PollEvent evt);
}
