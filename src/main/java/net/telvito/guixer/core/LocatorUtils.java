/*
 * Turns a prefixed locator into a Selenium By: "#login" gives By.id("login"), "//" an XPath,
 * "css:" a CSS selector; anything else throws NotImplementedException.
 */
package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

import org.apache.commons.lang3.NotImplementedException;
import org.openqa.selenium.By;

abstract class LocatorUtils {

	public static By by(final String locator) {

		checkNotNull(locator, "locator");

		if (locator.startsWith("#")) {
			return By.id(locator.substring(1));

		} else if (locator.startsWith("//")) {
			return By.xpath(locator);

		} else if (locator.startsWith("css:")) {
			return By.cssSelector(locator.substring(4));
		}

		throw new NotImplementedException("locator: " + locator);
	}
}
