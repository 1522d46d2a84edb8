/*
 * Builds a connection's view when constructed: a tree of the database's tables, read once from the
 * JDBC metadata, beside a tabbed pane whose tabs have close boxes. addTab,
 * getSelectedConnectionPanelItem and the tooltip method all assume every tab is a
 * ConnectionPanelItem. The configuration and connection given at construction are kept for the
 * panel's life and exposed through getters, which SessionSaver uses for the configuration id.
 */
package dbtree.gui.connectionpanel;

import dbtree.configuration.DBTreeConnectionConfiguration;
import dbtree.gui.DBTreeFrame;
import dbtree.gui.MyTabbedPaneUI;
import dbtree.gui.dbstructurepanel.TableTreeNode;
import dbtree.gui.menu.connection.NewConnectionAction;
import dbtree.gui.notebook.NotebookTabPanel;
import dbtree.model.DBTreeConnection;
import dbtree.model.DefaultDatabaseObjectDescriptor;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A connection's tab: its tables on the left, its workbooks on the right.
 */
public class ConnectionPanel extends JSplitPane
{
    private DBTreeConnectionConfiguration configuration;
    private DBTreeConnection connection;

    private JTabbedPane jtpTabs = new JTabbedPane();

    public ConnectionPanel(DBTreeConnectionConfiguration configuration,
        DBTreeConnection connection, DBTreeFrame frame,
        NewConnectionAction action, boolean createEmptyWorkbook)
        throws SQLException
    {
        super(JSplitPane.HORIZONTAL_SPLIT);
        this.configuration = configuration;
        this.connection = connection;

        // Gives the workbook tabs their close boxes.
        jtpTabs.setUI(new MyTabbedPaneUI());
        // The tree is built inside the constructor, so a SQLException from the metadata query
        // means no panel is created.
        setLeftComponent(new JScrollPane(new JTree(createTableTree())));
        setRightComponent(jtpTabs);
        // 200 pixels for the table tree; SessionSaver records the current position, not this
        // default.
        setDividerLocation(200);

        if (createEmptyWorkbook)
        {
            NotebookTabPanel workbook = new NotebookTabPanel(connection);
            // The workbook gets its back reference to this panel before it is added as a tab.
            workbook.setConnectionPanel(this);
            addTab("Workbook", workbook);
        }
    }

    private DefaultMutableTreeNode createTableTree() throws SQLException
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(configuration
            .getName());
        Connection tool = connection.getToolConnection();
        // Lists only objects of type TABLE, so views are left out; '%' matches every name, and the
        // catalog and schema are those the tool connection currently uses.
        ResultSet rs = tool.getMetaData().getTables(tool.getCatalog(),
            tool.getSchema(), "%", new String[]
            {
                "TABLE"
            });
        while (rs.next())
        {
            // Each row becomes a leaf named by TABLE_NAME, keeping catalog and schema so the same
            // table can be looked up again later.
            root.add(new TableTreeNode(connection,
                new DefaultDatabaseObjectDescriptor(rs.getString("TABLE_CAT"),
                    rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"))));
        }
        rs.close();
        return root;
    }

    public DBTreeConnection getDBTreeConnection()
    {
        return connection;
    }

    public DBTreeConnectionConfiguration getDBTreeConnectionConfiguration()
    {
        return configuration;
    }

    //The workbook tabs
    public JTabbedPane getTabbedPane()
    {
        return jtpTabs;
    }

    public void addTab(String name, JComponent item)
    {
        // The icon comes from the item, so passing a component that is not a ConnectionPanelItem
        // throws ClassCastException before anything is added.
        jtpTabs.addTab(name, ((ConnectionPanelItem)item).getIcon(), item);
    }

    public void setSelectedTab(JComponent item)
    {
        jtpTabs.setSelectedComponent(item);
    }

    public ConnectionPanelItem getSelectedConnectionPanelItem()
    {
        // Null when the pane has no tabs.
        return (ConnectionPanelItem)jtpTabs.getSelectedComponent();
    }

    public void setConnectionPanelItemToolTipText(ConnectionPanelItem item,
        String text)
    {
        // indexOfComponent returns -1 for an item not in this pane, and the tooltip is then left
        // alone.
        int index = jtpTabs.indexOfComponent((Component)item);
        if (index >= 0)
            jtpTabs.setToolTipTextAt(index, text);
    }
}
