/*
 * Tests EntitlementService sign-in and sign-out against the local server that StandIns starts and
 * points the settings at. The first test signs in with protocol version 2 and checks the token,
 * user name, entitlements, order of signals, and that the token survives into a new graph. It then
 * shows an entitled folio, runs a SignOut operation, checks that all of this is cleared, and signs
 * in again with version 1. The second test checks that failed answers, an empty password and an
 * unreachable server all leave the service signed out without an authentication signal.
 */
package com.fenlabex.majalah.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.MainModule;
import com.fenlabex.majalah.StandIns;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.model.LibraryViewModel;
import com.fenlabex.majalah.library.operation.DataTestModule;
import com.fenlabex.majalah.library.operation.DataTests;
import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.library.operation.OperationState;
import com.fenlabex.majalah.library.operation.SignOut;
import com.fenlabex.majalah.model.Folio;

import dagger.ObjectGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void signInKeepsTheReaderAndSignOutClearsIt() throws Exception {
		// first from the application graph, so that the test graph shares its singletons
		final LibraryViewModel viewModel = MainApplication.getApplication().getApplicationGraph().get(LibraryViewModel.class);
		ObjectGraph graph = DataTests.graph();
		SettingsService settings = graph.get(SettingsService.class);
		StandInServer server = StandIns.start(new File("stubs"), settings);
		try {
			EntitlementService service = graph.get(EntitlementService.class);
			final List<Object> signals = new ArrayList<Object>();
			// Both signals feed one list, so its order shows that the token signal fires before
			// the authentication one.
			service.getAuthenticationChangedSignal().add(signals::add);
			service.getTokenChangedSignal().add(signals::add);

			// version 2, as the settings file says: the credentials are posted
			DirectEntitlementResponse response = service.signIn("reader@example.com", "secret");

			assertEquals("token-reader", response.token);
			assertTrue(service.isAuthenticated());
			assertEquals("token-reader", service.getToken());
			assertEquals("reader@example.com", service.getUserName());
			assertEquals(Arrays.<Object>asList("token-reader", true), signals);
			// The expected entitlement is compared by equals, with the product id and type
			// returned for this reader.
			Entitlement entitlement = new Entitlement();
			entitlement.productId = "com.fenlabex.majalah.paid1";
			entitlement.type = "single";
			assertEquals(Arrays.asList(entitlement), service.getEntitlements());
			// the token outlives the application's graph: it is a shared preference
			assertEquals("token-reader", _newGraph().get(EntitlementService.class).getToken());

			// an entitled folio without a price is shown while its reader is signed in
			final Folio entitled = DataTests.folio("sub1", "Majalah", "9", "com.fenlabex.sub1", new Date());
			entitled.setEntitlementType(DataTests.key(), "single");
			graph.get(LibraryModel.class).addFolios(DataTests.key(), Arrays.asList(entitled));
			// Recomputes the displayable list before it is checked.
			viewModel.updateDisplayableFolios();
			assertTrue(viewModel.getDisplayableFolios().contains(entitled));

			SignOut signOut = graph.get(OperationFactory.class).createSignOut();
			// Blocks until the SignOut operation has finished.
			DataTests.waitForEnd(signOut);

			assertEquals(OperationState.COMPLETED, signOut.getState());
			assertFalse(service.isAuthenticated());
			assertNull(service.getUserName());
			assertTrue(service.getEntitlements().isEmpty());
			// Sign-out appends a null token and then false, after the two signals from sign-in.
			assertEquals(Arrays.<Object>asList("token-reader", true, null, false), signals);
			// Sign-out also clears the entitlement type stored on the folio.
			assertNull(entitled.getEntitlementType());
			assertNull(_newGraph().get(EntitlementService.class).getToken());
			DataTests.waitFor(() -> !viewModel.getDisplayableFolios().contains(entitled));

			// version 1: the credentials go as GET parameters
			settings.setString("Endpoints/DirectEntitlementVersion", "1");
			// The guest account signs in but has no entitlements.
			assertEquals("token-guest", service.signIn("guest@example.com", "guest").token);
			assertEquals("guest@example.com", service.getUserName());
			assertEquals(Collections.emptyList(), service.getEntitlements());
		} finally {
			server.stop();
		}
	}

	@Test
	public void failedSignInLeavesTheReaderSignedOut() throws Exception {
		ObjectGraph graph = DataTests.graph();
		SettingsService settings = graph.get(SettingsService.class);
		StandInServer server = StandIns.start(new File("stubs"), settings);
		EntitlementService service = graph.get(EntitlementService.class);
		final List<Boolean> signals = new ArrayList<Boolean>();
		service.getAuthenticationChangedSignal().add(signals::add);
		try {
			// Both protocol versions must report the server's 401 and its error code, with no
			// token.
			for (String version : new String[] { "2", "1" }) {
				settings.setString("Endpoints/DirectEntitlementVersion", version);
				DirectEntitlementResponse response = service.signIn("reader@example.com", "wrong");
				assertEquals(401, response.httpResponseCode);
				assertEquals("InvalidCredentials", response.errorCode);
				assertNull(response.token);
			}
			// an empty password is not sent
			assertEquals(-1, service.signIn("reader@example.com", "").httpResponseCode);
		} finally {
			server.stop();
		}
		// no server
		DirectEntitlementResponse response = service.signIn("reader@example.com", "secret");
		assertNull(response.token);
		assertFalse(service.isAuthenticated());
		// No authentication signal fired, neither for the 401 answers nor for the failed
		// connection.
		assertTrue(signals.isEmpty());
	}

	/**
	 * A new MainModule gives a graph with its own singletons, so a token read through it must come
	 * from stored preferences rather than from the first graph's memory.
	 */
	private static ObjectGraph _newGraph() {
		return ObjectGraph.create(new MainModule(MainApplication.getApplication())).plus(new DataTestModule());
	}
}
