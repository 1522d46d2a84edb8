// Stand-in for the camfucius utility library: reads and writes XmlElement trees with the JDK's DOM.
package camfucius.xml;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XmlUtil
{
    public static XmlElement buildXmlElement(File f) throws Exception
    {
        return toXmlElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
            .getDocumentElement());
    }

    public static void writeXmlElement(XmlElement e, File f) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(toDom(doc, e));
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        try (FileOutputStream out = new FileOutputStream(f))
        {
            t.transform(new DOMSource(doc), new StreamResult(out));
        }
    }

    // The value is the element's own text, untrimmed; white space between child elements is dropped.
    private static XmlElement toXmlElement(Element e)
    {
        XmlElement x = new XmlElement(e.getTagName());
        for (int i = 0; i < e.getAttributes().getLength(); i++)
        {
            Node a = e.getAttributes().item(i);
            x.setAttribute(a.getNodeName(), a.getNodeValue());
        }
        StringBuffer text = new StringBuffer();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
                x.addChild(toXmlElement((Element)n));
            else if (n instanceof Text)
                text.append(n.getNodeValue());
        }
        boolean blank = x.getChildCount() > 0 && text.toString().trim().length() == 0;
        x.setValue(blank ? "" : text.toString());
        return x;
    }

    private static Element toDom(Document doc, XmlElement x)
    {
        Element e = doc.createElement(x.getName());
        Object[] attributes = x.attributes.values().toArray();
        for (int i = 0; i < attributes.length; i++)
            e.setAttribute(((XmlAttribute)attributes[i]).getName(), ((XmlAttribute)attributes[i]).getValue());
        if (x.getValue().length() > 0)
            e.appendChild(doc.createTextNode(x.getValue()));
        for (int i = 0; i < x.getChildCount(); i++)
            e.appendChild(toDom(doc, x.getChild(i)));
        return e;
    }
}
