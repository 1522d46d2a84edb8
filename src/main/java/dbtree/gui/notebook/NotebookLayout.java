package dbtree.gui.notebook;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JViewport;

/**
 * Stacks the children top to bottom, each as wide as the visible width and
 * as high as it wants to be at that width.
 */
public class NotebookLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets
			insets = parent.getInsets();
		int
			width = getWidth(parent) - insets.left - insets.right,
			height = 0,
			maxWidth = 0;
		for(int i=0;i<parent.getComponentCount();++i) {
			Dimension
				d = getPreferredSize(parent.getComponent(i), width);
			height += d.height;
			maxWidth = Math.max(maxWidth, d.width);
		}
		if(width <= 0)
			width = maxWidth;
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets
			insets = parent.getInsets();
		int
			width = getWidth(parent) - insets.left - insets.right,
			y = insets.top;
		for(int i=0;i<parent.getComponentCount();++i) {
			Component
				c = parent.getComponent(i);
			int
				height = getPreferredSize(c, width).height;
			c.setBounds(insets.left, y, Math.max(width, 0), height);
			y += height;
		}
	}

	/** The viewport's width when the container is its view, else the container's own. */
	private int getWidth(Container parent) {
		Container
			p = parent.getParent();
		return p instanceof JViewport ? p.getWidth() : parent.getWidth();
	}

	/** Text panes wrap to their width, so the width is set before the height is asked. */
	private Dimension getPreferredSize(Component c, int width) {
		if(width > 0 && (c.getWidth() != width || c.getHeight() == 0))
			c.setSize(width, Math.max(c.getHeight(), 1000));
		return c.getPreferredSize();
	}
}
