/* Stand-in for the Talon connection library's server types, with the JDBC driver of each. */
package com.lanronia.dbconnection;

public enum EnumServerType {
	POSTGRESQL("org.postgresql.Driver"); //$NON-NLS-1$

	private final String driverClass;

	private EnumServerType(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getDriverClass() {
		return driverClass;
	}
}
