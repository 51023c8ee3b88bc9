package com.fenlabex.majalah.content;

import android.content.Context;
import android.view.View;

import com.fenlabex.majalah.content.LoadPriority.ContentType;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.foliomodel.Asset;
import com.fenlabex.majalah.signal.SignalFactory;

/**
 * Shows one asset, drawn by its renderer.
 */
public class AssetView extends View implements IContent {

	public AssetView(Context context, Asset asset, IAssetRenderer renderer, ContentType contentType,
			SignalFactory signalFactory) {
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
