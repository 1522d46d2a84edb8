package dbtree.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The open connections of a DBTreeFrame and the one whose tab is selected.
 */
public class DBTreeConnectionModel
{
    private List connections = new ArrayList();

    private DBTreeConnection selectedConnection = null;

    public void addDBTreeConnection(DBTreeConnection connection)
    {
        connections.add(connection);
    }

    public void removeDBTreeConnection(DBTreeConnection connection)
    {
        connections.remove(connection);
        connection.close();
    }

    public void selectDBTreeConnection(DBTreeConnection connection)
    {
        selectedConnection = connection;
    }
}
