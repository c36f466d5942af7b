/*
 * Wraps a Command so that each call is written to a Logger as one step. The constructor opens a
 * command in the logger. Each method then opens a step named after the call and its escaped
 * arguments, forwards to the delegate, closes the step and returns this decorator, so chained
 * calls stay logged. Driver exceptions from waits and element actions go to the subclass's
 * handleError; both shown subclasses log and rethrow there, so endStep runs only when the delegate
 * succeeded. switchTo, skip and when hand back objects built with this decorator and the same
 * logger.
 */
package net.telvito.guixer.core;

import com.google.common.base.Preconditions;

import java.io.IOException;

import javax.annotation.Nullable;

import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriverException;

abstract class AbstractCommandLoggerImpl extends CommandDecorator
implements Command {

	@Nullable
	private final String actionShortDescription;

	protected AbstractCommandLoggerImpl(final Command delegate, final Context context, final Logger logger, @Nullable final String actionShortDescription) throws IOException {

		super(delegate);

		this.actionShortDescription = actionShortDescription;

		// A null logger fails here, before anything is written to the log.
		this.logger = Preconditions.checkNotNull(logger, "logger");

		// Creating the decorator already writes to the log. The description is null when the
		// shorter constructor is used.
		logger.startCommand(actionShortDescription);
	}

	protected AbstractCommandLoggerImpl(final Command delegate, final Context context, final Logger logger) throws IOException {
		this(delegate, context, logger, null);
	}

	/**
	 * Shared with the subclasses' handleError and with the SwitchToLoggerImpl and Skip objects
	 * built below, so all steps of one chain reach the same log.
	 */
	protected final Logger logger;

	@Override
	public final Command get() throws IOException {

		logger.startStep("get()");

		// No try block here, as in takeScreenshot, sleep and log: any exception passes straight
		// through with no handleError and no endStep.
		delegate.get();

		logger.endStep();

		// Returning this rather than the delegate's result keeps the next chained call inside the
		// decorator, so it is logged too.
		return this;
	}

	@Override
	public final Command takeScreenshot() throws IOException {

		logger.startStep("takeScreenshot()");

		delegate.takeScreenshot();

		logger.endStep();

		return this;
	}

	@Override
	public final Command takeScreenshot(final String label) throws IOException {

		// User-supplied strings always pass through LoggerUtils.escape before going into a step
		// name; numbers are appended as they are.
		logger.startStep("takeScreenshot(" + LoggerUtils.escape(label) + ")");

		delegate.takeScreenshot(label);

		logger.endStep();

		return this;
	}

	@Override
	public final Command sleep(final int ms) throws IOException {

		logger.startStep("sleep(" + ms + ")");

		delegate.sleep(ms);

		logger.endStep();

		return this;
	}

	@Override
	public final Command waitFor(final String locator) throws IOException {

		logger.startStep("waitFor(" + LoggerUtils.escape(locator) + ")");

		// Only TimeoutException is routed to handleError, which it fits because it is a
		// WebDriverException. Any other exception from the wait propagates without handleError or
		// endStep.
		try {

			delegate.waitFor(locator);

		} catch (final TimeoutException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command waitFor(final String locator, final int timeOutSeconds) throws IOException {

		logger.startStep("waitFor(" + LoggerUtils.escape(locator) + ", " + timeOutSeconds + ")");

		try {

			delegate.waitFor(locator, timeOutSeconds);

		} catch (final TimeoutException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command waitForVisible(final String locator) throws IOException {

		logger.startStep("waitForVisible(" + LoggerUtils.escape(locator) + ")");

		try {

			delegate.waitForVisible(locator);

		} catch (final TimeoutException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command waitForVisible(final String locator, final int timeOutSeconds) throws IOException {

		logger.startStep("waitForVisible(" + LoggerUtils.escape(locator) + ", " + timeOutSeconds + ")");

		try {

			delegate.waitForVisible(locator, timeOutSeconds);

		} catch (final TimeoutException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final SwitchTo switchTo() throws IOException {

		// The delegate's SwitchTo is wrapped with this decorator and the same logger rather than
		// returned bare, so frame and window switches are logged in the same place.
		return new SwitchToLoggerImpl(delegate.switchTo(), this, logger);
	}

	@Override
	public final Command log(@Nullable final String text) throws IOException {

		logger.startStep("log(" + LoggerUtils.escape(text) + ")");

		delegate.log(text);

		logger.endStep();

		return this;
	}

	@Override
	public final Command clear(final String locator) throws IOException {

		logger.startStep("clear(" + LoggerUtils.escape(locator) + ")");

		try {

			delegate.clear(locator);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command click(final String locator) throws IOException {

		logger.startStep("click(" + LoggerUtils.escape(locator) + ")");

		try {

			delegate.click(locator);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command submit(final String locator) throws IOException {

		logger.startStep("submit(" + LoggerUtils.escape(locator) + ")");

		try {

			delegate.submit(locator);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command select(final String locator, final int value) throws IOException {

		logger.startStep("select(" + LoggerUtils.escape(locator) + ", " + value + ")");

		try {

			delegate.select(locator, value);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command select(final String locator, final String value) throws IOException {

		logger.startStep("select(" + LoggerUtils.escape(locator) + ", " + LoggerUtils.escape(value) + ")");

		try {

			delegate.select(locator, value);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	/**
	 * handles an error raised by the delegate. Implementations log it and
	 * then rethrow it.
	 */

	protected abstract void handleError(WebDriverException e) throws IOException;

	@Override
	public final Command assertHasClass(final String locator, final String className) throws IOException {

		logger.startStep("assertHasClass(" + LoggerUtils.escape(locator) + ", " + LoggerUtils.escape(className) + ")");

		try {

			delegate.assertHasClass(locator, className);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command assertDoesntHaveClass(final String locator, final String className) throws IOException {

		logger.startStep("assertDoesntHaveClass(" + LoggerUtils.escape(locator) + ", " + LoggerUtils.escape(className) + ")");

		try {

			delegate.assertDoesntHaveClass(locator, className);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command sendKeys(final String locator, final CharSequence... keys) throws IOException {

		// The formatted keys are appended directly after the escaped locator; no separator is
		// added here.
		logger.startStep("sendKeys(" + LoggerUtils.escape(locator) + LoggerUtils.formatKeys(keys) + ")");

		try {

			delegate.sendKeys(locator, keys);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command sendKeysSecret(final String locator, final String secret) throws IOException {

		// The secret never enters the step text; only the literal *** is logged, while the
		// delegate still receives the real value.
		logger.startStep("sendKeysSecret(" + LoggerUtils.escape(locator) + ", ***)");

		try {

			delegate.sendKeysSecret(locator, secret);

		} catch (final WebDriverException e) {
			handleError(e);
		}

		logger.endStep();

		return this;
	}

	@Override
	public final Command skip() throws IOException {

		// No step is opened for skip itself; the Skip object is given this decorator and its
		// logger.
		return new Skip(this, logger);
	}

	/**
	 * With a true condition the chain continues on this decorator; with false it continues on the
	 * Skip returned by this class's own skip().
	 */
	private final Command applyWhen(final boolean condition) throws IOException {

		return condition ? this : skip();
	}

	@Override
	public final Command when(final String label, final boolean condition) throws IOException {

		// This label form has no space after the comma. For example, when("admin", false) logs
		// "when(" plus the escaped label, then ",false)".
		logger.startStep("when(" + LoggerUtils.escape(label) + "," + condition + ")");

		// The Skip is created while the when step is still open, and the step is closed before the
		// chosen Command is returned.
		final Command when = applyWhen(condition);

		logger.endStep();

		return when;
	}

	@Override
	public final Command when(final boolean condition) throws IOException {

		logger.startStep("when(" + condition + ")");

		final Command when = applyWhen(condition);

		logger.endStep();

		return when;
	}
}
