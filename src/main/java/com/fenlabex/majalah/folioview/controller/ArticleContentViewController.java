package com.fenlabex.majalah.folioview.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.analytics.AnalyticsFolioController;
import com.fenlabex.majalah.content.ContentFactory;
import com.fenlabex.majalah.content.ContentReadyHandler;
import com.fenlabex.majalah.content.HtmlAssetView;
import com.fenlabex.majalah.content.IContent;
import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.content.delegates.IContentLifecycle.LifecycleState;
import com.fenlabex.majalah.content.overlays.IOverlayView;
import com.fenlabex.majalah.content.overlays.OverlayFactory;
import com.fenlabex.majalah.content.overlays.binding.OverlayBindingActionService;
import com.fenlabex.majalah.foliomodel.Dimension;
import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.foliomodel.Tile;
import com.fenlabex.majalah.folioview.view.ScrollView2D;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.ScrollPosition;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Controller for the pages of an {@link Article} whose manifest is loaded: its tiles and overlays.
 * The pages of the current orientation are stacked as the layout policy says, inside a
 * {@link ScrollView2D} that shows one page at a time and lets it be pinched between the fitting
 * scale and {@link #MAX_ZOOM} times it. Each page stays hidden until its content is ready.
 */
public class ArticleContentViewController {
	/**
	 * How far a page can be zoomed in, relative to the scale that fits it on the screen.
	 */
	static final float MAX_ZOOM = 3f;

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

	private final Article _article;
	private final boolean _horizontal;
	private final Dimension _pageSize;
	private final ScrollView2D _scrollView;
	private final List<View> _pages = new ArrayList<View>();
	/** The tile and overlays of each page. */
	private final List<List<IContent>> _pageContent = new ArrayList<List<IContent>>();
	private final List<LifecycleState> _pageStates = new ArrayList<LifecycleState>();
	private final List<ContentReadyHandler> _readyHandlers = new ArrayList<ContentReadyHandler>();
	private final OverlayBindingActionService _bindingService;
	private final List<IOverlayView> _overlays;
	private int _currentPage = 0;
	private boolean _visibleToUser = false;
	private boolean _enabled = true;

	private final ContentReadyHandler.ContentReadyListener _readyListener = new ContentReadyHandler.ContentReadyListener() {
		@Override
		public void onShowContent(Object key) {
			// The key is the page index handed to each ContentReadyHandler below.
			_pages.get((Integer) key).setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideContent(Object key) {
			_pages.get((Integer) key).setVisibility(View.INVISIBLE);
		}
	};

	ArticleContentViewController(Article article, Context context, int distanceFromFocusArticle,
			boolean visibleToUser, float scale, Dimension scaleHtmlArticlesToFillDimension) {
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_article = article;
		_pageSize = _folioViewUtils.getCurrentArticleDimensions(article);
		_horizontal = _folioViewUtils.getCurrentArticleLayoutPolicy(article) == LayoutType.HORIZONTAL;
		List<Tile> tiles = _folioViewUtils.getCurrentArticleTiles(article);

		FrameLayout contentLayer = new FrameLayout(context);
		for (int i = 0; i < tiles.size(); i++) {
			FrameLayout page = new FrameLayout(context);
			// A page stays hidden until its handler reports its content ready.
			page.setVisibility(View.INVISIBLE);
			List<IContent> pageContent = new ArrayList<IContent>();
			IContent tileContent = _contentFactory.contentForTile(article, tiles.get(i), context);
			// A tile may yield no content. The page then shows only the overlays that fall on it.
			if (tileContent != null) {
				page.addView(tileContent.getView(), new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				pageContent.add(tileContent);
			}
			// Pages are laid end to end along the layout axis. For example, with pages 768 wide,
			// horizontal page 2 starts at left 1536.
			contentLayer.addView(page, layoutParams(new Rect(_horizontal ? i * _pageSize.width : 0,
					_horizontal ? 0 : i * _pageSize.height, 0, 0), _pageSize.width, _pageSize.height));
			_pages.add(page);
			_pageContent.add(pageContent);
			// Every page starts OUTSIDE. setPageLifecycle reads the previous state to decide on
			// onExitFar.
			_pageStates.add(LifecycleState.OUTSIDE);
		}

		// The single call point of the overlays: they lie on top of all pages, each in the bounds
		// the manifest gives, and make the page under their top left corner wait for them.
		_bindingService = _overlayFactory.createBindingActionService();
		_overlays = _overlayFactory.createOverlayViews(article, context, _bindingService);
		for (IOverlayView overlay : _overlays) {
			Rect bounds = _folioViewUtils.getCurrentOverlayBounds(overlay.getData(), article);
			contentLayer.addView(overlay.getView(), layoutParams(bounds, bounds.width(), bounds.height()));
			// The page is the one under the overlay's top left corner. For example, left 1600 with
			// pages 768 wide gives page 2.
			int page = _horizontal ? bounds.left / _pageSize.width : bounds.top / _pageSize.height;
			// The clamp puts an overlay lying before the first page or past the last one on the
			// nearest end page.
			_pageContent.get(Math.max(0, Math.min(page, _pages.size() - 1))).add(overlay);
		}

		for (int i = 0; i < _pages.size(); i++) {
			// The key i is boxed to an Integer, which the ready listener casts back to index the
			// pages.
			_readyHandlers.add(new ContentReadyHandler(i, _pageContent.get(i), _readyListener,
					IContentLifecycle.ReadyState.FULL, _threadUtils));
		}

		_scrollView = _viewFactory.createScrollView(context);
		// The content layer spans all pages along one axis. For example, 5 horizontal pages of
		// 768x1024 give 3840x1024.
		int pagesX = _horizontal ? _pages.size() : 1;
		int pagesY = _horizontal ? 1 : _pages.size();
		_scrollView.addView(contentLayer, new RelativeLayout.LayoutParams(_pageSize.width * pagesX,
				_pageSize.height * pagesY));
		_scrollView.setDimensionsOfScrollableContent(ScrollView2D.SnappingType.PAGE, _pageSize.width, pagesX,
				_pageSize.height, pagesY);
		// The fitting scale is both the minimum and the default. The maximum is three times it,
		// for example 0.5 up to 1.5.
		_scrollView.setScalingLimits(scale, scale, scale * MAX_ZOOM, true);
		// _visibleToUser starts false, so passing false changes nothing. Passing true focuses all
		// content.
		setImmediateVisibility(visibleToUser);
		updateContent();
	}

	private static FrameLayout.LayoutParams layoutParams(Rect position, int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = position.left;
		params.topMargin = position.top;
		return params;
	}

	/**
	 * @return the page that the article's scroll position names, within its pages.
	 */
	static int getPositionPage(Article article, int pages) {
		ScrollPosition position = article.getScrollPosition();
		// BEGINNING gives the first page, END the last, anything else the article's stored page.
		// The clamp maps out-of-range values to the ends. With no pages, the result is 0.
		int page = ScrollPosition.BEGINNING.equals(position) ? 0
				: ScrollPosition.END.equals(position) ? pages - 1 : article.getPage();
		return Math.max(0, Math.min(page, pages - 1));
	}

	/**
	 * Shows the page of the article's scroll position and has the lifecycle windows recomputed. A
	 * named anchor set since the content was built goes to the first HTML page, as
	 * {@link ContentFactory} gives it.
	 */
	void updateContent() {
		// The anchor is read and reset together, so it is applied once. After the first HTML
		// content takes it, the variable is null and the rest are skipped.
		String namedAnchor = _article.getAndResetNamedAnchor();
		for (List<IContent> pageContent : _pageContent) {
			for (IContent content : pageContent) {
				if (namedAnchor != null && content instanceof HtmlAssetView) {
					((HtmlAssetView) content).setNamedAnchor(namedAnchor);
					namedAnchor = null;
				}
			}
		}
		_currentPage = getPositionPage(_article, _pages.size());
		float scale = _scrollView.getScale();
		// Any running animation is settled first, so the scroll below is the final position.
		_scrollView.finishAnimation();
		// The offsets are in scaled pixels. For example, page 2 of width 768 at scale 0.5 scrolls
		// to x 768.
		_scrollView.scrollToScaledPosition(_horizontal ? (int) (_currentPage * _pageSize.width * scale) : 0,
				_horizontal ? 0 : (int) (_currentPage * _pageSize.height * scale));
		// The windows depend on _currentPage, so they must be recomputed after it changes.
		_memoryManager.onLifecycleWindowsInvalidated();
	}

	View getView() {
		return _scrollView;
	}

	void removeContentAndDisableController() {
		// Once _enabled is false, setContentLifecycle ignores updates. The loop below sends every
		// page OUTSIDE directly.
		_enabled = false;
		for (ContentReadyHandler handler : _readyHandlers) {
			handler.setEnabled(false);
		}
		_bindingService.unregisterAll();
		for (int i = 0; i < _pages.size(); i++) {
			setPageLifecycle(i, LifecycleState.OUTSIDE, null);
		}
	}

	void enableController() {
		// The guard keeps repeated calls from registering the overlays twice.
		if (!_enabled) {
			_enabled = true;
			for (IOverlayView overlay : _overlays) {
				_bindingService.register(overlay);
			}
			for (ContentReadyHandler handler : _readyHandlers) {
				handler.setEnabled(true);
			}
			_memoryManager.onLifecycleWindowsInvalidated();
		}
	}

	void setDistanceFromFocusArticle(int distance, boolean visibleToUser) {
		setImmediateVisibility(visibleToUser);
	}

	/**
	 * Content of the article on screen is focused; the rest is not.
	 */
	void setImmediateVisibility(boolean visibleToUser) {
		// Focus calls are sent only on a change, never repeated.
		if (_visibleToUser != visibleToUser) {
			_visibleToUser = visibleToUser;
			for (List<IContent> pageContent : _pageContent) {
				for (IContent content : pageContent) {
					if (visibleToUser) {
						content.getLifecycleDelegate().onFocus();
					} else {
						content.getLifecycleDelegate().onUnfocus();
					}
				}
			}
		}
	}

	/**
	 * Settles a running fling, so the windows are worked out for the page where it ends.
	 */
	void onLifecycleUpdateStarting() {
		_scrollView.finishAnimation();
	}

	/**
	 * Each page takes one slice of the window.
	 */
	void updateWindowSize(WindowSize windowSize) {
		for (int i = 0; i < _pages.size(); i++) {
			// Every page takes a slice, whatever its lifecycle state.
			windowSize.consumeVerticalSlice();
		}
	}

	/**
	 * Adds what all the article's content takes near the screen.
	 */
	boolean addMemoryEstimate(WindowLocation windowLocation) {
		// All content, the current page included, is costed at NEAR.
		long estimate = 0;
		for (List<IContent> pageContent : _pageContent) {
			for (IContent content : pageContent) {
				estimate += content.getMemoryEstimate(LifecycleState.NEAR);
			}
		}
		return windowLocation.addMemoryEstimate(estimate);
	}

	/**
	 * For the article on screen, its current page is in view, the pages beside it near and the
	 * rest far; the pages of any other article all take the article's state.
	 */
	void setContentLifecycle(WindowLocation windowLocation, IContentLifecycle.LifecycleState lifecycleState) {
		if (_enabled) {
			for (int i = 0; i < _pages.size(); i++) {
				LifecycleState state = lifecycleState;
				// For example, with 5 pages and page 2 current, page 2 is in view, pages 1 and 3
				// are near, and pages 0 and 4 are far.
				if (lifecycleState == LifecycleState.IN_VIEW && i != _currentPage) {
					state = Math.abs(i - _currentPage) == 1 ? LifecycleState.NEAR : LifecycleState.FAR;
				}
				setPageLifecycle(i, state, windowLocation);
			}
		}
	}

	private void setPageLifecycle(int page, LifecycleState state, WindowLocation windowLocation) {
		LifecycleState previous = _pageStates.set(page, state);
		// The offset is negative for pages before the current one.
		int pageOffset = page - _currentPage;
		for (IContent content : _pageContent.get(page)) {
			IContentLifecycle lifecycle = content.getLifecycleDelegate();
			switch (state) {
				case IN_VIEW:
					lifecycle.onInView();
					break;
				case NEAR:
					lifecycle.onNear(pageOffset, windowLocation);
					break;
				case FAR:
					lifecycle.onFar(pageOffset, windowLocation);
					break;
				// This covers OUTSIDE and any other state. Content leaving FAR gets onExitFar
				// before onOutside. A page already OUTSIDE gets onOutside again.
				default:
					if (previous == LifecycleState.FAR) {
						lifecycle.onExitFar();
					}
					lifecycle.onOutside();
					break;
			}
		}
	}

	void setContentScaleToDefault() {
		_scrollView.setScaleToDefault();
	}
}
