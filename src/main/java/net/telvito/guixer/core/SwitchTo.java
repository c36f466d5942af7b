package net.telvito.guixer.core;

import java.io.IOException;

public interface SwitchTo {

	/**
	 * Return the command context to the default content, regardless of
	 * any/several frames.
	 * <p>
	 * Switch back to the default content when done with the specific frame.
	 */
	Command defaultContent() throws IOException;

	/**
	 * Return the command context to the parent frame. If current frame is top
	 * frame, we remain in the root frame context.
	 */
	Command parentFrame() throws IOException;

	/**
	 * Like the calls above, returns the Command that the chain continues with.
	 */
	Command frame(String name) throws IOException;
}
