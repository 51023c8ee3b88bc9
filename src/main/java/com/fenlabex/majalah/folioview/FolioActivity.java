package com.fenlabex.majalah.folioview;

import android.os.Bundle;

import com.fenlabex.majalah.content.ContentFactory;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.content.RendererFactory;
import com.fenlabex.majalah.foliomodel.parser.FolioXmlReader;
import com.fenlabex.majalah.folioview.controller.NavigationController;
import com.fenlabex.majalah.folioview.controller.ViewControllerFactory;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.image.BitmapPool;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.pdf.PdfManager;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.DpsActivity;
import com.fenlabex.majalah.utils.StorageUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * The reader: shows the articles of one downloaded folio.
 */
public class FolioActivity extends DpsActivity {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		throw new UnsupportedOperationException("see issue 6");
	}
}
