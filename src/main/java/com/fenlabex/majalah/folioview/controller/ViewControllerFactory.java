/*
 * Builds the reader's article, article-content and HUD view controllers on request, handing the
 * caller's arguments unchanged to each constructor; only the HUD controller also receives this
 * factory's injected settings service.
 */
package com.fenlabex.majalah.folioview.controller;

import android.app.Activity;
import android.content.Context;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.foliomodel.Dimension;
import com.fenlabex.majalah.model.Article;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the view controllers of the reader, whose constructors are not public.
 */
@Singleton
public class ViewControllerFactory {
	/**
	 * Filled by field injection after the constructor runs, so it is set before any factory method
	 * is called on an injected instance; every HUD controller gets this same service.
	 */
	@Inject
	SettingsService _settingsService;

	@Inject
	public ViewControllerFactory() {}

	public ArticleViewController createArticleViewController(Article article, int index, Context context,
			int distanceFromFocusArticle, boolean visibleToUser, float scale, Dimension scaleHtmlArticlesToFillDimension) {
		return new ArticleViewController(article, index, context, distanceFromFocusArticle, visibleToUser, scale,
				scaleHtmlArticlesToFillDimension);
	}

	public ArticleContentViewController createArticleContentController(Article article, Context context,
			int distanceFromFocusArticle, boolean visibleToUser, float scale, Dimension scaleHtmlArticlesToFillDimension) {
		return new ArticleContentViewController(article, context, distanceFromFocusArticle, visibleToUser, scale,
				scaleHtmlArticlesToFillDimension);
	}

	public HudViewController createHudViewController(Activity activity) {
		return new HudViewController(activity, _settingsService);
	}
}
