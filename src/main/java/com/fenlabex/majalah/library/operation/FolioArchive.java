package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.operation.exceptions.OperationException;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.persistence.Persistable;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * {@link Operation} for the archive of a specific folio
 */
@DatabaseTable
public class FolioArchive extends Operation<Void> implements Persistable
{
   // Fields
   private static Dao<FolioArchive, String> _dao = null;
   /**
    * Static, so it is filled by FolioArchive$$StaticInjection rather than per instance; getDao
    * depends on it being set first.
    */
   @Inject
   static PersistenceManager _persistenceManager;
   @Inject
   FileUtils _fileUtils;
   @Inject
   AuthenticationProvider _authenticationProvider;
   @Inject
   LibraryModel _libraryModel;
   @Inject
   BackgroundExecutor _executor;
   @Inject
   MediaPlaybackManager _mediaPlaybackManager;
   @Inject
   SettingsService _settingsService;

   /**
    * Stored as a foreign column. A row loaded from the database holds a Folio with only its id
    * set, which is why _getFolio reloads it.
    */
   @DatabaseField(columnName = "folioId", foreign = true)
   private Folio _folio;
   @Inject
   DownloadManager _downloadManager;
   /**
    * False means _folio may be only an id-holding placeholder from a database load. setFolio sets
    * this to true.
    */
   private AtomicBoolean _haveLoadedFolio = new AtomicBoolean(false);

   private final Object _persistenceLock = new Object();
   private final AtomicBoolean _unpersisted = new AtomicBoolean(false);

   /**
    * Static accessor; returns the DAO for the {@link FolioArchive} class.
    * 
    * @return The DAO
    * @throws SQLException if there was a problem loading or creating the DAO.
    */
   public static Dao<FolioArchive, String> getDao()
         throws SQLException
   {
      // Lazy creation with no synchronization: two concurrent first calls can each create a DAO,
      // and the last assignment wins.
      if (_dao == null)
      {
         _dao = _persistenceManager.createDao(FolioArchive.class);
      }

      return _dao;
   }

   /* *************************************************************************************************
    * INSTANCE
    **************************************************************************************************/

   /**
    * Protected constructor; called from provider.
    */
   protected FolioArchive()
   {
      // The true flag is passed to Operation's constructor.
      super(true);
   }

   /**
    * Post constructor method; resumes this FolioArchive operation if it is paused
    */
   @Override
   public void postConstruct()
   {
      super.postConstruct();

      // Resume operation
      if (getState().equals(OperationState.PAUSED))
      {
         resume();
      }
   }

   /**
    * Sets the folio related to this FolioArchive
    * 
    * @param folio Relevant archivable {@link Folio}
    */
   public void setFolio(Folio folio)
   {
      _folio = folio;

      _haveLoadedFolio.set(true);
      setOwner(folio);
   }

   /**
    * Persist this FolioArchive to the database if it has not already been accordingly unpersisted
    * 
    * @throws SQLException if something went wrong with the database
    */
   public void persist()
         throws SQLException
   {
      // Once unpersisted, this archive is never written again, so a late persist cannot resurrect
      // a deleted row.
      if (!_unpersisted.get())
      {
         DpsLog.d(DpsLogCategory.DOWNLOAD, "now persisting FolioArchive w/id: %s and folio: %s", getId(), _getFolio());

         synchronized (_persistenceLock)
         {
            getDao()
                  .createOrUpdate(this);
         }
      }
   }

   /**
    * Remove this FolioArchive from the database if it has not already been accordingly unpersisted
    * 
    * @throws SQLException if something went wrong with the database
    */
   public void unpersist()
         throws SQLException
   {
      // getAndSet guarantees the delete runs at most once, even when called concurrently.
      if (!_unpersisted.getAndSet(true))
      {
         synchronized (_persistenceLock)
         {
            getDao()
                  .delete(this);
         }
      }
   }

   /**
    * Gets the folio related to this FolioArchive, loading it from the database the first time
    * 
    * @return The relevant {@link Folio} for this operation
    */
   protected Folio _getFolio()
   {
      // Locks on the AtomicBoolean itself so that only one thread performs the reload.
      synchronized (_haveLoadedFolio)
      {
         if (!_haveLoadedFolio.getAndSet(true))
         {
            try
            {
               // The lookup uses the id held by the placeholder. If it throws, the placeholder is
               // kept and the flag stays true, so the reload is not retried.
               setFolio(Folio.getDao()
                     .queryForId(_folio.getLocalStorageId()));
            }
            catch (SQLException e)
            {
               DpsLog.e(DpsLogCategory.DOWNLOAD,
                     "Database exception when getting folio, folioId = %s",
                     _folio.getLocalStorageId());
            }
         }
      }

      return _folio;
   }

   /**
    * Resets the folio; for the content viewer without authentication, also removes it from the library.
    */
   @Override
   protected void doWork()
         throws Throwable
   {
      // The row is written before the folio is reset, so an interrupted archive can be found and
      // resumed later.
      persist();
      // Other components are told about the archive before the folio's contents are reset.
      _downloadManager.informOfArchive(_folio);
      _mediaPlaybackManager.informOfArchive(_folio);

      _folio.reset(_key);
      // Only in the content viewer with no authenticated user is the folio removed from the
      // library and its row deleted; otherwise it stays, reset.
      if (_settingsService.isAdobeContentViewer() && !_authenticationProvider.isAuthenticated())
      {
         List<Folio> folios = new ArrayList<Folio>();
         folios.add(_folio);
         _libraryModel.removeFolios(_key, folios);

         _folio.unpersist();
         _libraryModel.persist();
      }
   }

   /**
    * Overriding completion to unpersist this operation from the database
    * 
    * @param success
    * @throws OperationException
    */
   @Override
   protected void triggerCompletion(boolean success)
         throws OperationException
   {
      // Runs the base completion first, then decides whether to delete the row.
      super.triggerCompletion(success);
      // Unpersist
      if (success || getState() != OperationState.FAILED || isFailureTerminal())
      {
         try
         {
            unpersist();
         }
         catch (SQLException e)
         {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to remove [%s] from the Database", this);
         }
      }
   }

}
