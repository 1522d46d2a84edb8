package dbtree.util;

public class StringUtils
{
	/**
	 * A duration for people: "15 ms", "1.234 s", "2 m 5 s"; longNames spells the units out ("15 milliseconds").
	 */
	public static String getFriendlyTime(long millis, boolean longNames)
	{
		if (millis < 1000)
			return millis + (longNames ? " milliseconds" : " ms");
		if (millis < 60000)
			return millis / 1000 + "." + String.valueOf(1000 + millis % 1000).substring(1) + (longNames ? " seconds" : " s");
		return millis / 60000 + (longNames ? " minutes " : " m ") + millis % 60000 / 1000 + (longNames ? " seconds" : " s");
	}
}
