/*
 * Tests UtilNetworking's static HTTP helpers: constructRequestUrl for query strings,
 * makeCookiesWithString for splitting a Cookie header into a map by name, and the GET, POST and
 * line-list fetchers. The fetchers run against a JDK HttpServer on the loopback address. The
 * server echoes the method, a fixed accented word and the query, serves a fixed body at /lines and
 * answers 404 at /missing, so each success and failure rule shows in the returned text.
 */
package br.org.fenletix.guiauol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * URL building, cookie parsing and the "body or empty text" rule of the HTTP helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilNetworkingTest {

	@Test
	public void buildsQueryStringSortedUnlessToldOtherwise() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("tag", "hoje");
		params.put("city", "sao_paulo");
		// A null value is kept in the map to show how it is written.
		params.put("next", null);

		// Sorted by name, values as given (no encoding), null written as "null".
		assertEquals("http://h/items?city=sao_paulo&next=null&tag=hoje",
				UtilNetworking.constructRequestUrl("http://h/items", params));
		// Unsorted keeps the map order; a base URL with a query continues it with "&".
		assertEquals("http://h/items?x=1&tag=hoje&city=sao_paulo&next=null",
				UtilNetworking.constructRequestUrl("http://h/items?x=1", params, false));
		// Values are not encoded: callers encode or replace spaces themselves.
		Map<String, String> unencoded = new HashMap<String, String>();
		unencoded.put("q", "bar do zé");
		assertEquals("http://h/s?q=bar do zé", UtilNetworking.constructRequestUrl("http://h/s", unencoded));
		// No parameters leave the URL alone; a missing base URL counts as "".
		assertEquals("http://h/w", UtilNetworking.constructRequestUrl("http://h/w", null));
		assertEquals("http://h/w", UtilNetworking.constructRequestUrl("http://h/w", new HashMap<String, String>(), false));
		// A null base URL with one parameter gives just "?a=1".
		assertEquals("?a=1", UtilNetworking.constructRequestUrl(null, single("a", "1")));
	}

	@Test
	public void parsesCookieHeaderByName() {
		// Four segments: a plain pair, a value containing "=", a name with no "=", and an empty
		// name. The empty name is dropped, which leaves 3.
		Map<String, Cookie> cookies = UtilNetworking.makeCookiesWithString("CAUBR01=abc; x-uol-social-tk=t=k==; flag; =orphan");
		assertEquals("abc", cookies.get("CAUBR01").getValue());
		// Only the first "=" splits name and value.
		assertEquals("t=k==", cookies.get("x-uol-social-tk").getValue());
		// A segment with no "=" becomes a cookie with an empty value.
		assertEquals("", cookies.get("flag").getValue());
		assertEquals(3, cookies.size());
		// A null header gives an empty map, not null.
		assertTrue(UtilNetworking.makeCookiesWithString(null).isEmpty());
	}

	@Test
	public void returnsBodyOnSuccessAndEmptyTextOnFailure() throws IOException {
		// Port 0 lets the system pick a free port, read back later with getAddress().getPort();
		// backlog 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// Routing by path: /missing gets 404, /lines a body with an empty middle line, and
				// anything else an echo of the method, "ação" and the query.
				int status = path.equals("/missing") ? 404 : 200;
				String body = path.equals("/lines") ? "1;Bar;bar;u\n\n2;Pub;bar;u\n"
						: exchange.getRequestMethod() + " ação " + exchange.getRequestURI().getQuery();
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				// The UTF-8 charset header and encoding let the test see whether "ação" survives
				// decoding.
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				// The length sent is the byte count, which for "ação" in UTF-8 exceeds the
				// character count.
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// The echo shows the body is decoded as UTF-8 and that both GET and POST keep the
			// query in the request URL.
			assertEquals("GET ação a=1", UtilNetworking.getJsonDataAsStringViaHttpGet(base + "/x?a=1"));
			assertEquals("POST ação b=2", UtilNetworking.getJsonDataAsStringViaHttpPost(base + "/x?b=2"));
			// Lines are split on line breaks; the empty middle line is kept, while the trailing
			// newline adds no final element.
			assertEquals(Arrays.asList("1;Bar;bar;u", "", "2;Pub;bar;u"), UtilNetworking.getDataAsList(base + "/lines"));

			// A 404, a null URL and a malformed URL all give "" instead of throwing.
			assertEquals("", UtilNetworking.getJsonDataAsStringViaHttpGet(base + "/missing"));
			assertEquals("", UtilNetworking.getJsonDataAsStringViaHttpGet(null));
			assertEquals("", UtilNetworking.getJsonDataAsStringViaHttpGet("not a url"));
			// A failed list fetch gives an empty list, not null.
			List<String> none = UtilNetworking.getDataAsList(base + "/missing");
			assertTrue(none.isEmpty());
		} finally {
			// stop(0) closes at once, and sits in finally so a failed assertion does not leave the
			// server running.
			server.stop(0);
		}
	}

	private static Map<String, String> single(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}
}
