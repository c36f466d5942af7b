/*
 * Stands in for the logging command after skip() or a false when(), so that the rest of a chained
 * call runs nothing. Every Command method overridden here except switchTo() goes through
 * skipped(): it logs the call as a step that opens and closes at once, and it returns this Skip,
 * so the next call in the chain lands on a Skip again. switchTo() hands back a SwitchToNullImpl
 * that leads back to this Skip. skip() and both when() calls are skipped as well, so a when(true)
 * later in the chain does not resume execution.
 */
package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * The Command that skip() and a false when() hand on, in place of the logging command given. Each
 * call runs nothing, is logged as a skipped step, and returns this Skip, so the rest of the chain
 * is skipped too.
 */
final class Skip extends CommandDecorator {

	private final Logger logger;

	/**
	 * Logs nothing: a when() step may still be open.
	 */
	public Skip(final Command command, final Logger logger) {

		super(command);

		this.logger = checkNotNull(logger, "logger");
	}

	/**
	 * Opens and closes the step straight away, since nothing runs between the two calls. For
	 * example, click("#ok") logs the label skipped: click("#ok").
	 */
	private Command skipped(final String label) throws IOException {

		logger.startStep("skipped: " + label);

		logger.endStep();

		return this;
	}

	@Override
	public Command get() throws IOException {
		return skipped("get()");
	}

	@Override
	public Command takeScreenshot() throws IOException {
		return skipped("takeScreenshot()");
	}

	@Override
	public Command takeScreenshot(final String label) throws IOException {
		return skipped("takeScreenshot(" + LoggerUtils.escape(label) + ")");
	}

	@Override
	public Command sleep(final int ms) throws IOException {
		return skipped("sleep(" + ms + ")");
	}

	@Override
	public Command waitFor(final String locator) throws IOException {
		return skipped("waitFor(" + LoggerUtils.escape(locator) + ")");
	}

	@Override
	public Command waitFor(final String locator, final int timeOutSeconds) throws IOException {
		return skipped("waitFor(" + LoggerUtils.escape(locator) + ", " + timeOutSeconds + ")");
	}

	@Override
	public Command waitForVisible(final String locator) throws IOException {
		return skipped("waitForVisible(" + LoggerUtils.escape(locator) + ")");
	}

	@Override
	public Command waitForVisible(final String locator, final int timeOutSeconds) throws IOException {
		return skipped("waitForVisible(" + LoggerUtils.escape(locator) + ", " + timeOutSeconds + ")");
	}

	/**
	 * Switching goes nowhere: the chain stays on this Skip.
	 */
	@Override
	public SwitchTo switchTo() {
		return new SwitchToNullImpl(this);
	}

	@Override
	public Command log(@Nullable final String text) throws IOException {
		return skipped("log(" + LoggerUtils.escape(text) + ")");
	}

	@Override
	public Command clear(final String locator) throws IOException {
		return skipped("clear(" + LoggerUtils.escape(locator) + ")");
	}

	@Override
	public Command click(final String locator) throws IOException {
		return skipped("click(" + LoggerUtils.escape(locator) + ")");
	}

	@Override
	public Command sendKeys(final String locator, final CharSequence... keys) throws IOException {
		// formatKeys adds ", " and the escaped key for each key. For example, sendKeys("#u", "a",
		// "b") is logged as sendKeys("#u", "a", "b"), and with no keys it is logged as
		// sendKeys("#u").
		return skipped("sendKeys(" + LoggerUtils.escape(locator) + LoggerUtils.formatKeys(keys) + ")");
	}

	@Override
	public Command sendKeysSecret(final String locator, final String secret) throws IOException {
		// The secret is never put into the label; only *** stands in its place, as on the logging
		// path.
		return skipped("sendKeysSecret(" + LoggerUtils.escape(locator) + ", ***)");
	}

	@Override
	public Command submit(final String locator) throws IOException {
		return skipped("submit(" + LoggerUtils.escape(locator) + ")");
	}

	@Override
	public Command select(final String locator, final int value) throws IOException {
		return skipped("select(" + LoggerUtils.escape(locator) + ", " + value + ")");
	}

	@Override
	public Command select(final String locator, final String value) throws IOException {
		return skipped("select(" + LoggerUtils.escape(locator) + ", " + LoggerUtils.escape(value) + ")");
	}

	@Override
	public Command assertHasClass(final String locator, final String className) throws IOException {
		return skipped("assertHasClass(" + LoggerUtils.escape(locator) + ", " + LoggerUtils.escape(className) + ")");
	}

	@Override
	public Command assertDoesntHaveClass(final String locator, final String className) throws IOException {
		return skipped("assertDoesntHaveClass(" + LoggerUtils.escape(locator) + ", " + LoggerUtils.escape(className) + ")");
	}

	@Override
	public Command skip() throws IOException {
		return skipped("skip()");
	}

	@Override
	public Command when(final String label, final boolean condition) throws IOException {
		// The label and the condition are joined by a bare comma, so when("not yet", false) is
		// logged as when("not yet",false).
		return skipped("when(" + LoggerUtils.escape(label) + "," + condition + ")");
	}

	/**
	 * Even when the condition is true, the chain stays skipped, because this returns the Skip and
	 * not a live command.
	 */
	@Override
	public Command when(final boolean condition) throws IOException {
		return skipped("when(" + condition + ")");
	}
}
