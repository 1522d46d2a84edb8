/*
 * Collects a table's columns in the order addColumn is called, boxing the size and both flags so
 * each row is an Object array that matches COLUMN_HEADERS position by position.
 */
package dbtree.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A table and its columns, each a row {name, type, size, nullable, primary key}.
 */
public class TableDatabaseObject
{
    public static final String[] COLUMN_HEADERS =
    {
        "Column", "Type", "Size", "Nullable", "Primary Key"
    };

    private DefaultDatabaseObjectDescriptor descriptor;

    private List columns = new ArrayList();

    public TableDatabaseObject(DefaultDatabaseObjectDescriptor descriptor)
    {
        this.descriptor = descriptor;
    }

    public DefaultDatabaseObjectDescriptor getDescriptor()
    {
        return descriptor;
    }

    public void addColumn(String name, String type, int size,
        boolean nullable, boolean primaryKey)
    {
        columns.add(new Object[]
        {
            name, type, Integer.valueOf(size), Boolean.valueOf(nullable),
            Boolean.valueOf(primaryKey)
        });
    }

    public Object[][] getColumns()
    {
        // Each call returns a new outer array; a table with no columns gives a zero-length array,
        // which DBTreeConnection treats as no such table.
        return (Object[][])columns.toArray(new Object[0][]);
    }
}
