package com.fenlabex.majalah;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlabex.majalah.analytics.TrackerServiceUtils;
import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.library.PreviewCachingStrategyFactory;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.model.LibraryViewModel;
import com.fenlabex.majalah.library.preview.FolioPreviewProvider;
import com.fenlabex.majalah.purchasing.PurchasingServiceFactory;
import com.fenlabex.majalah.utils.AlertUtils;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.ExternalIntentHandler;
import com.fenlabex.majalah.utils.NetworkUtils;
import com.fenlabex.majalah.utils.PreferencesService;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * The library list: the folios of LibraryViewModel and their actions. Its fields are set by its
 * committed adapter, so they stay visible to this package.
 */
public class NativeLibraryFragment extends Fragment {
	@Inject
	PreviewCachingStrategyFactory	_cachingStrategyFactory;
	@Inject
	LibraryModel					_libraryModel;
	@Inject
	LibraryViewModel				_libraryViewModel;
	@Inject
	ExternalIntentHandler			_externalIntentHandler;
	@Inject
	DeviceUtils						_deviceUtils;
	@Inject
	SettingsService					_settingsService;
	@Inject
	PurchasingServiceFactory		_purchasingServiceFactory;
	@Inject
	FolioPreviewProvider			_previewProvider;
	@Inject
	AuthenticationProvider			_authenticationProvider;
	@Inject
	BackgroundExecutor				_executor;
	@Inject
	NetworkUtils					_networkUtils;
	@Inject
	BitmapFactory					_bitmapFactory;
	@Inject
	ThreadUtils						_threadUtils;
	@Inject
	PreferencesService				_preferencesService;
	@Inject
	TrackerServiceUtils				_trackerServiceUtils;
	@Inject
	AlertUtils						_alertUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		throw new UnsupportedOperationException("see issue 5");
	}
}
