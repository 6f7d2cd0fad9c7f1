/*
 * Starts a loopback HTTP server with three endpoints and sends one GET object request through
 * UOLComm to each, checking which listener callback fires and what it receives. The /ok endpoint
 * returns JSON with a number and the raw query string it was given, plus a cookie; /slow waits 3 s
 * before answering; /fail answers 503. The run helper builds the request, records the outcome as a
 * string from whichever callback runs, and pumps the Robolectric main looper until that happens.
 * The server is stopped after each test.
 */
package br.com.obnelia.tools.communication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.communication.request.util.RequestUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Uma requisicao de objeto do UOLComm entrega o corpo processado, o timeout e o erro ao listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UOLCommObjectRequestTest {

	private HttpServer mServer;

	@After
	public void tearDown() {
		if (mServer != null) {
			mServer.stop(0);
		}
	}

	@Test
	public void objectRequestReachesSuccessTimeoutAndError() throws Exception {
		// Port 0 lets the system pick a free port, read back from getAddress().
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// With a thread pool the sleeping /slow handler does not hold up the /fail request that
		// follows it; the server's default executor would run handlers one after another.
		mServer.setExecutor(Executors.newCachedThreadPool());
		mServer.createContext("/ok", exchange -> {
			exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			reply(exchange, 200, "{\"n\":42,\"q\":\"" + exchange.getRequestURI().getRawQuery() + "\"}");
		});
		mServer.createContext("/fail", exchange -> reply(exchange, 503, "{}"));
		mServer.createContext("/slow", exchange -> {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			reply(exchange, 200, "{\"n\":1}");
		});
		mServer.start();
		String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
		UOLComm.getInstance().initialize(RuntimeEnvironment.getApplication());

		// The parameters go in as c="d e" then b=2, so the expected echoed query shows them sorted
		// by key with the space sent as %20, and the cookie set by /ok reaches the listener.
		assertEquals("success 42 b=2&c=d%20e sid=abc", run(base + "/ok", 5000));
		// The 500 ms timeout is far below the 3000 ms the /slow handler sleeps, so onTimeout is
		// expected instead of onSuccess.
		assertEquals("timeout", run(base + "/slow", 500));
		assertEquals("error 503", run(base + "/fail", 5000));
	}

	private static String run(String url, int timeoutMs) throws InterruptedException {
		// A one-element array lets the anonymous listener write the result that run later reads.
		final String[] outcome = new String[1];
		UOLCommRequest request = UOLCommRequest.createRequest(RequestMethod.GET, url,
				RequestUtil.buildKeyValuePairList("c", "d e", "b", "2"), null, url, true, timeoutMs);
		UOLComm.getInstance().makeObjectRequest(request, new UOLCommRequestListener<String>() {
			@Override
			public String doBackgroundProcessing(String raw, List<Cookie> cookies, Map<String, String> headers) {
				try {
					JsonNode json = new ObjectMapper().readTree(raw);
					// With no cookie the suffix is empty, so the result is just the number and
					// query.
					String cookie = cookies.isEmpty() ? "" : " " + cookies.get(0).getName() + "=" + cookies.get(0).getValue();
					return json.get("n").asInt() + " " + json.path("q").asText() + cookie;
				} catch (IOException e) {
					return null;
				}
			}
			@Override public void onSuccess(String result, List<Cookie> cookies, Map<String, String> headers) { outcome[0] = "success " + result; }
			@Override public void onError(int code, UOLCommRequestException e) { outcome[0] = "error " + code; }
			@Override public void onTimeout() { outcome[0] = "timeout"; }
		}, true);
		// Returns null if no callback fires within 15 s, which fails the matching assertion.
		long deadline = System.currentTimeMillis() + 15000;
		while (outcome[0] == null && System.currentTimeMillis() < deadline) {
			// Runs the tasks queued on the main looper so callbacks posted there are delivered
			// while the test thread polls.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return outcome[0];
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// The length passed is the byte count of the UTF-8 body, not its character count.
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
