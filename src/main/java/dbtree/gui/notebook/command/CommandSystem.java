/*
 * Chooses how a notebook statement runs. getCommand offers the statement and its upper-cased copy
 * to each command in a fixed order and returns the first that accepts it, or null if none does. A
 * Context from newContext carries the connection and the current bottom component into
 * Command.run.
 */
package dbtree.gui.notebook.command;

import dbtree.gui.notebook.RunnerPanel;
import dbtree.gui.notebook.command.commands.InfoCommand;
import dbtree.gui.notebook.command.commands.SQLCommand;
import dbtree.gui.notebook.command.commands.UseCommand;
import dbtree.model.DBTreeConnection;
import dbtree.script.VariableStore;

import java.awt.Component;

/**
 * Picks the command that runs a notebook statement.
 */
public class CommandSystem
{
	public interface Command
	{
		public boolean runnableFor(String sql, String usql);

		public Component run(Context context, String sql, RunnerPanel runnerPanel) throws Exception;
	}

	public interface Context
	{
		public DBTreeConnection getDBTreeConnection();

		public Component getCurrentBottomComponent();
	}

	/** In order of precedence; SQLCommand takes whatever is left. */
	private final Command[] commands = { new UseCommand(), new InfoCommand(), new SQLCommand() };

	public Command getCommand(String sql)
	{
		// The statement is upper-cased once here so each command can match keywords without
		// converting it again.
		String usql = sql.toUpperCase();
		for (int i = 0; i < commands.length; i++)
		{
			if (commands[i].runnableFor(sql, usql))
				return commands[i];
		}
		return null;
	}

	public Context newContext(final DBTreeConnection connection, final Component bottom, VariableStore variableStore)
	{
		return new Context()
		{
			public DBTreeConnection getDBTreeConnection()
			{
				return connection;
			}

			public Component getCurrentBottomComponent()
			{
				return bottom;
			}
		};
	}
}
