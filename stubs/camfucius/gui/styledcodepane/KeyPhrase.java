// Stand-in for the camfucius utility library: a phrase matched as a whole word.
package camfucius.gui.styledcodepane;

import java.util.regex.Pattern;

public class KeyPhrase extends CodeMatcher
{
    private static final String WORD = "[\\p{L}\\p{Nd}_]";

    public KeyPhrase(String phrase, boolean caseSensitive)
    {
        super(Pattern.compile(regex(phrase), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
    }

    // Words apart by any white space; a word character at either end must not touch another.
    private static String regex(String phrase)
    {
        String[] words = phrase.trim().split("\\s+");
        StringBuffer re = new StringBuffer();
        for (int i = 0; i < words.length; i++)
            re.append(i > 0 ? "\\s+" : "").append(Pattern.quote(words[i]));
        if (Pattern.matches(WORD, words[0].substring(0, 1)))
            re.insert(0, "(?<!" + WORD + ")");
        String last = words[words.length - 1];
        if (Pattern.matches(WORD, last.substring(last.length() - 1)))
            re.append("(?!" + WORD + ")");
        return re.toString();
    }
}
