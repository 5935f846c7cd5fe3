/*
 * Stand-in for the Talon UI: a background job on a tree node whose run calls performAction,
 * that belongs to its family and whose cancelling calls onActionCancelled.
 */
package com.lanronia.talon.ui.jobs;

import com.lanronia.talon.core.model.tree.IETTreeNode;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

public abstract class ETEasyJob extends Job {

	private final Object family;

	public ETEasyJob(String name, IETTreeNode node, Object family, ISchedulingRule rule) {
		super(name);
		this.family = family;
		setRule(rule);
	}

	protected IStatus run(IProgressMonitor monitor) {
		try {
			performAction(monitor);
		} catch (Exception e) {
			return new Status(IStatus.ERROR, "com.lanronia.talon.core", String.valueOf(e), e); //$NON-NLS-1$
		}
		return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
	}

	public boolean belongsTo(Object family) {
		return this.family != null && this.family.equals(family);
	}

	protected void canceling() {
		onActionCancelled();
	}

	public abstract void performAction(IProgressMonitor monitor) throws Exception;

	/**
	 * Called when the job is cancelled, to stop the action in flight.
	 */
	public void onActionCancelled() {
	}
}
