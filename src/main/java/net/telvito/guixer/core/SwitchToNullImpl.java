/*
 * SwitchTo that switches nothing: each method ignores its argument and returns the same wrapped
 * Command, so frame navigation becomes a no-op.
 */
package net.telvito.guixer.core;

import static com.google.common.base.Preconditions.checkNotNull;

import java.io.IOException;

final class SwitchToNullImpl implements SwitchTo {

	private final Command underlyingCommand;

	public SwitchToNullImpl(final Command underlyingCommand) {

		this.underlyingCommand = checkNotNull(underlyingCommand,
				"underlyingCommand");
	}

	@Override
	public Command defaultContent() throws IOException {

		return underlyingCommand;
	}

	@Override
	public Command parentFrame() throws IOException {

		return underlyingCommand;
	}

	@Override
	public Command frame(final String name) throws IOException {

		return underlyingCommand;
	}

}
