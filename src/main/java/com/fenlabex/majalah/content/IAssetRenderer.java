package com.fenlabex.majalah.content;

import android.graphics.Bitmap;

/**
 * Renders an asset (a raster image or a PDF page) for an {@link AssetView}; made by
 * {@link RendererFactory}.
 */
public interface IAssetRenderer {

	/**
	 * Receives a rendered bitmap on the UI thread.
	 */
	public interface Callback {
		/**
		 * @param bitmap
		 *            the rendered asset, or null when it could not be rendered.
		 */
		void onRendered(Bitmap bitmap);
	}

	/**
	 * Renders the asset on a background thread.
	 */
	void render(Callback callback);

	/**
	 * Gives back a bitmap this renderer made, once nothing shows it any more.
	 */
	void release(Bitmap bitmap);

	/**
	 * @return the bytes the rendered bitmap takes.
	 */
	int getMemoryEstimate();
}
