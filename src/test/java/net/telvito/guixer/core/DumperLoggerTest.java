/*
 * Drives a Context and its dumper logger by hand, with no browser, and then parses the log.xml
 * they write. The file sits under the temporary folder at TestClass/testMethod/browserName, and
 * the test checks the root attributes, the command and the two steps.
 */
package net.telvito.guixer.core;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.NoSuchElementException;
import org.w3c.dom.Document;

public class DumperLoggerTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesLogXml() throws Exception {

		final Context context = new Context(folder.getRoot());
		context.setSeleniumServerURL("http://localhost:9515");
		context.setSeleniumDesiredCapabilities("{}");
		context.setBaseURL("http://localhost/");
		// The browser name "unit" becomes the last directory of the path. The class and method
		// names in the path come from Context itself, because this code never passes them.
		context.reset("unit");

		final Logger logger = context.getDumperLogger();
		logger.startCommand("log in");
		logger.startStep("takeScreenshot()");
		// Counting a step while it is open gives step 1 an index element of 1. Step 2 is never
		// counted, so it has no index element, and count() gives 0.
		context.incStepCount();
		logger.endStep();
		logger.startStep("click(\"#ok\")");
		// Step 2 is never closed with endStep(). close() still writes it, with the error text
		// starting with the exception's class name and its message.
		logger.error(new NoSuchElementException("gone"));
		context.close();

		final Document log = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(folder.getRoot(), "DumperLoggerTest/writesLogXml/unit/log.xml"));
		final XPath xpath = XPathFactory.newInstance().newXPath();

		assertEquals("http://localhost:9515 {} http://localhost/ DumperLoggerTest writesLogXml",
				xpath.evaluate("concat(/test/@seleniumServerURL, ' ', /test/@seleniumDesiredCapabilities, ' ', /test/@baseURL, ' ',"
						+ " /test/@testClassSimpleName, ' ', /test/@testMethodName)", log));
		assertEquals("log in", xpath.evaluate("/test/command/@actionShortDescription", log));
		assertEquals("takeScreenshot() 1", xpath.evaluate("concat(//step[1]/literal, ' ', //step[1]/index)", log));
		assertEquals("click(\"#ok\")", xpath.evaluate("//step[2]/literal", log));
		assertEquals("0 true", xpath.evaluate("concat(count(//step[2]/index), ' ',"
				+ " starts-with(//step[2]/error, 'org.openqa.selenium.NoSuchElementException: gone'))", log));
	}
}
