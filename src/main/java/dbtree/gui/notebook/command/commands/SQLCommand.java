package dbtree.gui.notebook.command.commands;

import dbtree.gui.connectionpanel.QueryResultsPanel;
import dbtree.gui.notebook.RunnerPanel;
import dbtree.gui.notebook.command.CommandSystem;
import dbtree.model.DBTreeConnection;
import dbtree.util.StringUtils;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JLabel;

/**
 * The default SQL command will run SQL.
 *
 */
public class SQLCommand implements CommandSystem.Command
{
	public SQLCommand()
	{
		//Nothing to do.
	}

	/**
	 * This will always return true, as SQL is the default command to run,
	 * if another handler doesn't get this request.
	 * @return true
	 */
	public boolean runnableFor(String sql, String usql)
	{
		return true;
	}

	/**
	 * Run the SQL and produce either a query results panel or an update
	 * message, depending on whether a result set was produced.
	 *
	 * If it starts with SELECT it is run with executeQuery, otherwise
	 * with execute.
	 */
	public Component run(CommandSystem.Context context, String sql, RunnerPanel runnerPanel) throws Exception
	{
		DBTreeConnection connection = context.getDBTreeConnection();
		String uSQL = sql.toUpperCase();
		boolean isSelectStatement = uSQL.startsWith("SELECT");

		ResultSet rs = null;
		Statement s = null;
		try
		{
			long beginTime = System.currentTimeMillis();
			s = connection.createStatement();
			runnerPanel.setStatement(s);
			if (isSelectStatement)
			{
				s.executeQuery(sql);
			}
			else
			{
				s.execute(sql);
			}

			rs = s.getResultSet();

			if (rs == null)
			{
				//rs == null indicates an update.
				long t = System.currentTimeMillis() - beginTime;

				return
					new JLabel(new StringBuilder("Updated [").
					append(s.getUpdateCount()).append("] rows in [").
					append(StringUtils.getFriendlyTime(t, false)).
					append("]").
					toString());
			}
			else
			{
				//Reuse the current results panel if there is one.
				Component currentBottom = context.getCurrentBottomComponent();
				QueryResultsPanel queryResultsPanel = null;
				if (currentBottom instanceof QueryResultsPanel)
				{
					queryResultsPanel = (QueryResultsPanel)currentBottom;
					queryResultsPanel.resetRows();
				}
				else
				{
					queryResultsPanel = new QueryResultsPanel(connection);
				}
				queryResultsPanel.setData(rs, sql, beginTime);
				return queryResultsPanel;
			}
		}
		finally
		{
			if (rs != null)
			{
				if (rs.getStatement() != null)
				{
					rs.getStatement().close();
				}
				else
				{
					rs.close();
				}
			}
			else if (s != null)
			{
				s.close();
			}
		}
	}
}
