package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.model.Folio;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * {@link Operation} for signing the reader out and clearing what was kept for them: the token,
 * user name and entitlements, and the entitlement of each folio.
 */
public class SignOut extends Operation<Void>
{
   @Inject
   EntitlementService _entitlementService;
   @Inject
   LibraryModel _libraryModel;

   /**
    * Public constructor; called from provider.
    */
   public SignOut()
   {
      super(true);
   }

   @Override
   protected void doWork()
         throws Throwable
   {
      // Sign out first, then clear each folio's entitlement, then write the library once.
      _entitlementService.signOut();
      // Iterates over a copy, so a folio added to or removed from the library during the loop does
      // not break the iteration.
      for (Folio folio : new ArrayList<Folio>(_libraryModel.getFolios().values()))
      {
         // Null means not entitled; a folio signals entitlementType only if it had a value before.
         folio.setEntitlementType(_key, null);
      }
      // One write after all folios have changed, not one per folio.
      _libraryModel.persist();
   }
}
