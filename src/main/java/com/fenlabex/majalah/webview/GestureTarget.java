/*
 * Lists where a gesture may be directed: WEBVIEW, CENTRAL or UNKNOWN.
 */
package com.fenlabex.majalah.webview;

public enum GestureTarget {
    WEBVIEW,
    CENTRAL,
    UNKNOWN
}
