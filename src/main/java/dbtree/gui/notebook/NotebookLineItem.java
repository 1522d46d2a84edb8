/*
 * Panel for one notebook line that stacks its children with NotebookLayout and draws a bracket in
 * the right margin left free by its empty border. Pressing in that margin selects the line when it
 * is selectable, and pressing in the bracket's bottom GRIP pixels starts a resize when it is
 * resizable. Delete on a selected line asks a NotebookLineItemContainer parent to remove it, and
 * losing focus clears the selection.
 */
package dbtree.gui.notebook;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A notebook line: its children stacked top to bottom, with a bracket (the
 * "thingies") in the right margin that selects and resizes it.
 */
public class NotebookLineItem extends JPanel {

	/**
	 * MARGIN is the width of the right strip that holds the bracket and takes mouse presses; GRIP
	 * is the height of the resize zone at its bottom.
	 */
	static final int
		MARGIN = 8,
		GRIP = 5;
	static final Color
		THINGY_COLOR = new Color(140, 150, 200),
		SELECTED_COLOR = new Color(40, 80, 200);
	boolean
		thingiesVisible = true,
		selectable = false,
		resizable = false,
		selected = false,
		resizing = false;

	public NotebookLineItem() {
		super(new NotebookLayout());
		setOpaque(false);
		setBorder(new EmptyBorder(0, 0, 0, MARGIN));
		// Stays unfocusable until setIsSelectable(true), so the Delete key reaches only a line
		// that can be selected.
		setFocusable(false);
		MouseAdapter
			mouseHandler = new BracketMouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(selected && e.getKeyCode() == KeyEvent.VK_DELETE && getParent() instanceof NotebookLineItemContainer)
					((NotebookLineItemContainer)getParent()).removeNotebookLineItem(NotebookLineItem.this);
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				selected = false;
				repaint();
			}
		});
	}

	public void setAreThingiesVisible(boolean visible) {
		thingiesVisible = visible;
		repaint();
	}

	public boolean areThingiesVisible() {
		return thingiesVisible;
	}

	public void setIsSelectable(boolean selectable) {
		this.selectable = selectable;
		setFocusable(selectable);
	}

	public void setIsResizable(boolean resizable) {
		this.resizable = resizable;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(!thingiesVisible)
			return;
		int
			left = getWidth() - MARGIN + 2,
			right = getWidth() - 3,
			bottom = getHeight() - 2;
		g.setColor(selected ? SELECTED_COLOR : THINGY_COLOR);
		if(selected)
			g.fillRect(left, 1, right - left + 1, bottom);
		g.drawLine(left, 1, right, 1);
		g.drawLine(right, 1, right, bottom);
		g.drawLine(left, bottom, right, bottom);
	}

	private class BracketMouseHandler extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			if(!thingiesVisible || e.getX() < getWidth() - MARGIN)
				return;
			// Example: with a height of 100 and GRIP of 5, a press at y 95 or below starts a
			// resize.
			resizing = resizable && e.getY() >= getHeight() - GRIP;
			if(selectable) {
				selected = true;
				requestFocusInWindow();
				repaint();
			}
		}

		public void mouseDragged(MouseEvent e) {
			if(resizing) {
				// The height follows the pointer's y but never drops below 2 * GRIP = 10 pixels;
				// revalidate makes the layout pick up the new preferred size.
				setPreferredSize(new Dimension(getWidth(), Math.max(e.getY(), GRIP * 2)));
				revalidate();
			}
		}

		public void mouseReleased(MouseEvent e) {
			resizing = false;
		}
	}
}
