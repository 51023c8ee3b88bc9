package com.fenlabex.majalah.utils;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 * Opens the HTTP connections to the servers.
 */
@Singleton
public class HttpUtils {

	private final NetworkUtils _networkUtils;

	@Inject
	public HttpUtils(NetworkUtils networkUtils) {
		_networkUtils = networkUtils;
	}

	/**
	 * A GET of the url with the parameters as its query.
	 * @see #createConnection(String, List, String, List, String, String, long)
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> parameters) throws IOException {
		return createConnection(url, parameters, null, null, null, "GET", 0L);
	}

	/**
	 * Opens (but does not connect, unless a body is written) a connection to the url with the
	 * parameters added to its query.
	 * @param body sent with the given content type when not null
	 * @param headers request headers, or null
	 * @param ifModifiedSince milliseconds since the epoch; 0 sends no If-Modified-Since
	 * @return the connection, or null when the device is offline
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> parameters, String body, List<Header> headers,
			String contentType, String method, long ifModifiedSince) throws IOException {
		// Callers have to handle null as offline; no connection is tried.
		if (!_networkUtils.isOnline()) {
			return null;
		}

		// appendQueryParameter encodes names and values and keeps any query the url already has.
		Uri.Builder builder = Uri.parse(url).buildUpon();
		if (parameters != null) {
			for (NameValuePair parameter : parameters) {
				builder.appendQueryParameter(parameter.getName(), parameter.getValue());
			}
		}

		// openConnection does not connect. The request goes out when the caller reads the
		// response, or below when a body is written.
		HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
		// Only the connect timeout is set; the read timeout keeps its default.
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setRequestMethod(method);
		connection.setIfModifiedSince(ifModifiedSince);
		if (headers != null) {
			for (Header header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
		}
		if (body != null) {
			// Bytes, not chars, are counted, so the fixed length matches what is written; e.g. "é"
			// is one char but 2 bytes.
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			connection.setDoOutput(true);
			// Set after the caller's headers, so it replaces any Content-Type among them.
			connection.setRequestProperty("Content-Type", contentType);
			// Sends a Content-Length and streams the body without buffering it. Writing more or
			// fewer bytes than this fails.
			connection.setFixedLengthStreamingMode(bytes.length);
			// Getting the output stream connects. Closing it ends the body, so the caller only
			// reads the response.
			OutputStream outputStream = connection.getOutputStream();
			try {
				outputStream.write(bytes);
			} finally {
				outputStream.close();
			}
		}
		return connection;
	}

	/**
	 * @return true for the 2xx codes.
	 */
	public static boolean isHttpSuccessful(int responseCode) {
		return responseCode >= 200 && responseCode < 300;
	}

	/**
	 * 15 seconds, in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
}
