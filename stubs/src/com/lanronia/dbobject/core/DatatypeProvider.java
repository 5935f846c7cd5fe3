/* Stand-in for the Talon database object library: the server's text of a datatype. */
package com.lanronia.dbobject.core;

import com.lanronia.dbconnection.QuoteName;
import com.lanronia.dbobject.generic.DatatypeContainer;

public class DatatypeProvider {

	/**
	 * The datatype's name, quoted if asked, with its length, or its precision and scale.
	 */
	public String formatDatatype(DatatypeContainer container, QuoteName quoteName, boolean quote) {
		String name = quote ? quoteName.quote(container.getDatatype()) : container.getDatatype();
		if (container.getLength() != null)
			return name + "(" + container.getLength() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		if (container.getPrecision() != null)
			return name + "(" + container.getPrecision() + "," + container.getScale() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return name;
	}
}
