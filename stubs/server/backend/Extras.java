// Replacement of the app's backend: remote config, ads, map pins, metrics, directions, pages, error reports and media.
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Replacement of the app's backend: the remote config and everything around the catalogue.
 * The remote config is the data's "remoteConfig" with this server's URL in every "services" entry,
 * the versions computed from the "v" parameter, the platform overrides ("platforms") matching the
 * "p" parameter, the map-pin sponsor URLs and the metrics URL. Images are drawn on request
 * (placeholder pictures in the data's colours); the trailer is a placeholder MP4 header.
 */
final class Extras {

	/** Service key to path on this server; keys ending in "/" get an id appended by the app. */
	static final Map<String, String> SERVICES = new LinkedHashMap<>();

	static {
		String[][] services = {{"config", "/config"}, {"ads", "/ads"}, {"items-list", "/items"},
				{"item-details", "/items/details"}, {"category-details", "/categories"}, {"search", "/search"},
				{"search-hint", "/search/hint"}, {"nearby-items", "/items/nearby"}, {"weather-cities", "/weather/cities"},
				{"weather-forecast", "/weather/forecast"}, {"themes-list", "/themes"}, {"comments", "/comments/subject/"},
				{"comment-replies", "/comments/replies/"}, {"subject", "/subjects/"}, {"create-comment", "/comments/create"},
				{"delete-comment", "/comments/delete/"}, {"like-comment", "/comments/like/"},
				{"comment-likes", "/comments/likes/"}, {"bookmarks", "/bookmarks/list/"},
				{"bookmarks-details", "/bookmarks/details"}, {"add-bookmark", "/bookmarks/add/"},
				{"remove-bookmark", "/bookmarks/remove/"}, {"uol-login", "/auth/login"},
				{"uol-retrieve-session-cookie", "/auth/session"}, {"login-babel", "/auth/user"},
				{"social-where-am-i", "/social/whereami"}, {"social-logout", "/social/logout"},
				{"social-retrieve-ts", "/social/ts"}, {"social-start-session", "/social/start/"},
				{"social-login", "/social/login"}, {"uol-ping", "/ping"}, {"tips-and-help", "/pages/help"},
				{"privacy-policy", "/pages/privacy"}, {"terms-of-service", "/pages/terms"},
				{"lost-password", "/pages/lost-password"}, {"tickets", "/pages/tickets"},
				{"report-error", "/pages/report-error"}, {"report-error-tablet", "/pages/report-error-tablet"},
				{"directions", "/directions"}, {"url-shortener", "/s"}};
		for (String[] s : services) {
			SERVICES.put(s[0], s[1]);
		}
	}

	private static final String[] AD_TYPES = {"banner", "selo", "jumbo_slide", "full_page"};

	private final BackendServer mServer;
	private final JsonNode mData;
	private final List<Map<String, String>> mReports = Collections.synchronizedList(new ArrayList<>());
	private final List<Map<String, String>> mTracks = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, Integer> mCounts = new ConcurrentHashMap<>();
	private final List<String> mShortened = new ArrayList<>();

	Extras(BackendServer server, JsonNode data) {
		mServer = server;
		mData = data;
	}

	List<Map<String, String>> reports() {
		return new ArrayList<>(mReports);
	}

	List<Map<String, String>> tracks() {
		return new ArrayList<>(mTracks);
	}

	// ---------------------------------------------------------------------------------------
	// Remote config
	// ---------------------------------------------------------------------------------------

	/** Compares dotted versions by their numbers: "1.10" > "1.9"; missing parts count as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+");
		String[] y = b.split("\\D+");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			long p = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0;
			long q = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
			if (p != q) {
				return Long.compare(p, q);
			}
		}
		return 0;
	}

	private static void merge(ObjectNode into, JsonNode over) {
		over.fields().forEachRemaining(e -> {
			JsonNode old = into.get(e.getKey());
			if (old instanceof ObjectNode && e.getValue().isObject()) {
				merge((ObjectNode) old, e.getValue());
			} else {
				into.set(e.getKey(), e.getValue().deepCopy());
			}
		});
	}

	/** config: the remote config document for the app (app), platform (p) and version (v) asked. */
	Resp config(Req r) {
		String app = r.p("app");
		if (app != null && mData.hasNonNull("app") && !app.equals(mData.path("app").asText())) {
			Resp resp = Resp.code(404, "unknown app");
			resp.status = 404;
			return resp;
		}
		ObjectNode doc = mData.path("remoteConfig").deepCopy();
		ObjectNode services = doc.putObject("services");
		SERVICES.forEach((k, v) -> services.put(k, mServer.abs(v)));

		JsonNode vd = mData.path("versions");
		String v = r.p("v");
		ObjectNode versions = doc.putObject("versions");
		boolean blocked = false;
		for (JsonNode b : vd.path("blocked")) {
			blocked |= v != null && compareVersions(b.asText(), v) == 0;
		}
		versions.putObject("remote-block").put("enabled", blocked).put("title", vd.path("blockTitle").asText(""))
				.put("message", vd.path("blockMessage").asText(""));
		String required = vd.path("required").asText("0");
		String latest = vd.path("latest").asText("0");
		versions.putObject("required-version").put("version", v == null || compareVersions(required, v) > 0 ? required : "0")
				.put("title", vd.path("requiredTitle").asText("")).put("message", vd.path("requiredMessage").asText(""))
				.put("url", vd.path("url").asText(""));
		versions.putObject("last-update").put("version", v == null || compareVersions(latest, v) > 0 ? latest : "0")
				.put("title", vd.path("latestTitle").asText("")).put("message", vd.path("latestMessage").asText(""))
				.put("url", vd.path("url").asText("")).put("repeat", vd.path("repeat").asInt(86400));

		ObjectNode appGuia = doc.withObjectProperty("app-guia");
		ArrayNode urls = appGuia.putObject("map-pins").putArray("urls");
		for (JsonNode s : mData.path("sponsors")) {
			urls.add(mServer.abs("/mappins/sponsor/" + s.path("id").asText() + ".xml"));
		}
		doc.withObjectProperty("tracking").withObjectProperty("ga").put("base-tracking-url", mServer.abs("/metrics/track"));

		String platform = r.p("p", "").toLowerCase();
		mData.path("platforms").fields().forEachRemaining(e -> {
			if (!platform.isEmpty() && platform.contains(e.getKey().toLowerCase())) {
				merge(doc, e.getValue());
			}
		});
		return Resp.json(doc);
	}

	// ---------------------------------------------------------------------------------------
	// Ads
	// ---------------------------------------------------------------------------------------

	private static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	/** ads: splash entries and one template/creative pair per ad type in the data. */
	Resp ads(Req r) {
		JsonNode ads = mData.path("ads");
		String device = enc(r.p("device", ""));
		ObjectNode out = BackendServer.JSON.createObjectNode().put("error", false);
		ObjectNode o = out.putObject("ads");
		JsonNode splashData = ads.path("splash");
		ObjectNode splash = o.putObject("splash").put("time", splashData.path("time").asDouble(3));
		splash.set("background", splashData.has("background") ? splashData.path("background").deepCopy()
				: BackendServer.JSON.createArrayNode().add(255).add(255).add(255));
		ArrayNode urls = splash.putArray("urls");
		for (JsonNode slide : splashData.path("slides")) {
			String base = "/ads/splash/" + slide.path("id").asText() + ".xml?device=" + device + "&o=";
			urls.addObject().put("portrait", mServer.abs(base + "portrait")).put("landscape", mServer.abs(base + "landscape"));
		}
		for (String type : AD_TYPES) {
			if (ads.has(type)) {
				String creative = "/ads/creative/" + type + "?device=" + device + "&o=";
				ObjectNode a = o.putObject(type).put("template_date", ads.path("templateDate").asText(""))
						.put("template_portrait", mServer.abs("/ads/tpl/" + type + "-portrait.html"))
						.put("template_landscape", mServer.abs("/ads/tpl/" + type + "-landscape.html"));
				a.putObject("url").put("portrait", mServer.abs(creative + "portrait"))
						.put("landscape", mServer.abs(creative + "landscape"));
			}
		}
		return Resp.json(out);
	}

	private JsonNode slide(String id) {
		for (JsonNode s : mData.path("ads").path("splash").path("slides")) {
			if (s.path("id").asText().equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** Splash XML: the slide's image and count URLs, or no ads when the slide is not for the city in "locto". */
	Resp splashXml(Req r, String tail) {
		JsonNode slide = slide(tail.replace(".xml", ""));
		String locto = r.p("locto");
		boolean forCity = slide != null;
		if (slide != null && locto != null && slide.path("cities").size() > 0) {
			String city = mServer.catalog.city(locto.split(";")[0]).path("tag").asText();
			forCity = false;
			for (JsonNode c : slide.path("cities")) {
				forCity |= c.asText().equals(city);
			}
		}
		if (!forCity) {
			return Resp.text("text/xml", "<!--NOADS//-->");
		}
		String id = slide.path("id").asText();
		String orient = "landscape".equals(r.p("o")) ? "landscape" : "portrait";
		return Resp.text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ad><src>"
				+ mServer.abs("/static/img/splash/" + id + "-" + orient + ".png") + "</src><SmartCountURL>"
				+ mServer.abs("/ads/count/splash-" + id) + "</SmartCountURL><trackingTag>"
				+ mServer.abs("/ads/count/splash-" + id + "-tag") + "</trackingTag></ad>");
	}

	/** Banner template (ASCII HTML): [URL_DART] is replaced by the app with the creative URL. */
	Resp template(String tail) {
		String type = tail.replaceAll("-(portrait|landscape)\\.html$", "");
		if (!mData.path("ads").has(type)) {
			return null;
		}
		return Resp.html("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
				+ "<body style=\"margin:0;padding:0\"><a href=\"" + mServer.abs("/ads/click/" + type) + "\">"
				+ "<img src=\"[URL_DART]\" style=\"width:100%;height:auto;border:0\"></a></body></html>");
	}

	/** Ad creative: a picture in the ad's colour, sized by ad type and orientation. */
	Resp creative(Req r, String type) {
		JsonNode ad = mData.path("ads").path(type);
		if (ad.isMissingNode()) {
			return null;
		}
		boolean land = "landscape".equals(r.p("o"));
		int[] size;
		switch (type) {
		case "banner": size = land ? new int[] {480, 50} : new int[] {320, 50}; break;
		case "selo": size = new int[] {120, 60}; break;
		case "jumbo_slide": size = new int[] {300, 250}; break;
		default: size = land ? new int[] {480, 320} : new int[] {320, 480}; break;
		}
		mCounts.merge("creative-" + type, 1, Integer::sum);
		return png(size[0], size[1], color(ad.path("color").asText(null), type));
	}

	/** The page an ad opens when clicked. */
	Resp clickPage(String type) {
		JsonNode ad = mData.path("ads").path(type);
		if (ad.isMissingNode()) {
			return null;
		}
		return Resp.html(page(ad.path("title").asText("Publicidade"), "<p>" + esc(ad.path("text").asText("")) + "</p>"));
	}

	/** Impression counters (splash SmartCountURL, trackingTag, sponsors): counted, the answer is the count. */
	Resp count(String key) {
		return Resp.text("text/plain", String.valueOf(mCounts.merge(key, 1, Integer::sum)));
	}

	// ---------------------------------------------------------------------------------------
	// Map pins
	// ---------------------------------------------------------------------------------------

	private JsonNode sponsor(String id) {
		for (JsonNode s : mData.path("sponsors")) {
			if (s.path("id").asText().equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** Sponsor XML: the URL of its pins and its count URL. */
	Resp sponsorXml(String tail) {
		JsonNode s = sponsor(tail.replace(".xml", ""));
		if (s == null) {
			return null;
		}
		String id = s.path("id").asText();
		return Resp.text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sponsor><url>"
				+ mServer.abs("/mappins/pins/" + id) + "</url><SmartCountURL>" + mServer.abs("/ads/count/pins-" + id)
				+ "</SmartCountURL></sponsor>");
	}

	/** Pins JSON: the sponsor's pins in the city, icons sized for the platform (android or android_hdpi). */
	Resp pins(Req r, String tail) {
		JsonNode s = sponsor(tail);
		if (s == null) {
			return null;
		}
		String city = mServer.catalog.city(r.p("city")).path("tag").asText();
		int size = "android_hdpi".equals(r.p("platform")) ? 48 : 32;
		String id = s.path("id").asText();
		ObjectNode out = BackendServer.JSON.createObjectNode();
		ObjectNode pin = out.putArray("mapPins").addObject().put("name", s.path("name").asText())
				.put("defaultIcon", mServer.abs("/static/img/pin/" + id + ".png?s=" + size));
		ArrayNode locations = pin.putArray("locations");
		int n = 0;
		for (JsonNode p : s.path("pins")) {
			n++;
			if (Catalog.norm(p.path("city").asText()).equals(Catalog.norm(city))) {
				ObjectNode l = locations.addObject().put("label", p.path("label").asText()).put("address", p.path("address").asText(""))
						.put("latitude", p.path("latitude").asDouble()).put("longitude", p.path("longitude").asDouble());
				if (p.has("color")) {
					l.put("customIcon", mServer.abs("/static/img/pin/" + id + "-" + n + ".png?s=" + size));
				}
			}
		}
		return Resp.json(out);
	}

	// ---------------------------------------------------------------------------------------
	// Metrics and directions
	// ---------------------------------------------------------------------------------------

	/** Metrics proxy: stores the track and answers the hit for the app to send (action or screenView). */
	Resp metricsTrack(Req r) {
		Map<String, String> params = new TreeMap<>(r.params);
		Map<String, String> stored = new LinkedHashMap<>(params);
		stored.put("time", LocalDateTime.now().toString());
		mTracks.add(stored);
		String track = params.remove("track");
		ObjectNode out = BackendServer.JSON.createObjectNode();
		if ("acoes_usuario".equals(track)) {
			out.put("type", "action").put("track", track).put("screen-name", params.getOrDefault("tela", ""))
					.put("category", params.getOrDefault("tela", "")).put("action", params.getOrDefault("acao", ""))
					.put("label", track);
		} else {
			StringBuilder name = new StringBuilder(track == null ? "desconhecida" : track);
			params.values().forEach(v -> name.append('/').append(v));
			out.put("type", "screenView").put("track", track == null ? "" : track).put("screen-name", name.toString());
		}
		out.putObject("custom-dimensions").put("1", "android");
		return Resp.json(out);
	}

	private static double[] latLng(String s) {
		if (s == null) {
			return null;
		}
		String[] p = s.split(",");
		try {
			return p.length == 2 ? new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Directions: the straight line from origin to destination, one point about every 100 m (2 to 100 points). */
	Resp directions(Req r) {
		double[] from = latLng(r.p("origin"));
		double[] to = latLng(r.p("destination"));
		ObjectNode out = BackendServer.JSON.createObjectNode();
		ArrayNode points = out.putArray("points");
		if (from == null || to == null) {
			out.put("error", "origin and destination must be lat,lng");
			return Resp.json(out);
		}
		double km = Catalog.distanceKm(from[0], from[1], to[0], to[1]);
		int n = (int) Math.max(2, Math.min(100, Math.ceil(km / 0.1) + 1));
		for (int k = 0; k < n; k++) {
			double f = (double) k / (n - 1);
			points.addObject().put("lat", from[0] + (to[0] - from[0]) * f).put("lng", from[1] + (to[1] - from[1]) * f);
		}
		out.put("distanceKm", km);
		return Resp.json(out);
	}

	// ---------------------------------------------------------------------------------------
	// Pages and error reports
	// ---------------------------------------------------------------------------------------

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A simple HTML page. */
	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
	}

	/** url-shortener: the short form (this server's /s/n) of the "url" parameter, the same one for the same URL. */
	synchronized Resp shorten(Req r) {
		String url = r.p("url");
		if (url == null || !url.matches("https?://\\S+")) {
			return Resp.code(400, "url is required");
		}
		if (!mShortened.contains(url)) {
			mShortened.add(url);
		}
		return Resp.text("text/plain", mServer.abs("/s/" + Integer.toString(mShortened.indexOf(url) + 1, 36)));
	}

	/** A short URL: redirects to the URL it stands for. */
	synchronized Resp expand(String code) {
		int n;
		try {
			n = Integer.parseInt(code, 36);
		} catch (NumberFormatException e) {
			return null;
		}
		if (n < 1 || n > mShortened.size()) {
			return null;
		}
		Resp resp = Resp.html(page("Redirecionando", "<p><a href=\"" + esc(mShortened.get(n - 1)) + "\">Continuar</a></p>"));
		resp.status = 302;
		resp.headers.put("Location", mShortened.get(n - 1));
		return resp;
	}

	/** Help, privacy and terms pages from the data's "pages". */
	Resp page(String name) {
		JsonNode p = mData.path("pages").path(name);
		if (p.isMissingNode()) {
			return null;
		}
		return Resp.html(page(p.path("title").asText(name), p.path("body").asText("")));
	}

	/** tickets: today's sessions in the city's movie theaters. */
	Resp ticketsPage(Req r) {
		Catalog c = mServer.catalog;
		JsonNode city = c.city(r.p("city"));
		LocalDate today = Catalog.today();
		StringBuilder sb = new StringBuilder("<p>" + esc(city.path("name").asText()) + " - " + today.format(Catalog.DAY) + "</p>");
		for (JsonNode t : c.items().values()) {
			if (!"movie_theater".equals(Catalog.type(t)) || !Catalog.sameCity(t, city)) {
				continue;
			}
			StringBuilder rows = new StringBuilder();
			for (JsonNode room : t.path("rooms")) {
				for (JsonNode showing : room.path("showings")) {
					JsonNode movie = c.items().get(showing.path("movie").asLong());
					if (movie != null && c.futureDays(showing).contains(today)) {
						List<String> times = new ArrayList<>();
						showing.path("times").forEach(x -> times.add(x.asText()));
						rows.append("<li>").append(esc(movie.path("title").asText())).append(" (").append(esc(room.path("roomName").asText()))
								.append("): ").append(String.join(", ", times)).append("</li>");
					}
				}
			}
			if (rows.length() > 0) {
				sb.append("<h2>").append(esc(t.path("name").asText())).append("</h2><ul>").append(rows).append("</ul>");
			}
		}
		return Resp.html(page("Ingressos", sb.toString()));
	}

	/**
	 * The error report page: a form whose script signals its state by setting location to
	 * guiauol:empty_name, empty_mail, invalid_mail, empty_text, sending_report and report_sent, and
	 * sends the report with XHR (the app's web view blocks every navigation).
	 */
	Resp reportPage(Req r, boolean tablet) {
		String hidden = "";
		for (String f : new String[] {"titulo", "tela", "urlguiauol", "plataforma"}) {
			hidden += "<input type=\"hidden\" id=\"" + f + "\" value=\"" + esc(r.p(f, "")) + "\">";
		}
		String script = "<script>function v(i){return document.getElementById(i).value.trim();}"
				+ "function send(){var n=v('nome'),m=v('email'),t=v('texto');"
				+ "if(!n){location='guiauol:empty_name';return false;}"
				+ "if(!m){location='guiauol:empty_mail';return false;}"
				+ "if(!/^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$/.test(m)){location='guiauol:invalid_mail';return false;}"
				+ "if(!t){location='guiauol:empty_text';return false;}"
				+ "location='guiauol:sending_report';var x=new XMLHttpRequest();x.open('POST','/report-error');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){if(x.status==200){location='guiauol:report_sent';}};"
				+ "var b='';['nome','email','texto','titulo','tela','urlguiauol','plataforma'].forEach(function(k){"
				+ "b+=(b?'&':'')+k+'='+encodeURIComponent(v(k));});x.send(b);return false;}</script>";
		String body = "<form onsubmit=\"return send()\" class=\"" + (tablet ? "tablet" : "phone") + "\">" + hidden
				+ "<p>" + esc(r.p("titulo", "")) + "</p>"
				+ "<p><input id=\"nome\" placeholder=\"Nome\"></p><p><input id=\"email\" placeholder=\"E-mail\"></p>"
				+ "<p><textarea id=\"texto\" placeholder=\"Descreva o erro\"></textarea></p>"
				+ "<p><button type=\"submit\">Enviar</button></p></form>" + script;
		return Resp.html(page("Comunicar erro", body));
	}

	/** Stores an error report sent by the report page (nome, email and texto are required). */
	Resp storeReport(Req r) {
		String email = r.p("email", "");
		if (r.p("nome") == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || r.p("texto") == null) {
			return Resp.code(400, "nome, email and texto are required");
		}
		Map<String, String> report = new LinkedHashMap<>();
		for (String f : new String[] {"nome", "email", "texto", "titulo", "tela", "urlguiauol", "plataforma"}) {
			report.put(f, r.p(f, ""));
		}
		report.put("time", LocalDateTime.now().toString());
		mReports.add(report);
		ObjectNode out = BackendServer.JSON.createObjectNode().put("code", 200);
		out.putObject("result").put("id", mReports.size());
		return Resp.json(out);
	}

	// ---------------------------------------------------------------------------------------
	// Media
	// ---------------------------------------------------------------------------------------

	/** @return a colour from "#rrggbb", or one derived from the key. */
	private static int color(String hex, String key) {
		if (hex != null && hex.matches("#[0-9a-fA-F]{6}")) {
			return Integer.parseInt(hex.substring(1), 16);
		}
		int h = key.hashCode();
		return ((h & 0x7F) + 64) << 16 | (((h >> 8) & 0x7F) + 64) << 8 | (((h >> 16) & 0x7F) + 64);
	}

	/** A picture: the colour with a darker centred disc, so sizes and colours can be told apart. */
	static Resp png(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int dark = ((rgb >> 16 & 0xFF) * 3 / 5) << 16 | ((rgb >> 8 & 0xFF) * 3 / 5) << 8 | (rgb & 0xFF) * 3 / 5;
		double r = Math.min(w, h) / 3.0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double dx = x - w / 2.0;
				double dy = y - h / 2.0;
				img.setRGB(x, y, dx * dx + dy * dy <= r * r ? dark : rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Resp("image/png", out.toByteArray());
	}

	/** Media under /static/: img/{kind}/{name}.png (sized by kind, or w and h) and video/{id}.mp4. */
	Resp media(Req r, String tail) {
		if (tail.startsWith("video/") && tail.endsWith(".mp4")) {
			// Placeholder video: an MP4 file type box only (no tracks).
			byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
			return new Resp("video/mp4", mp4);
		}
		if (!tail.startsWith("img/") || !tail.endsWith(".png")) {
			return null;
		}
		String[] parts = tail.substring(4, tail.length() - 4).split("/");
		if (parts.length != 2) {
			return null;
		}
		String kind = parts[0];
		String name = parts[1];
		String hex = null;
		int[] size;
		switch (kind) {
		case "poster": size = new int[] {260, 365}; break;
		case "poster-thumb": size = new int[] {92, 130}; break;
		case "trailer": size = new int[] {320, 180}; break;
		case "album": size = new int[] {640, 480}; break;
		case "album-thumb": size = new int[] {120, 90}; break;
		case "avatar": size = new int[] {64, 64}; break;
		case "pin":
			int s = r.i("s", 32);
			size = new int[] {s, s};
			JsonNode sponsor = sponsor(name.split("-")[0]);
			if (sponsor != null) {
				int n = name.contains("-") ? (int) Catalog.parseLong(name.substring(name.indexOf('-') + 1)) : 0;
				JsonNode pin = sponsor.path("pins").path(n - 1);
				hex = pin.has("color") ? pin.path("color").asText() : sponsor.path("color").asText(null);
			}
			break;
		case "splash":
			boolean land = name.endsWith("-landscape");
			size = land ? new int[] {800, 480} : new int[] {480, 800};
			JsonNode slide = slide(name.replaceAll("-(portrait|landscape)$", ""));
			hex = slide == null ? null : slide.path("color").asText(null);
			break;
		default: size = new int[] {640, 400}; break;
		}
		int w = Math.max(1, Math.min(2000, r.i("w", size[0])));
		int h = Math.max(1, Math.min(2000, r.i("h", size[1])));
		return png(w, h, color(hex, tail));
	}
}
