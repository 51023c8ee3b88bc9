package com.fenlabex.majalah.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions that run on other overlays when this overlay raises an event of the given type.
 */
public class OnEventOverlayBinding
{
   /**
    * The events an overlay raises.
    */
   public enum Type
   {
      /**
       * Read from the manifest case-insensitively: "tap" gives TAP; unknown names fail parsing.
       */
      TAP,
      PLAY,
      PAUSE,
      END
   }

   public Type type;
   public final List<OverlayAction> actions = new ArrayList<OverlayAction>();
}
