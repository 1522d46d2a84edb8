/*
 * Walks every open frame, each frame's connection panels and each panel's tabs in display order,
 * building one XML tree that is written to the given file at the end. A connection is stored only
 * by its divider position and its configuration id, so restoring it needs a configuration that
 * still holds that id. Tabs that are not Saveable, or that report themselves as not session
 * persistable, are left out.
 */
package dbtree;

import camfucius.xml.XmlElement;
import camfucius.xml.XmlUtil;

import dbtree.gui.DBTreeFrame;
import dbtree.gui.connectionpanel.ConnectionPanel;
import dbtree.gui.connectionpanel.ConnectionPanelItem;
import dbtree.gui.connectionpanel.Saveable;

import java.awt.Component;
import java.io.File;

import javax.swing.JTabbedPane;

/**
 * Writes the open frames, their connections and workbooks in the form
 * Driver.initFromLastSessionFile reads.
 */
public class SessionSaver
{
    public void saveSession(File f) throws Exception
    {
        XmlElement root = new XmlElement("dbtree-session");
        for (int i = 0; i < DBTreeFrame.getDBTreeFrameCount(); i++)
        {
            DBTreeFrame frame = DBTreeFrame.getDBTreeFrame(i);
            XmlElement eframe = root.addChild("frame");
            for (int ic = 0; ic < frame.getConnectionPanelCount(); ic++)
            {
                ConnectionPanel cp = frame.getConnectionPanel(ic);
                XmlElement econnection = eframe.addChild("connection");
                econnection.setAttribute("dividerLocation", String.valueOf(cp
                    .getDividerLocation()));
                econnection.addChild("connection-id", String.valueOf(cp
                    .getDBTreeConnectionConfiguration().getId()));
                JTabbedPane tabs = cp.getTabbedPane();
                for (int itab = 0; itab < tabs.getTabCount(); itab++)
                {
                    Component c = tabs.getComponentAt(itab);
                    // Saveable extends ConnectionPanelItem, so the cast after the instanceof test
                    // cannot fail.
                    if (c instanceof Saveable
                        && ((ConnectionPanelItem)c).isSessionPersistable())
                    {
                        Saveable saveable = (Saveable)c;
                        XmlElement etab = econnection.addChild("DBTreeTab");
                        // A tab already tied to its own file is stored by that file's absolute
                        // path alone; otherwise its title, class name and content XML are stored
                        // inline so it can be rebuilt without a file.
                        if (saveable.getSaveFile() != null)
                        {
                            etab.addChild("SaveableFile", saveable.getSaveFile()
                                .getAbsolutePath());
                        }
                        else
                        {
                            etab.addChild("TabName", tabs.getTitleAt(itab));
                            etab.addChild("TabClass", c.getClass().getName());
                            etab.addChild("TabXml").addChild(
                                saveable.getSaveXML());
                        }
                    }
                }
            }
        }
        // Writing happens only after the whole tree is built, so an exception while collecting
        // leaves the target file as it was.
        XmlUtil.writeXmlElement(root, f);
    }
}
