/*
 * Writes a test run's log as an XML document through a Dumper, with one logger per log.xml file in
 * the context's subdirectory, cached in a static map keyed by that file. The root "test" element
 * gets version, start time and Selenium and URL attributes at construction, and setTestContext
 * adds the test's class and method names. Calls must come in order: startCommand, then startStep,
 * then endStep or error. Each "command" element nests "step" elements holding start time and
 * label, and on closing either the step index or the error text, plus end time and elapsed
 * milliseconds. close clears the current command, closes the dumper and drops the map entry.
 */
package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static org.apache.commons.lang3.StringUtils.isBlank;

import com.google.common.collect.Maps;
import com.google.common.io.Resources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nullable;

import net.telvito.domdumper.Dumper;
import net.telvito.domdumper.XMLDumpers;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

final class DumperLogger implements Logger {

	/**
	 * Entries are added by getLogger and removed by close; equals and hashCode use the same file,
	 * so a logger's identity matches its key.
	 */
	private static final Map<File, DumperLogger> LOGGERS = Maps.newHashMap();

	private final Context context;
	private final File logXmlFile;
	private final Dumper dumper;
	/**
	 * Current "command" element, set by startCommand and cleared by close; startStep fails while
	 * it is null.
	 */
	private Dumper commandDumper;
	/**
	 * Open "step" element, set by startStep and reset to null by endStep or error, so each step is
	 * closed once.
	 */
	private Dumper stepDumper;
	/**
	 * Start time of the open step, used by endStep and error to compute elapsedMs.
	 */
	private long currentStartedAtMs;

	private DumperLogger(final Context context, final File logXmlFile)
			throws IOException {

		this.context = checkNotNull(context, "context");
		this.logXmlFile = checkNotNull(logXmlFile, "logXmlFile");

		// Taken in UTC so the startedAt text does not depend on the machine's zone; startedAtMs is
		// the same instant in epoch milliseconds.
		final DateTime now = new DateTime().withZone(DateTimeZone.UTC);

		// getGuixerVersion can throw IOException here, in which case no logger is built or cached.
		this.dumper = XMLDumpers
				.newDumper("test", logXmlFile, "UTF-8")
				.addAttribute("guixerVersion", getGuixerVersion())
				.addAttribute("startedAt", now.toString())
				.addAttribute("startedAtMs", Long.toString(now.getMillis()))
				.addAttribute("seleniumServerURL",
						context.getSeleniumServerURL())
				.addAttribute("seleniumDesiredCapabilities",
						context.getSeleniumDesiredCapabilities())
				.addAttribute("baseURL", context.getBaseURL());
	}

	@Override
	public void setTestContext(final Class<?> testClass, final Method testMethod)
			throws IOException {

		checkNotNull(testClass, "testClass");
		checkNotNull(testMethod, "testMethod");

		// These attributes go onto the same root "test" element that the constructor started.
		dumper.addAttribute("testClassName", testClass.getName())
				.addAttribute("testClassSimpleName", testClass.getSimpleName())
				.addAttribute("testMethodName", testMethod.getName());
	}

	@Override
	public int hashCode() {
		return logXmlFile.hashCode();
	}

	@Override
	public boolean equals(@Nullable final Object arg) {
		if (arg == null || !(arg instanceof DumperLogger)) {
			return false;
		}
		final DumperLogger other = (DumperLogger) arg;
		// Two loggers for the same path are equal whatever their state.
		return logXmlFile.equals(other.logXmlFile);
	}

	@Override
	public String toString() {
		return "[" + logXmlFile.getAbsolutePath() + "]";
	}

	public static DumperLogger getLogger(final Context context)
			throws IOException {

		checkNotNull(context, "context");

		// The directory must already exist; it is not created here.
		final File dir = context.getSubDir();

		if (!dir.isDirectory()) {
			throw new FileNotFoundException(
					"dir should be a directory: " + dir.getCanonicalPath());
		}

		final File logXmlFile = new File(dir, "log.xml");

		// A cached logger is reused only while its file exists on disk. Otherwise it is closed, and a
		// new logger is built and replaces the map entry, so the XML starts afresh.
		if (logXmlFile.isFile() && LOGGERS.containsKey(logXmlFile)) {
			return LOGGERS.get(logXmlFile);
		}

		// Reached when the file is missing on disk but a logger is still cached; close also
		// removes the entry before the new one is put.
		if (LOGGERS.containsKey(logXmlFile)) {
			LOGGERS.get(logXmlFile).close();
		}

		final DumperLogger logger = new DumperLogger(context, logXmlFile);

		LOGGERS.put(logXmlFile, logger);

		return logger;
	}

	@Override
	public void close() throws IOException {

		// stepDumper is left as it is, but startStep will fail its check until startCommand is
		// called again.
		commandDumper = null;

		dumper.close();

		LOGGERS.remove(logXmlFile);
	}

	@Override
	public void startCommand(@Nullable final String actionShortDescription)
			throws IOException {

		// Each call appends a new command element, and later steps nest under this latest one.
		commandDumper = dumper.addElement("command");

		if (actionShortDescription != null) {
			commandDumper.addAttribute("actionShortDescription",
					actionShortDescription);
		}
	}

	@Override
	public void startStep(final String label) throws IOException {

		checkNotNull(label, "label");

		checkState(commandDumper != null,
				"commandDumper should not be null; startCommand() should have been called prior to this call");

		// If a step is still open, it is replaced without its end time or elapsed time being
		// written.
		stepDumper = commandDumper.addElement("step");

		currentStartedAtMs = System.currentTimeMillis();

		stepDumper.addElement("startedAtMs")
				.addCharacters(Long.toString(currentStartedAtMs));

		stepDumper.addElement("literal").addCharacters(label);
	}

	@Override
	public void endStep() throws IOException {

		checkState(stepDumper != null,
				"stepDumper should not be null; startStep() should have been called prior to this call");

		// The index is read from the context when the step ends, not when it starts.
		stepDumper.addElement("index")
				.addCharacters(Integer.toString(context.getStepCount()));

		final long endedAtMs = System.currentTimeMillis();
		// For example, a step started at 1000 and ended at 1250 records elapsedMs 250.
		final long elapsedMs = endedAtMs - currentStartedAtMs;

		stepDumper.addElement("endedAtMs")
				.addCharacters(Long.toString(endedAtMs));
		stepDumper.addElement("elapsedMs")
				.addCharacters(Long.toString(elapsedMs));

		stepDumper = null;
	}

	@Override
	public void error(final Throwable throwable) throws IOException {

		checkNotNull(throwable, "throwable");

		checkState(stepDumper != null,
				"stepDumper should not be null; startStep() should have been called prior to this call");

		// The error text takes the place of the index that endStep would write; calling endStep
		// afterwards fails, since stepDumper is then null.
		stepDumper.addElement("error")
				.addCharacters(throwable.toString());

		final long endedAtMs = System.currentTimeMillis();
		final long elapsedMs = endedAtMs - currentStartedAtMs;

		stepDumper.addElement("endedAtMs")
				.addCharacters(Long.toString(endedAtMs));
		stepDumper.addElement("elapsedMs")
				.addCharacters(Long.toString(elapsedMs));

		stepDumper = null;
	}

	/**
	 * Stays null until a read succeeds, so a failed read is retried by the next logger.
	 */
	private static String GUIXER_VERSION;

	private static String getGuixerVersion() throws IOException {

		if (GUIXER_VERSION != null) {
			return GUIXER_VERSION;
		}

		final Properties properties = new Properties();

		final String resourceName = "appinfo.properties";

		// Guava's Resources.getResource throws IllegalArgumentException when the resource is not
		// on the classpath.
		properties.load(new ByteArrayInputStream(Resources
				.toByteArray(Resources.getResource(resourceName))));

		final String guixerVersion = properties.getProperty("guixerVersion");

		// A missing or blank guixerVersion aborts logger creation with an IOException, and is not
		// kept.
		if (isBlank(guixerVersion)) {
			throw new IOException("Cannot read GUIXER_VERSION from: "
					+ resourceName);
		}

		GUIXER_VERSION = guixerVersion;

		return GUIXER_VERSION;
	}

}
