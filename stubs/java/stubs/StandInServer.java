// Stand-in for the distribution, direct-entitlement, logging and analytics servers (see README).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A local stand-in for the servers the app talks to, which cannot be had here: the distribution
 * server (its catalogue and each folio's archive), the direct-entitlement server (sign-in and the
 * entitlements of a token), the logging service and the analytics server. It works on the files of
 * a data folder (stubs/ by default):
 * <ul>
 * <li>GET /fulfillment/catalog answers catalog.xml; GET /fulfillment/folios/ID answers a zip of
 * folios/ID/. A folio that the catalogue lists as not free is refused (403) unless the request's
 * authToken belongs to a user entitled to its productId.</li>
 * <li>/entitlement/SignInWithCredentials takes emailAddress and password as GET parameters (version
 * 1) or as a posted {@code <credentials>} body (version 2) and answers the user's authToken, or
 * errorCode="InvalidCredentials", from users.txt; GET /entitlement/entitlements?authToken=T lists
 * the entitlements of T's user (401 for an unknown token).</li>
 * <li>GET /library/index.html answers library/index.html, the library page of LibraryActivity.</li>
 * <li>GET /loggingservice/logClientEvent and GET /analytics/hit record their query (printed, and
 * kept in memory for the tests).</li>
 * </ul>
 * Run: {@code StandInServer PORT [DATA_FOLDER]}.
 */
public class StandInServer {

	private final File _data;
	private final HttpServer _server;
	private final List<String> _loggedEvents = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> _analyticsHits = Collections.synchronizedList(new ArrayList<String>());

	public StandInServer(int port, File data) throws IOException {
		_data = data;
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/", exchange -> {
			try {
				_handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				_answer(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs"));
		server.start();
		System.out.println("Stand-in servers on http://127.0.0.1:" + server.getPort() + "/ serving " + server._data);
	}

	public void start() {
		_server.start();
	}

	public void stop() {
		_server.stop(0);
	}

	public int getPort() {
		return _server.getAddress().getPort();
	}

	/**
	 * The queries of the logClientEvent requests received, in order.
	 */
	public List<String> getLoggedEvents() {
		return _loggedEvents;
	}

	/**
	 * The queries of the analytics hits received, in order.
	 */
	public List<String> getAnalyticsHits() {
		return _analyticsHits;
	}

	private void _handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> parameters = _parameters(exchange.getRequestURI().getRawQuery());
		if (path.equals("/fulfillment/catalog")) {
			_answer(exchange, HttpURLConnection.HTTP_OK, XML, Files.readAllBytes(new File(_data, "catalog.xml").toPath()));
		} else if (path.startsWith("/fulfillment/folios/")) {
			_answerArchive(exchange, path.substring("/fulfillment/folios/".length()), parameters.get("authToken"));
		} else if (path.equals("/entitlement/SignInWithCredentials")) {
			_answerSignIn(exchange, parameters);
		} else if (path.equals("/entitlement/entitlements")) {
			String[] user = _user(TOKEN, parameters.get("authToken"));
			StringBuilder xml = new StringBuilder("<entitlements>");
			for (int i = 3; user != null && i < user.length; i++) {
				String[] entitlement = user[i].split("=");
				xml.append("<entitlement productId=\"").append(entitlement[0]).append("\" type=\"").append(entitlement[1]).append("\"/>");
			}
			_answer(exchange, user == null ? HttpURLConnection.HTTP_UNAUTHORIZED : HttpURLConnection.HTTP_OK, XML, xml.append("</entitlements>").toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/library/index.html")) {
			_answer(exchange, HttpURLConnection.HTTP_OK, "text/html", Files.readAllBytes(new File(_data, "library/index.html").toPath()));
		} else if (path.equals("/loggingservice/logClientEvent") || path.equals("/analytics/hit")) {
			String query = exchange.getRequestURI().getQuery();
			(path.startsWith("/logging") ? _loggedEvents : _analyticsHits).add(query);
			System.out.println(path + "?" + query);
			_answer(exchange, HttpURLConnection.HTTP_OK, XML, new byte[0]);
		} else {
			_answer(exchange, HttpURLConnection.HTTP_NOT_FOUND, XML, new byte[0]);
		}
	}

	private void _answerArchive(HttpExchange exchange, String folioId, String token) throws Exception {
		File folder = new File(new File(_data, "folios"), folioId);
		Element folio = null;
		NodeList folios = _xml(Files.readAllBytes(new File(_data, "catalog.xml").toPath())).getElementsByTagName("folio");
		for (int i = 0; i < folios.getLength(); i++) {
			if (((Element) folios.item(i)).getAttribute("id").equals(folioId)) {
				folio = (Element) folios.item(i);
			}
		}
		if (folio == null || !folder.isDirectory()) {
			_answer(exchange, HttpURLConnection.HTTP_NOT_FOUND, XML, new byte[0]);
			return;
		}
		if (!Boolean.parseBoolean(folio.getAttribute("free"))) {
			String[] user = _user(TOKEN, token);
			boolean entitled = false;
			for (int i = 3; user != null && i < user.length; i++) {
				entitled |= user[i].startsWith(folio.getAttribute("productId") + "=");
			}
			if (!entitled) {
				_answer(exchange, HttpURLConnection.HTTP_FORBIDDEN, XML, new byte[0]);
				return;
			}
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip); Stream<Path> files = Files.walk(folder.toPath())) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				out.putNextEntry(new ZipEntry(folder.toPath().relativize(file).toString().replace(File.separatorChar, '/')));
				out.write(Files.readAllBytes(file));
				out.closeEntry();
			}
		}
		_answer(exchange, HttpURLConnection.HTTP_OK, "application/zip", zip.toByteArray());
	}

	private void _answerSignIn(HttpExchange exchange, Map<String, String> parameters) throws Exception {
		String email = parameters.get("emailAddress");
		String password = parameters.get("password");
		if (exchange.getRequestMethod().equals("POST")) {
			Document credentials = _xml(exchange.getRequestBody().readAllBytes());
			email = credentials.getElementsByTagName("emailAddress").item(0).getTextContent();
			password = credentials.getElementsByTagName("password").item(0).getTextContent();
		}
		String[] user = _user(EMAIL, email);
		String result = user != null && user[1].equals(password)
				? "<result httpResponseCode=\"200\"><authToken>" + user[2] + "</authToken></result>"
				: "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>";
		_answer(exchange, HttpURLConnection.HTTP_OK, XML, result.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The line of users.txt ("email password token productId=type...") whose column (EMAIL or
	 * TOKEN) holds the given value, split; null when none.
	 */
	private String[] _user(int column, String value) throws IOException {
		for (String line : Files.readAllLines(new File(_data, "users.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] user = line.trim().split("\\s+");
			if (!line.startsWith("#") && user.length >= 3 && user[column].equals(value)) {
				return user;
			}
		}
		return null;
	}

	private static Document _xml(byte[] bytes) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
	}

	private static Map<String, String> _parameters(String query) {
		Map<String, String> parameters = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] nameValue = pair.split("=", 2);
				parameters.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return parameters;
	}

	private static void _answer(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static final String XML = "application/xml";
	private static final int EMAIL = 0;
	private static final int TOKEN = 2;
}
