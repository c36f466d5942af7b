/*
 * Runs four nested UI test classes through JUnitCore once, before any test method, and keeps each
 * class's Result in RESULTS and everything printed to standard output in console. Each test method
 * then checks one class's outcome: its Result, the files under target/guixer, and the captured
 * console. The paths use the browser directory chrome, so the capabilities set in the system
 * properties must report that browser name.
 */
package net.telvito.guixer.uitest;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.instanceOf;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.telvito.guixer.core.AbstractUITest;
import net.telvito.guixer.core.UIEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;

/**
 * Runs UI test classes as JUnit does, then checks what they leave: the test's result, log.xml, the
 * screenshots and the console.
 */
public class RunUITestTest {

	/**
	 * The typed text contains double quotes, to check how they are escaped in the log. The secret
	 * must never appear in it.
	 */
	@UIEnv(baseURL = TestPages.URL + "form.html")
	public static class LogInTest extends AbstractUITest {

		@Test
		public void logIn() throws IOException {

			get();
			command("log in").sendKeys("#user", "ann \"A\"").sendKeysSecret("#pass", "s3cret").switchTo().frame("outer").click("#hit");
		}
	}

	/**
	 * There is no #missing element on the page, so the first click throws, and the click on #ok
	 * after it never runs.
	 */
	@UIEnv(baseURL = TestPages.URL + "form.html")
	public static class ElementErrorTest extends AbstractUITest {

		@Test
		public void clickMissing() throws IOException {

			get().click("#missing").click("#ok");
		}
	}

	/**
	 * The second and third assertions are expected to fail. The method still goes on to the click
	 * and its own check, so the class assertions can only fail the test later, when the browser is
	 * closed.
	 */
	@UIEnv(baseURL = TestPages.URL + "form.html")
	public static class ClassAssertionTest extends AbstractUITest {

		@Test
		public void checkClasses() throws IOException {

			get().assertHasClass("#ok", "primary").assertHasClass("#ok", "btn-primary").assertDoesntHaveClass("#ok", "btn")
					.assertDoesntHaveClass("#ok", "active").click("#ok");

			assertEquals("1", getDriver().findElement(By.id("ok")).getText());
		}
	}

	/**
	 * The class name does not end in Test, so its name check fails the test.
	 */
	@UIEnv(baseURL = TestPages.URL + "form.html")
	public static class Misnamed extends AbstractUITest {

		@Test
		public void open() throws IOException {

			get();
		}
	}

	/**
	 * The Result of each nested class, keyed by that class.
	 */
	private static final Map<Class<?>, Result> RESULTS = new HashMap<>();

	private static String console;

	/**
	 * The UI tests run here rather than in a test method: Context takes the outermost test method
	 * on the call stack as the one running.
	 */
	@BeforeClass
	public static void runUITests() throws IOException {

		TestPages.serve();

		final PrintStream out = System.out;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		// Output is redirected into a buffer with autoflush on, so the console checks see every
		// line.
		System.setOut(new PrintStream(bytes, true));
		try {
			for (final Class<?> testClass : new Class<?>[] { LogInTest.class, ElementErrorTest.class, ClassAssertionTest.class,
					Misnamed.class }) {
				// A new JUnitCore runs each class on its own, and each run gives one Result.
				RESULTS.put(testClass, new JUnitCore().run(testClass));
			}
		} finally {
			// Restoring the real stream in finally happens even if a run throws. The captured text
			// is then printed, so it still shows in the build output.
			System.setOut(out);
			console = bytes.toString();
			out.print(console);
		}
	}

	private static String read(final String path) throws IOException {

		// The path is relative to the working directory. The bytes are read as UTF-8.
		return new String(Files.readAllBytes(new File("target/guixer", path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void stepLog() throws IOException {

		assertTrue(RESULTS.get(LogInTest.class).wasSuccessful());

		final String logXml = read("LogInTest/logIn/chrome/log.xml");

		// The input ann "A" is logged as sendKeys("#user", "ann \"A\""), with each quote escaped
		// once. The Java literal here escapes it once more.
		for (final String expected : new String[] { "<test baseURL=\"" + TestPages.URL + "form.html\" guixerVersion=\"",
				"seleniumServerURL=\"" + System.getProperty("seleniumServerURL") + "\"",
				"testClassName=\"" + LogInTest.class.getName() + "\"", "testMethodName=\"logIn\"",
				"<command actionShortDescription=\"log in\">", "<literal>sendKeys(\"#user\", \"ann \\\"A\\\"\")</literal>",
				"<literal>sendKeysSecret(\"#pass\", ***)</literal>", "<literal>switchTo().frame(\"outer\")</literal>",
				"<literal>click(\"#hit\")</literal>" }) {
			assertThat(logXml, containsString(expected));
		}
		// The secret must not show up anywhere in the file, not only inside the steps.
		assertFalse(logXml.contains("s3cret"));

		// The console format is "command: " and the description, then each step on its own line
		// with four spaces of indent.
		assertThat(console, containsString("command: log in\n    sendKeys(\"#user\", \"ann \\\"A\\\"\")\n    sendKeysSecret(\"#pass\", ***)\n"));
	}

	@Test
	public void elementErrorIsLoggedAndRethrown() throws IOException {

		final Result result = RESULTS.get(ElementErrorTest.class);

		assertEquals(1, result.getFailureCount());
		assertThat(result.getFailures().get(0).getException(), instanceOf(NoSuchElementException.class));

		final String logXml = read("ElementErrorTest/clickMissing/chrome/log.xml");

		// This match depends on the exact newline and indentation of the written XML, so any
		// change to the output indentation breaks it.
		assertThat(logXml, containsString("<literal>click(\"#missing\")</literal>\n            <error>org.openqa.selenium.NoSuchElementException"));
		// On an element error, an extra screenshot step is logged. It is the first screenshot of
		// the run, hence the 0001 prefix in its file name.
		assertThat(logXml, containsString("<literal>takeScreenshot(\"NO_SUCH_ELEMENT_ERROR\")</literal>"));
		// The exception stops the chain, so the later click never reaches the log.
		assertFalse(logXml.contains("click(\"#ok\")"));
		assertTrue(new File("target/guixer/ElementErrorTest/clickMissing/chrome/0001-NO_SUCH_ELEMENT_ERROR.png").isFile());
		assertThat(console, containsString("error: org.openqa.selenium.NoSuchElementException"));
	}

	@Test
	public void failedClassAssertionsFailTheTest() {

		final Result result = RESULTS.get(ClassAssertionTest.class);

		// Both failed class assertions are reported together, as one failure.
		assertEquals(1, result.getFailureCount());

		final String message = result.getFailures().get(0).getMessage();

		assertThat(message, containsString("assertHasClass(\"#ok\", \"btn-primary\")"));
		assertThat(message, containsString("assertDoesntHaveClass(\"#ok\", \"btn\")"));
		// Passing assertions stay out of the message. "\"primary\"" cannot match inside
		// "\"btn-primary\"" because of the leading quote.
		assertFalse(message, message.contains("\"primary\"") || message.contains("\"active\""));
	}

	@Test
	public void misnamedTestClassFails() {

		final Result result = RESULTS.get(Misnamed.class);

		assertEquals(1, result.getFailureCount());
		// The class name check fails the test, and its message names the rule.
		assertThat(result.getFailures().get(0).getMessage(), containsString("classSimpleName should match"));
	}
}
