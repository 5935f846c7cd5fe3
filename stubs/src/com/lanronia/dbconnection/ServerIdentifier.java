/*
 * Stand-in for the Talon connection library's server identifier: a PostgreSQL server reached
 * over JDBC, by default the one the settings talon.db.url, talon.db.user, talon.db.password name.
 */
package com.lanronia.dbconnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ServerIdentifier {

	private final EnumServerType serverType;

	private final String url;

	private final String user;

	private final String password;

	private volatile String serverVersion;

	public ServerIdentifier(EnumServerType serverType, String url, String user, String password) {
		this.serverType = serverType;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * The server that the settings name, by default the local one.
	 */
	public static ServerIdentifier fromSettings() {
		return new ServerIdentifier(EnumServerType.POSTGRESQL,
				System.getProperty("talon.db.url", "jdbc:postgresql://localhost:5432/talon"), //$NON-NLS-1$ //$NON-NLS-2$
				System.getProperty("talon.db.user", "talon"), //$NON-NLS-1$ //$NON-NLS-2$
				System.getProperty("talon.db.password", "talon")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Opens a new connection to the server and records its version.
	 */
	public Connection getConnection() throws SQLException {
		try {
			Class.forName(serverType.getDriverClass());
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		Connection connection = DriverManager.getConnection(url, user, password);
		serverVersion = connection.getMetaData().getDatabaseProductVersion();
		return connection;
	}

	public EnumServerType getServerType() {
		return serverType;
	}

	/**
	 * The version the server reported on the last connection, <CODE>null</CODE> before one.
	 */
	public String getServerVersion() {
		return serverVersion;
	}
}
