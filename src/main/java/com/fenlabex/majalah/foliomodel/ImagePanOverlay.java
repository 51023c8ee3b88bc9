package com.fenlabex.majalah.foliomodel;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * An image larger than its bounds that the reader pans and zooms. A null initial viewport means
 * the whole asset.
 */
public class ImagePanOverlay extends Overlay
{
   /**
    * FolioXmlReader rejects an overlay that lacks either asset.
    */
   public Asset portraitAsset;
   public Asset landscapeAsset;
   /**
    * Null when the asset has no viewport attribute.
    */
   public Rect portraitInitialViewport;
   public Rect landscapeInitialViewport;
   /**
    * Fractions (0 to 1) of the overlay's size that stay in place when the initial viewport is
    * zoomed out.
    */
   public PointF anchorPoint = new PointF(0, 0);
   public String contentDescriptionForAutomation;
}
