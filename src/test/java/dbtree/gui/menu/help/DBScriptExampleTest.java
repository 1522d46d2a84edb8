/*
 * Runs the DBScript example on a connected window and checks that every cell of the notebook it
 * opens ends up with a query result. It takes the ConnectionPanel that SaveOpenTest.connect
 * returns and fires the example action on the frame at the last index. It then walks the
 * notebook's children in order and waits for each cell's result. The first cell's top-left value
 * must be "2", and exactly three cells must be counted.
 */
package dbtree.gui.menu.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dbtree.gui.DBTreeFrame;
import dbtree.gui.connectionpanel.ConnectionPanel;
import dbtree.gui.connectionpanel.QueryResultsPanel;
import dbtree.gui.menu.file.SaveOpenTest;
import dbtree.gui.notebook.NotebookLineItem;
import dbtree.gui.notebook.NotebookPanel;
import dbtree.gui.notebook.NotebookTabPanel;

import java.awt.Component;
import java.awt.Container;

import org.junit.Test;

public class DBScriptExampleTest
{
    @Test
    public void exampleRunsEachCell() throws Exception
    {
        ConnectionPanel cp = SaveOpenTest.connect("dbscript");
        // The frame at index getDBTreeFrameCount() - 1 is used. A null event is passed because the
        // action is fired by hand.
        new DBScriptExampleAction(DBTreeFrame.getDBTreeFrame(DBTreeFrame
            .getDBTreeFrameCount() - 1)).actionPerformed(null);
        assertEquals("DBScript Example", cp.getTabbedPane().getTitleAt(0));

        NotebookPanel np = ((NotebookTabPanel)cp
            .getSelectedConnectionPanelItem()).getNotebookPanel();
        int cells = 0;
        for (int i = 0; i < np.getComponentCount(); i++)
        {
            Container cell = (Container)np.getComponent(i);
            // Children whose first component is not a NotebookLineItem are skipped and do not add
            // to the count.
            if (!(cell.getComponent(0) instanceof NotebookLineItem))
                continue; //the strip between cells
            // Each cell is polled every 50 ms for up to 10 seconds. When the time runs out, the
            // assert below fails the test rather than hanging.
            long end = System.currentTimeMillis() + 10000;
            while (!(result(cell) instanceof QueryResultsPanel)
                && System.currentTimeMillis() < end)
                Thread.sleep(50);
            assertTrue(result(cell) instanceof QueryResultsPanel);
            // The post-increment means only the cell met while cells is 0 has its value checked.
            if (cells++ == 0)
                assertEquals("2", "" + ((QueryResultsPanel)result(cell))
                    .getTableModel().getValueAt(0, 0));
        }
        assertEquals(3, cells);
    }

    //What runAsScript put under the cell, or null
    private static Component result(Container cell)
    {
        // The tree lock keeps the child count and the child read together, since results are added
        // to the cell while the test polls.
        synchronized (cell.getTreeLock())
        {
            if (cell.getComponentCount() < 2)
                return null;
            // The cell's second child is the area under it, and the result is that area's first
            // child.
            Container c = (Container)cell.getComponent(1);
            return c.getComponentCount() > 0 ? c.getComponent(0) : null;
        }
    }
}
