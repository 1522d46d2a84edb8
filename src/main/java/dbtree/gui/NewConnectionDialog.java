/*
 * Lists the connections of the frame's configuration and opens the selected one: Connect obtains a
 * DBTreeConnection from the factory and passes it with its configuration and user to the frame,
 * then hides the dialog. A failure keeps the dialog open and shows the exception text in red below
 * the list. The dialog is built once and reused, so loadConnections has to run before each showing
 * for the list to reflect configuration edits.
 */
package dbtree.gui;

import dbtree.configuration.DBTreeConnectionConfiguration;
import dbtree.model.DBTreeConnection;
import dbtree.model.DBTreeConnectionFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Picks a configured connection and opens it in a new tab of the frame.
 * Modeless: Driver shows it from the main thread at start.
 */
public class NewConnectionDialog extends JDialog
{
    private DBTreeFrame frame;

    JList lstConnections = new JList();

    JTextArea txtError = new JTextArea(4, 30);

    public NewConnectionDialog(DBTreeFrame frame)
    {
        super(frame, "New Connection", false);
        this.frame = frame;

        JButton btnConnect = new JButton("Connect");
        btnConnect.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                connect();
            }
        });
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });

        txtError.setEditable(false);
        txtError.setLineWrap(true);
        txtError.setWrapStyleWord(true);
        txtError.setForeground(Color.RED);

        JPanel pnlButtons = new JPanel();
        pnlButtons.add(btnConnect);
        pnlButtons.add(btnCancel);
        getContentPane().add(new JScrollPane(lstConnections),
            BorderLayout.NORTH);
        getContentPane().add(txtError, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Enter in the dialog triggers Connect.
        getRootPane().setDefaultButton(btnConnect);
        pack();
        setLocationRelativeTo(frame);
    }

    //Lists the connections of the frame's configuration as it is now
    public void loadConnections()
    {
        lstConnections.setListData(frame.getDBTreeConfiguration()
            .getConnections().toArray());
        // The first entry is preselected; with no connections nothing is selected and connect
        // returns at once.
        lstConnections.setSelectedIndex(0);
        // Clears the message of an earlier failed attempt.
        txtError.setText("");
    }

    //Opens the chosen connection in a new tab; a failure stays shown here
    public void connect()
    {
        DBTreeConnectionConfiguration cc = (DBTreeConnectionConfiguration)lstConnections
            .getSelectedValue();
        if (cc == null)
            return;
        try
        {
            DBTreeConnection connection = DBTreeConnectionFactory
                .getDBTreeConnection(cc);
            frame.addNewConnection(cc, connection, cc.getUser(), true);
            // Hidden only after the frame has taken the connection, so after any exception the
            // user can retry or pick another entry.
            setVisible(false);
        }
        catch (Exception e)
        {
            // toString includes the exception class as well as its message.
            txtError.setText(e.toString());
        }
    }
}
