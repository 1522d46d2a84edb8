/*
 * Reads the configuration XML into a new DBTreeConfiguration, adding one connection per connection
 * child of the root, in document order.
 */
package dbtree.configuration;

import camfucius.xml.XmlElement;
import camfucius.xml.XmlUtil;

import java.io.File;

public class ConfigurationReader
{
    public static DBTreeConfiguration readConfiguration(File f)
        throws Exception
    {
        XmlElement root = XmlUtil.buildXmlElement(f);
        DBTreeConfiguration configuration = new DBTreeConfiguration();
        int count = root.getChildCount("connection");
        for (int i = 0; i < count; i++)
        {
            XmlElement e = root.getChild("connection", i);
            // Only the id is read without a presence check; each string field goes through value.
            configuration.getConnections().add(
                new DBTreeConnectionConfiguration(e.getChild("id")
                    .getLongValue(), value(e, "name"), value(e, "driver"),
                    value(e, "url"), value(e, "user"), value(e, "password")));
        }
        return configuration;
    }

    private static String value(XmlElement e, String name)
    {
        // An absent field becomes an empty string, so an entry with just an id still loads.
        return e.containsChild(name) ? e.getChild(name).getValue() : "";
    }
}
