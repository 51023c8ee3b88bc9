package com.fenlabex.majalah.webview;

/**
 * Receives the touch events that the page's script reports through
 * {@link DpsWebViewJavascriptInterface}.
 */
public interface JavascriptEventHandler {

    /**
     * @param handled true when the page consumed the event itself
     */
    void onJSEvent(String eventType, int x, int y, int deltaX, int deltaY, boolean handled);

    /**
     * Asked by the page on API 15, which cannot tell whether the page consumed a move.
     */
    boolean canScroll(int x, int y, int deltaX, int deltaY);
}
