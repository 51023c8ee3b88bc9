package com.fenlabex.majalah.content.delegates;

import com.fenlabex.majalah.content.IContent;
import com.fenlabex.majalah.folioview.controller.WindowLocation;
import com.fenlabex.majalah.signal.Signal;

/**
 * The lifecycle of a piece of content: the reader tells it how far it is from the screen, and it
 * loads or releases what it shows and reports how ready it is to be displayed.
 */
public interface IContentLifecycle {

	/**
	 * Where content stands relative to the screen.
	 */
	public enum LifecycleState {
		/**
		 * Ordered from nearest to farthest; LoadPriority loads less content in each later state.
		 */
		IN_VIEW,
		NEAR,
		FAR,
		OUTSIDE
	}

	/**
	 * How much of the content can be displayed. Ordered: a later state is more ready, and FULL is
	 * last.
	 */
	public enum ReadyState {
		/**
		 * Callers treat anything other than FULL as not ready to show.
		 */
		NONE,
		FULL
	}

	public ReadyState getReadyState();

	/**
	 * Adds a handler called with the content whenever its ready state changes.
	 */
	public void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

	public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);

	public void onInView();

	public void onNear(int pageOffset, WindowLocation windowLocation);

	public void onFar(int pageOffset, WindowLocation windowLocation);

	public void onOutside();

	public void onExitFar();

	public void onFocus();

	public void onUnfocus();
}
