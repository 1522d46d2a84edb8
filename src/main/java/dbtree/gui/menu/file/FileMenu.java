/*
 * A menu labelled File; it adds no items itself.
 */
package dbtree.gui.menu.file;

import javax.swing.JMenu;

public class FileMenu extends JMenu
{
    public FileMenu()
    {
        super("File");
    }
}
