/*
 * A pausable stopwatch that reads wall-clock milliseconds from Calendar. start records a start
 * time, shifted back by any time already elapsed, so a stop then start resumes instead of
 * restarting. stop freezes the elapsed total. While running, the elapsed values and the expiry
 * check are computed live from startTime; when stopped they use the frozen total. reset clears the
 * total so the next start begins from zero.
 */
package app.core;

import java.io.Serializable;
import java.util.Calendar;

public class StopWatch implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final long ONE_MINUTE_MILLIS = 60 * 1000;

    public static final long ONE_SECOND_MILLIS = 1000;

    /**
     * Shared, mutable defaults: 30 minutes is 1,800,000 ms and 24 hours is 86,400,000 ms. The
     * constructor sets its own timeout and does not read these.
     */
    public static long defaultTimeout = (30 * ONE_MINUTE_MILLIS);

    public static long defaultExpiry = 24 * 60 * ONE_MINUTE_MILLIS;

    private long elapsedMillis;

    private long startTime;

    private long timeoutMillis;

    private boolean running;

    public boolean hasStopped;

    public StopWatch(int timeout, boolean isSeconds)
    {
        if (isSeconds)
        {
            // The product is computed in int, so timeouts above 2,147,483 seconds wrap around
            // before being widened to long.
            timeoutMillis = timeout * 1000;
        }
        else
        {
            timeoutMillis = timeout;
        }
    }

    public static long now()
    {
        return Calendar.getInstance().getTimeInMillis();
    }

    public void setTimeout(int timeout, boolean isSeconds)
    {
        if (isSeconds)
        {
            timeoutMillis = timeout * 1000;
        }
        else
        {
            timeoutMillis = timeout;
        }
    }

    public void start()
    {
        if (!running)
        {
            running = true;
            // elapsedMillis is 0 on a fresh or reset watch. Otherwise, if the watch stopped at
            // 5,000 ms and restarts at time T, startTime becomes T - 5,000, so elapsed keeps
            // counting from 5,000.
            if (elapsedMillis == 0)
            {
                startTime = Calendar.getInstance().getTimeInMillis();
            }
            else
            {
                startTime = Calendar.getInstance().getTimeInMillis()
                        - elapsedMillis;
            }
        }
    }

    public void stop()
    {
        if (running)
        {
            // hasStopped is never cleared, not even by start or reset, so it only records that
            // stop ran at least once.
            hasStopped = true;
            running = false;
            elapsedMillis = Calendar.getInstance().getTimeInMillis()
                    - startTime;
        }
    }

    public boolean isExpired()
    {
        if (running)
        {
            // The comparison is strictly greater: with a 10,000 ms timeout, exactly 10,000 ms
            // elapsed is not yet expired.
            return Calendar.getInstance().getTimeInMillis() - startTime > timeoutMillis;
        }
        else
        {
            return elapsedMillis > timeoutMillis;
        }
    }

    public long getElapsedSeconds()
    {
        if (running)
        {
            // Integer division truncates, so 2,999 ms gives 2 seconds.
            return (Calendar.getInstance().getTimeInMillis() - startTime)
                    / ONE_SECOND_MILLIS;
        }
        else
        {
            return elapsedMillis / ONE_SECOND_MILLIS;
        }
    }

    public long getElapsedMillis()
    {
        if (running)
        {
            return (Calendar.getInstance().getTimeInMillis() - startTime);
        }
        else
        {
            return elapsedMillis;
        }
    }

    /**
     * Leaves timeoutMillis and hasStopped unchanged.
     */
    public void reset()
    {
        elapsedMillis = 0;
        startTime = 0;
        running = false;
    }

    public boolean isRunning()
    {
        return running;
    }

    public long getTimeoutMillis()
    {
        return timeoutMillis;
    }
}
