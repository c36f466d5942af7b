package net.telvito.guixer.core;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Fluent test-step API: every method returns a Command so calls can be chained, and a logging
 * decorator returns itself rather than its delegate. Waits let TimeoutException reach the caller,
 * and element actions let WebDriverException reach it. The Selenium implementation throws
 * IllegalStateException for skip() and both when() methods, so those work only through a logging
 * decorator.
 */
public interface Command {

	/**
	 * returns to the base URL from anywhere in the application.
	 *
	 * @see SwitchTo
	 */

	Command get() throws IOException;

	/**
	 * takes a screenshot, saving a sequentially numbered PNG file in the test
	 * context directory.
	 */

	Command takeScreenshot() throws IOException;

	/**
	 * takes a labeled screenshot, saving a sequentially numbered PNG file in
	 * the test case directory.
	 */

	Command takeScreenshot(String label) throws IOException;

	/**
	 * sleeps for <code>ms</code> milliseconds.
	 */

	Command sleep(int ms) throws IOException;

	/**
	 * waits for an element to be present in the DOM. Uses a default timeout of
	 * 10 seconds. For another timeout, see {@link #waitFor(String, int)}.
	 */

	Command waitFor(String locator) throws IOException;

	/**
	 * waits for an element to be present in the DOM. Uses the specified timeout
	 * limit.
	 */

	Command waitFor(String locator, int timeOutSeconds) throws IOException;

	/**
	 * waits for an element to be visible. Uses a default timeout of 10 seconds.
	 * For another timeout, see {@link #waitForVisible(String, int)}.
	 */

	Command waitForVisible(String locator) throws IOException;

	/**
	 * waits for an element to be visible. Uses the specified timeout limit.
	 */

	Command waitForVisible(String locator, int timeOutSeconds) throws IOException;

	/**
	 * returns an object for switching to the parent window, one of the iframes,
	 * etc.
	 *
	 * @see SwitchTo
	 */

	SwitchTo switchTo() throws IOException;

	/**
	 * logs some text. This is a no-op, unless the command is decorated by a
	 * logger.
	 */

	Command log(@Nullable String text) throws IOException;

	/**
	 * clears the text input specified by <code>locator</code>. See
	 * {@link #sendKeys(String, CharSequence...) for more on locators}.
	 */

	Command clear(String locator) throws IOException;

	/**
	 * simulates a click on the element specified by <code>locator</code>. See
	 * {@link #sendKeys(String, CharSequence...) for more on locators}.
	 */

	Command click(String locator) throws IOException;

	/**
	 * sends some text to an input. For instance:
	 *
	 * <pre>
	 * sendKeys("css=input[id=text]", "Hello, world!");
	 * </pre>
	 * <p>
	 * The <code>locator</code> value can be:
	 * <ul>
	 * <li>an xpath, prefixed by "xpath=", like "xpath=//input[last()]"</li>
	 * <li>a class name, prefixed by "css=", like "css=.box"</li>
	 * <li>a tag name, prefixed by "css=", like "css=div"</li>
	 * <li>and more, cf.
	 * {@link LocatorUtils#by(String)}.</li>
	 * </ul>
	 */

	Command sendKeys(String locator, CharSequence... keys) throws IOException;

	/**
	 * sends some text to an input, but logging "***" instead of the actual
	 * <code>secret</code>.
	 */

	Command sendKeysSecret(String locator, String secret) throws IOException;

	/**
	 * submits a form.
	 */

	Command submit(String locator) throws IOException;

	/**
	 * selects, in a dropdown menu, the menu item whose value is <code>value</code>.
	 */

	Command select(String locator, int value) throws IOException;

	/**
	 * selects, in a dropdown menu, the menu item specified by <code>value</code>.
	 */

	Command select(String locator, String value) throws IOException;

	/**
	 * fails if the specified element doesn't have the specified class.
	 */

	Command assertHasClass(String locator, String className) throws IOException;

	/**
	 * fails if the specified element has the specified class.
	 */

	Command assertDoesntHaveClass(String locator, String className) throws IOException;

	/**
	 * stops the command chain / test case / test class execution.
	 */

	Command skip() throws IOException;

	/**
	 * stops the flow (applies {@link #skip()}) if <code>condition</code> is
	 * false.
	 */

	Command when(String label, boolean condition) throws IOException;

	/**
	 * Same as when(String, boolean) without a label. It applies skip() when condition is false.
	 */
	Command when(boolean condition) throws IOException;
}
