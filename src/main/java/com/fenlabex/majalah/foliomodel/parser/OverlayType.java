package com.fenlabex.majalah.foliomodel.parser;

/**
 * The kinds of overlay an article manifest holds; the manifest names them in lower case.
 */
public enum OverlayType
{
   /**
    * Renaming a constant changes the lower-case name a manifest must use.
    */
   IMAGE_PAN,
   WEBVIEW,
   VIDEO,
   IMAGE_SEQUENCE
}
