// Stand-in for the camfucius utility library: hands every uncaught exception to the registered listeners.
package camfucius.exception;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExceptionHandler
{
    private static final List listeners = new CopyOnWriteArrayList();

    public static synchronized void addExceptionHandlerListener(Thread.UncaughtExceptionHandler l)
    {
        listeners.add(l);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            public void uncaughtException(Thread t, Throwable e)
            {
                e.printStackTrace();
                for (int i = 0; i < listeners.size(); i++)
                    ((Thread.UncaughtExceptionHandler)listeners.get(i)).uncaughtException(t, e);
            }
        });
    }
}
