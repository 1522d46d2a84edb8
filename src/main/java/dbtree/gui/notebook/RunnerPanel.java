/*
 * Status strip for a running statement: between startTimer and stopTimer a Swing timer refreshes
 * the elapsed-time label every 100 ms. The Cancel button calls Statement.cancel on the statement
 * most recently passed to setStatement.
 */
package dbtree.gui.notebook;

import dbtree.util.StringUtils;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shown under a cell while its command runs: the elapsed time and a Cancel button.
 */
public class RunnerPanel extends JPanel {

	JLabel
		lblTime = new JLabel("Running");
	JButton
		btnCancel = new JButton("Cancel");
	Statement
		statement = null;
	long
		startTime = 0;
	Timer
		timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblTime.setText("Running " + StringUtils.getFriendlyTime(System.currentTimeMillis() - startTime, false));
			}
		});

	public RunnerPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(lblTime);
		add(btnCancel);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Read once into a local so the null check and the cancel act on the same
				// statement; until a statement is set, a click does nothing.
				Statement
					s = statement;
				if(s == null)
					return;
				try {
					s.cancel();
					// The button is disabled after a successful cancel so the cancel is not sent
					// twice; on failure the timer stops and the label shows the driver's message.
					btnCancel.setEnabled(false);
				} catch(SQLException ex) {
					timer.stop();
					lblTime.setText("Cancel failed: " + ex.getMessage());
				}
			}
		});
	}

	public void startTimer() {
		startTime = System.currentTimeMillis();
		timer.start();
	}

	public void stopTimer() {
		timer.stop();
	}

	public void setStatement(Statement statement) {
		this.statement = statement;
	}
}
