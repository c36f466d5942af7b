/*
 * Checks that skip() and a false when() make the rest of their chain do nothing, while a true
 * when() lets the chain run.
 */
package net.telvito.guixer.uitest;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import net.telvito.guixer.core.AbstractUITest;
import net.telvito.guixer.core.UIEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

@UIEnv(baseURL = TestPages.URL + "form.html")
public class FlowControlTest extends AbstractUITest {

	@BeforeClass
	public static void servePages() throws IOException {

		TestPages.serve();
	}

	@Test
	public void skipAndWhen() throws IOException {

		get().click("#ok");

		// Neither the click nor the get runs after skip().
		skip().click("#ok").get();
		// Even a frame that does not exist causes no error here, because switching on a skipped
		// chain goes nowhere.
		when(false).click("#ok").switchTo().frame("no-such-frame").waitFor("#never").click("#ok");
		// The when(true) cannot bring back a chain that a false when() has already skipped.
		command().when("not yet", false).when(true).click("#ok");

		// Only the first click counted.
		assertEquals("1", getDriver().findElement(By.id("ok")).getText());

		when("now", true).click("#ok");

		assertEquals("2", getDriver().findElement(By.id("ok")).getText());
	}
}
