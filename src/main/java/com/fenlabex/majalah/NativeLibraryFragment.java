/*
 * Shows LibraryViewModel's displayable folios in a list, with a filter box, a status line for each
 * folio and click actions. The view model's changed signal brings a fresh list to showFolios on
 * the UI thread. Each shown folio's changed signal, and the progress signal of a download it
 * starts, redraws the rows. A click opens a viewable folio or starts a download, and a long press
 * archives it; both go through the host activity's OperationFactory, so the fragment must sit in a
 * LibraryActivity.
 */
package com.fenlabex.majalah;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Strings;

import com.fenlabex.majalah.analytics.TrackerServiceUtils;
import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.folioview.FolioActivity;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.library.PreviewCachingStrategyFactory;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.model.LibraryViewModel;
import com.fenlabex.majalah.library.operation.FolioDownload;
import com.fenlabex.majalah.library.operation.FolioDownloadProgress;
import com.fenlabex.majalah.library.operation.Operation;
import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.library.preview.FolioPreviewProvider;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.PropertyChange;
import com.fenlabex.majalah.purchasing.PurchasingServiceFactory;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.AlertUtils;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.ExternalIntentHandler;
import com.fenlabex.majalah.utils.NetworkUtils;
import com.fenlabex.majalah.utils.PreferencesService;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The library list: the folios of LibraryViewModel and their actions. Its fields are set by its
 * committed adapter (through the graph's members key, in onCreate), so they stay visible to this
 * package. The operations it starts come from LibraryActivity's OperationFactory.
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

	private List<Folio> _folios = new ArrayList<Folio>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first, because the fields used on the next lines are null until it runs. The
		// graph finds the members binding by this runtime class's name listed in MainModule's
		// injects, so a subclass would need its own entry.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		super.onCreate(savedInstanceState);
		_libraryViewModel.getChangedSignal().add(_viewModelChangedHandler);
		// Shows the folios already in the library until the first update is done.
		_libraryViewModel.updateDisplayableFoliosAsync();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.native_library_fragment, container, false);
		ListView list = view.findViewById(R.id.library_list);
		list.setAdapter(_adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// The position indexes _folios, the same list the adapter draws from.
				onFolioClicked(_folios.get(position));
			}
		});
		// A long press is the archive action of a downloaded folio.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View item, int position, long id) {
				Folio folio = _folios.get(position);
				// Returns false, leaving the press unconsumed, when the folio is not yet
				// downloaded or another operation is already changing its state. So at most one
				// state-changing operation is started from here per folio.
				if (!folio.isViewable() || folio.getCurrentStateChangingOperation() != null) {
					return false;
				}
				getOperationFactory().createFolioArchive(folio);
				return true;
			}
		});
		EditText filter = view.findViewById(R.id.library_filter);
		filter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// The filter is stored first and then applied; the view model's changed signal
				// brings the filtered list back through showFolios.
				_libraryViewModel.setFilterConstraint(text.toString());
				_libraryViewModel.updateDisplayableFoliosAsync();
			}
		});
		// Fills the list at once from what the view model holds now. If onCreate's async update
		// finishes later, its signal calls showFolios again.
		showFolios();
		return view;
	}

	@Override
	public void onDestroy() {
		// Removes the handlers from the view model and from each shown folio, so their signals no
		// longer reach this destroyed fragment.
		_libraryViewModel.getChangedSignal().remove(_viewModelChangedHandler);
		for (Folio folio : _folios) {
			folio.getChangedSignal().remove(_folioChangedHandler);
		}
		super.onDestroy();
	}

	/**
	 * A viewable folio opens in the reader; a free or entitled one that is idle is downloaded.
	 */
	private void onFolioClicked(Folio folio) {
		if (folio.isViewable()) {
			Intent intent = new Intent(getActivity(), FolioActivity.class);
			// FolioActivity finds the folio by this local storage id.
			intent.putExtra(FolioActivity.EXTRA_FOLIO_ID, folio.getLocalStorageId());
			startActivity(intent);
		} else if (folio.getCurrentStateChangingOperation() == null
				&& (folio.isFree() || !Strings.isNullOrEmpty(folio.getEntitlementType()))) {
			// Reached only when nothing is changing the folio's state and it is free or has an
			// entitlement type. A folio that only has a price does nothing on click.
			getOperationFactory().createFolioDownload(folio);
		}
	}

	private OperationFactory getOperationFactory() {
		// Casts the host activity, so this fragment works only inside LibraryActivity; the field
		// is package-visible to allow this access.
		return ((LibraryActivity) getActivity())._operationFactory;
	}

	/**
	 * Takes the view model's list and listens to the changes of its folios; on the UI thread.
	 */
	private void showFolios() {
		// Old folios are unsubscribed before the list is replaced; otherwise a folio no longer
		// shown would keep redrawing the list.
		for (Folio folio : _folios) {
			folio.getChangedSignal().remove(_folioChangedHandler);
		}
		List<Folio> folios = _libraryViewModel.getDisplayableFolios();
		// The adapter reads only this copy, and a null list from the view model becomes empty.
		_folios = folios == null ? new ArrayList<Folio>() : new ArrayList<Folio>(folios);
		for (Folio folio : _folios) {
			folio.getChangedSignal().add(_folioChangedHandler);
		}
		_adapter.notifyDataSetChanged();
	}

	private String getStatus(Folio folio) {
		Operation<?> operation = folio.getCurrentStateChangingOperation();
		// The order of checks decides the status: viewable, then downloading, then free, then
		// entitled, otherwise the price.
		if (folio.isViewable()) {
			return getString(R.string.folio_viewable);
		} else if (operation instanceof FolioDownload) {
			FolioDownloadProgress progress = ((FolioDownload) operation).getProgress();
			// An integer percent of bytes. With no progress, or a total of 0 or less, it gives 0
			// and avoids a division by zero. Example: 5,000,000 of 20,000,000 bytes gives
			// 500,000,000 / 20,000,000 = 25.
			long percent = progress == null || progress.getTotalBytes() <= 0 ? 0
					: progress.getBytesDownloaded() * 100 / progress.getTotalBytes();
			return getString(R.string.folio_downloading_format, percent);
		} else if (folio.isFree()) {
			return getString(R.string.folio_free);
		} else if (!Strings.isNullOrEmpty(folio.getEntitlementType())) {
			return getString(R.string.folio_entitled);
		}
		// A folio in none of these states shows its price, or an empty line when it has none.
		return Strings.nullToEmpty(folio.getPrice());
	}

	/**
	 * Shared by both redraw handlers; it rebinds the rows without replacing the list.
	 */
	private final Runnable _redraw = new Runnable() {
		@Override
		public void run() {
			_adapter.notifyDataSetChanged();
		}
	};

	private final Signal.Handler<Void> _viewModelChangedHandler = new Signal.Handler<Void>() {
		@Override
		public void onDispatch(Void value) {
			// The signal's thread is not assumed; showFolios changes _folios and the adapter, so
			// it is posted to the UI thread.
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showFolios();
				}
			});
		}
	};

	private final Signal.Handler<FolioDownloadProgress> _progressHandler = new Signal.Handler<FolioDownloadProgress>() {
		@Override
		public void onDispatch(FolioDownloadProgress progress) {
			// Each progress report redraws all rows, which recomputes the percent in getStatus.
			_threadUtils.runOnUiThread(_redraw);
		}
	};

	/**
	 * Redraws on any change of a shown folio, and follows the progress of a download that starts.
	 */
	private final Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
		@Override
		public void onDispatch(List<PropertyChange<Folio>> changes) {
			for (PropertyChange<Folio> change : changes) {
				// The operation is read from the folio after the change, so a download that has
				// just started gets the progress handler here.
				Operation<?> operation = change.getChangedObject().getCurrentStateChangingOperation();
				if (operation instanceof FolioDownload) {
					((FolioDownload) operation).getProgressSignal().add(_progressHandler);
				}
			}
			_threadUtils.runOnUiThread(_redraw);
		}
	};

	private final BaseAdapter _adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return _folios.size();
		}

		@Override
		public Object getItem(int position) {
			return _folios.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change whenever the list is filtered or replaced.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Only a row with no recycled view is inflated; a reused row just has its two
				// texts set again.
				view = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			Folio folio = _folios.get(position);
			((TextView) view.findViewById(android.R.id.text1)).setText(getString(R.string.folio_title_format,
					Strings.nullToEmpty(folio.getMagazineTitle()), Strings.nullToEmpty(folio.getFolioNumber())));
			((TextView) view.findViewById(android.R.id.text2)).setText(getStatus(folio));
			return view;
		}
	};
}
