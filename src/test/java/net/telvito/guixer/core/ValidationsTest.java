/*
 * Checks that each Validations method accepts a good name and refuses a bad one by throwing
 * AssertionError.
 */
package net.telvito.guixer.core;

import static org.junit.Assert.fail;

import org.junit.Test;

public class ValidationsTest {

	/**
	 * Succeeds only when the validation throws AssertionError. If it returns normally, the test
	 * fails, and any other exception propagates.
	 */
	private static void assertRefused(final Runnable validation) {

		try {
			validation.run();
		} catch (final AssertionError e) {
			return;
		}
		fail("should be refused");
	}

	@Test
	public void names() {

		Validations.assertValidTestClassSimpleName("LoginTest");
		// A class name that is only "Test" is refused, while a name with a prefix before Test is
		// accepted.
		assertRefused(() -> Validations.assertValidTestClassSimpleName("Test"));

		Validations.assertValidTestMethodName("logIn");
		assertRefused(() -> Validations.assertValidTestMethodName("LogIn"));
	}

	@Test
	public void labels() {

		Validations.assertValidLabel("step-1.ok");
		// Dots and dashes are allowed in a label, but two dots in a row are refused.
		assertRefused(() -> Validations.assertValidLabel("a..b"));
	}
}
