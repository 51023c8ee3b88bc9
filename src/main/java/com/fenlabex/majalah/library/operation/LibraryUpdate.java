package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.distribution.DistributionService;
import com.fenlabex.majalah.entitlement.Entitlement;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.vo.FolioDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * {@link Operation} for reading the catalogue of the distribution server into the library: new
 * folios are added, listed ones updated (with the reader's entitlements) and the ones gone removed,
 * all persisted. A downloaded folio stays while the catalogue no longer lists it.
 */
public class LibraryUpdate extends Operation<Void>
{
   @Inject
   DistributionService _distributionService;
   @Inject
   EntitlementService _entitlementService;
   @Inject
   LibraryModel _libraryModel;

   /**
    * Public constructor; called from provider.
    */
   public LibraryUpdate()
   {
      super(true);
   }

   @Override
   protected void doWork()
         throws Throwable
   {
      // Refreshed first, so the types given to the descriptors below are current.
      _entitlementService.refreshEntitlements();
      Map<String, String> entitlementTypes = new HashMap<String, String>();
      for (Entitlement entitlement : _entitlementService.getEntitlements())
      {
         // If a product id appears twice, the later entitlement's type wins.
         entitlementTypes.put(entitlement.productId, entitlement.type);
      }

      List<FolioDescriptor> catalog = _distributionService.getCatalog();
      // A copy of the library: each listed folio is taken out of it, so what is left is the folios
      // the catalogue no longer lists.
      Map<String, Folio> gone = _libraryModel.getFolios().clone();
      List<Folio> added = new ArrayList<Folio>();
      for (FolioDescriptor descriptor : catalog)
      {
         // Null when the reader holds no entitlement for the product.
         descriptor.entitlementType = entitlementTypes.get(descriptor.productId);
         Folio folio = gone.remove(descriptor.id);
         if (folio == null)
         {
            folio = new Folio(descriptor.id);
            added.add(folio);
         }
         folio.updateWith(_key, descriptor);
      }
      // Added after the loop, so the new folios are already filled from their descriptors when
      // they enter the library.
      _libraryModel.addFolios(_key, added);

      List<Folio> removed = new ArrayList<Folio>();
      for (Folio folio : gone.values())
      {
         // A downloaded, viewable folio is kept even though it is gone from the catalogue.
         if (!folio.isViewable())
         {
            removed.add(folio);
            // Its row is deleted before the folio leaves the model; the persist below writes only
            // the folios left.
            folio.unpersist();
         }
      }
      _libraryModel.removeFolios(_key, removed);
      _libraryModel.persist();
   }
}
