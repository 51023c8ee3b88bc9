package com.fenlabex.majalah.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.fenlabex.majalah.content.LoadPriority.ContentType;
import com.fenlabex.majalah.content.delegates.ContentLifecycleDelegate;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.foliomodel.Asset;
import com.fenlabex.majalah.signal.SignalFactory;

/**
 * Shows one asset, drawn by its renderer. It loads the asset when its lifecycle state asks for
 * its content type (see {@link LoadPriority}) and gives the bitmap back when it no longer does.
 */
public class AssetView extends View implements IContent {
	private final IAssetRenderer _renderer;
	private final ContentType _contentType;
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect _bounds = new Rect();
	private Bitmap _bitmap = null;
	private boolean _loading = false;

	public AssetView(Context context, Asset asset, IAssetRenderer renderer, ContentType contentType,
			SignalFactory signalFactory) {
		super(context);
		_renderer = renderer;
		_contentType = contentType;
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory) {
			@Override
			protected void onLifecycleStateChanged() {
				updateLoad();
			}
		};
	}

	/**
	 * Starts a render when the content is wanted and none is shown or under way; releases the
	 * bitmap when it is not wanted. A render that ends when it is no longer wanted is released.
	 */
	private void updateLoad() {
		if (isWanted()) {
			// The loading flag keeps repeated state changes from starting a second render while
			// one is under way.
			if (_bitmap == null && !_loading) {
				_loading = true;
				_renderer.render(new IAssetRenderer.Callback() {
					@Override
					public void onRendered(Bitmap bitmap) {
						_loading = false;
						// The state may have changed while the render ran, so whether it is wanted
						// is checked again here.
						if (bitmap != null && isWanted()) {
							_bitmap = bitmap;
							invalidate();
							// FULL is set only for a real bitmap; a failed render leaves the state
							// NONE, and only the next lifecycle change tries again.
							_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.FULL);
						} else if (bitmap != null) {
							// A render that arrives after the content stopped being wanted goes
							// straight back to the renderer.
							_renderer.release(bitmap);
						}
					}
				});
			}
		} else if (_bitmap != null) {
			// The field and ready state are cleared before the release, so onDraw never draws a
			// bitmap already given back.
			Bitmap bitmap = _bitmap;
			_bitmap = null;
			_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.NONE);
			invalidate();
			_renderer.release(bitmap);
		}
	}

	private boolean isWanted() {
		return LoadPriority.isLoaded(_contentType, _lifecycleDelegate.getLifecycleState());
	}

	/**
	 * @return the bitmap shown, or null while none is loaded.
	 */
	public Bitmap getBitmap() {
		return _bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (_bitmap != null) {
			_bounds.set(0, 0, getWidth(), getHeight());
			// A null source rectangle scales the whole bitmap to the view, whatever size it was
			// decoded at.
			canvas.drawBitmap(_bitmap, null, _bounds, _paint);
		}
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

	@Override
	public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
		// Follows the same rule as isWanted, so this is 0 in every state where nothing would be
		// loaded.
		return LoadPriority.isLoaded(_contentType, state) ? _renderer.getMemoryEstimate() : 0;
	}
}
