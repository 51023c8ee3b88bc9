package com.fenlabex.majalah.foliomodel;

/**
 * The orientations a folio can be read in.
 */
public enum SupportedOrientations
{
   /**
    * Catalogue values must match these names exactly, case included.
    */
   BOTH,
   PORTRAIT_ONLY,
   LANDSCAPE_ONLY
}
