package com.fenlabex.majalah.content.overlays;

import com.fenlabex.majalah.content.IContent;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.model.Article;

/**
 * Content shown for one overlay of an article page.
 */
public interface IOverlayView extends IContent {

    /**
     * The overlay of the folio model that this view shows.
     */
    Overlay getData();

    /**
     * The article whose overlays the factory made this view from.
     */
    Article getArticle();
}
