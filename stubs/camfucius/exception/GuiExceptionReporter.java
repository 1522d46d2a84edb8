// Stand-in for the camfucius utility library: shows an uncaught exception in an error dialog.
package camfucius.exception;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class GuiExceptionReporter implements Thread.UncaughtExceptionHandler
{
    private Component parent;

    public GuiExceptionReporter(Component parent)
    {
        this.parent = parent;
    }

    public void uncaughtException(Thread t, final Throwable e)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JOptionPane.showMessageDialog(parent, e.getClass().getName() + ": " + e.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
