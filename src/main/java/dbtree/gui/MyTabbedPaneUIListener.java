package dbtree.gui;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * Told when a tab's close box is clicked, before and after the tab goes.
 */
public interface MyTabbedPaneUIListener
{
    void removingTab(JTabbedPane jtp, int index, Component c)
        throws TabRemovalVetoException;

    void tabRemoved(JTabbedPane jtp, int index, Component c);
}
