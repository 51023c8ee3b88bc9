package com.fenlabex.majalah.folioview.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.ScrollPosition;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.webview.InAppBrowserClient;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader between articles and pages, and follows navto:, goto: and other links.
 * <p/>
 * navto://&lt;article id&gt;[#&lt;page&gt;] and goto://&lt;article index&gt;[#&lt;page&gt;] name an article of
 * the folio being read by its id or by its index (from 0), and optionally a page index (from 0);
 * without a page the article keeps its position.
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
	Context _context;
	@Inject
	ThreadUtils _threadUtils;

	private FolioViewController _folioViewController = null;

	@Inject
	public NavigationController() {}

	/**
	 * @param folioViewController
	 *            the controller of the folio being read, or null when none is.
	 */
	void setFolioViewController(FolioViewController folioViewController) {
		_folioViewController = folioViewController;
	}

	/**
	 * Puts the article at its first or last page. May be called off the UI thread.
	 */
	public void setArticlePosition(final Article article, ArticleBoundary boundary) {
		// The article's position is set at once on the calling thread; only the view update waits
		// for the UI thread.
		article.setScrollPosition(boundary == ArticleBoundary.FIRST ? ScrollPosition.BEGINNING : ScrollPosition.END, 0);
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked inside the runnable because the controller can be cleared between
				// posting and running.
				if (_folioViewController != null) {
					_folioViewController.updateArticlePosition(article);
				}
			}
		});
	}

	/**
	 * Moves to the article and page a navto: URI names.
	 */
	public void handleNavToUri(Uri uri) {
		if (_folioViewController != null) {
			try {
				List<Article> articles = _folioViewController.getFolio().getArticles();
				for (Article article : articles) {
					// The URI host is compared with each article id, and the first match wins.
					if (article.getId().equals(uri.getHost())) {
						navigateTo(article, uri);
						return;
					}
				}
			} catch (SQLException e) {
				DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Cannot load the articles for %s", uri);
			}
			// Reached both when no article id matches and when the articles cannot be loaded.
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No article for %s", uri);
		}
	}

	/**
	 * Moves to the article and page a goto: URI names.
	 */
	public void handleGoToUri(Uri uri) {
		if (_folioViewController != null) {
			try {
				// A host that is null or not a number, or an index outside the list, throws a
				// RuntimeException and is logged as no article.
				navigateTo(_folioViewController.getFolio().getArticles().get(Integer.parseInt(uri.getHost())), uri);
			} catch (SQLException | RuntimeException e) {
				DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "No article for %s", uri);
			}
		}
	}

	private void navigateTo(Article article, Uri uri) {
		String fragment = uri.getFragment();
		// A fragment of digits only is a page index: "#3" shows the article at page 3. Any other
		// fragment is kept as a named anchor.
		if (fragment != null && fragment.matches("\\d+")) {
			article.setScrollPosition(ScrollPosition.MIDDLE, Integer.parseInt(fragment));
		} else if (fragment != null) {
			// a named anchor of the article's HTML content
			article.setNamedAnchor(fragment);
		}
		// The position is set on the article before it becomes current, so the article opens
		// there.
		_folioViewController.setCurrentArticle(_folioViewController.indexOf(article));
	}

	/**
	 * Opens an http or file URI, in the app or outside it: in the app, a browser dialog over the
	 * current activity shows it; outside, the activity the system picks for viewing it. May be
	 * called off the UI thread (the web views' JavaScript interface calls it).
	 */
	public void handleUri(final Uri uri, final boolean openInApp) {
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = MainApplication.getCurrentActivity();
				// With no current activity, the URI goes to the system viewer even when openInApp
				// is true.
				if (openInApp && activity != null) {
					WebView webView = new WebView(activity);
					webView.setWebViewClient(new InAppBrowserClient());
					webView.loadUrl(uri.toString());
					Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
					dialog.setContentView(webView);
					dialog.show();
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// Needed because the injected context need not be an activity, and starting an
					// activity from another context requires a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent);
				}
			}
		});
	}
}
