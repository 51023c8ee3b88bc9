package com.fenlabex.majalah.foliomodel;

/**
 * How the pages of an article are stacked.
 */
public enum LayoutType
{
   /**
    * For a right-bound folio, horizontal tiles are reversed when read.
    */
   HORIZONTAL,
   VERTICAL
}
