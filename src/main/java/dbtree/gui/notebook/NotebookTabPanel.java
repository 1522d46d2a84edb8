/*
 * Shows a notebook panel in a tab that scrolls only vertically, passes this tab's focus on to that
 * panel, and saves or restores its entries as XML. getSaveXML walks the panel's line items and
 * writes the text of each styled entry as one WorkbookItem. initFromXML rebuilds the panel from
 * those items, with placeholders between the entries. A focus request on this panel, whether from
 * the tab being shown or from the delayed thread, is forwarded to the notebook panel by its focus
 * listener.
 */
package dbtree.gui.notebook;

import camfucius.gui.GuiUtils;
import camfucius.xml.XmlElement;

import dbtree.gui.connectionpanel.ConnectionPanel;
import dbtree.gui.connectionpanel.ConnectionPanelItem;
import dbtree.gui.connectionpanel.Saveable;
import dbtree.gui.connectionpanel.StyledEntryPane;
import dbtree.model.DBTreeConnection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NotebookTabPanel extends JPanel
	implements ConnectionPanelItem , Saveable {
	
	File saveFile = null;
	ConnectionPanel connectionPanel = null;

	public NotebookTabPanel(DBTreeConnection connection) {
		super(new BorderLayout());
		notebookPanel = new NotebookPanel(connection);
		JScrollPane jsp = new JScrollPane(notebookPanel);
		//No horizontal scroll bar.
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// With the vertical bar always present, the viewport width stays the same when content
		// grows taller than the view, and the notebook panel never gets wider than the viewport.
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);                		
		add(jsp, BorderLayout.CENTER);
		
		//On resize, shrink the notebook panel's width by one pixel.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				Dimension d = notebookPanel.getSize();
				d.width = d.width - 1;
				notebookPanel.setSize(d);				
			}
		});
		
		addFocusListener(new MyFocusListener());
		addComponentListener(new MyComponentListener());
	}
	
	private class MyComponentListener extends ComponentAdapter {
		@Override
		public void componentShown(ComponentEvent e)	{
			// When the tab becomes visible, this panel takes focus and MyFocusListener then hands
			// it to notebookPanel.
			requestFocusInWindow();
		}
	}

	public void requestFocusDelayed() {
		// Uses a default delay of 100 milliseconds.
		requestFocusDelayed(100);
	}
	
	/**
	 * Requests the focus for this pane after the given delay, from a
	 * background daemon thread.
	 */
	public void requestFocusDelayed(final long timeout) {
		Runnable r = new Runnable() {
			public void run() {
				try {
					// If the sleep is interrupted, it ends early and focus is still requested.
					Thread.sleep(timeout);
				} catch (Exception ignore) {
				}
				requestFocusInWindow();
			}
		};
		Thread t = new Thread(r);
		t.setDaemon(true);//don't keep alive
		t.start();
	}
	
	private class MyFocusListener extends FocusAdapter {
		@Override
		public void focusGained(FocusEvent e) {
			notebookPanel.requestFocusInWindow();
		}
	}
	
	public NotebookPanel getNotebookPanel() {
		return notebookPanel;
	}
	
	/**
	 * This initializer runs before the constructor body, so the assignment made in the constructor
	 * is the value that stays.
	 */
	NotebookPanel notebookPanel = null;

	final public static ImageIcon TAB_ICON =
		GuiUtils.getScaledImageIcon("images/NewWorkbook.gif", 14);

	public ImageIcon getIcon() {
		return TAB_ICON;
	}

	public boolean isSessionPersistable() {
		return true;
	}

	public XmlElement getSaveXML() {
		XmlElement root = new XmlElement("Workbook");
		final int cc = notebookPanel.getComponentCount();
		// Only NotebookLineItem children are written, and only when their first child is a
		// StyledEntryPane or, one level further down, a line item whose first child is one; other
		// shapes are skipped.
		for (int i=0;i<cc;i++) {
			Component c = notebookPanel.getComponent(i);
			if (c instanceof NotebookLineItem) {
				NotebookLineItem item = (NotebookLineItem)c;
				Component c2 = item.getComponent(0);
				if (c2 instanceof StyledEntryPane) {
					root.addChild("WorkbookItem").addChild("text",
						((StyledEntryPane)c2).getText());
				}
				else if (c2 instanceof NotebookLineItem) {
					Component c3 = ((NotebookLineItem)c2).getComponent(0);
					if (c3 instanceof StyledEntryPane) {
						root.addChild("WorkbookItem").addChild("text",
							((StyledEntryPane)c3).getText());
					}
				}
			}
		}
		return root;
	}

	public void initFromXML(XmlElement root) {
		// For two saved items the panel ends up as placeholder, entry, placeholder, entry,
		// placeholder; an empty root leaves a single placeholder.
		notebookPanel.removeAll();
		final int count = root.getChildCount("WorkbookItem");
		for (int i=0;i<count;i++) {
			final XmlElement item = root.getChild("WorkbookItem", i);
			notebookPanel.addPlaceHolderComponent();
			notebookPanel.addStyledEntryPane(
				item.getChild("text").getValue());
		}
		notebookPanel.addPlaceHolderComponent();
	}

	public void setSaveFile(File file) {
		saveFile = file;
	}
	public File getSaveFile() {
		return saveFile;
	}
	public ConnectionPanel getConnectionPanel() {
		return connectionPanel;
	}
	public void setConnectionPanel(ConnectionPanel connectionPanel) {
		this.connectionPanel = connectionPanel;
	}
}
