package com.fenlabex.majalah.content;

import android.content.Context;
import android.view.View;

import com.fenlabex.majalah.content.LoadPriority.ContentType;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.foliomodel.HtmlAsset;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.ActivityLifecycleService;
import com.fenlabex.majalah.webview.DpsAbstractWebView;

/**
 * The HTML tile of an article page. The named anchor, if any, is the place to scroll to once the
 * page is loaded; trusted content gets the reading web API.
 */
public class HtmlAssetView extends DpsAbstractWebView implements IContent {
	private final HtmlAsset _asset;
	private final ContentType _contentType;
	private final String _namedAnchor;
	private final boolean _isTrustedContent;
	private final ActivityLifecycleService _activityLifecycleService;

	public HtmlAssetView(Context context, HtmlAsset asset, ContentType contentType, String namedAnchor,
			boolean isTrustedContent, SignalFactory signalFactory,
			ActivityLifecycleService activityLifecycleService) {
		super(context);
		_asset = asset;
		_contentType = contentType;
		_namedAnchor = namedAnchor;
		_isTrustedContent = isTrustedContent;
		_activityLifecycleService = activityLifecycleService;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		throw new UnsupportedOperationException("see issue 7");
	}

	@Override
	public boolean setLayerType(int layerType) {
		throw new UnsupportedOperationException("see issue 7");
	}

	@Override
	public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
		throw new UnsupportedOperationException("see issue 7");
	}
}
