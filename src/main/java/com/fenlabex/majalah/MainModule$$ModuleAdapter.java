/*
 * Lets Dagger's ObjectGraph use MainModule without reading its annotation. The constructor hands
 * over the module's members keys, static-injection classes and flags, and getBindings registers
 * the module's three provider bindings. Each binding follows the same order of calls: attach asks
 * the Linker for the bindings it needs, getDependencies reports them so the graph can check and
 * link them, and get calls the matching MainModule method with the linked values. So get works
 * only after attach; until then the dependency fields are null.
 */
package com.fenlabex.majalah;

import android.content.Context;

import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.library.operation.BaseFolioDownload;
import com.fenlabex.majalah.library.operation.BaseSectionDownload;
import com.fenlabex.majalah.library.operation.DownloadManager;
import com.fenlabex.majalah.library.operation.DownloadManagerImpl;
import com.fenlabex.majalah.library.operation.FolioArchive;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Written by hand in the style of dagger-compiler's output (no compiler runs in this build).
 * Dagger's FailoverLoader finds it by name: the module's class name plus "$$ModuleAdapter".
 * It must stay in step with MainModule: INJECTS with its injects, STATIC_INJECTIONS with its
 * staticInjections, and one ProvidesBinding, contributed in getBindings, per @Provides method.
 */
public final class MainModule$$ModuleAdapter extends ModuleAdapter<MainModule> {
  /**
   * Members keys ("members/" + the runtime class name) that ObjectGraph.inject accepts.
   */
  private static final String[] INJECTS = {
    "members/com.fenlabex.majalah.library.operation.OperationFactory",
    "members/com.fenlabex.majalah.LibraryActivity",
    "members/com.fenlabex.majalah.NativeLibraryFragment",
    "members/com.fenlabex.majalah.folioview.FolioActivity",
    "members/com.fenlabex.majalah.library.settings.SettingsActivity",
    "members/com.fenlabex.majalah.library.settings.StorageSelectorFragment",
    "members/com.fenlabex.majalah.library.model.LibraryViewModel",
    "members/com.fenlabex.majalah.folioview.controller.ArticleViewController",
    "members/com.fenlabex.majalah.folioview.controller.FolioViewController",
    "members/com.fenlabex.majalah.folioview.controller.ArticleContentViewController",
    "members/com.fenlabex.majalah.content.overlays.ImagePanOverlayView",
    "members/com.fenlabex.majalah.content.overlays.VideoOverlayView",
    "members/com.fenlabex.majalah.content.overlays.ImageSequenceOverlayView",
    "members/com.fenlabex.majalah.content.HtmlAssetView",
    "members/com.fenlabex.majalah.content.overlays.web.WebOverlayView",
    "members/com.fenlabex.majalah.jsapi.LibraryApiMediator",
    "members/com.fenlabex.majalah.jsapi.ReadingApiMediator",
    "members/com.fenlabex.majalah.webview.DpsWebViewJavascriptInterface",
    "members/com.fenlabex.majalah.webview.DpsWebViewGestureListener",
    "members/com.fenlabex.majalah.webview.DpsWebViewClient",
  };
  /**
   * Classes whose static @Inject fields ObjectGraph.injectStatics sets, through their committed
   * $$StaticInjection classes.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
    FolioArchive.class,
    BaseFolioDownload.class,
    BaseSectionDownload.class,
    FolioViewUtils.class,
    com.fenlabex.majalah.model.Folio.class,
  };
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * complete=true means every dependency of these bindings must resolve within this graph.
   * library=false means the bindings provided here are expected to be used rather than kept only
   * for others.
   */
  public MainModule$$ModuleAdapter() {
    // Not an overrides module, complete, not a library.
    super(MainModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  /**
   * One ProvidesBinding per @Provides method, keyed by the provided type's name. There is no
   * newModule: MainModule needs the application, so MainApplication passes an instance.
   */
  @Override
  public void getBindings(BindingsGroup bindings, MainModule module) {
    // Each key is the provided type's fully qualified name, the same key that an @Inject field or
    // constructor parameter of that type asks for. A key that does not match leaves those requests
    // without this binding.
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    // For example, NativeLibraryFragment's AuthenticationProvider field is served by this binding.
    bindings.contributeProvidesBinding("com.fenlabex.majalah.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fenlabex.majalah.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
  }

  /**
   * Provides the Context: the application.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    /**
     * The MainModule instance passed to getBindings; get delegates to it.
     */
    private final MainModule module;

    public ProvideContextProvidesAdapter(MainModule module) {
      // The arguments are the key, the scope, and the module class and method names that Dagger
      // uses to name this binding in its errors. NOT_SINGLETON makes each get() call
      // provideContext again, which returns the same application each time.
      super("android.content.Context", NOT_SINGLETON, "com.fenlabex.majalah.MainModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Provides the AuthenticationProvider: the EntitlementService.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    private final MainModule module;
    /**
     * Set by attach; null until the graph links this binding.
     */
    private Binding<EntitlementService> entitlementService;

    public ProvideAuthenticationProviderProvidesAdapter(MainModule module) {
      // IS_SINGLETON matches @Singleton on provideAuthenticationProvider, so the graph keeps the
      // first AuthenticationProvider it gets and hands that one out afterwards.
      super("com.fenlabex.majalah.auth.AuthenticationProvider", IS_SINGLETON, "com.fenlabex.majalah.MainModule", "provideAuthenticationProvider");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Looks up the dependency by its key. MainModule.class is named as the requester in errors,
      // and this class's loader is used to find the dependency's adapter.
      entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.fenlabex.majalah.entitlement.EntitlementService", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listed among the get bindings, not the members bindings, because get() below calls
      // entitlementService.get(); the graph links and checks it before this binding is used.
      getBindings.add(entitlementService);
    }

    @Override
    public AuthenticationProvider get() {
      // Calls through to MainModule, which returns the EntitlementService itself as the
      // AuthenticationProvider.
      return module.provideAuthenticationProvider(entitlementService.get());
    }
  }

  /**
   * Provides the DownloadManager: the DownloadManagerImpl.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends ProvidesBinding<DownloadManager>
      implements Provider<DownloadManager> {
    private final MainModule module;
    private Binding<DownloadManagerImpl> downloadManager;

    public ProvideDownloadManagerProvidesAdapter(MainModule module) {
      // IS_SINGLETON matches @Singleton on provideDownloadManager, so every DownloadManager
      // request gets the same object.
      super("com.fenlabex.majalah.library.operation.DownloadManager", IS_SINGLETON, "com.fenlabex.majalah.MainModule", "provideDownloadManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      downloadManager = (Binding<DownloadManagerImpl>) linker.requestBinding("com.fenlabex.majalah.library.operation.DownloadManagerImpl", MainModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reported so that the graph links DownloadManagerImpl before get() runs.
      getBindings.add(downloadManager);
    }

    @Override
    public DownloadManager get() {
      // Binds the interface to the implementation; the linked binding supplies the
      // DownloadManagerImpl instance.
      return module.provideDownloadManager(downloadManager.get());
    }
  }
}
