/*
 * A leaf for one table in a connection's tree, keeping the connection and descriptor so the
 * table's detail panel can be built when asked for.
 */
package dbtree.gui.dbstructurepanel;

import dbtree.model.DBTreeConnection;
import dbtree.model.DefaultDatabaseObjectDescriptor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A table in a connection's tree, shown by its name.
 */
public class TableTreeNode extends DefaultMutableTreeNode
{
    private DBTreeConnection connection;
    private DefaultDatabaseObjectDescriptor descriptor;

    public TableTreeNode(DBTreeConnection connection,
        DefaultDatabaseObjectDescriptor descriptor)
    {
        // false forbids children; the name as user object is what the tree displays.
        super(descriptor.getName(), false);
        this.connection = connection;
        this.descriptor = descriptor;
    }

    public TableExplorerPanel getTableView() throws Exception
    {
        // Each call builds a new panel.
        return new TableExplorerPanel(connection.getTableDatabaseObject(
            descriptor, false));
    }
}
