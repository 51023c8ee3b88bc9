package com.fenlabex.majalah.content.delegates;

import com.fenlabex.majalah.content.IContent;
import com.fenlabex.majalah.folioview.controller.WindowLocation;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

/**
 * The lifecycle delegate of one piece of content; it dispatches the content to the ready to
 * display handlers when its ready state changes.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {
	private final IContent _content;
	private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;

	public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
		_content = content;
		_readyToDisplaySignal = signalFactory.createSignal();
	}

	@Override
	public ReadyState getReadyState() {
		throw new UnsupportedOperationException("see issue 6");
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
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public void onNear(int contentEye, WindowLocation windowLocation) {
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public void onFar(int contentEye, WindowLocation windowLocation) {
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public void onOutside() {
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public void onExitFar() {
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public void onFocus() {
		throw new UnsupportedOperationException("see issue 6");
	}

	@Override
	public void onUnfocus() {
		throw new UnsupportedOperationException("see issue 6");
	}
}
