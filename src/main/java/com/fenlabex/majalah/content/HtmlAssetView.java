package com.fenlabex.majalah.content;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.fenlabex.majalah.content.LoadPriority.ContentType;
import com.fenlabex.majalah.content.delegates.ContentLifecycleDelegate;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.foliomodel.HtmlAsset;
import com.fenlabex.majalah.jsapi.ReadingApiMediator;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.ActivityLifecycleService;
import com.fenlabex.majalah.webview.DpsAbstractWebView;

/**
 * The HTML tile of an article page. The named anchor, if any, is the place to scroll to once the
 * page is loaded; trusted content gets the reading web API. The page is loaded when the tile comes
 * near the screen and dropped when it goes out; while loaded it pauses and resumes with the reader.
 */
public class HtmlAssetView extends DpsAbstractWebView implements IContent {
	/**
	 * The name under which trusted pages find the reading web API ({@link ReadingApiMediator}).
	 */
	public static final String READING_API_INTERFACE_NAME = "readingBridge";

	private final HtmlAsset _asset;
	private String _namedAnchor;
	private final boolean _isTrustedContent;
	private final ActivityLifecycleService _activityLifecycleService;
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private ReadingApiMediator _readingApiMediator;
	/**
	 * Pauses and resumes the loaded page with the reader activity.
	 */
	private final Signal.Handler<Boolean> _resumedChangedHandler = new Signal.Handler<Boolean>() {
		@Override
		public void onDispatch(Boolean resumed) {
			if (resumed) {
				onResume();
			} else {
				onPause();
			}
		}
	};

	public HtmlAssetView(Context context, HtmlAsset asset, ContentType contentType, String namedAnchor,
			boolean isTrustedContent, SignalFactory signalFactory,
			ActivityLifecycleService activityLifecycleService) {
		super(context, null);
		_asset = asset;
		_namedAnchor = namedAnchor;
		_isTrustedContent = isTrustedContent;
		_activityLifecycleService = activityLifecycleService;
		// Only trusted content gets the reading API; for other content the mediator stays null.
		if (_isTrustedContent) {
			_readingApiMediator = new ReadingApiMediator(this);
			addJavascriptInterface(_readingApiMediator, READING_API_INTERFACE_NAME);
		}

		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory) {
			@Override
			protected void onLifecycleStateChanged() {
				// FAR has no branch, so a loaded page stays loaded while far and is dropped only
				// once the tile is OUTSIDE.
				if (getLifecycleState() == LifecycleState.IN_VIEW || getLifecycleState() == LifecycleState.NEAR) {
					// The resume handler is added only when a load starts, so moving between
					// IN_VIEW and NEAR does not add it twice.
					if (!isContentLoaded() && loadContent()) {
						_activityLifecycleService.getResumedChangedSignal().add(_resumedChangedHandler);
					}
				} else if (getLifecycleState() == LifecycleState.OUTSIDE) {
					// Pause and resume stop reaching the page, and its API services are turned
					// off, before the page is unloaded.
					_activityLifecycleService.getResumedChangedSignal().remove(_resumedChangedHandler);
					if (_readingApiMediator != null) {
						_readingApiMediator.deactivateServices();
					}
					unloadContent();
				}
			}
		};
	}

	/**
	 * Shows the page at the named anchor: a loaded page is loaded there again, otherwise it loads
	 * there when it comes near.
	 */
	public void setNamedAnchor(String namedAnchor) {
		_namedAnchor = namedAnchor;
		// On a page that is not loaded the anchor is only stored; getContentUri picks it up at the
		// next load.
		if (isContentLoaded()) {
			loadContent();
		}
	}

	/**
	 * The asset's page, at its named anchor if there is one.
	 */
	@Override
	protected Uri getContentUri() {
		// The anchor becomes the URI fragment and replaces any fragment the asset's URI already
		// has.
		return _namedAnchor == null ? _asset.uri : _asset.uri.buildUpon().fragment(_namedAnchor).build();
	}

	@Override
	protected void onReadyStateChanged() {
		// FULL only once the page has finished loading; any other page state reports NONE.
		_lifecycleDelegate.setReadyState(isPageFinished() ? IContentLifecycle.ReadyState.FULL : IContentLifecycle.ReadyState.NONE);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}

	@Override
	public boolean setLayerType(int layerType) {
		setLayerType(layerType, null);
		return true;
	}

	/**
	 * A loaded page takes about its area in 32 bit pixels while it is in view or near.
	 */
	@Override
	public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
		boolean held = state == IContentLifecycle.LifecycleState.IN_VIEW || state == IContentLifecycle.LifecycleState.NEAR;
		// The product is in int. A 1024 × 768 asset gives 1024 × 768 × 4 = 3,145,728 bytes.
		return held ? _asset.size.width * _asset.size.height * 4 : 0;
	}
}
