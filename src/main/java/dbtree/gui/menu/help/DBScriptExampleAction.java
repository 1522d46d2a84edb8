/*
 * Opens a new notebook tab on the selected connection with three example SQL cells and runs them
 * as a script. The cells become a Workbook XML element with one WorkbookItem per cell, each
 * holding a text child, which initFromXML loads. The tab is added and selected before a background
 * thread starts the run.
 */
package dbtree.gui.menu.help;

import camfucius.xml.XmlElement;

import dbtree.gui.DBTreeFrame;
import dbtree.gui.connectionpanel.ConnectionPanel;
import dbtree.gui.notebook.NotebookPanel;
import dbtree.gui.notebook.NotebookTabPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DBScriptExampleAction extends AbstractAction
{
    //Cells that run on any database
    private static final String[] CELLS =
    {
        "SELECT 1 + 1;",
        "SELECT 'DBTree' AS greeting, 6 * 7 AS answer;",
        "SELECT CURRENT_TIMESTAMP;"
    };

    private DBTreeFrame frame;

    public DBScriptExampleAction(DBTreeFrame frame)
    {
        super("DBScript Example");
        this.frame = frame;
    }

    //Opens the example workbook in the selected connection and runs it
    public void actionPerformed(ActionEvent e)
    {
        ConnectionPanel cp = frame.getSelectedConnectionPanel();
        NotebookTabPanel ntp = new NotebookTabPanel(cp.getDBTreeConnection());
        XmlElement workbook = new XmlElement("Workbook");
        for (int i = 0; i < CELLS.length; i++)
            workbook.addChild("WorkbookItem").addChild("text", CELLS[i]);
        ntp.initFromXML(workbook);
        ntp.setConnectionPanel(cp);
        cp.addTab("DBScript Example", ntp);
        cp.setSelectedTab(ntp);

        final NotebookPanel notebookPanel = ntp.getNotebookPanel();
        // The script runs on its own thread so the event thread that called actionPerformed is not
        // blocked while the statements execute.
        new Thread(new Runnable()
        {
            public void run()
            {
                notebookPanel.runAsScript();
            }
        }).start();
    }
}
