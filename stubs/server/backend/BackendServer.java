// Replacement of the app's backend (stand-in server for tests and the start): HTTP plumbing, routing and start/stop.
package backend;

import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement of the app's backend: a small HTTP server on 127.0.0.1 that answers every service
 * key of the remote config from one data file.
 * <p>
 * Start in-process with {@link #start(int, String)} (port 0 = a free port, data file null = the
 * default sample) and point the app at {@link #baseUrl()} + "/config"; stop with {@link #stop()}.
 * From the command line: {@code java backend.BackendServer [port] [dataFile]}, or the system
 * properties {@code backend.port} and {@code backend.data}. The property
 * {@code backend.socialReturnBase} sets where the social sign-in page sends the browser at the end
 * (by default the app's own sign-in host, see {@link Social}). A run that maps that host to
 * 127.0.0.1 (the JVM setting {@code jdk.net.hosts.file=stubs/server/hosts}) also sets
 * {@code backend.socialReturnPort} (80 for the default host) so that this server answers there too.
 * <p>
 * Every endpoint accepts GET and POST, merges query and form parameters, and reads the raw query
 * leniently (unencoded values, raw UTF-8 or Latin-1 bytes, "+" as space, "null" as absent).
 */
public final class BackendServer {

	/** Default data file, relative to the project directory. */
	public static final String DEFAULT_DATA = "stubs/server/data/sample-data.json";

	/** JSON writer: single line, non-ASCII escaped as \\uXXXX. */
	static final ObjectMapper JSON = JsonMapper.builder().enable(JsonWriteFeature.ESCAPE_NON_ASCII).build();

	private final ServerSocket mFront;
	/** The front door on the social return port (setting backend.socialReturnPort), or null. */
	private ServerSocket mReturnFront;
	/** The connections the front doors took and have not closed: stop() closes them, so no client waits on them. */
	private final Set<Socket> mClients = ConcurrentHashMap.newKeySet();

	/** JVM-wide property: the inner port that requests on the social return port go to. */
	private static final String RETURN_TARGET = "backend.socialReturnTarget";
	private final HttpServer mServer;
	private final ExecutorService mExecutor;
	private final String mBaseUrl;
	final Catalog catalog;
	final Social social;
	final Extras extras;

	private BackendServer(int port, JsonNode data) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		mFront = new ServerSocket(port, 50, local);
		mServer = HttpServer.create(new InetSocketAddress(local, 0), 0);
		mBaseUrl = "http://127.0.0.1:" + mFront.getLocalPort();
		catalog = new Catalog(this, data);
		social = new Social(this, data);
		extras = new Extras(this, data);
		mExecutor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		});
		mServer.setExecutor(mExecutor);
		mServer.createContext("/", this::handle);
		mServer.start();
		listen(mFront);
	}

	private void listen(ServerSocket front) {
		Thread acceptor = new Thread(() -> acceptLoop(front), "backend-front");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/**
	 * Also answers on 127.0.0.1 at the port of the setting backend.socialReturnPort, when it is set
	 * (the shared server of a run; servers started beside it for one test don't). That port is
	 * taken once per JVM; whichever server holds it hands each request to the latest server that
	 * asked for it (kept in the JVM-wide property {@value #RETURN_TARGET}).
	 * @return this server.
	 */
	public BackendServer listenOnSocialReturnPort() throws IOException {
		String returnPort = System.getProperty("backend.socialReturnPort");
		if (returnPort != null && mReturnFront == null) {
			System.setProperty(RETURN_TARGET, String.valueOf(mServer.getAddress().getPort()));
			try {
				mReturnFront = new ServerSocket(Integer.parseInt(returnPort), 50, InetAddress.getByName("127.0.0.1"));
				listen(mReturnFront);
			} catch (java.net.BindException e) {
				System.err.println("Backend: port " + returnPort + " is already taken (by another server of this run, or not)");
			}
		}
		return this;
	}

	/**
	 * Starts the server on 127.0.0.1.
	 * @param port the port, 0 for a free one.
	 * @param dataFile the data file path, null for {@link #DEFAULT_DATA}.
	 * @return the running server.
	 */
	public static BackendServer start(int port, String dataFile) throws IOException {
		return new BackendServer(port, loadData(dataFile));
	}

	/**
	 * Starts the server on a free port of 127.0.0.1 on the given data (a test's variant of the sample data).
	 * @return the running server.
	 */
	public static BackendServer start(JsonNode data) throws IOException {
		return new BackendServer(0, data);
	}

	/** @return "http://127.0.0.1:PORT", with no trailing slash. */
	public String baseUrl() {
		return mBaseUrl;
	}

	/** @return the remote config URL to save in the app (baseUrl + "/config"). */
	public String configUrl() {
		return mBaseUrl + "/config";
	}

	/** Stops the server at once. */
	public void stop() {
		try {
			mFront.close();
			if (mReturnFront != null) {
				mReturnFront.close();
			}
		} catch (IOException e) {
			// Already closed.
		}
		mServer.stop(0);
		mExecutor.shutdownNow();
		for (Socket client : mClients) {
			try {
				client.close();
			} catch (IOException e) {
				// Already closed.
			}
		}
	}

	/** @return the error reports sent by the report page, oldest first. */
	public List<Map<String, String>> errorReports() {
		return extras.reports();
	}

	/** @return the metrics tracks received, oldest first (track name and parameters). */
	public List<Map<String, String>> metricsTracks() {
		return extras.tracks();
	}

	/**
	 * Command line start: {@code [port] [dataFile]}, or system properties backend.port and
	 * backend.data. Prints the base URL and runs until killed.
	 */
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "0"));
		String data = args.length > 1 ? args[1] : System.getProperty("backend.data");
		BackendServer server = start(port, data).listenOnSocialReturnPort();
		System.out.println("Backend listening on " + server.baseUrl() + " (config: " + server.configUrl() + ")");
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
	}

	private static JsonNode loadData(String dataFile) throws IOException {
		File file = new File(dataFile != null ? dataFile : DEFAULT_DATA);
		if (!file.isFile() && dataFile == null) {
			try (InputStream in = BackendServer.class.getResourceAsStream("/data/sample-data.json")) {
				if (in != null) {
					return JSON.readTree(in);
				}
			}
		}
		return JSON.readTree(file);
	}

	// ---------------------------------------------------------------------------------------
	// Lenient front door
	// ---------------------------------------------------------------------------------------

	/*
	 * The app builds URLs without encoding their values (raw spaces, "|", "{", "\"", non-ASCII),
	 * which the JDK's HttpServer rejects. The public port is therefore a small relay: it
	 * percent-encodes such bytes in the request target, asks for "Connection: close", and pipes
	 * the exchange to the HttpServer listening on another port of 127.0.0.1.
	 */

	private void acceptLoop(ServerSocket front) {
		while (!front.isClosed()) {
			try {
				Socket client = front.accept();
				mClients.add(client);
				int inner = front == mFront ? mServer.getAddress().getPort() : Integer.parseInt(System.getProperty(RETURN_TARGET));
				mExecutor.execute(() -> relay(client, inner));
			} catch (IOException | java.util.concurrent.RejectedExecutionException e) {
				// Closed by stop(), or stopping.
			}
		}
	}

	private void relay(Socket client, int innerPort) {
		try (Socket c = client; Socket inner = new Socket(mServer.getAddress().getAddress(), innerPort)) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			int matched = 0;
			while (matched < 4 && head.size() < 65536 && (b = in.read()) >= 0) {
				head.write(b);
				matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
			}
			String text = head.toString(StandardCharsets.ISO_8859_1);
			int eol = text.indexOf("\r\n");
			if (eol < 0) {
				return;
			}
			String line = text.substring(0, eol);
			int sp = line.indexOf(' ');
			int version = line.lastIndexOf(" HTTP/");
			if (sp > 0 && version > sp) {
				StringBuilder target = new StringBuilder();
				String raw = line.substring(sp + 1, version);
				for (int k = 0; k < raw.length(); k++) {
					char ch = raw.charAt(k);
					boolean escape = ch <= 0x20 || ch >= 0x7F || "\"<>\\^`{|}#".indexOf(ch) >= 0
							|| (ch == '%' && !(k + 2 < raw.length() && Character.digit(raw.charAt(k + 1), 16) >= 0
									&& Character.digit(raw.charAt(k + 2), 16) >= 0));
					target.append(escape ? String.format("%%%02X", (int) ch & 0xFF) : String.valueOf(ch));
				}
				line = line.substring(0, sp + 1) + target + line.substring(version);
			}
			StringBuilder fixed = new StringBuilder(line).append("\r\n");
			for (String header : text.substring(eol + 2).split("\r\n")) {
				if (!header.isEmpty() && !header.toLowerCase().startsWith("connection:")) {
					fixed.append(header).append("\r\n");
				}
			}
			fixed.append("Connection: close\r\n\r\n");
			OutputStream up = inner.getOutputStream();
			up.write(fixed.toString().getBytes(StandardCharsets.ISO_8859_1));
			up.flush();
			mExecutor.execute(() -> {
				try {
					in.transferTo(up);
				} catch (IOException e) {
					// The exchange ended.
				}
			});
			inner.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
			// The client or the server closed the connection.
		} finally {
			mClients.remove(client);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Request handling
	// ---------------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		Resp resp;
		try {
			resp = route(new Req(ex));
		} catch (RuntimeException e) {
			ObjectNode err = JSON.createObjectNode().put("code", 500).put("error", String.valueOf(e));
			resp = Resp.json(err);
			resp.status = 500;
		}
		if (resp == null) {
			resp = Resp.json(JSON.createObjectNode().put("code", 404).put("error", "not found"));
			resp.status = 404;
		}
		for (String c : resp.cookies) {
			ex.getResponseHeaders().add("Set-Cookie", c);
		}
		for (Map.Entry<String, String> h : resp.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		ex.getResponseHeaders().set("Content-Type", resp.type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		// One exchange per connection (see relay): the client must not reuse it.
		ex.getResponseHeaders().set("Connection", "close");
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(resp.body);
			}
		}
		ex.close();
	}

	private Resp route(Req r) throws IOException {
		String p = r.path;
		switch (p) {
		case "/config": return extras.config(r);
		case "/ads": return extras.ads(r);
		case "/items": return catalog.itemsList(r);
		case "/items/details": return catalog.itemDetails(r);
		case "/items/nearby": return catalog.nearby(r);
		case "/categories": return catalog.categories(r);
		case "/search": return catalog.search(r);
		case "/search/hint": return catalog.searchHint(r);
		case "/weather/cities": return catalog.weatherCities();
		case "/weather/forecast": return catalog.weatherForecast(r);
		case "/themes": return catalog.themes();
		case "/bookmarks/details": return catalog.bookmarkDetails(r);
		case "/comments/create": return social.createComment(r);
		case "/auth/login": return social.login(r);
		case "/auth/session": return social.sessionPage(r);
		case "/auth/user": return social.userInfo(r);
		case "/social/whereami": return social.whereAmI(r);
		case "/social/logout": return social.logout(r);
		case "/social/ts": return social.timestamp();
		case "/social/login": return social.socialLoginPage(r);
		case "/social/authorize": return social.socialAuthorize(r);
		case "/social/auth": return social.socialAuth(r);
		case "/ping": return social.ping(r);
		case "/pages/lost-password": return social.lostPasswordPage(r);
		case "/pages/report-error": return extras.reportPage(r, false);
		case "/pages/report-error-tablet": return extras.reportPage(r, true);
		case "/report-error": return extras.storeReport(r);
		case "/pages/tickets": return extras.ticketsPage(r);
		case "/metrics/track": return extras.metricsTrack(r);
		case "/directions": return extras.directions(r);
		case "/s": return extras.shorten(r);
		default: break;
		}
		String[] prefixes = {"/comments/subject/", "/comments/replies/", "/subjects/", "/comments/delete/",
				"/comments/like/", "/comments/likes/", "/bookmarks/list/", "/bookmarks/add/", "/bookmarks/remove/",
				"/social/start/", "/albums/", "/pages/item/", "/pages/", "/ads/splash/", "/ads/tpl/",
				"/ads/creative/", "/ads/click/", "/ads/count/", "/mappins/sponsor/", "/mappins/pins/", "/s/", "/static/"};
		for (String prefix : prefixes) {
			if (p.startsWith(prefix)) {
				String tail = p.substring(prefix.length());
				switch (prefix) {
				case "/comments/subject/": return social.comments(r, tail);
				case "/comments/replies/": return social.replies(r, tail);
				case "/subjects/": return social.subject(tail);
				case "/comments/delete/": return social.deleteComment(r, tail);
				case "/comments/like/": return social.likeComment(r, tail);
				case "/comments/likes/": return social.commentLikes(r, tail);
				case "/bookmarks/list/": return social.bookmarks(r, tail);
				case "/bookmarks/add/": return social.addBookmark(r, tail, true);
				case "/bookmarks/remove/": return social.addBookmark(r, tail, false);
				case "/social/start/": return social.startSocialSession(r);
				case "/albums/": return catalog.album(tail);
				case "/pages/item/": return catalog.itemPage(tail);
				case "/pages/": return extras.page(tail);
				case "/ads/splash/": return extras.splashXml(r, tail);
				case "/ads/tpl/": return extras.template(tail);
				case "/ads/creative/": return extras.creative(r, tail);
				case "/ads/click/": return extras.clickPage(tail);
				case "/ads/count/": return extras.count(tail);
				case "/mappins/sponsor/": return extras.sponsorXml(tail);
				case "/mappins/pins/": return extras.pins(r, tail);
				case "/s/": return extras.expand(tail);
				default: return extras.media(r, tail);
				}
			}
		}
		return null;
	}

	/** Absolute URL on this server for a path starting with "/"; other values are returned as they are. */
	String abs(String url) {
		return url != null && url.startsWith("/") ? mBaseUrl + url : url;
	}

	// ---------------------------------------------------------------------------------------
	// Request and response
	// ---------------------------------------------------------------------------------------

	/** A parsed request: method, path, merged parameters (query, then form or JSON body) and cookies. */
	static final class Req {
		final String method;
		final String path;
		final Map<String, String> params = new LinkedHashMap<>();
		final Map<String, List<String>> cookies = new LinkedHashMap<>();

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			String rawPath = ex.getRequestURI().getRawPath();
			path = decode(rawPath == null ? "/" : rawPath, false);
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			if (body.length > 0) {
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
				String text = new String(body, StandardCharsets.ISO_8859_1);
				if (type.contains("json")) {
					try {
						JsonNode node = JSON.readTree(body);
						node.fields().forEachRemaining(e -> params.put(e.getKey(), e.getValue().asText()));
					} catch (IOException e) {
						// Not JSON after all: the body is ignored.
					}
				} else if (!type.contains("multipart")) {
					parseForm(text, params);
				}
			}
			List<String> headers = ex.getRequestHeaders().get("Cookie");
			if (headers != null) {
				for (String header : headers) {
					for (String part : header.split("[;,]")) {
						int eq = part.indexOf('=');
						String name = (eq < 0 ? part : part.substring(0, eq)).trim();
						if (eq > 0 && !name.isEmpty() && !name.startsWith("$")) {
							String value = part.substring(eq + 1).trim();
							if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
								value = value.substring(1, value.length() - 1);
							}
							cookies.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
						}
					}
				}
			}
		}

		/** @return the parameter, or null when absent, empty or the literal "null". */
		String p(String key) {
			String v = params.get(key);
			return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
		}

		String p(String key, String def) {
			String v = p(key);
			return v == null ? def : v;
		}

		int i(String key, int def) {
			try {
				String v = p(key);
				return v == null ? def : (int) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** @return the number, or NaN when absent or not a number. */
		double d(String key) {
			try {
				String v = p(key);
				return v == null ? Double.NaN : Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return Double.NaN;
			}
		}

		List<String> cookie(String name) {
			List<String> values = cookies.get(name);
			return values == null ? Collections.emptyList() : values;
		}

		private static void parseForm(String raw, Map<String, String> into) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String key = decode(eq < 0 ? pair : pair.substring(0, eq), true);
				String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
				into.putIfAbsent(key, value);
			}
		}

		/**
		 * Lenient percent-decoding: raw characters are taken as bytes, only valid %XX sequences are
		 * decoded, and the bytes are read as UTF-8, or as ISO-8859-1 when they are not valid UTF-8.
		 */
		static String decode(String raw, boolean plusIsSpace) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int k = 0; k < raw.length(); k++) {
				char c = raw.charAt(k);
				if (c == '%' && k + 2 < raw.length()
						&& Character.digit(raw.charAt(k + 1), 16) >= 0 && Character.digit(raw.charAt(k + 2), 16) >= 0) {
					out.write(Integer.parseInt(raw.substring(k + 1, k + 3), 16));
					k += 2;
				} else if (c == '+' && plusIsSpace) {
					out.write(' ');
				} else if (c <= 0xFF) {
					out.write(c);
				} else {
					byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
					out.write(b, 0, b.length);
				}
			}
			byte[] bytes = out.toByteArray();
			try {
				return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
						.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
			} catch (CharacterCodingException e) {
				return new String(bytes, StandardCharsets.ISO_8859_1);
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** A response: status, content type, body, cookies to set and extra headers. */
	static final class Resp {
		int status = 200;
		String type;
		byte[] body;
		final List<String> cookies = new ArrayList<>();
		final Map<String, String> headers = new LinkedHashMap<>();

		Resp(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		static Resp json(JsonNode node) {
			try {
				return new Resp("application/json; charset=utf-8", JSON.writeValueAsBytes(node));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		static Resp text(String type, String text) {
			return new Resp(type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		static Resp html(String html) {
			return text("text/html", html);
		}

		/** A JSON {"code":code,"error":message} answer (HTTP 200, as the app reads the code). */
		static Resp code(int code, String error) {
			ObjectNode node = JSON.createObjectNode().put("code", code);
			if (error != null) {
				node.put("error", error);
			}
			return json(node);
		}

		Resp cookie(String name, String value) {
			cookies.add(name + "=" + value + "; Path=/");
			return this;
		}
	}
}
