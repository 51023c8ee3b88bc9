package com.fenlabex.majalah.content.overlays;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenlabex.majalah.folioview.FolioActivity;
import com.fenlabex.majalah.folioview.view.ScrollView2D;
import com.fenlabex.majalah.library.operation.DataTests;

import dagger.ObjectGraph;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * Helpers of the overlay and web tests: the reader open on a folio whose article a1 holds the
 * content under test (a2 has no manifest), and touches and waiting on the main looper.
 */
public final class OverlayTests {
	public static final String RASTER_TILE = "<tile type='raster' src='p.png' width='768' height='1024'/>";
	public static final String BOUNDS = "portraitBounds='0,0,300,300' landscapeBounds='0,0,300,300'";

	private OverlayTests() {
	}

	/**
	 * Opens FolioActivity on the downloaded folio f1 whose trusted article a1 has one portrait page
	 * (the tile element) and the given overlay elements.
	 */
	public static FolioActivity open(ObjectGraph graph, File root, String tile, String overlays) throws Exception {
		DataTests.downloadedFolio(graph, root, Arrays.asList("a1", "a2"));
		File a1 = new File(root, "a1");
		// The tile's src and the image pan's assets all name p.png, so this one file serves both.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(a1, "p.png"));
		DataTests.write(new File(a1, "Folio.xml"), "<article trusted='true'><layout orientation='portrait' policy='vertical'>"
				+ tile + "</layout>" + overlays + "</article>");
		return Robolectric.buildActivity(FolioActivity.class, new Intent().putExtra(FolioActivity.EXTRA_FOLIO_ID, "f1"))
				.setup().get();
	}

	/**
	 * @return the layer holding a1's page (child 0) and its overlays (children 1, 2...), once its
	 *         manifest is loaded
	 */
	public static ViewGroup content(FolioActivity activity) throws Exception {
		// This is the content view's first child and that view's first child, which is a1's
		// article. The wait lasts until the loaded manifest puts a ScrollView2D there.
		final ViewGroup article = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(0);
		waitOnMain(() -> article.getChildAt(0) instanceof ScrollView2D);
		return (ViewGroup) ((ScrollView2D) article.getChildAt(0)).getContentView();
	}

	/**
	 * A finger moving along y = 100 from one x to another; a tap when both are the same.
	 */
	public static void drag(View view, int fromX, int toX) {
		// All events share the down time t and step 10 ms apart, so the up comes at t + 30.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		if (fromX != toX) {
			// The two moves go through the midpoint: a drag from 300 to 20 moves to 160, then to
			// 20.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/**
	 * Taps the view and lets its tap be confirmed.
	 */
	public static void tap(View view) {
		// Advancing the main looper's clock a second delivers a tap that is held back in case a
		// second tap follows.
		drag(view, 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Swipes the reader on to article a2, which takes the focus from a1.
	 */
	public static void swipeToNextArticle(FolioActivity activity) {
		// A leftward drag of 280 pixels across the whole window turns to the next article.
		drag(activity.getWindow().getDecorView(), 300, 20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper, 50 ms of its clock at a time, until the condition holds (ten seconds
	 * at most).
	 */
	public static void waitOnMain(Callable<Boolean> condition) throws Exception {
		// Unlike idle(), idleFor moves the looper's clock 50 ms each round, so delayed posts such
		// as frame timers fire.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}
}
