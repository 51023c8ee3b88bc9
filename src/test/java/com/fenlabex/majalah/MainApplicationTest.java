/*
 * Checks that Robolectric's application is the MainApplication held as the static instance, that
 * its start injected statics, and that a DirectEntitlementService taken from its graph signs in
 * over HTTP. The test extends the application graph with StartTestModule so that both services can
 * be fetched by get. It then points the entitlement endpoint at a local HttpServer on a free port
 * and compares the query and body that server recorded with what version-2 settings send.
 */
package com.fenlabex.majalah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.entitlement.DirectEntitlementResponse;
import com.fenlabex.majalah.entitlement.DirectEntitlementService;
import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dagger.ObjectGraph;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Test
	public void startsWithItsGraphAndSignsInThroughDirectEntitlement() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		MainApplication application = MainApplication.getApplication();
		assertSame(RuntimeEnvironment.getApplication(), application);
		// plus adds StartTestModule, whose injects list lets this graph hand out SettingsService
		// and DirectEntitlementService through get.
		ObjectGraph graph = application.getApplicationGraph().plus(new StartTestModule());

		// injectStatics ran: FolioViewUtils holds the graph's DeviceUtils
		Field deviceUtilsField = FolioViewUtils.class.getDeclaredField("_deviceUtils");
		// The field is private and static, so it is read by reflection with a null receiver.
		deviceUtilsField.setAccessible(true);
		DeviceUtils deviceUtils = (DeviceUtils) deviceUtilsField.get(null);
		assertNotNull(deviceUtils);

		// a stand-in direct-entitlement server records the request
		final String[] request = new String[2];
		// Port 0 lets the system choose a free port. The handler runs on the server's thread and
		// stores the query in slot 0 and the UTF-8 body in slot 1 of the array.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/entitlement/SignInWithCredentials", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				request[0] = exchange.getRequestURI().getQuery();
				request[1] = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
				// A 200 result carrying one authToken element, which the service must turn into
				// the response's code and token.
				byte[] answer = "<result httpResponseCode=\"200\"><authToken>token-1</authToken></result>".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		server.start();
		try {
			SettingsService settingsService = graph.get(SettingsService.class);
			// The configured default is asserted before it is replaced, so a change to the
			// settings file fails here.
			assertEquals("http://127.0.0.1:8089/entitlement", settingsService.getString("Endpoints/DirectEntitlement"));
			settingsService.setString("Endpoints/DirectEntitlement", "http://127.0.0.1:" + server.getAddress().getPort() + "/entitlement");

			DirectEntitlementService service = graph.get(DirectEntitlementService.class);
			// Two gets return one instance, so the service is a singleton of the graph.
			assertSame(service, graph.get(DirectEntitlementService.class));
			// The password contains '<', so the body comparison below proves it is sent escaped as
			// &lt;.
			DirectEntitlementResponse response = service.getToken("reader@example.com", "p<w");

			assertEquals(200, response.httpResponseCode);
			assertEquals("token-1", response.token);
			// settings version 2: the escaped credentials are POSTed, the device values go in the query
			assertEquals("<credentials><emailAddress>reader@example.com</emailAddress><password>p&lt;w</password></credentials>", request[1]);
			assertEquals("appId=com.fenlabex.majalah&appVersion=1.0.0&uuid=" + deviceUtils.getDeviceId(), request[0]);
		} finally {
			// A delay of 0 stops the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}
}
