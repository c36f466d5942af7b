package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * Prints the log to standard output. It keeps no state, so every logger of the same Context is
 * equal, as Context.getConsoleLogger requires.
 */
final class ConsoleLogger implements Logger {

	private final Context context;

	private ConsoleLogger(final Context context) {

		this.context = checkNotNull(context, "context");
	}

	public static ConsoleLogger getLogger(final Context context) {

		return new ConsoleLogger(context);
	}

	/**
	 * Hashes the context that equals() compares, so equal loggers always have equal hashes.
	 */
	@Override
	public int hashCode() {
		return context.hashCode();
	}

	@Override
	public boolean equals(@Nullable final Object arg) {
		// The context is compared by identity, not by equals().
		return arg instanceof ConsoleLogger && context == ((ConsoleLogger) arg).context;
	}

	@Override
	public void setTestContext(final Class<?> testClass, final Method testMethod) throws IOException {

		System.out.println("test: " + testClass.getName() + "." + testMethod.getName());
	}

	@Override
	public void close() throws IOException {

		// Nothing to release: standard output stays open.
	}

	@Override
	public void startCommand(@Nullable final String actionShortDescription) throws IOException {

		// A null description prints just "command". Commands are indented two spaces and steps
		// four; RunUITestTest matches this layout exactly.
		System.out.println("  command" + (actionShortDescription == null ? "" : ": " + actionShortDescription));
	}

	@Override
	public void startStep(final String label) throws IOException {

		System.out.println("    " + label);
	}

	@Override
	public void error(final Throwable throwable) throws IOException {

		// Prints the throwable's toString(), i.e. the class name followed by its message.
		System.out.println("    error: " + throwable);
	}

	@Override
	public void endStep() throws IOException {

		// The step was printed when it started.
	}
}
