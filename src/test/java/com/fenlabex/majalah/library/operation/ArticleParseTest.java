/*
 * Tests ArticleParse, which OperationFactory creates for an article to read the Folio.xml in its
 * root. A successful parse fills the article's tiles, pages, layout policies, dimensions and
 * overlays and signals isArticleManifestLoaded. A missing or malformed manifest ends in FAILED
 * with the cause kept as the throwable, and a log event goes to the configured logging service.
 * The failure test runs a local HttpServer to receive those events.
 */
package com.fenlabex.majalah.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.foliomodel.ImagePanOverlay;
import com.fenlabex.majalah.foliomodel.LayoutType;
import com.fenlabex.majalah.foliomodel.PdfAsset;
import com.fenlabex.majalah.foliomodel.RasterAsset;
import com.fenlabex.majalah.foliomodel.parser.FolioReaderException;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.PropertyChange;
import com.fenlabex.majalah.signal.Signal;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleParseTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/**
	 * One manifest exercises portrait and landscape layouts, raster and PDF tiles, a thumbnail, a
	 * page count, smooth scrolling and an image_pan overlay with a viewport for one orientation
	 * only.
	 */
	static final String MANIFEST = "<article narrowDimension='768' wideDimension='1024' trusted='true'>"
			+ "<layout orientation='portrait' policy='vertical' smoothScrolling='true' pages='2'>"
			+ "<tile type='raster' src='p1.png' width='768' height='1024' thumbnail='t1.jpg'/>"
			+ "<tile type='pdf' src='p2.pdf' width='768' height='1024'/></layout>"
			+ "<layout orientation='landscape' policy='horizontal'>"
			+ "<tile type='raster' src='l1.png' width='1024' height='768'/></layout>"
			+ "<overlay type='image_pan' id='pan' portraitBounds='10,20,300,200' landscapeBounds='0,0,300,200' anchorPoint='0.5,0.25'>"
			+ "<asset orientation='portrait' type='raster' src='big.png' width='1200' height='800' viewport='0,0,600,400'/>"
			+ "<asset orientation='landscape' type='raster' src='big.png' width='1200' height='800'/></overlay>"
			+ "</article>";

	@Test
	public void parseUpdatesTheArticleFromItsManifest() throws Exception {
		ObjectGraph graph = DataTests.graph();
		Article article = DataTests.downloadedFolio(graph, _folder.getRoot(), Arrays.asList("a1")).getArticles().get(0);
		// The manifest must exist before the parse is created, since the parse reads it from the
		// article root.
		DataTests.write(new File(article.getRoot(), "Folio.xml"), MANIFEST);
		final List<String> changes = new ArrayList<String>();
		article.getChangedSignal().add(new Signal.Handler<List<PropertyChange<Article>>>() {
			@Override
			public void onDispatch(List<PropertyChange<Article>> value) {
				// Records the first property name of each change batch the article dispatches.
				changes.add(value.get(0).getPropertyName());
			}
		});
		assertFalse(article.isArticleManifestLoaded());

		ArticleParse parse = graph.get(OperationFactory.class).createArticleParse(article);
		// Blocks until the operation ends, whether it completes or fails.
		DataTests.waitForEnd(parse);

		assertEquals(OperationState.COMPLETED, parse.getState());
		assertTrue(changes.contains("isArticleManifestLoaded"));
		assertTrue(article.isArticleManifestLoaded());
		assertTrue(article.isTrustedContent());
		assertEquals(2, article.getPortraitTiles().size());
		assertTrue(article.getPortraitTiles().get(0).content instanceof RasterAsset);
		// Thumbnail paths resolve against the article root, giving root/t1.jpg.
		assertEquals(new File(article.getRoot(), "t1.jpg").getPath(), article.getPortraitTiles().get(0).browseThumbnail.uri.getPath());
		assertTrue(article.getPortraitTiles().get(1).content instanceof PdfAsset);
		assertEquals(1, article.getLandscapeTiles().size());
		assertEquals(2, article.getPortraitPages());
		// The portrait layout declares pages='2'; the landscape layout has no pages attribute and
		// reads as -1.
		assertEquals(-1, article.getLandscapePages());
		assertEquals(LayoutType.VERTICAL, article.getPortraitLayoutPolicy());
		assertEquals(LayoutType.HORIZONTAL, article.getLandscapeLayoutPolicy());
		assertTrue(article.isPortraitSmoothscrolling());
		// Only the portrait layout sets smoothScrolling, so landscape stays false.
		assertFalse(article.isLandscapeSmoothscrolling());
		assertEquals(1024, article.getTargetDimensions().wideDimension);
		ImagePanOverlay overlay = (ImagePanOverlay) article.getOverlays().get(0);
		assertEquals("pan", overlay.id);
		// Bounds read as x, y, width, height: portrait 10,20,300,200 gives right = 10 + 300 = 310.
		assertEquals(310, overlay.portraitBounds.right);
		assertEquals(400, overlay.portraitInitialViewport.height());
		// The landscape asset has no viewport attribute, so its initial viewport is null.
		assertNull(overlay.landscapeInitialViewport);
		assertEquals(0.25f, overlay.anchorPoint.y, 0f);
		assertEquals(1200, overlay.landscapeAsset.size.width);
	}

	@Test
	public void missingOrBadManifestFailsAndSendsItsLogEvent() throws Exception {
		ObjectGraph graph = DataTests.graph();
		Article article = DataTests.downloadedFolio(graph, _folder.getRoot(), Arrays.asList("a1")).getArticles().get(0);
		final List<String> events = new ArrayList<String>();
		// Port 0 lets the system pick a free port, and the backlog of 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/loggingservice/logClientEvent", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The handler runs on a server thread, so adds are synchronized with the test
				// thread's reads in waitForEvents.
				synchronized (events) {
					events.add(exchange.getRequestURI().getQuery());
				}
				// A length of -1 sends the OK status with no body.
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			// Points the logging endpoint at this server; the events arrive under its
			// /logClientEvent path.
			graph.get(SettingsService.class).setString("Endpoints/LoggingService",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/loggingservice");

			// No Folio.xml has been written yet, so this parse fails with FileNotFoundException.
			ArticleParse missing = graph.get(OperationFactory.class).createArticleParse(article);
			DataTests.waitForEnd(missing);
			assertEquals(OperationState.FAILED, missing.getState());
			assertTrue(missing.getThrowable() instanceof FileNotFoundException);
			waitForEvents(events, 1);
			// The event's query names the folio's server id and the article id.
			assertTrue(events.get(0), events.get(0).contains("server-f1"));
			assertTrue(events.get(0), events.get(0).contains("a1"));

			// A layout with no tiles makes the reader throw FolioReaderException, and the
			// article's manifest flag stays false.
			DataTests.write(new File(article.getRoot(), "Folio.xml"), "<article><layout orientation='portrait'/></article>");
			ArticleParse bad = graph.get(OperationFactory.class).createArticleParse(article);
			DataTests.waitForEnd(bad);
			assertEquals(OperationState.FAILED, bad.getState());
			assertTrue(bad.getThrowable() instanceof FolioReaderException);
			waitForEvents(events, 2);
			assertFalse(article.isArticleManifestLoaded());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Polls until at least count events have arrived, reading the list under the same lock the
	 * server thread uses.
	 */
	private static void waitForEvents(final List<String> events, final int count) throws Exception {
		DataTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (events) {
					return events.size() >= count;
				}
			}
		});
	}
}
