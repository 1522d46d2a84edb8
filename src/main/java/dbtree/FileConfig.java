/*
 * Resolves the program's file locations: a .dbtree directory under the user's home directory, the
 * dbtree-config.xml inside it, and an older copy of that file directly in the home directory.
 */
package dbtree;

import java.io.File;

public class FileConfig
{
    public static File getDBTreeDirectory()
    {
        return new File(System.getProperty("user.home"), ".dbtree");
    }

    public static File getConfigurationFile()
    {
        return new File(getDBTreeDirectory(), "dbtree-config.xml");
    }

    //Where the configuration lived before ~/.dbtree
    public static File getOldConfigurationFile()
    {
        return new File(System.getProperty("user.home"), "dbtree-config.xml");
    }
}
