/* Stand-in for the Talon core: a database command that runs on its own thread. */
package com.lanronia.talon.core.commands;

public interface IETRunnableDBCommand extends IETDBCommand, Runnable {

	void waitForTerminate();

	void cancel();
}
