package com.fenlabex.majalah.folioview.controller;

import android.net.Uri;

import com.fenlabex.majalah.model.Article;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader between articles and pages, and follows navto:, goto: and other links.
 */
@Singleton
public class NavigationController {
	/**
	 * The end of an article at which it is to be shown.
	 */
	public enum ArticleBoundary {
		FIRST,
		LAST
	}

	@Inject
	public NavigationController() {}

	/**
	 * Puts the article at its first or last page.
	 */
	public void setArticlePosition(Article article, ArticleBoundary boundary) {
		throw new UnsupportedOperationException("see issue 6");
	}

	/**
	 * Moves to the article and page a navto: URI names.
	 */
	public void handleNavToUri(Uri uri) {
		throw new UnsupportedOperationException("see issue 6");
	}

	/**
	 * Follows a goto: URI.
	 */
	public void handleGoToUri(Uri uri) {
		throw new UnsupportedOperationException("see issue 6");
	}

	/**
	 * Opens an http or file URI, in the app or outside it.
	 */
	public void handleUri(Uri uri, boolean openInApp) {
		throw new UnsupportedOperationException("see issue 6");
	}
}
