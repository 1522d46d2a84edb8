/*
 * Shows a table's name above a read-only grid of its column descriptions, built from the table
 * object's column data and the fixed header array.
 */
package dbtree.gui.dbstructurepanel;

import dbtree.model.TableDatabaseObject;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table's name and its columns.
 */
public class TableExplorerPanel extends JPanel
{
    public TableExplorerPanel(TableDatabaseObject table)
    {
        super(new BorderLayout());
        add(new JLabel(table.getDescriptor().getName()), BorderLayout.NORTH);

        JTable tblColumns = new JTable(new DefaultTableModel(table
            .getColumns(), TableDatabaseObject.COLUMN_HEADERS)
        {
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }

            //Booleans show as check boxes; no row or a null value shows as text
            public Class getColumnClass(int column)
            {
                // The class comes from row 0 only, so a column whose first value is null is shown
                // as text in every row.
                Object value = getRowCount() == 0 ? null : getValueAt(0, column);
                return value == null ? Object.class : value.getClass();
            }
        });
        // Sizes the scroll area to the whole grid instead of the JTable default.
        tblColumns.setPreferredScrollableViewportSize(tblColumns
            .getPreferredSize());
        add(new JScrollPane(tblColumns), BorderLayout.CENTER);
    }
}
