/*
 * Logging decorator that writes command steps to the Context's dumper logger. On a driver error it
 * logs the exception and picks a label from the exception's type. It then takes a labelled
 * screenshot and rethrows the original exception.
 */
package net.telvito.guixer.core;

import java.io.IOException;

import javax.annotation.Nullable;

import org.openqa.selenium.ElementNotInteractableException;
import org.openqa.selenium.ElementNotVisibleException;
import org.openqa.selenium.InvalidSelectorException;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriverException;

final class CommandDumperLoggerImpl extends AbstractCommandLoggerImpl {

	public CommandDumperLoggerImpl(final Command delegate, final Context context, @Nullable final String actionShortDescription) throws IOException {

		super(delegate, context, context.getDumperLogger(), actionShortDescription);
	}

	public CommandDumperLoggerImpl(final Command delegate, final Context context) throws IOException {
		this(delegate, context, null);
	}

	@Override
	protected void handleError(final WebDriverException e) throws IOException {

		logger.error(e);

		final String label;

		// The first instanceof that matches wins. A type must therefore be tested before any
		// supertype it shares with a later branch; unmatched types fall back to ERROR.
		if (e instanceof TimeoutException) {

			label = "TIMEOUT_ERROR";

		} else if (e instanceof InvalidSelectorException) {

			label = "INVALID_SELECTOR_ERROR";

		} else if (e instanceof NoSuchElementException) {

			label = "NO_SUCH_ELEMENT_ERROR";

		} else if (e instanceof ElementNotVisibleException) {

			label = "ELEMENT_NOT_VISBILE_ERROR";

		} else if (e instanceof ElementNotInteractableException) {

			label = "ELEMENT_NOT_INTERACTABLE_ERROR";

		} else {

			label = "ERROR";
		}

		// This is the decorator's own takeScreenshot, so the error screenshot is logged as its own
		// step before the exception is rethrown.
		takeScreenshot(label);

		throw e;
	}
}
