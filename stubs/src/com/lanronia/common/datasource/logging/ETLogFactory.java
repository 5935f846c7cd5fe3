/* Stand-in for the Talon datasource library's log factory: hands out commons-logging logs. */
package com.lanronia.common.datasource.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Plugin;

public final class ETLogFactory {

	private ETLogFactory() {
	}

	/**
	 * Returns the log of the given class; the plug-in is <CODE>null</CODE> outside OSGi.
	 */
	public static Log getLog(Plugin plugin, Class<?> clazz) {
		return LogFactory.getLog(clazz);
	}
}
