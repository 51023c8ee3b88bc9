/*
 * Tests FolioXmlReader on XML given as UTF-8 streams. readFolioXml returns the article ids of a
 * folio manifest, and readArticleFolioXml builds an ArticleDescriptor of tiles and overlays,
 * resolving relative sources against the article folder. readArticleFolioXml's last argument
 * reverses the tiles of a horizontal layout. The error test lists inputs each method must reject
 * with FolioReaderException.
 */
package com.fenlabex.majalah.foliomodel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenlabex.majalah.foliomodel.Tile;
import com.fenlabex.majalah.foliomodel.VideoOverlay;
import com.fenlabex.majalah.foliomodel.WebviewOverlay;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.foliomodel.OverlayAction;
import com.fenlabex.majalah.model.vo.ArticleDescriptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolioXmlReaderTest {
	private final FolioXmlReader _reader = new FolioXmlReader();
	/**
	 * The article folder against which relative sources resolve; no file is read from it.
	 */
	private final File _root = new File("/folio/a1");

	@Test
	public void readsTheFolioManifestAndRightBoundHorizontalTilesReversed() throws Exception {
		// The non-article child is skipped, and the ids keep document order.
		assertEquals(Arrays.asList("cover", "story"),
				_reader.readFolioXml(stream("<folio><article id='cover'/><other/><article id='story'/></folio>")));

		String article = "<article><layout orientation='landscape' policy='horizontal'>"
				+ "<tile type='raster' src='1.png' width='1' height='1'/><tile type='html' src='2.html' width='1' height='1'/></layout>"
				+ "<layout orientation='portrait' policy='vertical'>"
				+ "<tile type='raster' src='1.png' width='1' height='1'/><tile type='html' src='2.html' width='1' height='1'/></layout>"
				+ "<overlay type='webview' id='w' src='http://example.com/x' portraitBounds='0,0,1,1' landscapeBounds='0,0,1,1'/>"
				+ "<overlay type='video' id='v' src='clip.mp4' portraitBounds='0,0,1,1' landscapeBounds='0,0,1,1'>"
				+ "<onEvent type='end'><action type='play' target='w'/></onEvent></overlay></article>";
		ArticleDescriptor left = _reader.readArticleFolioXml(stream(article), _root, false);
		// Passing true reverses the horizontal landscape tiles.
		ArticleDescriptor right = _reader.readArticleFolioXml(stream(article), _root, true);
		assertEquals("[1.png, 2.html]", names(left.landscapeTiles));
		assertEquals("[2.html, 1.png]", names(right.landscapeTiles));
		// The vertical portrait layout keeps its order even when true is passed.
		assertEquals("[1.png, 2.html]", names(right.portraitTiles));
		// An absolute webview source is kept as it is, unlike the video's relative source below.
		assertEquals("http://example.com/x", ((WebviewOverlay) left.overlays.get(0)).uri.toString());
		VideoOverlay video = (VideoOverlay) left.overlays.get(1);
		// The relative clip.mp4 is resolved under the article folder.
		assertEquals("/folio/a1/clip.mp4", video.uri.getPath());
		assertEquals(OnEventOverlayBinding.Type.END, video.eventBindings.get(0).type);
		assertEquals(OverlayAction.Type.PLAY, video.eventBindings.get(0).actions.get(0).type);
		assertEquals("w", video.eventBindings.get(0).actions.get(0).targetId);
	}

	@Test
	public void manifestErrorsAreFolioReaderExceptions() throws Exception {
		// Manifest inputs that must fail: empty text, text that is not XML, a mismatched closing
		// tag, an article without an id, and a root element other than folio.
		for (String bad : Arrays.asList("", "not xml", "<folio><article id='a'></folio>", "<folio><article/></folio>",
				"<article/>")) {
			try {
				_reader.readFolioXml(stream(bad));
				fail("read: " + bad);
			} catch (FolioReaderException e) {
				// expected
			}
		}
		// Article inputs that must fail: a root other than article, an unknown policy, a width
		// that is not a number, an unknown tile type, an unknown overlay type, bounds with three
		// numbers, and an image pan without an asset.
		for (String bad : Arrays.asList("<folio/>", "<article><layout orientation='portrait' policy='diagonal'/></article>",
				"<article><layout orientation='portrait' policy='vertical'><tile type='raster' src='a' width='x' height='1'/></layout></article>",
				"<article><layout orientation='portrait' policy='vertical'><tile type='gif' src='a' width='1' height='1'/></layout></article>",
				"<article><overlay type='hologram' id='h' portraitBounds='0,0,1,1' landscapeBounds='0,0,1,1'/></article>",
				"<article><overlay type='video' id='v' src='a' portraitBounds='0,0,1' landscapeBounds='0,0,1,1'/></article>",
				"<article><overlay type='image_pan' id='p' portraitBounds='0,0,1,1' landscapeBounds='0,0,1,1'/></article>")) {
			try {
				_reader.readArticleFolioXml(stream(bad), _root, false);
				fail("read: " + bad);
			} catch (FolioReaderException e) {
				// expected
			}
		}
	}

	private static InputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String names(List<Tile> tiles) {
		StringBuilder names = new StringBuilder();
		for (Tile tile : tiles) {
			// The separator is added only once the builder holds text, so the output reads "[a,
			// b]" with no leading comma.
			names.append(names.length() == 0 ? "" : ", ").append(tile.content.uri.getLastPathSegment());
		}
		return "[" + names + "]";
	}
}
