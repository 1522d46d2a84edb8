/*
 * Asks for a file and passes its path, the frame and the frame's selected connection panel to
 * Driver.createFileBasedTab; cancelling the chooser does nothing.
 */
package dbtree.gui.menu.file;

import camfucius.gui.GuiUtils;

import dbtree.Driver;
import dbtree.gui.DBTreeFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

public class OpenAction extends AbstractAction
{
    private DBTreeFrame frame;

    public OpenAction(DBTreeFrame frame, int iconSize)
    {
        super("Open", GuiUtils.getScaledImageIcon("images/Open.gif", iconSize));
        this.frame = frame;
    }

    //Opens a saved workbook in the selected connection
    public void actionPerformed(ActionEvent e)
    {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
        {
            Driver.createFileBasedTab(chooser.getSelectedFile().getPath(),
                frame, frame.getSelectedConnectionPanel());
        }
    }
}
