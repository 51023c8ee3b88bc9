/*
 * Downloads folios from a StandInServer whose catalogue a LibraryUpdate has first loaded into the
 * library. One test follows a successful download through its progress events, extraction and an
 * ArticleParse of the first article. The other makes one download fail per cause and checks the
 * ViewerExceptionCode it ends with. _start must run before anything else in a test, since it
 * creates _graph.
 */
package com.fenlabex.majalah.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.StandIns;
import com.fenlabex.majalah.ViewerException;
import com.fenlabex.majalah.ViewerExceptionCode;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.foliomodel.HtmlAsset;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.utils.StorageUtils;

import dagger.ObjectGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FolioDownloadTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/**
	 * Null until _start runs; every helper below reads it.
	 */
	private ObjectGraph _graph;

	@Test
	public void downloadFetchesExtractsAndReadsTheFolio() throws Exception {
		StandInServer server = _start(new File("stubs"));
		try {
			final List<FolioDownloadProgress> progress = new ArrayList<FolioDownloadProgress>();
			// The handler is added before the download is created, so its first progress event is
			// recorded. Only the first operation of each added batch is checked.
			_graph.get(OperationManager.class).getCurrentOperations().getAddSignal().add(operations -> {
				if (operations.get(0) instanceof FolioDownload) {
					((FolioDownload) operations.get(0)).getProgressSignal().add(progress::add);
				}
			});
			Folio folio = _graph.get(LibraryModel.class).getFolios().get("html1");

			// _download blocks until the operation is done, so the assertions below see its final
			// state.
			FolioDownload download = _download(folio);

			assertEquals(OperationState.COMPLETED, download.getState());
			assertTrue(folio.isViewable());
			// The folio is extracted into a folder named after its local storage id under the
			// selected storage location; the downloaded zip next to it is deleted afterwards.
			File locationRoot = _graph.get(StorageUtils.class).getSelectedLocation().getRoot();
			assertEquals(new File(locationRoot, "html1"), folio.getRoot());
			assertFalse(new File(locationRoot, "html1.zip").exists());
			assertTrue(new File(folio.getRoot(), "cover/frames/3.png").exists());
			// downloaded bytes first, then extracted bytes
			FolioDownloadProgress first = progress.get(0);
			FolioDownloadProgress last = progress.get(progress.size() - 1);
			// The first event reports zero bytes downloaded but an already known total. The last
			// one has downloaded equal to the total and a positive extracted count.
			assertEquals(0, first.getBytesDownloaded());
			assertTrue(first.getTotalBytes() > 0);
			assertEquals(last.getTotalBytes(), last.getBytesDownloaded());
			assertTrue(last.getBytesExtracted() > 0);
			// its articles come from the folio manifest, and the article manifest reads
			Article article = folio.getArticles().get(0);
			assertEquals("cover", article.getId());
			// The article manifest is read by a separate ArticleParse, not by the download, so the
			// tiles and overlays are only there after it ends.
			ArticleParse parse = _graph.get(OperationFactory.class).createArticleParse(article);
			DataTests.waitForEnd(parse);
			assertTrue(article.getPortraitTiles().get(0).content instanceof HtmlAsset);
			assertEquals(4, article.getOverlays().size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void failedDownloadsEndWithTheCodesOfTheirCauses() throws Exception {
		// A copy is changed so that removing pdf1's Folio.xml leaves the shared stubs folder
		// intact. The missing manifest is what later gives EXTRACTION_EXCEPTION.
		File data = StandIns.copyOfData(_folder.newFolder());
		new File(data, "folios/pdf1/Folio.xml").delete();
		StandInServer server = _start(data);
		try {
			LibraryModel libraryModel = _graph.get(LibraryModel.class);
			Folio paid = libraryModel.getFolios().get("paid1");
			// not entitled: refused before any request
			assertEquals(ViewerExceptionCode.ENTITLEMENT_VERIFICATION_FAILED, _failure(paid));
			// entitled on the device but not for the server's token: the server refuses
			_graph.get(EntitlementService.class).signIn("guest@example.com", "guest");
			// Setting an entitlement type locally gets the download past the device-side check, so
			// the refusal now comes from the server.
			paid.setEntitlementType(DataTests.key(), "single");
			assertEquals(ViewerExceptionCode.ENTITLEMENT_VERIFICATION_FAILED, _failure(paid));
			// the reader who has the entitlement gets it
			_graph.get(EntitlementService.class).signIn("reader@example.com", "secret");
			assertEquals(OperationState.COMPLETED, _download(paid).getState());

			Folio html = libraryModel.getFolios().get("html1");
			// Robolectric's registerStats takes block size, total blocks and free blocks. That
			// leaves 100 bytes of space, too little for the folio.
			ShadowStatFs.registerStats("/", 100, 1, 1);
			assertEquals(ViewerExceptionCode.NOT_ENOUGH_SPACE_TO_DOWNLOAD, _failure(html));
			// Space is restored before the next cases, so those fail only for their own cause.
			ShadowStatFs.registerStats("/", 100000, 100000, 100000);
			assertEquals(ViewerExceptionCode.EXTRACTION_EXCEPTION, _failure(libraryModel.getFolios().get("pdf1")));
			ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Removing the active network comes last, because every earlier download needs it.
			shadowOf(connectivity).setActiveNetworkInfo(null);
			assertEquals(ViewerExceptionCode.NETWORK_UNAVAILABLE, _failure(html));
			assertFalse(html.isViewable());
		} finally {
			server.stop();
		}
	}

	/**
	 * Starts the stand-in over the data and fills the library from its catalogue.
	 */
	private StandInServer _start(File data) throws Exception {
		// A new graph per call also drops FolioArchive's cached DAO, so each test works on its own
		// database.
		_graph = DataTests.graph();
		StandInServer server = StandIns.start(data, _graph.get(SettingsService.class));
		// Waiting for the update fills the library with the catalogue entries, such as html1, that
		// the tests look up. Whether it completed is not checked here.
		DataTests.waitForEnd(_graph.get(OperationFactory.class).createLibraryUpdate());
		return server;
	}

	private FolioDownload _download(Folio folio) throws Exception {
		FolioDownload download = _graph.get(OperationFactory.class).createFolioDownload(folio);
		DataTests.waitForEnd(download);
		return download;
	}

	/**
	 * Assumes a failed download's throwable is a ViewerException; any other type fails the test
	 * with a ClassCastException.
	 */
	private ViewerExceptionCode _failure(Folio folio) throws Exception {
		FolioDownload download = _download(folio);
		assertEquals(OperationState.FAILED, download.getState());
		return ((ViewerException) download.getThrowable()).getErrorCode();
	}
}
