package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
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
      return _start(archive);
   }

   /**
    * Parses the manifest of the given article into it.
    * 
    * @param article The article
    * @return The running parse
    */
   public ArticleParse createArticleParse(Article article)
   {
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
      _operationManager.add(operation);
      operation.postConstruct();
      operation.start();
      return operation;
   }
}
