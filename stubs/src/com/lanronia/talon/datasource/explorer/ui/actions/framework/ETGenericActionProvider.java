/* Stand-in for the Talon datasource explorer: the default actions that its context menu offers on the selected nodes. */
package com.lanronia.talon.datasource.explorer.ui.actions.framework;

import com.lanronia.common.datasource.logging.ETLogFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public final class ETGenericActionProvider {

	private static final Map<String, Object[]> DEFAULT_ACTIONS = new ConcurrentSkipListMap<String, Object[]>();

	private ETGenericActionProvider() {
	}

	/**
	 * Registers an action class, offered on a single selected node, on several, or both.
	 */
	public static void addDefaultAction(String id, Class<?> actionClass, boolean singleSelection, boolean multiSelection) {
		DEFAULT_ACTIONS.put(id, new Object[] { actionClass, singleSelection, multiSelection });
	}

	public static void fillMenu(IMenuManager menu, IStructuredSelection selection) {
		for (Map.Entry<String, Object[]> entry : DEFAULT_ACTIONS.entrySet()) {
			if (!(selection.size() == 1 ? (Boolean) entry.getValue()[1] : selection.size() > 1 && (Boolean) entry.getValue()[2]))
				continue;
			try {
				BaseSelectionListenerAction action = (BaseSelectionListenerAction) ((Class<?>) entry.getValue()[0]).getDeclaredConstructor().newInstance();
				action.setId(entry.getKey());
				action.selectionChanged(selection);
				menu.add(action);
			} catch (ReflectiveOperationException e) {
				ETLogFactory.getLog(null, ETGenericActionProvider.class).error(e, e);
			}
		}
	}
}
