/*
 * Command backed directly by a Selenium WebDriver. Each call turns its locator string into a
 * Selenium locator through LocatorUtils.by, acts on the driver and returns this for chaining.
 * Screenshots are numbered with the Context's step counter and copied into the Context's per-test
 * subdirectory. Class assertions do not throw: they are recorded in the Context with their outcome
 * and reported when the Context is closed. log does nothing, and skip and when throw
 * IllegalStateException at this level.
 */
package net.telvito.guixer.core;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.junit.Assert;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

final class CommandSeleniumImpl implements Command {

	private final WebDriver driver;
	private final String baseURL;
	private final Context context;
	
	public CommandSeleniumImpl(final WebDriver driver, final String baseURL, final Context context) {
	
		this.driver = Preconditions.checkNotNull(driver, "driver");
		this.baseURL = Preconditions.checkNotNull(baseURL, "baseURL");
		this.context = Preconditions.checkNotNull(context, "context");
	}

	@Override
	public Command waitFor(final String locator) {

		// Default timeout of 10 seconds.
		return waitFor(locator, 10);
	}

	@Override
	public Command waitFor(final String locator, final int timeOutSeconds) {

		Preconditions.checkNotNull(locator, "locator");

		// WebDriverWait polls the condition until it holds, or throws TimeoutException after
		// timeOutSeconds.
		final WebDriverWait wait = new WebDriverWait(driver, timeOutSeconds);

		// Presence means the element is in the DOM; it may still be hidden.
		wait.until(ExpectedConditions.presenceOfElementLocated(LocatorUtils.by(locator)));

		return this;
	}

	@Override
	public Command waitForVisible(final String locator) {

		return waitForVisible(locator, 10);
	}

	@Override
	public Command waitForVisible(final String locator, final int timeOutSeconds) {

		Preconditions.checkNotNull(locator, "locator");

		final WebDriverWait wait = new WebDriverWait(driver, timeOutSeconds);

		// Visibility requires the element to be present, displayed, and of non-zero size.
		wait.until(ExpectedConditions.visibilityOfElementLocated(LocatorUtils.by(locator)));

		return this;
	}

	@Override
	public Command sleep(final int ms) {

		try {
			Thread.sleep(ms);
		} catch (final InterruptedException e) {
			// Wrapped unchecked because the method may throw only IOException.
			throw new RuntimeException(e);
		}

		return this;
	}

	@Override
	public Command takeScreenshot() throws IOException {
	
		return takeScreenshotWithSuffix(".png");
	}
	
	private Command takeScreenshotWithSuffix(final String suffix) throws IOException {

		// The counter moves before the file is named. After reset the first screenshot is
		// 0001.png, and a labelled second one with label home is 0002-home.png.
		context.incStepCount();
	
		final File file;
		try {
			// The driver must implement TakesScreenshot; otherwise the cast throws
			// ClassCastException.
			file = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
		} catch (final WebDriverException e) {
			
			// Printed and then rethrown unchanged, so callers still see the driver's exception.
			e.printStackTrace();
			
			throw e;
		}
	
		final File testDir = context.getSubDir();
		
		// The target is, for example, baseDir/LoginTest/testLogin/<contextName>/0003-login.png.
		// getSubDir creates the folders first.
		FileUtils.copyFile(file, new File(testDir, context.formatStepCount() + suffix));

		// The driver's temporary file is dropped once copied.
		FileUtils.deleteQuietly(file);
		
		return this;
	}

	@Override
	public Command takeScreenshot(final String label) throws IOException {

		// The label is checked before takeScreenshotWithSuffix, so an invalid label does not
		// consume a step number.
		Validations.assertValidLabel(label);
		
		return takeScreenshotWithSuffix("-" + label + ".png");
	}

	@Override
	public Command get() {
		
		// Always navigates to the configured base URL, whatever page is open.
		driver.get(baseURL);
		
		return this;
	}

	@Override
	public SwitchTo switchTo() {

		return new SwitchToSeleniumImpl(driver.switchTo(), this);
	}

	@Override
	public Command log(@Nullable final String text) {

		return this;
	}
	
	private WebElement findElement(final String locator) {
		
		// Selenium throws NoSuchElementException when nothing matches the locator.
		return driver.findElement(LocatorUtils.by(locator));
	}

	@Override
	public Command clear(final String locator) {

		findElement(locator).clear();
		return this;
	}

	@Override
	public Command click(final String locator) {

		findElement(locator).click();
		return this;
	}

	@Override
	public Command submit(final String locator) {

		findElement(locator).submit();
		return this;
	}

	@Override
	public Command assertHasClass(final String locator, final String className) {

		return wrapAssertion(locator, className, () -> {

			final String classNames = findElement(locator).getAttribute("class");

			// normalizeSpace trims the text and collapses runs of whitespace. For example, "  btn
			// active " becomes "btn active", which splits into btn and active. Only whole tokens
			// match, so act would not. A missing class attribute gives null and no tokens, so
			// assertHasClass fails and assertDoesntHaveClass passes.
			final String normalizedClassNames = StringUtils.normalizeSpace(classNames);

			Assert.assertTrue(
					"Classes should include: " + className + ", but was: " + normalizedClassNames, //
					ArrayUtils.contains(StringUtils.split(normalizedClassNames, " "), className));
		});
	}

	@Override
	public Command assertDoesntHaveClass(final String locator, final String className) {

		return wrapAssertion(locator, className, () -> {

			final String classNames = findElement(locator).getAttribute("class");

			final String normalizedClassNames = StringUtils.normalizeSpace(classNames);

			Assert.assertFalse(
					"Classes should not include: " + className + ", but was: " + normalizedClassNames, //
					ArrayUtils.contains(StringUtils.split(normalizedClassNames, " "), className));
		});
	}

	private Command wrapAssertion(final String locator, final String className, final Runnable runnable) {

		// Resolved here, directly under the public assert method, so the first stack frame whose
		// name starts with assert is assertHasClass or assertDoesntHaveClass.
		final String assertionName = extractAssertMethodName();

		final Assertion assertion = new Assertion(assertionName, locator, className);

		// The assertion is registered before it runs, so a failure is kept and reported later by
		// Context.close.
		context.addAssertion(assertion);

		try {

			runnable.run();

			assertion.setSuccess();

		} catch (RuntimeException | Error e) {

			e.printStackTrace();

			assertion.setException(e);
		}

		return this;
	}

	private static String extractAssertMethodName() {

		for (final StackTraceElement ste : Thread.currentThread().getStackTrace()) {

			final String methodName = ste.getMethodName();

			if (methodName.startsWith("assert")) {

				return methodName;
			}
		}

		// Reached only if no method on the current stack starts with assert.
		throw new IllegalStateException("Cannot extract assertMethodName");
	}

	@Override
	public Command sendKeys(final String locator, final CharSequence... keys) {

		findElement(locator).sendKeys(keys);
		
		return this;
	}

	@Override
	public Command sendKeysSecret(final String locator, final String secret) {

		// The secret is sent as one key sequence; it is never logged here.
		findElement(locator).sendKeys(secret);

		return this;
	}

	@Override
	public Command select(final String locator, final int value) throws IOException {

		// The int is turned into its decimal text, for example 3 becomes "3", and matched against
		// the option's value attribute.
		return select(locator, Integer.toString(value));
	}

	@Override
	public Command select(final String locator, final String value) throws IOException {

		final Select select = new Select(findElement(locator));

		// Selenium throws NoSuchElementException when no option has this value.
		select.selectByValue(value);

		return this;
	}
	
	@Override
	public Command skip() throws IOException {

		// skip and both when methods are implemented by the logging decorators; a bare
		// driver-backed Command rejects them.
		throw new IllegalStateException();
	}

	@Override
	public Command when(final String label, final boolean condition) throws IOException {

		throw new IllegalStateException();
	}

	@Override
	public Command when(final boolean condition) throws IOException {

		throw new IllegalStateException();
	}
}
