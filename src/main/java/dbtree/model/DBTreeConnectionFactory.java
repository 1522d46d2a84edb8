package dbtree.model;

import dbtree.configuration.DBTreeConnectionConfiguration;

import java.sql.DriverManager;

public class DBTreeConnectionFactory
{
    /**
     * Loads the configured driver class and opens the user and tool connections.
     */
    public static DBTreeConnection getDBTreeConnection(
        DBTreeConnectionConfiguration cc) throws Exception
    {
        Class.forName(cc.getDriver());
        return new DBTreeConnection(DriverManager.getConnection(cc.getUrl(), cc
            .getUser(), cc.getPassword()), DriverManager.getConnection(cc
            .getUrl(), cc.getUser(), cc.getPassword()));
    }
}
