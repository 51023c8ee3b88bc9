/*
 * Stacks up to three asset views, bottom to top, and keeps their lifecycle and readiness in step
 * with its own. Each lifecycle call first updates this view's own delegate state and then is
 * passed unchanged to every stacked view. One shared handler hears each view's ready changes,
 * fades that view in or out, and recomputes this view's ready state from all of them. Layer type
 * and memory estimates are likewise taken across the stacked views.
 */
package com.fenlabex.majalah.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenlabex.majalah.content.LoadPriority.ContentType;
import com.fenlabex.majalah.content.delegates.ContentLifecycleDelegate;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.folioview.controller.WindowLocation;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks a background, a foreground and a viewport view of the same content (each may be null)
 * and fades the foreground in over the background once it is ready. It passes its lifecycle on to
 * the views it stacks, and is ready as soon as one of them is.
 */
public class CrossfadeView extends FrameLayout implements IContent {
	private static final int DEFAULT_CROSSFADE_DURATION = 300;

	private final List<AssetView> _views = new ArrayList<AssetView>();
	private final AssetView _backgroundView;
	private final int _crossfadeDuration;
	private final ContentLifecycleDelegate _lifecycleDelegate;

	/**
	 * @param crossfadeDuration
	 *            the fade in milliseconds; -1 for the default.
	 */
	public CrossfadeView(Context context, ContentType contentType, AssetView backgroundView,
			AssetView foregroundView, AssetView viewportView, SignalFactory signalFactory, int crossfadeDuration) {
		super(context);
		_backgroundView = backgroundView;
		// Only -1 maps to the 300 ms default; any other value, including 0, is used as given.
		_crossfadeDuration = crossfadeDuration == -1 ? DEFAULT_CROSSFADE_DURATION : crossfadeDuration;
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory) {
			@Override
			public void onInView() {
				// Only these four state calls are passed on; onExitFar, onFocus and onUnfocus stay
				// with this delegate.
				super.onInView();
				for (AssetView view : _views) {
					view.getLifecycleDelegate().onInView();
				}
			}

			@Override
			public void onNear(int pageOffset, WindowLocation windowLocation) {
				super.onNear(pageOffset, windowLocation);
				for (AssetView view : _views) {
					view.getLifecycleDelegate().onNear(pageOffset, windowLocation);
				}
			}

			@Override
			public void onFar(int pageOffset, WindowLocation windowLocation) {
				super.onFar(pageOffset, windowLocation);
				for (AssetView view : _views) {
					view.getLifecycleDelegate().onFar(pageOffset, windowLocation);
				}
			}

			@Override
			public void onOutside() {
				super.onOutside();
				for (AssetView view : _views) {
					view.getLifecycleDelegate().onOutside();
				}
			}
		};
		// One handler serves all stacked views; it is called with whichever view changed, so the
		// view must be read from its argument.
		Signal.Handler<IContent> readyHandler = new Signal.Handler<IContent>() {
			@Override
			public void onDispatch(IContent content) {
				onViewReadyStateChanged(content);
			}
		};
		// The array order is the stacking order: the background is added first, so FrameLayout
		// draws it lowest and the viewport highest.
		for (AssetView view : new AssetView[] { backgroundView, foregroundView, viewportView }) {
			if (view != null) {
				// Everything above the background starts transparent and fades in once ready.
				if (view != backgroundView) {
					view.setAlpha(0f);
				}
				addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				view.getLifecycleDelegate().addReadyToDisplayHandler(readyHandler);
				_views.add(view);
			}
		}
	}

	private void onViewReadyStateChanged(IContent content) {
		boolean ready = content.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.FULL;
		View view = content.getView();
		if (view != _backgroundView) {
			if (ready) {
				// The fade starts from the current alpha, so a fade-in that is already running
				// simply carries on.
				view.animate().alpha(1f).setDuration(_crossfadeDuration);
			} else {
				// The running fade is cancelled first so it cannot raise the alpha back to 1 after
				// it is reset.
				view.animate().cancel();
				view.setAlpha(0f);
			}
		}
		// If the background is FULL and the foreground NONE, anyReady is true and this view stays
		// FULL; setReadyState dispatches only when the value actually changes.
		boolean anyReady = false;
		for (AssetView assetView : _views) {
			anyReady |= assetView.getLifecycleDelegate().getReadyState() == IContentLifecycle.ReadyState.FULL;
		}
		_lifecycleDelegate.setReadyState(anyReady ? IContentLifecycle.ReadyState.FULL : IContentLifecycle.ReadyState.NONE);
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
		for (AssetView view : _views) {
			view.setLayerType(layerType);
		}
		return true;
	}

	@Override
	public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
		// Each stacked view counts 0 in a state where its own content type is not loaded.
		int estimate = 0;
		for (AssetView view : _views) {
			estimate += view.getMemoryEstimate(state);
		}
		return estimate;
	}
}
