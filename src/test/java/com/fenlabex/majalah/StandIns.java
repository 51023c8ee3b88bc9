package com.fenlabex.majalah;

import com.fenlabex.majalah.configuration.SettingsService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowStatFs;

import stubs.StandInServer;

/**
 * Starts the stand-in servers (stubs/) for a test and points the app's endpoints at them.
 */
public final class StandIns {
	private StandIns() {
	}

	/**
	 * Starts the stand-in on a free port over the data folder, points the settings' endpoints at
	 * it, and gives the file systems room (Robolectric's StatFs reports none until told).
	 */
	public static StandInServer start(File data, SettingsService settings) throws IOException {
		// Port 0 lets the server pick a free port, which getPort reads back for the endpoint base.
		StandInServer server = new StandInServer(0, data);
		server.start();
		String base = "http://127.0.0.1:" + server.getPort();
		settings.setString("Endpoints/FulfillmentOrigin", base + "/fulfillment");
		settings.setString("Endpoints/LoggingService", base + "/loggingservice");
		settings.setString("Endpoints/DirectEntitlement", base + "/entitlement");
		settings.setString("Endpoints/Analytics", base + "/analytics");
		ShadowStatFs.registerStats("/", 100000, 100000, 100000);
		return server;
	}

	/**
	 * A copy of the stand-in's data (stubs/) in the given folder, for a test that changes it.
	 */
	public static File copyOfData(File folder) throws IOException {
		Path from = new File("stubs").toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path to = folder.toPath().resolve(from.relativize(path).toString());
				// Files.walk gives a folder before its contents, so each target folder exists
				// before its files are copied. The root maps to the given folder, and
				// createDirectories accepts it when it already exists.
				if (Files.isDirectory(path)) {
					Files.createDirectories(to);
				} else {
					// With no options, Files.copy throws if the target exists, so the folder must
					// not already hold these names.
					Files.copy(path, to);
				}
			}
		}
		return folder;
	}
}
