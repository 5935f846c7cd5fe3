/*
 * Integration test of the overview table on a real SWT shell against the fixture schema. Setting a
 * tree node as input starts a background job, and waitFor pumps the UI loop until all jobs are
 * idle and the expected row count appears. The tests cover three cases: a table node fills the
 * table while a schema node leaves it as it is, a refresh picks up server changes, and the last of
 * several quick selections decides rows and headers. They also check that dragging rows yields
 * their names and that a command class that cannot be loaded leaves the table empty without
 * blocking later updates.
 */
package com.lanronia.talon.objectoverview;

import static org.junit.Assert.assertEquals;

import com.lanronia.talon.datasource.explorer.ETDatabaseContentProvider;
import com.lanronia.talon.objectoverview.ui.views.ETObjectOverviewContentProvider;
import com.lanronia.talon.objectoverview.ui.views.ETObjectOverviewControl;
import com.lanronia.talon.objectoverview.ui.views.ETObjectOverviewLabelProvider;

import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The overview table as the view joins it: control, content provider and label provider on an
 * SWT table, filled by the background job.
 */
public class ETObjectOverviewControlTest {

	/**
	 * Connected explorer whose tree supplies the nodes given as input. It is rebuilt for each test
	 * after the schema reset.
	 */
	private ETDatabaseContentProvider explorer;

	private Shell shell;

	private ETObjectOverviewControl control;

	private ETObjectOverviewContentProvider provider;

	@Before
	public void setUp() throws Exception {
		// Recreates the test schema so each test starts from the three orders columns, whatever
		// columns an earlier test added.
		OverviewFixture.reset();
		explorer = OverviewFixture.explorer(true);
		shell = new Shell(Display.getDefault());
		control = new ETObjectOverviewControl(null, shell, SWT.MULTI | SWT.FULL_SELECTION);
		provider = new ETObjectOverviewContentProvider();
		control.setContentProvider(provider);
		control.setLabelProvider(new ETObjectOverviewLabelProvider());
		control.setInput(shell);
	}

	@After
	public void tearDown() {
		// Clears the command override even when unknownCommandClassLeavesTableAndLaterUpdatesRun
		// fails before clearing it itself, so it cannot leak into the next test.
		System.clearProperty(ETObjectOverviewContentProvider.PROPERTY_POPULATE_OBJECT_OVERVIEW_COMMAND);
		shell.dispose();
	}

	/** Runs the UI loop until the populate job has ended and the condition holds. */
	private void waitFor(BooleanSupplier condition) {
		// Job idleness is required together with the condition, so a row count met by stale rows
		// while a job still runs does not end the wait.
		BooleanSupplier done = () -> Job.getJobManager().isIdle() && condition.getAsBoolean();
		long deadline = System.currentTimeMillis() + 20000;
		// Loops for at most 20 seconds, dispatching pending UI events and yielding when none was
		// waiting.
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline)
			if (!Display.getDefault().readAndDispatch())
				Thread.yield();
		// The condition is evaluated again instead of trusting the loop exit, because the loop
		// also ends on timeout.
		assertEquals(true, done.getAsBoolean());
	}

	private String headers() {
		StringBuilder text = new StringBuilder();
		// Each header is followed by '|', so orders gives "Column Name|Datatype|Nullable|Default|"
		// and a table without columns gives "".
		for (int i = 0; i < control.getTable().getColumnCount(); i++)
			text.append(control.getTable().getColumn(i).getText()).append('|');
		return text.toString();
	}

	private void showOrders() {
		// The three rows are the id, name and amount columns that the fixture creates.
		control.setInput(OverviewFixture.node(explorer, "orders"));
		waitFor(() -> control.getTable().getItemCount() == 3);
		assertEquals("Column Name|Datatype|Nullable|Default|", headers());
	}

	@Test
	public void tableNodeFillsTableOtherNodeLeavesItRefreshReloads() throws Exception {
		showOrders();
		Table table = control.getTable();
		// Row 1 is name and column 1 its datatype. The server reports varchar(20) as character
		// varying(20).
		assertEquals("character varying(20)", table.getItem(1).getText(1));

		// Checked without waiting: selecting the schema node must not clear the rows already
		// shown.
		control.setInput(OverviewFixture.node(explorer, null));
		assertEquals(3, table.getItemCount());

		OverviewFixture.sql("ALTER TABLE " + OverviewFixture.SCHEMA + ".orders ADD COLUMN note text");
		// The test expects the added column to appear only after this reload from the model.
		// ETPopulateObjectOverviewTest shows that a population without refresh keeps 3 rows.
		provider.refreshFromModel(control);
		waitFor(() -> table.getItemCount() == 4);
		// The note column was added last, so it is row 3.
		assertEquals("note", table.getItem(3).getText(0));
	}

	@Test
	public void lastNodeSelectedWhileOthersLoadIsShownUnderItsOwnHeaders() throws Exception {
		// add_order is a procedure with two parameters, so the table first holds parameter rows
		// under parameter headers.
		control.setInput(OverviewFixture.node(explorer, "add_order"));
		waitFor(() -> control.getTable().getItemCount() == 2);
		// orders is selected before the job of order_lines, a table as well, has ended
		Object lines = OverviewFixture.node(explorer, "order_lines"), orders = OverviewFixture.node(explorer, "orders");
		// Two inputs set back to back. The test expects the rows of the last one even if the first
		// job is still running.
		control.setInput(lines);
		control.setInput(orders);
		waitFor(() -> control.getTable().getItemCount() == 3);
		// Both nodes are tables with the same headers, so this check guards against the parameter
		// headers left over from add_order, while the count of 3 tells orders apart from
		// order_lines.
		assertEquals("Column Name|Datatype|Nullable|Default|", headers());
	}

	@Test
	public void draggedRowsGiveTheirNames() throws Exception {
		showOrders();
		// Selects rows 0 and 1, the id and name columns.
		control.getTable().setSelection(new int[] { 0, 1 });
		// SWT stores a control's DragSource in the control's data under DND.DRAG_SOURCE_KEY.
		DragSource source = (DragSource) control.getTable().getData(DND.DRAG_SOURCE_KEY);
		// a drag's event, as SWT makes it for its listeners
		Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		dndEvent.setAccessible(true);
		Event swtEvent = (Event) dndEvent.newInstance();
		swtEvent.widget = source;
		DragSourceEvent event = (DragSourceEvent) DragSourceEvent.class.getConstructors()[0].newInstance(swtEvent);
		// Asks for the first data type TextTransfer supports, so the listener must answer with
		// text.
		event.dataType = TextTransfer.getInstance().getSupportedTypes()[0];
		// Only the first drag listener is called, and the assertion reads what it stored in
		// event.data.
		source.getDragListeners()[0].dragSetData(event);
		// The names are joined by ", " and end with a space, so rows id and name give "id, name ".
		assertEquals("id, name ", event.data);
	}

	@Test
	public void unknownCommandClassLeavesTableAndLaterUpdatesRun() throws Exception {
		// Names a class that cannot be loaded. The content provider reads this property to choose
		// the populate command.
		System.setProperty(ETObjectOverviewContentProvider.PROPERTY_POPULATE_OBJECT_OVERVIEW_COMMAND, "com.lanronia.NoSuchCommand");
		control.setInput(OverviewFixture.node(explorer, "add_order"));
		// There is no row count to wait for, so the wait only needs the job manager to go idle.
		waitFor(() -> true);
		// No columns at all: the failed command leaves the freshly made table untouched.
		assertEquals(0, control.getTable().getColumnCount());

		// Cleared here as well as in tearDown so that showOrders runs with the default command and
		// proves later updates still work.
		System.clearProperty(ETObjectOverviewContentProvider.PROPERTY_POPULATE_OBJECT_OVERVIEW_COMMAND);
		showOrders();
	}
}
