/*
 * Eclipse activator that publishes the running instance in a static field between start and stop,
 * so getDefault returns it only while the bundle is active.
 */
package com.lanronia.talon.objectoverview;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Object Overview plug-in.
 *
 */
public class ETObjectOverviewPlugin extends AbstractUIPlugin {

	private static ETObjectOverviewPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// The field is cleared before the superclass shuts down, so callers stop receiving an
		// instance that is being stopped.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance, or <CODE>null</CODE> when the plug-in is not started.
	 */
	public static ETObjectOverviewPlugin getDefault() {
		return plugin;
	}
}
