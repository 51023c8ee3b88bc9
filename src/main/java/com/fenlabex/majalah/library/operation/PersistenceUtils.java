package com.fenlabex.majalah.library.operation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into the download operations; holds nothing yet.
 */
@Singleton
public class PersistenceUtils
{
   /**
    * Empty injectable constructor, so the injector can build the single instance.
    */
   @Inject
   public PersistenceUtils()
   {
   }
}
