/*
 * Builds a modal, non-resizable dialog that shows a two-column grid of captions paired with
 * plain-font values above a single button row. The dialog listens to its own button and hides
 * itself when the button is clicked, and an EscapeHandler is attached once the content is in
 * place.
 */
package dbtree.gui.menu.help;

import camfucius.gui.layout.TextEntryLayout;
import camfucius.gui.util.EscapeHandler;

import dbtree.gui.DBTreeFrame;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class AboutDialog extends JDialog implements ActionListener {
	
	JButton
		btnDismiss = new JButton("Dismiss");
	
	public AboutDialog(DBTreeFrame frame) {
		super(frame, "About DBTree");
		setModal(true);
		setResizable(false);
		
		JPanel
			contentPane = new JPanel(new BorderLayout());
		
		JPanel
			panel = new JPanel(new TextEntryLayout(2, 10));
		// EmptyBorder takes top, left, bottom, right, so this gives 2 pixels above and below and
		// 10 at each side.
		panel.setBorder(new EmptyBorder(2,10,2,10));
		panel.add(new JLabel("DBTree"));
		panel.add(textLabel("Version 0.8.6 beta"));
		panel.add(new JLabel("By"));
		panel.add(textLabel("Alex Example"));
		panel.add(new JLabel("Email"));
		panel.add(textLabel("author@mail.example"));
		panel.add(new JLabel("Web"));
		panel.add(textLabel("http://www.dbtree.example/dbtree"));
		
		contentPane.add(panel, BorderLayout.CENTER);

		
		// Reassigning the variable leaves the first panel in place, since it is already added to
		// the center.
		panel = new JPanel();
		panel.add(btnDismiss);
		contentPane.add(panel, BorderLayout.SOUTH);
		
		
		setContentPane(contentPane);
		
		btnDismiss.addActionListener(this);
		
		new EscapeHandler(this);
	}
	
	private JLabel textLabel(String text) {
		JLabel lbl = new JLabel(text);
		// deriveFont(int) keeps the family and size and changes only the style, so values stand
		// apart from the default-font captions.
		lbl.setFont(lbl.getFont().deriveFont(Font.PLAIN));
		return lbl;			
	}
	
	public void actionPerformed(ActionEvent e) {
		// Hiding ends the modal wait so the caller's show call returns; the dialog is not
		// disposed.
		hide();
	}
}
