/* Stand-in for the Talon core: a command that works for a consumer. */
package com.lanronia.talon.core.commands;

public interface IETCommand {

	void execute();

	void setConsumer(Object consumer);
}
