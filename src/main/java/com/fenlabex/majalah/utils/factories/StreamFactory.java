package com.fenlabex.majalah.utils.factories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens streams, so that callers can be given other streams.
 */
@Singleton
public class StreamFactory {

	@Inject
	public StreamFactory() {
	}

	/**
	 * Throws when the file is missing or cannot be opened; the caller closes the stream.
	 */
	public InputStream createFileInputStream(File file) throws FileNotFoundException {
		return new FileInputStream(file);
	}
}
