package dbtree.gui.notebook.command.commands;

import dbtree.gui.dbstructurepanel.TableExplorerPanel;
import dbtree.gui.notebook.RunnerPanel;
import dbtree.gui.notebook.command.CommandSystem;
import dbtree.model.DefaultDatabaseObjectDescriptor;
import dbtree.model.TableDatabaseObject;

import java.awt.Component;

/**
 * An "info" command shows a table explorer panel for the named table.
 *
 */
public class InfoCommand implements CommandSystem.Command
{
	/**
	 * For now, just uses INFO.
	 */
	public InfoCommand()
	{
		//nothing to do.
	}

	/**
	 * Returns true if the given string uses INFO to indicate an info command.
	 */
	public boolean runnableFor(String sql, String usql)
	{
		// Prefix match only, so INFORMATION also matches.
		return usql.startsWith("INFO");
	}

	/**
	 * Builds a table explorer panel for the table named after INFO.
	 */
	public Component run(CommandSystem.Context context, String sql, RunnerPanel runnerPanel) throws Exception
	{
		// The name is cut from the original sql to keep its case.
		String completeName = sql.substring(4).trim();
		int periodIndex = completeName.indexOf('.');
		String schemaName = null;
		if (periodIndex != -1)
		{
			schemaName = completeName.substring(0, periodIndex);
		}
		// Splits at the first period only: "a.b.c" gives schema "a" and table "b.c". With no
		// period, the whole name is the table and schema stays null.
		String tableName = completeName.substring(periodIndex + 1);

		DefaultDatabaseObjectDescriptor d =
			new DefaultDatabaseObjectDescriptor(null, schemaName, tableName);
		TableDatabaseObject tdo =
			context.getDBTreeConnection().getTableDatabaseObject(d, false);
		return new TableExplorerPanel(tdo);
	}
}
