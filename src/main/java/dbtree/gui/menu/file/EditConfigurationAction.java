/*
 * Gives the raw configuration XML a modeless editor, built on first use and reused. Each
 * invocation reloads the editor from the configuration file, or from a sample connection when no
 * file exists; Save checks the text by parsing it before anything changes. Only a text that parses
 * replaces the file and the frame's connection list, and that list is refilled in place, so the
 * configuration object the frame holds stays the same.
 */
package dbtree.gui.menu.file;

import dbtree.FileConfig;
import dbtree.configuration.ConfigurationReader;
import dbtree.configuration.DBTreeConfiguration;
import dbtree.gui.DBTreeFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the configuration file's XML; Save writes it and reads it back into
 * the frame's configuration.
 */
public class EditConfigurationAction extends AbstractAction
{
    /**
     * Sample text shown when no configuration file exists; it is saved only if the user presses
     * Save.
     */
    static final String EXAMPLE = "<dbtree-configuration>\n  <connection>\n"
        + "    <id>1</id>\n    <name>example</name>\n"
        + "    <driver>org.postgresql.Driver</driver>\n"
        + "    <url>jdbc:postgresql://127.0.0.1:5432/postgres</url>\n"
        + "    <user>postgres</user>\n    <password>secret</password>\n"
        + "  </connection>\n</dbtree-configuration>\n";

    private DBTreeFrame frame;

    JDialog dialog = null;

    JTextArea txtXml = new JTextArea(25, 70);

    /**
     * A single space keeps the label's height while no error is shown.
     */
    JLabel lblError = new JLabel(" ");

    public EditConfigurationAction(DBTreeFrame frame)
    {
        super("Edit Configuration");
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (dialog == null)
            createDialog();
        File file = FileConfig.getConfigurationFile();
        try
        {
            // Read as UTF-8, the same encoding save writes.
            txtXml.setText(file.exists() ? new String(Files.readAllBytes(file
                .toPath()), StandardCharsets.UTF_8) : EXAMPLE);
        }
        catch (Exception ex)
        {
            // On a read error the editor starts empty and the label shows the exception.
            txtXml.setText("");
            lblError.setText(ex.toString());
        }
        // Puts the caret, and so the view, at the top of the text.
        txtXml.setCaretPosition(0);
        dialog.setVisible(true);
    }

    private void createDialog()
    {
        // The title shows the configuration path as it was when the dialog was first built.
        dialog = new JDialog(frame, "Edit Configuration: "
            + FileConfig.getConfigurationFile(), false);
        txtXml.setFont(new Font("Monospaced", Font.PLAIN, 12));
        lblError.setForeground(Color.RED);

        JButton btnSave = new JButton("Save");
        btnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        });
        JPanel pnlSouth = new JPanel(new BorderLayout());
        pnlSouth.add(lblError, BorderLayout.CENTER);
        pnlSouth.add(btnSave, BorderLayout.EAST);
        dialog.getContentPane().add(new JScrollPane(txtXml),
            BorderLayout.CENTER);
        dialog.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
    }

    //Writes the text to a temporary file beside the configuration file and, only when it parses,
    //moves it over the configuration file and reads it in place; false if it does not parse
    boolean save()
    {
        File file = FileConfig.getConfigurationFile();
        // Same directory as the target, so the move below stays on one file system.
        File tmp = new File(file.getPath() + ".tmp");
        try
        {
            // Creates the .dbtree directory on the first save.
            file.getParentFile().mkdirs();
            Files.write(tmp.toPath(), txtXml.getText().getBytes(
                StandardCharsets.UTF_8));
            // A parse failure jumps to the catch before the move, leaving the configuration file
            // and the frame's list unchanged.
            DBTreeConfiguration read = ConfigurationReader
                .readConfiguration(tmp);
            // REPLACE_EXISTING lets the move overwrite the previous configuration.
            Files.move(tmp.toPath(), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
            List connections = frame.getDBTreeConfiguration().getConnections();
            // Cleared and refilled, not replaced, so anything holding this list sees the new
            // connections; NewConnectionDialog reads it again each time it is shown.
            connections.clear();
            connections.addAll(read.getConnections());
        }
        catch (Exception e)
        {
            lblError.setText(e.toString());
            return false;
        }
        lblError.setText(" ");
        dialog.setVisible(false);
        return true;
    }
}
