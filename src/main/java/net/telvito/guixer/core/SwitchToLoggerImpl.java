package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

import java.io.IOException;

/**
 * Logs each switch as a step, then delegates it. It hands back the logging command rather than
 * the delegate's, so the rest of the chain stays logged.
 */
final class SwitchToLoggerImpl extends SwitchToDecorator {

	private final Command command;
	private final Logger logger;

	public SwitchToLoggerImpl(final SwitchTo delegate, final Command command, final Logger logger) {

		super(delegate);

		this.command = checkNotNull(command, "command");
		this.logger = checkNotNull(logger, "logger");
	}

	@Override
	public Command defaultContent() throws IOException {

		// There is no finally, so if the delegate throws, endStep() is not called here.
		logger.startStep("switchTo().defaultContent()");

		delegate.defaultContent();

		logger.endStep();

		// The delegate's returned command is discarded in favour of the logging one.
		return command;
	}

	@Override
	public Command parentFrame() throws IOException {

		logger.startStep("switchTo().parentFrame()");

		delegate.parentFrame();

		logger.endStep();

		return command;
	}

	@Override
	public Command frame(final String name) throws IOException {

		// The name is escaped, so frame("outer") is logged as switchTo().frame("outer"), as
		// RunUITestTest expects.
		logger.startStep("switchTo().frame(" + LoggerUtils.escape(name) + ")");

		delegate.frame(name);

		logger.endStep();

		return command;
	}
}
