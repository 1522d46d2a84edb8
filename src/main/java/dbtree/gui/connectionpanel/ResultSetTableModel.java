/*
 * Copies result set rows into memory once, in the constructor, and serves them read-only to a
 * table. Sorting never touches the copy: it rebuilds the visible list from it, so order 0 brings
 * back the order the rows were read in.
 */
package dbtree.gui.connectionpanel;

import camfucius.math.IntRange;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows start..end (1-based, end -1 for all) of a result set, read once.
 */
public class ResultSetTableModel extends AbstractTableModel
{
	public boolean hasMoreResults = false;

	String[] columnNames = null;
	Vector originalRows = new Vector();
	/**
	 * rows is the same list as originalRows until the first sort.
	 */
	Vector rows = originalRows;

	public ResultSetTableModel(ResultSet rs, IntRange range) throws SQLException
	{
		ResultSetMetaData meta = rs.getMetaData();
		columnNames = new String[meta.getColumnCount()];
		for (int col = 0; col < columnNames.length; col++)
			columnNames[col] = meta.getColumnLabel(col + 1);

		int start = range.getStart();
		int end = range.getEnd();
		// With start 3 and end 5, rows 1 and 2 are skipped, 3 to 5 are copied, and reading a sixth
		// row sets hasMoreResults and stops; with exactly five rows next() ends the loop and the
		// flag stays false.
		for (int row = 1; rs.next(); row++)
		{
			if (end != -1 && row > end)
			{
				hasMoreResults = true;
				break;
			}
			if (row < start)
				continue;
			Object[] values = new Object[columnNames.length];
			for (int col = 0; col < values.length; col++)
				values[col] = rs.getObject(col + 1);
			originalRows.add(values);
		}
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Object getValueAt(int row, int col)
	{
		return ((Object[])rows.get(row))[col];
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Sorts by a column: order 1 ascending, -1 descending, 0 the original order. Nulls come first.
	 */
	public void sortByColumn(final int col, final int order)
	{
		rows = new Vector(originalRows);
		if (order != 0)
		{
			Collections.sort(rows, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					Object a = ((Object[])o1)[col];
					Object b = ((Object[])o2)[col];
					if (a == null || b == null)
						return order * ((a == null ? 0 : 1) - (b == null ? 0 : 1));
					if (a instanceof Comparable && a.getClass() == b.getClass())
						return order * ((Comparable)a).compareTo(b);
					// Values of different classes, or not Comparable, compare by their text, so an
					// Integer 10 sorts before a Long 9.
					return order * a.toString().compareTo(b.toString());
				}
			});
		}
		fireTableDataChanged();
	}
}
