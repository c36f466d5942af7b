package net.telvito.guixer.core;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Only static helpers; being abstract, the class can't be instantiated itself.
 */
abstract class LoggerUtils {

	/**
	 * returns the text in double quotes, with quotes and backslashes escaped, or null for null.
	 * For example, a"b gives "a\"b".
	 */
	@Nullable
	public static String escape(@Nullable final String text) {

		if (text == null) {
			return null;
		}

		// Backslashes must be doubled first; otherwise the backslash added before a quote would be
		// doubled too, and a"b would give "a\\"b".
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * returns ", " followed by the escaped key, for each key. For example, "a" and "b" give
	 * , "a", "b".
	 */
	public static String formatKeys(final CharSequence... keys) {

		final StringBuilder sb = new StringBuilder();

		for (final CharSequence key : keys) {

			// A null key gives an unquoted null, because escape(null) returns null and append
			// writes "null".
			sb.append(", ").append(escape(Objects.toString(key, null)));
		}

		return sb.toString();
	}
}
