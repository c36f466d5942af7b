/*
 * Naming checks that throw AssertionError, not IllegalArgumentException, when a test class name,
 * test method name or label fails its pattern; null fails checkNotNull first.
 */
package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

abstract class Validations {

	public static void assertValidTestClassSimpleName(
			final String classSimpleName) {

		checkNotNull(classSimpleName, "classSimpleName");

		// "LoginTest" passes; "Test" fails because at least one word character must come before
		// it, and "loginTest" fails on its lowercase start.
		final String regex = "[A-Z][\\w]+Test";

		if (!classSimpleName.matches(regex)) {
			throw new AssertionError(
					"classSimpleName should match \"" + regex
							+ "\", but was: \"" + classSimpleName + "\"");
		}
	}

	public static void assertValidTestMethodName(final String methodName) {

		checkNotNull(methodName, "methodName");

		// At least two characters are needed, so "a" fails while "ab" passes.
		final String regex = "[a-z][\\w]+";

		if (!methodName.matches(regex)) {
			throw new AssertionError(
					"methodName should match \"" + regex + "\", but was: \""
							+ methodName + "\"");
		}
	}

	public static void assertValidLabel(final String label) {

		checkNotNull(label, "label");

		// Runs of word characters joined by single dots or hyphens: "step-1.done" passes, but
		// "a..b" and "-a" fail.
		final String regex = "[\\w]+([\\.-][\\w]+)*";

		if (!label.matches(regex)) {
			throw new AssertionError(
					"label should match \"" + regex + "\", but was: \"" + label
							+ "\"");
		}
	}
}
