/*
 * Base for Command decorators: holds the wrapped Command, which must not be null, for subclasses
 * to forward to.
 */
package net.telvito.guixer.core;

import com.google.common.base.Preconditions;

abstract class CommandDecorator implements Command {

	protected final Command delegate;

	protected CommandDecorator(final Command delegate) {

		this.delegate = Preconditions.checkNotNull(delegate, "delegate");
	}
}
