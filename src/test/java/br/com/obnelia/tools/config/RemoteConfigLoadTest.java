/*
 * Serves a remote config from a loopback HTTP server and runs the full load three times, each with
 * a different body. Each load re-initializes the communication singletons, registers six parser
 * handlers, saves the server URL as the remote config URL, clears the stored remote config and
 * then processes the local and remote config, waiting for the finish callback. The first stage
 * checks that a valid partial remote config overrides only the keys it names while every other
 * value comes from the local config. The second checks that a remote config with a bad value is
 * rejected as a whole. The third checks that one invalid field that can be dropped is removed on
 * its own.
 */
package br.com.obnelia.tools.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.comscore.model.bean.config.TrackingComscoreConfigBean;
import br.com.obnelia.tools.comscore.model.business.config.ComscoreRemoteConfigParserHandler;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.bean.config.ServicesConfigBean;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.config.model.business.config.ServicesConfigParserHandler;
import br.com.obnelia.tools.metricstracker.model.bean.config.TrackingMetricsConfigBean;
import br.com.obnelia.tools.metricstracker.model.business.config.MetricsRemoteConfigParserHandler;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean;
import br.com.obnelia.tools.request.model.business.HeaderApplier;
import br.com.obnelia.tools.request.model.business.config.RequestSetupConfigParserHandler;
import br.org.fenletix.guiauol.model.bean.config.app.AppConfigBean;
import br.org.fenletix.guiauol.model.bean.config.version.VersionsConfigBean;
import br.org.fenletix.guiauol.model.business.config.AppConfigParserHandler;
import br.org.fenletix.guiauol.model.business.config.VersionConfigParserHandler;

import com.android.volley.VolleySingleton;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Config local validado + config remoto baixado da URL salva, validado e mesclado.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigLoadTest {

	/**
	 * Base of the service URLs expected from the local config, for example items-list resolves to
	 * this base plus /items.
	 */
	private static final String LOCAL = "http://guia.example.invalid";

	private HttpServer mServer;
	/**
	 * Written by the test thread and read by the server's handler thread, hence volatile; mQuery
	 * goes the other way.
	 */
	private volatile String mRemoteBody;
	private volatile String mQuery;

	@After
	public void tearDown() {
		if (mServer != null) {
			mServer.stop(0);
		}
		// Resets the config manager singleton so its beans and handlers do not leak into the next
		// test.
		UOLConfigManager.destroy();
	}

	@Test
	public void localConfigIsMergedWithValidRemoteConfigOnly() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/remote-config", exchange -> {
			mQuery = exchange.getRequestURI().getRawQuery();
			byte[] body = mRemoteBody.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mServer.start();
		String remoteUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/remote-config";

		// Config remoto valido e parcial: sobrescreve alguns valores, o resto vem do local
		mRemoteBody = "{\"services\":{\"ads\":\"http://remote/ads\"},\"request-setup\":{\"timeouts\":{\"default\":7}},"
				+ "\"tracking\":{\"ga\":{\"enabled\":false}},\"versions\":{\"last-update\":{\"version~android\":\"9.9\"}}}";
		assertEquals("finish", loadConfig(remoteUrl));
		// The query is built from the IConfigurator values: application name as app, platform as p
		// and version as v.
		assertEquals("app=guia-uol&p=smart&v=1.0", mQuery);
		assertEquals("http://remote/ads", services().getService("ads"));
		// The remote body has no items-list key, so this value comes from the local config.
		assertEquals(LOCAL + "/items", services().getService("items-list"));
		assertEquals(7, bean(RequestSetupConfigBean.class).getTimeoutsConfigBean().getDefaultTimeout());
		assertFalse(bean(TrackingMetricsConfigBean.class).getMetricsConfig().isEnabled());
		// Remote tracking.ga.enabled false turned metrics off, but the track request timeout of 10
		// still comes from the local config, and comscore stays enabled.
		assertEquals(Integer.valueOf(10), bean(TrackingMetricsConfigBean.class).getMetricsConfig().getTrackRequestTimeout());
		assertTrue(bean(TrackingComscoreConfigBean.class).getComscoreConfig().getEnabled());
		assertEquals("9.9", bean(VersionsConfigBean.class).getLastUpdate().getVersion());
		// The expected count of map pins after the merge is 0.
		assertEquals(0, bean(AppConfigBean.class).getMapPinsConfigBean().getMapPinsList().size());

		// Config remoto invalido (timeout nao inteiro): ficam os valores locais
		mRemoteBody = "{\"services\":{\"ads\":\"http://remote/ads\"},\"request-setup\":{\"timeouts\":{\"default\":\"sete\"}}}";
		assertEquals("finish", loadConfig(remoteUrl));
		// Even ads, which was a valid value in this body, reverts to the local value, and the
		// earlier stage's remote values do not carry over: the timeout is back to 15 and metrics
		// are enabled again.
		assertEquals(LOCAL + "/ads", services().getService("ads"));
		assertEquals(15, bean(RequestSetupConfigBean.class).getTimeoutsConfigBean().getDefaultTimeout());
		assertTrue(bean(TrackingMetricsConfigBean.class).getMetricsConfig().isEnabled());

		// Um campo invalido que pode ser retirado sai sozinho, mesmo com o valor de um campo anterior
		mRemoteBody = "{\"request-setup\":{\"enabled\":true,\"timeouts\":{\"default\":7},\"header-replace-rules\":true}}";
		assertEquals("finish", loadConfig(remoteUrl));
		// The timeout of 7 sits before the invalid header-replace-rules field in the same object
		// and is still applied.
		assertEquals(7, bean(RequestSetupConfigBean.class).getTimeoutsConfigBean().getDefaultTimeout());
	}

	/** Repete SplashScreen.initCommunication + initConfigManager + downloadRemoteConfig. */
	private String loadConfig(String remoteUrl) throws ConfigException, InterruptedException {
		// Each call repeats the whole setup, so every stage starts from the same initialized
		// singletons.
		Application app = RuntimeEnvironment.getApplication();
		UOLComm.getInstance().initialize(app);
		UOLRequestSingleton.getInstance().initialize(app);
		// Called before processConfig in every stage, so each of the three loads starts with
		// UOLComm's cache cleared.
		UOLComm.getInstance().clearCache();
		// Installs the global header applier that VolleySingleton hands to every request.
		VolleySingleton.getInstance().setHeadersApplierInterface(new HeaderApplier());

		UOLConfigManager configManager = UOLConfigManager.getInstance();
		// These three values are the ones the server sees in the query checked at 891.
		configManager.initUOLConfig(app, new IConfigurator() {
			@Override public String getApplicationName() { return "guia-uol"; }
			@Override public String getAppVersion() { return "1.0"; }
			@Override public String getAppPlatform() { return "smart"; }
		});
		configManager.registerConfigHandler(new RequestSetupConfigParserHandler());
		configManager.registerConfigHandler(new VersionConfigParserHandler());
		configManager.registerConfigHandler(new MetricsRemoteConfigParserHandler());
		configManager.registerConfigHandler(new ComscoreRemoteConfigParserHandler());
		configManager.registerConfigHandler(new ServicesConfigParserHandler());
		configManager.registerConfigHandler(new AppConfigParserHandler());

		// The download in processConfig goes to this saved URL; removing the cached remote config
		// makes each stage use the current server body.
		new RemoteConfigBO().saveRemoteConfigUrl(remoteUrl);
		RemoteConfigBO.removeRemoteConfigCache(app);
		final String[] outcome = new String[1];
		// The listener records which of the three callbacks ran, as a string compared by the
		// assertions.
		configManager.processConfig("local.config.applier", "remote.config.applier", false, false,
				new UOLConfigManager.FinishLoadRemoteConfigListener() {
					@Override public void onFinish() { outcome[0] = "finish"; }
					@Override public void onTimeout() { outcome[0] = "timeout"; }
					@Override public void onError(int code, UOLCommRequestException e) { outcome[0] = "error " + code; }
				});
		// Allows up to 20 s and returns null if no callback runs, which fails the stage's first
		// assertion.
		long deadline = System.currentTimeMillis() + 20000;
		while (outcome[0] == null && System.currentTimeMillis() < deadline) {
			// Runs the tasks queued on the main looper so the listener callbacks can be delivered
			// while the test thread waits.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return outcome[0];
	}

	private static ServicesConfigBean services() {
		return bean(ServicesConfigBean.class);
	}

	private static <T> T bean(Class<T> clazz) {
		// The cast turns getBean's result into the requested type, and throws ClassCastException
		// if the bean registered for that class has another type.
		return clazz.cast(UOLConfigManager.getInstance().getBean(clazz));
	}
}
