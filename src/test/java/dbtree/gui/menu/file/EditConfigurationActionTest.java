package dbtree.gui.menu.file;

import static org.junit.Assert.*;

import dbtree.FileConfig;
import dbtree.configuration.DBTreeConfiguration;
import dbtree.configuration.DBTreeConnectionConfiguration;
import dbtree.gui.DBTreeFrame;

import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditConfigurationActionTest
{
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void savedConfigurationIsReadBackInPlace() throws Exception
    {
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
        DBTreeFrame frame = new DBTreeFrame(new DBTreeConfiguration());
        try
        {
            List connections = frame.getDBTreeConfiguration().getConnections();
            EditConfigurationAction action = new EditConfigurationAction(frame);
            action.actionPerformed(null);
            assertEquals(EditConfigurationAction.EXAMPLE, action.txtXml.getText());

            String xml = "<dbtree-configuration><connection><id>7</id><name>a</name>"
                + "<driver>org.h2.Driver</driver><url>jdbc:h2:mem:a</url><user>sa</user>"
                + "<password>x</password></connection><connection><id>8</id><name>b</name>"
                + "</connection></dbtree-configuration>";
            action.txtXml.setText(xml);
            assertTrue(action.save());
            assertFalse(action.dialog.isVisible());
            assertEquals(xml, new String(Files.readAllBytes(FileConfig
                .getConfigurationFile().toPath()), "UTF-8"));
            assertSame(connections, frame.getDBTreeConfiguration().getConnections());
            assertEquals(2, connections.size());
            DBTreeConnectionConfiguration cc = frame.getDBTreeConfiguration()
                .getConnectionById(7);
            assertEquals("jdbc:h2:mem:a", cc.getUrl());
            assertEquals("x", cc.getPassword());

            action.actionPerformed(null);
            assertEquals(xml, action.txtXml.getText());
            action.txtXml.setText("<dbtree-configuration><connection>");
            assertFalse(action.save());
            assertTrue(action.dialog.isVisible());
            assertTrue(action.lblError.getText().contains("SAXParseException"));
            assertEquals(2, connections.size());
            assertEquals(xml, new String(Files.readAllBytes(FileConfig
                .getConfigurationFile().toPath()), "UTF-8"));
            action.dialog.dispose();
        }
        finally
        {
            frame.dispose();
            System.setProperty("user.home", oldHome);
        }
    }
}
