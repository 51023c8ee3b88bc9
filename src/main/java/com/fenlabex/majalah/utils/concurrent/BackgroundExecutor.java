package com.fenlabex.majalah.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work off the main thread, on a pool of background threads that grows as work comes in.
 */
@Singleton
public class BackgroundExecutor implements Executor
{
	/**
	 * A cached pool reuses idle threads and starts a new one when none is free, so tasks never
	 * wait behind each other.
	 */
	private final ExecutorService _executor = Executors.newCachedThreadPool();

	@Inject
	public BackgroundExecutor()
	{
	}

	@Override
	public void execute(Runnable command)
	{
		_executor.execute(command);
	}
}
