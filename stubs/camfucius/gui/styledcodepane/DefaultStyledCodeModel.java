// Stand-in for the camfucius utility library: colours a document by an ordered list of (matcher, style) rules.
package camfucius.gui.styledcodepane;

import camfucius.math.IntRange;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class DefaultStyledCodeModel
{
    private StyleContext context;
    private Style plain;
    private List matchers = new ArrayList();
    private List styles = new ArrayList();

    public DefaultStyledCodeModel(StyleContext context)
    {
        this.context = context;
        plain = createStyle(Color.black, Font.PLAIN);
    }

    public void setStyle(CodeMatcher matcher, Color color)
    {
        setStyle(matcher, color, Font.PLAIN);
    }

    public void setStyle(CodeMatcher matcher, Color color, int fontStyle)
    {
        matchers.add(matcher);
        styles.add(createStyle(color, fontStyle));
    }

    // All plain black, then left to right: the earliest match wins (on a tie the later rule), its text is not matched again.
    public void styleDocument(StyledDocument doc)
    {
        String text;
        try
        {
            text = doc.getText(0, doc.getLength());
        }
        catch (BadLocationException e)
        {
            throw new IllegalStateException(e);
        }
        doc.setCharacterAttributes(0, text.length(), plain, true);
        IntRange[] next = new IntRange[matchers.size()];
        for (int i = 0; i < next.length; i++)
            next[i] = new IntRange(-1, -1);
        for (int pos = 0, best = 0; best >= 0;)
        {
            best = -1;
            for (int i = 0; i < next.length; i++)
            {
                if (next[i] != null && next[i].getStart() < pos)
                    next[i] = ((CodeMatcher)matchers.get(i)).find(text, pos);
                if (next[i] != null && (best < 0 || next[i].getStart() <= next[best].getStart()))
                    best = i;
            }
            if (best >= 0)
            {
                pos = next[best].getEnd();
                doc.setCharacterAttributes(next[best].getStart(), pos - next[best].getStart(), (Style)styles.get(best), true);
            }
        }
    }

    private Style createStyle(Color color, int fontStyle)
    {
        Style style = context.addStyle(null, null);
        StyleConstants.setForeground(style, color);
        StyleConstants.setBold(style, (fontStyle & Font.BOLD) != 0);
        StyleConstants.setItalic(style, (fontStyle & Font.ITALIC) != 0);
        return style;
    }
}
