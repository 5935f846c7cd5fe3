/* Stand-in for the Talon core: a database command whose execute() starts run() on its own thread. */
package com.lanronia.talon.core.commands;

import com.lanronia.talon.core.support.ETDatasource;

public abstract class ETRunnableDBCommand implements IETRunnableDBCommand {

	private Object consumer;

	private ETDatasource provider;

	private Thread thread;

	private volatile boolean cancelled = false;

	public void execute() {
		thread = new Thread(this, getClass().getSimpleName());
		thread.start();
	}

	/**
	 * Waits until run() has returned.
	 */
	public void waitForTerminate() {
		try {
			if (thread != null)
				thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void cancel() {
		cancelled = true;
		onCancel();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Called by cancel(), to stop the work in flight.
	 */
	protected void onCancel() {
	}

	public Object getConsumer() {
		return consumer;
	}

	public void setConsumer(Object consumer) {
		this.consumer = consumer;
	}

	public ETDatasource getProvider() {
		return provider;
	}

	public void setProvider(ETDatasource provider) {
		this.provider = provider;
	}
}
