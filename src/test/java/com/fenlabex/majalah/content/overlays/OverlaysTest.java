/*
 * Robolectric tests of the reader's overlays on a folio written into a temporary folder: image
 * pan, video, image sequence, and event bindings between overlays. Each test opens FolioActivity
 * through OverlayTests with one raster page and the overlay XML under test. It then takes the
 * overlays from the article's content layer, where child 0 is the page and the overlays follow in
 * document order. Touches and the main looper's clock drive the overlays, and the tests check
 * visibility, scroll, scale, video state or the bitmap shown.
 */
package com.fenlabex.majalah.content.overlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.fenlabex.majalah.folioview.FolioActivity;
import com.fenlabex.majalah.folioview.view.ScrollView2D;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.operation.DataTests;
import com.fenlabex.majalah.library.operation.OperationFactory;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards. The folder is the
	 * folio's root.
	 */
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void imagePanShowsOnATapAndHidesResetOnADoubleTapOrUnfocus() throws Exception {
		FolioActivity activity = OverlayTests.open(DataTests.graph(), _folder.getRoot(), OverlayTests.RASTER_TILE,
				"<overlay type='image_pan' id='pan' " + OverlayTests.BOUNDS + ">"
				+ "<asset orientation='portrait' type='raster' src='p.png' width='1200' height='600'/>"
				+ "<asset orientation='landscape' type='raster' src='p.png' width='1200' height='600'/></overlay>");
		// Child 1 is the first overlay; child 0 is the page.
		ScrollView2D pan = (ScrollView2D) OverlayTests.content(activity).getChildAt(1);
		// the 1200x600 image fills the 300x300 overlay at scale 0.5, 300 pixels wider than it
		assertEquals(View.INVISIBLE, pan.getContentView().getVisibility());
		assertEquals(0.5f, pan.getScale(), 0f);
		// While the image is still hidden before the first tap, a drag must leave its scroll at 0.
		OverlayTests.drag(pan, 200, 100);
		assertEquals(0, pan.getScrollX());

		OverlayTests.tap(pan);
		assertEquals(View.VISIBLE, pan.getContentView().getVisibility());
		// a drag through the reader pans the shown image, and the reader stays on the article
		OverlayTests.drag(activity.getWindow().getDecorView(), 110, 10);
		assertEquals(240, pan.getScrollX());
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getScrollX());

		// Two taps 100 ms of looper time apart form a double tap. The idle between them stays
		// under Android's double-tap timeout.
		OverlayTests.drag(pan, 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		OverlayTests.drag(pan, 100, 100);
		// The double tap hides the image and restores the scroll and scale it had before it was
		// shown.
		assertEquals(View.INVISIBLE, pan.getContentView().getVisibility());
		assertEquals(0, pan.getScrollX());
		assertEquals(0.5f, pan.getScale(), 0f);

		OverlayTests.tap(pan);
		assertEquals(View.VISIBLE, pan.getContentView().getVisibility());
		// Swiping to a2 takes the focus from a1, and losing focus hides the image again.
		OverlayTests.swipeToNextArticle(activity);
		assertEquals(View.INVISIBLE, pan.getContentView().getVisibility());
	}

	@Test
	public void videoPlaysOneAtATimeAndStopsOnUnfocusAndArchive() throws Exception {
		// The graph is kept so that the archive operation can be created from it later.
		ObjectGraph graph = DataTests.graph();
		FolioActivity activity = OverlayTests.open(graph, _folder.getRoot(), OverlayTests.RASTER_TILE,
				"<overlay type='video' id='v1' src='one.mp4' " + OverlayTests.BOUNDS + "/>"
				+ "<overlay type='video' id='v2' src='two.mp4' " + OverlayTests.BOUNDS + "/>");
		ViewGroup content = OverlayTests.content(activity);
		// The shadows record each VideoView's play state and URI for the assertions.
		ShadowVideoView first = shadowOf((VideoView) content.getChildAt(1));
		ShadowVideoView second = shadowOf((VideoView) content.getChildAt(2));

		// one tap plays the video that does not hold the focus
		OverlayTests.tap(content.getChildAt(1));
		assertEquals(ShadowVideoView.START, first.getCurrentVideoState());
		assertTrue(first.getVideoURIString().endsWith("a1/one.mp4"));
		// Clicking the second video while the first plays stops the first, so only one plays at a
		// time.
		content.getChildAt(2).performClick();
		assertEquals(ShadowVideoView.STOP, first.getCurrentVideoState());
		assertEquals(ShadowVideoView.START, second.getCurrentVideoState());

		// Losing the article's focus stops the video that is playing.
		OverlayTests.swipeToNextArticle(activity);
		assertEquals(ShadowVideoView.STOP, second.getCurrentVideoState());

		// Restarts the first video, then archives folio f1 and waits for that operation to end.
		// The stop is polled on the main looper, because it is not asserted to have happened when
		// the operation ends.
		content.getChildAt(1).performClick();
		DataTests.waitForEnd(graph.get(OperationFactory.class).createFolioArchive(graph.get(LibraryModel.class).getFolios().get("f1")));
		OverlayTests.waitOnMain(() -> first.getCurrentVideoState() == ShadowVideoView.STOP);
	}

	@Test
	public void imageSequenceShowsTheFramesOfItsFolderInOrder() throws Exception {
		// The frames are written out of name order, so seeing them in name order shows the overlay
		// orders the folder itself.
		writeFrames(new File(_folder.getRoot(), "a1/frames"), "f2.png", "f3.png", "f1.png");
		ViewGroup content = OverlayTests.content(OverlayTests.open(DataTests.graph(), _folder.getRoot(),
				OverlayTests.RASTER_TILE, "<overlay type='image_sequence' id='s' src='frames' fps='10' " + OverlayTests.BOUNDS + "/>"));
		ImageView sequence = (ImageView) content.getChildAt(1);
		// Polls until the first frame is set, since the overlay shows no drawable when it is
		// created.
		OverlayTests.waitOnMain(() -> sequence.getDrawable() != null);

		List<Integer> widths = new ArrayList<Integer>();
		widths.add(frameWidth(sequence));
		// The click starts playback from the first frame.
		sequence.performClick();
		// At 10 fps each frame lasts 100 ms, so each 100 ms step should show the next frame: f1,
		// then f2, then f3, then f3 again, because playback holds the last frame.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			widths.add(frameWidth(sequence));
		}
		// frame fN is N pixels wide; the last one stays
		assertEquals("[1, 2, 3, 3]", widths.toString());
	}

	@Test
	public void boundEventsRunActionsAndMatchesShowTheirTarget() throws Exception {
		// Frame f1 is written first; a width above 1 therefore means the sequence has moved past
		// its first frame.
		writeFrames(new File(_folder.getRoot(), "a1/frames"), "f1.png", "f2.png", "f3.png");
		// v's tap binding plays s. s's match shows it only while v's state is "playing".
		ViewGroup content = OverlayTests.content(OverlayTests.open(DataTests.graph(), _folder.getRoot(), OverlayTests.RASTER_TILE,
				"<overlay type='video' id='v' src='one.mp4' " + OverlayTests.BOUNDS + "><onEvent type='tap'><action type='play' target='s'/></onEvent></overlay>"
				+ "<overlay type='image_sequence' id='s' src='frames' fps='5' " + OverlayTests.BOUNDS + "><match source='v' property='state' value='playing'/></overlay>"));
		View video = content.getChildAt(1);
		ImageView sequence = (ImageView) content.getChildAt(2);
		OverlayTests.waitOnMain(() -> sequence.getDrawable() != null);

		// the tap plays the video, and its bound action plays the sequence on the binding service
		video.performClick();
		// At 5 fps the second frame is due after 200 ms of clock time, which waitOnMain advances
		// 50 ms at a time.
		OverlayTests.waitOnMain(() -> frameWidth(sequence) > 1);
		assertEquals(View.VISIBLE, sequence.getVisibility());
		// paused, the video no longer matches "playing"
		video.performClick();
		assertEquals(View.INVISIBLE, sequence.getVisibility());
	}

	/**
	 * A frame is identified by its width, because writeFrames makes frame fN N pixels wide.
	 */
	private static int frameWidth(ImageView sequence) {
		return ((BitmapDrawable) sequence.getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Writes PNG frames; the frame named fN is N pixels wide.
	 */
	private static void writeFrames(File folder, String... names) throws Exception {
		folder.mkdirs();
		for (String name : names) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			// The character after 'f' is parsed as the width, so the names must be f followed by
			// one digit. Each frame is a one-pixel-high ARGB bitmap saved as PNG.
			Bitmap.createBitmap(Integer.parseInt(name.substring(1, 2)), 1, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
