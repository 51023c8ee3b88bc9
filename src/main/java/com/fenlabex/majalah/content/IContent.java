package com.fenlabex.majalah.content;

import android.view.View;

import com.fenlabex.majalah.content.delegates.IContentLifecycle;

/**
 * A piece of content shown in the reader: a tile or an overlay.
 */
public interface IContent {

	/**
	 * @return the view that shows this content.
	 */
	public View getView();

	/**
	 * @return the delegate that loads and releases this content as it nears or leaves the screen.
	 */
	public IContentLifecycle getLifecycleDelegate();

	/**
	 * @return true if the layer type was applied.
	 */
	public boolean setLayerType(int layerType);

	/**
	 * @return the bytes of memory this content takes in the given lifecycle state.
	 */
	public int getMemoryEstimate(IContentLifecycle.LifecycleState state);
}
