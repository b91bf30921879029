/*
 * Static logging helpers that write to Android's Log, tagged with the given class's name. Nothing
 * is written unless the global debug or verbose flag is set. Each message is preceded by a
 * separator line and prefixed with its severity. In verbose mode a stack trace of the logging call
 * site follows the message.
 */
package app.core;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLog
{
    /*
	 * LogLevel = Severity
	 */
    enum LogLevel
    {
        INFO, WARNING, ERROR
    }

    /**
     * Public and mutable, so any code can turn logging on at run time. Either flag alone enables
     * output; verbose also adds the call-site trace.
     */
    public static boolean verbose = false;

    public static boolean debug = false;

    public static <T> void info(Class<T> cls, String message)
    {
        if (debug || verbose)
        {
            String name = cls.getName();
            Log.i(name, "-----");
            Log.i(name, LogLevel.INFO + ": " + message);
            if (verbose)
            {
                Log.i(name, stackTrace());
            }
        }
    }

    public static <T> void warning(Class<T> cls, String message)
    {
        if (debug || verbose)
        {
            String name = cls.getName();
            Log.w(name, "-----");
            Log.w(name, LogLevel.WARNING + ": " + message);
            if (verbose)
            {
                Log.w(name, stackTrace());
            }
        }
    }

    public static <T> void error(Class<T> cls, String message)
    {
        if (debug || verbose)
        {
            String name = cls.getName();
            Log.e(name, "-----");
            Log.e(name, LogLevel.ERROR + ": " + message);
            if (verbose)
            {
                Log.e(name, stackTrace());
            }
        }
    }

    public static <T> void errorWithCause(Class<T> cls, String message,
                                          Throwable cause)
    {
        if (debug || verbose)
        {
            String name = cls.getName();
            Log.e(name, "-----");
            // Passing cause to Log.e logs the cause's own stack trace with the message, in
            // addition to the call-site trace added in verbose mode.
            Log.e(name, LogLevel.ERROR + ": " + message, cause);
            if (verbose)
            {
                Log.e(name, stackTrace());
            }
        }
    }

    private static String stackTrace()
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The Throwable is never thrown. It only captures the current call stack, whose top frames
        // are stackTrace and the logging method that called it.
        Throwable t = new Throwable();
        t.printStackTrace(pw);
        return sw.toString();
    }
}
