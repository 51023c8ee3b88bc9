package com.fenlabex.majalah.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells whether code runs on the main (UI) thread and moves work onto it.
 */
@Singleton
public class ThreadUtils
{
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils()
	{
	}

	public boolean isMainThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs the runnable now when on the main thread, else posts it to the main thread.
	 */
	public void runOnUiThread(Runnable runnable)
	{
		if (isMainThread())
		{
			// On the main thread it runs inline, so the effect is visible before the call returns.
			runnable.run();
		}
		else
		{
			_mainHandler.post(runnable);
		}
	}
}
