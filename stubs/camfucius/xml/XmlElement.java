// Stand-in for the camfucius utility library: an XML element with a text value, ordered attributes and children.
package camfucius.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmlElement
{
    private String name;
    private String value = "";
    Map attributes = new LinkedHashMap();
    private List children = new ArrayList();

    public XmlElement(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value == null ? "" : value;
    }

    public long getLongValue()
    {
        return Long.parseLong(value.trim());
    }

    public XmlElement getChild(String name)
    {
        return getChild(name, 0);
    }

    // The i-th child called name, or null.
    public XmlElement getChild(String name, int i)
    {
        for (int k = 0; k < children.size(); k++)
        {
            XmlElement child = (XmlElement)children.get(k);
            if (child.name.equals(name) && i-- == 0)
                return child;
        }
        return null;
    }

    public XmlElement getChild(int i)
    {
        return (XmlElement)children.get(i);
    }

    public int getChildCount()
    {
        return children.size();
    }

    public int getChildCount(String name)
    {
        int count = 0;
        while (getChild(name, count) != null)
            count++;
        return count;
    }

    public boolean containsChild(String name)
    {
        return getChild(name) != null;
    }

    public boolean containsAttribute(String name)
    {
        return attributes.containsKey(name);
    }

    public XmlAttribute getAttribute(String name)
    {
        return (XmlAttribute)attributes.get(name);
    }

    public void setAttribute(String name, String value)
    {
        attributes.put(name, new XmlAttribute(name, value));
    }

    public XmlElement addChild(String name)
    {
        return addChild(new XmlElement(name));
    }

    public XmlElement addChild(String name, String value)
    {
        XmlElement child = addChild(name);
        child.setValue(value);
        return child;
    }

    public XmlElement addChild(XmlElement child)
    {
        children.add(child);
        return child;
    }
}
