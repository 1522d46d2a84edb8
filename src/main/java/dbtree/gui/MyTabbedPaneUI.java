/*
 * Extends the Metal tab look so every tab carries a close box: tab widths grow by the box plus a
 * gap, labels are laid out in the width left over, and a cross is painted at the right end. A
 * click inside that box runs closeTab, which consults every listener before removing the tab and
 * tells them all afterwards.
 */
package dbtree.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * A tabbed pane look with a close box on each tab; the listeners may veto
 * the closing.
 */
public class MyTabbedPaneUI extends MetalTabbedPaneUI
{
    /**
     * Size in pixels of the cross, and the space kept between it and the tab's right edge.
     */
    private static final int BOX = 7;
    private static final int GAP = 6;

    private List listeners = new ArrayList();

    public void addMyTabbedPaneUIListener(MyTabbedPaneUIListener l)
    {
        listeners.add(l);
    }

    protected void installListeners()
    {
        super.installListeners();
        tabPane.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // tabForCoordinate gives -1 for a point outside every tab.
                int index = tabForCoordinate(tabPane, e.getX(), e.getY());
                if (index >= 0
                    && getCloseBox(getTabBounds(tabPane, index)).contains(
                        e.getPoint()))
                    closeTab(index);
            }
        });
    }

    private void closeTab(int index)
    {
        Component c = tabPane.getComponentAt(index);
        try
        {
            // Listeners are asked in the order they were added; a veto from one stops the loop,
            // and those already asked get no further call.
            for (int i = 0; i < listeners.size(); i++)
                ((MyTabbedPaneUIListener)listeners.get(i)).removingTab(tabPane,
                    index, c);
        }
        catch (TabRemovalVetoException e)
        {
            return;
        }
        // Removal happens only when no listener vetoed, and tabRemoved then gets the index and
        // component the tab had.
        tabPane.removeTabAt(index);
        for (int i = 0; i < listeners.size(); i++)
            ((MyTabbedPaneUIListener)listeners.get(i)).tabRemoved(tabPane,
                index, c);
    }

    private Rectangle getCloseBox(Rectangle tab)
    {
        // For a tab at x 10, width 80, y 0, height 20 the box is at x 77, y 6, size 8 by 8; the
        // extra pixel matches the cross, whose lines run from box.x to box.x + BOX inclusive.
        return new Rectangle(tab.x + tab.width - BOX - GAP, tab.y
            + (tab.height - BOX) / 2, BOX + 1, BOX + 1);
    }

    protected int calculateTabWidth(int tabPlacement, int tabIndex,
        FontMetrics metrics)
    {
        // Adds 13 pixels to each tab so the close box does not cover the title.
        return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + BOX
            + GAP;
    }

    //The label keeps to the left of the close box
    protected void layoutLabel(int tabPlacement, FontMetrics metrics,
        int tabIndex, String title, Icon icon, Rectangle tabRect,
        Rectangle iconRect, Rectangle textRect, boolean isSelected)
    {
        Rectangle r = new Rectangle(tabRect);
        // The label gets the same 13 pixels less, keeping its text clear of the box.
        r.width -= BOX + GAP;
        super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, r,
            iconRect, textRect, isSelected);
    }

    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects,
        int tabIndex, Rectangle iconRect, Rectangle textRect)
    {
        super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
        Rectangle box = getCloseBox(rects[tabIndex]);
        g.setColor(Color.DARK_GRAY);
        g.drawLine(box.x, box.y, box.x + BOX, box.y + BOX);
        g.drawLine(box.x, box.y + BOX, box.x + BOX, box.y);
    }
}
