package com.fenlabex.majalah.folioview.controller;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.analytics.AnalyticsFolioController;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.content.delegates.IContentLifecycle.LifecycleState;
import com.fenlabex.majalah.foliomodel.Dimension;
import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.ScrollPosition;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.ActivityLifecycleService;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Controller for the view which displays the articles of the current folio side by side, one
 * screen wide each, scrolled to the current article. It works out the lifecycle windows: the
 * current article is in view, articles up to {@link #FAR_ARTICLES} away are near while the near
 * {@link WindowSize} and the memory budget last and far after that, and the rest are outside.
 */
public class FolioViewController {
	/**
	 * Articles 1 to 3 away can be near or far. Articles further away are always outside.
	 */
	static final int FAR_ARTICLES = 3;

	@Inject
	FolioViewModel _folioViewModel;
	@Inject
	MemoryManager _memoryManager;
	@Inject
	NavigationController _navController;
	@Inject
	SettingsService _settingsService;
	@Inject
	ViewFactory _viewFactory;
	@Inject
	ViewControllerFactory _controllerFactory;
	@Inject
	FolioViewUtils _folioViewUtils;
	@Inject
	AnalyticsFolioController _analyticsFolioController;
	@Inject
	ActivityLifecycleService _activityLifecycleService;
	@Inject
	ThreadUtils _threadUtils;
	@Inject
	MediaPlaybackManager _mediaManager;

	private final Folio _folio;
	private final List<ArticleViewController> _controllers = new ArrayList<ArticleViewController>();
	private final ViewGroup _view;
	private int _currentIndex = 0;

	private final Runnable _lifecycleWindowsUpdater = new Runnable() {
		@Override
		public void run() {
			updateLifecycleWindows();
		}
	};

	/**
	 * Pausing the activity releases all content; resuming brings it back.
	 */
	private final Signal.Handler<Boolean> _resumedChangedHandler = new Signal.Handler<Boolean>() {
		@Override
		public void onDispatch(Boolean resumed) {
			for (ArticleViewController controller : _controllers) {
				if (resumed) {
					controller.enableController();
				} else {
					controller.removeContentAndDisableController();
				}
			}
			_memoryManager.onLifecycleWindowsInvalidated();
		}
	};

	/**
	 * Shows the articles of the view model's current folio, scaled to fit the screen.
	 *
	 * @throws SQLException
	 *             if the folio's articles cannot be loaded.
	 */
	public FolioViewController(Context context) throws SQLException {
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_folio = _folioViewModel.getCurrentFolio();
		Dimension folioSize = _folioViewUtils.getCurrentFolioDimensions(_folio);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The cast avoids integer division. For example, a 1080x1920 screen and a 768x1024 folio
		// give min(1.406, 1.875) = 1.406.
		float scale = Math.min((float) metrics.widthPixels / folioSize.width,
				(float) metrics.heightPixels / folioSize.height);

		_view = new ViewGroup(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// Each child is measured exactly to the group's size, so every article fills one
				// screen.
				measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
			}

			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				int width = right - left;
				for (int i = 0; i < getChildCount(); i++) {
					// Child i sits at i * width. Scrolling again after every layout keeps the
					// current article in view after a size change. For example, width 1080 at
					// index 3 scrolls to 3240.
					getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
				}
				scrollTo(_currentIndex * width, 0);
			}
		};

		_navController.setFolioViewController(this);
		List<Article> articles = _folio.getArticles();
		for (int i = 0; i < articles.size(); i++) {
			// The first article starts as the one in focus, so each article's distance from it is
			// its index.
			ArticleViewController controller = _controllerFactory.createArticleViewController(articles.get(i), i,
					context, i, i == 0, scale, null);
			_controllers.add(controller);
			_view.addView(controller.getView());
		}
		// The updater is installed before the invalidation below, which needs it.
		_memoryManager.setLifecycleWindowsUpdater(_lifecycleWindowsUpdater);
		_activityLifecycleService.getResumedChangedSignal().add(_resumedChangedHandler);
		_memoryManager.onLifecycleWindowsInvalidated();
	}

	public View getView() {
		return _view;
	}

	/**
	 * @return the folio shown.
	 */
	Folio getFolio() {
		return _folio;
	}

	/**
	 * Tells the content, through the activity lifecycle service, that the reader activity resumed
	 * or paused.
	 */
	public void setResumed(boolean resumed) {
		_activityLifecycleService.setResumed(resumed);
	}

	/**
	 * Shows the article at the given index, at the position its scroll position names.
	 */
	void setCurrentArticle(int index) {
		_currentIndex = index;
		// Before the first layout the width is 0. onLayout then scrolls to _currentIndex again.
		_view.scrollTo(index * _view.getWidth(), 0);
		_controllers.get(index).displayArticleContent();
		_memoryManager.onLifecycleWindowsInvalidated();
	}

	/**
	 * Shows the article's content at its scroll position again, if the article is in this folio.
	 */
	void updateArticlePosition(Article article) {
		for (ArticleViewController controller : _controllers) {
			// Articles are matched by identity, not equals.
			if (controller.getArticle() == article) {
				controller.displayArticleContent();
			}
		}
	}

	/**
	 * @return the index of the article in the folio, or -1.
	 */
	int indexOf(Article article) {
		for (ArticleViewController controller : _controllers) {
			if (controller.getArticle() == article) {
				return controller.getIndex();
			}
		}
		return -1;
	}

	/**
	 * Moves one page or article on. A swipe along the article's layout turns its page while there
	 * is one in that direction; a horizontal swipe past its first or last page moves to the
	 * previous article's last page or the next article's first page.
	 *
	 * @param stepX
	 *            1 for the next page or article to the right, -1 for the left, 0 for none.
	 * @param stepY
	 *            1 for the next page down, -1 for up, 0 for none.
	 */
	public void swipe(int stepX, int stepY) {
		Article article = _controllers.get(_currentIndex).getArticle();
		int pages = _folioViewUtils.getCurrentArticleNumberOfPages(article);
		int current = ArticleContentViewController.getPositionPage(article, pages);
		// Only the step along the article's own layout turns a page. A vertical swipe in a
		// horizontal article leaves the page unchanged and moves no article.
		int page = current + (_folioViewUtils.getCurrentArticleLayoutPolicy(article) == LayoutType.HORIZONTAL ? stepX : stepY);
		if (page != current && page >= 0 && page < pages) {
			article.setScrollPosition(ScrollPosition.MIDDLE, page);
			_controllers.get(_currentIndex).displayArticleContent();
		} else if (stepX != 0 && _currentIndex + stepX >= 0 && _currentIndex + stepX < _controllers.size()) {
			Article next = _controllers.get(_currentIndex + stepX).getArticle();
			// Moving right lands on the next article's first page. Moving left lands on the
			// previous article's last page.
			_navController.setArticlePosition(next, stepX > 0 ? NavigationController.ArticleBoundary.FIRST
					: NavigationController.ArticleBoundary.LAST);
			setCurrentArticle(_currentIndex + stepX);
		}
	}

	/**
	 * Works out the lifecycle windows around the current article and passes them on.
	 */
	void updateLifecycleWindows() {
		for (ArticleViewController controller : _controllers) {
			// Flings are settled first, so the windows use each article's final page.
			controller.onLifecycleUpdateStarting();
		}
		WindowLocation location = new WindowLocation(_memoryManager.getMemoryBudget());
		WindowSize nearWindow = new WindowSize();
		// Articles are visited nearest first, left before right. For example, current 2 of 5 gives
		// 2, 1, 3, 0, 4, so nearer articles claim the budget first.
		for (int distance = 0; distance < _controllers.size(); distance++) {
			for (int side = -1; side <= 1; side += 2) {
				int index = _currentIndex + side * distance;
				// At distance 0 both sides are the same article, so the right side is skipped.
				if (index < 0 || index >= _controllers.size() || (distance == 0 && side > 0)) {
					continue;
				}
				ArticleViewController controller = _controllers.get(index);
				controller.setDistanceFromFocusArticle(distance, distance == 0);
				LifecycleState state = LifecycleState.OUTSIDE;
				if (distance == 0) {
					// The current article's estimate is always charged and it is always in view,
					// whatever the budget says.
					controller.addMemoryEstimate(location);
					state = LifecycleState.IN_VIEW;
				} else if (distance <= FAR_ARTICLES) {
					// Once the near window is used up, the short circuit skips the estimate, so
					// far articles add nothing to the budget.
					boolean near = !nearWindow.isConsumed() && controller.addMemoryEstimate(location);
					if (near) {
						controller.updateWindowSize(nearWindow);
					}
					state = near ? LifecycleState.NEAR : LifecycleState.FAR;
				}
				controller.setContentLifecycle(location, state);
			}
		}
	}

	/**
	 * Releases all content and detaches from the shared services; called when the reader ends.
	 */
	public void destroy() {
		// The handler and updater are removed before content is released. A later resume or
		// invalidation then cannot bring content back.
		_activityLifecycleService.getResumedChangedSignal().remove(_resumedChangedHandler);
		_memoryManager.setLifecycleWindowsUpdater(null);
		_navController.setFolioViewController(null);
		for (ArticleViewController controller : _controllers) {
			controller.removeContentAndDisableController();
		}
	}
}
