package com.fenlabex.majalah.model;

/**
 * Where an article was left scrolled to.
 */
public enum ScrollPosition
{
   BEGINNING,
   /**
    * Only with MIDDLE does Article.getPage give the page shown.
    */
   MIDDLE,
   END
}
