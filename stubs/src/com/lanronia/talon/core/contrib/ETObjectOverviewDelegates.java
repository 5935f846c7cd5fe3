/* Stand-in for the Talon core: reads the contributed object overview delegates at start and keeps them. */
package com.lanronia.talon.core.contrib;

import com.lanronia.common.datasource.logging.ETLogFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public final class ETObjectOverviewDelegates {

	public static final String EXTENSION_POINT = "com.lanronia.talon.core.objectOverviewDelegates"; //$NON-NLS-1$

	private static final List<IETObjectOverviewDelegate> DELEGATES = new CopyOnWriteArrayList<IETObjectOverviewDelegate>();

	private ETObjectOverviewDelegates() {
	}

	/**
	 * Creates each contributed delegate and has it register its actions.
	 */
	public static void load() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				IETObjectOverviewDelegate delegate = (IETObjectOverviewDelegate) element.createExecutableExtension("class"); //$NON-NLS-1$
				delegate.registerActions();
				DELEGATES.add(delegate);
			} catch (CoreException e) {
				ETLogFactory.getLog(null, ETObjectOverviewDelegates.class).error(e, e);
			}
		}
	}

	public static List<IETObjectOverviewDelegate> getDelegates() {
		return DELEGATES;
	}
}
