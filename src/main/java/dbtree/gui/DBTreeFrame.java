/*
 * Main application window. Each instance holds a tabbed pane with one ConnectionPanel per open
 * connection and mirrors those tabs in its own DBTreeConnectionModel: connections are added on
 * open, removed after a confirmed tab close and selected on tab change. Every frame registers
 * itself in a static list at construction, which lets other code count and reach all windows and
 * decides whether closing one window should end the program. The window's size and position are
 * written to user Preferences on every resize or move and read back whenever a frame is built.
 * Closing goes through attemptToClose, which asks for confirmation and, for the last window,
 * consults the TerminationManager.
 */
package dbtree.gui;

import camfucius.gui.GuiUtils;

import dbtree.Driver;
import dbtree.configuration.DBTreeConfiguration;
import dbtree.configuration.DBTreeConnectionConfiguration;
import dbtree.gui.connectionpanel.ConnectionPanel;
import dbtree.gui.connectionpanel.ConnectionPanelItem;
import dbtree.gui.connectionpanel.StyledEntryPane;
import dbtree.gui.menu.connection.NewConnectionAction;
import dbtree.gui.menu.file.EditConfigurationAction;
import dbtree.gui.menu.file.ExitAction;
import dbtree.gui.menu.file.FileMenu;
import dbtree.gui.menu.file.OpenAction;
import dbtree.gui.menu.file.SaveAction;
import dbtree.gui.menu.help.AboutAction;
import dbtree.gui.menu.help.DBScriptExampleAction;
import dbtree.model.DBTreeConnection;
import dbtree.model.DBTreeConnectionModel;
import dbtree.termination.TerminationManager;
import dbtree.termination.TerminationManagerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DBTreeFrame extends JFrame
{
    /**
     * Live frames in creation order; a frame leaves the list only through attemptToClose, which
     * hides it instead of disposing it.
     */
    private static final List frames = new ArrayList();

    public static final int getDBTreeFrameCount()
    {
        return frames.size();
    }

    /**
     * The index follows registry order; an out-of-range index throws IndexOutOfBoundsException.
     */
    public static final DBTreeFrame getDBTreeFrame(int i)
    {
        return (DBTreeFrame)frames.get(i);
    }

    private NewConnectionAction newConnectionAction;

    /**
     * Supplied by the caller; Driver passes the same instance to every frame it creates.
     */
    DBTreeConfiguration configuration;

    /**
     * Tracks the connections open in this frame's tabs; addNewConnection, the tab-removal listener
     * and MyChangeListener keep it in step.
     */
    DBTreeConnectionModel dbTreeConnectionModel = null;

    /**
     * Created during field initialization, before the constructor body runs, so it is bound to
     * this frame before the menus are built.
     */
    EditConfigurationAction editConfigurationAction = new EditConfigurationAction(
        this);

    JTabbedPane jtpConnections = new JTabbedPane();

    public DBTreeFrame(DBTreeConfiguration configuration)
    {
        super("DBTree (ver " + Driver.VERSION + ")");
        frames.add(this);

        setIconImage(GuiUtils.getImageIcon("images/DBTree.gif").getImage());

        this.configuration = configuration;

        dbTreeConnectionModel = new DBTreeConnectionModel();

        //If a tab is closed then we remove it from our connection model
        MyTabbedPaneUI ui = new MyTabbedPaneUI();
        jtpConnections.setUI(ui);
        // removingTab asks the user and vetoes by throwing; tabRemoved then drops the panel's
        // connection from the model. Any answer other than an explicit No, including closing the
        // dialog, lets the tab close.
        ui.addMyTabbedPaneUIListener(new MyTabbedPaneUIListener()
        {
            public void removingTab(JTabbedPane jtp, int index,
                java.awt.Component component) throws TabRemovalVetoException
            {
                int answer = JOptionPane
                    .showConfirmDialog(
                        DBTreeFrame.this,
                        "Are you sure that you want to close this connnection?",
                        "Close connection?", JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.NO_OPTION)
                {
                    throw new TabRemovalVetoException(
                        "User Vetoed the closing of this tab.");
                }
            }

            public void tabRemoved(JTabbedPane jtp, int index,
                java.awt.Component component)
            {
                // Every tab is a ConnectionPanel because addNewConnection adds only
                // ConnectionPanel tabs.
                DBTreeConnection connection = ((ConnectionPanel)component)
                    .getDBTreeConnection();
                dbTreeConnectionModel.removeDBTreeConnection(connection);
            }
        });

        jtpConnections.setBorder(new EmptyBorder(0, 0, 0, 0));

        // The default close action is disabled; MyWindowListener sends the close request to
        // attemptToClose so the user can cancel.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MyWindowListener());

        init();

        loadPrefs();
        addComponentListener(new MyComponentListener());
    }

    public int getConnectionPanelCount()
    {
        return jtpConnections.getComponentCount();
    }

    public ConnectionPanel getConnectionPanel(int i)
    {
        return (ConnectionPanel)jtpConnections.getComponent(i);
    }

    public void showNewConnectionDialog()
    {
        newConnectionAction.showNewConnectionDialog();
    }

    public NewConnectionDialog getNewConnectionDialog()
    {
        return newConnectionAction.getNewConnectionDialog();
    }

    private class MyWindowListener extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            attemptToClose();
        }
    }

    /**
     * The prompt changes when this is the last registered frame. For the last frame the
     * termination manager is asked to terminate, and the frame is hidden and unlisted only if no
     * veto comes back; a non-null veto leaves it open and listed. With two frames open, count is
     * 2, so the plain prompt appears and a Yes just hides this frame.
     */
    public void attemptToClose()
    {
        int count = getDBTreeFrameCount();
        String message = "Do you wish to close this window?";
        if (count == 1)
            message = "Do you wish to close this window and then exit?";
        int selection = JOptionPane.showConfirmDialog(this, message,
            "Just Curious", JOptionPane.YES_NO_OPTION);
        if (selection != JOptionPane.YES_OPTION)
            return;

        //Don't try to close if there are any errors or if the user cancels on the save button
        if (count == 1)
        {
            TerminationManager.TerminationVeto veto = TerminationManagerFactory.getInstance()
                .terminate();
            if (veto == null)
            {
                //Make like it's closed
                this.setVisible(false);
                frames.remove(this);
            }
        }
        else
        {
            //Make like it's closed
            this.setVisible(false);
            frames.remove(this);
        }
    }

    /**
     * Both handlers write to one Preferences node shared by every frame, so the frame moved or
     * resized most recently decides where the next frame opens. sync pushes the values to the
     * backing store at once, and any failure is only printed.
     */
    private class MyComponentListener extends ComponentAdapter
    {
        public void componentResized(ComponentEvent e)
        {
            //storing main window size to Preferences
            Preferences preferences = Preferences
                .userNodeForPackage(DBTreeFrame.class);
            Dimension d = DBTreeFrame.this.getSize();
            preferences.putInt("width", d.width);
            preferences.putInt("height", d.height);
            try
            {
                preferences.sync();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        public void componentMoved(ComponentEvent e)
        {
            //Store location...
            Preferences preferences = Preferences
                .userNodeForPackage(DBTreeFrame.class);
            Point p = DBTreeFrame.this.getLocation();
            preferences.putInt("x", p.x);
            preferences.putInt("y", p.y);
            try
            {
                preferences.sync();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Defaults apply when nothing is stored: 640 by 480 at (0,0). Every frame reads the same keys,
     * so a new window opens at the last saved size and position.
     */
    private void loadPrefs()
    {
        //Restore the stored size and location of the main window
        Preferences preferences = Preferences
            .userNodeForPackage(DBTreeFrame.class);
        int width = preferences.getInt("width", 640);
        int height = preferences.getInt("height", 480);
        this.setSize(width, height);

        int x = preferences.getInt("x", 0);
        int y = preferences.getInt("y", 0);
        this.setLocation(x, y);
    }

    public DBTreeConnectionModel getDBTreeConnectionModel()
    {
        return dbTreeConnectionModel;
    }

    /**
     * Builds the File, Connection and Help menus. newConnectionAction is created only here, so
     * showNewConnectionDialog and getNewConnectionDialog depend on init having run, which the
     * constructor does.
     */
    private void initJMenu()
    {
        JMenuBar menu = new JMenuBar();
        JMenu mnuFile = new FileMenu();
        mnuFile.add(editConfigurationAction);
        mnuFile.addSeparator();
        mnuFile.add(new SaveAction(this,
            14));
        mnuFile.add(new OpenAction(this,
            14));

        mnuFile.addSeparator();
        mnuFile.add(new ExitAction(this));
        menu.add(mnuFile);

        JMenu mnuConnection = new JMenu("Connection");
        newConnectionAction = new NewConnectionAction(this,
            14);
        mnuConnection.add(newConnectionAction);
        menu.add(mnuConnection);

        //help menu
        JMenu mnuHelp = new JMenu("Help");
        mnuHelp.add(new DBScriptExampleAction(this));
        // Prints free, used (total minus free) and total heap bytes before and after System.gc;
        // e.g. a total of 100 and free of 40 prints [40, 60, 100].
        mnuHelp.add(new AbstractAction("Garbage Collect")
        {
            public void actionPerformed(ActionEvent e)
            {
                Runtime runtime = Runtime.getRuntime();
                long total = runtime.totalMemory();
                long free = runtime.freeMemory();
                System.out.println("Pre  [" + free + ", " + (total - free)
                    + ", " + total + "]");
                System.gc();
                total = runtime.totalMemory();
                free = runtime.freeMemory();
                System.out.println("Post [" + free + ", " + (total - free)
                    + ", " + total + "]");
            }
        });
        mnuHelp.addSeparator();
        mnuHelp.add(new AboutAction(this));
        menu.add(mnuHelp);

        //Add it to the menu bar
        setJMenuBar(menu);
    }

    /**
     * Shrinks the button's margin and border to one pixel on the left and right and none on the
     * top and bottom.
     */
    private JButton initButton(JMenuBar menu, JButton btn)
    {
        btn.setMargin(new Insets(0, 1, 0, 1));
        btn.setBorder(new EmptyBorder(0, 1, 0, 1));
        return btn;
    }

    /**
     * Adds three vertical separators in a row to the toolbar.
     */
    private void addSeparator(JToolBar jtb)
    {
        for (int i = 0; i < 3; i++)
        {
            JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
            jtb.add(separator);
        }
    }

    /**
     * This prepares the JFrame to be shown to the user for the first time.
     */
    private void init()
    {
        boolean mac = true;
        if (mac)
        {
            initJMenu();
        }
        else
        {
            initJMenu();
        }

        //Main content...
        JPanel pnlContent = new JPanel(new BorderLayout());
        pnlContent.add(jtpConnections, BorderLayout.CENTER);
        setContentPane(pnlContent);
        // pack sizes the frame to its content, but the constructor calls loadPrefs after init, and
        // that call replaces this size.
        pack();

        //On tab change tell the underlying DBTree to change connection
        jtpConnections.addChangeListener(new MyChangeListener());
    }

    /**
     * Returns null when no connection tab is selected; otherwise returns whatever item the
     * selected panel reports.
     */
    public ConnectionPanelItem getSelectedConnectionPanelItem()
    {
        ConnectionPanel cp = (ConnectionPanel)jtpConnections
            .getSelectedComponent();
        if (cp == null)
            return null;

        ConnectionPanelItem cpi = cp.getSelectedConnectionPanelItem();
        return cpi;
    }

    public ConnectionPanel getSelectedConnectionPanel()
    {
        return (ConnectionPanel)jtpConnections.getSelectedComponent();
    }

    /**
     * Keeps the model's selected connection equal to the selected tab's connection, or null when
     * no ConnectionPanel is selected, and moves keyboard focus to the newly shown panel.
     */
    private class MyChangeListener implements ChangeListener
    {
        public void stateChanged(javax.swing.event.ChangeEvent e)
        {
            Component component = jtpConnections.getSelectedComponent();

            if (component instanceof ConnectionPanel)
                dbTreeConnectionModel
                    .selectDBTreeConnection(((ConnectionPanel)component)
                        .getDBTreeConnection());
            else
                dbTreeConnectionModel.selectDBTreeConnection(null);

            if (component != null)
            {
                component.requestFocusInWindow();
            }
        }
    }

    public DBTreeConfiguration getDBTreeConfiguration()
    {
        return configuration;
    }

    /**
     * The connection enters the model before its panel is built and added, so it is already known
     * when adding and selecting the tab fires MyChangeListener. The tab title is user@name; e.g.
     * user admin with configuration Main gives admin@Main. Any exception is printed and null is
     * returned instead.
     */
    public ConnectionPanel addNewConnection(
        DBTreeConnectionConfiguration connectionConfiguration, DBTreeConnection connection, String user,
        boolean createEmptyWorkbook)
    {
        try
        {
            dbTreeConnectionModel.addDBTreeConnection(connection);

            ConnectionPanel connectionPanel = new ConnectionPanel(connectionConfiguration, connection, this,
                newConnectionAction, createEmptyWorkbook);
            jtpConnections.addTab(user + "@" + connectionConfiguration.getName(),
                connectionPanel);
            jtpConnections.setSelectedComponent(connectionPanel);

            // Only a new empty workbook gets focus moved to the StyledEntryPane that
            // GuiUtils.getNextInstanceOf finds in the panel; restored sessions pass false and skip
            // this step.
            if (createEmptyWorkbook)
            {
                GuiUtils
                    .getNextInstanceOf(connectionPanel, StyledEntryPane.class,
                        false).requestFocus();
            }
            
            return connectionPanel;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
