/*
 * Shows a startup window that asks for a session location, either typed or picked with a file
 * chooser, then closes itself and passes that text to Driver.main as its only argument. One inner
 * listener handles all three buttons by comparing the event source with the button fields. The
 * wrapped, read-only text area serves as an instruction label.
 */
package dbtree.gui;

import camfucius.gui.GuiUtils;

import dbtree.Driver;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class WelcomeFrame extends JFrame
{
    /**
     * Three rows by forty columns; the end of the constructor makes it non-editable and gives it
     * the panel's background so it reads as plain text.
     */
    private JTextArea txt = new JTextArea(3, 40);
    /**
     * Whatever this field holds when Start is pressed, even an empty string, is passed unchecked
     * to Driver.main.
     */
    private JTextField txtSession = new JTextField(30);
    private JButton btnFile = new JButton("...");
    private JButton btnStart = new JButton("Start!");
    private JButton btnExit = new JButton("Exit :-(");
    
    
    public WelcomeFrame()
    {
        super("DBTree (ver " + Driver.VERSION + ")");

        txt.setWrapStyleWord(true);
        txt.setLineWrap(true);
        
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(new EmptyBorder(5,15,10,15));
        setContentPane(p);
        
        JPanel top = new JPanel(new BorderLayout());
        JPanel pp = new JPanel();
        pp.add(new JLabel("Welcome and thanks for choosing DBTree!"));
        top.add(pp, BorderLayout.NORTH);
        top.add(txt, BorderLayout.CENTER);
        p.add(top, BorderLayout.NORTH);
        txt.setFont(txt.getFont().deriveFont(10f));
        txt.setText("Please select (or type) the session that you would like to resume, or to start a new session simply select (or type) the location where you would like the new session to reside.\n");
        
        JPanel pnlCenter = new JPanel(new FlowLayout());
        pnlCenter.add(new JLabel("Session"));
        pnlCenter.add(txtSession);
        pnlCenter.add(btnFile);
        p.add(pnlCenter, BorderLayout.CENTER);
        
        JPanel pnlButtons = new JPanel(new FlowLayout());
        pnlButtons.add(btnStart);
        pnlButtons.add(btnExit);
        p.add(pnlButtons, BorderLayout.SOUTH);

        // One shared handler serves every button, so each button must be registered here for its
        // click to be recognised.
        InteractionHandler ih = new InteractionHandler();
        btnStart.addActionListener(ih);
        btnExit.addActionListener(ih);
        btnFile.addActionListener(ih);
        
        txt.setEditable(false);
        txt.setBackground(p.getBackground());
    }
    
    private class InteractionHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if (source == btnStart)
            {
                startDBTree();
            }
            else if (source == btnExit)
            {
                // Ends the whole JVM with status 0 without disposing the frame first.
                System.exit(0);
            }
            else if (source == btnFile)
            {
                JFileChooser chooser = new JFileChooser();
                // Only an approved selection overwrites the session field; cancelling or closing
                // the chooser leaves it unchanged.
                if (chooser.showDialog(WelcomeFrame.this, "Select")
                    == JFileChooser.APPROVE_OPTION)
                    txtSession.setText(chooser.getSelectedFile().getPath());
            }
        }
    }
    
    private void startDBTree()
    {
        System.out.println("Starting DBTree...");
        
        // The frame is disposed before the launch, so if Driver.main throws, the trace is printed
        // and the welcome window does not come back.
        dispose();
        try
        {
            Driver.main(new String[] {txtSession.getText()});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void main(String[] args)
    {
        WelcomeFrame frame = new WelcomeFrame();
        // pack sizes the frame from its components' preferred sizes before it is fixed in size,
        // centred and shown.
        frame.pack();
        frame.setResizable(false);
        GuiUtils.centerOnScreen(frame);
        frame.show();
    }
}
