package com.fenlabex.majalah.foliomodel;

import android.net.Uri;

/**
 * A file of an article's content and the size it is shown at.
 */
public abstract class Asset
{
   /**
    * Built by FolioXmlReader: a file under the article folder, or a URL with a scheme.
    */
   public Uri uri;
   public Dimension size;
}
