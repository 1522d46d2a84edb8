/*
 * Ends the program in two phases. terminate first asks each registered listener, in the order they
 * were added, whether shutdown is acceptable, and returns the first veto without calling anything
 * further. Only when all accept does it call terminate on each listener in the same order and then
 * System.exit(0).
 */
package dbtree.termination;

import java.util.ArrayList;
import java.util.List;

public class TerminationManager
{
    public interface TerminationListener
    {
        //A veto keeps the program running, null accepts
        TerminationVeto terminationAcceptable(TerminationEvent evt);

        void terminate(TerminationEvent evt);
    }

    public static class TerminationVeto
    {
        private String reason;

        public TerminationVeto(String reason)
        {
            this.reason = reason;
        }

        public String getReason()
        {
            return reason;
        }
    }

    public static class TerminationEvent
    {
    }

    /**
     * Listeners are never removed, so every one added is consulted at each shutdown attempt.
     */
    private final List listeners = new ArrayList();

    public void addTerminationListener(TerminationListener l)
    {
        listeners.add(l);
    }

    //Returns the first veto (nothing ends), else ends the JVM
    public TerminationVeto terminate()
    {
        TerminationEvent evt = new TerminationEvent();
        for (int i = 0; i < listeners.size(); i++)
        {
            TerminationVeto veto = ((TerminationListener)listeners.get(i))
                .terminationAcceptable(evt);
            if (veto != null)
                return veto;
        }
        for (int i = 0; i < listeners.size(); i++)
            ((TerminationListener)listeners.get(i)).terminate(evt);
        System.exit(0);
        return null;
    }
}
