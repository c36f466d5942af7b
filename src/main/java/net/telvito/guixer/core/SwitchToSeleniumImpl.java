/*
 * Carries out frame switches on a Selenium WebDriver and keeps a chained call going. Each method
 * switches through the driver's TargetLocator, then returns the stored Command, so the following
 * calls act in the frame just selected.
 */
package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

import org.openqa.selenium.WebDriver;

/**
 * Switches the driver, then hands back the command, so later calls act in the new frame.
 */
final class SwitchToSeleniumImpl implements SwitchTo {

	private final WebDriver.TargetLocator targetLocator;
	/**
	 * The Command that every switch hands back. The chain continues on it, not on the locator.
	 */
	private final Command command;

	public SwitchToSeleniumImpl(final WebDriver.TargetLocator targetLocator, final Command command) {

		this.targetLocator = checkNotNull(targetLocator, "targetLocator");
		this.command = checkNotNull(command, "command");
	}

	@Override
	public Command defaultContent() {

		targetLocator.defaultContent();

		return command;
	}

	@Override
	public Command parentFrame() {

		targetLocator.parentFrame();

		return command;
	}

	@Override
	public Command frame(final String name) {

		// Selenium matches the frame by its name or id, and it throws NoSuchFrameException when no
		// frame matches.
		targetLocator.frame(name);

		return command;
	}
}
