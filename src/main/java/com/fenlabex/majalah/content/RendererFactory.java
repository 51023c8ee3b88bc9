package com.fenlabex.majalah.content;

import com.fenlabex.majalah.foliomodel.Asset;
import com.fenlabex.majalah.foliomodel.PdfAsset;
import com.fenlabex.majalah.model.Article;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers that draw the assets of an article.
 */
@Singleton
public class RendererFactory {
	@Inject
	public RendererFactory() {}

	public IAssetRenderer rendererForAsset(Article article, Asset asset) {
		throw new UnsupportedOperationException("see issue 6");
	}

	/**
	 * @param isOverlay
	 *            true when the page is shown in an overlay.
	 * @param isViewport
	 *            true for the renderer of the visible part of the page, false for the whole page.
	 */
	public IAssetRenderer rendererForPdfAsset(Article article, PdfAsset asset, boolean isOverlay, boolean isViewport) {
		throw new UnsupportedOperationException("see issue 6");
	}
}
