package com.fenlabex.majalah.web;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers shared by the web views of the reader.
 */
@Singleton
public class WebViewUtils {

    @Inject
    public WebViewUtils() {
    }
}
