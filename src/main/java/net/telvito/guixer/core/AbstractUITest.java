package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.json.Json;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * The class that a JUnit 4 UI test class extends. The test class is annotated with
 * {@link UIEnv}, and the system properties seleniumServerURL and seleniumDesiredCapabilities (as
 * JSON) name the Selenium server and the browser. Each test method gets its own browser, and its
 * files go to target/guixer/TestClass/testMethod/browserName/.
 */
public abstract class AbstractUITest extends MyAbstractUITestCommandImpl {

	/**
	 * The same Context is handed to the superclass in the constructor, so both sides share it.
	 */
	private final Context context;
	private RemoteWebDriver driver;

	public AbstractUITest() {

		this(new Context(new File("target", "guixer")));
	}

	private AbstractUITest(final Context context) {

		super(context);

		this.context = context;
	}

	@Before
	public final void openBrowser() throws IOException {

		// Both properties are read again before each test. If seleniumServerURL is missing, the
		// URL constructor below throws and no browser opens.
		context.setSeleniumServerURL(System.getProperty("seleniumServerURL"));
		context.setSeleniumDesiredCapabilities(System.getProperty("seleniumDesiredCapabilities"));
		// The annotation is looked up on the running subclass. Without @UIEnv this throws
		// NullPointerException with the message @UIEnv.
		context.setBaseURL(checkNotNull(getClass().getAnnotation(UIEnv.class), "@UIEnv").baseURL());

		// seleniumDesiredCapabilities must hold a JSON object, since it is read as a map.
		driver = new RemoteWebDriver(new URL(context.getSeleniumServerURL()),
				new DesiredCapabilities(new Json().<Map<String, Object>>toType(context.getSeleniumDesiredCapabilities(), Json.MAP_TYPE)));

		// This must come after the driver is created: the browser name reported by the server
		// names the last folder, e.g. chrome.
		context.reset(driver.getCapabilities().getBrowserName());
	}

	/**
	 * Closing the Context fails the test if a class assertion failed.
	 */
	@After
	public final void closeBrowser() throws IOException {

		// The finally closes the Context even when quit() throws.
		try {
			driver.quit();
		} finally {
			context.close();
		}
	}

	@Override
	protected WebDriver getDriver() {

		return driver;
	}

	@Override
	protected String getBaseURL() {

		return context.getBaseURL();
	}
}
