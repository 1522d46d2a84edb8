package dbtree.gui;

import static org.junit.Assert.*;

import camfucius.gui.GuiUtils;

import dbtree.configuration.DBTreeConfiguration;
import dbtree.configuration.DBTreeConnectionConfiguration;
import dbtree.gui.connectionpanel.ConnectionPanel;
import dbtree.gui.notebook.NotebookTabPanel;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JTree;

import org.junit.After;
import org.junit.Test;

public class NewConnectionDialogTest
{
    static final String URL = "jdbc:h2:mem:newconnection;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";

    DBTreeFrame frame;

    private NewConnectionDialog showDialog(String password) throws Exception
    {
        Connection c = DriverManager.getConnection(URL, "sa", "pw");
        c.createStatement().execute("create table if not exists t(id int)");
        c.close();
        DBTreeConfiguration configuration = new DBTreeConfiguration();
        configuration.getConnections().add(new DBTreeConnectionConfiguration(1,
            "h2", "org.h2.Driver", URL, "sa", password));
        frame = new DBTreeFrame(configuration);
        frame.showNewConnectionDialog();
        return frame.getNewConnectionDialog();
    }

    @After
    public void dispose()
    {
        frame.getNewConnectionDialog().dispose();
        frame.dispose();
    }

    @Test
    public void connectOpensTabWithTablesAndWorkbook() throws Exception
    {
        NewConnectionDialog d = showDialog("pw");
        d.connect();

        assertFalse(d.isVisible());
        assertEquals(1, frame.getConnectionPanelCount());
        assertEquals("sa@h2", frame.jtpConnections.getTitleAt(0));
        ConnectionPanel cp = frame.getConnectionPanel(0);
        assertEquals("Workbook", cp.getTabbedPane().getTitleAt(0));
        assertTrue(cp.getSelectedConnectionPanelItem() instanceof NotebookTabPanel);
        JTree tree = (JTree)GuiUtils.getNextInstanceOf(cp, JTree.class);
        Object root = tree.getModel().getRoot();
        assertEquals(1, tree.getModel().getChildCount(root));
        assertEquals("t", tree.getModel().getChild(root, 0).toString());
    }

    @Test
    public void refusedLoginShowsDriverMessageAndStays() throws Exception
    {
        NewConnectionDialog d = showDialog("wrong");
        d.connect();

        assertTrue(d.isVisible());
        assertTrue(d.txtError.getText(), d.txtError.getText().contains(
            "Wrong user name or password"));
        assertEquals(0, frame.getConnectionPanelCount());
    }
}
