/*
 * One configured connection: id, display name, driver, URL, user and password, set once by the
 * constructor, with no setters.
 */
package dbtree.configuration;

public class DBTreeConnectionConfiguration
{
    private long id;
    private String name, driver, url, user, password;

    public DBTreeConnectionConfiguration(long id, String name, String driver,
        String url, String user, String password)
    {
        this.id = id;
        this.name = name;
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDriver()
    {
        return driver;
    }

    public String getUrl()
    {
        return url;
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }

    /**
     * The name is returned because JList's default renderer shows each entry's toString, which is
     * how NewConnectionDialog lists connections.
     */
    public String toString()
    {
        return name;
    }
}
