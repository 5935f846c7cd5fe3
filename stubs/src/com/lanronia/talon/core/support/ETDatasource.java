/* Stand-in for the Talon core: a datasource of the explorer, connected once its server has answered. */
package com.lanronia.talon.core.support;

import com.lanronia.dbconnection.ServerIdentifier;

import java.sql.Connection;
import java.sql.SQLException;

public class ETDatasource {

	private final ServerIdentifier serverIdentifier;

	private volatile boolean connected = false;

	public ETDatasource(ServerIdentifier serverIdentifier) {
		this.serverIdentifier = serverIdentifier;
	}

	public void connect() throws SQLException {
		Connection connection = serverIdentifier.getConnection();
		connection.close();
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	public ServerIdentifier getServerIdentifier() {
		return serverIdentifier;
	}
}
