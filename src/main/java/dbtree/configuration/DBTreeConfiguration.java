package dbtree.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the configured connections in a single mutable list that callers read and change in place.
 */
public class DBTreeConfiguration
{
    private final List connections = new ArrayList();

    //The live list of DBTreeConnectionConfiguration
    public List getConnections()
    {
        return connections;
    }

    /**
     * Scans in list order and returns the first entry with the id, so later entries with a
     * duplicate id are never found; null when none matches.
     */
    public DBTreeConnectionConfiguration getConnectionById(long id)
    {
        for (int i = 0; i < connections.size(); i++)
        {
            DBTreeConnectionConfiguration cc = (DBTreeConnectionConfiguration)connections
                .get(i);
            if (cc.getId() == id)
                return cc;
        }
        return null;
    }
}
