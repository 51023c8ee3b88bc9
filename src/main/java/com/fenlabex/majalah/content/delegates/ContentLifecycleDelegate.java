package com.fenlabex.majalah.content.delegates;

import com.fenlabex.majalah.content.IContent;
import com.fenlabex.majalah.folioview.controller.WindowLocation;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

/**
 * The lifecycle delegate of one piece of content; it dispatches the content to the ready to
 * display handlers when its ready state changes. Subclasses load and release the content in
 * {@link #onLifecycleStateChanged()}.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {
	private final IContent _content;
	private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;
	/**
	 * Starts at NONE and OUTSIDE, so the first onInView, onNear or onFar is always a change.
	 */
	private ReadyState _readyState = ReadyState.NONE;
	private LifecycleState _lifecycleState = LifecycleState.OUTSIDE;

	public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
		_content = content;
		_readyToDisplaySignal = signalFactory.createSignal();
	}

	@Override
	public ReadyState getReadyState() {
		return _readyState;
	}

	/**
	 * Sets how ready the content is; the handlers get the content only on a change.
	 */
	public void setReadyState(ReadyState readyState) {
		// Setting the same state again dispatches nothing.
		if (_readyState != readyState) {
			_readyState = readyState;
			// The field is set before dispatching, so handlers that read getReadyState see the new
			// state; CrossfadeView does this.
			_readyToDisplaySignal.dispatch(_content);
		}
	}

	public LifecycleState getLifecycleState() {
		return _lifecycleState;
	}

	@Override
	public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
		_readyToDisplaySignal.add(handler);
	}

	@Override
	public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
		_readyToDisplaySignal.remove(handler);
	}

	@Override
	public void onInView() {
		setLifecycleState(LifecycleState.IN_VIEW);
	}

	@Override
	public void onNear(int pageOffset, WindowLocation windowLocation) {
		setLifecycleState(LifecycleState.NEAR);
	}

	@Override
	public void onFar(int pageOffset, WindowLocation windowLocation) {
		setLifecycleState(LifecycleState.FAR);
	}

	@Override
	public void onOutside() {
		setLifecycleState(LifecycleState.OUTSIDE);
	}

	/**
	 * Called before {@link #onOutside()} when far content leaves the far window. Plain content has
	 * released all it holds by then, so there is nothing more to do here.
	 */
	@Override
	public void onExitFar() {
	}

	/**
	 * Called when the article of the content becomes the one on screen. Plain content does not
	 * react to focus; overlays do.
	 */
	@Override
	public void onFocus() {
	}

	/**
	 * Called when the article of the content stops being the one on screen.
	 */
	@Override
	public void onUnfocus() {
	}

	private void setLifecycleState(LifecycleState lifecycleState) {
		// A repeated call for the same state does not call onLifecycleStateChanged, even with a
		// different page offset.
		if (_lifecycleState != lifecycleState) {
			_lifecycleState = lifecycleState;
			onLifecycleStateChanged();
		}
	}

	/**
	 * Called after the lifecycle state changed; the content loads or releases what it shows here.
	 */
	protected void onLifecycleStateChanged() {
	}
}
