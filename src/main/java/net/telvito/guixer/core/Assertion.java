package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

import javax.annotation.Nullable;

/**
 * A recorded class assertion. It is not a success until setSuccess() is called.
 */
final class Assertion {

	private final String assertionName;
	private final String locator;
	private final String className;
	/**
	 * Stays false until setSuccess() is called; nothing here ever sets it back to false.
	 */
	private boolean success;

	/**
	 * Null until setException() is called; toString then ends at the closing parenthesis.
	 */
	@Nullable
	private Throwable exception;

	/**
	 * All three arguments are required; a null one throws NullPointerException naming that
	 * argument.
	 */
	public Assertion(final String assertionName, final String locator, final String className) {

		this.assertionName = checkNotNull(assertionName, "assertionName");
		this.locator = checkNotNull(locator, "locator");
		this.className = checkNotNull(className, "className");
	}

	public void setSuccess() {

		success = true;
	}

	public void setException(final Throwable exception) {

		this.exception = checkNotNull(exception, "exception");
	}

	public boolean isSuccess() {

		return success;
	}

	/**
	 * For example: assertHasClass("#ok", "active"): Classes should include: active, but was: btn
	 */
	@Override
	public String toString() {

		return assertionName + "(" + LoggerUtils.escape(locator) + ", " + LoggerUtils.escape(className) + ")"
				+ (exception == null ? "" : ": " + exception.getMessage());
	}
}
