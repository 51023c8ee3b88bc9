package com.fenlabex.majalah.foliomodel;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * An interactive element on top of an article's pages. The bounds are in the coordinates of the
 * laid-out article (all its pages, left to right or top to bottom).
 */
public abstract class Overlay
{
   public String id;
   /**
    * Rect left, top, right, bottom, from the manifest's "left,top,width,height"; e.g. "0,0,100,50"
    * gives right 100, bottom 50.
    */
   public Rect portraitBounds;
   public Rect landscapeBounds;
   /**
    * The actions this overlay's events run on other overlays.
    */
   public final List<OnEventOverlayBinding> eventBindings = new ArrayList<OnEventOverlayBinding>();
   /**
    * The property values of other overlays that this overlay watches.
    */
   public final List<MatchOverlayBinding> matchBindings = new ArrayList<MatchOverlayBinding>();
}
