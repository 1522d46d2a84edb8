// Stand-in for the camfucius utility library: text from a start marker to the end of the line.
package camfucius.gui.styledcodepane;

import java.util.regex.Pattern;

public class SingleLineComment extends CodeMatcher
{
    public SingleLineComment(String start)
    {
        super(Pattern.compile(Pattern.quote(start) + "[^\\r\\n]*"));
    }
}
