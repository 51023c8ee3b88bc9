/*
 * Watches a fixed list of content views and tells a listener, under a caller-chosen key, when all
 * of them reach a threshold ReadyState and when that stops being true. Each content sits in either
 * a ready or a pending set, decided by comparing its delegate's ready-state ordinal with the
 * threshold. The handler registers on every delegate to be signalled on changes, and
 * updateContentShown turns the pending set's emptiness into single show or hide callbacks.
 * setEnabled detaches and reattaches the handler.
 */
package com.fenlabex.majalah.content;

import com.fenlabex.majalah.content.delegates.IContentLifecycle.ReadyState;
import com.fenlabex.majalah.content.overlays.IOverlayView;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {

  /**
   * Receives alternating callbacks: onShowContent once when every content becomes ready, and
   * onHideContent once when any content falls back below the threshold.
   */
  public interface ContentReadyListener {

    public void onShowContent(Object key);

    public void onHideContent(Object key);

  }

  private final ThreadUtils _threadUtils;
  private final Object _key;
  private final ContentReadyListener _listener;
  private final List<IContent> _contentList;
  private final ReadyState _readyState;
  /**
   * Cached ordinal of the threshold; readiness relies on ReadyState constants being declared in
   * ascending order, so with a threshold of ordinal 2 a content at ordinal 3 counts as ready and
   * one at ordinal 1 as pending.
   */
  private final int _readyStateOrdinal;
  private final Set<IContent> _pendingContent = new HashSet<IContent>();
  private final Set<IContent> _readyContent = new HashSet<IContent>();
  private boolean _enabled = true;
  /**
   * Remembers the last callback sent, so updateContentShown notifies only on a change.
   */
  private boolean _contentShown = false;

  public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener, ReadyState readyState, ThreadUtils threadUtils) {
    _threadUtils = threadUtils;
    _key = key;
    _listener = listener;
    _contentList = contentList;
    _readyState = readyState;
    _readyStateOrdinal = readyState.ordinal();

    for (IContent content : contentList) {
      if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
        _readyContent.add(content);
      } else {
        _pendingContent.add(content);
      }

      content.getLifecycleDelegate().addReadyToDisplayHandler(this);
    }

    // With an empty list, or with every content already ready, this calls onShowContent before the
    // constructor returns.
    updateContentShown();
  }

  /**
   * Setting the current value does nothing. Disabling leaves _contentShown as it was and sends no
   * callback, so re-enabling notifies only if readiness changed meanwhile.
   */
  public void setEnabled(boolean isEnabled) {
    if (_enabled != isEnabled) {
      _enabled = isEnabled;

      for (IContent content : _contentList) {
        if (_enabled) {
          // Did the content finish loading while we were paused?
          if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
            _readyContent.add(content);
            _pendingContent.remove(content);

          } else {
            _pendingContent.add(content);
            _readyContent.remove(content);
          }

          content.getLifecycleDelegate().addReadyToDisplayHandler(this);

        } else {
          // While disabled, the handler is unregistered and both sets are empty; re-enabling
          // rebuilds them from each content's current state.
          content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
          _pendingContent.clear();
          _readyContent.clear();
        }
      }

      if (_enabled) {
        updateContentShown();
      }
    }
  }

  @Override
  public void onDispatch(final IContent data) {
    // Signals from other threads are re-posted to the UI thread, where the recursive call takes
    // the enabled branch, so this method changes the sets and sends callbacks only on the main
    // thread.
    if (!_threadUtils.isMainThread()) {
      _threadUtils.runOnUiThread(new Runnable() {

        @Override
        public void run() {
          onDispatch(data);
        }
      });

    } else if (_enabled) {
      // The new state is read from the content's delegate rather than carried by the signal, and a
      // dispatch posted before disabling is dropped by the _enabled check.
      ReadyState newReadyState = data.getLifecycleDelegate().getReadyState();
      if (newReadyState.ordinal() >= _readyStateOrdinal) {
        _readyContent.add(data);
        _pendingContent.remove(data);

      } else {
        _pendingContent.add(data);
        _readyContent.remove(data);
      }
      DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
          _key, newReadyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(), 
          data instanceof IOverlayView ? ((IOverlayView)data).getData().id : null);

      updateContentShown();
    }
  }

  private void updateContentShown() {
    // Show fires only once no content is pending; a single pending content after a show triggers
    // hide.
    if (_pendingContent.isEmpty()) {
      if (!_contentShown) {
        _contentShown = true;
        _listener.onShowContent(_key);
      }

    } else {
      if (_contentShown) {
        _contentShown = false;
        _listener.onHideContent(_key);
      }
    }
  }

}
