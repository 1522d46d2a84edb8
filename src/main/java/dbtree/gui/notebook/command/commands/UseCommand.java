package dbtree.gui.notebook.command.commands;

import dbtree.gui.notebook.RunnerPanel;
import dbtree.gui.notebook.command.CommandSystem;
import dbtree.model.DBTreeConnection;

import java.awt.Component;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JLabel;

/**
 * A USE command, executed on both the user and the tool connections,
 * which then have their catalog set.
 *
 */
public class UseCommand extends AbstractCommand
{

	public UseCommand()
	{
	}

	/**
	 * Indicates true if the SQL starts with USE.
	 *
	 * @return If the string starts with USE.
	 */
	@Override
	public boolean runnableFor(String text, String uText)
	{
		return uText.startsWith("USE");
	}

	@Override
	public Component run(CommandSystem.Context context, String text, RunnerPanel runnerPanel)
		throws Exception
	{
		final DBTreeConnection dbTreeConnection = context.getDBTreeConnection();
		executeUse(dbTreeConnection.getUserConnection(), text);
		executeUse(dbTreeConnection.getToolConnection(), text);
		return new JLabel(new StringBuilder("Catalog changed to [").append(getCatalog(text)).
			append("]").toString());
	}

	public void executeUse(Connection connection, String command)
		throws Exception
	{
		Statement s = null;
		try
		{
			s = connection.createStatement();
			s.execute(command);
			connection.setCatalog(getCatalog(command));
		}
		finally
		{
			if (s != null)
			{
				try
				{
					s.close();
				}
				catch (Exception e)
				{
					//Nothing to do.
				}
			}
		}
	}

	private static String getCatalog(String command)
	{
		return command.trim().substring(3).trim();
	}

}
