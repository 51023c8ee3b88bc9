/*
 * Opens the reader for the folio whose id the intent carries, or finishes at once if the library
 * has no viewable folio by that id. The folio is put on the view model before the folio view
 * controller is built, because that controller reads it from there. Touches are fed to the gesture
 * detector, whose listener steers the folio and HUD controllers. Resume and pause are passed to
 * the folio controller, which releases or restores the articles' content, and destroy undoes the
 * setup in reverse.
 */
package com.fenlabex.majalah.folioview;

import android.os.Bundle;
import android.view.MotionEvent;

import com.fenlabex.majalah.content.ContentFactory;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.content.RendererFactory;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.parser.FolioXmlReader;
import com.fenlabex.majalah.folioview.controller.FolioViewController;
import com.fenlabex.majalah.folioview.controller.HudViewController;
import com.fenlabex.majalah.folioview.controller.NavigationController;
import com.fenlabex.majalah.folioview.controller.ViewControllerFactory;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.image.BitmapPool;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.pdf.PdfManager;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.DpsActivity;
import com.fenlabex.majalah.utils.StorageUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The reader: shows the articles of one downloaded folio.
 */
public class FolioActivity extends DpsActivity {
	/**
	 * The intent extra naming the folio to read: its local storage id.
	 */
	public static final String EXTRA_FOLIO_ID = "folioId";

	@Inject DeviceUtils _deviceUtils;
	@Inject NavigationController _navigationController;
	@Inject ContentFactory _contentFactory;
	@Inject FolioXmlReader _folioXmlReader;
	@Inject ViewControllerFactory _controllerFactory;
	@Inject LibraryModel _libraryModel;
	@Inject OperationFactory _operationFactory;
	@Inject BackgroundExecutor _executor;
	@Inject FolioViewModel _viewModel;
	@Inject RendererFactory _rendererFactory;
	@Inject BitmapFactory _bitmapFactory;
	@Inject BitmapPool _bitmapPool;
	@Inject PdfManager _pdfManager;
	@Inject MediaPlaybackManager _mediaPlaybackManager;
	@Inject PersistenceManager _persistenceManager;
	@Inject ThreadUtils _threadUtils;
	@Inject StorageUtils _storageUtils;
	@Inject FolioViewGestureDetector _gestureDetector;
	@Inject FolioViewGestureListener _gestureListener;

	private HudViewController _hudViewController = null;
	private FolioViewController _folioViewController = null;

	/**
	 * Sets the folio being read and shows its articles, with the HUD up; the articles whose
	 * manifest is not loaded yet are parsed. A folio that is not in the library or not downloaded
	 * ends the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent extra is the key into the library's folios; an id with no entry there gives
		// null, which ends the activity below.
		Folio folio = _libraryModel.getFolios().get(getIntent().getStringExtra(EXTRA_FOLIO_ID));
		if (folio == null || !folio.isViewable()) {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, "No viewable folio %s", getIntent().getStringExtra(EXTRA_FOLIO_ID));
			finish();
			return;
		}
		// This must come before the FolioViewController constructor, which takes its folio from
		// the view model rather than as an argument.
		_viewModel.setCurrentFolio(folio);
		_hudViewController = _controllerFactory.createHudViewController(this);
		_hudViewController.initWithFolio(folio);
		try {
			// The constructor registers this controller with the navigation controller and the
			// memory manager. It throws SQLException if the folio's articles cannot be loaded,
			// which ends the activity.
			_folioViewController = new FolioViewController(this);
			for (Article article : folio.getArticles()) {
				if (!article.isArticleManifestLoaded()) {
					_operationFactory.createArticleParse(article);
				}
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Cannot load the articles of %s", folio);
			finish();
			return;
		}
		setContentView(_folioViewController.getView());
		// The listener gets its controllers only once both exist and the view is set, so gestures
		// cannot reach a half-built reader.
		_gestureListener.setControllers(_folioViewController, _hudViewController);
		_hudViewController.showHud();
	}

	/**
	 * Every touch goes through the reader's gesture detector as well as to the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// If onCreate ended early the controller is null, and the && skips the detector. Otherwise
		// the detector sees every event before the views do, even ones a child consumes, and the
		// event counts as handled if either side took it.
		boolean handled = _folioViewController != null && _gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event) || handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (_folioViewController != null) {
			// The folio controller passes this on to the activity lifecycle service, whose signal
			// makes every article controller bring its content back.
			_folioViewController.setResumed(true);
		}
	}

	@Override
	protected void onPause() {
		if (_folioViewController != null) {
			// This runs before super.onPause so each article controller releases its content while
			// the activity is still pausing.
			_folioViewController.setResumed(false);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A null controller means onCreate ended early, so there is nothing to undo.
		if (_folioViewController != null) {
			// The listener is cleared first so no gesture reaches controllers that are being torn
			// down; destroy then detaches from the shared services and releases all content.
			_gestureListener.setControllers(null, null);
			_hudViewController.stopHudTimer();
			_folioViewController.destroy();
			_viewModel.setCurrentFolio(null);
		}
		super.onDestroy();
	}
}
