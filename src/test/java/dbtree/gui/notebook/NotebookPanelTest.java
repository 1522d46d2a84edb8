/*
 * Drives a NotebookPanel the way a user would and checks what appears under its cell. Each test
 * builds the panel on the event thread over a fresh in-memory H2 database in MySQL mode. Text goes
 * into the first cell's StyledEntryPane, and synthetic key events are passed straight to its key
 * listeners. run then polls the area under the cell until a new result shows. The tests cover
 * which statement the caret picks, update counts, a select result and its reuse on rerun, red
 * driver errors, and USE switching the schema of both connections.
 */
package dbtree.gui.notebook;

import static org.junit.Assert.*;

import camfucius.gui.GuiUtils;

import dbtree.gui.connectionpanel.QueryResultsPanel;
import dbtree.gui.connectionpanel.StyledEntryPane;
import dbtree.model.DBTreeConnection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.DriverManager;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NotebookPanelTest {

	/**
	 * JUnit makes a new instance for each test, so the counter is static to keep counting across
	 * tests. DB_CLOSE_DELAY=-1 keeps a database alive until the VM exits, so each test gets its
	 * own name to avoid seeing another test's tables.
	 */
	static int databases = 0;
	DBTreeConnection connection;
	NotebookPanel panel;

	@Before
	public void setUp() throws Exception {
		String url = "jdbc:h2:mem:notebook" + (++databases) + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";
		// Two separate JDBC connections to the same named database become the user and tool
		// connections.
		connection = new DBTreeConnection(DriverManager.getConnection(url), DriverManager.getConnection(url));
		// invokeAndWait builds the panel on the event thread and returns only once it exists.
		SwingUtilities.invokeAndWait(() -> panel = new NotebookPanel(connection));
	}

	@After
	public void tearDown() throws Exception {
		// Closing both connections does not drop the database, because of DB_CLOSE_DELAY=-1. The
		// unique names keep tests apart.
		connection.getUserConnection().close();
		connection.getToolConnection().close();
	}

	/**
	 * The listeners are called directly on the current thread, not posted to the event queue, so
	 * the event is handled before fire returns. KEY_PRESSED goes to keyPressed, and every other id
	 * goes to keyReleased.
	 */
	private static void fire(Component c, int id, int modifiers, int keyCode) {
		KeyEvent e = new KeyEvent(c, id, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : c.getKeyListeners())
			if (id == KeyEvent.KEY_PRESSED)
				l.keyPressed(e);
			else
				l.keyReleased(e);
	}

	/** Types over the selected instructions of the first cell, as its key listener sees it. */
	private StyledEntryPane type(String text) throws Exception {
		// This finds the first StyledEntryPane in a depth-first search of the panel.
		StyledEntryPane sep = (StyledEntryPane) GuiUtils.getNextInstanceOf(panel, StyledEntryPane.class);
		SwingUtilities.invokeAndWait(() -> {
			sep.replaceSelection(text);
			// A plain VK_A release with no modifiers follows the insert, like the release after an
			// ordinary keystroke.
			fire(sep, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_A);
		});
		return sep;
	}

	/**
	 * The pane must sit inside panel: the loop climbs to panel's direct child, the cell's group,
	 * and would fail at a null parent otherwise. It returns null when the group has fewer than two
	 * children or its lower area is empty.
	 */
	private Component shown(StyledEntryPane sep) {
		Component group = sep;
		while (group.getParent() != panel)
			group = group.getParent();
		if (((Container) group).getComponentCount() < 2)
			return null;
		Container bottom = (Container) ((Container) group).getComponent(1);
		return bottom.getComponentCount() > 0 ? bottom.getComponent(0) : null;
	}

	/**
	 * The model lets run notice a rerun that keeps the same QueryResultsPanel but gives it a new
	 * table model.
	 */
	private static Object modelOf(Component c) {
		return c instanceof QueryResultsPanel ? ((QueryResultsPanel) c).getTableModel() : null;
	}

	/** CTRL-Enter with the caret at the offset; waits for the new result under the cell. */
	private Component run(StyledEntryPane sep, int caret) throws Exception {
		// The component and model under the cell are recorded before the keys, so a result left by
		// an earlier run is not taken as the new one.
		Component before = shown(sep);
		Object model = modelOf(before);
		SwingUtilities.invokeAndWait(() -> {
			sep.setCaretPosition(caret);
			// CTRL is pressed, then Enter is pressed with the CTRL mask, then CTRL is released, as
			// when holding CTRL while hitting Enter.
			fire(sep, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL);
			fire(sep, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER);
			fire(sep, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_CONTROL);
		});
		// The area is polled every 20 ms for up to 20 seconds, and a RunnerPanel is not taken as a
		// result. A rerun that kept both the component and its model would time out here.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			Component c = shown(sep);
			if (c != null && !(c instanceof RunnerPanel) && (c != before || modelOf(c) != model))
				return c;
		}
		throw new AssertionError("no result under the cell");
	}

	@Test
	public void runsTheStatementAtTheCaretAndShowsItsResultUnderTheCell() throws Exception {
		// Two statements on the first line are split by ";", and the select is on the second line.
		String text = "create table t(id int, name varchar(20)); insert into t values (1,'a'),(2,'b');\nselect name from t order by id";
		StyledEntryPane sep = type(text);
		assertEquals("placeholder, cell, placeholder", 3, panel.getComponentCount());
		// A one-element array lets the lambda and listener set the flag. Font changes on the pane
		// and components added to the cell are the probes, and any of them seen off the event
		// thread sets it.
		boolean[] offEventThread = { false };
		sep.addPropertyChangeListener("font", e -> offEventThread[0] |= !SwingUtilities.isEventDispatchThread());
		((Container) panel.getComponent(1)).addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) {
				offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
			}
		});

		// Offset 3 falls inside "create", so the create statement runs and reports 0 rows.
		assertTrue(((JLabel) run(sep, 3)).getText().startsWith("Updated [0] rows in ["));
		// An offset three characters into "insert" picks the insert, which adds 2 rows.
		assertTrue(((JLabel) run(sep, text.indexOf("insert") + 3)).getText().startsWith("Updated [2] rows in ["));
		// The caret at the very end lands on the select on the second line.
		QueryResultsPanel results = (QueryResultsPanel) run(sep, text.length());
		assertEquals(2, results.getTableModel().getRowCount());
		// With "order by id", row 1 is id 2, which is "b".
		assertEquals("b", results.getTableModel().getValueAt(1, 0));
		// This passes only because run returned on a changed model while the panel stayed the
		// same.
		assertSame("a rerun reuses the cell's results panel", results, run(sep, text.length()));
		assertFalse("cell changed off the event thread", offEventThread[0]);
	}

	@Test
	public void showsTheDriversErrorInRed() throws Exception {
		// The misspelled keyword makes H2 raise a syntax error.
		StyledEntryPane sep = type("selec 1 from nowhere");
		JTextArea error = (JTextArea) run(sep, 0);
		assertEquals(Color.red, error.getForeground());
		// The error text is passed as the assertion message so a failure shows what appeared. The
		// text starts with the exception's class name.
		assertTrue(error.getText(), error.getText().startsWith("org.h2.jdbc.JdbcSQLSyntaxErrorException: "));
		assertTrue(error.getText(), error.getText().contains("selec"));
	}

	@Test
	public void useChangesTheSchemaOfBothConnections() throws Exception {
		connection.createStatement().execute("create schema other");
		StyledEntryPane sep = type("use other;");
		// The result label names the new catalog. The next two checks read the schema from each
		// connection separately.
		assertEquals("Catalog changed to [other]", ((JLabel) run(sep, 0)).getText());
		assertEquals("other", connection.getUserConnection().getSchema());
		assertEquals("other", connection.getToolConnection().getSchema());
	}
}
