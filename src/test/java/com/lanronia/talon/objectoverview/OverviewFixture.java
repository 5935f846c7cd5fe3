/*
 * Test support that rebuilds a fixed PostgreSQL schema through plain JDBC: two tables, a view, a
 * procedure and a function. It also opens explorer content providers on the same server. Tests
 * call reset first, then explorer, then node, which walks the explorer tree from its first root
 * through the test schema to an object.
 */
package com.lanronia.talon.objectoverview;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.talon.core.support.ETDatasource;
import com.lanronia.talon.datasource.explorer.ETDatabaseContentProvider;
import com.lanronia.talon.datasource.explorer.ETTreeNode;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The objects that the tests show, made anew on the server that the settings name, and the
 * explorer's nodes of them.
 */
final class OverviewFixture {

	static final String SCHEMA = "overview_test";

	private OverviewFixture() {
	}

	static void reset() throws SQLException {
		// DROP with CASCADE lets reset run over a schema left by an earlier run. SET search_path
		// makes the unqualified CREATEs land in the test schema, and it lasts only for this one
		// call's session.
		sql("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE; CREATE SCHEMA " + SCHEMA + "; SET search_path = " + SCHEMA + ";"
				+ "CREATE TABLE orders (id integer NOT NULL, name varchar(20) DEFAULT 'none', amount numeric(10,2));"
				+ "CREATE TABLE order_lines (order_id integer);"
				+ "CREATE VIEW order_names AS SELECT id, name FROM orders;"
				+ "CREATE PROCEDURE add_order(IN order_id integer, INOUT total numeric) LANGUAGE sql AS $$ SELECT total $$;"
				+ "CREATE FUNCTION order_total(order_id integer, rate numeric) RETURNS numeric LANGUAGE sql AS $$ SELECT rate $$;");
	}

	static void sql(String sql) throws SQLException {
		// Each call opens and closes its own connection, so session settings do not carry over
		// between calls, and callers qualify names with SCHEMA.
		try (Connection connection = ServerIdentifier.fromSettings().getConnection(); Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}

	static ETDatabaseContentProvider explorer(boolean connect) throws SQLException {
		ETDatasource datasource = new ETDatasource(ServerIdentifier.fromSettings());
		// explorer(false) leaves the datasource unconnected for the no-connection test.
		if (connect)
			datasource.connect();
		return new ETDatabaseContentProvider(datasource);
	}

	/**
	 * The node of the named object of the test schema, or of the schema itself for null.
	 */
	static ETTreeNode node(ETDatabaseContentProvider explorer, String name) {
		// Takes the first root element as the database and looks for the test schema among its
		// children.
		ETTreeNode schema = find(explorer.getChildren(explorer.getElements(null)[0]), SCHEMA);
		return name == null ? schema : find(explorer.getChildren(schema), name);
	}

	private static ETTreeNode find(Object[] nodes, String name) {
		for (Object node : nodes)
			if (((ETTreeNode) node).getName().equals(name))
				return (ETTreeNode) node;
		// A missing name fails the test with that name instead of returning null.
		throw new AssertionError("no node " + name);
	}
}
