/*
 * Runs chained commands against the served form page, then reads the page's state through the raw
 * driver to confirm that typing, selecting, clicking and submitting took effect.
 */
package net.telvito.guixer.uitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import net.telvito.guixer.core.AbstractUITest;
import net.telvito.guixer.core.UIEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

@UIEnv(baseURL = TestPages.URL + "form.html")
public class ActOnPageTest extends AbstractUITest {

	@BeforeClass
	public static void servePages() throws IOException {

		TestPages.serve();
	}

	@Test
	public void fillAndSubmit() throws IOException {

		get();
		// One chain uses all three locator forms: the id, the XPath and the css: prefix. The two
		// clicks on #ok are why its text is expected to read "2" below.
		command("fill in").clear("#user").sendKeys("//input[@id='user']", "ann").sendKeysSecret("css:#pass", "s3cret")
				.select("#size", 3).click("#ok").click("#ok").sleep(10);

		assertEquals("2", getDriver().findElement(By.id("ok")).getText());
		assertEquals("3", getDriver().findElement(By.id("size")).getAttribute("value"));

		// Selecting "red" replaces the earlier value 3. Submitting through #user sends the whole
		// form, so the query holds user, pass and size.
		command().select("#size", "red").submit("#user");

		// Waits for a p element to appear after the submit before the URL is read.
		waitFor("//p");
		assertTrue(getDriver().getCurrentUrl(),
				getDriver().getCurrentUrl().endsWith("form.html?user=ann&pass=s3cret&size=red"));
	}
}
