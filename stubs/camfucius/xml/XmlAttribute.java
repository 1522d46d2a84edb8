// Stand-in for the camfucius utility library: a name/value attribute of an XmlElement.
package camfucius.xml;

public class XmlAttribute
{
    private String name;
    private String value;

    XmlAttribute(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
