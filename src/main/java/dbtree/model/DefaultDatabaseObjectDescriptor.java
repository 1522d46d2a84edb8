/*
 * Holder for the catalog, schema and name of a database object; DBTreeConnection reads a null
 * catalog or schema as the connection's current one.
 */
package dbtree.model;

public class DefaultDatabaseObjectDescriptor
{
    private String catalog;
    private String schema;
    private String name;

    public DefaultDatabaseObjectDescriptor(String catalog, String schema,
        String name)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getName()
    {
        return name;
    }
}
