package dbtree.gui.connectionpanel;

import javax.swing.ImageIcon;

/**
 * A tab of a ConnectionPanel.
 */
public interface ConnectionPanelItem
{
    ImageIcon getIcon();

    //Whether the tab is written to the session file
    boolean isSessionPersistable();
}
