package com.fenlabex.majalah.foliomodel;

import android.net.Uri;

/**
 * A web page (a file of the article, or an http URL) shown in the overlay's bounds.
 */
public class WebviewOverlay extends Overlay
{
   /**
    * Required src; relative paths resolve against the article folder.
    */
   public Uri uri;
}
