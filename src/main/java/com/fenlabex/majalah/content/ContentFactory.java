/*
 * Turns a tile of an article into a displayable content view, choosing the view by the runtime
 * type of the tile's content asset. Raster and PDF assets yield a CrossfadeView that layers an
 * optional background view over which a foreground view sits. The background is built from the
 * tile's browse thumbnail when that thumbnail is a raster asset, and PDF adds a third viewport
 * view. HTML assets yield an HtmlAssetView. Renderers come from the injected RendererFactory, and
 * every view shares the injected SignalFactory.
 */
package com.fenlabex.majalah.content;

import android.content.Context;

import com.fenlabex.majalah.content.LoadPriority.ContentType;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.HtmlAsset;
import com.fenlabex.majalah.foliomodel.PdfAsset;
import com.fenlabex.majalah.foliomodel.RasterAsset;
import com.fenlabex.majalah.foliomodel.Tile;
import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.pdf.PdfManager;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance per object graph; the generated inject adapter sets its fields after the
 * empty constructor runs, so they are still null inside the constructor.
 */
@Singleton
public class ContentFactory {
	@Inject RendererFactory _rendererFactory;
	@Inject FolioViewUtils _folioViewUtils;
	@Inject BitmapFactory _bitmapFactory;
	@Inject PdfManager _pdfManager;
	@Inject FolioViewModel _folioViewModel;
	@Inject SignalFactory _signalFactory;
	@Inject ActivityLifecycleService _activityLifecycleService;
	
	@Inject
	public ContentFactory() {}
	
	public IContent contentForTile(Article article, Tile tile, Context context) {
		IContent c = null;
		if (tile != null) {
			// A thumbnail of any other type, or none at all, leaves the background null, and the
			// raster and PDF builders then create no background view.
			RasterAsset backgroundAsset = tile.browseThumbnail instanceof RasterAsset ?
					(RasterAsset)(tile.browseThumbnail) : null;
					
			//Cast and pass to the correct content factory
			if (tile.content instanceof RasterAsset) {
				c = this.contentForRasterAsset(article, (RasterAsset)tile.content, backgroundAsset, context);
			}
			else if (tile.content instanceof PdfAsset) {
				c = this.contentForPdfAsset(article, (PdfAsset)tile.content, backgroundAsset, context);
			}
			else if (tile.content instanceof HtmlAsset) {
				c = this.contentForHtmlAsset(article, (HtmlAsset)tile.content, backgroundAsset, context);
			}
		}
		// Stays null when the tile is null or its content is none of the three handled asset
		// types, so callers must handle a null result.
		return c;
	}
	
	/**
	 * Both layers use the generic asset renderer, and the CrossfadeView's third view slot is
	 * passed null, so a raster tile has no viewport layer.
	 */
	private CrossfadeView contentForRasterAsset(Article article, 
													RasterAsset asset, 
													RasterAsset backgroundAsset, 
													Context context) 
	{		
		//Create a background view
		AssetView backgroundView = backgroundAsset == null ? null : new AssetView(context, backgroundAsset, 
				_rendererFactory.rendererForAsset(article, backgroundAsset), 
				ContentType.TILE_BACKGROUND, _signalFactory);
		//Create a foreground view
		AssetView contentView = new AssetView(context, asset, 
				_rendererFactory.rendererForAsset(article, asset), 
				ContentType.TILE_FOREGROUND, _signalFactory);
		
		return new CrossfadeView(context, ContentType.TILE_BACKGROUND, 
				backgroundView, contentView, null, _signalFactory, -1);
	}
	
	private CrossfadeView contentForPdfAsset(Article article, 
												PdfAsset asset, 
												RasterAsset backgroundAsset, 
												Context context) {
		
		// As in the raster case, the background view is optional.
		DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(), backgroundAsset == null ? null : backgroundAsset.uri.toString());
		AssetView backgroundView = backgroundAsset == null ? null : new AssetView(context, backgroundAsset, 
				_rendererFactory.rendererForAsset(article, backgroundAsset), 
				ContentType.TILE_BACKGROUND, _signalFactory);
		// The foreground and viewport views wrap the same PDF asset and differ only in the last
		// flag given to rendererForPdfAsset, which is true for the viewport renderer.
		AssetView contentView = new AssetView(context, asset, 
				_rendererFactory.rendererForPdfAsset(article, asset, false, false), 
				ContentType.TILE_FOREGROUND, _signalFactory);
		
		AssetView viewportView = new AssetView(context, asset, 
				_rendererFactory.rendererForPdfAsset(article, asset, false, true), 
				ContentType.TILE_VIEWPORT, _signalFactory);
		
		// The viewport view fills the third slot that the raster path leaves null.
		return new CrossfadeView(context, ContentType.TILE_BACKGROUND, 
				backgroundView, contentView, viewportView, _signalFactory, -1);
	}
	
	
	private IContent contentForHtmlAsset(Article article, HtmlAsset asset, 
			RasterAsset backgroundAsset, Context context) 
	{
		DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
		// Reads the article's named anchor through getAndResetNamedAnchor and its trusted-content
		// flag, and passes the activity lifecycle service, which the other asset types do not
		// receive.
		return new HtmlAssetView(context, asset, ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), 
				article.isTrustedContent(), _signalFactory, _activityLifecycleService);
	}
	
}
