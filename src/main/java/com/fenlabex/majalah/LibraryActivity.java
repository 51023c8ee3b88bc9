package com.fenlabex.majalah;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.entitlement.DirectEntitlementResponse;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.jsapi.LibraryApiMediator;
import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.library.settings.SettingsActivity;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.DpsActivity;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * The launcher: shows the library of folios and signs the reader in. Its web page (named by the
 * LibraryPage setting) talks to the app through a LibraryApiMediator; NativeLibraryFragment lists
 * the folios and starts their operations through this activity's OperationFactory.
 */
public class LibraryActivity extends DpsActivity {
	/**
	 * The name under which the page's script finds the mediator, e.g. libraryBridge.out(json).
	 */
	public static final String JS_INTERFACE_NAME = "libraryBridge";

	/**
	 * Package-visible because NativeLibraryFragment reads this factory through its host activity
	 * in getOperationFactory.
	 */
	@Inject
	OperationFactory _operationFactory;
	@Inject
	EntitlementService _entitlementService;
	@Inject
	SettingsService _settingsService;
	@Inject
	BackgroundExecutor _executor;
	@Inject
	ThreadUtils _threadUtils;
	private LibraryApiMediator _libraryApiMediator;

	/**
	 * A sign-in starts a library update, and a sign-out only rebuilds the menu. The rebuild is
	 * posted to the UI thread because invalidateOptionsMenu belongs to it.
	 */
	private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
		@Override
		public void onDispatch(Boolean isAuthenticated) {
			// The reader's entitlements reach the folios through a library update.
			if (isAuthenticated) {
				_operationFactory.createLibraryUpdate();
			}
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					invalidateOptionsMenu();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_activity);

		WebView webView = findViewById(R.id.library_web_view);
		// Without JavaScript the page's script could not reach libraryBridge at all.
		webView.getSettings().setJavaScriptEnabled(true);
		_libraryApiMediator = new LibraryApiMediator(webView);
		// Added before loadUrl so that the interface already exists when the page first loads; an
		// interface added later only appears after the next load.
		webView.addJavascriptInterface(_libraryApiMediator, JS_INTERFACE_NAME);
		webView.loadUrl(_settingsService.getString(LIBRARY_PAGE));

		// On recreation the framework restores the fragment by itself, so adding it again here
		// would show two lists.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.library_fragment_container, new NativeLibraryFragment()).commit();
			// The fragment's view model must listen before the update starts.
			getFragmentManager().executePendingTransactions();
		}
		_entitlementService.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
		// Runs on every create, including one after a configuration change.
		_operationFactory.createLibraryUpdate();
	}

	@Override
	protected void onDestroy() {
		// Removed so that the signal keeps no reference to this destroyed activity; onCreate adds
		// it again.
		_entitlementService.getAuthenticationChangedSignal().remove(_authenticationChangedHandler);
		_libraryApiMediator.deactivateServices();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.library_menu, menu);
		return true;
	}

	/**
	 * Offers sign-in to a reader who is not signed in, and sign-out to one who is.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs again after each invalidateOptionsMenu from the authentication handler, so the
		// items follow the current sign-in state.
		boolean isAuthenticated = _entitlementService.isAuthenticated();
		menu.findItem(R.id.menu_sign_in).setVisible(!isAuthenticated);
		menu.findItem(R.id.menu_sign_out).setVisible(isAuthenticated);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_refresh) {
			_operationFactory.createLibraryUpdate();
		} else if (id == R.id.menu_sign_in) {
			showAuthentication();
		} else if (id == R.id.menu_sign_out) {
			_operationFactory.createSignOut();
		} else if (id == R.id.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Asks the reader for the credentials of the direct-entitlement account. Empty fields are
	 * refused without a request; the dialog stays open on a failure and shows it.
	 */
	public void showAuthentication() {
		// The null root is fine because the dialog owns the view once it is set with setView.
		final View view = getLayoutInflater().inflate(R.layout.sign_in_dialog, null);
		final TextView errorView = view.findViewById(R.id.sign_in_error);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.menu_sign_in)
				.setView(view)
				.setPositiveButton(R.string.menu_sign_in, null)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		// Set after show() so that a click does not dismiss the dialog by itself.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				final String userName = ((EditText) view.findViewById(R.id.sign_in_user)).getText().toString();
				final String password = ((EditText) view.findViewById(R.id.sign_in_password)).getText().toString();
				if (Strings.isNullOrEmpty(userName) || Strings.isNullOrEmpty(password)) {
					errorView.setText(R.string.sign_in_empty);
					return;
				}
				// signIn blocks on its request, so it runs on the executor, and the dialog is
				// touched again only on the UI thread.
				_executor.execute(new Runnable() {
					@Override
					public void run() {
						final DirectEntitlementResponse response = _entitlementService.signIn(userName, password);
						_threadUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success is judged by the service's state rather than by the
								// response. A failure shows the response's errorCode, or else its
								// HTTP code, e.g. "401".
								if (_entitlementService.isAuthenticated()) {
									dialog.dismiss();
								} else {
									errorView.setText(getString(R.string.sign_in_failed, response.errorCode != null
											? response.errorCode : String.valueOf(response.httpResponseCode)));
								}
							}
						});
					}
				});
			}
		});
	}

	/**
	 * The setting whose value is the URL loaded into the library web view.
	 */
	private static final String LIBRARY_PAGE = "LibraryPage";
}
