package com.fenlabex.majalah.signal.collection;

import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that tells its listeners which values were added to it and which were removed. A put that
 * replaces a value dispatches the old one as removed and the new one as added.
 */
public class SignalingMap<K, V> extends HashMap<K, V>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the signals are not serialized with the entries.
	 */
	private transient SignalFactory.SignalImpl<List<V>> _addSignal;
	private transient SignalFactory.SignalImpl<List<V>> _removeSignal;

	public SignalingMap(SignalFactory signalFactory)
	{
		_addSignal = signalFactory.createSignal();
		_removeSignal = signalFactory.createSignal();
	}

	public Signal<List<V>> getAddSignal()
	{
		return _addSignal;
	}

	public Signal<List<V>> getRemoveSignal()
	{
		return _removeSignal;
	}

	@Override
	public V put(K key, V value)
	{
		V old = super.put(key, value);
		// Compared by identity: putting the same object again dispatches nothing. An equal but
		// distinct object is dispatched as removed and then as added.
		if (old != value)
		{
			// A key that was absent or mapped to null dispatches no removal.
			if (old != null)
			{
				_removeSignal.dispatch(Collections.singletonList(old));
			}
			_addSignal.dispatch(Collections.singletonList(value));
		}
		return old;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map)
	{
		List<V> added = new ArrayList<V>();
		List<V> removed = new ArrayList<V>();
		for (Map.Entry<? extends K, ? extends V> entry : map.entrySet())
		{
			// The map is fully updated before anything is dispatched. Removals go out before
			// additions, each as one list.
			V old = super.put(entry.getKey(), entry.getValue());
			if (old != entry.getValue())
			{
				if (old != null)
				{
					removed.add(old);
				}
				added.add(entry.getValue());
			}
		}
		_dispatch(_removeSignal, removed);
		_dispatch(_addSignal, added);
	}

	@Override
	public V remove(Object key)
	{
		// containsKey tells an absent key from one mapped to null, so a null value is still
		// dispatched as removed.
		boolean had = containsKey(key);
		V old = super.remove(key);
		if (had)
		{
			_removeSignal.dispatch(Collections.singletonList(old));
		}
		return old;
	}

	/**
	 * Removes the entries of all the given keys and dispatches their values in one list.
	 */
	public void removeAll(Collection<K> keys)
	{
		List<V> removed = new ArrayList<V>();
		for (K key : keys)
		{
			// Absent keys are skipped. If none of the keys were present, nothing is dispatched.
			if (containsKey(key))
			{
				removed.add(super.remove(key));
			}
		}
		_dispatch(_removeSignal, removed);
	}

	@Override
	public void clear()
	{
		// The values are copied first because values() is a view that clear empties.
		List<V> removed = new ArrayList<V>(values());
		super.clear();
		_dispatch(_removeSignal, removed);
	}

	/**
	 * A plain copy of the entries, without the signals.
	 */
	@Override
	public Map<K, V> clone()
	{
		return new HashMap<K, V>(this);
	}

	private void _dispatch(SignalFactory.SignalImpl<List<V>> signal, List<V> values)
	{
		// Empty lists are not dispatched, so every handler call gets at least one value.
		if (!values.isEmpty())
		{
			signal.dispatch(values);
		}
	}
}
