/*
 * Dialog that lists the device's storage locations as a single-choice list and stores the user's
 * pick. The constructor pulls four services from the application graph, and onCreate subscribes to
 * the storage-changed signal. That signal and onActivityCreated both trigger refreshUi, which
 * loads locations on the background executor and posts them to the UI thread. The anonymous
 * adapter renders _locations and disables rows that cannot be written. onItemClick writes the
 * chosen volume ID and capacity through StorageUtils and then dismisses the dialog.
 */
package com.fenlabex.majalah.library.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.R;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.PreferencesService;
import com.fenlabex.majalah.utils.StorageLocation;
import com.fenlabex.majalah.utils.StorageUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import java.util.List;

import javax.inject.Inject;

public class StorageSelectorFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Filled by the constructor's inject call, so all four are set before any lifecycle callback
	 * uses them.
	 */
	@Inject
	BackgroundExecutor		   _executor;
	@Inject
	StorageUtils			   _storageUtils;
	@Inject
	FileUtils				   _fileUtils;
	@Inject
	PreferencesService		   _preferencesService;

	/**
	 * Kept in a field so the same instance can be removed in onDestroy; the signal's payload is
	 * ignored and the whole list is reloaded.
	 */
	private final Signal.Handler<Void> _storageChangedHandler = new Signal.Handler<Void>()
															  {
																  @Override
																  public void onDispatch(Void aVoid)
																  {
																	  refreshUi();
																  }
															  };

	/**
	 * Null until the first refresh delivers a list; getCount treats null as zero rows, so the list
	 * starts empty. It is written only on the UI thread.
	 */
	private List<StorageLocation> _locations;

	public StorageSelectorFragment()
		{
			// Injects from the application-wide graph, so MainApplication's graph must already
			// exist whenever the fragment is constructed, including when the framework re-creates
			// it.
			MainApplication.getApplication().getApplicationGraph().inject(this);
		}

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// The handler is added here and removed in onDestroy.
			_storageUtils.getStorageChangedSignal().add(_storageChangedHandler);
		}

	@Override
	public void onDestroy()
		{
			// Without this removal the signal would keep a reference to the destroyed fragment and
			// keep calling refreshUi on it.
			_storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
			super.onDestroy();
		}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			// Loading starts once the activity exists, because refreshUi posts its result through
			// getActivity.
			refreshUi();
		}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// Inflated with a null parent because the list becomes the dialog's content view; the
			// adapter may still be empty here and fills in when refreshUi notifies it.
			ListView view = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.storage_selector_listview, null);
			view.setAdapter(_storageAdapter);
			view.setOnItemClickListener(this);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.select_storage_label);
			builder.setView(view);

			AlertDialog dialog = builder.create();
			// Touching outside the dialog cancels it and leaves the stored selection unchanged.
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
		{
			// ListView does not deliver clicks for rows that isEnabled reports as disabled, so
			// only writable locations reach this method.
			StorageLocation location = (StorageLocation) _storageAdapter.getItem(position);
			// Internal storage is stored as a null volume ID and null capacity; any other location
			// stores its volume ID and its total bytes.
			if (location.isInternal())
			{
				_storageUtils.setSelectedLocationVolumeId(null);
				_storageUtils.setSelectedLocationCapacity(null);
			}
			else
			{
				_storageUtils.setSelectedLocationVolumeId(location.getVolumeId());
				_storageUtils.setSelectedLocationCapacity(location.getTotalBytes());
			}
			dismiss();
		}

	private void refreshUi()
		{
			_executor.execute(new Runnable()
							  {
								  @Override
								  public void run()
								  {
									  // _locations is read by the adapter on the UI thread, so the
									  // result is handed to it there.
									  final List<StorageLocation> locations = _storageUtils.getLocations();
									  // If the fragment was detached while getLocations ran, the
									  // result is dropped, since there is then no activity to post
									  // it to.
									  if (StorageSelectorFragment.this.isAdded())
									  {
										  StorageSelectorFragment.this.getActivity().runOnUiThread(new Runnable()
																								   {
																									   @Override
																									   public void run()
																									   {
																										   _locations = locations;
																										   _storageAdapter.notifyDataSetChanged();
																									   }
																								   });
									  }
								  }
							  });
		}

	/**
	 * Adapter over _locations. getView reuses recycled cells through ViewHolder and resets every
	 * label, alpha and check state, because a recycled cell still shows its previous row.
	 */
	BaseAdapter _storageAdapter = new BaseAdapter()
								{
									@Override
									public View getView(int position, View view, ViewGroup viewGroup)
											{
												ViewHolder holder;
												// A null view means no cell is available to recycle,
												// so one is inflated and its child views are looked
												// up once and cached in the tag.
												if (view == null)
												{
													view =
														LayoutInflater.from(StorageSelectorFragment.this.getActivity()).inflate(R.layout.storage_locations_listview_cell, viewGroup, false);
													holder = new ViewHolder();
													holder.titleView = view.findViewById(R.id.titleTextView);
													holder.sizeView = view.findViewById(R.id.sizeTextView);
													holder.radioButton = view.findViewById(R.id.choiceRadioButton);

													view.setTag(holder);
												}
												else
												{
													holder = (ViewHolder) view.getTag();
												}

												StorageLocation location = (StorageLocation) getItem(position);
												if (location.isInternal())
												{
													holder.titleView.setText(R.string.phone_memory_title);
												}
												else
												{
													// getReadableFileSize returns a pair whose first and
													// second parts fill the two placeholders of the card
													// title format.
													holder.titleView.setText(String.format(
															StorageSelectorFragment.this.getResources().getString(R.string.storage_card_title_format),
															_fileUtils.getReadableFileSize(location.getTotalBytes()).first,
															_fileUtils.getReadableFileSize(location.getTotalBytes()).second));
												}

												if (location.canWrite())
												{
													holder.sizeView.setText(String.format(StorageSelectorFragment.this.getResources().getString(R.string.freemem), _fileUtils
															.getReadableFileSize(location.getFreeBytes()).first, _fileUtils.getReadableFileSize(location.getFreeBytes()).second));
													// Alpha is reset to full for writable rows, because
													// a recycled cell may still carry 0.4 from a
													// read-only row.
													view.setAlpha(1f);
												}
												else
												{
													holder.sizeView
														.setText(StorageSelectorFragment.this.getResources().getString(R.string.storage_media_mounted_readonly_description));
													view.setAlpha(0.4f);
												}

												// Objects.equal treats two nulls as equal, so while
												// the stored selection is null any location whose
												// volume ID is null shows as checked.
												if (Objects.equal(location.getVolumeId(), _storageUtils.getSelectedLocationVolumeId()))
													holder.radioButton.setChecked(true);
												else
													holder.radioButton.setChecked(false);

												return view;
											}

									@Override
									public long getItemId(int position)
											{
												return position;
											}

									@Override
									public Object getItem(int position)
											{
												return _locations.get(position);
									}

									  @Override
									  public boolean isEnabled(int position)
									  {
										  // Read-only locations report themselves as disabled,
										  // which together with the dimmed alpha makes them
										  // unselectable.
										  return ((StorageLocation)getItem(position)).canWrite();
									  }

									@Override
									public int getCount()
									{
										return _locations == null ? 0 : _locations.size();
									}
								};

	/**
	 * Inner holder attached to each cell through setTag, so getView can skip the findViewById
	 * calls when a cell is reused.
	 */
	class ViewHolder
	{
		RadioButton		radioButton;
		TextView		sizeView;
		TextView		titleView;
	}
}
