package dbtree.gui.connectionpanel;

import camfucius.xml.XmlElement;

import java.io.File;

/**
 * A tab whose content is kept as XML, in the session or in its own file.
 */
public interface Saveable extends ConnectionPanelItem
{
    XmlElement getSaveXML();

    void initFromXML(XmlElement root);

    File getSaveFile();

    void setSaveFile(File file);

    ConnectionPanel getConnectionPanel();

    void setConnectionPanel(ConnectionPanel connectionPanel);
}
