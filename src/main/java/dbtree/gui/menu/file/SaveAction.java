/*
 * Saves the selected tab when it is Saveable and ignores any other kind. A tab without a file asks
 * for one through a chooser, and cancelling stops the save; a tab with a file is written there
 * without asking. The file holds a DBTreeTab root with the tab's class name and content XML, the
 * same children SessionSaver stores inline apart from the title.
 */
package dbtree.gui.menu.file;

import camfucius.gui.GuiUtils;
import camfucius.xml.XmlElement;
import camfucius.xml.XmlUtil;

import dbtree.gui.DBTreeFrame;
import dbtree.gui.connectionpanel.ConnectionPanelItem;
import dbtree.gui.connectionpanel.Saveable;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveAction extends AbstractAction
{
    private DBTreeFrame frame;

    public SaveAction(DBTreeFrame frame, int iconSize)
    {
        super("Save", GuiUtils.getScaledImageIcon("images/Save.gif", iconSize));
        this.frame = frame;
    }

    //Saves the selected workbook to its file, asking for one the first time
    public void actionPerformed(ActionEvent e)
    {
        ConnectionPanelItem item = frame.getSelectedConnectionPanelItem();
        if (!(item instanceof Saveable))
            return;
        Saveable saveable = (Saveable)item;
        File file = saveable.getSaveFile();
        if (file == null)
        {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
                return;
            file = chooser.getSelectedFile();
        }
        try
        {
            write(saveable, file);
            // The file is recorded only after the write succeeds, so a failed first save leaves
            // the tab without one and the next save asks again.
            saveable.setSaveFile(file);
        }
        catch (Exception ex)
        {
            // getMessage may be null, and the text then ends in null; the stack trace goes to
            // standard error.
            JOptionPane.showMessageDialog(frame,
                "The following error occured while trying to save: "
                    + ex.getMessage());
            ex.printStackTrace();
        }
    }

    //The form Driver.createFileBasedTab reads
    static void write(Saveable saveable, File file) throws Exception
    {
        XmlElement root = new XmlElement("DBTreeTab");
        root.addChild("TabClass", saveable.getClass().getName());
        root.addChild("TabXml").addChild(saveable.getSaveXML());
        XmlUtil.writeXmlElement(root, file);
    }
}
