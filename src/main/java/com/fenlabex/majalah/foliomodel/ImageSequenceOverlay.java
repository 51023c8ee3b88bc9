package com.fenlabex.majalah.foliomodel;

import android.net.Uri;

/**
 * The images of a folder, shown one after the other in name order.
 */
public class ImageSequenceOverlay extends Overlay
{
   /**
    * The folder holding the frames.
    */
   public Uri uri;
   /**
    * 10 when the manifest gives no fps attribute.
    */
   public int framesPerSecond;
}
