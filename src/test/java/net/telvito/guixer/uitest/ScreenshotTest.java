/*
 * Takes two screenshots, checks that they are PNG files named with a step counter, and then checks
 * that a label which could leave the output directory is refused.
 */
package net.telvito.guixer.uitest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import net.telvito.guixer.core.AbstractUITest;
import net.telvito.guixer.core.UIEnv;

import org.junit.BeforeClass;
import org.junit.Test;

@UIEnv(baseURL = TestPages.URL + "form.html")
public class ScreenshotTest extends AbstractUITest {

	/**
	 * The first four bytes of the PNG file signature.
	 */
	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G' };

	@BeforeClass
	public static void servePages() throws IOException {

		TestPages.serve();
	}

	@Test
	public void takeNumberedScreenshots() throws IOException {

		get().takeScreenshot().takeScreenshot("after-get.1");

		final File dir = new File("target/guixer/ScreenshotTest/takeNumberedScreenshots/chrome");

		// Files are numbered with a four-digit counter that goes up with each screenshot, and a
		// label is added after a dash. So the second screenshot, labelled after-get.1, becomes
		// 0002-after-get.1.png.
		for (final String name : new String[] { "0001.png", "0002-after-get.1.png" }) {
			assertArrayEquals(name, PNG_SIGNATURE, Arrays.copyOf(Files.readAllBytes(new File(dir, name).toPath()), 4));
		}

		try {
			// The label contains ".." and "/", so validation must throw AssertionError before any
			// file is written.
			takeScreenshot("../escape");
		} catch (final AssertionError e) {
			return;
		}
		fail("the label should be refused");
	}
}
