package com.fenlabex.majalah.library.operation;

import static org.junit.Assert.fail;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.foliomodel.SupportedOrientations;
import com.fenlabex.majalah.foliomodel.TargetDimension;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.vo.FolioDescriptor;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helpers of the data tests: the graph, folios, files and waiting for background work.
 */
public final class DataTests {
	private DataTests() {
	}

	/**
	 * The application graph plus {@link DataTestModule}. Each test has its own application and
	 * database, so the DAO that FolioArchive keeps in a static field is dropped first.
	 */
	public static ObjectGraph graph() throws Exception {
		// The field is found by name, so renaming _dao in FolioArchive makes every data test fail
		// here with NoSuchFieldException.
		Field dao = FolioArchive.class.getDeclaredField("_dao");
		dao.setAccessible(true);
		dao.set(null, null);
		return MainApplication.getApplication().getApplicationGraph().plus(new DataTestModule());
	}

	/**
	 * An operation's key, for a test that changes the model as an operation would.
	 */
	public static Operation.Key key() {
		// The operation is built only to take its key and is not started here, so the empty doWork
		// does not matter.
		return new Operation<Void>(false) {
			@Override
			protected void doWork() {
			}
		}._key;
	}

	/**
	 * A folio as the catalogue would describe it, not downloaded.
	 */
	public static Folio folio(String localStorageId, String title, String number, String productId, Date date) {
		FolioDescriptor descriptor = new FolioDescriptor();
		// The server id is derived from the local one, e.g. "f1" gives "server-f1".
		descriptor.id = "server-" + localStorageId;
		descriptor.magazineTitle = title;
		descriptor.folioNumber = number;
		descriptor.productId = productId;
		descriptor.date = date;
		descriptor.supportedOrientations = SupportedOrientations.PORTRAIT_ONLY;
		descriptor.targetDimensions = new TargetDimension(768, 1024);
		Folio folio = new Folio(localStorageId);
		folio.updateWith(key(), descriptor);
		return folio;
	}

	/**
	 * Puts a downloaded folio with the given articles into the library and the database.
	 */
	public static Folio downloadedFolio(ObjectGraph graph, File root, List<String> articleIds) throws Exception {
		// The local id is always "f1", so call this once per graph; tests look the folio up by
		// "f1".
		Folio folio = folio("f1", "Majalah", "1", "com.fenlabex.f1", new Date());
		for (String articleId : articleIds) {
			// One file per article, e.g. root/a1/page.png, so a test can check that an article
			// directory is deleted.
			write(new File(root, articleId + "/page.png"), "png");
		}
		folio.setContent(key(), root, articleIds);
		graph.get(LibraryModel.class).getFolios().put(folio.getLocalStorageId(), folio);
		return folio;
	}

	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(file);
		try {
			stream.write(text.getBytes(StandardCharsets.UTF_8));
		} finally {
			// Closed in finally so the file is released even when the write throws.
			stream.close();
		}
	}

	/**
	 * Waits up to ten seconds for the condition to hold.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 10000 ms from now. The condition is checked before the deadline on each
		// round, so a condition that holds just at the deadline still passes.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Waits for the operation to end.
	 */
	public static void waitForEnd(final Operation<?> operation) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return operation.getState().isDone();
			}
		});
	}
}
