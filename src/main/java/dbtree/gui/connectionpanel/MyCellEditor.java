package dbtree.gui.connectionpanel;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * The results table's cell editor: a plain text field.
 */
public class MyCellEditor extends DefaultCellEditor
{
	public MyCellEditor()
	{
		super(new JTextField());
	}
}
