/*
 * Fills the static PersistenceManager field shared by every BaseSectionDownload: attach looks up
 * the binding by its type key and inject copies its value into the class field. attach has to run
 * before inject, since the binding field is null until then.
 */
package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.persistence.PersistenceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * Static injector for Section download operation.
 */
public final class BaseSectionDownload$$StaticInjection extends StaticInjection
{
   // Fields
   private Binding<PersistenceManager> _persistenceManager;

   /**
    * Public constructor
    */
   public BaseSectionDownload$$StaticInjection()
   {
      super();
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.internal.StaticInjection#attach(dagger.internal.Linker)
    */
   @Override
   public void attach(Linker linker)
   {
      _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.fenlabex.majalah.persistence.PersistenceManager", BaseSectionDownload.class);
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.internal.StaticInjection#inject()
    */
   @Override
   public void inject()
   {
      // A static write, so every instance, including ones created before this call, sees the new
      // value.
      BaseSectionDownload._persistenceManager = _persistenceManager.get();
   }
}
