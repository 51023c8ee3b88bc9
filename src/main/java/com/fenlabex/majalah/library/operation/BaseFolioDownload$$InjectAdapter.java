/*
 * Fills the dependency fields of an existing BaseFolioDownload, including the ones it inherits
 * from Operation; it does not create instances itself, since it passes no provide key and offers
 * no get(). The linker calls attach first, which looks up one binding per field by its key.
 * getDependencies then reports all of them as members-injection dependencies, and injectMembers
 * copies each binding's value into the matching field before handing the same object to
 * Operation's members binding. attach must run before injectMembers, because every binding field
 * stays null until then and each get() would throw NullPointerException.
 */
package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.distribution.DistributionService;
import com.fenlabex.majalah.foliomodel.parser.FolioXmlReader;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.library.preview.FolioPreviewProvider;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.utils.AlertUtils;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.NetworkUtils;
import com.fenlabex.majalah.utils.NotificationHelper;
import com.fenlabex.majalah.utils.PreferencesService;
import com.fenlabex.majalah.utils.StorageUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection binding for Folio download operation.
 */
public final class BaseFolioDownload$$InjectAdapter extends Binding<BaseFolioDownload>
      implements MembersInjector<BaseFolioDownload>
{
   /**
    * One binding per field injected into BaseFolioDownload; each is null until attach runs, and
    * afterwards it supplies the value that injectMembers writes into the same-named field of the
    * download.
    */
   private Binding<PersistenceUtils> _persistenceUtils;
   private Binding<OperationFactory> _operationFactory;
   private Binding<DownloadManager> _downloadManager;
   private Binding<DistributionService> _distributionService;
   private Binding<NotificationHelper> _notificationHelper;
   private Binding<BitmapFactory> _bitmapFactory;
   private Binding<TrackerService> _trackerService;
   private Binding<BackgroundExecutor> _executor;
   private Binding<NetworkUtils> _networkUtils;
   private Binding<AlertUtils> _alertUtils;
   private Binding<FileUtils> _fileUtils;
   private Binding<SettingsService> _settingsService;
   private Binding<StreamFactory> _streamFactory;
   private Binding<FolioXmlReader> _folioXmlReader;
   private Binding<StorageUtils> _storageUtils;
   private Binding<LoggingService> _loggingService;
   private Binding<PreferencesService> _preferencesService;
   private Binding<FolioPreviewProvider> _folioPreviewProvider;
   /**
    * Members binding of the superclass Operation, used to fill the fields BaseFolioDownload
    * inherits rather than declares.
    */
   private Binding<Operation> _operation;

   /**
    * Public constructor
    */
   public BaseFolioDownload$$InjectAdapter()
   {
      // A null provide key means this binding only injects instances made elsewhere; other
      // adapters request it by the members key, and false marks it as not a singleton.
      super(null, "members/com.fenlabex.majalah.library.operation.BaseFolioDownload", false, BaseFolioDownload.class);
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.internal.Binding#attach(dagger.internal.Linker)
    */
   @SuppressWarnings("unchecked")
   @Override
   public void attach(Linker linker)
   {
      // Each key is the fully qualified type name, so renaming or moving a dependency's type means
      // changing its key string here too, or the lookup fails when the linker resolves the graph;
      // BaseFolioDownload.class is passed as the class that requires the binding.
      _persistenceUtils = (Binding<PersistenceUtils>) linker.requestBinding("com.fenlabex.majalah.library.operation.PersistenceUtils", BaseFolioDownload.class);
      _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.fenlabex.majalah.library.operation.OperationFactory", BaseFolioDownload.class);
      _downloadManager = (Binding<DownloadManager>) linker.requestBinding("com.fenlabex.majalah.library.operation.DownloadManager", BaseFolioDownload.class);
      _distributionService = (Binding<DistributionService>) linker.requestBinding("com.fenlabex.majalah.distribution.DistributionService", BaseFolioDownload.class);
      _notificationHelper = (Binding<NotificationHelper>) linker.requestBinding("com.fenlabex.majalah.utils.NotificationHelper", BaseFolioDownload.class);
      _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.fenlabex.majalah.image.BitmapFactory", BaseFolioDownload.class);
      _trackerService = (Binding<TrackerService>) linker.requestBinding("com.fenlabex.majalah.analytics.TrackerService", BaseFolioDownload.class);
      _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.fenlabex.majalah.utils.concurrent.BackgroundExecutor", BaseFolioDownload.class);
      _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.fenlabex.majalah.utils.NetworkUtils", BaseFolioDownload.class);
      _alertUtils = (Binding<AlertUtils>) linker.requestBinding("com.fenlabex.majalah.utils.AlertUtils", BaseFolioDownload.class);
      _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.fenlabex.majalah.utils.FileUtils", BaseFolioDownload.class);
      _settingsService = (Binding<SettingsService>) linker.requestBinding("com.fenlabex.majalah.configuration.SettingsService", BaseFolioDownload.class);
      _streamFactory = (Binding<StreamFactory>) linker.requestBinding("com.fenlabex.majalah.utils.factories.StreamFactory", BaseFolioDownload.class);
      _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.fenlabex.majalah.foliomodel.parser.FolioXmlReader", BaseFolioDownload.class);
      _storageUtils = (Binding<StorageUtils>) linker.requestBinding("com.fenlabex.majalah.utils.StorageUtils", BaseFolioDownload.class);
      _loggingService = (Binding<LoggingService>) linker.requestBinding("com.fenlabex.majalah.logging.LoggingService", BaseFolioDownload.class);
      _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.fenlabex.majalah.utils.PreferencesService", BaseFolioDownload.class);
      _folioPreviewProvider = (Binding<FolioPreviewProvider>) linker.requestBinding("com.fenlabex.majalah.library.preview.FolioPreviewProvider", BaseFolioDownload.class);
      // The superclass is looked up by its members key rather than its type key, with two extra
      // flags that the plain type lookups above leave at their defaults.
      _operation = (Binding<Operation>) linker.requestBinding("members/com.fenlabex.majalah.library.operation.Operation", BaseFolioDownload.class, false, true);
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.internal.Binding#getDependencies(java.util.Set,
    * java.util.Set)
    */
   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
   {
      // Every binding, the superclass one included, goes into the members-injection set, so that
      // the graph sees each field this adapter will fill.
      injectMembersBindings.add(_persistenceUtils);
      injectMembersBindings.add(_operationFactory);
      injectMembersBindings.add(_downloadManager);
      injectMembersBindings.add(_distributionService);
      injectMembersBindings.add(_notificationHelper);
      injectMembersBindings.add(_bitmapFactory);
      injectMembersBindings.add(_trackerService);
      injectMembersBindings.add(_executor);
      injectMembersBindings.add(_networkUtils);
      injectMembersBindings.add(_alertUtils);
      injectMembersBindings.add(_fileUtils);
      injectMembersBindings.add(_settingsService);
      injectMembersBindings.add(_streamFactory);
      injectMembersBindings.add(_folioXmlReader);
      injectMembersBindings.add(_storageUtils);
      injectMembersBindings.add(_loggingService);
      injectMembersBindings.add(_preferencesService);
      injectMembersBindings.add(_folioPreviewProvider);
      injectMembersBindings.add(_operation);
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.MembersInjector#injectMembers(java.lang.Object)
    */
   @Override
   public void injectMembers(BaseFolioDownload download)
   {
      // Each get() returns whatever its binding supplies at that moment, so a shared or a fresh
      // instance depending on how that dependency is bound.
      download._persistenceUtils = _persistenceUtils.get();
      download._operationFactory = _operationFactory.get();
      download._downloadManager = _downloadManager.get();
      download._distributionService = _distributionService.get();
      download._notificationHelper = _notificationHelper.get();
      download._bitmapFactory = _bitmapFactory.get();
      download._trackerService = _trackerService.get();
      download._executor = _executor.get();
      download._networkUtils = _networkUtils.get();
      download._alertUtils = _alertUtils.get();
      download._fileUtils = _fileUtils.get();
      download._settingsService = _settingsService.get();
      download._streamFactory = _streamFactory.get();
      download._folioXmlReader = _folioXmlReader.get();
      download._storageUtils = _storageUtils.get();
      download._loggingService = _loggingService.get();
      download._preferencesService = _preferencesService.get();
      download._folioPreviewProvider = _folioPreviewProvider.get();
      // Runs after this class's own fields are set and fills the fields inherited from Operation
      // on the same object, so one injectMembers call injects the whole hierarchy.
      _operation.injectMembers(download);
   }
}
