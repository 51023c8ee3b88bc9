/*
 * Runs LibraryUpdate against a StandInServer. The first test seeds the library with one folio the
 * catalogue lists and one it does not, then checks the merge in memory, in the Folio table and in
 * LibraryViewModel. The second serves broken catalogues and checks they fail as parse errors and
 * are logged. It then feeds EntitlementXmlParser malformed answers directly.
 */
package com.fenlabex.majalah.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.StandIns;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.distribution.DistributionParserException;
import com.fenlabex.majalah.entitlement.EntitlementParserException;
import com.fenlabex.majalah.entitlement.EntitlementXmlParser;
import com.fenlabex.majalah.foliomodel.SupportedOrientations;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.model.LibraryViewModel;
import com.fenlabex.majalah.model.Folio;

import dagger.ObjectGraph;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryUpdateTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void updateAddsChangesAndRemovesFoliosAndTheViewModelRefreshes() throws Exception {
		ObjectGraph graph = DataTests.graph();
		// first from the application graph, so that the test graph shares its singletons
		final LibraryViewModel viewModel = MainApplication.getApplication().getApplicationGraph().get(LibraryViewModel.class);
		StandInServer server = StandIns.start(new File("stubs"), graph.get(SettingsService.class));
		try {
			LibraryModel libraryModel = graph.get(LibraryModel.class);
			Folio listed = DataTests.folio("html1", "Old title", "3", "com.fenlabex.majalah.html1", new Date());
			Folio gone = DataTests.folio("gone", "Majalah", "0", "com.fenlabex.majalah.gone", new Date());
			// Persisting the seed folios means the update's removal of "gone" must also reach the
			// table, which the row count of 3 below checks.
			libraryModel.addFolios(DataTests.key(), Arrays.asList(listed, gone));
			libraryModel.persist();

			LibraryUpdate update = graph.get(OperationFactory.class).createLibraryUpdate();
			DataTests.waitForEnd(update);

			assertEquals(OperationState.COMPLETED, update.getState());
			assertEquals(new HashSet<String>(Arrays.asList("html1", "pdf1", "paid1")), libraryModel.getFolios().keySet());
			// The update changes the existing Folio object in place rather than replacing it, so
			// references held elsewhere stay current.
			assertSame(listed, libraryModel.getFolios().get("html1"));
			assertEquals("Majalah", listed.getMagazineTitle());
			assertTrue(listed.isFree());
			assertEquals(SupportedOrientations.BOTH, listed.getSupportedOrientations());
			Folio paid = libraryModel.getFolios().get("paid1");
			assertFalse(paid.isFree());
			// No one is signed in, so the priced folio has a price but no entitlement type.
			assertEquals("1.99", paid.getPrice());
			assertNull(paid.getEntitlementType());
			Folio.getDao().clearObjectCache();
			assertEquals(3, Folio.getDao().countOf());
			assertEquals("Majalah Plus", Folio.getDao().queryForId("paid1").getMagazineTitle());
			// the view model refreshes once the update is done: free and priced folios, newest first
			DataTests.waitFor(() -> viewModel.getDisplayableFolios() != null && viewModel.getDisplayableFolios().size() == 3);
			// The expected order html1, pdf1, paid1 depends on the catalogue's dates.
			assertEquals(Arrays.asList(listed, libraryModel.getFolios().get("pdf1"), paid), viewModel.getDisplayableFolios());
		} finally {
			server.stop();
		}
	}

	@Test
	public void malformedCatalogueOrEntitlementsAreParseErrors() throws Exception {
		ObjectGraph graph = DataTests.graph();
		// A copy is rewritten so that the changed catalog.xml does not touch the shared stubs
		// folder. The server serves the file as it is at each request.
		File data = StandIns.copyOfData(_folder.getRoot());
		// A folio without an id must fail the whole update; the library stays empty rather than
		// taking a partial result.
		DataTests.write(new File(data, "catalog.xml"), "<catalog><folio productId='no id'/></catalog>");
		StandInServer server = StandIns.start(data, graph.get(SettingsService.class));
		try {
			LibraryUpdate update = graph.get(OperationFactory.class).createLibraryUpdate();
			DataTests.waitForEnd(update);
			assertEquals(OperationState.FAILED, update.getState());
			assertTrue(update.getThrowable() instanceof DistributionParserException);
			assertTrue(graph.get(LibraryModel.class).getFolios().isEmpty());

			// This time the id is present but the date cannot be parsed, which is again a
			// DistributionParserException.
			DataTests.write(new File(data, "catalog.xml"), "<catalog><folio id='x' date='yesterday'/></catalog>");
			update = graph.get(OperationFactory.class).createLibraryUpdate();
			DataTests.waitForEnd(update);
			assertTrue(update.getThrowable() instanceof DistributionParserException);
			// each bad catalogue is reported to the logging service
			DataTests.waitFor(() -> server.getLoggedEvents().size() == 2);
			assertTrue(server.getLoggedEvents().get(0).contains("code=ViewerCatalogError"));
		} finally {
			server.stop();
		}

		// The three answers are an entitlement without a productId, a wrong root element and an
		// unclosed document. fail(answer) names whichever one parsed without an exception.
		for (String answer : new String[] { "<entitlements><entitlement type='single'/></entitlements>",
				"<result/>", "<entitlements><entitlement productId='p'>" }) {
			try {
				new EntitlementXmlParser().parseEntitlements(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));
				fail(answer);
			} catch (EntitlementParserException expected) {
			}
		}
	}
}
