package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.model.Section;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * Base {@link Operation} for fetching one section of a folio.
 */
public abstract class BaseSectionDownload extends Operation<Void>
{
   // Fields
   /**
    * Static, so it is filled by BaseSectionDownload$$StaticInjection rather than per instance.
    */
   @Inject
   static PersistenceManager _persistenceManager;
   /**
    * Instance fields are injected per operation, unlike the static persistence manager above.
    */
   @Inject
   PersistenceUtils _persistenceUtils;
   @Inject
   OperationFactory _operationFactory;
   @Inject
   BackgroundExecutor _executor;
   @Inject
   SignalFactory _signalFactory;
   @Inject
   FolioViewModel _folioViewModel;

   /**
    * The section being downloaded, stored as a foreign column.
    */
   @DatabaseField(columnName = "sectionId", foreign = true)
   protected Section _section;

   /**
    * Protected constructor; called by the subclasses.
    */
   protected BaseSectionDownload()
   {
      // True: while running, it is its owner's current state-changing operation, once an owner is
      // set.
      super(true);
   }
}
