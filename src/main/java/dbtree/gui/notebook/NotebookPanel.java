/*
 * Provides a notebook of cells in which the user types SQL or notebook commands and runs a cell
 * with Ctrl-Enter or Meta-Enter, showing its result or error beneath it. The panel starts with one
 * entry pane. The first keystroke into a pane makes MyKeyListener move it into a runnable group
 * with its own MySQLKeyHandler, and keeps an empty placeholder cell at every even index and at the
 * end. A run resolves the text to a command from CommandSystemFactory and shows a timed
 * RunnerPanel while the command works. That panel is then replaced by the command's component, or
 * by red error text, in the group's second child. The same VariableStore goes into every run's
 * context, and a shared child focus listener lets focus on the panel return to the last focused
 * child.
 */
package dbtree.gui.notebook;

import camfucius.gui.GuiUtils;

import dbtree.gui.connectionpanel.StyledEntryPane;
import dbtree.gui.dbstructurepanel.TableTreeNode;
import dbtree.gui.notebook.command.CommandSystem;
import dbtree.gui.notebook.command.CommandSystemFactory;
import dbtree.model.DBTreeConnection;
import dbtree.script.VariableStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class NotebookPanel extends JPanel implements NotebookLineItemContainer {		
		
	File
		saveFile = null;
	/**
	 * One store per panel, handed to the context of every command run from any cell.
	 */
	private VariableStore
		variableStore = new VariableStore();
	DBTreeConnection
		connection = null;
	Font
		textFont = null;

	public NotebookPanel(DBTreeConnection connection) {
		this.connection = connection;
		setFocusable(true);
		StyledEntryPane
			initialEntryPane = getEntryPane(connection);
		setBorder(new EmptyBorder(1, 3, 1, 3));
		textFont = new Font("Courier", Font.PLAIN, 12);
		setLayout(new NotebookLayout());
		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
		
		NotebookLineItem textEntryItem = new NotebookLineItem();
		// The item starts with its thingies hidden. MyKeyListener.keyReleased uses this flag to
		// decide whether the pane still has to become a runnable cell.
		textEntryItem.setAreThingiesVisible(false);
		textEntryItem.add(initialEntryPane);
		
		// The shared key listener, not a MySQLKeyHandler, is attached here, so this pane can run
		// SQL only after handleMovement has converted it.
		initialEntryPane.addKeyListener(myKeyListener);
		add(textEntryItem);
		
		// The hint is selected, so the first keystroke replaces it with the user's text.
		initialEntryPane.setText("-- To run sql type CTRL-Enter (or Apple-Enter) on the sql\n-- statement.  End sql statements with a semi-colon.");
		initialEntryPane.selectAll();
		initialEntryPane.getCaret();
		
		initialEntryPane.requestFocusInWindow();
		
		addFocusListener(new MyFocusListener());
	}
	
	
	/**
	 * When the panel itself gains focus, focus is forwarded to the last focused child, or else to
	 * the first StyledEntryPane GuiUtils finds. An empty panel keeps the focus.
	 */
	private class MyFocusListener extends FocusAdapter {
		
		public void focusGained(FocusEvent e) {
			if(getComponentCount() > 0) {
				if(lastFocusedComponent != null) {
					lastFocusedComponent.requestFocusInWindow();
					if(lastFocusedComponent instanceof StyledEntryPane)
						((StyledEntryPane)lastFocusedComponent).highlightInfoText();
				} else {
					StyledEntryPane
						sep = (StyledEntryPane) GuiUtils.getNextInstanceOf(NotebookPanel.this, StyledEntryPane.class);										
					if(sep != null) {
						sep.requestFocusInWindow();
						sep.highlightInfoText();
					}
				}
			}
		}
		
	}
	
	
	private FocusListener
		childFocusListener = new ChildrenFocusListener();
	
	/**
	 * Written by ChildrenFocusListener on every focus gain of a pane or placeholder that carries
	 * childFocusListener, and read by MyFocusListener.
	 */
	private Component lastFocusedComponent = null;
	private class ChildrenFocusListener extends FocusAdapter {
		
		public void focusGained(FocusEvent e) {
			lastFocusedComponent = (Component)e.getSource();
		}
	}

	
	
	/**
	 * Runs every cell in panel order, synchronously on the calling thread. A bare pane is first
	 * wrapped in a non-selectable, non-resizable inner item, so that each group ends up as
	 * pane-in-inner-item with its result as the second child.
	 */
	public void runAsScript() {
		int
			size = getComponentCount();
		for(int i=0;i<size;++i) {
			Component
				c = getComponent(i);
			if(c instanceof NotebookLineItem) {
				NotebookLineItem
					nbli = (NotebookLineItem)c;
				Component
					first = null;
				if(nbli.getComponentCount() > 0)
					first = nbli.getComponent(0);
				if(first != null) {
					if(first instanceof StyledEntryPane) {
						nbli.remove(first);
						NotebookLineItem
							ti = new NotebookLineItem();
						ti.setIsSelectable(false);
						ti.setIsResizable(false);
						ti.add(first);
						nbli.add(ti);
					}
					else if(first instanceof NotebookLineItem) {
						first = ((NotebookLineItem)first).getComponent(0);
						if(first == null)
							continue;
					}
					if(first instanceof StyledEntryPane) {
						StyledEntryPane
							sep = (StyledEntryPane)first;
						sep.setCaretPosition(0);
						String
							sql = sep.getSQL();
						runSQL(nbli, sep, sql);
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Runs one cell directly: no thread switch for the result, and no previous result given to the
	 * context. The font is italic while running and is set back to plain in finally, whatever
	 * happens.
	 */
	private void runSQL(NotebookLineItem group, StyledEntryPane sqlPanel, String sql) {
		CommandSystem
			cs = CommandSystemFactory.getInstance();
		RunnerPanel
			runnerPanel = new RunnerPanel();
		sqlPanel.setFont(new Font("Courier New", Font.ITALIC, 12));
		Component
			c=null;
		try {
			
			CommandSystem.Command
				command = cs.getCommand(sql);
			CommandSystem.Context
				context = cs.newContext(connection, null, variableStore);
			// The RunnerPanel fills the result slot first so its timer shows while run executes;
			// the returned component then replaces it.
			setBottomComponent(group,runnerPanel);
			runnerPanel.startTimer();
			c = command.run(context, sql, runnerPanel);
			setBottomComponent(group,c);
		} catch(Throwable e) {
			Toolkit.getDefaultToolkit().beep();
			JTextArea
				error = new JTextArea();
			error.setWrapStyleWord(true);
			error.setLineWrap(true);
			// The cause chain is followed to its innermost throwable. For example, a
			// RuntimeException wrapping an SQLException displays the SQLException's class name and
			// message.
			Throwable
				root = e;
			for(Throwable next = e;next!=null;next = root.getCause())
				root = next;
			error.setText(root.getClass().getName()+": "+root.getMessage());
			error.setEditable(false);
			error.setForeground(Color.red);
			setBottomComponent(group, error);
			e.printStackTrace();
		} finally {
			runnerPanel.stopTimer();
			sqlPanel.setFont(new Font("Courier New", Font.PLAIN, 12));
		}		
	}
	
	
	/**
	 * The result slot is the group's second child, created as a resizable, selectable item on the
	 * first result. Its content is cleared on every call, so only the latest result is shown.
	 */
	public void setBottomComponent(NotebookLineItem group, Component c) {
		JComponent
			resultsPanel = getBottomComponent(group);
		if(resultsPanel == null) {
			NotebookLineItem
				item2 = new NotebookLineItem();
			item2.setIsResizable(true);
			item2.setIsSelectable(true);
			resultsPanel = item2;
			group.add(resultsPanel);
		}
		resultsPanel.setLayout(new BorderLayout());
		boolean
			hadResults = resultsPanel.getComponentCount() > 0;
		if (hadResults)
			resultsPanel.removeAll();
		resultsPanel.add(c, BorderLayout.CENTER);
		c.setBackground(Color.white);
		revalidate();
	}

	
	
	/**
	 * Returns the second child, or null while the group holds only its entry part.
	 */
	public JComponent getBottomComponent(NotebookLineItem group) {
		int
			componentCount = group.getComponentCount();
		return componentCount >= 2 ? (JComponent) group.getComponent(1) : null;
	}
	
	
	
	/**
	 * Appends an empty placeholder cell. Both the placeholder and its pane carry myKeyListener, so
	 * typing into it triggers handleMovement.
	 */
	public void addPlaceHolderComponent() {
		StyledEntryPane
			text = new StyledEntryPane(connection);
		PlaceHolderComponent
			placeHolder = new PlaceHolderComponent(text);
		placeHolder.addFocusListener(childFocusListener);
		NotebookLineItem
			textEntryItem = new NotebookLineItem();
		textEntryItem.setAreThingiesVisible(false);
		textEntryItem.add(placeHolder);
		
		placeHolder.addKeyListener(myKeyListener);
		text.addKeyListener(myKeyListener);
		text.addFocusListener(childFocusListener);
		add(textEntryItem);
	}
	
	
	/**
	 * Builds outer item, then inner item, then pane: the nesting that MySQLKeyHandler expects when
	 * it takes the pane's parent's parent as the group. A result is later added as the outer
	 * item's second child.
	 */
	public void addStyledEntryPane(StyledEntryPane sep) {
		NotebookLineItem
			superNLI = new NotebookLineItem();
		superNLI.setIsSelectable(true);
		NotebookLineItem
			nli = new NotebookLineItem();
		superNLI.add(nli);
		sep.addKeyListener(new MySQLKeyHandler(sep));
		sep.addFocusListener(childFocusListener);
		nli.add(sep);
		add(superNLI);
	}

	
	public void addStyledEntryPane(String text) {
		StyledEntryPane
			sep = new StyledEntryPane(connection);
		sep.setText(text);
		addStyledEntryPane(sep);
		
	}


	/**
	 * The index is taken before removal, so afterwards it points at the component that followed
	 * the removed item. If the StyledEntryPane GuiUtils finds is empty, that follower is removed
	 * too and the index steps back. Focus then goes to the first child at that index.
	 */
	public void removeNotebookLineItem(NotebookLineItem notebookLineItem){
		int
			index = GuiUtils.getComponentIndex(this, notebookLineItem);
		this.remove(notebookLineItem);
		StyledEntryPane
			sep = (StyledEntryPane)GuiUtils.getNextInstanceOf(this, StyledEntryPane.class, false);
		if(sep.getText().length() == 0)
			this.remove(index--);
		((Container)this.getComponent(index)).getComponent(0).requestFocus();
		this.revalidate();
		this.repaint();
	} 

	
	
	/**
	 *  Creates a new blank entry pane that reports its focus to this panel.
	 */
	public StyledEntryPane getEntryPane(DBTreeConnection connection) {
		StyledEntryPane
			sep = new StyledEntryPane(connection);
		sep.addFocusListener(childFocusListener);
		return sep;		
	}
	
	
	/**
	 * Puts an inner item between the pane and its current parent, making that parent the group
	 * that runSQL fills. The handler calls this when the pane is still a direct child.
	 */
	private Component textAreaPhase2(StyledEntryPane jta) {
		NotebookLineItem
			superItem = (NotebookLineItem)(jta.getParent());
		superItem.remove(jta);
		
		NotebookLineItem
			item = new NotebookLineItem();
		item.add(jta);		
		superItem.add(item);
		
		jta.requestFocus();
		return superItem;
	}

	
	
	/**
	 * Wraps the pane in a selectable group and attaches the Ctrl-Enter handler. The pane stays a
	 * direct child until textAreaPhase2 runs.
	 */
	private Component textAreaPhase1(StyledEntryPane jta) {
		NotebookLineItem
			superItem = new NotebookLineItem();
		superItem.setIsSelectable(true);
		MySQLKeyHandler
			handler = new MySQLKeyHandler(jta);
		jta.addKeyListener(handler);
		superItem.add(jta);
		return superItem;
	}

	public class MyKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			if(!(e.getSource() instanceof StyledEntryPane)) 
				return;
			boolean
				controlDown = GuiUtils.isControlDown(e);
			if(controlDown)
				switch(e.getKeyCode()) {
				}
		}
	
		
		/**
		 * Only a pane whose item still hides its thingies is converted, and only once it holds
		 * text. Placeholders and converted panes fall through.
		 */
		public void keyReleased(KeyEvent e) {
			Component
				entryPane = (Component)e.getSource();
			NotebookLineItem
				textEntryItem = (NotebookLineItem)GuiUtils.getParentInstanceOf(entryPane, NotebookLineItem.class);
			
			if(entryPane instanceof StyledEntryPane && !textEntryItem.areThingiesVisible()) {
				textEntryItem.setAreThingiesVisible(((StyledEntryPane)entryPane).getText().length()>0);
				handleMovement((StyledEntryPane)entryPane);
			}
		}



		/**
		 * Replaces the pane's item at the same index with a runnable group. If the item is not
		 * found, the index stays -1 and the add call appends. This listener is removed so the pane
		 * is not converted twice.
		 */
		public void handleMovement(StyledEntryPane initialEntryPane) {
			NotebookLineItem
				textEntryItem = (NotebookLineItem)GuiUtils.getParentInstanceOf(initialEntryPane, NotebookLineItem.class);
			textEntryItem.setIsSelectable(false);
			int
				index = -1;
			for(int i=0;i<NotebookPanel.this.getComponentCount();++i) {
				if(NotebookPanel.this.getComponent(i)==textEntryItem) {
					index=i;
					break;
				}
			}
			NotebookPanel.this.remove(textEntryItem);
			initialEntryPane.removeKeyListener(this);			
			
			NotebookPanel.this.add(textAreaPhase1(initialEntryPane), index);			
			
			
			initialEntryPane.requestFocus();
			
			// every other line has to be a placeholder entry pane
			for(int i=0;i<NotebookPanel.this.getComponentCount();i += 2) {
				if(!(((Container)NotebookPanel.this.getComponent(i)).getComponent(0) instanceof PlaceHolderComponent)) {
					NotebookLineItem
						item1 = newEntryPane();
					NotebookPanel.this.add(item1, i);				
				}
			}
			int
				cc = NotebookPanel.this.getComponentCount();
			// There is always an empty cell after the last group.
			if(!(((Container)NotebookPanel.this.getComponent(cc-1)).getComponent(0) instanceof PlaceHolderComponent)) {
				JComponent
					c = newEntryPane();
				NotebookPanel.this.add(c);
			}
			NotebookPanel.this.revalidate();
		}

		/**
		 * Builds a placeholder cell like addPlaceHolderComponent, with the pane's focus listener
		 * coming from getEntryPane.
		 */
		private NotebookLineItem newEntryPane() {
			StyledEntryPane
				initialEntryPane = getEntryPane(connection);
			NotebookLineItem
				textEntryItem = new NotebookLineItem();
			textEntryItem.setAreThingiesVisible(false);
			PlaceHolderComponent
				placeHolder = new PlaceHolderComponent(initialEntryPane);
			placeHolder.addFocusListener(childFocusListener);
			textEntryItem.add(placeHolder);
			placeHolder.addKeyListener(this);
			initialEntryPane.addKeyListener(this);
			return textEntryItem;
		}

	}

	MyKeyListener myKeyListener = new MyKeyListener();
	
	
	
	/**
	 * One handler per runnable pane. It tracks Ctrl and Meta from their own press and release
	 * events instead of reading modifiers from the Enter event.
	 */
	public class MySQLKeyHandler extends KeyAdapter {

		boolean controlDown = false, appleDown = false;
		StyledEntryPane sqlPanel = null;

		public MySQLKeyHandler(StyledEntryPane sqlPanel) {
			this.sqlPanel = sqlPanel;
		}

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_CONTROL)
				controlDown = true;
			else if (e.getKeyCode() == KeyEvent.VK_META)
				appleDown = true;
			else if ((controlDown || appleDown) && e.getKeyCode() == KeyEvent.VK_ENTER) {			
				// The group is found as the pane's parent's parent. If that is not yet a
				// NotebookLineItem, textAreaPhase2 inserts the inner item and the group is read
				// again.
				Component grouping = (((Component)e.getSource())).getParent().getParent();
				if (!(grouping instanceof NotebookLineItem))
					textAreaPhase2((StyledEntryPane) (e.getSource()));
				final NotebookLineItem group = (NotebookLineItem) ((Component)e.getSource()).getParent().getParent();
				// The command runs off the event thread, so the UI stays responsive. Its results
				// return through setBottomComponent's invokeAndWait.
				Thread t = new Thread(new Runnable() {
					public void run() {
						runSQL(group);
					}
				});
				t.start();
			}
		}

		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_CONTROL)
				controlDown = false;
			else if (e.getKeyCode() == KeyEvent.VK_META)
				appleDown = false;
		}
		
		//One run of this cell at a time, so no two runs change its results together
		private synchronized void runSQL(NotebookLineItem group) {
			String
				sql = sqlPanel.getSQL().trim();
				setSQLFont(Font.ITALIC);
				CommandSystem
					cs = CommandSystemFactory.getInstance();
				RunnerPanel
					tp = new RunnerPanel();
				try {
					
					CommandSystem.Command
						command = cs.getCommand(sql);
					// The context receives the content of the current result slot, or null, so a
					// command can work with the previous output.
					CommandSystem.Context
						context = cs.newContext(connection, getBottomComponentComponent(group), variableStore);
					setBottomComponent(group,tp);
					tp.startTimer();
					Component
						c = command.run(context, sql, tp);
					setBottomComponent(group,c);
				} catch(Throwable e) {
					Toolkit.getDefaultToolkit().beep();
					JTextArea
						error = new JTextArea();
					error.setWrapStyleWord(true);
					error.setLineWrap(true);
					Throwable
						root = e;
					for(Throwable next = e;next!=null;next = root.getCause())
						root = next;
					error.setText(root.getClass().getName()+": "+root.getMessage());
					error.setEditable(false);
					error.setForeground(Color.red);
					setBottomComponent(group, error);
					e.printStackTrace();
				} finally {
					tp.stopTimer();
					setSQLFont(Font.PLAIN);
				}
		}
		
		//runSQL runs on its own thread; the cell's font changes on the event thread
		private void setSQLFont(final int style) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					sqlPanel.setFont(new Font("Courier New", style, 12));
				}
			});
		}
		
		/**
		 * A sentinel returned instead of null when no result slot exists. It is never added to a
		 * group; setBottomComponent compares against it by identity to know it must create one.
		 */
		NotebookLineItem
			dummyPanel = new NotebookLineItem();
		public JComponent getBottomComponent(NotebookLineItem group) {
			int
				componentCount = group.getComponentCount();
			return componentCount >= 2 ? (JComponent) group.getComponent(1) : dummyPanel;
		}

		
		/**
		 * Returns null when there is no result slot or the slot is empty.
		 */
		public JComponent getBottomComponentComponent(NotebookLineItem group) {
			JComponent
				c = getBottomComponent(group);
			if(c instanceof NotebookLineItem)
				if(c.getComponentCount()>0)
					return (JComponent) ((NotebookLineItem)c).getComponent(0);
				else
					return null;
			return null;
		}		

		
		public void setBottomComponent(NotebookLineItem group, Component c) {
			//Called from runSQL's thread: the change is made on the event thread, and waited for
			if(!SwingUtilities.isEventDispatchThread()) {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							setBottomComponent(group, c);
						}
					});
				} catch(Exception e) {
					e.printStackTrace();
				}
				return;
			}
			JComponent
				resultsPanel = getBottomComponent(group);
			if(resultsPanel == dummyPanel) {
				NotebookLineItem
					item2 = new NotebookLineItem();
				item2.setIsResizable(true);
				item2.setIsSelectable(true);
				resultsPanel = item2;
				group.add(resultsPanel);
			}

			// The layout is replaced only if it is not already a BorderLayout.
			if (!(resultsPanel.getLayout() instanceof BorderLayout))
				resultsPanel.setLayout(new BorderLayout());
			boolean
				hadResults = resultsPanel.getComponentCount() > 0;
			if (hadResults)
				resultsPanel.removeAll();
			resultsPanel.add(c, BorderLayout.CENTER);
			c.setBackground(Color.white);
			revalidate();
		}
	}
	
	
	/**
	 * When a tree node is selected in the browser panel, the data panel is
	 * updated.
	 */
	public class MyTreeSelectionListener implements TreeSelectionListener {
		
		JPanel
			content = null;
		
		public MyTreeSelectionListener(JPanel content) {
			this.content = content;
		}
		
		/**
		 * The content is cleared first, so a node that is not a TableTreeNode, or a failing
		 * getTableView, leaves it empty. revalidate is called on this notebook panel.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			Object
				o=e.getPath().getLastPathComponent();
			content.removeAll();
			if(o instanceof TableTreeNode) {
				TableTreeNode n = (TableTreeNode)o;
				try {
					content.add(n.getTableView());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			revalidate();
		}
		
	}


	@Override
	public boolean needsDBStructureBrowser() {
		return false;
	}
}
