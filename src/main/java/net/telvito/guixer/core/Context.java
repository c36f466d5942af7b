/*
 * Holds the state of one test run: the Selenium server URL, capabilities and base URL, the current
 * context name and screenshot step counter, the cached console and dumper loggers, and the class
 * assertions that commands record. The current JUnit test class and method are found by scanning
 * the call stack. They fix both the loggers' test context and the screenshot folder
 * baseDir/TestClass/testMethod/contextName. reset starts a new named context with a zeroed
 * counter. close releases the loggers and fails the test if any recorded assertion did not
 * succeed.
 */
package net.telvito.guixer.core;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.junit.Assert;
import org.junit.Test;

final class Context {

	private String seleniumServerURL;
	private String seleniumDesiredCapabilities;
	private String baseURL;

	Context(final File baseDir) {

		this.baseDir = Preconditions.checkNotNull(baseDir, "baseDir");
	}

	public String getSeleniumServerURL() {
		
		final String seleniumServerURL = this.seleniumServerURL;
		// A getter called before its setter throws IllegalStateException rather than returning
		// null, so missing configuration shows up at first use.
		if (seleniumServerURL == null) {

			throw new IllegalStateException("seleniumServerURL should not be null");
		}
		return seleniumServerURL;
	}

	public String getSeleniumDesiredCapabilities() {
		
		final String seleniumDesiredCapabilities = this.seleniumDesiredCapabilities;
		if (seleniumDesiredCapabilities == null) {

			throw new IllegalStateException("seleniumDesiredCapabilities should not be null");
		}
		return seleniumDesiredCapabilities;
	}

	public String getBaseURL() {

		final String baseURL = this.baseURL;
		if (baseURL == null) {

			throw new IllegalStateException("baseURL should not be null");
		}

		return baseURL;
	}

	private final File baseDir;
	/**
	 * Used in screenshot paths until reset gives a real name.
	 */
	private String contextName = "undefined";

	private Logger dumperLogger = null;
	private Logger consoleLogger = null;

	/**
	 * On the first call, the logger gets the current test class and method. Later calls only check
	 * that DumperLogger.getLogger returns an equal logger, and throw IllegalStateException
	 * otherwise.
	 */
	public Logger getDumperLogger() throws IOException {

		final Logger oldLogger = this.dumperLogger;

		final Logger newLogger = DumperLogger.getLogger(this);

		if (oldLogger == null) {

			final TestContext testContext = extractTestContext();

			newLogger.setTestContext(testContext.testClass, testContext.testMethod);

		} else {

			if (!oldLogger.equals(newLogger)) {
				throw new IllegalStateException("oldLogger: " + oldLogger + ", newLogger: " + newLogger);
			}
		}

		this.dumperLogger = newLogger;

		return this.dumperLogger;
	}

	/**
	 * Follows the same first-call and equality rules as getDumperLogger, using ConsoleLogger.
	 */
	public Logger getConsoleLogger() throws IOException {

		final Logger oldLogger = this.consoleLogger;

		final Logger newLogger = ConsoleLogger.getLogger(this);

		if (oldLogger == null) {

			final TestContext testContext = extractTestContext();

			newLogger.setTestContext(testContext.testClass, testContext.testMethod);

		} else {

			if (!oldLogger.equals(newLogger)) {
				throw new IllegalStateException("oldLogger: " + oldLogger + ", newLogger: " + newLogger);
			}
		}

		this.consoleLogger = newLogger;

		return this.consoleLogger;
	}

	public void setSeleniumServerURL(final String seleniumServerURL) {

		this.seleniumServerURL = Preconditions.checkNotNull(seleniumServerURL, "seleniumServerURL");
	}

	public void setSeleniumDesiredCapabilities(final String seleniumDesiredCapabilities) {

		this.seleniumDesiredCapabilities = Preconditions.checkNotNull(seleniumDesiredCapabilities, "seleniumDesiredCapabilities");
	}

	public void setBaseURL(final String baseURL) {

		this.baseURL = Preconditions.checkNotNull(baseURL, "baseURL");
	}
	
	/**
	 * Starts a new context: screenshot numbering restarts, so the next screenshot is 0001 in the
	 * new context's folder. Returns this for chaining.
	 */
	Context reset(final String contextName) {
		
		this.contextName = Preconditions.checkNotNull(contextName, "contextName");
		stepCount = 0;
		
		return this;
	}

	private int stepCount;

	int incStepCount() {

		++stepCount;

		return stepCount;
	}

	int getStepCount() {

		return stepCount;
	}

	String formatStepCount() {

		// Pads the counter to four digits: 7 becomes 0007. Values above 9999 keep all their
		// digits, for example 12345.
		return String.format("%04d", stepCount);
	}
	
	/**
	 * The test class and method are looked up from the stack on every call. Their names are
	 * validated before they become path parts.
	 */
	File getSubDir() throws IOException {

		final TestContext testContext = extractTestContext();

		final Class<?> testClass = testContext.testClass;

		final Method testMethod = testContext.testMethod;

		final String testClassSimpleName = testClass.getSimpleName();
		final String testMethodName = testMethod.getName();

		Validations.assertValidTestClassSimpleName(testClassSimpleName);
		Validations.assertValidTestMethodName(testMethodName);

		final File subDir = new File(baseDir, //
				testClassSimpleName + "/" + testMethodName + "/" + contextName);

		// Creates any missing parent folders. Throws IOException if the folder cannot be created,
		// for example when a file already has that path.
		FileUtils.forceMkdir(subDir);

		return subDir;
	}

	/**
	 * Pairs a test class with its test method, with value equality on both.
	 */
	private static final class TestContext {

		public TestContext(final Class<?> testClass, final Method testMethod) {
			this.testClass = Preconditions.checkNotNull(testClass, "testClass");
			this.testMethod = Preconditions.checkNotNull(testMethod, "testMethod");
		}

		public final Class<?> testClass;
		public final Method testMethod;

		@Override
		public int hashCode() {

			return testClass.hashCode() + testMethod.hashCode();
		}

		@Override
		public boolean equals(@Nullable final Object other) {

			if (other == null || !(other instanceof TestContext)) {

				return false;
			}

			final TestContext testContext = (TestContext) other;

			return testClass.equals(testContext.testClass) && testMethod.equals(testContext.testMethod);
		}
	}

	private static TestContext extractTestContext() {

		TestContext testContext = null;

		// Stack frames come innermost first, and the loop does not stop at a match. The last
		// match, the outermost @Test method on the stack, therefore wins.
		for (final StackTraceElement ste : Thread.currentThread().getStackTrace()) {

			final String className = ste.getClassName();
			final String methodName = ste.getMethodName();

			final Class<?> clazz;

			try {

				clazz = Class.forName(className);

			} catch (final ClassNotFoundException e) {

				// Frames whose class cannot be loaded by name are skipped.
				continue;
			}

			final Method method;

			try {

				// getMethod finds only public methods that take no parameters, including inherited
				// ones. Frames of other methods with this name are skipped.
				method = clazz.getMethod(methodName);

			} catch (final NoSuchMethodException e) {

				continue;
			}

			if (method.isAnnotationPresent(Test.class)) {

				testContext = new TestContext(clazz, method);
			}
		}

		if (testContext != null) {

			return testContext;
		}

		// Reached when no @Test method is on the stack, for example when called outside a running
		// test.
		throw new IllegalStateException();
	}

	private final List<Assertion> assertions = new ArrayList<>();

	public void addAssertion(final Assertion assertion) {

		Preconditions.checkNotNull(assertion, "assertion");

		assertions.add(assertion);
	}

	public void close() throws IOException {
		
		if (dumperLogger != null) {
			
			dumperLogger.close();
			// Cleared after closing, so a second close does not close the dumper logger again.
			dumperLogger = null;
		}
		
		// The console logger is only forgotten; it is not closed.
		consoleLogger = null;

		final List<Assertion> failedAssertions = new ArrayList<>();

		for (final Assertion assertion : assertions) {

			if (!assertion.isSuccess()) {

				// The header is printed once, just before the first failed assertion.
				if (failedAssertions.isEmpty()) {

					System.err.println("There are some failed assertions:");
				}

				failedAssertions.add(assertion);

				System.err.println("  - " + assertion);
			}
		}

		if (!failedAssertions.isEmpty()) {

			// Assert.fail throws AssertionError listing every failed assertion's text, joined by
			// ", ".
			Assert.fail("There are some failed assertions: " + StringUtils.join(failedAssertions, ", "));
		}
	}
}
