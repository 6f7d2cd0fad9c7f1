/*
 * Drives the app's in-car screens through the SyncProxyALM that AppLinkService holds. Each test
 * launches the app with AppRun and brings the car link up through connect. It then presses
 * buttons, sends commands and selects choices on that proxy, and checks the fields, soft buttons,
 * choices and spoken texts the proxy records. Button and command ids are AppLinkEnum ordinals, and
 * choice ids are one-based positions in the shown menu. launchWith edits one item of the backend's
 * sample data before launch and keeps the started server in mServer, which stopServer shuts down
 * after each test.
 */
package br.org.fenletix.guiauol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.SoftButton;
import com.ford.syncV4.proxy.rpc.enums.AudioStreamingState;
import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;

import backend.BackendServer;
import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.LockScreenActivity;
import br.org.fenletix.guiauol.applink.AppLinkEnum;
import br.org.fenletix.guiauol.applink.AppLinkScreenManager;
import br.org.fenletix.guiauol.applink.AppLinkService;
import br.org.fenletix.guiauol.database.DatabaseManager;

/**
 * The in-car screens, driven from the side of the head-unit stand-in: the app
 * is launched, Bluetooth links the paired head unit, and the test plays the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {

	/** A backend replacement on a data variant started by the test, or null. */
	private BackendServer mServer;

	/**
	 * Runs after every test, but only tests that went through launchWith set mServer; JUnit builds
	 * a fresh instance per test, so the field starts null for the others.
	 */
	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	/** The head unit connects and goes full: home with the config's welcome; driving locks the phone. */
	@Test
	public void headUnitShowsHomeAndDrivingLocksThePhone() {
		// Arrange: the app runs first so that connect finds its car service once the Bluetooth
		// connection broadcast arrives.
		AppRun run = AppRun.launch();
		SyncProxyALM car = connect(run);

		// The welcome is the last text the proxy recorded as spoken once the app went to full HMI
		// in connect.
		assertEquals("Bem-vindo ao Guia Diga cinemas, restaurantes ou bares.", lastSpoken(car));
		assertEquals("Você está em Sao Paulo", car.getMainField2());
		assertEquals(Arrays.asList("Cinemas", "Restaurantes", "Bares"), buttons(car));

		// Switching distraction on must start LockScreenActivity. The test then starts that intent
		// itself so it becomes the current activity, and switching distraction off can be seen
		// finishing it.
		car.sendDriverDistraction(DriverDistractionState.DD_ON);
		run.settle(200);
		Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		run.start(lock);
		car.sendDriverDistraction(DriverDistractionState.DD_OFF);
		run.settle(200);
		assertTrue(run.current.isFinishing());

		// Losing the Bluetooth link must make the app dispose the proxy it holds.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.bluetooth.device.action.ACL_DISCONNECTED"));
		run.settle(200);
		assertTrue(car.isDisposed());
	}

	/** Restaurants, near here: the city's restaurants, three at a time with More and Back. */
	@Test
	public void restaurantsNearHereArePagedWithMore() {
		AppRun run = AppRun.launch();
		SyncProxyALM car = connect(run);

		// REST is matched by its ordinal, the same id the app gives the soft button.
		car.pressButton(AppLinkEnum.REST.ordinal());
		run.settle(500);
		assertEquals(Arrays.asList("1 Perto daqui", "2 Por tipo de cozinha"), choices(car));
		// Choice ids are one-based, so 1 picks "1 Perto daqui".
		car.selectChoice(1);
		run.settle(3000);
		// A page holds three places, followed by "Mais opções" and "Voltar" as choices 4 and 5.
		assertEquals(Arrays.asList("1 Cantina Bella Nonna", "2 Sabor da Terra", "3 Tempero Caseiro", "4 Mais opções", "5 Voltar"),
				choices(car));
		// The prompt only has to start with the three names, so whatever follows them is not
		// pinned down.
		assertTrue(car.getInteractionPrompt(), car.getInteractionPrompt().startsWith(
				"Diga o nome do restaurante: Cantina Bella Nonna, Sabor da Terra, Tempero Caseiro, "));

		// Choice 4 asks for the next page, which here holds only Trattoria Moema; its Voltar is
		// then choice 2 and returns to the first page.
		car.selectChoice(4);
		run.settle(3000);
		assertEquals(Arrays.asList("1 Trattoria Moema", "2 Voltar"), choices(car));
		car.selectChoice(2);
		run.settle(500);
		assertEquals("1 Cantina Bella Nonna", choices(car).get(0));
	}

	/** A restaurant shows its name and genre; INFO speaks it; CALL and MAP ask, then dial or map it. */
	@Test
	public void placeInfoCallAndMap() {
		AppRun run = AppRun.launch();
		SyncProxyALM car = connect(run);
		// CALL_PHONE is granted up front, because the call step below expects an ACTION_CALL
		// intent to be started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		openFirstNearRestaurant(run, car);
		assertEquals("Cantina Bella Nonna", car.getMainField1());
		assertEquals("Italiana", car.getMainField2());
		assertEquals(Arrays.asList("Informações", "Ligar", "Mapa"), buttons(car));

		car.pressButton(AppLinkEnum.INFO.ordinal());
		run.settle(500);
		assertEquals("Categoria: Italiana Endereço: Rua Treze de Maio, Bela Vista "
				+ "Descrição: Cantina de massas frescas feitas na casa.", car.getScrollableMessage());
		// INFO both shows the message and speaks it word for word.
		assertEquals(car.getScrollableMessage(), lastSpoken(car));
		assertEquals(Arrays.asList("Ligar", "Mapa"), texts(car.getScrollableMessageSoftButtons()));

		// No: back to INFO, its buttons once each
		car.pressButton(AppLinkEnum.CALL.ordinal());
		run.settle(500);
		assertEquals(Arrays.asList("1 Sim", "2 Não"), choices(car));
		car.selectChoice(2);
		run.settle(500);
		assertEquals(Arrays.asList("Ligar", "Mapa"), texts(car.getScrollableMessageSoftButtons()));
		// A second CALL, answered with "1 Sim", must dial the place's number as a tel: URI.
		car.pressButton(AppLinkEnum.CALL.ordinal());
		run.settle(500);
		car.selectChoice(1);
		run.settle(500);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:3333-0101", call.getDataString());

		// MAP answered with yes opens a geo: URI built from the place's coordinates.
		car.pressButton(AppLinkEnum.MAP.ordinal());
		run.settle(500);
		car.selectChoice(1);
		run.settle(500);
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:0,0?q=-23.5589,-46.6448", map.getDataString());
	}

	/** A restaurant without phone: its screen shows the buttons it has; HOME leaves it. */
	@Test
	public void placeWithoutPhone() throws IOException {
		// Item 1001 of the sample data loses the "tel" field of each of its "locals" entries
		// before the app sees the data.
		AppRun run = launchWith(1001, item -> {
			for (JsonNode local : item.get("locals")) {
				((ObjectNode) local).remove("tel");
			}
		});
		SyncProxyALM car = connect(run);
		openFirstNearRestaurant(run, car);
		assertEquals("Cantina Bella Nonna", car.getMainField1());
		assertEquals("Italiana", car.getMainField2());
		// Without a phone the Ligar button is left out, while HOME stays available as a command.
		assertEquals(Arrays.asList("Informações", "Mapa"), buttons(car));
		assertTrue(car.getCommands().containsKey(AppLinkEnum.HOME.ordinal()));
		assertEquals("Cantina Bella Nonna Diga informações, ligar, mapa ou início.", lastSpoken(car));

		car.pressButton(AppLinkEnum.HOME.ordinal());
		run.settle(500);
		assertEquals(Arrays.asList("Cinemas", "Restaurantes", "Bares"), buttons(car));
	}

	/** A theater at 0,0: MAP asks nothing and opens no map. */
	@Test
	public void theaterWithoutCoordinatesOffersNoMap() throws IOException {
		// The chained put works because each put returns the same ObjectNode, so both coordinates
		// of item 4001's address become 0.
		AppRun run = launchWith(4001, item -> ((ObjectNode) item.get("address")).put("latitude", 0).put("longitude", 0));
		SyncProxyALM car = connect(run);
		car.sendCommand(AppLinkEnum.CINEMA.ordinal());
		run.settle(500);
		// Choice 2 of the cinema menu lists the movies; the first movie then lists its theaters.
		car.selectChoice(2);
		run.settle(3000);
		car.selectChoice(1);
		run.settle(3000);
		List<String> theaters = choices(car);
		// Menu names carry their position as a prefix, so the match is on the ending and the
		// choice id is the index plus one. For example, "1 Cine Paulista" at index 0 is selected
		// as choice 1.
		for (int i = 0; i < theaters.size(); i++) {
			if (theaters.get(i).endsWith(" Cine Paulista")) {
				car.selectChoice(i + 1);
			}
		}
		run.settle(3000);
		assertEquals("Cine Paulista", car.getMainField2());

		car.pressButton(AppLinkEnum.MAP.ordinal());
		run.settle(500);
		// With no coordinates, MAP must neither open a yes/no interaction nor start any activity.
		assertFalse(car.hasPendingInteraction());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Tablet: a debut lists its theaters nearest first; a theater lists its movies; TIME speaks the sessions. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void moviesTheatersAndSessions() {
		AppRun run = AppRun.launch();
		SyncProxyALM car = connect(run);

		car.sendCommand(AppLinkEnum.CINEMA.ordinal());
		run.settle(500);
		car.selectChoice(2);
		run.settle(3000);
		// The movie list shows bare titles, unlike the numbered place and theater lists.
		assertEquals(Arrays.asList("Risos de Domingo", "Voltar"), choices(car));
		car.selectChoice(1);
		run.settle(3000);
		assertEquals(Arrays.asList("1 Cine Paulista", "2 Cine Pinheiros", "3 Voltar"), choices(car));
		car.selectChoice(1);
		run.settle(3000);
		assertEquals("Risos de Domingo", car.getMainField1());
		assertEquals("Cine Paulista", car.getMainField2());
		car.pressButton(AppLinkEnum.TIME.ordinal());
		run.settle(500);
		assertEquals("Sala 2 15:00, 17:30, 20:00 ", car.getScrollableMessage());
		// The spoken form turns whole hours into words: "15:00" is spoken as "15 horas", while
		// "17:30" is kept as it is.
		assertEquals("Sala 2 15 horas, 17:30, 20 horas ", lastSpoken(car));

		// The scrollable message is closed before HOME is pressed; the second path then goes
		// theater-first through choice 1.
		car.closeScrollableMessage();
		car.pressButton(AppLinkEnum.HOME.ordinal());
		run.settle(500);
		car.sendCommand(AppLinkEnum.CINEMA.ordinal());
		run.settle(500);
		car.selectChoice(1);
		run.settle(3000);
		assertEquals(Arrays.asList("1 Cine Paulista", "2 Cine Pinheiros", "3 Voltar"), choices(car));
		car.selectChoice(2);
		run.settle(3000);
		assertEquals(Arrays.asList("Risos de Domingo", "Voltar"), choices(car));
		car.selectChoice(1);
		run.settle(3000);
		car.pressButton(AppLinkEnum.TIME.ordinal());
		run.settle(500);
		assertEquals("Sala A 13:30, 18:00 ", car.getScrollableMessage());
	}

	/** With no city chosen in the app, the car asks for one instead of the home. */
	@Test
	public void noCityAsksToChooseOne() {
		AppRun run = AppRun.launch();
		// The city setting is emptied after launch but before connect, so the empty city is what
		// the car service sees when the head unit goes full.
		DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).updateSetting("selected_city", "");
		SyncProxyALM car = connect(run);

		assertEquals("Cidade não selecionada, por favor escolha uma cidade no aplicativo e reinicie!", lastSpoken(car));
		assertEquals("Escolha uma cidade", car.getMainField1());
		// In this state the car gets no voice commands at all.
		assertTrue(car.getCommands().isEmpty());
	}

	/**
	 * Bluetooth on with the head unit paired; the link comes up, the app starts its car service,
	 * and the head unit puts the app in front for the first time.
	 */
	private SyncProxyALM connect(AppRun run) {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth is enabled and the paired set holds the head unit before the connection
		// broadcast is sent, as the method's comment requires.
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
		app.sendBroadcast(new Intent("android.bluetooth.device.action.ACL_CONNECTED"));
		run.settle(100);
		// The car service must exist by now, otherwise getProxy below would have no service to
		// come from.
		assertNotNull("car service running", AppRun.service(AppLinkService.class));
		SyncProxyALM car = AppRun.service(AppLinkService.class).getProxy();
		// Going to HMI_FULL is what makes the app draw its first screen, so every test's first
		// checks come after this call.
		car.sendHMIStatus(HMILevel.HMI_FULL, AudioStreamingState.AUDIBLE, SystemContext.SYSCTXT_MAIN, true);
		run.settle(3000);
		return car;
	}

	/** Restaurants, near here, then the first of them. */
	private static void openFirstNearRestaurant(AppRun run, SyncProxyALM car) {
		car.pressButton(AppLinkEnum.REST.ordinal());
		run.settle(500);
		car.selectChoice(1);
		run.settle(3000);
		car.selectChoice(1);
		run.settle(3000);
	}

	private static String lastSpoken(SyncProxyALM car) {
		List<String> spoken = car.getSpokenTexts();
		// An empty record yields null, so an assertion fails on the compared value instead of on
		// an index error.
		return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
	}

	/**
	 * Launches the app against a backend replacement whose sample data has the item of the id
	 * changed as given.
	 */
	private AppRun launchWith(int itemId, Consumer<ObjectNode> change) throws IOException {
		ObjectMapper json = new ObjectMapper();
		// The whole default data file is read into a tree, so changes stay in memory and the file
		// itself is not touched.
		JsonNode data = json.readTree(new File(BackendServer.DEFAULT_DATA));
		for (JsonNode item : data.get("items")) {
			// Every item with the given id is passed to change; if no id matches, the data goes to
			// the server unchanged.
			if (item.get("id").asInt() == itemId) {
				change.accept((ObjectNode) item);
			}
		}
		// The server is kept in mServer so stopServer can shut it down even when an assertion
		// fails later.
		mServer = BackendServer.start(data);
		return AppRun.launch(mServer);
	}

	private static List<String> buttons(SyncProxyALM car) {
		return texts(car.getSoftButtons());
	}

	/**
	 * Keeps the order the buttons are given in, so the assertions also check their order.
	 */
	private static List<String> texts(List<SoftButton> buttons) {
		List<String> texts = new ArrayList<String>();
		for (SoftButton button : buttons) {
			texts.add(button.getText());
		}
		return texts;
	}

	private static List<String> choices(SyncProxyALM car) {
		// Fails with a clear message when no interaction is open, instead of reading choices left
		// over from an earlier one.
		assertTrue("an interaction is pending", car.hasPendingInteraction());
		List<String> names = new ArrayList<String>();
		for (Choice choice : car.getInteractionChoices()) {
			names.add(choice.getMenuName());
		}
		return names;
	}
}
