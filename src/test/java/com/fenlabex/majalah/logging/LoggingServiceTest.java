/*
 * Checks that client events sent through the logging service reach the local server as query
 * strings carrying device, client version, OS and account fields. One event is sent by hand
 * through the log builder, then an article parse whose manifest is missing is run; the test
 * expects the parse to fail and a second event to be logged. The server's recorded list keeps
 * arrival order, so index 0 is the hand-sent event and index 1 the parse failure, and the server
 * is stopped in finally even when an assertion fails.
 */
package com.fenlabex.majalah.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlabex.majalah.StandIns;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.library.operation.ArticleParse;
import com.fenlabex.majalah.library.operation.DataTests;
import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.library.operation.OperationState;
import com.fenlabex.majalah.model.Article;

import dagger.ObjectGraph;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoggingServiceTest {
	/**
	 * A fresh folder for each test, removed afterwards; the downloaded folio is written under its
	 * root.
	 */
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void eventsReachTheLoggingServiceWithTheirQuery() throws Exception {
		ObjectGraph graph = DataTests.graph();
		StandInServer server = StandIns.start(new File("stubs"), graph.get(SettingsService.class));
		try {
			LoggingService loggingService = graph.get(LoggingService.class);
			loggingService.createLogBuilder()
					.setIssueId("html1")
					.setClientEvent(LoggingService.ClientEvent.VIEWER_MANIFEST_ERROR)
					.setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
					.send("no manifest");
			// Waiting for the first event before starting the parse fixes the order of the two
			// recorded events, which the get(0) and get(1) reads below rely on.
			DataTests.waitFor(() -> server.getLoggedEvents().size() == 1);
			// an article whose manifest is missing
			Article article = DataTests.downloadedFolio(graph, _folder.getRoot(), Arrays.asList("a1")).getArticles().get(0);
			ArticleParse parse = graph.get(OperationFactory.class).createArticleParse(article);
			DataTests.waitForEnd(parse);
			// The parse must end in FAILED, since that failure is what should produce the second
			// logged event.
			assertEquals(OperationState.FAILED, parse.getState());
			DataTests.waitFor(() -> server.getLoggedEvents().size() == 2);

			String event = server.getLoggedEvents().get(0);
			// Fragment shared by both expected queries, built from the device id the service
			// itself holds.
			String device = "sessionId=" + loggingService._deviceUtils.getDeviceId() + "&clientVersion=1.0&clientOs=15&accountId=majalah-local";
			assertTrue(event, event.startsWith("clientId=robolectric robolectric&" + device + "&issueId=html1&code=ViewerManifestError&description="));
			assertTrue(event, event.contains("errorType=missingData") && event.endsWith("&data=no manifest"));
			String parseEvent = server.getLoggedEvents().get(1);
			// The parse event names the folio by "server-f1", not "f1", and carries the same
			// errorType text as the hand-sent event.
			assertTrue(parseEvent, parseEvent.contains(device + "&issueId=server-f1&code=ViewerArticleError&description=errorType=missingData"));
			assertTrue(parseEvent, parseEvent.contains("articleId=a1") && parseEvent.contains("underlayingReason=CannotLoadArticle"));
		} finally {
			server.stop();
		}
	}
}
