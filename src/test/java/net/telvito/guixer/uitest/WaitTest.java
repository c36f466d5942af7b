/*
 * Checks that waits return once elements appear or become visible, and that a wait that runs out
 * throws TimeoutException to the test after saving a screenshot.
 */
package net.telvito.guixer.uitest;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import net.telvito.guixer.core.AbstractUITest;
import net.telvito.guixer.core.UIEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;

@UIEnv(baseURL = TestPages.URL + "form.html")
public class WaitTest extends AbstractUITest {

	@BeforeClass
	public static void servePages() throws IOException {

		TestPages.serve();
	}

	@Test
	public void waitForLateElements() throws IOException {

		get().waitFor("#added").waitForVisible("css:#late", 5);

		// This only holds if waitForVisible returned after #late was shown.
		assertTrue(getDriver().findElement(By.id("late")).isDisplayed());
	}

	@Test
	public void timeoutReachesTheTest() throws IOException {

		get();

		try {
			// A one-second limit that #late is expected not to meet, so the wait must time out.
			waitForVisible("#late", 1);
			fail("waitForVisible should time out");
		} catch (final TimeoutException e) {
			// The timeout is the first screenshot in this test, hence 0001. The file is written
			// before the exception reaches the catch block.
			assertTrue(new File("target/guixer/WaitTest/timeoutReachesTheTest/chrome/0001-TIMEOUT_ERROR.png").isFile());
		}
	}
}
