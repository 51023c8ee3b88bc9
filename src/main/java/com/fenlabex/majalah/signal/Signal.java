package com.fenlabex.majalah.signal;

/**
 * A typed event that handlers can listen to. Only the creator of the signal (through
 * {@link SignalFactory.SignalImpl}) can dispatch it.
 * 
 * @param <T> The type of value sent to the handlers
 */
public interface Signal<T>
{
	/**
	 * Receives the values a {@link Signal} dispatches.
	 */
	public interface Handler<T>
	{
		/**
		 * With SignalImpl this is called on the dispatching thread. The value may be null; the
		 * Void and NetworkInfo signals dispatch null.
		 */
		public void onDispatch(T value);
	}

	/**
	 * Adds a handler that is called on every dispatch until it is removed.
	 */
	public void add(Handler<T> handler);

	/**
	 * Adds a handler that is called on the next dispatch only.
	 */
	public void addOnce(Handler<T> handler);

	/**
	 * Removes a handler added with add or addOnce.
	 */
	public void remove(Handler<T> handler);
}
