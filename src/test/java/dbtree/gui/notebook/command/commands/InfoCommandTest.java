/*
 * Checks the INFO command and the table view it builds. run looks INFO statements up through the
 * CommandSystem, checks the command is an InfoCommand, and runs it against an in-memory H2
 * database. Its result is searched for a JTable whose rows describe the table's columns. Tables
 * with or without a schema prefix are found, and a missing table raises an SQLException. A second
 * test builds TableExplorerPanels directly to check the class each column reports.
 */
package dbtree.gui.notebook.command.commands;

import static org.junit.Assert.*;

import camfucius.gui.GuiUtils;

import dbtree.gui.dbstructurepanel.TableExplorerPanel;
import dbtree.gui.notebook.RunnerPanel;
import dbtree.gui.notebook.command.CommandSystem;
import dbtree.gui.notebook.command.CommandSystemFactory;
import dbtree.model.DBTreeConnection;
import dbtree.model.DefaultDatabaseObjectDescriptor;
import dbtree.model.TableDatabaseObject;
import dbtree.script.VariableStore;

import java.awt.Container;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

public class InfoCommandTest
{
    /**
     * DB_CLOSE_DELAY=-1 keeps this single named database, and its tables, for the life of the VM,
     * shared by everything using this URL.
     */
    static final String URL = "jdbc:h2:mem:info;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";

    /**
     * The result is returned as Object, and callers cast it to the Container they expect.
     */
    private Object run(DBTreeConnection connection, String sql) throws Exception
    {
        CommandSystem cs = CommandSystemFactory.getInstance();
        CommandSystem.Command command = cs.getCommand(sql);
        assertTrue(command instanceof InfoCommand);
        // Each run gets a fresh context, with a null second argument and a new VariableStore, and
        // a new RunnerPanel.
        return command.run(cs.newContext(connection, null, new VariableStore()),
            sql, new RunnerPanel());
    }

    @Test
    public void infoShowsColumnsAndRefusesMissingTable() throws Exception
    {
        DBTreeConnection connection = new DBTreeConnection(DriverManager
            .getConnection(URL, "sa", ""), DriverManager.getConnection(URL, "sa", ""));
        connection.createStatement().execute(
            "create table t(id int primary key, name varchar(20))");

        //Unquoted, so T is the table t
        Container panel = (Container)run(connection, "INFO T");
        // The first JTable found depth-first inside the returned panel holds one row per column.
        TableModel m = ((JTable)GuiUtils.getNextInstanceOf(panel, JTable.class)).getModel();
        assertEquals(2, m.getRowCount());
        assertEquals("id", m.getValueAt(0, 0));
        // The two Boolean columns come out opposite for the primary-key id and the plain name.
        assertEquals(Boolean.FALSE, m.getValueAt(0, 3));
        assertEquals(Boolean.TRUE, m.getValueAt(0, 4));
        assertEquals("name", m.getValueAt(1, 0));
        // 20 comes from varchar(20) and compares as a boxed Integer.
        assertEquals(20, m.getValueAt(1, 2));
        assertEquals(Boolean.TRUE, m.getValueAt(1, 3));
        assertEquals(Boolean.FALSE, m.getValueAt(1, 4));

        //A schema before the name
        connection.createStatement().execute(
            "create schema other; create table other.t(code varchar(5))");
        // Only the schema's own t, with its single code column, should be described, not the t
        // created earlier.
        m = ((JTable)GuiUtils.getNextInstanceOf((Container)run(connection,
            "INFO other.t"), JTable.class)).getModel();
        assertEquals(1, m.getRowCount());
        assertEquals("code", m.getValueAt(0, 0));

        // A missing table must throw an SQLException whose message names the table. Reaching fail
        // means nothing was thrown.
        try
        {
            run(connection, "INFO nosuchtable");
            fail();
        }
        catch (SQLException e)
        {
            assertTrue(e.getMessage().contains("nosuchtable"));
        }
        connection.close();
    }

    @Test
    public void columnsWithNullsOrNoneShowAsText()
    {
        TableDatabaseObject table = new TableDatabaseObject(
            new DefaultDatabaseObjectDescriptor(null, null, "t"));
        // With no columns added, column 0 still reports Object.
        assertEquals(Object.class, ((JTable)GuiUtils.getNextInstanceOf(
            new TableExplorerPanel(table), JTable.class)).getColumnClass(0));
        // The added column has null as its second argument. Column 1 then reports Object while
        // column 3 stays Boolean.
        table.addColumn("c", null, 1, true, false);
        JTable t = (JTable)GuiUtils.getNextInstanceOf(
            new TableExplorerPanel(table), JTable.class);
        assertEquals(Object.class, t.getColumnClass(1));
        assertEquals(Boolean.class, t.getColumnClass(3));
    }
}
