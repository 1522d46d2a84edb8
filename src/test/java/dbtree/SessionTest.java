package dbtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import camfucius.xml.XmlElement;

import dbtree.gui.DBTreeFrame;
import dbtree.gui.WelcomeFrame;
import dbtree.gui.connectionpanel.ConnectionPanel;
import dbtree.gui.notebook.NotebookTabPanel;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SessionTest
{
    static final String TAB = "<TabClass>dbtree.gui.notebook.NotebookTabPanel"
        + "</TabClass><TabXml><Workbook><WorkbookItem><text>";
    static final String END = "</text></WorkbookItem></Workbook></TabXml>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File session;

    @Before
    public void setUp() throws Exception
    {
        System.setProperty("user.home", tmp.getRoot().getPath());
        write(new File(tmp.newFolder(".dbtree"), "dbtree-config.xml"),
            "<dbtree-configuration><connection><id>4711</id><name>h2</name>"
                + "<driver>org.h2.Driver</driver><url>jdbc:h2:mem:session;"
                + "MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1</url>"
                + "<user>sa</user></connection></dbtree-configuration>");
        session = write(tmp.newFile("session.xml"), "<s><frame><connection "
            + "dividerLocation=\"150\"><connection-id>4711</connection-id>"
            + "<DBTreeTab><TabName>Mine</TabName>" + TAB + "SELECT 1\n  + 1;"
            + END + "</DBTreeTab></connection></frame></s>");
    }

    @Test
    public void startRestoresSession() throws Exception
    {
        ConnectionPanel cp = start(session, 1);
        assertEquals(150, cp.getDividerLocation());
        assertEquals("Mine|SELECT 1\n  + 1;|", tabs(cp));
    }

    @Test
    public void savedSessionReadsBackTheSame() throws Exception
    {
        ConnectionPanel cp = start(session, 1);
        File wb = write(tmp.newFile("wb.xml"), "<t>" + TAB + "SELECT 2;" + END
            + "</t>");
        Driver.createFileBasedTab(wb.getPath(), null, cp);

        File saved = new File(tmp.getRoot(), "saved.xml");
        new SessionSaver().saveSession(saved);
        ConnectionPanel back = start(saved, DBTreeFrame.getDBTreeFrameCount());
        assertEquals(cp.getDividerLocation(), back.getDividerLocation());
        assertEquals("Mine|SELECT 1\n  + 1;|wb|SELECT 2;|", tabs(back));
        assertEquals(wb, ((NotebookTabPanel)back.getTabbedPane()
            .getComponentAt(1)).getSaveFile());
    }

    @Test
    public void startWithoutSessionShowsNewConnectionDialog() throws Exception
    {
        Driver.main(new String[] {tmp.getRoot() + "/none.xml"});
        DBTreeFrame frame = DBTreeFrame.getDBTreeFrame(DBTreeFrame
            .getDBTreeFrameCount() - 1);
        assertEquals(0, frame.getConnectionPanelCount());
        assertTrue(frame.getNewConnectionDialog().isVisible());
        frame.getNewConnectionDialog().dispose();
    }

    @Test
    public void welcomeStartsTheNamedSession() throws Exception
    {
        int before = DBTreeFrame.getDBTreeFrameCount();
        WelcomeFrame welcome = new WelcomeFrame();
        //The Session row, then the Start! and Exit buttons
        Container p = welcome.getContentPane();
        ((JTextField)((Container)p.getComponent(1)).getComponent(1))
            .setText(session.getPath());
        JButton start = (JButton)((Container)p.getComponent(2)).getComponent(0);
        assertEquals("Start!", start.getText());
        start.doClick();
        assertFalse(welcome.isDisplayable());
        assertEquals(before + 1, DBTreeFrame.getDBTreeFrameCount());
        assertEquals("Mine|SELECT 1\n  + 1;|", tabs(DBTreeFrame.getDBTreeFrame(
            before).getConnectionPanel(0)));
    }

    //A tab class with only a no-argument constructor
    public static class PlainTab extends NotebookTabPanel
    {
        public PlainTab()
        {
            super(null);
        }
    }

    @Test(timeout = 20000)
    public void opensATabWithOnlyANoArgumentConstructor() throws Exception
    {
        ConnectionPanel cp = start(session, 1);
        File wb = write(tmp.newFile("plain.xml"), "<t>" + TAB.replace(
            "gui.notebook.NotebookTabPanel", "SessionTest$PlainTab")
            + "SELECT 3;" + END + "</t>");
        Driver.createFileBasedTab(wb.getPath(), null, cp);
        assertEquals("Mine|SELECT 1\n  + 1;|plain|SELECT 3;|", tabs(cp));
    }

    //Driver.main with the session file; the last frame's only connection
    private static ConnectionPanel start(File f, int frames) throws Exception
    {
        int before = DBTreeFrame.getDBTreeFrameCount();
        Driver.main(new String[] {f.getPath()});
        assertEquals(before + frames, DBTreeFrame.getDBTreeFrameCount());
        DBTreeFrame frame = DBTreeFrame.getDBTreeFrame(before + frames - 1);
        assertEquals(1, frame.getConnectionPanelCount());
        return frame.getConnectionPanel(0);
    }

    //Each workbook tab's title and cell texts
    public static String tabs(ConnectionPanel cp)
    {
        JTabbedPane tabs = cp.getTabbedPane();
        String s = "";
        for (int i = 0; i < tabs.getTabCount(); i++)
        {
            XmlElement root = ((NotebookTabPanel)tabs.getComponentAt(i))
                .getSaveXML();
            s += tabs.getTitleAt(i) + "|";
            for (int j = 0; j < root.getChildCount("WorkbookItem"); j++)
                s += root.getChild("WorkbookItem", j).getChild("text")
                    .getValue() + "|";
        }
        return s;
    }

    private static File write(File f, String text) throws Exception
    {
        return Files.write(f.toPath(), text.getBytes("UTF-8")).toFile();
    }
}
