package dbtree.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class MyTabbedPaneUITest
{
    private int vetoes = 1;
    private String removed = "";

    @Test
    public void closeBoxAsksTheListenersAndAVetoKeepsTheTab()
    {
        JTabbedPane jtp = new JTabbedPane();
        MyTabbedPaneUI ui = new MyTabbedPaneUI();
        jtp.setUI(ui);
        ui.addMyTabbedPaneUIListener(new MyTabbedPaneUIListener()
        {
            public void removingTab(JTabbedPane p, int index, Component c)
                throws TabRemovalVetoException
            {
                if (vetoes-- > 0)
                    throw new TabRemovalVetoException("No");
            }

            public void tabRemoved(JTabbedPane p, int index, Component c)
            {
                removed += index + ((JLabel)c).getText();
            }
        });
        jtp.addTab("a", new JLabel("a"));
        jtp.addTab("b", new JLabel("b"));
        jtp.setSize(400, 300);
        jtp.doLayout();

        click(jtp, 1);
        assertEquals(2, jtp.getTabCount());
        click(jtp, 1);
        assertEquals(1, jtp.getTabCount());
        assertEquals("1b", removed);
        assertEquals("a", jtp.getTitleAt(0));
    }

    //A click near the right end of the tab, where its close box is
    private static void click(JTabbedPane jtp, int index)
    {
        Rectangle r = jtp.getUI().getTabBounds(jtp, index);
        jtp.dispatchEvent(new MouseEvent(jtp, MouseEvent.MOUSE_CLICKED, 0, 0,
            r.x + r.width - 8, r.y + r.height / 2, 1, false));
    }
}
