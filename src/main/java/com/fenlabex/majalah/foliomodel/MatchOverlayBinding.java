package com.fenlabex.majalah.foliomodel;

/**
 * Watches a property of another overlay; the watching overlay is told whether the property holds
 * the value.
 */
public class MatchOverlayBinding
{
   /**
    * All three are required attributes of the manifest's match element.
    */
   public String sourceId;
   public String propertyName;
   public String value;
}
