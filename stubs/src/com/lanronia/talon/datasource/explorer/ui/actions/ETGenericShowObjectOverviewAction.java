/* Stand-in for the Talon datasource explorer: shows the selected node through the contributed object overview delegates. */
package com.lanronia.talon.datasource.explorer.ui.actions;

import com.lanronia.talon.core.contrib.ETObjectOverviewDelegates;
import com.lanronia.talon.core.contrib.IETObjectOverviewDelegate;
import com.lanronia.talon.core.model.tree.IETTreeNode;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public class ETGenericShowObjectOverviewAction extends BaseSelectionListenerAction {

	public ETGenericShowObjectOverviewAction() {
		super("Show Object Overview"); //$NON-NLS-1$
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		return selection.getFirstElement() instanceof IETTreeNode;
	}

	public void run() {
		for (IETObjectOverviewDelegate delegate : ETObjectOverviewDelegates.getDelegates())
			delegate.show((IETTreeNode) getStructuredSelection().getFirstElement());
	}
}
