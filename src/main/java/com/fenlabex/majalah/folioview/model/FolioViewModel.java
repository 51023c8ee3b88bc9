package com.fenlabex.majalah.folioview.model;

import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.signal.ChangeSignalMessage;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the state of the reader that outlives a single view: the folio being read.
 */
@Singleton
public class FolioViewModel {
	private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
	private Folio _currentFolio = null;

	@Inject
	public FolioViewModel(SignalFactory signalFactory) {
		_currentFolioChangedSignal = signalFactory.createSignal();
	}

	/**
	 * @return the folio being read, or null when none is open.
	 */
	public Folio getCurrentFolio() {
		return _currentFolio;
	}

	/**
	 * Sets the folio being read; the changed signal fires only when the folio changes.
	 */
	public void setCurrentFolio(Folio folio) {
		Folio oldFolio = _currentFolio;
		// A reference comparison: setting the same folio again, or null while it is null, sends no
		// signal.
		if (oldFolio != folio) {
			// The field is set before dispatch so that handlers calling getCurrentFolio see the
			// new folio.
			_currentFolio = folio;
			_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
		}
	}

	/**
	 * @return a signal carrying the old and the new folio whenever the current folio changes.
	 */
	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
		return _currentFolioChangedSignal;
	}
}
