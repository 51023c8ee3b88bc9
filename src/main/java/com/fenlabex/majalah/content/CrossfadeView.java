package com.fenlabex.majalah.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenlabex.majalah.content.LoadPriority.ContentType;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.signal.SignalFactory;

/**
 * Stacks a background, a foreground and a viewport view of the same content (each may be null)
 * and fades the foreground in over the background once it is ready.
 */
public class CrossfadeView extends FrameLayout implements IContent {

	/**
	 * @param crossfadeDuration
	 *            the fade in milliseconds; -1 for the default.
	 */
	public CrossfadeView(Context context, ContentType contentType, AssetView backgroundView,
			AssetView foregroundView, AssetView viewportView, SignalFactory signalFactory, int crossfadeDuration) {
		super(context);
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public boolean setLayerType(int layerType) {
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
		throw new UnsupportedOperationException("see issue 6");
	}
}
