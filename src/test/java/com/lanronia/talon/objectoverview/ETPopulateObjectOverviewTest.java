/*
 * Exercises the populate-object-overview command directly against the fixture schema, without any
 * UI. Each test builds the command the way the content provider does, runs it, waits for it to end
 * and checks the descriptor's headers and rows for tables, views, procedures and functions.
 * Further tests check that a loaded model is reused until a refresh is asked for, and that a
 * throwing getter empties only its own cell. The rest check that a missing connection or a schema
 * node gives no descriptor, and that cancelling while the server query is blocked by a lock leaves
 * no rows and an untouched model.
 */
package com.lanronia.talon.objectoverview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.Column;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.Table;
import com.lanronia.dbobject.translator.properties.EnumColumnProperties;
import com.lanronia.dbobject.translator.properties.EnumParameterProperties;
import com.lanronia.talon.core.support.ETCommandFactory;
import com.lanronia.talon.datasource.explorer.ETDatabaseContentProvider;
import com.lanronia.talon.datasource.explorer.ETTreeNode;
import com.lanronia.talon.objectoverview.core.commands.IETPopulateObjectOverview;
import com.lanronia.talon.objectoverview.ui.views.ETObjectOverviewContentProvider;
import com.lanronia.talon.objectoverview.ui.views.IETObjectDescriptor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ETPopulateObjectOverviewTest {

	private ETDatabaseContentProvider explorer;

	@Before
	public void setUp() throws Exception {
		OverviewFixture.reset();
		explorer = OverviewFixture.explorer(true);
	}

	/** Creates the command as the content provider does. */
	private static IETPopulateObjectOverview command(ETTreeNode node, boolean refresh) throws Exception {
		// The command class is loaded by the name the content provider uses. The datasource comes
		// from the node's own explorer, the connected one.
		IETPopulateObjectOverview command = (IETPopulateObjectOverview) ETCommandFactory.instance().createPopulationCommand(
				Class.forName(ETObjectOverviewContentProvider.POPULATE_OBJECT_OVERVIEW_COMMAND), node.getContentProvider().getDatasource(), node);
		// false shows what the model object already holds, and true reloads it from the server, as
		// loadedModelIsShownUntilRefresh checks.
		command.setRefreshModel(refresh);
		return command;
	}

	private static IETObjectDescriptor populate(ETTreeNode node, boolean refresh) throws Exception {
		IETPopulateObjectOverview command = command(node, refresh);
		// execute does not block until the work ends: cancelStopsPopulationInFlight calls cancel
		// after execute returns, so the descriptor is read only after waitForTerminate.
		command.execute();
		command.waitForTerminate();
		return command.getObjectDescriptor();
	}

	private static List<Object> row(IETObjectDescriptor descriptor, int i) {
		// Each entry of getData is one row as an Object[]. Listing it lets assertEquals compare
		// cell by cell.
		return Arrays.asList((Object[]) descriptor.getData()[i]);
	}

	@Test
	public void tableShowsEachColumnWithDatatypeAndAttributes() throws Exception {
		IETObjectDescriptor descriptor = populate(OverviewFixture.node(explorer, "orders"), false);
		// The headers are a literal title for the name column, then the column property enums in
		// the order the row cells use.
		assertEquals(Arrays.asList("Column Name", EnumColumnProperties.Datatype, EnumColumnProperties.Nullable, EnumColumnProperties.Default),
				Arrays.asList(descriptor.getMetadata()));
		assertEquals(3, descriptor.getData().length);
		// id is NOT NULL, so Nullable is false, and with no default the cell is the empty string
		// rather than null.
		assertEquals(Arrays.asList("id", "integer", false, ""), row(descriptor, 0));
		// The default keeps the server's cast, as in 'none'::character varying.
		assertEquals(Arrays.asList("name", "character varying(20)", true, "'none'::character varying"), row(descriptor, 1));
		// numeric(10,2) shows precision 10 and scale 2, while integer shows none because
		// DBPopulation reads precision only for radix-10 types.
		assertEquals(Arrays.asList("amount", "numeric(10,2)", true, ""), row(descriptor, 2));
	}

	@Test
	public void viewShowsColumnsAndRoutinesShowParameters() throws Exception {
		IETObjectDescriptor view = populate(OverviewFixture.node(explorer, "order_names"), false);
		// A view's column reports nullable true even though orders.id is NOT NULL.
		assertEquals(Arrays.asList("id", "integer", true, ""), row(view, 0));
		assertEquals(2, view.getData().length);

		// Procedures and functions share these headers.
		List<Object> header = Arrays.asList("Parameter Name", EnumParameterProperties.Datatype, EnumParameterProperties.Mode);
		IETObjectDescriptor procedure = populate(OverviewFixture.node(explorer, "add_order"), false);
		assertEquals(header, Arrays.asList(procedure.getMetadata()));
		assertEquals(Arrays.asList("order_id", "integer", "IN"), row(procedure, 0));
		// total keeps its INOUT mode, and having no precision it shows plain numeric.
		assertEquals(Arrays.asList("total", "numeric", "INOUT"), row(procedure, 1));

		IETObjectDescriptor function = populate(OverviewFixture.node(explorer, "order_total"), false);
		assertEquals(header, Arrays.asList(function.getMetadata()));
		// The function's two parameters give its two rows; its return type adds no row.
		assertEquals(Arrays.asList("rate", "numeric", "IN"), row(function, 1));
		assertEquals(2, function.getData().length);
	}

	@Test
	public void loadedModelIsShownUntilRefresh() throws Exception {
		ETTreeNode orders = OverviewFixture.node(explorer, "orders");
		// The first population loads the three server columns into the node's model.
		populate(orders, false);
		OverviewFixture.sql("ALTER TABLE " + OverviewFixture.SCHEMA + ".orders ADD COLUMN note text");
		// The column now exists on the server, but without refresh the command still shows the 3
		// loaded columns.
		assertEquals(3, populate(orders, false).getData().length);
		// With refresh the note column appears last, with type text, nullable and no default.
		IETObjectDescriptor refreshed = populate(orders, true);
		assertEquals(4, refreshed.getData().length);
		assertEquals(Arrays.asList("note", "text", true, ""), row(refreshed, 3));
	}

	@Test
	public void failingGetterGivesAnEmptyCellSoLaterCellsStayUnderTheirHeaders() throws Exception {
		ETTreeNode orders = OverviewFixture.node(explorer, "orders");
		// The Nullable getter throws to check that one failing property does not shift the cells
		// after it.
		Column column = new Column(new ObjectIdentifier(OverviewFixture.SCHEMA, "note", EnumObjectType.COLUMN)) {
			@Override
			public Boolean getNullable() {
				throw new IllegalStateException("not loaded");
			}
		};
		// The column is added straight to the model with no population before. With refresh false,
		// the test expects it as row 0.
		column.setDatatype("text");
		column.setDefault("'none'::text");
		((Table) orders.getData()).getColumns().add(column);
		// The Nullable cell becomes "" instead of ending the row, so the default still lands in
		// the fourth column.
		assertEquals(Arrays.asList("note", "text", "", "'none'::text"), row(populate(orders, false), 0));
	}

	@Test
	public void nothingIsPopulatedWithoutConnectionOrDatabaseObject() throws Exception {
		ETTreeNode orders = OverviewFixture.node(explorer, "orders");
		// The datasource comes from an explorer that never connected, while the node comes from
		// the connected one, so only the connection is missing.
		ETDatabaseContentProvider unconnected = OverviewFixture.explorer(false);
		IETPopulateObjectOverview command = (IETPopulateObjectOverview) ETCommandFactory.instance().createPopulationCommand(
				Class.forName(ETObjectOverviewContentProvider.POPULATE_OBJECT_OVERVIEW_COMMAND), unconnected.getDatasource(), orders);
		command.execute();
		command.waitForTerminate();
		// No descriptor is made, and the model's columns are never loaded.
		assertNull(command.getObjectDescriptor());
		assertTrue(((Table) orders.getData()).getColumns().isEmpty());

		// The schema node, given by name null, is no table, view or routine, so it yields no
		// descriptor either.
		assertNull(populate(OverviewFixture.node(explorer, null), false));
	}

	/**
	 * The timeout fails the test instead of hanging if cancel does not release the blocked query.
	 */
	@Test(timeout = 30000)
	public void cancelStopsPopulationInFlight() throws Exception {
		ETTreeNode orders = OverviewFixture.node(explorer, "orders");
		try (Connection lock = ServerIdentifier.fromSettings().getConnection(); Statement statement = lock.createStatement();
				Connection watch = ServerIdentifier.fromSettings().getConnection(); Statement monitor = watch.createStatement()) {
			// Autocommit is off so the lock's transaction stays open until the rollback. A second
			// connection polls the server apart from both the lock and the command.
			lock.setAutoCommit(false);
			// the column list waits behind this lock, so the population is in flight until cancelled
			statement.execute("LOCK TABLE " + OverviewFixture.SCHEMA + ".orders IN ACCESS EXCLUSIVE MODE");
			IETPopulateObjectOverview command = command(orders, false);
			command.execute();
			// Polls every 20 ms until some session waits on a lock, which the test takes as the
			// command's column query being blocked.
			while (!waiting(monitor))
				Thread.sleep(20);
			// Cancels while the query is blocked, then rolls back only after the command has
			// ended, so the lock cannot let the query finish first.
			command.cancel();
			command.waitForTerminate();
			lock.rollback();
			// A descriptor exists but holds no rows.
			assertEquals(0, command.getObjectDescriptor().getData().length);
		}
		// The cancelled load never set columns, so the model stays as it was, empty.
		assertTrue(((Table) orders.getData()).getColumns().isEmpty());
	}

	private static boolean waiting(Statement statement) throws Exception {
		// Counts the sessions whose wait_event_type is Lock, and any count above zero ends the
		// polling.
		ResultSet rs = statement.executeQuery("SELECT count(*) FROM pg_stat_activity WHERE wait_event_type = 'Lock'");
		rs.next();
		return rs.getInt(1) > 0;
	}
}
