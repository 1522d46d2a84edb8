/*
 * Help-menu action that builds a fresh About dialog each time, sized by pack and centred over the
 * frame.
 */
package dbtree.gui.menu.help;

import dbtree.gui.DBTreeFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction
{
    private DBTreeFrame frame;

    public AboutAction(DBTreeFrame frame)
    {
        super("About");
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        AboutDialog dialog = new AboutDialog(frame);
        // Packing first lets the centring use the final size.
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}
