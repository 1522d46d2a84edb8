/*
 * Copies Ctrl shortcuts onto the Meta key for both focus-based input maps of a component.
 */
package dbtree.util;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class InputMapUtils
{
	/**
	 * Binds the Apple (meta) twin of every CTRL keystroke the component reacts to when it or a child has the focus.
	 */
	public static void setupAppleBindings(JComponent component)
	{
		setupAppleBindings(component.getInputMap(JComponent.WHEN_FOCUSED));
		setupAppleBindings(component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
	}

	private static void setupAppleBindings(InputMap map)
	{
		// The parent chain is walked because keys() lists only a map's own bindings; new bindings
		// always go into the starting map.
		for (InputMap m = map; m != null; m = m.getParent())
		{
			KeyStroke[] keys = m.keys();
			if (keys == null)
				continue;
			for (int i = 0; i < keys.length; i++)
			{
				KeyStroke ks = keys[i];
				int modifiers = ks.getModifiers();
				if ((modifiers & InputEvent.CTRL_DOWN_MASK) == 0 || ks.getKeyEventType() == KeyEvent.KEY_TYPED)
					continue;
				// Ctrl is swapped for Meta while Shift, Alt and AltGraph are kept, so Ctrl+Shift+Z
				// becomes Meta+Shift+Z.
				modifiers = (modifiers & (InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.ALT_GRAPH_DOWN_MASK))
					| InputEvent.META_DOWN_MASK;
				KeyStroke apple = KeyStroke.getKeyStroke(ks.getKeyCode(), modifiers, ks.isOnKeyRelease());
				// An existing Meta binding is kept, and the child map is visited first, so its
				// binding wins over a parent's.
				if (map.get(apple) == null)
					map.put(apple, m.get(ks));
			}
		}
	}
}
