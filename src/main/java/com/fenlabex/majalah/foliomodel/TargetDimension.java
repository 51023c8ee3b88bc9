package com.fenlabex.majalah.foliomodel;

/**
 * The size content was made for, independent of orientation: portrait is narrow x wide, landscape
 * is wide x narrow.
 */
public class TargetDimension
{
   /**
    * E.g. 768 narrow, 1024 wide: portrait 768x1024, landscape 1024x768.
    */
   public final int narrowDimension;
   public final int wideDimension;

   public TargetDimension(int narrowDimension, int wideDimension)
   {
      this.narrowDimension = narrowDimension;
      this.wideDimension = wideDimension;
   }
}
