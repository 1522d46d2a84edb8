/*
 * Opens the frame's connection dialog, creating it on first use and reusing it afterwards; each
 * showing reloads the list, and toFront raises a dialog already open behind other windows.
 */
package dbtree.gui.menu.connection;

import camfucius.gui.GuiUtils;

import dbtree.gui.DBTreeFrame;
import dbtree.gui.NewConnectionDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewConnectionAction extends AbstractAction
{
    private DBTreeFrame frame;

    private NewConnectionDialog dialog = null;

    public NewConnectionAction(DBTreeFrame frame, int iconSize)
    {
        super("New Connection", GuiUtils.getScaledImageIcon(
            "images/NewConnection.gif", iconSize));
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        showNewConnectionDialog();
    }

    public void showNewConnectionDialog()
    {
        getNewConnectionDialog().loadConnections();
        // dialog is non-null here because getNewConnectionDialog on the line above created it if
        // needed.
        dialog.setVisible(true);
        dialog.toFront();
    }

    public NewConnectionDialog getNewConnectionDialog()
    {
        if (dialog == null)
            dialog = new NewConnectionDialog(frame);
        return dialog;
    }
}
