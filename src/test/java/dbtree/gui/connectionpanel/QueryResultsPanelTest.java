package dbtree.gui.connectionpanel;

import static org.junit.Assert.*;

import dbtree.gui.notebook.RunnerPanel;
import dbtree.gui.notebook.command.CommandSystem;
import dbtree.gui.notebook.command.CommandSystemFactory;
import dbtree.model.DBTreeConnection;
import dbtree.script.VariableStore;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.DriverManager;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QueryResultsPanelTest
{
	static int databases = 0;
	DBTreeConnection connection;

	@Before
	public void setUp() throws Exception
	{
		String url = "jdbc:h2:mem:results" + (++databases) + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";
		connection = new DBTreeConnection(DriverManager.getConnection(url), DriverManager.getConnection(url));
	}

	@After
	public void tearDown() throws Exception
	{
		connection.getUserConnection().close();
		connection.getToolConnection().close();
	}

	/** Runs a SELECT as a notebook cell does. */
	private QueryResultsPanel select(String sql) throws Exception
	{
		CommandSystem cs = CommandSystemFactory.getInstance();
		return (QueryResultsPanel)cs.getCommand(sql).run(cs.newContext(connection, null, new VariableStore()), sql, new RunnerPanel());
	}

	private static void waitForRows(QueryResultsPanel results, String rows) throws Exception
	{
		for (long end = System.currentTimeMillis() + 20000; !results.lblRows.getText().equals(rows); Thread.sleep(20))
			assertTrue("rows shown: " + results.lblRows.getText(), System.currentTimeMillis() < end);
	}

	@Test
	public void pagesThroughTheRowsAndShowsAll() throws Exception
	{
		connection.createStatement().execute("create table n(id int); insert into n select * from system_range(1, 250)");
		QueryResultsPanel results = select("select id from n order by id");
		assertEquals(" 1 - 100 ", results.lblRows.getText());
		assertEquals(100, results.getTableModel().getRowCount());
		boolean[] offEventThread = { false };
		results.tblData.addPropertyChangeListener("model", e -> offEventThread[0] |= !SwingUtilities.isEventDispatchThread());

		SwingUtilities.invokeAndWait(() -> results.btnNextPage.doClick());
		waitForRows(results, " 101 - 200 ");
		assertEquals(101, results.getTableModel().getValueAt(0, 0));
		assertTrue(results.btnNextPage.isEnabled());
		SwingUtilities.invokeAndWait(() -> results.btnNextPage.doClick());
		waitForRows(results, " 201 - 250 ");
		assertFalse(results.btnNextPage.isEnabled());
		assertTrue(results.btnPreviousPage.isEnabled());

		SwingUtilities.invokeAndWait(() -> results.cmbRows.setSelectedItem("All"));
		waitForRows(results, " 1 - 250 ");
		assertEquals(250, results.getTableModel().getRowCount());
		assertFalse(results.btnNextPage.isEnabled() || results.btnPreviousPage.isEnabled() || results.btnFirstPage.isEnabled());
		assertFalse("rows set off the event thread", offEventThread[0]);
	}

	private static String column(TableModel model, int col)
	{
		StringBuilder values = new StringBuilder();
		for (int row = 0; row < model.getRowCount(); row++)
			values.append(model.getValueAt(row, col)).append(' ');
		return values.toString().trim();
	}

	@Test
	public void headerClicksSortAscendingDescendingThenOriginal() throws Exception
	{
		connection.createStatement().execute("create table s(id int, n int, name varchar(10));"
			+ "insert into s values (1, 10, 'b'), (2, 9, null), (3, 100, 'a')");
		QueryResultsPanel results = select("select n, name from s order by id");
		JTableHeader header = results.tblData.getTableHeader();
		String[] orders = { "9 10 100", "100 10 9", "10 9 100" };
		for (int i = 0; i < orders.length; i++)
		{
			click(header, 2);
			assertEquals(orders[i], column(results.getTableModel(), 0));
		}
		click(header, results.tblData.getColumnModel().getColumn(0).getWidth() + 2);
		assertEquals("null a b", column(results.getTableModel(), 1));
	}

	private static void click(JTableHeader header, int x) throws Exception
	{
		MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 2, 1, false);
		SwingUtilities.invokeAndWait(() -> {
			for (MouseListener l : header.getMouseListeners())
				if (l instanceof QueryResultsPanel.HeaderMouseListener)
					l.mouseClicked(e);
		});
	}
}
