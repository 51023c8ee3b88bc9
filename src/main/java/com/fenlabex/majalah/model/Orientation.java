package com.fenlabex.majalah.model;

/**
 * The orientation a folio is shown in.
 */
public enum Orientation
{
   /**
    * Matches the portrait and landscape pairs of getters on Article.
    */
   PORTRAIT,
   LANDSCAPE
}
