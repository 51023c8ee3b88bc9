package com.fenlabex.majalah.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.Asset;
import com.fenlabex.majalah.foliomodel.PdfAsset;
import com.fenlabex.majalah.image.BitmapPool;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.pdf.PdfManager;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers that draw the assets of an article.
 */
@Singleton
public class RendererFactory {
	/**
	 * The viewport layer of a tile renders its PDF page at this multiple of the page size, so it
	 * stays sharp when the page is zoomed.
	 */
	private static final int VIEWPORT_SCALE = 2;

	@Inject
	BackgroundExecutor _executor;
	@Inject
	ThreadUtils _threadUtils;
	@Inject
	BitmapPool _bitmapPool;
	@Inject
	PdfManager _pdfManager;

	@Inject
	public RendererFactory() {}

	/**
	 * A PDF asset gets its page rendered at the asset's size.
	 */
	public IAssetRenderer rendererForAsset(Article article, Asset asset) {
		// The page is rendered at scale 1: the bitmap has exactly the asset's size.
		return new Renderer(asset, asset instanceof PdfAsset, 1);
	}

	/**
	 * @param isOverlay
	 *            true when the page is shown in an overlay.
	 * @param isViewport
	 *            true for the renderer of the visible part of the page, false for the whole page.
	 */
	public IAssetRenderer rendererForPdfAsset(Article article, PdfAsset asset, boolean isOverlay, boolean isViewport) {
		// Only viewports outside overlays are doubled: a 768 × 1024 page renders at 1536 × 2048.
		return new Renderer(asset, true, isViewport && !isOverlay ? VIEWPORT_SCALE : 1);
	}

	private class Renderer implements IAssetRenderer {
		private final File _file;
		private final boolean _isPdf;
		private final int _width;
		private final int _height;

		Renderer(Asset asset, boolean isPdf, int scale) {
			// Only the URI's path is used, so the asset must be a local file.
			_file = new File(asset.uri.getPath());
			_isPdf = isPdf;
			_width = asset.size.width * scale;
			_height = asset.size.height * scale;
		}

		@Override
		public void render(final Callback callback) {
			_executor.execute(new Runnable() {
				@Override
				public void run() {
					// Decoding runs on the executor. The callback is always posted to the UI
					// thread, with null when the render fails.
					final Bitmap bitmap = draw();
					_threadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onRendered(bitmap);
						}
					});
				}
			});
		}

		private Bitmap draw() {
			try {
				if (_isPdf) {
					return _pdfManager.renderFirstPage(_file, _width, _height);
				}
				// Decodes at the smallest power-of-two reduction that still covers the asset's size.
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This pass only fills outWidth and outHeight; no pixels are allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(_file.getPath(), options);
				options.inJustDecodeBounds = false;
				options.inMutable = true;
				options.inSampleSize = 1;
				// A 4000 × 3000 image for 1000 × 750 stops at 4: 1000 × 750 still covers it, 500 ×
				// 375 would not. If the bounds cannot be read, the loop does not run and the size
				// stays 1.
				while (options.outWidth / (options.inSampleSize * 2) >= _width
						&& options.outHeight / (options.inSampleSize * 2) >= _height) {
					options.inSampleSize *= 2;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(_file.getPath(), options);
				if (bitmap == null) {
					throw new IOException("Cannot decode " + _file);
				}
				return bitmap;
			} catch (IOException | RuntimeException e) {
				DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Cannot render %s", _file);
				// Null tells the callback that nothing was rendered.
				return null;
			}
		}

		@Override
		public void release(Bitmap bitmap) {
			_bitmapPool.release(bitmap);
		}

		@Override
		public int getMemoryEstimate() {
			// Taken from the target size, not the decoded bitmap: 1536 × 2048 × 4 = 12,582,912
			// bytes.
			return _width * _height * 4;
		}
	}
}
