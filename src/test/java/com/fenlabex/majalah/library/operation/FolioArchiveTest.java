/*
 * Tests FolioArchive inside the Robolectric application, with a fresh graph per test and a
 * temporary folder for the folio's files. Archives are either created through OperationFactory or
 * rebuilt from a stored row and resumed. Each test waits until the archive is done and
 * FolioArchive's table is empty, then checks the folio, its files, the library and the Folio
 * table. The first test also queues TestDownloads through DownloadManager to see which downloads
 * an archive cancels and which it leaves running.
 */
package com.fenlabex.majalah.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.PropertyChange;
import com.fenlabex.majalah.signal.Signal;

import dagger.ObjectGraph;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolioArchiveTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void archiveResetsTheFolioAndDeletesItsRowWhenDone() throws Exception {
		ObjectGraph graph = DataTests.graph();
		final Folio folio = DataTests.downloadedFolio(graph, _folder.getRoot(), Arrays.asList("a1", "a2"));
		LibraryModel libraryModel = graph.get(LibraryModel.class);
		assertTrue(folio.isViewable());
		assertEquals(2, folio.getArticles().size());

		// One-element arrays let the anonymous handlers store results the test reads afterwards;
		// -1 stays there if the work-done handler never ran.
		final long[] rowsWhileRunning = { -1 };
		final Object[] stateChangingOperation = { null };
		// Only the first operation in each added batch is looked at. When it is a FolioArchive,
		// the row count taken at its work-done signal is expected to be 1, so the archive's own
		// row still exists at that point and is deleted later.
		graph.get(OperationManager.class).getCurrentOperations().getAddSignal().add(new Signal.Handler<List<Operation<?>>>() {
			@Override
			public void onDispatch(List<Operation<?>> operations) {
				if (!(operations.get(0) instanceof FolioArchive)) {
					return;
				}
				operations.get(0).getWorkDoneSignal().add(new Signal.Handler() {
					@Override
					public void onDispatch(Object operation) {
						try {
							rowsWhileRunning[0] = FolioArchive.getDao().countOf();
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		});
		// Only non-null values are kept, because after completion the folio's state-changing
		// operation is null again and would overwrite the capture.
		folio.getChangedSignal().add(new Signal.Handler<List<PropertyChange<Folio>>>() {
			@Override
			public void onDispatch(List<PropertyChange<Folio>> changes) {
				if (folio.getCurrentStateChangingOperation() != null) {
					stateChangingOperation[0] = folio.getCurrentStateChangingOperation();
				}
			}
		});

		// the download queue: one download running, one of this folio waiting
		final CountDownLatch release = new CountDownLatch(1);
		// Both downloads block on the same latch. The running one has no folio, so it belongs to
		// none; the waiting one is for the folio being archived.
		TestDownload running = new TestDownload(graph, null, release);
		TestDownload waiting = new TestDownload(graph, folio, release);
		DownloadManager downloadManager = graph.get(DownloadManager.class);
		downloadManager.monitor(running);
		downloadManager.monitor(waiting);
		// The archive must be created while the first download is actually running, or the RUNNING
		// assertion below would not test anything.
		DataTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return running.getState() == OperationState.RUNNING;
			}
		});

		// The archive cancels the download of its own folio, leaves the other running, and
		// finishes without the latch being released.
		final FolioArchive archive = graph.get(OperationFactory.class).createFolioArchive(folio);
		waitForRowGone(archive);
		assertEquals(OperationState.CANCELLED, waiting.getState());
		assertEquals(OperationState.RUNNING, running.getState());
		// Releasing the latch lets the blocked worker thread end before the test finishes.
		release.countDown();
		DataTests.waitForEnd(running);

		assertEquals(OperationState.COMPLETED, archive.getState());
		assertEquals(1, rowsWhileRunning[0]);
		assertSame(archive, stateChangingOperation[0]);
		assertNull(folio.getCurrentStateChangingOperation());
		assertFalse(folio.isViewable());
		assertFalse(new File(_folder.getRoot(), "a1").exists());
		assertTrue(folio.getArticles().isEmpty());
		// not a content viewer: the reset folio stays in the library and the database
		assertSame(folio, libraryModel.getFolios().get("f1"));
		// Clearing the DAO cache makes queryForId read the stored row, not the in-memory folio
		// that was just changed.
		Folio.getDao().clearObjectCache();
		assertFalse(Folio.getDao().queryForId("f1").isViewable());
	}

	@Test
	public void contentViewerWithoutReaderRemovesTheFolio() throws Exception {
		ObjectGraph graph = DataTests.graph();
		// With this setting, archiving a folio removes it from the library and from the Folio
		// table, instead of resetting it as in the first test.
		graph.get(SettingsService.class).setString("ContentViewer", "true");
		Folio folio = DataTests.downloadedFolio(graph, _folder.getRoot(), Arrays.asList("a1"));

		waitForRowGone(graph.get(OperationFactory.class).createFolioArchive(folio));

		assertTrue(graph.get(LibraryModel.class).getFolios().isEmpty());
		assertEquals(0, Folio.getDao().countOf());
	}

	@Test
	public void folioWithAQuoteInItsIdKeepsToItsOwnArticles() throws Exception {
		ObjectGraph graph = DataTests.graph();
		DataTests.downloadedFolio(graph, _folder.getRoot(), Arrays.asList("a1", "a2"));
		// The local storage id contains single quotes. Archiving this folio must leave f1's two
		// article rows untouched.
		Folio quoted = DataTests.folio("x'or'1'='1", "Majalah", "2", "com.fenlabex.f2", new Date());
		quoted.setContent(DataTests.key(), _folder.newFolder("quoted"), Arrays.asList("b1"));
		graph.get(LibraryModel.class).getFolios().put(quoted.getLocalStorageId(), quoted);
		// This read-back first confirms the quoted id's row and its one article were stored, so
		// the later check on f1 is meaningful.
		Folio.getDao().clearObjectCache();
		assertEquals(1, Folio.getDao().queryForId("x'or'1'='1").getArticles().size());

		FolioArchive archive = graph.get(OperationFactory.class).createFolioArchive(quoted);
		waitForRowGone(archive);

		assertEquals(OperationState.COMPLETED, archive.getState());
		Folio.getDao().clearObjectCache();
		assertEquals(2, Folio.getDao().queryForId("f1").getArticles().size());
	}

	@Test
	public void archiveWhoseRowOutlivedItsRunIsResumed() throws Exception {
		ObjectGraph graph = DataTests.graph();
		Folio folio = DataTests.downloadedFolio(graph, _folder.getRoot(), Arrays.asList("a1"));
		// the row of an archive that was running when the app stopped
		FolioArchive interrupted = new FolioArchive();
		interrupted.setFolio(folio);
		// Forcing the state through reflection skips the operation's own transitions, giving a row
		// that claims RUNNING as if the process had stopped mid-run. The cache is then cleared so
		// that resuming loads a new instance.
		Field state = Operation.class.getDeclaredField("_state");
		state.setAccessible(true);
		state.set(interrupted, OperationState.RUNNING);
		FolioArchive.getDao().create(interrupted);
		FolioArchive.getDao().clearObjectCache();

		// The resumed operation is found in the manager under the stored row's id, so the id
		// survives the reload.
		graph.get(OperationFactory.class).resumePersistedOperations();
		final FolioArchive resumed = (FolioArchive) graph.get(OperationManager.class).getCurrentOperations().get(interrupted.getId());
		waitForRowGone(resumed);

		assertEquals(OperationState.COMPLETED, resumed.getState());
		assertFalse(folio.isViewable());
		assertFalse(new File(_folder.getRoot(), "a1").exists());
	}

	/**
	 * A download that waits for the latch.
	 */
	static class TestDownload extends BaseFolioDownload<Void> {
		private final CountDownLatch _release;

		/**
		 * The fields are set directly rather than injected. Registering with the manager here is
		 * what makes DownloadManager.monitor and the add signal see the download.
		 */
		TestDownload(ObjectGraph graph, Folio folio, CountDownLatch release) {
			_operationManager = graph.get(OperationManager.class);
			_folio = folio;
			_release = release;
			_operationManager.add(this);
		}

		@Override
		protected void doWork() throws Throwable {
			// Blocks the worker thread until the test counts the latch down.
			_release.await();
		}
	}

	/**
	 * Waiting for a done state alone is not enough, because the work-done check above shows the
	 * row still exists at that moment.
	 */
	private static void waitForRowGone(final FolioArchive archive) throws Exception {
		DataTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return archive.getState().isDone() && FolioArchive.getDao().countOf() == 0;
			}
		});
	}
}
