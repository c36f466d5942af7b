/*
 * Logging decorator that sends every command step to the Context's console logger. On a driver
 * error it logs the exception and rethrows the same instance, with no screenshot.
 */
package net.telvito.guixer.core;

import java.io.IOException;

import javax.annotation.Nullable;

import org.openqa.selenium.WebDriverException;

final class CommandConsoleLoggerImpl extends AbstractCommandLoggerImpl {

	public CommandConsoleLoggerImpl(final Command delegate, final Context context, @Nullable final String actionShortDescription) throws IOException {

		super(delegate, context, context.getConsoleLogger(), actionShortDescription);
	}

	public CommandConsoleLoggerImpl(final Command delegate, final Context context) throws IOException {
		this(delegate, context, null);
	}

	@Override
	protected void handleError(final WebDriverException e) throws IOException {

		// The rethrow after logging lets the failure end the chain as the delegate's exception
		// would.
		logger.error(e);

		throw e;
	}
}
