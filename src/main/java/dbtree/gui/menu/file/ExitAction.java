package dbtree.gui.menu.file;

import dbtree.gui.DBTreeFrame;
import dbtree.termination.TerminationManagerFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExitAction extends AbstractAction
{
    public ExitAction(DBTreeFrame frame)
    {
        super("Exit");
    }

    //Ends the program unless a termination listener vetoes it
    public void actionPerformed(ActionEvent e)
    {
        TerminationManagerFactory.getInstance().terminate();
    }
}
