/*
 * Builds NativeLibraryFragment instances and fills sixteen of their dependency fields for the
 * Dagger object graph. The constructor registers the binding under the fragment's class name and
 * its "members/" key. attach then asks the Linker for one binding per dependency and keeps each in
 * a field. getDependencies reports those bindings so the graph can link them, and get or
 * injectMembers reads a value from each one and assigns it to the matching fragment field. attach
 * must therefore run before get or injectMembers, or the binding fields are still null.
 */
package com.fenlabex.majalah;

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

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects bindings for NativeLibraryFragment's members.
 */
public final class NativeLibraryFragment$$InjectAdapter extends Binding<NativeLibraryFragment>
		implements MembersInjector<NativeLibraryFragment>, Provider<NativeLibraryFragment> {
	/**
	 * Each field holds the resolved binding for one fragment dependency; it stays null until
	 * attach runs.
	 */
	private Binding<PreviewCachingStrategyFactory> _cachingStrategyFactory;
	private Binding<LibraryModel> _libraryModel;
	private Binding<LibraryViewModel> _libraryViewModel;
	private Binding<ExternalIntentHandler> _externalIntentHandler;
	private Binding<DeviceUtils> _deviceUtils;
	private Binding<SettingsService> _settingsService;
	private Binding<PurchasingServiceFactory> _purchasingServiceFactory;
	private Binding<FolioPreviewProvider> _previewProvider;
	private Binding<AuthenticationProvider> _authenticationProvider;
	private Binding<BackgroundExecutor> _executor;
	private Binding<NetworkUtils> _networkUtils;
	private Binding<BitmapFactory> _bitmapFactory;
	private Binding<ThreadUtils> _threadUtils;
	private Binding<PreferencesService> _preferencesService;
	private Binding<TrackerServiceUtils> _trackerServiceUtils;
	private Binding<AlertUtils> _alertUtils;

	/**
	 * Creates a new binding that can be used to inject members into instances of
	 * NativeLibraryFragment.
	 */
	public NativeLibraryFragment$$InjectAdapter() {
		// The first key lets the graph supply whole fragments through get; the members key lets it
		// inject an existing fragment; false declares the binding non-singleton.
		super("com.fenlabex.majalah.NativeLibraryFragment",
				"members/com.fenlabex.majalah.NativeLibraryFragment",
				false, // Singleton?
				NativeLibraryFragment.class); // The type for which members are injected.
	}

	/**
	 * Each lookup is by the dependency's fully qualified type name, and
	 * NativeLibraryFragment.class names the requester. The casts are unchecked because
	 * requestBinding returns a wildcard Binding.
	 */
	@Override
	public void attach(final Linker linker) {
		// A key here must match the key of the binding that provides the type, or the lookup will
		// not find it.
		_cachingStrategyFactory = (Binding<PreviewCachingStrategyFactory>) linker
				.requestBinding(
						"com.fenlabex.majalah.library.PreviewCachingStrategyFactory",
						NativeLibraryFragment.class);

		_libraryModel = (Binding<LibraryModel>) linker
				.requestBinding(
						"com.fenlabex.majalah.library.model.LibraryModel",
						NativeLibraryFragment.class);

		_libraryViewModel = (Binding<LibraryViewModel>) linker
				.requestBinding(
						"com.fenlabex.majalah.library.model.LibraryViewModel",
						NativeLibraryFragment.class);

		_externalIntentHandler = (Binding<ExternalIntentHandler>) linker
				.requestBinding(
						"com.fenlabex.majalah.utils.ExternalIntentHandler",
						NativeLibraryFragment.class);

		_deviceUtils = (Binding<DeviceUtils>) linker.requestBinding(
				"com.fenlabex.majalah.utils.DeviceUtils",
				NativeLibraryFragment.class);

		_settingsService = (Binding<SettingsService>) linker.requestBinding(
				"com.fenlabex.majalah.configuration.SettingsService",
				NativeLibraryFragment.class);

		_purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker
				.requestBinding(
						"com.fenlabex.majalah.purchasing.PurchasingServiceFactory",
						NativeLibraryFragment.class);

		_previewProvider = (Binding<FolioPreviewProvider>) linker
				.requestBinding(
						"com.fenlabex.majalah.library.preview.FolioPreviewProvider",
						NativeLibraryFragment.class);

		_authenticationProvider = (Binding<AuthenticationProvider>) linker
				.requestBinding(
						"com.fenlabex.majalah.auth.AuthenticationProvider",
						NativeLibraryFragment.class);

		_executor = (Binding<BackgroundExecutor>) linker.requestBinding(
				"com.fenlabex.majalah.utils.concurrent.BackgroundExecutor",
				NativeLibraryFragment.class);

		_networkUtils = (Binding<NetworkUtils>) linker.requestBinding(
				"com.fenlabex.majalah.utils.NetworkUtils",
				NativeLibraryFragment.class);

		_bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding(
				"com.fenlabex.majalah.image.BitmapFactory",
				NativeLibraryFragment.class);

		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
				"com.fenlabex.majalah.utils.concurrent.ThreadUtils",
				NativeLibraryFragment.class);

		_preferencesService = (Binding<PreferencesService>) linker
				.requestBinding(
						"com.fenlabex.majalah.utils.PreferencesService",
						NativeLibraryFragment.class);

		_trackerServiceUtils = (Binding<TrackerServiceUtils>) linker
				.requestBinding(
						"com.fenlabex.majalah.analytics.TrackerServiceUtils",
						NativeLibraryFragment.class);

		// Any new injected field needs a binding field, a request here, an entry in
		// getDependencies and an assignment in injectMembers, or it is left unset.
		_alertUtils = (Binding<AlertUtils>) linker.requestBinding(
				"com.fenlabex.majalah.utils.AlertUtils",
				NativeLibraryFragment.class);
	}

	/**
	 * getBindings gets nothing because the fragment is built with its no-argument constructor;
	 * every dependency is a member dependency.
	 */
	@Override
	public void getDependencies(final Set<Binding<?>> getBindings,
			final Set<Binding<?>> injectMembersBindings) {
		// These sixteen entries match the sixteen requests in attach one for one.
		injectMembersBindings.add(_cachingStrategyFactory);
		injectMembersBindings.add(_libraryModel);
		injectMembersBindings.add(_libraryViewModel);
		injectMembersBindings.add(_externalIntentHandler);
		injectMembersBindings.add(_deviceUtils);
		injectMembersBindings.add(_settingsService);
		injectMembersBindings.add(_purchasingServiceFactory);
		injectMembersBindings.add(_previewProvider);
		injectMembersBindings.add(_authenticationProvider);
		injectMembersBindings.add(_executor);
		injectMembersBindings.add(_networkUtils);
		injectMembersBindings.add(_bitmapFactory);
		injectMembersBindings.add(_threadUtils);
		injectMembersBindings.add(_preferencesService);
		injectMembersBindings.add(_trackerServiceUtils);
		injectMembersBindings.add(_alertUtils);
	}

	/**
	 * Constructs the fragment and injects it before returning, so callers never see an instance
	 * with unset dependency fields.
	 */
	@Override
	public NativeLibraryFragment get() {
		// The fields are still null here and are only set by the injectMembers call below.
		NativeLibraryFragment result = new NativeLibraryFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Overwrites the sixteen fields on an existing fragment, including one built outside get. The
	 * fragment's fields are assigned directly from this class, so they must stay visible within
	 * the package.
	 */
	@Override
	public void injectMembers(final NativeLibraryFragment object) {
		// Each get on a dependency binding supplies the value. A null binding here means attach
		// did not run, and this line throws NullPointerException.
		object._cachingStrategyFactory = _cachingStrategyFactory.get();
		object._libraryModel = _libraryModel.get();
		object._libraryViewModel = _libraryViewModel.get();
		object._externalIntentHandler = _externalIntentHandler.get();
		object._deviceUtils = _deviceUtils.get();
		object._settingsService = _settingsService.get();
		object._purchasingServiceFactory = _purchasingServiceFactory.get();
		object._previewProvider = _previewProvider.get();
		object._authenticationProvider = _authenticationProvider.get();
		object._executor = _executor.get();
		object._networkUtils = _networkUtils.get();
		object._bitmapFactory = _bitmapFactory.get();
		object._threadUtils = _threadUtils.get();
		object._preferencesService = _preferencesService.get();
		object._trackerServiceUtils = _trackerServiceUtils.get();
		// Assignments run in declaration order, so a dependency that fails while being supplied
		// leaves the later fields unset.
		object._alertUtils = _alertUtils.get();
	}
}
