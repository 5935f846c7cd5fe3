package com.lanronia.talon.objectoverview.ui.views;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.commands.IETCommand;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.support.ETCommandFactory;
import com.lanronia.talon.objectoverview.ETMessages;
import com.lanronia.talon.objectoverview.core.commands.ETPopulateObjectOverview;
import com.lanronia.talon.objectoverview.core.commands.IETPopulateObjectOverview;
import com.lanronia.talon.ui.jobs.ETEasyJob;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Supplies input and delivers content to an {@link ETObjectOverviewControl}
 * for display.
 * 
 * 
 */
public class ETObjectOverviewContentProvider implements
		IStructuredContentProvider {
	/**
	 * Property key corresponding to the name of the populate object overview
	 * command class.
	 */
	public static final String PROPERTY_POPULATE_OBJECT_OVERVIEW_COMMAND = "talon.populateobjectoverview.command";

	/**
	 * Default name of the populate command class.
	 */
	public final static String POPULATE_OBJECT_OVERVIEW_COMMAND = ETPopulateObjectOverview.class
			.getName();

	/**
	 * The constant {@link java.lang.Object} array to be used by
	 * {@link #getElements(java.lang.Object)} to return when no elements exist.
	 */
	private static final Object[] NO_ELEMENTS = new Object[0];

	/**
	 * The {@link ETElementTypeEnum} array of default object overview
	 * elements.
	 */
	private final static ETElementTypeEnum[] DEFAULT_ELEMENTS = {
			ETElementTypeEnum.TABLE, ETElementTypeEnum.VIEW,
			ETElementTypeEnum.PROCEDURE, ETElementTypeEnum.FUNCTION };

	/**
	 * The {@link Collection} of valid object overview
	 * {@link ETElementTypeEnum} values.
	 */
	private final static Collection<ETElementTypeEnum> VALID_ELEMENTS = Collections.synchronizedCollection(new HashSet<ETElementTypeEnum>(
			Arrays.asList(DEFAULT_ELEMENTS)));

	/**
	 * Own synchronization for refresh method: every populate job holds this
	 * rule, so one runs at a time and a new job waits for a cancelled one to end.
	 */
	private static final ISchedulingRule REFRESH_RULE = new ISchedulingRule() {
		public boolean contains(ISchedulingRule rule) {
			return rule == this;
		}

		public boolean isConflicting(ISchedulingRule rule) {
			return rule == this;
		}
	};

	/**
	 * The ID value of the background job updating the table
	 */
	private final Object jobID = new Long(System.currentTimeMillis());

	/**
	 * The cached object descriptor in use by the receiver.
	 */
	private IETObjectDescriptor cachedObjectDescriptor = null;

	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		// Returns an empty array rather than null until a populate job has stored a descriptor, so
		// the table starts empty.
		return (cachedObjectDescriptor != null) ? cachedObjectDescriptor
				.getData() : NO_ELEMENTS;
	}

	/**
	 * Returns the cached {@link IETObjectDescriptor} in use by the receiver, or
	 * <CODE>null</CODE> if none has been set yet.
	 * 
	 * @return The {@link IETObjectDescriptor} currently in use by the receiver.
	 */
	public IETObjectDescriptor getCachedObjectDescriptor() {
		return cachedObjectDescriptor;
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		// Cancels the job family given as jobID to the jobs created in update(), stopping a
		// populate that is still pending or running for this provider.
		final IJobManager manager = Platform.getJobManager();
		if (manager != null)
			manager.cancel(jobID);
	}

	/**
	 * Notifies this content provider that the given viewer's input has been
	 * switched to a different element. Updates the object descriptor table
	 * based on the new input.
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(final Viewer viewer, final Object oldInput,
			final Object newInput) {
		/*
		 * Make sure we're actually dealing with an ETObjectOverviewControl
		 * first.
		 */
		if (!(viewer instanceof ETObjectOverviewControl)
				|| !(newInput instanceof IETTreeNode) || newInput == oldInput)
			return;

		final ETObjectOverviewControl objectOverview = (ETObjectOverviewControl) viewer;
		final IETTreeNode node = (IETTreeNode) newInput;
		// Only the element types in VALID_ELEMENTS are populated; any other node leaves the
		// current table content in place.
		if (!isValidElement(node.getElementType()))
			return;

		// A non-node old input, such as the view site set in createPartControl, becomes null so
		// that updateTable rebuilds the columns.
		IETTreeNode prevNode = (oldInput instanceof IETTreeNode) ? (IETTreeNode) oldInput
				: null;

		/*
		 * Update the viewer data from the existing model.
		 */
		update(node, prevNode, objectOverview, false);
	}

	/**
	 * Updates the given object overview viewer by repopulating it with data
	 * from the model.
	 * 
	 * @param viewer
	 *            The {@link ETObjectOverviewControl} to refresh.
	 */
	public void refreshFromModel(final ETObjectOverviewControl viewer) {
		// Reloads the node of the last populated descriptor and does nothing before the first
		// successful populate. The null previous node makes updateTable rebuild the columns.
		if (cachedObjectDescriptor != null
				&& cachedObjectDescriptor.getElement() != null)
			update(cachedObjectDescriptor.getElement(), null, viewer, true);
	}

	/**
	 * Updates the object descriptor table for the given
	 * com.lanronia.talon.core.model.tree.IETTreeNode in a background thread.
	 * 
	 * @param node
	 *            The {@link com.lanronia.talon.core.model.tree.IETTreeNode}
	 *            for which the object overview is populated.
	 * @param prevNode
	 *            The {@link IETTreeNode} object instance that corresponds to an
	 *            input before the update (and could be <CODE>null</CODE> if
	 *            there wasn't a valid input node before the update).
	 * @param objectOverview
	 *            The {@link ETObjectOverviewControl} object instance to be
	 *            acted upon when the job runs to update the table.
	 * @param refreshModel
	 *            Whether to refresh the underlying object descriptor, or use
	 *            the existing model if available.
	 */
	private synchronized void update(final IETTreeNode node,
			final IETTreeNode prevNode,
			final ETObjectOverviewControl objectOverview,
			boolean refreshModel) {
		// Stops an earlier job from this provider before the new one is scheduled, which then
		// waits for REFRESH_RULE until no other populate job runs.
		Platform.getJobManager().cancel(jobID);

		Job job = new ETEasyJob(ETMessages
				.getString("ETObjectOverviewControl.0")
				+ node.getLabel()
				+ ETMessages.getString("ETObjectOverviewControl.1"), node,
				jobID, REFRESH_RULE) {
			// also capture a copy of the command used in case we need to
			// cancel it
			private IETPopulateObjectOverview runnableCommand;

			@Override
			public void performAction(IProgressMonitor monitor)
					throws Exception {
				if (!(node.getContentProvider() instanceof IETDBContentProvider))
					return;

				IETCommand command = null;
				// The system property can name another command class. It is loaded with
				// Class.forName, so an unknown name makes the job throw
				// ClassNotFoundException.
				String className = System.getProperty(
						PROPERTY_POPULATE_OBJECT_OVERVIEW_COMMAND,
						POPULATE_OBJECT_OVERVIEW_COMMAND);
				if (className != null)
					command = ETCommandFactory.instance()
							.createPopulationCommand(
									Class.forName(className),
									node.getContentProvider()
											.getDatasource(), node);

				// check for proper cast
				if (command instanceof IETPopulateObjectOverview) {
					runnableCommand = (IETPopulateObjectOverview) command;
					runnableCommand.setRefreshModel(refreshModel);
					runnableCommand.execute();
					// Both calls run on the job thread, so the UI thread is not blocked
					// while the model loads.
					runnableCommand.waitForTerminate();

					IETObjectDescriptor objectDesc = runnableCommand
							.getObjectDescriptor();
					// The descriptor is cached even when the monitor was cancelled, so
					// getElements returns the new rows on the next refresh.
					cachedObjectDescriptor = objectDesc;
					if (!monitor.isCanceled()
							&& objectOverview != null) {
						// syncExec keeps the job, and with it REFRESH_RULE, held
						// until the table has been updated on the UI thread.
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								objectOverview.updateTable(objectDesc,
										node, prevNode);
							}
						});
					}
				}
			}

			@Override
			public void onActionCancelled() {
				if (runnableCommand != null)
					runnableCommand.cancel();
			}
		};
		job.schedule();
	}

	/**
	 * Indicates whether the given {@link ETElementTypeEnum} object is to be
	 * considered a valid object overview element.
	 * 
	 * @param elementType
	 *            The {@link ETElementTypeEnum} object to be tested for
	 *            validity.
	 * 
	 * @return <CODE>true</CODE>if the given {@link ETElementTypeEnum} value
	 *         is to be considered a valid object overview element.
	 */
	public final static boolean isValidElement(
			ETElementTypeEnum elementType) {
		// A null element type is not in the set, so such nodes are rejected.
		return VALID_ELEMENTS.contains(elementType);
	}	
}
