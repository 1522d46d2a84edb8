// Stand-in for the camfucius utility library: icons, component-tree searches, window and key helpers.
package camfucius.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class GuiUtils
{
    public static ImageIcon getImageIcon(String path)
    {
        return new ImageIcon(GuiUtils.class.getClassLoader().getResource(path));
    }

    public static ImageIcon getScaledImageIcon(String path, int size)
    {
        return new ImageIcon(getImageIcon(path).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    public static Component getNextInstanceOf(Container c, Class type)
    {
        return getNextInstanceOf(c, type, true);
    }

    // Depth-first search of c's descendants for the first instance of type; includeSelf lets c itself match.
    public static Component getNextInstanceOf(Container c, Class type, boolean includeSelf)
    {
        if (includeSelf && type.isInstance(c))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Component child = c.getComponent(i);
            if (child instanceof Container)
                child = getNextInstanceOf((Container)child, type, true);
            if (type.isInstance(child))
                return child;
        }
        return null;
    }

    // The nearest ancestor of c (not c itself) that is an instance of type, or null.
    public static Component getParentInstanceOf(Component c, Class type)
    {
        Component p = c.getParent();
        while (p != null && !type.isInstance(p))
            p = p.getParent();
        return p;
    }

    public static int getComponentIndex(Container parent, Component child)
    {
        for (int i = 0; i < parent.getComponentCount(); i++)
            if (parent.getComponent(i) == child)
                return i;
        return -1;
    }

    public static void centerOnScreen(Window w)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
    }

    public static boolean isAltDown(KeyEvent e)
    {
        return e.isAltDown();
    }

    // CTRL, or the Apple (meta) key.
    public static boolean isControlDown(KeyEvent e)
    {
        return e.isControlDown() || e.isMetaDown();
    }
}
