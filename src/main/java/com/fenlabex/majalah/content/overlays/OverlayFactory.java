package com.fenlabex.majalah.content.overlays;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the overlay views of the article pages that ArticleContentViewController shows.
 */
@Singleton
public class OverlayFactory {

    @Inject
    public OverlayFactory() {
    }
}
