/*
 * A focusable six-pixel strip between notebook cells that draws a grey midline only while it has
 * focus. A click gives it focus. The first printable key typed without Ctrl, Meta or Alt swaps the
 * strip for its entry pane at the same index in the parent, seeds the pane with that character and
 * moves focus there.
 */
package dbtree.gui.notebook;

import camfucius.gui.GuiUtils;

import dbtree.gui.connectionpanel.StyledEntryPane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A thin strip between cells; typing into it puts its entry pane in its place.
 */
public class PlaceHolderComponent extends JComponent {

	StyledEntryPane
		entryPane = null;

	public PlaceHolderComponent(StyledEntryPane entryPane) {
		this.entryPane = entryPane;
		setFocusable(true);
		setPreferredSize(new Dimension(10, 6));
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char
					c = e.getKeyChar();
				// Control characters and modifier chords pass through untouched, so shortcuts
				// still work while the strip has focus.
				if(c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || e.isControlDown() || e.isMetaDown() || e.isAltDown())
					return;
				e.consume();
				replaceWithEntryPane(c);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				repaint();
			}

			public void focusLost(FocusEvent e) {
				repaint();
			}
		});
	}

	private void replaceWithEntryPane(char c) {
		Container
			parent = getParent();
		// The index is read before removal so the pane lands exactly where the strip was.
		int
			index = GuiUtils.getComponentIndex(parent, this);
		parent.remove(this);
		parent.add(entryPane, index);
		entryPane.setText(String.valueOf(c));
		entryPane.setCaretPosition(1);
		parent.revalidate();
		parent.repaint();
		entryPane.requestFocusInWindow();
	}

	protected void paintComponent(Graphics g) {
		if(hasFocus()) {
			g.setColor(Color.GRAY);
			g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
		}
	}
}
