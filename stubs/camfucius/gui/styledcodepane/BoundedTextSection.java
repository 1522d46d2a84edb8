// Stand-in for the camfucius utility library: text from a start marker through the next end marker (or the end).
package camfucius.gui.styledcodepane;

import java.util.regex.Pattern;

public class BoundedTextSection extends CodeMatcher
{
    public BoundedTextSection(String start, String end)
    {
        super(Pattern.compile(Pattern.quote(start) + ".*?(?:" + Pattern.quote(end) + "|\\z)", Pattern.DOTALL));
    }
}
