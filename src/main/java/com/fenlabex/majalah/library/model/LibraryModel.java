package com.fenlabex.majalah.library.model;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.library.operation.Operation;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.OperationOwner;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.signal.collection.SignalingMap;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folios of the library, by local storage id, loaded from the database when first made.
 * Library-wide operations (update, sign-out) are its state-changing operations.
 */
@Singleton
public class LibraryModel extends OperationOwner<LibraryModel>
{
   /**
    * Keyed by local storage id, so two folios with the same id cannot both be in the library.
    */
   private final SignalingMap<String, Folio> _folios;

   @Inject
   public LibraryModel(SignalFactory signalFactory)
   {
      _folios = new SignalingMap<String, Folio>(signalFactory);
      // A failed query is only logged, so the library starts empty or partly filled.
      try
      {
         for (Folio folio : Folio.getDao().queryForAll())
         {
            _folios.put(folio.getLocalStorageId(), folio);
         }
      }
      catch (SQLException e)
      {
         DpsLog.e(DpsLogCategory.DATABASE, e, "Could not load the folios");
      }
   }

   /**
    * @return The folios by local storage id; its add and remove signals dispatch the folios added
    *         and removed
    */
   public SignalingMap<String, Folio> getFolios()
   {
      return _folios;
   }

   /**
    * Adds the given folios to the library (not to the database).
    * 
    * @param key The key of the calling operation
    * @param folios The folios to add
    */
   public void addFolios(Operation.Key key, List<Folio> folios)
   {
      // Built outside the lock; if two folios in the list share an id, the later one wins.
      Map<String, Folio> added = new HashMap<String, Folio>();
      for (Folio folio : folios)
      {
         added.put(folio.getLocalStorageId(), folio);
      }
      // Callers on other threads lock the map too; putAll adds the whole batch at once.
      synchronized (_folios)
      {
         _folios.putAll(added);
      }
   }

   /**
    * Removes the given folios from the library (not from the database).
    * 
    * @param key The key of the calling operation
    * @param folios The folios to remove
    */
   public void removeFolios(Operation.Key key, List<Folio> folios)
   {
      // Ids are removed, so a folio is dropped even if the map holds another object with its id.
      List<String> ids = new ArrayList<String>();
      for (Folio folio : folios)
      {
         ids.add(folio.getLocalStorageId());
      }
      synchronized (_folios)
      {
         _folios.removeAll(ids);
      }
   }

   /**
    * Writes the rows of all the library's folios.
    * 
    * @throws SQLException if something went wrong with the database
    */
   public void persist()
         throws SQLException
   {
      List<Folio> folios;
      // Copied under the lock so the database writes below run without holding it.
      synchronized (_folios)
      {
         folios = new ArrayList<Folio>(_folios.values());
      }
      for (Folio folio : folios)
      {
         // The first SQLException stops the loop, so later folios are not written.
         folio.persist();
      }
   }
}
