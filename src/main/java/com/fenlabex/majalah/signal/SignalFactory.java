package com.fenlabex.majalah.signal;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates signals; the owner keeps the {@link SignalImpl} and hands out the {@link Signal}.
 */
@Singleton
public class SignalFactory
{
	@Inject
	public SignalFactory()
	{
	}

	public <T> SignalImpl<T> createSignal()
	{
		return new SignalImpl<T>();
	}

	/**
	 * A signal that its owner can dispatch. Handlers are called in the order they were added, on
	 * the dispatching thread; a handler may add or remove handlers while it runs.
	 */
	public static class SignalImpl<T> implements Signal<T>
	{
		// handler -> true when it is to be called once only
		private final Map<Handler<T>, Boolean> _handlers = new LinkedHashMap<Handler<T>, Boolean>();

		@Override
		public synchronized void add(Handler<T> handler)
		{
			// Adding a handler that is already present keeps its place in the order and makes it a
			// lasting handler, even if it was added with addOnce.
			_handlers.put(handler, false);
		}

		@Override
		public synchronized void addOnce(Handler<T> handler)
		{
			// A handler already present, once or lasting, is left as it was.
			if (!_handlers.containsKey(handler))
			{
				_handlers.put(handler, true);
			}
		}

		@Override
		public synchronized void remove(Handler<T> handler)
		{
			_handlers.remove(handler);
		}

		/**
		 * Calls every handler with the given value.
		 */
		public void dispatch(T value)
		{
			Map<Handler<T>, Boolean> handlers;
			synchronized (this)
			{
				// Handlers are called on a copy and outside the lock. A handler can then change
				// the handlers without deadlock, and a handler removed during a dispatch is still
				// called for that dispatch.
				handlers = new LinkedHashMap<Handler<T>, Boolean>(_handlers);
				for (Map.Entry<Handler<T>, Boolean> entry : handlers.entrySet())
				{
					if (entry.getValue())
					{
						// Once handlers are removed before any handler runs, so a dispatch from
						// inside a handler does not call them again.
						_handlers.remove(entry.getKey());
					}
				}
			}
			for (Handler<T> handler : handlers.keySet())
			{
				handler.onDispatch(value);
			}
		}
	}
}
