/*
 * Tells Dagger which classes may be injected by members key and which get their static fields
 * filled. It supplies the three bindings that no @Inject constructor can give: the application as
 * the Context, and AuthenticationProvider and DownloadManager bound to their implementing classes.
 * MainApplication creates it with itself and builds the graph from it once.
 */
package com.fenlabex.majalah;

import android.content.Context;

import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.content.HtmlAssetView;
import com.fenlabex.majalah.content.overlays.ImagePanOverlayView;
import com.fenlabex.majalah.content.overlays.ImageSequenceOverlayView;
import com.fenlabex.majalah.content.overlays.VideoOverlayView;
import com.fenlabex.majalah.content.overlays.web.WebOverlayView;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.folioview.FolioActivity;
import com.fenlabex.majalah.folioview.controller.ArticleContentViewController;
import com.fenlabex.majalah.folioview.controller.ArticleViewController;
import com.fenlabex.majalah.folioview.controller.FolioViewController;
import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.jsapi.LibraryApiMediator;
import com.fenlabex.majalah.jsapi.ReadingApiMediator;
import com.fenlabex.majalah.library.model.LibraryViewModel;
import com.fenlabex.majalah.library.operation.BaseFolioDownload;
import com.fenlabex.majalah.library.operation.BaseSectionDownload;
import com.fenlabex.majalah.library.operation.DownloadManager;
import com.fenlabex.majalah.library.operation.DownloadManagerImpl;
import com.fenlabex.majalah.library.operation.FolioArchive;
import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.library.settings.SettingsActivity;
import com.fenlabex.majalah.library.settings.StorageSelectorFragment;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.webview.DpsWebViewClient;
import com.fenlabex.majalah.webview.DpsWebViewGestureListener;
import com.fenlabex.majalah.webview.DpsWebViewJavascriptInterface;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application module. Dagger reads it through its hand-written MainModule$$ModuleAdapter,
 * which must list the same injects, static injections and provider methods.
 * <p/>
 * injects names the runtime class of every object that calls
 * getApplicationGraph().inject(this); the other @Inject classes are found by their committed
 * adapters or by reflection.
 */
@Module(
		injects = {
				OperationFactory.class,
				LibraryActivity.class,
				NativeLibraryFragment.class,
				FolioActivity.class,
				SettingsActivity.class,
				StorageSelectorFragment.class,
				LibraryViewModel.class,
				ArticleViewController.class,
				FolioViewController.class,
				ArticleContentViewController.class,
				ImagePanOverlayView.class,
				VideoOverlayView.class,
				ImageSequenceOverlayView.class,
				HtmlAssetView.class,
				WebOverlayView.class,
				LibraryApiMediator.class,
				ReadingApiMediator.class,
				DpsWebViewJavascriptInterface.class,
				DpsWebViewGestureListener.class,
				DpsWebViewClient.class
		},
		staticInjections = {
				FolioArchive.class,
				BaseFolioDownload.class,
				BaseSectionDownload.class,
				FolioViewUtils.class,
				Folio.class
		}
)
public class MainModule {

	// Set once by the constructor and held so that provideContext can hand out the application.
	private final MainApplication _application;

	// Takes the application because Dagger cannot build the Context binding itself, so the graph
	// cannot create this module without an instance.
	public MainModule(MainApplication application) {
		_application = application;
	}

	/**
	 * The application is the Context of everything the graph makes.
	 */
	@Provides
	Context provideContext() {
		// Not @Singleton, so each request calls this method again, but it returns the same object
		// each time.
		return _application;
	}

	@Provides
	@Singleton
	AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService) {
		// Code that asks for AuthenticationProvider gets the object the graph provides for
		// EntitlementService.
		return entitlementService;
	}

	@Provides
	@Singleton
	DownloadManager provideDownloadManager(DownloadManagerImpl downloadManager) {
		// The graph builds the parameter from DownloadManagerImpl's own binding and returns it as
		// the DownloadManager; @Singleton keeps that first result for later requests.
		return downloadManager;
	}
}
