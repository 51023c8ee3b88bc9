package com.fenlabex.majalah.folioview.controller;

import android.content.Context;
import android.view.View;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.analytics.AnalyticsFolioController;
import com.fenlabex.majalah.content.ContentFactory;
import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.content.overlays.OverlayFactory;
import com.fenlabex.majalah.foliomodel.Dimension;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * Controller for the pages of an {@link Article} whose manifest is loaded: its tiles and overlays.
 */
public class ArticleContentViewController {
	@Inject
	ViewFactory _viewFactory;
	@Inject
	ContentFactory _contentFactory;
	@Inject
	OverlayFactory _overlayFactory;
	@Inject
	FolioViewUtils _folioViewUtils;
	@Inject
	AnalyticsFolioController _analyticsFolioController;
	@Inject
	MemoryManager _memoryManager;
	@Inject
	ThreadUtils _threadUtils;

	ArticleContentViewController(Article article, Context context, int distanceFromFocusArticle,
			boolean visibleToUser, float scale, Dimension scaleHtmlArticlesToFillDimension) {
		MainApplication.getApplication().getApplicationGraph().inject(this);
		throw new UnsupportedOperationException("see issue 6");
	}

	void updateContent() {
		throw new UnsupportedOperationException("see issue 6");
	}

	View getView() {
		throw new UnsupportedOperationException("see issue 6");
	}

	void removeContentAndDisableController() {
		throw new UnsupportedOperationException("see issue 6");
	}

	void enableController() {
		throw new UnsupportedOperationException("see issue 6");
	}

	void setDistanceFromFocusArticle(int distance, boolean visibleToUser) {
		throw new UnsupportedOperationException("see issue 6");
	}

	void setImmediateVisibility(boolean visibleToUser) {
		throw new UnsupportedOperationException("see issue 6");
	}

	void onLifecycleUpdateStarting() {
		throw new UnsupportedOperationException("see issue 6");
	}

	void updateWindowSize(WindowSize windowSize) {
		throw new UnsupportedOperationException("see issue 6");
	}

	boolean addMemoryEstimate(WindowLocation windowLocation) {
		throw new UnsupportedOperationException("see issue 6");
	}

	void setContentLifecycle(WindowLocation windowLocation, IContentLifecycle.LifecycleState lifecycleState) {
		throw new UnsupportedOperationException("see issue 6");
	}

	void setContentScaleToDefault() {
		throw new UnsupportedOperationException("see issue 6");
	}
}
