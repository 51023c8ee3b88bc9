/*
 * Creates and injects FolioArchive operations; unlike a members-only adapter it passes a provide
 * key and implements Provider. attach resolves one binding per injected field, and getDependencies
 * reports them to the linker. get() then builds a new FolioArchive through its protected
 * no-argument constructor and runs injectMembers on it, which fills this class's fields and then
 * the ones inherited from Operation. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection binding for FolioArchive operation.
 */
public final class FolioArchive$$InjectAdapter extends Binding<FolioArchive>
      implements
         MembersInjector<FolioArchive>,
         Provider<FolioArchive>
{
   /**
    * Null until attach runs; each feeds the same-named field of FolioArchive in injectMembers.
    */
   private Binding<FileUtils> _fileUtils;
   private Binding<SettingsService> _settingsService;
   private Binding<AuthenticationProvider> _authenticationProvider;
   private Binding<LibraryModel> _libraryModel;
   private Binding<BackgroundExecutor> _executor;
   private Binding<DownloadManager> _downloadManager;
   private Binding<MediaPlaybackManager> _mediaPlaybackManager;
   private Binding<Operation> _operation;

   /**
    * Public constructor
    */
   public FolioArchive$$InjectAdapter()
   {
      // The first key lets other code request a FolioArchive by type, and the second, prefixed
      // with members/, is used to inject an existing instance; false marks it as not a singleton,
      // and get() below builds a new object on every call.
      super("com.fenlabex.majalah.library.operation.FolioArchive", "members/com.fenlabex.majalah.library.operation.FolioArchive", false, FolioArchive.class);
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
      _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.fenlabex.majalah.utils.FileUtils", FolioArchive.class);
      _settingsService = (Binding<SettingsService>) linker.requestBinding("com.fenlabex.majalah.configuration.SettingsService", FolioArchive.class);
      _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.fenlabex.majalah.auth.AuthenticationProvider", FolioArchive.class);
      _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.fenlabex.majalah.library.model.LibraryModel", FolioArchive.class);
      _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.fenlabex.majalah.utils.concurrent.BackgroundExecutor", FolioArchive.class);
      _downloadManager = (Binding<DownloadManager>) linker.requestBinding("com.fenlabex.majalah.library.operation.DownloadManager", FolioArchive.class);
      _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.fenlabex.majalah.content.MediaPlaybackManager", FolioArchive.class);
      // Superclass members binding, requested with two extra flags, for the fields FolioArchive
      // inherits from Operation.
      _operation = (Binding<Operation>) linker.requestBinding("members/com.fenlabex.majalah.library.operation.Operation", FolioArchive.class, false, true);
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
      // The superclass binding is listed with the others, so the graph sees every field
      // injectMembers fills.
      injectMembersBindings.add(_fileUtils);
      injectMembersBindings.add(_settingsService);
      injectMembersBindings.add(_authenticationProvider);
      injectMembersBindings.add(_libraryModel);
      injectMembersBindings.add(_executor);
      injectMembersBindings.add(_downloadManager);
      injectMembersBindings.add(_mediaPlaybackManager);
      injectMembersBindings.add(_operation);
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.inject.Provider#get()
    */
   @Override
   public FolioArchive get()
   {
      // A new instance on each call; the protected constructor is reachable because this adapter
      // shares FolioArchive's package.
      FolioArchive result = new FolioArchive();
      injectMembers(result);
      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see dagger.MembersInjector#injectMembers(java.lang.Object)
    */
   @Override
   public void injectMembers(FolioArchive instance)
   {
      // These are the fields doWork reads: the download and media playback managers are told of
      // the archive, and the settings, authentication state and library model decide whether the
      // folio is also removed from the library.
      instance._fileUtils = _fileUtils.get();
      instance._settingsService = _settingsService.get();
      instance._authenticationProvider = _authenticationProvider.get();
      instance._libraryModel = _libraryModel.get();
      instance._executor = _executor.get();
      instance._downloadManager = _downloadManager.get();
      instance._mediaPlaybackManager = _mediaPlaybackManager.get();
      // Inherited fields are filled last, on the same instance.
      _operation.injectMembers(instance);
   }
}
