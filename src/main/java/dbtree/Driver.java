/*
 * Starts the application: it prepares the per-user data directory and reads the configuration. It
 * then either rebuilds the windows, connections and tabs recorded in a session XML file or opens
 * one empty frame. The session path comes from the first command-line argument or defaults to a
 * file in the user's home directory, and every later save uses that same path. Once the windows
 * are up, one shared SessionSaver writes the session from a JVM shutdown hook (when SAVE_ON_EXIT
 * is set) and, when AUTO_SAVE is set, from a termination listener and a daemon thread that saves
 * every minute. Restoring a tab takes an XML element, builds its class by reflection and inserts
 * the result into a ConnectionPanel.
 */
package dbtree;

import camfucius.exception.ExceptionHandler;
import camfucius.exception.GuiExceptionReporter;
import camfucius.io.IOUtils;
import camfucius.xml.XmlElement;
import camfucius.xml.XmlUtil;

import dbtree.configuration.ConfigurationReader;
import dbtree.configuration.DBTreeConfiguration;
import dbtree.configuration.DBTreeConnectionConfiguration;
import dbtree.dbscript.compiler.filebased.FastFileBasedCompiler;
import dbtree.gui.DBTreeFrame;
import dbtree.gui.connectionpanel.ConnectionPanel;
import dbtree.gui.connectionpanel.ConnectionPanelItem;
import dbtree.gui.connectionpanel.Saveable;
import dbtree.model.DBTreeConnection;
import dbtree.model.DBTreeConnectionFactory;
import dbtree.termination.TerminationManager;
import dbtree.termination.TerminationManagerFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Driver
{
    public static final String VERSION = "0.8.6 beta"; 

    /**
     * Gates both the termination listener and the start of the minute-by-minute save thread; it is
     * read only inside main, so changing it after startup has no effect.
     */
    private static boolean AUTO_SAVE = true;
    /**
     * Read when the shutdown hook runs rather than when the hook is registered, so a change made
     * before exit still takes effect.
     */
    private static boolean SAVE_ON_EXIT = true;
    /**
     * Null selects the default home-directory session file; main sets it first, before anything
     * asks for the session path.
     */
    private static String sessionFileName = null;

    /**
     * Creates the data directory when absent. When the current configuration file is missing but
     * the old one exists, it copies the old one across so earlier settings carry forward; an
     * existing current file is never overwritten.
     */
    private static void initializeFileStructureIfNeeded() throws IOException
    {
        File dbtreeDirectory = FileConfig.getDBTreeDirectory();
        if (!dbtreeDirectory.exists())
            dbtreeDirectory.mkdir();

        File configFile = FileConfig.getConfigurationFile();
        File oldConfigFile = FileConfig.getOldConfigurationFile();

        if (!configFile.exists() && oldConfigFile.exists())
        {
            IOUtils.copyFile(oldConfigFile, configFile);
        }
    }

    /**
     * The order matters: the file structure step runs before the configuration is read so a
     * copied-forward file is found, and the look and feel is set before any frame is built. main
     * returns once setup is done, and the daemon save thread by itself does not keep the JVM
     * running.
     */
    public static void main(String[] args) throws Exception
    {
        //An optional first argument names the session file
        sessionFileName = args.length > 0 && args[0].length() > 0 ? args[0] : null;

        //0-Initialize file structure if needed
        initializeFileStructureIfNeeded();

        UIManager.setLookAndFeel(UIManager
            .getCrossPlatformLookAndFeelClassName());

        //1-Read configuration
        File configFile = FileConfig.getConfigurationFile();

        // Starts from an empty configuration so a first run without a configuration file still has
        // an object to pass to the frames.
        DBTreeConfiguration configuration = new DBTreeConfiguration();
        if (configFile.exists())
            configuration = ConfigurationReader.readConfiguration(configFile);
        // Published through a static field on the compiler class before any window or tab is
        // created.
        FastFileBasedCompiler.config = configuration;

        //2-Read the last session, if it exists
        File lastSessionFile = getLastSessionFile();
        // If restoring throws at any point, main falls back to one fresh frame, but frames already
        // opened by the partial restore stay open.
        if (lastSessionFile.exists())
        {
            try
            {
                initFromLastSessionFile(lastSessionFile, configuration);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                initOther(configuration, configFile);
            }
        }
        else
        {
            initOther(configuration, configFile);
        }

        //Setup the shutdown hook to store this session
        final SessionSaver sessionSaver = new SessionSaver();

        // Runs on JVM exit and writes straight to the session path, without the .bak and .tmp
        // steps the timer thread uses.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (SAVE_ON_EXIT)
                    {
                        sessionSaver.saveSession(getLastSessionFile());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }));

        TerminationManager tm = TerminationManagerFactory.getInstance();

        if (AUTO_SAVE)
        {
            tm.addTerminationListener(new TerminationManager.TerminationListener()
            {
                // Returning null means this listener never vetoes; attemptToClose treats a null
                // veto as permission to close.
                public TerminationManager.TerminationVeto terminationAcceptable(
                    TerminationManager.TerminationEvent evt)
                {
                    return null;
                }

                public void terminate(TerminationManager.TerminationEvent evt)
                {
                    try
                    {
                        sessionSaver.saveSession(getLastSessionFile());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }

        //Using daemon thread to auto-save data
        Thread t = new Thread(new Runnable()
        {
            // Each cycle sleeps a minute, copies the live session file to a .bak beside it, writes
            // the session to a .tmp file and then copies the .tmp over the live path. A failed
            // write therefore leaves the live file as it was.
            public void run()
            {
                while (true)
                {
                    //Sleep for a minute
                    try
                    {
                        // An interrupt is swallowed, so the loop simply saves early and carries
                        // on.
                        Thread.sleep(60000);
                    }
                    catch (Exception e)
                    {
                    }

                    try
                    {
                        System.out.print("Auto-Saving...");

                        //Backup the file, just in case
                        String sessionPath = getLastSessionFileAsString();
                        // Any failure of the backup copy is ignored so the save itself still
                        // proceeds.
                        try
                        {
                            IOUtils.copyFile(new File(sessionPath),
                                new File(sessionPath + ".bak"));
                        }
                        catch (Exception error)
                        {
                        }
                        // Example: with the default path the session is written to
                        // dbtree-last-session.xml.tmp in the home directory and then copied onto
                        // dbtree-last-session.xml.
                        File saveFile = new File(getLastSessionFileAsString()
                            + ".tmp");
                        sessionSaver.saveSession(saveFile);

                        //Now move this file over top of the other
                        IOUtils.copyFile(saveFile, new File(sessionPath));
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    finally
                    {
                        // Printed even after a failure, so each cycle's console line is always
                        // completed.
                        System.out.println("Done!");
                    }
                }
            }
        });
        // Marked daemon so this endless loop never keeps the JVM alive; it is started only when
        // AUTO_SAVE is set.
        t.setDaemon(true);
        if (AUTO_SAVE)
            t.start();
    }

    /**
     * Opens one empty frame, routes exceptions to a GUI reporter for that frame, and then either
     * prompts for a new connection or tells the user the configuration is empty.
     */
    private static void initOther(DBTreeConfiguration configuration,
        File configFile)
    {
        DBTreeFrame frame = new DBTreeFrame(configuration);
        ExceptionHandler.addExceptionHandlerListener(new GuiExceptionReporter(
            frame));
        frame.setVisible(true);
        // Only the file's existence is checked, so a file that is present but holds no connections
        // still opens the connection dialog.
        if (configFile.exists())
        {
            frame.showNewConnectionDialog();
        }
        else
        {
            //Telling the user to edit their configuration
            javax.swing.JOptionPane
                .showMessageDialog(
                    frame,
                    "Your Configuration is empty.  To edit your configuration go to File/Edit Configuration.");
        }
    }

    /**
     * Expects a root with one frame element per window; each holds connection elements with a
     * connection-id child, an optional dividerLocation attribute and DBTreeTab children. A
     * connection whose id is no longer in the configuration is skipped along with its tabs, so
     * such a frame can open empty. Parse errors propagate to main, which then opens its fallback
     * frame.
     */
    private static void initFromLastSessionFile(File lastSessionFile,
        DBTreeConfiguration configuration) throws Exception
    {
        XmlElement root = XmlUtil.buildXmlElement(lastSessionFile);
        int cframe = root.getChildCount("frame");
        for (int iframe = 0; iframe < cframe; iframe++)
        {
            XmlElement eframe = root.getChild("frame", iframe);
            DBTreeFrame frame = new DBTreeFrame(configuration);
            frame.setVisible(true);
            frame.toFront();

            int cconnection = eframe.getChildCount("connection");
            for (int ic = 0; ic < cconnection; ic++)
            {
                XmlElement econnection = eframe.getChild("connection", ic);
                long connectionId = econnection.getChild("connection-id")
                    .getLongValue();
                DBTreeConnectionConfiguration cc = configuration
                    .getConnectionById(connectionId);
                if (cc != null)
                {
                    DBTreeConnection connection = DBTreeConnectionFactory
                        .getDBTreeConnection(cc);
                    // Passing false means no empty workbook is created, since the saved tabs are
                    // added next.
                    ConnectionPanel connectionPanel = frame.addNewConnection(
                        cc, connection, cc.getUser(),
                        false);

                    if (econnection.containsAttribute("dividerLocation"))
                    {
                        // A non-numeric value throws here and ends the whole restore, sending main
                        // to its fallback frame.
                        connectionPanel.setDividerLocation(Integer
                            .parseInt(econnection.getAttribute(
                                "dividerLocation").getValue()));
                    }

                    //DBTreeTab
                    int ctab = econnection.getChildCount("DBTreeTab");
                    for (int itab = 0; itab < ctab; itab++)
                    {
                        XmlElement etab = econnection
                            .getChild("DBTreeTab", itab);
                        // Tabs backed by their own file are reloaded from that file; other tabs
                        // carry their content inline in the session element.
                        if (etab.containsChild("SaveableFile"))
                        {
                            createFileBasedTab(etab.getChild("SaveableFile")
                                .getValue(), frame, connectionPanel);
                        }
                        else
                        {
                            createInlineTab(etab, frame, connectionPanel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the named file, takes the tab title from IOUtils.getMostAbstractFileName, and passes
     * the file on so the tab keeps it as its save file. Errors are shown in a dialog instead of
     * being thrown, so one bad tab does not stop the rest of a session restore.
     */
    public static void createFileBasedTab(String filename,
        DBTreeFrame dbTreeFrame, ConnectionPanel connectionPanel)
    {
        try
        {

            File saveFile = new File(filename);
            XmlElement root = XmlUtil.buildXmlElement(saveFile);
            String tabName = IOUtils.getMostAbstractFileName(saveFile);
            createTab(root, dbTreeFrame, connectionPanel, tabName, saveFile);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(dbTreeFrame,
                "The following error occured while trying to open: "
                    + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Takes the tab title from a TabName child and attaches no save file.
     */
    private static void createInlineTab(XmlElement root,
        DBTreeFrame dbTreeFrame, ConnectionPanel connectionPanel)
    {
        try
        {
            String tabName = root.getChild("TabName").getValue();
            createTab(root, dbTreeFrame, connectionPanel, tabName, null);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(dbTreeFrame,
                "The following error occured while trying to open: "
                    + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Reads the class name from TabClass and the content from the first child of TabXml, then
     * builds the tab by reflection. A constructor taking a DBTreeConnection is preferred and
     * receives the panel's connection; otherwise the no-argument constructor is used. The instance
     * is cast to ConnectionPanelItem, Saveable and JComponent, so a class that is not all three
     * fails here and the error is shown in a dialog.
     */
    private static void createTab(XmlElement root,
        DBTreeFrame dbTreeFrame, ConnectionPanel connectionPanel,
        String tabName, File saveFile)
    {
        try
        {

            XmlElement tabClassE = root.getChild("TabClass");
            XmlElement codeE = root.getChild("TabXml").getChild(0);
            Class tabClass = Class.forName(tabClassE.getValue());
            Constructor constructor = null;
            try
            {
                // getConstructor finds only public constructors, so a non-public one counts as
                // absent.
                constructor = tabClass.getConstructor(new Class[]
                {
                    DBTreeConnection.class
                });
            }
            catch (NoSuchMethodException noConnectionConstructor)
            {
                //Falls back to the no-argument constructor below
            }
            ConnectionPanelItem cpi = null;
            if (constructor == null)
            {
                // Throws NoSuchMethodException when there is no public no-argument constructor
                // either; the outer catch reports it.
                constructor = tabClass.getConstructor(null);
            }
            else
            {
                cpi = (ConnectionPanelItem)constructor
                    .newInstance(new Object[]
                    {
                        connectionPanel.getDBTreeConnection()
                    });
            }
            if (constructor == null)
            {
                JOptionPane.showMessageDialog(dbTreeFrame,
                    "Couldn't open file!");
            }
            else if (cpi == null)
            {
                cpi = (ConnectionPanelItem)constructor
                    .newInstance((Object[])null);
            }

            Saveable saveable = (Saveable)cpi;

            saveable.setConnectionPanel(connectionPanel);

            // Set only for file-based tabs; inline tabs have no file attached.
            if (saveFile != null)
            {
                saveable.setSaveFile(saveFile);
            }

            // Content is loaded after the panel and file are attached and before the tab is added
            // to the panel.
            saveable.initFromXML(codeE);

            connectionPanel.addTab(tabName, (JComponent)cpi);
            connectionPanel.setSelectedTab((JComponent)cpi);

            saveable.getConnectionPanel().setConnectionPanelItemToolTipText(
                saveable, tabName);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(dbTreeFrame,
                "The following error occured while trying to open: "
                    + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private static final File getLastSessionFile()
    {
        return new File(getLastSessionFileAsString());
    }

    /**
     * The command-line path takes priority; otherwise the file sits directly in user.home, e.g. a
     * home of /h gives /h/dbtree-last-session.xml where the separator is '/'.
     */
    private static final String getLastSessionFileAsString()
    {
        if (sessionFileName != null)
            return sessionFileName;
        return System.getProperty("user.home") + File.separatorChar
            + "dbtree-last-session.xml";
    }
}
