/*
 * Robolectric tests that open FolioActivity on a folio built in a temporary folder and check
 * article layout, loading and release of tile content, touch gestures, URI navigation and HUD
 * timing, plus FolioViewUtils orientation rules and ContentReadyHandler on their own. Most tests
 * go through open(), which writes article a1's images, PDF and manifest and starts the activity.
 * content() then waits until the first article's ScrollView2D shows its first page. The view
 * helpers walk a fixed nesting: content root, folio view, article container, article content,
 * scroll content view, page, layer group, asset view. They break if that nesting changes. Expected
 * scroll offsets are unscaled page sizes times SCALE.
 */
package com.fenlabex.majalah.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlabex.majalah.content.AssetView;
import com.fenlabex.majalah.content.ContentReadyHandler;
import com.fenlabex.majalah.content.IContent;
import com.fenlabex.majalah.content.delegates.ContentLifecycleDelegate;
import com.fenlabex.majalah.content.delegates.IContentLifecycle.ReadyState;
import com.fenlabex.majalah.content.overlays.OverlayTests;
import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.foliomodel.SupportedOrientations;
import com.fenlabex.majalah.foliomodel.TargetDimension;
import com.fenlabex.majalah.foliomodel.Tile;
import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.folioview.controller.HudViewController;
import com.fenlabex.majalah.folioview.view.ArticleInfoView;
import com.fenlabex.majalah.folioview.view.ScrollView2D;
import com.fenlabex.majalah.library.operation.DataTests;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.vo.ArticleDescriptor;
import com.fenlabex.majalah.model.vo.FolioDescriptor;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {
	/**
	 * Each test gets a fresh root that serves as the folio's download directory, so article files
	 * written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/**
	 * A minimal one-page PDF that open() writes as article a1's p.pdf, so the middle tile has a
	 * real file to point at.
	 */
	static final String PDF = "%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
			+ "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
			+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 72 72]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
	/** The scale that fits a 768x1024 page on Robolectric's 320x470 screen. */
	static final float SCALE = 320f / 768;

	/**
	 * Set by open() or by the orientation test, so assertions can check that the activity's view
	 * model holds this same folio instance.
	 */
	private Folio _folio;

	/**
	 * Opens a downloaded folio whose article a1 has three portrait tiles (raster, PDF, raster, each
	 * with a thumbnail) and whose article a2 has no manifest.
	 */
	private FolioActivity open(String policy, boolean rightBinding) throws Exception {
		// Both articles get folders under the temporary root, but only a1 receives a Folio.xml
		// below, so a2's parse fails.
		_folio = DataTests.downloadedFolio(DataTests.graph(), _folder.getRoot(), Arrays.asList("a1", "a2"));
		if (rightBinding) {
			// Portrait-only, right-bound descriptor; the horizontal navigation test relies on
			// right binding to start at the article's last page.
			_folio.updateWith(DataTests.key(), descriptor(SupportedOrientations.PORTRAIT_ONLY, true));
		}
		File a1 = new File(_folder.getRoot(), "a1");
		// One 8x8 RGB PNG serves both as the raster tiles' source and as every tile's thumbnail.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(a1, "p.png"));
		DataTests.write(new File(a1, "p.pdf"), PDF);
		String tiles = "";
		// Each entry closes the type attribute and adds src, so "raster' src='p.png" yields
		// type='raster' src='p.png'; the tile order is raster, PDF, raster.
		for (String src : new String[] { "raster' src='p.png", "pdf' src='p.pdf", "raster' src='p.png" }) {
			tiles += "<tile type='" + src + "' width='768' height='1024' thumbnail='p.png'/>";
		}
		// The policy argument becomes the portrait layout's policy attribute and picks vertical
		// stacking or horizontal paging of the tiles.
		DataTests.write(new File(a1, "Folio.xml"),
				"<article><layout orientation='portrait' policy='" + policy + "'>" + tiles + "</layout></article>");
		// The activity finds the folio by the id extra "f1". setup() runs create through resume,
		// so views are attached and laid out before this returns.
		Intent intent = new Intent().putExtra(FolioActivity.EXTRA_FOLIO_ID, "f1");
		return Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
	}

	/**
	 * Builds a descriptor for Folio.updateWith with a 768x1024 target size, which is the portrait
	 * page size SCALE is derived from.
	 */
	private static FolioDescriptor descriptor(SupportedOrientations orientations, boolean rightBinding) {
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.supportedOrientations = orientations;
		descriptor.rightBinding = rightBinding;
		descriptor.targetDimensions = new TargetDimension(768, 1024);
		return descriptor;
	}

	private static ViewGroup folioView(FolioActivity activity) {
		// The first child of the content root is the folio view, whose children are one container
		// per article.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static View articleContent(FolioActivity activity, int index) {
		// An article container's first child is its content: an ArticleInfoView placeholder until
		// the manifest parses, then a ScrollView2D.
		return ((ViewGroup) folioView(activity).getChildAt(index)).getChildAt(0);
	}

	private static ViewGroup page(ScrollView2D scrollView, int index) {
		// Pages are the children of the scroll view's content view, in tile order.
		return (ViewGroup) ((ViewGroup) scrollView.getContentView()).getChildAt(index);
	}

	/** The foreground (1) or background (0) asset view of a page. */
	private static AssetView asset(ScrollView2D scrollView, int page, int layer) {
		// The page's first child is its layer group; the layer index picks a child inside that
		// group.
		return (AssetView) ((ViewGroup) page(scrollView, page).getChildAt(0)).getChildAt(layer);
	}

	/**
	 * Polls for up to 10 seconds and drains the main looper between tries, so UI work posted by
	 * background loads runs. The sleep lets those threads progress, and the assertion fails with
	 * "timed out" once the deadline passes.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static ScrollView2D content(final FolioActivity activity) throws Exception {
		// Both checks are needed: the placeholder must have been replaced by the scroll view, and
		// page 0 must be visible, which means its content is ready.
		waitFor(() -> articleContent(activity, 0) instanceof ScrollView2D
				&& page((ScrollView2D) articleContent(activity, 0), 0).getVisibility() == View.VISIBLE);
		return (ScrollView2D) articleContent(activity, 0);
	}

	private static void drag(FolioActivity activity, float fromX, float fromY, float toX, float toY) {
		// Sends a down, four evenly spaced moves 10 ms apart, and an up at 50 ms. Dragging y from
		// 300 to 100 moves through 250, 200, 150 and 100. Events go through the activity so
		// folio-level gesture handling sees them, and equal endpoints make a tap.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
		// Idling the looper lets the scrolling that the gesture starts settle before the caller
		// reads scroll positions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pinch(FolioActivity activity, float fromSpan, float toSpan) {
		long t = SystemClock.uptimeMillis();
		// The sequence is down, second pointer down, three moves, second pointer up, then up. The
		// pointer index is shifted into the action so the second finger is the one that goes down
		// and up.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// The first and last events carry one pointer and the rest carry two, matching the
			// down/up actions above.
			int pointers = i == 0 || i == actions.length - 1 ? 1 : 2;
			// Events 0 and 1 use fromSpan, 5 and 6 use toSpan, and the moves interpolate. For 120
			// to 300, moves 2, 3 and 4 get spans 180, 240 and 300.
			float span = i < 2 ? fromSpan : i > 4 ? toSpan : fromSpan + (toSpan - fromSpan) * (i - 1) / 3;
			MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
			for (int p = 0; p < pointers; p++) {
				properties[p] = new MotionEvent.PointerProperties();
				properties[p].id = p;
				properties[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
				coords[p] = new MotionEvent.PointerCoords();
				// The fingers sit symmetric about x = 160, so a span of 120 places them at 100 and
				// 220.
				coords[p].x = 160 + (p == 0 ? -span : span) / 2;
				coords[p].y = 200;
				coords[p].pressure = 1;
				coords[p].size = 1;
			}
			// After the pointer arrays come meta state, button state, x and y precision of 1,
			// device id, edge flags, source and flags, all zero.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], pointers, properties, coords, 0,
					0, 1, 1, 0, 0, 0, 0));
		}
	}

	@Test
	public void opensTheFolioWithItsArticlesSideBySide() throws Exception {
		FolioActivity activity = open("vertical", false);
		assertSame(_folio, activity._viewModel.getCurrentFolio());
		assertEquals("Majalah", activity.getActionBar().getTitle());
		assertEquals("1", activity.getActionBar().getSubtitle());
		ViewGroup folioView = folioView(activity);
		assertEquals(2, folioView.getChildCount());
		// The second article's container starts one folio-view width to the right, so articles sit
		// side by side as horizontal pages.
		assertEquals(folioView.getWidth(), folioView.getChildAt(1).getLeft());
		// a2 has no manifest: its parse fails and the placeholder stays
		assertTrue(articleContent(activity, 1) instanceof ArticleInfoView);
		assertNotNull(content(activity));
	}

	@Test
	public void stacksTheTilesAndLoadsNearAndReleasesFarContent() throws Exception {
		FolioActivity activity = open("vertical", false);
		ScrollView2D scrollView = content(activity);
		// The vertical policy stacks pages at their unscaled 1024 height; the scroll view applies
		// SCALE when it scrolls.
		assertEquals(1024, page(scrollView, 1).getTop());
		assertEquals(0, page(scrollView, 1).getLeft());
		// raster: thumbnail and foreground; PDF: thumbnail, page and its viewport
		assertEquals(2, ((ViewGroup) page(scrollView, 0).getChildAt(0)).getChildCount());
		assertEquals(3, ((ViewGroup) page(scrollView, 1).getChildAt(0)).getChildCount());
		// page 1 is near and shown with its thumbnail; PdfRenderer cannot open a file under
		// Robolectric (no native renderer), so its PDF layer stays empty
		waitFor(() -> page(scrollView, 1).getVisibility() == View.VISIBLE);
		assertNotNull(asset(scrollView, 1, 0).getBitmap());
		assertNull(asset(scrollView, 1, 1).getBitmap());
		// page 2 is far: only its thumbnail is loaded
		assertNotNull(asset(scrollView, 0, 1).getBitmap());
		assertNotNull(asset(scrollView, 2, 0).getBitmap());
		assertNull(asset(scrollView, 2, 1).getBitmap());

		// Jumping to page 2 scrolls to (int)(2 * 1024 * SCALE) = 853. Page 0 then becomes far, so
		// its foreground is released while its thumbnail stays.
		activity._navigationController.handleNavToUri(Uri.parse("navto://a1#2"));
		waitFor(() -> asset(scrollView, 2, 1).getBitmap() != null);
		assertEquals((int) (2 * 1024 * SCALE), scrollView.getScrollY());
		assertNull(asset(scrollView, 0, 1).getBitmap());
		assertNotNull(asset(scrollView, 0, 0).getBitmap());
	}

	@Test
	public void aPdfTileWithoutThumbnailShowsItsPageAndViewport() throws Exception {
		// Builds a folio whose only tile is a PDF with no thumbnail attribute.
		FolioActivity activity = OverlayTests.open(DataTests.graph(), _folder.getRoot(), "<tile type='pdf' src='p.pdf' width='768' height='1024'/>", "");
		waitFor(() -> articleContent(activity, 0) instanceof ScrollView2D);
		// Without a thumbnail the layer group holds two children instead of the three a PDF tile
		// with a thumbnail gets.
		assertEquals(2, ((ViewGroup) page((ScrollView2D) articleContent(activity, 0), 0).getChildAt(0)).getChildCount());
	}

	@Test
	public void swipesTapsAndPinches() throws Exception {
		FolioActivity activity = open("vertical", false);
		ScrollView2D scrollView = content(activity);
		// Dragging up 200 pixels advances the vertical article one page, to (int)(1024 * SCALE) =
		// 426.
		drag(activity, 160, 300, 160, 100);
		assertEquals((int) (1024 * SCALE), scrollView.getScrollY());
		// A long leftward drag moves the folio view to article a2, so its scrollX equals the folio
		// view's width.
		drag(activity, 300, 200, 20, 200);
		assertEquals(folioView(activity).getWidth(), folioView(activity).getScrollX());
		// back to a1, at its last page
		drag(activity, 20, 200, 300, 200);
		assertEquals(0, folioView(activity).getScrollX());
		assertEquals((int) (2 * 1024 * SCALE), scrollView.getScrollY());

		assertTrue(activity.getActionBar().isShowing());
		// A drag with no movement is a tap, which hides the HUD once the 500 ms idle has run.
		drag(activity, 160, 200, 160, 200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(activity.getActionBar().isShowing());

		// Three outward pinches from span 120 to 300 are asserted to end at exactly three times
		// the fit scale.
		for (int i = 0; i < 3; i++) {
			pinch(activity, 120, 300);
		}
		assertEquals(SCALE * 3, scrollView.getScale(), 0.001f);
		// the zoomed page moves with a drag, and the reader stays on it
		int scrollX = scrollView.getScrollX();
		// While zoomed, a horizontal drag pans the page inside the article instead of switching
		// articles.
		drag(activity, 300, 200, 150, 200);
		assertTrue(scrollView.getScrollX() > scrollX);
		assertEquals(0, folioView(activity).getScrollX());
	}

	@Test
	public void navigatesToArticlesPagesAndLinks() throws Exception {
		FolioActivity activity = open("horizontal", true);
		ScrollView2D scrollView = content(activity);
		// right-bound horizontal: starts at its end
		assertEquals((int) (2 * 768 * SCALE), scrollView.getScrollX());
		activity._navigationController.handleNavToUri(Uri.parse("navto://a1#1"));
		assertEquals((int) (768 * SCALE), scrollView.getScrollX());
		// A goto host is an article index, so 1 selects a2 and the folio view scrolls one width.
		activity._navigationController.handleGoToUri(Uri.parse("goto://1"));
		assertEquals(folioView(activity).getWidth(), folioView(activity).getScrollX());

		// The boolean picks the route: true opens the URL in a dialog's WebView, while false hands
		// it to an external ACTION_VIEW activity, as the next assertions show.
		activity._navigationController.handleUri(Uri.parse("http://example.com/a"), true);
		WebView webView = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.com/a", shadowOf(webView).getLastLoadedUrl());
		activity._navigationController.handleUri(Uri.parse("file:///sdcard/a.pdf"), false);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("file:///sdcard/a.pdf", started.getDataString());
	}

	@Test
	public void folioViewUtilsFollowTheFolioOrientation() throws Exception {
		// A folio with one article whose descriptor sets two portrait tiles, one landscape tile,
		// five landscape pages and a vertical landscape policy. Portrait pages and portrait policy
		// are left unset.
		_folio = DataTests.downloadedFolio(DataTests.graph(), _folder.getRoot(), Arrays.asList("a1"));
		Article article = _folio.getArticles().get(0);
		ArticleDescriptor descriptor = new ArticleDescriptor();
		descriptor.portraitTiles = Arrays.asList(new Tile(), new Tile());
		descriptor.landscapeTiles = Collections.singletonList(new Tile());
		descriptor.landscapePages = 5;
		descriptor.landscapeLayoutPolicy = LayoutType.VERTICAL;
		article.updateWith(DataTests.key(), descriptor);
		FolioViewUtils utils = new FolioViewUtils();
		// Puts the device in landscape so each case below shows whether the folio's orientation
		// setting overrides it.
		RuntimeEnvironment.setQualifiers("+land");

		// portrait only: the device's landscape does not matter; no page count means the tile count
		assertEquals(1024, utils.getCurrentFolioDimensions(_folio).height);
		assertEquals(2, utils.getCurrentArticleNumberOfPages(article));
		// With no portrait policy in the descriptor, the policy reads as HORIZONTAL.
		assertEquals(LayoutType.HORIZONTAL, utils.getCurrentArticleLayoutPolicy(article));

		// both: the device's orientation
		_folio.updateWith(DataTests.key(), descriptor(SupportedOrientations.BOTH, false));
		// With both orientations allowed, the landscape device gets the folio's 1024 long side as
		// width.
		assertEquals(1024, utils.getCurrentFolioDimensions(_folio).width);
		assertEquals(5, utils.getCurrentArticleNumberOfPages(article));
		assertSame(descriptor.landscapeTiles, utils.getCurrentArticleTiles(article));
		assertEquals(LayoutType.VERTICAL, utils.getCurrentArticleLayoutPolicy(article));

		// landscape only, whatever the device
		RuntimeEnvironment.setQualifiers("port");
		_folio.updateWith(DataTests.key(), descriptor(SupportedOrientations.LANDSCAPE_ONLY, false));
		// Landscape-only wins over the portrait device, so the article height is the short side,
		// 768.
		assertEquals(768, utils.getCurrentArticleDimensions(article).height);
		assertFalse(utils.articleIsPortrait(article));
	}

	@Test
	public void contentReadyHandlerShowsWhenAllAreReadyAndHidesWhenOneDrops() {
		// Two AssetViews with null collaborators supply lifecycle delegates, whose ready states
		// the test sets directly.
		SignalFactory signalFactory = new SignalFactory();
		List<ContentLifecycleDelegate> delegates = new ArrayList<ContentLifecycleDelegate>();
		List<IContent> contents = new ArrayList<IContent>();
		for (int i = 0; i < 2; i++) {
			AssetView content = new AssetView(RuntimeEnvironment.getApplication(), null, null, null, signalFactory);
			contents.add(content);
			delegates.add((ContentLifecycleDelegate) content.getLifecycleDelegate());
		}
		final List<String> events = new ArrayList<String>();
		ContentReadyHandler.ContentReadyListener listener = new ContentReadyHandler.ContentReadyListener() {
			@Override
			public void onShowContent(Object key) {
				events.add("show " + key);
			}

			@Override
			public void onHideContent(Object key) {
				events.add("hide " + key);
			}
		};
		// Keyed "p" with threshold FULL: it shows once every content reaches FULL and hides when
		// any one falls below.
		ContentReadyHandler handler = new ContentReadyHandler("p", contents, listener, ReadyState.FULL, new ThreadUtils());
		// With one of two contents ready, no event fires yet.
		delegates.get(0).setReadyState(ReadyState.FULL);
		assertEquals(Collections.emptyList(), events);
		delegates.get(1).setReadyState(ReadyState.FULL);
		delegates.get(1).setReadyState(ReadyState.NONE);
		assertEquals(Arrays.asList("show p", "hide p"), events);

		// disabled, it misses changes and catches up when enabled again
		handler.setEnabled(false);
		delegates.get(1).setReadyState(ReadyState.FULL);
		assertEquals(2, events.size());
		// Re-enabling re-checks the current states, so the FULL reached while disabled yields a
		// third event, "show p".
		handler.setEnabled(true);
		assertEquals("show p", events.get(2));

		// With no contents to wait for, construction alone fires "show empty".
		new ContentReadyHandler("empty", Collections.<IContent>emptyList(), listener, ReadyState.FULL, new ThreadUtils());
		assertEquals("show empty", events.get(3));
	}

	@Test
	public void navToAndGoToNameAnArticleAndAPage() throws Exception {
		FolioActivity activity = open("vertical", false);
		ScrollView2D scrollView = content(activity);
		// unknown article, index out of range, no index: nothing moves
		activity._navigationController.handleNavToUri(Uri.parse("navto://nope#1"));
		activity._navigationController.handleGoToUri(Uri.parse("goto://7"));
		// A non-numeric goto host is ignored, just like an unknown navto article and the
		// out-of-range index 7.
		activity._navigationController.handleGoToUri(Uri.parse("goto://a1"));
		assertEquals(0, folioView(activity).getScrollX());
		assertEquals(0, scrollView.getScrollY());
		// a goto index with a page; a navto without a page keeps the article's page
		activity._navigationController.handleGoToUri(Uri.parse("goto://0#1"));
		assertEquals((int) (1024 * SCALE), scrollView.getScrollY());
		activity._navigationController.handleGoToUri(Uri.parse("goto://1"));
		// Returning to a1 without a page keeps its previous scroll of 426 instead of resetting to
		// the top.
		activity._navigationController.handleNavToUri(Uri.parse("navto://a1"));
		assertEquals(0, folioView(activity).getScrollX());
		assertEquals((int) (1024 * SCALE), scrollView.getScrollY());
	}

	@Test
	public void hudHidesThreeSecondsAfterItIsLastShown() throws Exception {
		FolioActivity activity = open("vertical", false);
		// the HUD shown on opening hides itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(activity.getActionBar().isShowing());
		HudViewController hud = activity._controllerFactory.createHudViewController(activity);
		hud.showHud();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Restarting the timer measures from this call, not from showHud: the HUD is still visible
		// 2 seconds later and hidden 3 seconds after the restart.
		hud.startHudTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(hud.hudIsVisible());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(hud.hudIsVisible());
		// stopped, it stays
		hud.showHud();
		// Stopping the timer cancels the pending hide, so the HUD is still shown after 5 seconds.
		hud.stopHudTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(hud.hudIsVisible());
	}
}
