/* Stand-in for the Talon core: creates commands and hands them their provider and consumer. */
package com.lanronia.talon.core.support;

import com.lanronia.talon.core.commands.IETCommand;
import com.lanronia.talon.core.commands.IETDBCommand;

public final class ETCommandFactory {

	private static final ETCommandFactory INSTANCE = new ETCommandFactory();

	private ETCommandFactory() {
	}

	public static ETCommandFactory instance() {
		return INSTANCE;
	}

	/**
	 * Creates the given command class with its no-argument constructor.
	 */
	public IETCommand createPopulationCommand(Class<?> commandClass, ETDatasource provider, Object consumer) throws ReflectiveOperationException {
		IETCommand command = (IETCommand) commandClass.getDeclaredConstructor().newInstance();
		if (command instanceof IETDBCommand)
			((IETDBCommand) command).setProvider(provider);
		command.setConsumer(consumer);
		return command;
	}
}
