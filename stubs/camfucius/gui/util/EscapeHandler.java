// Stand-in for the camfucius utility library: ESC hides the dialog.
package camfucius.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class EscapeHandler
{
    public EscapeHandler(final JDialog d)
    {
        JRootPane root = d.getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapeHide");
        root.getActionMap().put("escapeHide", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                d.setVisible(false);
            }
        });
    }
}
