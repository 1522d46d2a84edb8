// Stand-in for the camfucius utility library: label/value rows laid out as a grid.
package camfucius.gui.layout;

import java.awt.GridLayout;

public class TextEntryLayout extends GridLayout
{
    public TextEntryLayout(int columns, int gap)
    {
        super(0, columns, gap, 2);
    }
}
