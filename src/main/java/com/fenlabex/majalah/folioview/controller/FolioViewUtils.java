/*
 * Chooses the orientation-specific values of folios and articles. getCurrentFolioOrientation turns
 * a folio's supported orientations into one orientation, consulting the device only when both are
 * allowed. The article methods take that orientation from the article's folio and then pick its
 * portrait or landscape data: overlay bounds, tiles, page count, layout policy, smooth scrolling
 * and dimensions. Device state comes from the static _deviceUtils, which static injection must set
 * before a folio supporting both orientations is resolved.
 */
package com.fenlabex.majalah.folioview.controller;

import android.graphics.Rect;

import com.fenlabex.majalah.foliomodel.Dimension;
import com.fenlabex.majalah.foliomodel.HtmlAsset;
import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.SupportedOrientations;
import com.fenlabex.majalah.foliomodel.TargetDimension;
import com.fenlabex.majalah.foliomodel.Tile;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.Orientation;
import com.fenlabex.majalah.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Utility class containing logic pertaining
 * to the current folio/display conditions.
 * @see DeviceUtils
 */
@Singleton
public class FolioViewUtils {
    /**
     * Static, so one injection serves every instance; it is read only for folios supporting both
     * orientations and is null until static injection runs.
     */
    @Inject static DeviceUtils _deviceUtils;

    /**
     * Do not remove the empty constructor, which is used by dagger!
     */
    @Inject
    public FolioViewUtils() {}

    /**
     *
     * @param currentFolio
     * @return  orientation in which the given folio
     *          should be displayed
     */
    public Orientation getCurrentFolioOrientation(Folio currentFolio) {
        // Portrait is the default, so every value other than BOTH or LANDSCAPE_ONLY, such as a
        // portrait-only folio, yields PORTRAIT.
        Orientation pageOrientation = Orientation.PORTRAIT;
        if (currentFolio.getSupportedOrientations() == SupportedOrientations.BOTH) {
            pageOrientation = _deviceUtils.getCurrentOrientation();
        } else if (currentFolio.getSupportedOrientations() == SupportedOrientations.LANDSCAPE_ONLY) {
            pageOrientation = Orientation.LANDSCAPE;
        }
        return pageOrientation;
    }

    public Rect getCurrentOverlayBounds(Overlay overlay, Orientation orientation) {
        return  orientation == Orientation.PORTRAIT
                        ? overlay.portraitBounds
                        : overlay.landscapeBounds;
    }

    /**
     * The article's orientation comes from its folio, so overlays of all articles in one folio use
     * the same bounds set.
     */
    public Rect getCurrentOverlayBounds(Overlay overlay, Article article) {
        return getCurrentOverlayBounds(overlay, getArticleOrientation(article));
    }

    public Orientation getArticleOrientation(Article article) {
        return getCurrentFolioOrientation(article.getFolio());
    }

    public boolean articleIsPortrait(Article article) {
        return getArticleOrientation(article) == Orientation.PORTRAIT;
    }

    public Dimension getCurrentFolioDimensions(Folio currentFolio) {
        final TargetDimension targetDimensions = currentFolio.getTargetDimensions();
        final Orientation folioOrientation = getCurrentFolioOrientation(currentFolio);

        boolean folioIsPortrait = folioOrientation == Orientation.PORTRAIT;
        // In portrait the narrow target value goes first: narrow 768 and wide 1024 give
        // Dimension(768, 1024), and landscape gives Dimension(1024, 768).
        return folioIsPortrait
                            ? new Dimension(targetDimensions.narrowDimension, targetDimensions.wideDimension)
                            : new Dimension(targetDimensions.wideDimension, targetDimensions.narrowDimension);
    }

    public List<Tile> getCurrentArticleTiles(Article article) {
        // Returns the article's list as is, which may be null, as isCurrentArticleHTML and the
        // page count check.
        return articleIsPortrait(article) ? article.getPortraitTiles() : article.getLandscapeTiles();
    }

    public int getCurrentArticleNumberOfPages(Article article) {
        int numberOfPages;
        boolean articleIsPortrait = articleIsPortrait(article);
        if (articleIsPortrait) {
            numberOfPages = article.getPortraitPages();
            // -1 marks an unset portrait page count, so the tile count is used instead, e.g. 5
            // portrait tiles give 5 pages; if the tile list is null, -1 is returned.
            if(numberOfPages == -1) {
                List<Tile> portraitTiles = article.getPortraitTiles();
                if (portraitTiles != null) {
                    numberOfPages = portraitTiles.size();
                }
            }
        } else {
            numberOfPages = article.getLandscapePages();
            // Same fallback for landscape: -1 with a null tile list still returns -1, so callers
            // must handle it.
            if(numberOfPages == -1) {
                List<Tile> landscapesTiles = article.getLandscapeTiles();
                if (landscapesTiles != null) {
                    numberOfPages = landscapesTiles.size();
                }
            }
        }
        return numberOfPages;
    }

    public LayoutType getCurrentArticleLayoutPolicy(Article article) {
        return articleIsPortrait(article) ? article.getPortraitLayoutPolicy() : article.getLandscapeLayoutPolicy();
    }

    public boolean isCurrentArticleSmoothscrolling(Article article) {
        return articleIsPortrait(article) ? article.isPortraitSmoothscrolling() : article.isLandscapeSmoothscrolling();
    }

    /**
     * Swaps dimensions as getCurrentFolioDimensions does, but uses the article's own target
     * dimensions, while orientation still comes from its folio.
     */
    public Dimension getCurrentArticleDimensions(Article article) {
        final TargetDimension targetDimensions = article.getTargetDimensions();
        final Orientation articleOrientation = getArticleOrientation(article);

        boolean articleIsPortrait = articleOrientation == Orientation.PORTRAIT;
        return articleIsPortrait
                ? new Dimension(targetDimensions.narrowDimension, targetDimensions.wideDimension)
                : new Dimension(targetDimensions.wideDimension, targetDimensions.narrowDimension);
    }

    public boolean isCurrentArticleHTML(Article currentArticle) {
        final List<Tile> tiles = getCurrentArticleTiles(currentArticle);
        if (tiles != null) {
            for (Tile tile : tiles) {
                // One HtmlAsset tile in the current orientation makes the article HTML and ends
                // the scan; an empty or null list gives false.
                if (tile.content instanceof HtmlAsset) {
                    return true;
                }
            }
        }
        return false;
    }
}
