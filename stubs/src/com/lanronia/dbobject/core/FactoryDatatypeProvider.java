/* Stand-in for the Talon database object library: creates the datatype provider of a server type. */
package com.lanronia.dbobject.core;

import com.lanronia.dbconnection.EnumServerType;

public final class FactoryDatatypeProvider {

	private FactoryDatatypeProvider() {
	}

	public static DatatypeProvider create(EnumServerType serverType) {
		return new DatatypeProvider();
	}
}
