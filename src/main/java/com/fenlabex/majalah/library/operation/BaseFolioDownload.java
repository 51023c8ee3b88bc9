package com.fenlabex.majalah.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.distribution.DistributionService;
import com.fenlabex.majalah.foliomodel.parser.FolioXmlReader;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.library.preview.FolioPreviewProvider;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.utils.AlertUtils;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.NetworkUtils;
import com.fenlabex.majalah.utils.NotificationHelper;
import com.fenlabex.majalah.utils.PreferencesService;
import com.fenlabex.majalah.utils.StorageUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.factories.StreamFactory;

import javax.inject.Inject;

/**
 * Base {@link Operation} for fetching a folio's archive from the distribution server and
 * extracting it; T is the progress it reports.
 */
public abstract class BaseFolioDownload<T> extends Operation<T>
{
   // Fields
   /**
    * Static, so it is filled by BaseFolioDownload$$StaticInjection rather than per instance.
    */
   @Inject
   static PersistenceManager _persistenceManager;
   /**
    * Instance fields are injected per operation by the factory's members injector.
    */
   @Inject
   PersistenceUtils _persistenceUtils;
   @Inject
   OperationFactory _operationFactory;
   @Inject
   DownloadManager _downloadManager;
   @Inject
   DistributionService _distributionService;
   @Inject
   NotificationHelper _notificationHelper;
   @Inject
   BitmapFactory _bitmapFactory;
   @Inject
   TrackerService _trackerService;
   @Inject
   BackgroundExecutor _executor;
   @Inject
   NetworkUtils _networkUtils;
   @Inject
   AlertUtils _alertUtils;
   @Inject
   FileUtils _fileUtils;
   @Inject
   SettingsService _settingsService;
   @Inject
   StreamFactory _streamFactory;
   @Inject
   FolioXmlReader _folioXmlReader;
   @Inject
   StorageUtils _storageUtils;
   @Inject
   LoggingService _loggingService;
   @Inject
   PreferencesService _preferencesService;
   @Inject
   FolioPreviewProvider _folioPreviewProvider;

   /**
    * The folio being downloaded, stored as a foreign column.
    */
   @DatabaseField(columnName = "folioId", foreign = true)
   protected Folio _folio;

   /**
    * Protected constructor; called by the subclasses.
    */
   protected BaseFolioDownload()
   {
      // True: while running, it is its folio's current state-changing operation.
      super(true);
   }

   /**
    * Sets the folio to download, which also becomes the owner of this operation.
    * 
    * @param folio The folio
    */
   public void setFolio(Folio folio)
   {
      _folio = folio;
      // run() only marks the current state-changing operation of an owner that is set, so the
      // folio must be set before the download starts.
      setOwner(folio);
   }
}
