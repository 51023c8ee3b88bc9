package com.fenlabex.majalah.foliomodel;

import android.net.Uri;

/**
 * A video played in the overlay's bounds.
 */
public class VideoOverlay extends Overlay
{
   /**
    * A file of the article folder unless the src has a scheme.
    */
   public Uri uri;
}
