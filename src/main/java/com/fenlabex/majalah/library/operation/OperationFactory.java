package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Folio;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.MembersInjector;

/**
 * Makes the operations: creates and injects them, registers them with the
 * {@link OperationManager} and starts them.
 */
@Singleton
public class OperationFactory
{
   @Inject
   OperationManager _operationManager;
   @Inject
   Provider<FolioArchive> _folioArchiveProvider;
   @Inject
   MembersInjector<FolioArchive> _folioArchiveInjector;
   @Inject
   MembersInjector<ArticleParse> _articleParseInjector;
   @Inject
   MembersInjector<LibraryUpdate> _libraryUpdateInjector;
   @Inject
   MembersInjector<SignOut> _signOutInjector;
   @Inject
   MembersInjector<FolioDownload> _folioDownloadInjector;
   @Inject
   DownloadManager _downloadManager;
   @Inject
   LibraryModel _libraryModel;

   @Inject
   public OperationFactory()
   {
   }

   /**
    * Archives the given downloaded folio.
    * 
    * @param folio The folio
    * @return The running archive
    */
   public FolioArchive createFolioArchive(Folio folio)
   {
      FolioArchive archive = _folioArchiveProvider.get();
      archive.setFolio(folio);
      // Started at once; FolioArchive is given no queue, unlike downloads.
      return _start(archive);
   }

   /**
    * Reads the catalogue into the library.
    * 
    * @return The running update
    */
   public LibraryUpdate createLibraryUpdate()
   {
      return _startOnLibrary(new LibraryUpdate(), _libraryUpdateInjector);
   }

   /**
    * Downloads the given folio.
    * 
    * @param folio The folio
    * @return The running download
    */
   public FolioDownload createFolioDownload(Folio folio)
   {
      FolioDownload download = new FolioDownload();
      // Injected before setFolio and add, so the operation manager and services are set before
      // use.
      _folioDownloadInjector.injectMembers(download);
      download.setFolio(folio);
      _operationManager.add(download);
      download.postConstruct();
      // the download queue starts it when it reaches the top
      _downloadManager.monitor(download);
      return download;
   }

   /**
    * Signs the reader out.
    * 
    * @return The running sign-out
    */
   public SignOut createSignOut()
   {
      return _startOnLibrary(new SignOut(), _signOutInjector);
   }

   /**
    * Injects and starts a library-wide operation, which the library model owns.
    */
   private <O extends Operation<?>> O _startOnLibrary(O operation, MembersInjector<O> injector)
   {
      injector.injectMembers(operation);
      // Set before starting, so run() marks it as the library's current state-changing operation.
      operation.setOwner(_libraryModel);
      return _start(operation);
   }

   /**
    * Parses the manifest of the given article into it.
    * 
    * @param article The article
    * @return The running parse
    */
   public ArticleParse createArticleParse(Article article)
   {
      // Given no owner, so it never becomes a current state-changing operation.
      ArticleParse parse = new ArticleParse(article, article.getFolio().isRightBinding());
      _articleParseInjector.injectMembers(parse);
      return _start(parse);
   }

   /**
    * Resumes the archives whose rows outlived their run (the app stopped while they ran).
    */
   public void resumePersistedOperations()
   {
      try
      {
         for (FolioArchive archive : FolioArchive.getDao().queryForAll())
         {
            _folioArchiveInjector.injectMembers(archive);
            // Loads the folio of the row, which also makes it the archive's owner.
            archive._getFolio();
            // Registered, but not started: a row left RUNNING or FAILED becomes PAUSED and runs
            // only on resume().
            _operationManager.add(archive);
            archive.postConstruct();
         }
      }
      catch (SQLException e)
      {
         DpsLog.e(DpsLogCategory.DATABASE, e, "Could not load the persisted operations");
      }
   }

   private <O extends Operation<?>> O _start(O operation)
   {
      // Registered before start, because start hands the operation to the same manager.
      _operationManager.add(operation);
      // Before start: for a new operation it keeps INITIALIZED, so start() runs it.
      operation.postConstruct();
      operation.start();
      return operation;
   }
}
