/*
 * Sets the static PersistenceManager that FolioArchive.getDao uses: attach looks up the binding by
 * its type key and inject writes its value into the class field.
 */
package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.persistence.PersistenceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * Static injector for Folio Archive operation.
 */
public final class FolioArchive$$StaticInjection extends StaticInjection
{
   private Binding<PersistenceManager> _persistenceManager;

   /*
    * (non-Javadoc)
    * 
    * @see dagger.internal.StaticInjection#attach(dagger.internal.Linker)
    */
   @Override
   public void attach(Linker linker)
   {
      _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.fenlabex.majalah.persistence.PersistenceManager", FolioArchive.class);
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.internal.StaticInjection#inject()
    */
   @Override
   public void inject()
   {
      // Must run before the first getDao call, which uses this manager to create the DAO once and
      // then caches it; a later inject does not replace a DAO that is already cached.
      FolioArchive._persistenceManager = _persistenceManager.get();
   }
}
