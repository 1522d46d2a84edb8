/*
 * Checks that one vetoing listener stops the application from terminating. Two listeners go on the
 * TerminationManager from the factory: one returns null and one returns a veto. After ExitAction
 * fires, a direct call to terminate must return that same veto object, and no listener's terminate
 * callback may have run.
 */
package dbtree.termination;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import dbtree.gui.menu.file.ExitAction;
import dbtree.termination.TerminationManager.TerminationEvent;
import dbtree.termination.TerminationManager.TerminationListener;
import dbtree.termination.TerminationManager.TerminationVeto;

import org.junit.Test;

public class TerminationTest
{
    /**
     * Every listener built by this test instance sets this same field, so it shows whether any of
     * them was told to terminate.
     */
    private boolean terminated = false;

    private TerminationListener listener(final TerminationVeto veto)
    {
        return new TerminationListener()
        {
            public TerminationVeto terminationAcceptable(TerminationEvent evt)
            {
                // The listener built with null gives a null answer. The one built with a veto
                // returns that exact object, which assertSame checks.
                return veto;
            }

            public void terminate(TerminationEvent evt)
            {
                terminated = true;
            }
        };
    }

    @Test
    public void vetoStopsTheExit()
    {
        TerminationVeto veto = new TerminationVeto("unsaved work");
        TerminationManager tm = TerminationManagerFactory.getInstance();
        tm.addTerminationListener(listener(null));
        tm.addTerminationListener(listener(veto));
        // The action gets null both as its argument and as its event.
        new ExitAction(null).actionPerformed(null);
        // The veto is compared by identity, so the manager must hand back the listener's own
        // object.
        assertSame(veto, tm.terminate());
        assertFalse(terminated);
    }
}
