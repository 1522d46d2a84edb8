package dbtree.model;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * A database connection: the user's statements run on the user connection,
 * DBTree's own metadata reads on the tool connection.
 */
public class DBTreeConnection
{
    private Connection userConnection;
    private Connection toolConnection;

    public DBTreeConnection(Connection userConnection, Connection toolConnection)
    {
        this.userConnection = userConnection;
        this.toolConnection = toolConnection;
    }

    public Connection getUserConnection()
    {
        return userConnection;
    }

    public Connection getToolConnection()
    {
        return toolConnection;
    }

    public Statement createStatement() throws SQLException
    {
        return userConnection.createStatement();
    }

    /**
     * Reads the table's columns; a null catalog or schema means the tool
     * connection's current one; where the database keeps its tables in catalogs
     * (MariaDB's databases), a schema with no catalog names the catalog.
     * exactName false takes the name as an unquoted identifier: looked up as
     * the database stores those, then as given.
     */
    public TableDatabaseObject getTableDatabaseObject(
        DefaultDatabaseObjectDescriptor d, boolean exactName)
        throws SQLException
    {
        DatabaseMetaData md = toolConnection.getMetaData();
        String catalog = d.getCatalog() != null ? d.getCatalog()
            : toolConnection.getCatalog();
        String schema = d.getSchema() != null ? d.getSchema() : toolConnection
            .getSchema();
        if (d.getCatalog() == null && d.getSchema() != null
            && !md.supportsSchemasInTableDefinitions())
        {
            catalog = d.getSchema();
            schema = null;
        }
        String name = d.getName();
        if (!exactName && md.storesUpperCaseIdentifiers())
            name = name.toUpperCase();
        else if (!exactName && md.storesLowerCaseIdentifiers())
            name = name.toLowerCase();

        TableDatabaseObject table = readTable(md, catalog, schema, name);
        if (table.getColumns().length == 0)
            table = readTable(md, catalog, schema, d.getName());
        if (table.getColumns().length == 0)
            throw new SQLException("No such table: " + d.getName());
        return table;
    }

    private TableDatabaseObject readTable(DatabaseMetaData md, String catalog,
        String schema, String name) throws SQLException
    {
        Set keys = new HashSet();
        ResultSet rs = md.getPrimaryKeys(catalog, schema, name);
        while (rs.next())
            keys.add(rs.getString("COLUMN_NAME"));
        rs.close();

        TableDatabaseObject table = new TableDatabaseObject(
            new DefaultDatabaseObjectDescriptor(catalog, schema, name));
        rs = md.getColumns(catalog, schema, name, "%");
        while (rs.next())
        {
            //The name is a pattern, where '_' matches any character
            String column = rs.getString("COLUMN_NAME");
            if (name.equals(rs.getString("TABLE_NAME")))
                table.addColumn(column, rs.getString("TYPE_NAME"), rs
                    .getInt("COLUMN_SIZE"),
                    rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable,
                    keys.contains(column));
        }
        rs.close();
        return table;
    }

    public void close()
    {
        try
        {
            userConnection.close();
            toolConnection.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }
}
