/*
 * Formats milliseconds as minutes and zero-padded seconds, e.g. 90500 to "1:30".
 */
package com.mivorio.dev341420.app397943;

import java.util.Locale;

final class TimeFormatter {
	/** Milliseconds as "m:ss". */
	static String format(final int ms) {
		final int seconds = ms / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
