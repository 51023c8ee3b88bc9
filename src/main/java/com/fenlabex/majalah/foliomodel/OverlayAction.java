package com.fenlabex.majalah.foliomodel;

/**
 * What a bound event does to its target overlay.
 */
public class OverlayAction
{
   /**
    * The actions an overlay can take.
    */
   public enum Type
   {
      /**
       * Matched from the action element's type in upper case: "toggle" gives TOGGLE.
       */
      PLAY,
      PAUSE,
      STOP,
      TOGGLE
   }

   public Type type;
   public String targetId;
}
