package com.fenlabex.majalah.folioview.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.R;
import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.Dimension;
import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.folioview.view.ArticleInfoView;
import com.fenlabex.majalah.folioview.view.ArticleView;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.PropertyChange;
import com.fenlabex.majalah.model.ScrollPosition;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import java.util.List;

import javax.inject.Inject;

/**
 * Controller for a view which displays an {@link Article}.
 * 
 */
public class ArticleViewController {
	@Inject
	ViewFactory _viewFactory;
	@Inject
	NavigationController _navController;
	@Inject
	ViewControllerFactory _controllerFactory;
	@Inject
	FolioViewUtils _folioViewUtils;
	@Inject
	MemoryManager _memoryManager;
	@Inject
	ThreadUtils _threadUtils;

	/**
	 * Fields are reassigned in the constructor; the initial values only mark the unset state.
	 */
	private Article _article = null;
	private int _index = -1;
	private Context _context = null;
	private ArticleContentViewController _contentController = null;
	private int _distanceFromFocusArticle = Integer.MAX_VALUE;
	private boolean _visibleToUser = false;
	private Dimension _scaleHtmlArticlesToFillDimension = null;
	private WindowSize _windowSize = new WindowSize();
	private float _scale = 1F;
	private final ArticleView _articleView;
	private ArticleInfoView _articleInfoView;
	/**
	 * Shared runnable posted to the UI thread once the manifest loads; it also tells the memory
	 * manager the lifecycle windows changed, because content has just been built.
	 */
	private final Runnable _updateArticleContentRunnable = new Runnable() {
		@Override
		public void run() {
			displayArticleContent();
			_memoryManager.onLifecycleWindowsInvalidated();
		}
	};

	/**
	 * May fire off the UI thread, so view work is deferred to the UI thread through
	 * _updateArticleContentRunnable.
	 */
	private final Signal.Handler<List<PropertyChange<Article>>> _changeHandler = new Signal.Handler<List<PropertyChange<Article>>>() {
		@Override
		public void onDispatch(List<PropertyChange<Article>> changes) {
			for (PropertyChange<Article> change : changes) {
				if (change.getPropertyName().equals("isArticleManifestLoaded")) {
					DpsLog.d(DpsLogCategory.FOLIO_PROCESSING, "Article (%s) manifest is loaded",
							change.getChangedObject());

					// If we are scrolled to the beginning of the article and
					// right-bound, we need to ensure we're still at the
					// beginning after the lazy loading
					if (ScrollPosition.BEGINNING.equals(_article.getScrollPosition()) && _article.getFolio().isRightBinding()) {
						// Repositions before content is built so the reader stays on the article's
						// start rather than wherever lazy loading leaves the scroll.
						resetRightBindingPositionToBeginning();
					}

					// The break ends the scan after the first manifest-loaded change in this batch
					// of changes.
					_threadUtils.runOnUiThread(_updateArticleContentRunnable);
					// once we've updated, we can break because the manifest
					// is only loaded once
					break;
				}
			}
		}
	};

	ArticleViewController(Article article, int index, Context context, int distanceFromFocusArticle,
			boolean visibleToUser, float scale, Dimension scaleHtmlArticlesToFillDimension) {
		// Both values are used right after injection to build views, so they are rejected up
		// front.
		if (article == null || context == null) {
			throw new IllegalArgumentException("Article and Context must not be null");
		}

		// inject this class
		MainApplication.getApplication().getApplicationGraph().inject(this);

		_article = article;
		_index = index;
		_context = context;
		_scale = scale;
		_scaleHtmlArticlesToFillDimension = scaleHtmlArticlesToFillDimension;
		_distanceFromFocusArticle = distanceFromFocusArticle;
		_visibleToUser = visibleToUser;

		_articleView = _viewFactory.createArticleView(_context);

		initContentViews();
	}

	private void initContentViews() {
		// The load state is read before the handler is added; the second check after
		// addSignalHandlers catches a load that finishes in between, which no signal would report
		// to this controller.
		boolean wasArticleManifestLoaded = _article.isArticleManifestLoaded();
		if (wasArticleManifestLoaded) {
			displayArticleContent();
		}

		// If we are scrolled to the beginning of the article and right-bound,
		// we need to ensure we're still at the beginning after the lazy
		// loading
		if (ScrollPosition.BEGINNING.equals(_article.getScrollPosition()) && _article.getFolio().isRightBinding()) {
			resetRightBindingPositionToBeginning();
		}

		addSignalHandlers();

		if (!wasArticleManifestLoaded && _article.isArticleManifestLoaded()) {
			displayArticleContent();
		}

		// Locked together with displayArticleContent, so the placeholder is not added after
		// content has already replaced it.
		synchronized (this) {
			if (!_article.isArticleManifestLoaded() && _contentController == null) {
				// just show the article info placeholder
				LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflates the article info placeholder shown until the manifest is loaded.
				_articleInfoView = (ArticleInfoView) inflater.inflate(R.layout.article_info_view, null);
				_articleInfoView.setArticle(_article);
				_articleView.addView(_articleInfoView);
			}
		}
	}

	private void addSignalHandlers() {
		_article.getChangedSignal().add(_changeHandler);
	}

	private void removeSignalHandlers() {
		_article.getChangedSignal().remove(_changeHandler);
	}

	private void resetRightBindingPositionToBeginning() {
		// end is really the beginning if we're horizontal and right-bound
		_navController.setArticlePosition(
				_article,
				_article.getFolio().isRightBinding()
						&& _folioViewUtils.getCurrentArticleLayoutPolicy(_article) == LayoutType.HORIZONTAL ? NavigationController.ArticleBoundary.LAST
						: NavigationController.ArticleBoundary.FIRST);
	}

	synchronized void displayArticleContent() {
		// Once created, the content controller is only updated, never rebuilt; the lock keeps two
		// threads from both creating it.
		if (_contentController != null) {
			_contentController.updateContent();
		} else if (_folioViewUtils.getCurrentArticleTiles(_article) != null) {
			synchronized (this) {
				// The placeholder is removed and cleared before the content controller is added,
				// so the two views never coexist.
				if (_articleInfoView != null) {
					_articleView.removeAllViews();
					_articleInfoView.removeContent();
					_articleInfoView = null;
				}
				_contentController = _controllerFactory.createArticleContentController(_article, _context,
						_distanceFromFocusArticle, _visibleToUser, _scale, _scaleHtmlArticlesToFillDimension);
				_articleView.addView(_contentController.getView());
			}
		}
	}

	/**
	 * @return the article displayed by this controller.
	 */
	public Article getArticle() {
		return _article;
	}

	/**
	 * Removes content and disables the controller. Call
	 * {@link #enableController()} to restore content and controller processing.
	 */
	public void removeContentAndDisableController() {
		// Handlers are removed first so a manifest load while disabled cannot rebuild content;
		// enableController adds them back.
		removeSignalHandlers();
		if (_contentController != null) {
			_contentController.removeContentAndDisableController();
		}
	}

	/**
	 * Restores content and enables controller processing.
	 */
	public void enableController() {
		addSignalHandlers();
		// Content is shown before the controller is enabled so that a content controller created
		// here is enabled too.
		displayArticleContent();
		if (_contentController != null) {
			_contentController.enableController();
		}
	}

	/**
	 * @param distance
	 *            the number of article windows away from the article currently
	 *            visible on the screen.
	 * @param visibleToUser
	 *            true if article is currently visible on the screen.
	 */
	void setDistanceFromFocusArticle(int distance, boolean visibleToUser) {
		_distanceFromFocusArticle = distance;
		_visibleToUser = visibleToUser;
		if (_contentController != null) {
			_contentController.setDistanceFromFocusArticle(_distanceFromFocusArticle, visibleToUser);
		} else if (_articleInfoView != null) {
			_articleInfoView.setDistanceFromFocusArticle(distance);
		}
	}

	/**
	 * @param visibleToUser
	 *            true if article is currently visible on the screen.
	 */
	void setImmediateVisibility(boolean visibleToUser) {
		// Only a change in visibility is passed on, so repeated calls with the same value do
		// nothing.
		if (_visibleToUser != visibleToUser) {
			_visibleToUser = visibleToUser;
			if (_contentController != null) {
				_contentController.setImmediateVisibility(visibleToUser);
			}
		}
	}

	/**
	 * @return the index of this view.
	 */
	int getIndex() {
		return _index;
	}

	void onLifecycleUpdateStarting() {
		if (_contentController != null) {
			_contentController.onLifecycleUpdateStarting();
		}
	}

	/**
	 * @param windowSize
	 *            has a vertical slice consumed if there is no content
	 *            controller yet; otherwise the content controller updates it.
	 */
	void updateWindowSize(WindowSize windowSize) {
		if (_contentController == null) {
			// Without content this article still takes one vertical slice of the window.
			windowSize.consumeVerticalSlice();
		} else {
			_contentController.updateWindowSize(windowSize);
		}
	}

	/**
	 * @return the article window size.
	 */
	WindowSize getWindowSize() {
		return _windowSize;
	}

	/**
	 * @param windowLocation
	 *            location for holding the estimate.
	 * @return false if the content controller could not add the estimate.
	 */
	boolean addMemoryEstimate(WindowLocation windowLocation) {
		// With no content controller yet this counts as success, so an unloaded article never
		// blocks an estimate.
		return _contentController == null || _contentController.addMemoryEstimate(windowLocation);
	}

	/**
	 * Passes the content lifecycle state to the content controller, if any.
	 * 
	 * @param windowLocation
	 *            location for holding the lifecycle.
	 */
	void setContentLifecycle(WindowLocation windowLocation, IContentLifecycle.LifecycleState lifecycleState) {
		if (_contentController != null) {
			_contentController.setContentLifecycle(windowLocation, lifecycleState);
		}
	}

	/**
	 * Resets the content scale to its default.
	 */
	public void setArticleScaleToDefault() {
		if(_contentController != null) {
			_contentController.setContentScaleToDefault();
		}
	}

	/**
	 * @return the view for this controller.
	 */
	public View getView() {
		return _articleView;
	}

}
