package dbtree.gui.notebook.command.commands;

import dbtree.gui.notebook.RunnerPanel;
import dbtree.gui.notebook.command.CommandSystem;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

/**
 * Abstract command that just provides some default command functions.
 *
 */
public class AbstractCommand implements CommandSystem.Command
{
	public AbstractCommand()
	{
		//Nothing to do.
	}

	/**
	 * Default implementation returns false.  Subclasses will override.
	 */
	public boolean runnableFor(String sql, String usql)
	{
		return false;
	}

	/**
	 * Default implementation returns null.  Subclasses will return
	 * a component.
	 */
	public Component run(CommandSystem.Context context, String sql, RunnerPanel runnerPanel) throws Exception
	{
		return null;
	}

	/**
	 * Creates an error JLabel in red, to be set as the display
	 * component to show error text.
	 * @param errorText to display as the error.
	 */
	final protected Component errorComponent(String errorText)
	{
		JLabel l = new JLabel(errorText);
		l.setForeground(Color.red);
		return l;
	}
}
