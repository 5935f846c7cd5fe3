/* Stand-in for the Talon UI: the icons of the Talon bundle. */
package com.lanronia.talon.ui.icons;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public final class ETIconManager {

	private ETIconManager() {
	}

	public static ImageDescriptor getPluginImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin("com.lanronia.talon.core", path); //$NON-NLS-1$
	}
}
