/*
 * Switches into a frame named outer and back again in chained calls, then checks through the raw
 * driver which document is selected.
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
public class FramesTest extends AbstractUITest {

	@BeforeClass
	public static void servePages() throws IOException {

		TestPages.serve();
	}

	@Test
	public void actInFrame() throws IOException {

		get().switchTo().frame("outer").click("#hit").switchTo().parentFrame().click("#ok");

		assertEquals("1", getDriver().findElement(By.id("ok")).getText());

		// defaultContent() returns to the top document, and the final frame("outer") leaves the
		// driver inside the frame. That is why the lookup of #hit below succeeds.
		switchTo().frame("outer").switchTo().defaultContent().switchTo().frame("outer");

		assertEquals("hit", getDriver().findElement(By.id("hit")).getText());
	}
}
