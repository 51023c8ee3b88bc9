package com.fenlabex.majalah.foliomodel;

/**
 * One page of an article: its content and the thumbnail shown behind it while it loads (either
 * may be null).
 */
public class Tile
{
   public Asset content;
   /**
    * When read from a manifest, it takes the content's size.
    */
   public Asset browseThumbnail;
}
