package com.fenlabex.majalah.model.vo;

import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.TargetDimension;
import com.fenlabex.majalah.foliomodel.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * What an article manifest (the Folio.xml of an article's folder) holds. A null tile list means
 * the article has no layout for that orientation; -1 pages means none recorded.
 */
public class ArticleDescriptor
{
   public List<Tile> portraitTiles = null;
   public List<Tile> landscapeTiles = null;
   /**
    * -1 marks no page count recorded, which is distinct from 0 pages.
    */
   public int portraitPages = -1;
   public int landscapePages = -1;
   public LayoutType portraitLayoutPolicy = LayoutType.HORIZONTAL;
   public LayoutType landscapeLayoutPolicy = LayoutType.HORIZONTAL;
   public boolean portraitSmoothscrolling = false;
   public boolean landscapeSmoothscrolling = false;
   /**
    * Null means the manifest names no size; Article then uses its folio's dimensions.
    */
   public TargetDimension targetDimensions;
   public boolean trustedContent = false;
   /**
    * Final and never null; it starts empty and is filled in place.
    */
   public final List<Overlay> overlays = new ArrayList<Overlay>();
}
