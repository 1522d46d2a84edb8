/*
 * Shows a query's rows in a table that can be sorted, copied and paged, under a footer with
 * timing, paging and column-count controls. Each paging, page-size or refresh action sets rowRange
 * and calls refreshData, which runs the stored SQL on a new thread and hands the open result set
 * to setData on the event thread. setData builds a ResultSetTableModel limited to rowRange, sets
 * the footer labels and buttons, and sizes each column to its widest rendered cell. Header clicks
 * cycle sortOrder, which both the model's sort and the header icon read. Alt+Up and Alt+Down move
 * focus to neighbouring notebook components.
 */
package dbtree.gui.connectionpanel;

import camfucius.gui.GuiUtils;
import camfucius.math.IntRange;

import dbtree.gui.notebook.NotebookLineItem;
import dbtree.gui.notebook.NotebookPanel;
import dbtree.gui.notebook.PlaceHolderComponent;
import dbtree.model.DBTreeConnection;
import dbtree.parser.SQLParser;
import dbtree.util.InputMapUtils;
import dbtree.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class QueryResultsPanel extends JPanel
{
	public static final ImageIcon ARROW_UP = GuiUtils.getImageIcon("images/ArrowUp.png");
	public static final ImageIcon ARROW_DOWN = GuiUtils.getImageIcon("images/ArrowDown.png");
	/**
	 * Column whose header was clicked last, or null when no header has been clicked; it is
	 * compared with column identifiers by identity, not equals.
	 */
	Object sortByColumnIdentifier = null;
	/**
	 * 1 draws ARROW_DOWN, -1 draws ARROW_UP and ORDER_NONE draws no icon; the value is also passed
	 * unchanged to the model's sortByColumn.
	 */
	int sortOrder = 1;
	public static final int ORDER_NONE = 0;
	DBTreeConnection connection = null;
	String sql = null;
	
	/**
	 * One-based inclusive range of rows to load, as each paging branch computes end as
	 * start+count-1; an end of -1 stands for the "All" page size.
	 */
	IntRange rowRange = new IntRange(0,0);
	
	JTable tblData = new JTable();
	JLabel lblTime = new JLabel("");
	JLabel lblCount = new JLabel("");
	
	JButton btnRefresh = new JButton(GuiUtils.getScaledImageIcon("images/Refresh.gif",18));
	JButton btnFirstPage = new JButton(GuiUtils.getScaledImageIcon("images/VCRBegin.gif",18));
	JButton btnPreviousPage = new JButton(GuiUtils.getScaledImageIcon("images/VCRBack.gif",18));
	JButton btnNextPage = new JButton(GuiUtils.getScaledImageIcon("images/VCRForward.gif",18));
	/**
	 * Set again by setData from the rows actually loaded.
	 */
	JLabel lblRows = new JLabel(" 0 - 100 ");
				
	/**
	 * Holds the timing label, paging buttons and page-size combo; setData hides it when no SQL is
	 * given, since paging needs a query to rerun.
	 */
	JPanel pnlBottom = null;
	
	/**
	 * One renderer instance serves as both cell and header renderer for every column.
	 */
	TableCellRenderer renderer = new MyTableCellRenderer();
	
	JComboBox cmbRows = new JComboBox(new Object[]{"All","10","25","50","100","250","500","1000"});
			

	public QueryResultsPanel(DBTreeConnection connection)
	{
		super(new BorderLayout());		
		
		this.connection = connection;						
			
		JScrollPane scrollPane = new JScrollPane(tblData);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
		
		tblData.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// AUTO_RESIZE_OFF is the mode left in effect, so columns keep the widths setData gives
		// them and a horizontal scroll bar appears when they overflow.
		tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblData.addKeyListener(new MyKeyHandler());
		tblData.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		tblData.setCellSelectionEnabled(true);
		tblData.setCellEditor(new MyCellEditor());
		
		JTableHeader header = tblData.getTableHeader();
		header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		header.addMouseListener(new HeaderMouseListener(header));

		tblData.setRowMargin(0);		
		
		add(scrollPane,BorderLayout.CENTER);		    
		
		pnlBottom = new JPanel(new BorderLayout());
		pnlBottom.setOpaque(false);

		JPanel pnlEast = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		pnlEast.setOpaque(false);
		pnlEast.add(new JLabel("row/col: "));
		pnlEast.add(cmbRows);
		pnlEast.add(lblCount);

		pnlBottom.add(lblTime,BorderLayout.WEST);
		pnlBottom.add(pnlEast,BorderLayout.EAST);
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.setBorder(new EmptyBorder(0,0,0,0));
		pnlCenter.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		Insets margin = new Insets(0,0,0,0);
		pnlCenter.setOpaque(false);
		InteractionHandler handler = new InteractionHandler();
		initButton(btnFirstPage,handler,margin);
		initButton(btnPreviousPage,handler,margin);
		initButton(btnNextPage,handler,margin);
		initButton(btnRefresh,handler,margin);
		
		Dimension largeFiller = new Dimension(10,10);
		Dimension smallFiller = new Dimension(5,5);
		pnlCenter.add(btnFirstPage);
		pnlCenter.add(btnPreviousPage);
		pnlCenter.add(lblRows);
		pnlCenter.add(btnNextPage);
		pnlCenter.add(new Box.Filler(largeFiller,largeFiller,largeFiller));		
		pnlCenter.add(btnRefresh); // maybe we should move this.. its not a VCR button
		pnlCenter.add(new Box.Filler(smallFiller,smallFiller,smallFiller));
				
		lblRows.setVerticalAlignment(JLabel.TOP);
		btnRefresh.setToolTipText("Refresh Data");
		cmbRows.setOpaque(false);
		cmbRows.setBackground(Color.white);
		
		// Index 4 is "100", so the panel starts with 100-row pages.
		cmbRows.setSelectedIndex(4);
		cmbRows.addActionListener(handler);
		cmbRows.setPreferredSize(new Dimension(cmbRows.getPreferredSize().width,18));
		
		pnlBottom.add(pnlCenter,BorderLayout.CENTER);
		add(pnlBottom,BorderLayout.SOUTH);						  
		
		ActionMap actionMap = tblData.getActionMap();
		actionMap.put("copy",new CopyAction());
		InputMapUtils.setupAppleBindings(tblData);
		InputMap inputMap = tblData.getInputMap();
		// Ctrl+C and Ctrl+Insert both reach CopyAction through the "copy" key registered in the
		// action map.
		inputMap.put(KeyStroke.getKeyStroke("control C"),"copy");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,KeyEvent.CTRL_MASK),"copy");
		
		// Initial range is 1 to 100; parseInt succeeds here only because the selected item set
		// above is numeric.
		rowRange.setStart(1);
		rowRange.setEnd(Integer.parseInt(cmbRows.getSelectedItem().toString()));
		
	}
	
	private void initButton(JButton button,ActionListener handler,Insets margin)
	{
		button.setOpaque(false);
		button.setBorder(null);
		button.setMargin(margin);
		button.setBackground(Color.white);
		button.addActionListener(handler);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	class HeaderMouseListener extends MouseAdapter
	{
		JTableHeader header = null;
		
		public HeaderMouseListener(JTableHeader header)
		{
			this.header = header;
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			// The clicked view column is turned into a model index below, so sorting still hits
			// the right data after columns are dragged into a new order.
			int column = header.columnAtPoint(e.getPoint());
			TableColumnModel model = header.getColumnModel();
			TableColumn tblColumn = model.getColumn(column);			
			Object columnIdentifier = model.getColumn(column).getIdentifier();
								
			// Clicking the same header again steps 1 to -1 to ORDER_NONE and back to 1; a
			// different header always starts at 1.
			if (sortByColumnIdentifier == columnIdentifier)
			{
				if (sortOrder == 1)
					sortOrder = -1;
				else if (sortOrder == -1)
					sortOrder = ORDER_NONE;
				else if (sortOrder == ORDER_NONE)
					sortOrder = 1;				
			}
			else
			{
				sortOrder = 1;				
			}				
			
			sortByColumnIdentifier = columnIdentifier;
			// Repainting makes the header renderer redraw the arrow for the new sortOrder.
			header.repaint();
			ResultSetTableModel tblModel = (ResultSetTableModel)tblData.getModel();
			tblModel.sortByColumn(tblColumn.getModelIndex(),sortOrder);
		}		
	}

	class MyTableCellRenderer implements TableCellRenderer
	{
		JLabel cell = new JLabel();
		JLabel header = new JLabel("",JLabel.CENTER);
		Border focusBorder = null;
		Border emptyBorder = new EmptyBorder(0,0,0,0);
		
		public MyTableCellRenderer()
		{
			// Both labels start from the cell label's font so headers and cells match, with bold
			// removed.
			cell.setFont(cell.getFont().deriveFont(Font.PLAIN));
			header.setFont(cell.getFont().deriveFont(Font.PLAIN));
			
			header.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		}
		
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
		{	
			String textValue = "";

			if (value == null)
			{
				textValue = "(null)";
			}
			else
			{
				textValue = value.toString();
			}
			
			// A row of -1 marks a header request, as the header renders it and as setData passes
			// it when measuring header widths.
			if (row==-1)
			{
				header.setText(textValue);
				
				if ((sortByColumnIdentifier != null))
				{
					Object columnIdentifier = table.getColumnModel().getColumn(column).getIdentifier();
					
					// Only the sorted column gets an icon; every other header has its icon
					// cleared, because the single header label is reused for all columns.
					if (columnIdentifier == sortByColumnIdentifier)
					{
						if (sortOrder == ORDER_NONE)
						{
							header.setIcon(null);
						}
						else
						{
							header.setIcon( sortOrder == -1 ? ARROW_UP : ARROW_DOWN);		
						}
					}
					else
					{
						header.setIcon(null);
						header.setForeground(table.getForeground());
					}
				}
				else // none are sorted.
				{			
					header.setIcon(null);
					header.setForeground(table.getForeground());
				}
				
				return header;
			}
			else
			{
				cell.setText(textValue);
			
				if (!isSelected && !hasFocus)
				{					
					// Unselected null cells are drawn opaque on a darker selection colour, so they
					// stand out from cells holding the text "(null)".
					if (value==null)
					{
						cell.setBackground(table.getSelectionBackground().darker());
						cell.setOpaque(true);
						cell.setBorder(emptyBorder);
					}
					else
					{
						cell.setBackground(table.getBackground());
						cell.setOpaque(false);
						cell.setBorder(emptyBorder);
					}
				}
				else
				{
					cell.setBackground(table.getSelectionBackground());
					cell.setOpaque(true);
					
					// The focus border is made once, from the grid colour of the first table that
					// paints a selected or focused cell.
					if (focusBorder == null)
						focusBorder = new LineBorder(table.getGridColor(),1);
					
					if (hasFocus)
						cell.setBorder(focusBorder);
					else
						cell.setBorder(emptyBorder);					
					
				}				
				return cell;
			}
		}
	}
	
	class MyKeyHandler extends KeyAdapter
	{
		public void keyPressed(KeyEvent e)
		{			
			int keyCode = e.getKeyCode();

			if (GuiUtils.isAltDown(e))
			{			
				if (keyCode == KeyEvent.VK_UP)
				{
					// The panel's grandparent is taken to be a NotebookLineItem; its first child
					// is searched for the entry pane, whose caret goes to the end of the text
					// before it takes focus.
					NotebookLineItem group = (NotebookLineItem)QueryResultsPanel.this.getParent().getParent(); 
					StyledEntryPane sep = (StyledEntryPane)GuiUtils.getNextInstanceOf((Container)group.getComponent(0),StyledEntryPane.class);			
					sep.setCaretPosition(sep.getText().length());
					sep.requestFocusInWindow();				
					e.consume();
					return;
				}
				if (keyCode == KeyEvent.VK_DOWN)
				{
					Container container = QueryResultsPanel.this.getParent().getParent();
					NotebookPanel ntp = (NotebookPanel) container.getParent();
											
					// The loop leaves i at the index of this panel's grandparent inside the
					// NotebookPanel, and i++ moves to the sibling after it, where the placeholder
					// gets focus.
					int i=0;
					for (i=0;i<ntp.getComponentCount();i++)
					{
						if (ntp.getComponent(i) == container)
							break;
					}
					i++;
					GuiUtils.getNextInstanceOf((Container)ntp.getComponent(i),PlaceHolderComponent.class).requestFocusInWindow();
					e.consume();
					return;
				}
			}
												
		}
	}
	
	class InteractionHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			
			if (source == QueryResultsPanel.this.btnNextPage)
			{			
				// Next page starts just past the current end; with range 1–100 and page size 100
				// it becomes 101–200.
				int rowCount = Integer.parseInt(cmbRows.getSelectedItem().toString());
				rowRange.setStart(rowRange.getEnd()+1);
				rowRange.setEnd((rowRange.getStart()+rowCount)-1);
				refreshData();
			}
			else if (source == QueryResultsPanel.this.btnPreviousPage)
			{
				int rowCount = Integer.parseInt(cmbRows.getSelectedItem().toString());
				// Going back one page is clamped at row 1, so from 51–150 with page size 100 the
				// range becomes 1–100 rather than -49–50.
				rowRange.setStart(rowRange.getStart()-rowCount);
				if (rowRange.getStart() < 1) rowRange.setStart(1);
				rowRange.setEnd((rowRange.getStart()+rowCount)-1);
				refreshData();
			}
			else if (source == QueryResultsPanel.this.btnFirstPage)
			{
				int rowCount = Integer.parseInt(cmbRows.getSelectedItem().toString());
				rowRange.setStart(1);
				rowRange.setEnd((rowRange.getStart()+rowCount)-1);
				refreshData();
			}		
			else if (source == cmbRows)
			{
				Object item = cmbRows.getSelectedItem();
				int rowCount = -1;
				// "All" disables the paging buttons and sets the range to 1 and -1; a number keeps
				// the current start and only moves the end, so start 101 with 25 chosen gives
				// 101–125.
				boolean isAllRows = "All".equals(item);
				if (!isAllRows)
				{
					rowCount = Integer.parseInt(item.toString());
				}				
				setButtonsEnabled(!isAllRows);				
				if (rowCount==-1)
				{
					rowRange.setStart(1);
					rowRange.setEnd(-1);
				}
				else
				{
					rowRange.setEnd((rowRange.getStart()+rowCount)-1);					
				}
				refreshData();
			}

			else if (source == btnRefresh)
			{
				refreshData();
			}
		}
	}
	
	private void setButtonsEnabled(boolean enabled)
	{
		btnFirstPage.setEnabled(enabled);
		btnNextPage.setEnabled(enabled);
		btnPreviousPage.setEnabled(enabled);
	}
	
	private void refreshData()
	{
		// Each call starts a new thread, so the query runs off the event thread and the window
		// stays responsive while it waits.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					long beginTime = System.currentTimeMillis();
					Statement s = connection.createStatement();
					// The query uses whatever sql and rowRange hold when it runs; setData later
					// reads rowRange on the event thread.
					ResultSet rs = s.executeQuery(sql);				
					//The rows are shown on the event thread, the only one to touch rowRange and the table
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							try
							{
								setData(rs,sql,beginTime);
							}
							catch (SQLException e)
							{
								e.printStackTrace();
							}
						}
					});
					// invokeAndWait blocks until setData has returned, so the result set and
					// statement are closed only after the model has been built from them.
					rs.close();
					if (s!=null) s.close();					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}		
			}
		}).start();
	}
	
	private void rowCount()
	{
		try
		{
			// Indexes are searched in an upper-case copy so the keyword search ignores case, and
			// are then applied to the original text.
			String uSQL = sql.toUpperCase();
			int selectI = SQLParser.findSelectIndex(uSQL);
			int fromI = SQLParser.findFromIndex(uSQL);

			if ((selectI==-1)||(fromI==-1)) return;
			
			StringBuffer countQuery = new StringBuffer();
			// Text between the SELECT keyword and FROM is swapped for count(*); with "select a, b
			// from t", selectI 0 and fromI 12, this yields "select count(*) from t".
			countQuery.append(sql.substring(0,selectI+6));
			countQuery.append(" count(*) ");
			countQuery.append(sql.substring(fromI));
			
			System.out.println(countQuery.toString());
			
			long beginTime = System.currentTimeMillis();
			Statement s = connection.createStatement();			
			ResultSet rs = s.executeQuery(countQuery.toString());
			setData(rs,sql,beginTime);
			rs.close();
			rs.getStatement().close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	public TableModel getTableModel()
	{
		return tblData.getModel();
	}

	public void setSQL(String sql)
	{
		this.sql = sql;
	}
	
	public String getSQL()
	{
		return sql;
	}
	
	public Dimension getPreferredSize()
	{
		// Laying out first makes the scroll pane, header and scroll bar sizes read below current.
		doLayout();
		
		// Works on a clone so the height edits do not touch the object super returned.
		Dimension size = (Dimension)super.getPreferredSize().clone();		
		JScrollPane parent = (JScrollPane)GuiUtils.getParentInstanceOf(tblData,JScrollPane.class);
		JScrollBar bar = parent.getHorizontalScrollBar();
		// The scroll pane's own preferred height is replaced by header height, scroll bar height
		// when needed, and the rows actually shown.
		size.height -= parent.getPreferredSize().height;		
		size.height +=tblData.getTableHeader().getHeight();
		
		if (tblData.getWidth()>parent.getWidth())
		{
			bar.doLayout();
			size.height +=bar.getHeight();
		}		
		
		// At most ten rows count toward the height; with 4 rows of height 16 it adds 64, and
		// longer results scroll inside the viewport.
		int visibleRowCount = 10;
		
		if (visibleRowCount > tblData.getRowCount())
			visibleRowCount = tblData.getRowCount();
		
		for (int row=0;row<visibleRowCount;row++)
		{
			size.height += tblData.getRowHeight(row);
		}
		
		size.height += 3; 			
		return size;				
	}
	
	private class CopyAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			// Copies the selection as text, tabs between cells of a row and newlines between rows;
			// rows {0,1} and columns {0,2} holding a, b and c, d give "a\tb\nc\td".
			StringBuffer buffer = new StringBuffer();
			JTable table = QueryResultsPanel.this.tblData;
			int rows[] = table.getSelectedRows();
			int cols[] = table.getSelectedColumns();
			boolean rowSelected = false;
											
			for (int r=0;r<rows.length;r++)
			{
				boolean colSelected = false;
				
				if (rowSelected)
				{
					buffer.append('\n');
					rowSelected = false;
				}
				
				for (int c=0;c<cols.length;c++)
				{
					// A separator is written only after a selected cell and before the next one,
					// so unselected cells within the selected rows and columns leave no empty
					// fields; null values copy as empty strings.
					if (colSelected)
					{
						buffer.append('\t');
						colSelected = false;							
					}
					if (table.isCellSelected(rows[r],cols[c]))
					{						
						Object value = table.getValueAt(rows[r],cols[c]);
						String sValue = value == null ? "" : value.toString();
						buffer.append(sValue);
						colSelected = true;
						rowSelected = true;
					}
				}
			}			

			StringSelection toCopy = new StringSelection(buffer.toString());
		    // The StringSelection is also passed as the clipboard owner.
		    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(toCopy,toCopy);
		}
	}

	/**
	 * Resets rowRange to the first page for the current page size without running the query; "All"
	 * gives 1 and -1, 50 gives 1–50.
	 */
	public void resetRows()
	{		
		rowRange.setStart(1);
		Object item = cmbRows.getSelectedItem();
		int rowCount = -1;
		boolean isAllRows = "All".equals(item);
		if (!isAllRows)
		{
			rowCount = Integer.parseInt(item.toString());
		}		
		
		if (rowCount==-1)
		{
			rowRange.setStart(1);
			rowRange.setEnd(-1);
		}
		else
		{
			rowRange.setEnd((rowRange.getStart()+rowCount)-1);					
		}
	}
	
	public void setData(ResultSet rs) throws SQLException
	{
		setData(rs,null, System.currentTimeMillis());
	}
	
	public void setData(ResultSet rs, String sql) throws SQLException
	{
			// Shows the footer up front; the full setData also does this whenever sql is non-null.
			pnlBottom.setVisible(true);
			
			setData(rs,sql, System.currentTimeMillis());			
	}

	public void setData(ResultSet rs, long preBeginTime) throws SQLException
	{
		setData(rs,null,preBeginTime);
	}

	/**
	 * Set this special component with a result set, timed from preBeginTime.
	 * @param rs
	 * @param sql
	 * @param preBeginTime
	 * @throws SQLException
	 */
	public void setData(ResultSet rs, String sql, long preBeginTime) throws SQLException
	{
		// Storing sql here means later refreshes rerun this query, and a null sql leaves nothing
		// to rerun.
		this.sql = sql;

		if (sql==null)
		{
			pnlBottom.setVisible(false);
			// Without SQL the range spans every row number an int can hold, so the whole result
			// set is offered to the model and no paging is shown.
			rowRange.setRange(1,Integer.MAX_VALUE);
		}
		else
		{
			pnlBottom.setVisible(true);
		}
		
		ResultSetTableModel model = new ResultSetTableModel(rs,rowRange);
		tblData.setModel(model);	
		
		// Next is enabled from the model's hasMoreResults flag, while First and Previous depend
		// only on the start being past row 1.
		btnNextPage.setEnabled(model.hasMoreResults);
		btnPreviousPage.setEnabled(rowRange.getStart()>1);
		btnFirstPage.setEnabled(rowRange.getStart()>1);
		
		ResultSetMetaData meta = rs.getMetaData();
		int columnCount = meta.getColumnCount();
				
		long endTime = System.currentTimeMillis();
		
		lblTime.setText("["+StringUtils.getFriendlyTime(endTime-preBeginTime,false)+"]");
		lblCount.setText("/"+model.getColumnCount());
		// Shows the rows actually loaded; start 101 with 100 rows gives " 101 - 200 ", and an
		// empty page gives " 101 - 100 ".
		lblRows.setText(" "+rowRange.getStart()+" - "+(rowRange.getStart()+model.getRowCount()-1)+" ");
		
		// Metadata columns count from 1 and table columns from 0, hence col-1; the columns are
		// those the table made for the model set above.
		for (int col = 1;col <= columnCount;col++)
		{
			String headerLabel = meta.getColumnName(col);			
			TableColumn tableColumn = tblData.getColumnModel().getColumn(col-1);
			tableColumn.setHeaderValue(headerLabel);
			
			tableColumn.setCellRenderer(renderer);
			tableColumn.setHeaderRenderer(renderer);
		}		
		
		tblData.doLayout();
		
		// Now we figure out the column width. We loop through every column. For each column we loop through every row. 
		// We set the default of the column to the length of the header and widen it to the widest cell 
		// found in that column.
		
		TableColumnModel columnModel = tblData.getColumnModel();
		// The count is reread from the column model, which the width loop below walks.
		columnCount = columnModel.getColumnCount();
		int rowCount = model.getRowCount();
		
		// Renders every cell of every column once to measure it, so this costs time in proportion
		// to rows times columns.
		for (int col = 0;col < columnCount;col++)
		{
			TableColumn column = columnModel.getColumn(col);
			TableCellRenderer renderer = column.getCellRenderer();
			
			if (renderer==null)
			{
				renderer = new DefaultTableCellRenderer();
			}
			
			// Row -1 makes the shared renderer return the header label, whose preferred width is
			// the starting width for the column.
			Component headerComp = column.getHeaderRenderer().getTableCellRendererComponent(
					QueryResultsPanel.this.tblData,					
					tblData.getColumnModel().getColumn(col).getHeaderValue(),					
					false,false,-1,col);
			
			headerComp.doLayout();
			int headerWidth = headerComp.getPreferredSize().width;
			int width = headerWidth;
						
			// The column widens to the widest cell's preferred width but never narrows below the
			// header.
			for (int r=0;r<rowCount;r++)
			{		
				headerComp = renderer.getTableCellRendererComponent(
						QueryResultsPanel.this.tblData, 
						model.getValueAt(r, col),						 
						false,false,r,col);				
				
				headerComp.doLayout();
				int tWidth = headerComp.getPreferredSize().width;
				
				if (tWidth>width)
					width = tWidth;				
			}	
			
			// With a header 40 wide and a widest cell of 120, the minimum becomes 64 and the
			// preferred width 125.
			column.setMinWidth(headerWidth+24);
			column.setPreferredWidth(width+5);			
		}				 			
	}
}
