/*
 * Pins the locator forms that LocatorUtils.by understands: a leading # means an id, a leading //
 * means XPath, and a css: prefix means a CSS selector.
 */
package net.telvito.guixer.core;

import static org.junit.Assert.assertEquals;

import org.apache.commons.lang3.NotImplementedException;
import org.junit.Test;
import org.openqa.selenium.By;

public class LocatorUtilsTest {

	@Test
	public void byLocatorForm() {

		assertEquals(By.id("user"), LocatorUtils.by("#user"));
		assertEquals(By.xpath("//input[1]"), LocatorUtils.by("//input[1]"));
		assertEquals(By.cssSelector("form > input"), LocatorUtils.by("css:form > input"));
	}

	@Test(expected = NotImplementedException.class)
	public void otherFormIsNotImplemented() {

		// The xpath= prefix is not one of those forms, so it must throw NotImplementedException.
		LocatorUtils.by("xpath=//input");
	}
}
