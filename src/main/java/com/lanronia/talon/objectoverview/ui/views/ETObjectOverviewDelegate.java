/*
 * Opens the object overview view in the active workbench window and hands it a tree node to
 * display, and registers the show-overview action with the generic action provider. When the view
 * is pinned, the pin is lifted only for the call that sets the input, so an explicit show request
 * still replaces the pinned content.
 */
package com.lanronia.talon.objectoverview.ui.views;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.contrib.IETObjectOverviewDelegate;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.datasource.explorer.ui.actions.ETGenericShowObjectOverviewAction;
import com.lanronia.talon.datasource.explorer.ui.actions.framework.ETGenericActionProvider;
import com.lanronia.talon.objectoverview.ETObjectOverviewPlugin;
import com.lanronia.talon.ui.ETWorkbenchUtil;

import org.apache.commons.logging.Log;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * {@link IETObjectOverviewDelegate} implementation for quickly linking up views to
 * the underlying code running them.
 * 
 * 
 */
public class ETObjectOverviewDelegate implements IETObjectOverviewDelegate {
	private static Log log = ETLogFactory.getLog(ETObjectOverviewPlugin.getDefault(),
			ETObjectOverviewDelegate.class);

	/**
	 * Constructor.
	 */
	public ETObjectOverviewDelegate() {
	}

	/**
	 * @see com.lanronia.talon.core.contrib.IETObjectOverviewDelegate#show(com.lanronia.talon.core.model.tree.IETTreeNode)
	 */
	public void show(final IETTreeNode node) {
		// Nodes without overview info are dropped here, matching the check setInputNode makes
		// itself.
		if (node != null && node.hasOverviewInfo()) {
			try {
				IWorkbenchWindow window = ETWorkbenchUtil
						.getActiveWorkbenchWindow();
				final IViewPart view = window.getActivePage().showView(
						ETObjectOverviewView.VIEW_ID);
				if (view instanceof ETObjectOverviewView) {
					ETObjectOverviewView ooView = (ETObjectOverviewView) view;
					// setInputNode ignores input while pinned, so the pin is cleared, the node
					// set, and the pin restored.
					if (ooView.isPinned()) {
						ooView.setPinned(false);
						ooView.setInputNode(node);
						ooView.setPinned(true);
					} else
						ooView.setInputNode(node);
				}
			} catch (PartInitException e) {
				// If the view cannot be opened, the request is only logged at debug level.
				log.debug(e,e);
			}
		}
	}

	public void registerActions() {
		ETGenericActionProvider.addDefaultAction(
				"ShowObjectOverview",
				ETGenericShowObjectOverviewAction.class, true, false);
	}
}
