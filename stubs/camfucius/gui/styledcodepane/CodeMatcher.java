// Stand-in for the camfucius utility library: the common type of the styled code rules, a pattern found in text.
package camfucius.gui.styledcodepane;

import camfucius.math.IntRange;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CodeMatcher
{
    private Pattern pattern;

    protected CodeMatcher(Pattern pattern)
    {
        this.pattern = pattern;
    }

    // The first match in text at or after from, as [start, end), or null.
    public IntRange find(String text, int from)
    {
        Matcher m = pattern.matcher(text);
        return m.find(from) ? new IntRange(m.start(), m.end()) : null;
    }
}
