package com.fenlabex.majalah.signal;

/**
 * The value a change signal dispatches: what a property held before and after the change.
 */
public class ChangeSignalMessage<T>
{
	private final T _oldValue;
	private final T _newValue;

	/**
	 * Either value may be null. Nothing here compares them or checks that they differ.
	 */
	public ChangeSignalMessage(T oldValue, T newValue)
	{
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public T getOldValue()
	{
		return _oldValue;
	}

	public T getNewValue()
	{
		return _newValue;
	}
}
