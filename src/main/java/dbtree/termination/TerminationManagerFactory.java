/*
 * Holds the one TerminationManager that every caller shares, created when the class loads.
 */
package dbtree.termination;

public class TerminationManagerFactory
{
    private static final TerminationManager instance = new TerminationManager();

    public static TerminationManager getInstance()
    {
        return instance;
    }
}
