package com.fenlabex.majalah;

import android.os.Bundle;

import com.fenlabex.majalah.utils.DpsActivity;

/**
 * The launcher: shows the library of folios and signs the reader in.
 */
public class LibraryActivity extends DpsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		throw new UnsupportedOperationException("see issue 5");
	}

	/**
	 * Asks the reader for the credentials of the direct-entitlement account.
	 */
	public void showAuthentication() {
		throw new UnsupportedOperationException("see issue 5");
	}
}
