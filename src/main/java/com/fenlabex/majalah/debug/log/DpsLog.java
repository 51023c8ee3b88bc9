/*
 * Static logging front end. Each v, d, w and e overload picks a priority (verbose, debug, warn or
 * error) and passes its category, its optional throwable and its optional format arguments to
 * _log. _log builds a single message and writes it under the category's tag.
 */
package com.fenlabex.majalah.debug.log;

import android.util.Log;

/**
 * Logging for the viewer, by {@link DpsLogCategory}, with String.format messages, on top of
 * android.util.Log.
 */
public final class DpsLog
{
	/**
	 * Never instantiated, since every member is static.
	 */
	private DpsLog()
	{
	}

	public static void v(DpsLogCategory category, String format, Object... args)
	{
		_log(Log.VERBOSE, category, null, format, args);
	}

	public static void v(DpsLogCategory category, Throwable t, String format, Object... args)
	{
		_log(Log.VERBOSE, category, t, format, args);
	}

	/**
	 * The throwable-only overloads pass a null format, so the message is empty and the text
	 * written is a newline followed by the stack trace.
	 */
	public static void v(DpsLogCategory category, Throwable t)
	{
		_log(Log.VERBOSE, category, t, null);
	}

	public static void d(DpsLogCategory category, String format, Object... args)
	{
		_log(Log.DEBUG, category, null, format, args);
	}

	public static void d(DpsLogCategory category, Throwable t, String format, Object... args)
	{
		_log(Log.DEBUG, category, t, format, args);
	}

	public static void d(DpsLogCategory category, Throwable t)
	{
		_log(Log.DEBUG, category, t, null);
	}

	public static void w(DpsLogCategory category, String format, Object... args)
	{
		_log(Log.WARN, category, null, format, args);
	}

	public static void w(DpsLogCategory category, Throwable t, String format, Object... args)
	{
		_log(Log.WARN, category, t, format, args);
	}

	public static void w(DpsLogCategory category, Throwable t)
	{
		_log(Log.WARN, category, t, null);
	}

	public static void e(DpsLogCategory category, String format, Object... args)
	{
		_log(Log.ERROR, category, null, format, args);
	}

	public static void e(DpsLogCategory category, Throwable t, String format, Object... args)
	{
		_log(Log.ERROR, category, t, format, args);
	}

	public static void e(DpsLogCategory category, Throwable t)
	{
		_log(Log.ERROR, category, t, null);
	}

	private static void _log(int priority, DpsLogCategory category, Throwable t, String format, Object... args)
	{
		// String.format runs only when arguments are given, so a format with no arguments is
		// logged verbatim. For example, "100%" alone logs "100%" and does not throw. A null format
		// gives an empty message.
		String message = format == null ? "" : (args == null || args.length == 0 ? format : String.format(format, args));
		if (t != null)
		{
			// Putting the stack trace after a newline lets a single println call carry both the
			// message and the trace.
			message = message + '\n' + Log.getStackTraceString(t);
		}
		// category must not be null, because getTag is called on it.
		Log.println(priority, category.getTag(), message);
	}
}
