// Replacement of the app's backend: catalogue answers (lists, details, categories, search, near-me, weather, themes).
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.Normalizer;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Replacement of the app's backend: the catalogue. Items come from the data file ("items"), one
 * list for every type: places, events, movies and movie theaters. Every answer is computed from
 * the request (city, tag, category, order, position, rows, query) and that data; ratings and
 * comment counts come from the comments kept by {@link Social}.
 */
final class Catalog {

	/** The app's "next" type of every category code (the reverse of its NEXT_TO_CATEGORY_MAP). */
	static final Map<String, String> NEXT_TO_CAT = new HashMap<>();
	/** Default "next" type per category code. */
	static final Map<String, String> CAT_DEFAULT_NEXT = new LinkedHashMap<>();
	/** Category names and aliases accepted in tags and parameters. */
	static final Map<String, String> CAT_ALIAS = new HashMap<>();

	static {
		String[][] next = {{"movie", "movi"}, {"movie_theater", "movi"}, {"restaurant", "rest"}, {"bar", "bars"},
				{"night_club", "nigh"}, {"grocery_store", "groc"}, {"shows", "shws"}, {"show", "shws"},
				{"show_house", "shws"}, {"spectacle", "thea"}, {"concert", "shws"}, {"theatrical_performance", "thea"},
				{"danc", "thea"}, {"chil", "chil"}, {"attraction", "chil"}, {"exhibition", "exhi"},
				{"exhibition_place", "exhi"}, {"stroll", "stro"}};
		for (String[] n : next) {
			NEXT_TO_CAT.put(n[0], n[1]);
		}
		String[][] defaults = {{"movi", "movie"}, {"rest", "restaurant"}, {"bars", "bar"}, {"nigh", "night_club"},
				{"groc", "grocery_store"}, {"shws", "show"}, {"thea", "theatrical_performance"}, {"chil", "chil"},
				{"exhi", "exhibition"}, {"stro", "stroll"}};
		for (String[] d : defaults) {
			CAT_DEFAULT_NEXT.put(d[0], d[1]);
			CAT_ALIAS.put(d[0], d[0]);
		}
		String[][] alias = {{"conc", "shws"}, {"danc", "thea"}, {"cinema", "movi"}, {"restaurantes", "rest"},
				{"bares", "bars"}, {"noite", "nigh"}, {"guloseimas", "groc"}, {"shows", "shws"}, {"concertos", "shws"},
				{"teatro", "thea"}, {"danca", "thea"}, {"crianca", "chil"}, {"criancas", "chil"},
				{"exposicoes", "exhi"}, {"passeios", "stro"}};
		for (String[] a : alias) {
			CAT_ALIAS.put(a[0], a[1]);
		}
	}

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	private final BackendServer mServer;
	private final JsonNode mData;
	private final List<JsonNode> mCities = new ArrayList<>();
	private final Map<Long, JsonNode> mItems = new LinkedHashMap<>();
	private final Map<Long, Subject> mSubjects = new LinkedHashMap<>();

	/** A comment subject: an item, or one local (address) of a place or event. */
	static final class Subject {
		long id;
		JsonNode item;
		JsonNode local;
		String cat;
		String title;
	}

	Catalog(BackendServer server, JsonNode data) {
		mServer = server;
		mData = data;
		data.path("cities").forEach(mCities::add);
		for (JsonNode item : data.path("items")) {
			mItems.put(item.path("id").asLong(), item);
			addSubject(item.path("subjectId").asLong(), item, null);
			for (JsonNode local : item.path("locals")) {
				addSubject(local.path("subjectId").asLong(), item, local);
			}
		}
	}

	private void addSubject(long id, JsonNode item, JsonNode local) {
		if (id > 0) {
			Subject s = new Subject();
			s.id = id;
			s.item = item;
			s.local = local;
			s.cat = cat(item);
			s.title = name(item) + (local != null && local.hasNonNull("name") ? " - " + local.path("name").asText() : "");
			mSubjects.put(id, s);
		}
	}

	Subject subject(long id) {
		return mSubjects.get(id);
	}

	JsonNode data() {
		return mData;
	}

	// ---------------------------------------------------------------------------------------
	// Values derived from the data
	// ---------------------------------------------------------------------------------------

	static LocalDate today() {
		return LocalDate.now();
	}

	/** Lower case, no accents, only letters and digits: "São Paulo" and "sao_paulo" give "saopaulo". */
	static String norm(String s) {
		return fold(s).replaceAll("[^a-z0-9]", "");
	}

	/** Lower case without accents (for text search). */
	static String fold(String s) {
		if (s == null) {
			return "";
		}
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	/** @return the city matching a tag, name or alias, or the first city of the data. */
	JsonNode city(String value) {
		String key = norm(value);
		for (JsonNode c : mCities) {
			if (key.equals(norm(c.path("tag").asText())) || key.equals(norm(c.path("name").asText()))) {
				return c;
			}
			for (JsonNode a : c.path("aliases")) {
				if (key.equals(norm(a.asText()))) {
					return c;
				}
			}
		}
		return mCities.isEmpty() ? null : mCities.get(0);
	}

	List<JsonNode> cities() {
		return mCities;
	}

	/** @return the category code for a code or alias, or null. */
	static String catCode(String value) {
		return value == null ? null : CAT_ALIAS.get(norm(value));
	}

	static String type(JsonNode item) {
		return item.path("type").asText();
	}

	/** @return "movie", "movie_theater", "place" or "event", as the app's getAttractionTypeByNext. */
	static String kind(JsonNode item) {
		String t = type(item);
		switch (t) {
		case "movie":
		case "movie_theater":
			return t;
		case "restaurant":
		case "show_house":
		case "bar":
		case "grocery_store":
		case "night_club":
		case "exhibition_place":
			return "place";
		default:
			return "event";
		}
	}

	static String cat(JsonNode item) {
		String c = item.path("cat").asText(null);
		return c != null ? c : NEXT_TO_CAT.getOrDefault(type(item), "shws");
	}

	static String name(JsonNode item) {
		return item.hasNonNull("name") ? item.path("name").asText() : item.path("title").asText();
	}

	Map<Long, JsonNode> items() {
		return mItems;
	}

	LocalDate debut(JsonNode movie) {
		return today().plusDays(movie.path("debut").asInt(0));
	}

	boolean upcoming(JsonNode movie) {
		return "movie".equals(type(movie)) && debut(movie).isAfter(today());
	}

	/** @return the subject ids of an item: its own and those of its locals. */
	List<Long> subjectIds(JsonNode item) {
		List<Long> ids = new ArrayList<>();
		if (item.path("subjectId").asLong() > 0) {
			ids.add(item.path("subjectId").asLong());
		}
		for (JsonNode local : item.path("locals")) {
			if (local.path("subjectId").asLong() > 0) {
				ids.add(local.path("subjectId").asLong());
			}
		}
		return ids;
	}

	/** @return {comments, rated comments, rating average 0-100} over the given subjects. */
	double[] stats(List<Long> subjectIds) {
		double total = 0;
		double rated = 0;
		double sum = 0;
		for (long id : subjectIds) {
			int[] s = mServer.social.stats(id);
			total += s[0];
			rated += s[1];
			sum += s[2];
		}
		return new double[] {total, rated, rated > 0 ? Math.round(sum / rated) : 0};
	}

	double rating(JsonNode item) {
		return stats(subjectIds(item))[2];
	}

	/** The address object of a local, or of a movie theater. */
	static JsonNode address(JsonNode holder) {
		return holder.path("address");
	}

	/** @return the theaters of the city (all cities when null) that show the movie. */
	List<JsonNode> theatersShowing(JsonNode movie, JsonNode city) {
		List<JsonNode> list = new ArrayList<>();
		long id = movie.path("id").asLong();
		for (JsonNode item : mItems.values()) {
			if ("movie_theater".equals(type(item)) && (city == null || sameCity(item, city))) {
				boolean shows = false;
				for (JsonNode room : item.path("rooms")) {
					for (JsonNode showing : room.path("showings")) {
						shows |= showing.path("movie").asLong() == id && !futureDays(showing).isEmpty();
					}
				}
				if (shows) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/** @return the dates of a showing from today on (its "days" offsets, or the next seven days). */
	List<LocalDate> futureDays(JsonNode showing) {
		List<LocalDate> days = new ArrayList<>();
		if (showing.has("days")) {
			for (JsonNode d : showing.path("days")) {
				if (d.asInt() >= 0) {
					days.add(today().plusDays(d.asInt()));
				}
			}
		} else {
			for (int d = 0; d < 7; d++) {
				days.add(today().plusDays(d));
			}
		}
		days.sort(null);
		return days;
	}

	static boolean sameCity(JsonNode item, JsonNode city) {
		return norm(item.path("city").asText()).equals(norm(city.path("tag").asText()));
	}

	boolean inCity(JsonNode item, JsonNode city) {
		if ("movie".equals(type(item))) {
			return upcoming(item) || !theatersShowing(item, city).isEmpty();
		}
		return sameCity(item, city);
	}

	/** @return the [latitude, longitude] points of an item (locals, theater address, or theaters showing a movie). */
	List<double[]> points(JsonNode item, JsonNode city) {
		List<double[]> pts = new ArrayList<>();
		if ("movie".equals(type(item))) {
			for (JsonNode t : theatersShowing(item, city)) {
				pts.addAll(points(t, city));
			}
		} else if ("movie_theater".equals(type(item))) {
			pts.add(new double[] {address(item).path("latitude").asDouble(), address(item).path("longitude").asDouble()});
		} else {
			for (JsonNode local : item.path("locals")) {
				pts.add(new double[] {address(local).path("latitude").asDouble(), address(local).path("longitude").asDouble()});
			}
		}
		return pts;
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** @return the smallest distance from (lat, lon) to the item, or +infinity for an item without a place. */
	double distance(JsonNode item, JsonNode city, double lat, double lon) {
		double best = Double.POSITIVE_INFINITY;
		for (double[] p : points(item, city)) {
			best = Math.min(best, distanceKm(lat, lon, p[0], p[1]));
		}
		return best;
	}

	/** @return the local nearest to (lat, lon), or the first one. */
	static JsonNode nearestLocal(JsonNode item, double lat, double lon) {
		JsonNode best = null;
		double bestD = Double.POSITIVE_INFINITY;
		for (JsonNode local : item.path("locals")) {
			double d = Double.isNaN(lat) ? 0 : distanceKm(lat, lon, address(local).path("latitude").asDouble(),
					address(local).path("longitude").asDouble());
			if (best == null || d < bestD) {
				best = local;
				bestD = d;
			}
		}
		return best;
	}

	/** @return true when the item happens (or is open) today. */
	boolean today(JsonNode item, JsonNode city) {
		String t = type(item);
		if ("movie".equals(t)) {
			for (JsonNode theater : theatersShowing(item, city)) {
				for (JsonNode room : theater.path("rooms")) {
					for (JsonNode showing : room.path("showings")) {
						if (showing.path("movie").asLong() == item.path("id").asLong() && futureDays(showing).contains(today())) {
							return true;
						}
					}
				}
			}
			return false;
		}
		if ("movie_theater".equals(t)) {
			for (JsonNode room : item.path("rooms")) {
				for (JsonNode showing : room.path("showings")) {
					if (futureDays(showing).contains(today())) {
						return true;
					}
				}
			}
			return false;
		}
		DayOfWeek dow = today().getDayOfWeek();
		String day = dow.name().toLowerCase(Locale.ROOT);
		boolean weekend = dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY;
		for (JsonNode local : item.path("locals")) {
			for (JsonNode sch : local.path("schedules")) {
				boolean dated = !sch.has("from") || (sch.path("from").asInt() <= 0 && sch.path("to").asInt(Integer.MAX_VALUE) >= 0);
				JsonNode s = sch.path("schedule");
				boolean open = !s.path(day).asText().isEmpty() || !s.path("allWeek").asText().isEmpty()
						|| !s.path(weekend ? "weekend" : "weekdays").asText().isEmpty();
				if (dated && open) {
					return true;
				}
			}
		}
		return false;
	}

	/** @return the values of an item for a grouping field (one per local where the field is per local). */
	static Set<String> groupValues(JsonNode item, String field) {
		Set<String> values = new LinkedHashSet<>();
		switch (field) {
		case "neighborhood":
		case "region":
			if ("movie_theater".equals(type(item))) {
				values.add(address(item).path(field).asText());
			}
			for (JsonNode local : item.path("locals")) {
				values.add(address(local).path(field).asText());
			}
			break;
		case "cuisine":
			for (JsonNode local : item.path("locals")) {
				values.add(local.path("features").path(field).asText());
			}
			break;
		default:
			values.add(item.path(field).asText());
			break;
		}
		values.remove("");
		return values;
	}

	// ---------------------------------------------------------------------------------------
	// Tags and categories
	// ---------------------------------------------------------------------------------------

	/** The result of resolving a tag: the items (unordered) and the default order. */
	private static final class TagResult {
		List<JsonNode> items = new ArrayList<>();
		String order = "";
		String cat;
	}

	/** @return the category node with this tag (searched in every category tree), or null. */
	private JsonNode findNode(String tag, String[] catOut) {
		for (Map.Entry<String, JsonNode> e : fields(mData.path("categories"))) {
			JsonNode found = findNode(e.getValue(), tag);
			if (found != null) {
				catOut[0] = e.getKey();
				return found;
			}
		}
		return null;
	}

	private static JsonNode findNode(JsonNode nodes, String tag) {
		for (JsonNode n : nodes) {
			if (tag.equals(n.path("tag").asText())) {
				return n;
			}
			JsonNode found = findNode(n.path("children"), tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static List<Map.Entry<String, JsonNode>> fields(JsonNode node) {
		List<Map.Entry<String, JsonNode>> list = new ArrayList<>();
		node.fields().forEachRemaining(list::add);
		return list;
	}

	/** @return the items of a category code (all when null) in the city, restricted to the given types. */
	private List<JsonNode> candidates(JsonNode city, String cat, JsonNode types) {
		List<JsonNode> list = new ArrayList<>();
		for (JsonNode item : mItems.values()) {
			boolean typeOk = types == null || types.isMissingNode() || types.isEmpty() ? true : contains(types, type(item));
			if ((cat == null || cat.equals(cat(item))) && typeOk && inCity(item, city)) {
				list.add(item);
			}
		}
		return list;
	}

	private static boolean contains(JsonNode array, String value) {
		for (JsonNode v : array) {
			if (v.asText().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** @return true when the item passes a node filter ({types, feature, today, imperdivel, upcoming, showing, debutFrom, debutTo}). */
	private boolean passes(JsonNode item, JsonNode filter, JsonNode city) {
		if (filter.has("feature")) {
			boolean any = false;
			for (JsonNode local : item.path("locals")) {
				any |= local.path("features").path(filter.path("feature").asText()).asBoolean(false);
			}
			if (!any) {
				return false;
			}
		}
		if (filter.path("today").asBoolean(false) && !today(item, city)) {
			return false;
		}
		if (filter.path("imperdivel").asBoolean(false) && !item.path("imperdivel").asBoolean(false)) {
			return false;
		}
		if (filter.has("upcoming") && filter.path("upcoming").asBoolean() != upcoming(item)) {
			return false;
		}
		if (filter.path("showing").asBoolean(false) && theatersShowing(item, city).isEmpty()) {
			return false;
		}
		if (filter.has("debutFrom") || filter.has("debutTo")) {
			int offset = item.path("debut").asInt(Integer.MIN_VALUE);
			if (offset == Integer.MIN_VALUE || offset < filter.path("debutFrom").asInt(Integer.MIN_VALUE)
					|| offset > filter.path("debutTo").asInt(Integer.MAX_VALUE)) {
				return false;
			}
		}
		return true;
	}

	private TagResult resolveTag(String tag, JsonNode city) {
		TagResult r = new TagResult();
		if (tag == null) {
			return r;
		}
		String[] catOut = new String[1];
		JsonNode node = findNode(tag, catOut);
		if (node != null && node.has("filter")) {
			r.cat = catOut[0];
			r.order = node.path("order").asText("");
			JsonNode filter = node.path("filter");
			JsonNode types = filter.has("types") ? filter.path("types") : defaultTypes(r.cat, tag);
			for (JsonNode item : candidates(city, r.cat, types)) {
				if (passes(item, filter, city)) {
					r.items.add(item);
				}
			}
			return r;
		}
		if (node != null && "prefilters".equals(node.path("next").asText())) {
			return r;
		}
		if (node == null && resolveGroupTag(tag, city, r)) {
			return r;
		}
		// Tags made of an optional category prefix and a suffix: hoje, imperdiveis, melhores, perto_daqui...
		String cat = catCode(tag);
		String suffix = "";
		if (cat == null) {
			int us = tag.indexOf('_');
			cat = us > 0 ? catCode(tag.substring(0, us)) : null;
			suffix = cat != null ? tag.substring(us + 1) : tag;
		}
		r.cat = cat;
		if (node != null) {
			r.order = node.path("order").asText("");
		}
		boolean near = suffix.contains("perto_daqui") || suffix.contains("perto_de_mim");
		JsonNode types = defaultTypes(cat, tag);
		for (JsonNode item : candidates(city, cat, types)) {
			String k = kind(item);
			boolean ok;
			if (near) {
				ok = !"movie".equals(k);
			} else if (suffix.isEmpty()) {
				ok = true;
			} else if (suffix.equals("hoje")) {
				ok = (cat != null || "event".equals(k) || "movie".equals(k)) && today(item, city);
			} else if (suffix.equals("imperdiveis")) {
				ok = item.path("imperdivel").asBoolean(false);
			} else if (suffix.equals("melhores")) {
				ok = rating(item) > 0;
			} else {
				ok = false;
			}
			if (ok) {
				r.items.add(item);
			}
		}
		if (r.order.isEmpty()) {
			r.order = near ? "near" : suffix.equals("melhores") ? "rating" : "AZ";
		}
		return r;
	}

	/** Movies are listed as films except in near-me lists, which hold the movie theaters. */
	private static JsonNode defaultTypes(String cat, String tag) {
		if (!"movi".equals(cat)) {
			return null;
		}
		boolean near = tag.contains("perto_daqui") || tag.contains("perto_de_mim") || tag.contains("cinemas");
		return BackendServer.JSON.createArrayNode().add(near ? "movie_theater" : "movie");
	}

	/** Resolves a tag made by a "prefilters" node grouping by a field: parentTag + "_" + slug(value). */
	private boolean resolveGroupTag(String tag, JsonNode city, TagResult r) {
		for (Map.Entry<String, JsonNode> e : fields(mData.path("categories"))) {
			for (JsonNode group : groupNodes(e.getValue(), new ArrayList<>())) {
				String prefix = group.path("tag").asText() + "_";
				if (tag.startsWith(prefix)) {
					String slug = tag.substring(prefix.length());
					String field = group.path("groupBy").asText();
					r.cat = e.getKey();
					r.order = group.path("childOrder").asText("AZ");
					JsonNode types = group.has("types") ? group.path("types") : defaultTypes(r.cat, group.path("tag").asText());
					for (JsonNode item : candidates(city, r.cat, types)) {
						for (String v : groupValues(item, field)) {
							if (norm(v).equals(norm(slug)) && !r.items.contains(item)) {
								r.items.add(item);
							}
						}
					}
					return true;
				}
			}
		}
		return false;
	}

	private static List<JsonNode> groupNodes(JsonNode nodes, List<JsonNode> into) {
		for (JsonNode n : nodes) {
			if (n.has("groupBy")) {
				into.add(n);
			}
			groupNodes(n.path("children"), into);
		}
		return into;
	}

	/** Sorts items by an order value: AZ, near (from lat/long or the city centre), rating, upcoming. */
	private void sort(List<JsonNode> items, String order, JsonNode city, double lat, double lon) {
		Comparator<JsonNode> byName = Comparator.comparing(i -> fold(name(i)));
		String o = order == null ? "" : order.toLowerCase(Locale.ROOT);
		if (o.equals("near")) {
			double la = Double.isNaN(lat) || Double.isNaN(lon) ? city.path("latitude").asDouble() : lat;
			double lo = Double.isNaN(lat) || Double.isNaN(lon) ? city.path("longitude").asDouble() : lon;
			Map<JsonNode, Double> d = new HashMap<>();
			items.forEach(i -> d.put(i, distance(i, city, la, lo)));
			items.sort(Comparator.comparing((JsonNode i) -> d.get(i)).thenComparing(byName));
		} else if (o.equals("rating")) {
			Map<JsonNode, Double> rt = new HashMap<>();
			items.forEach(i -> rt.put(i, rating(i)));
			items.sort(Comparator.comparing((JsonNode i) -> -rt.get(i)).thenComparing(byName));
		} else if (o.equals("upcoming")) {
			items.sort(Comparator.comparing((JsonNode i) -> "movie".equals(type(i)) ? debut(i) : LocalDate.MAX).thenComparing(byName));
		} else if (o.equals("az")) {
			items.sort(byName);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Endpoints
	// ---------------------------------------------------------------------------------------

	/** items-list: ids of a city and tag, ordered and paged. */
	Resp itemsList(Req r) {
		JsonNode city = city(r.p("city"));
		TagResult tr = resolveTag(r.p("tag"), city);
		String order = r.p("order", tr.order);
		sort(tr.items, order, city, r.d("lat"), r.d("long"));
		int total = tr.items.size();
		int start = Math.max(0, r.i("start", 0));
		int rows = r.i("rows", total);
		ArrayNode response = BackendServer.JSON.createArrayNode();
		for (int k = start; k < Math.min(total, start + Math.max(rows, 0)); k++) {
			JsonNode item = tr.items.get(k);
			response.addObject().put("id", item.path("id").asLong()).put("updated", item.path("updated").asText("20240101000000"))
					.put("next", type(item));
		}
		String next = total > 0 ? type(tr.items.get(0)) : CAT_DEFAULT_NEXT.getOrDefault(tr.cat == null ? "rest" : tr.cat, "restaurant");
		ObjectNode out = BackendServer.JSON.createObjectNode().put("error", false).put("next", next)
				.put("eof", start + rows >= total).put("total", total);
		out.set("response", response);
		return Resp.json(out);
	}

	/** item-details: basic or complete data of the requested ids. */
	Resp itemDetails(Req r) {
		JsonNode city = city(r.p("city"));
		boolean complete = "complete".equalsIgnoreCase(r.p("level", "basic"));
		double lat = r.d("lat");
		double lon = r.d("long");
		ArrayNode response = BackendServer.JSON.createArrayNode();
		for (String id : r.p("ids", "").split(",")) {
			JsonNode item;
			try {
				item = mItems.get(Long.parseLong(id.trim()));
			} catch (NumberFormatException e) {
				item = null;
			}
			if (item != null) {
				response.add(complete ? complete(item, city) : basic(item, city, lat, lon));
			}
		}
		ObjectNode out = BackendServer.JSON.createObjectNode().put("error", response.isEmpty());
		out.set("response", response);
		return Resp.json(out);
	}

	private ObjectNode basicAddress(JsonNode local, JsonNode item) {
		JsonNode a = address(local);
		long subject = local.path("subjectId").asLong(item.path("subjectId").asLong());
		if (subject == 0) {
			subject = item.path("subjectId").asLong();
		}
		double[] st = stats(List.of(subject));
		ObjectNode o = BackendServer.JSON.createObjectNode();
		for (String f : new String[] {"street", "neighborhood", "region", "city", "state", "postalCode"}) {
			o.put(f, a.path(f).asText(""));
		}
		o.put("latitude", a.path("latitude").asDouble()).put("longitude", a.path("longitude").asDouble());
		o.put("ratingAverage", (long) st[2]).put("subjectId", local.path("subjectId").asLong()).put("totalComments", (long) st[0]);
		return o;
	}

	/** The basic level of an item (the fields of the app's parseAttractionItemList). */
	ObjectNode basic(JsonNode item, JsonNode city, double lat, double lon) {
		ObjectNode o = BackendServer.JSON.createObjectNode();
		long id = item.path("id").asLong();
		o.put("id", id);
		String k = kind(item);
		double[] st = stats(subjectIds(item));
		if ("movie".equals(k)) {
			o.put("title", item.path("title").asText()).put("genre", item.path("genre").asText(""))
					.put("director", item.path("director").asText("")).put("debutDate", debut(item).format(DAY) + " 00:00:00")
					.put("stars", item.path("stars").asText("")).put("upcoming", upcoming(item))
					.put("posterThumb", mServer.abs("/static/img/poster-thumb/" + id + ".png"))
					.put("ratingAverage", (long) st[2]).put("movieTrailer", trailerUrl(item))
					.put("subjectId", item.path("subjectId").asLong()).put("totalComments", (long) st[0]);
		} else if ("movie_theater".equals(k)) {
			JsonNode a = address(item);
			o.put("name", item.path("name").asText()).put("region", a.path("region").asText(""))
					.put("movies", moviesText(item)).put("street", a.path("street").asText(""))
					.put("latitude", a.path("latitude").asDouble()).put("longitude", a.path("longitude").asDouble())
					.put("ratingAverage", (long) st[2]).put("subjectId", item.path("subjectId").asLong())
					.put("totalComments", (long) st[0]);
		} else {
			o.put("name", name(item)).put("title", name(item)).put("genre", item.path("genre").asText(""))
					.put("ratingAverage", (long) st[2]).put("subjectId", item.path("subjectId").asLong())
					.put("averagePrice", averagePrice(item));
			ArrayNode addresses = o.putArray("addresses");
			for (JsonNode local : item.path("locals")) {
				addresses.add(basicAddress(local, item));
			}
		}
		return o;
	}

	static String averagePrice(JsonNode item) {
		if (item.hasNonNull("averagePrice")) {
			return item.path("averagePrice").asText();
		}
		for (JsonNode local : item.path("locals")) {
			if (local.path("features").hasNonNull("averagePrice")) {
				return local.path("features").path("averagePrice").asText();
			}
		}
		return "";
	}

	/** @return the titles of the movies a theater shows from today on. */
	private String moviesText(JsonNode theater) {
		Set<String> titles = new LinkedHashSet<>();
		for (JsonNode room : theater.path("rooms")) {
			for (JsonNode showing : room.path("showings")) {
				JsonNode movie = mItems.get(showing.path("movie").asLong());
				if (movie != null && !futureDays(showing).isEmpty()) {
					titles.add(movie.path("title").asText());
				}
			}
		}
		return String.join(", ", titles);
	}

	private ArrayNode pictures(String kind, String id, int count) {
		ArrayNode a = BackendServer.JSON.createArrayNode();
		for (int n = 1; n <= count; n++) {
			a.add(mServer.abs("/static/img/" + kind + "/" + id + "-" + n + ".png"));
		}
		return a;
	}

	private ObjectNode fullAddress(JsonNode a, long subjectId) {
		ObjectNode o = BackendServer.JSON.createObjectNode();
		double[] st = stats(List.of(subjectId));
		o.put("subjectId", subjectId);
		for (String f : new String[] {"city", "houseNumber", "neighborhood", "postalCode", "region", "state", "street"}) {
			o.put(f, a.path(f).asText(""));
		}
		o.put("latitude", a.path("latitude").asDouble()).put("longitude", a.path("longitude").asDouble());
		o.put("totalComments", (long) st[0]).put("ratingAverage", st[2]);
		return o;
	}

	private ObjectNode local(JsonNode local, JsonNode item) {
		ObjectNode o = BackendServer.JSON.createObjectNode();
		String id = local.path("id").asText();
		o.put("id", id).put("name", local.path("name").asText(name(item))).put("tel", local.path("tel").asText(""));
		long subject = local.path("subjectId").asLong() > 0 ? local.path("subjectId").asLong() : 0;
		o.set("address", fullAddress(address(local), subject));
		ObjectNode features = copy(local.path("features"));
		features.set("picturesHigh", pictures("local", id, local.path("pictures").asInt(0)));
		o.set("features", features);
		ArrayNode schedules = o.putArray("schedules");
		for (JsonNode sch : local.path("schedules")) {
			ObjectNode s = schedules.addObject();
			String from = sch.has("from") ? today().plusDays(sch.path("from").asInt()).format(DAY) : "";
			String to = sch.has("to") ? today().plusDays(sch.path("to").asInt()).format(DAY) : "";
			s.put("date", from.isEmpty() && to.isEmpty() ? "" : from.equals(to) ? from : from + "_" + to);
			s.set("schedule", copy(sch.path("schedule")));
		}
		return o;
	}

	/** @return a copy of an object node, or an empty object. */
	private static ObjectNode copy(JsonNode node) {
		return node.isObject() ? ((ObjectNode) node).deepCopy() : BackendServer.JSON.createObjectNode();
	}

	/** The complete level of an item (the fields of the app's parseEvent/Place/Movie/MovieTheater). */
	ObjectNode complete(JsonNode item, JsonNode city) {
		ObjectNode o = BackendServer.JSON.createObjectNode();
		long id = item.path("id").asLong();
		String k = kind(item);
		o.put("id", String.valueOf(id)).put("shareUrl", mServer.abs("/pages/item/" + id));
		if ("event".equals(k) || "place".equals(k)) {
			o.put("name", name(item)).put("title", name(item)).put("genre", item.path("genre").asText(""))
					.put("subjectId", item.path("subjectId").asLong());
			if ("event".equals(k)) {
				o.put("summary", item.path("summary").asText("")).put("director", item.path("director").asText(""))
						.put("rank", item.path("rank").asText(""));
				o.set("features", copy(item.path("features")));
			} else {
				o.put("description", item.path("description").asText("")).put("rating", item.path("rating").asText(""));
			}
			o.set("picturesHigh", pictures("picture", String.valueOf(id), item.path("pictures").asInt(0)));
			ArrayNode addresses = o.putArray("addresses");
			for (JsonNode local : item.path("locals")) {
				addresses.add(local(local, item));
			}
		} else if ("movie".equals(k)) {
			o.put("subjectId", item.path("subjectId").asLong()).put("title", item.path("title").asText())
					.put("genre", item.path("genre").asText("")).put("director", item.path("director").asText(""))
					.put("upcoming", upcoming(item)).put("debutDate", debut(item).format(DAY) + " 00:00:00")
					.put("stars", item.path("stars").asText("")).put("rank", item.path("rank").asText(""))
					.put("summary", item.path("summary").asText("")).put("review", item.path("review").asText(""))
					.put("poster260x365", mServer.abs("/static/img/poster/" + id + ".png"))
					.put("poster", mServer.abs("/static/img/poster/" + id + ".png"));
			if (item.path("album").size() > 0) {
				o.put("album_url", mServer.abs("/albums/" + id));
			}
			o.set("features", copy(item.path("features")));
			if (!trailerUrl(item).isEmpty()) {
				o.putObject("trailer").put("url", trailerUrl(item))
						.put("description", item.path("trailerDescription").asText())
						.put("thumb", mServer.abs("/static/img/trailer/" + id + ".png"));
			}
			ArrayNode theaters = o.putArray("theaters");
			for (JsonNode t : theatersShowing(item, city)) {
				ObjectNode th = theaters.addObject();
				JsonNode a = address(t);
				double[] st = stats(List.of(t.path("subjectId").asLong()));
				ObjectNode info = th.putObject("info");
				info.put("id", String.valueOf(t.path("id").asLong())).put("subjectId", t.path("subjectId").asLong())
						.put("ratingAverage", st[2]).put("totalComments", (long) st[0]).put("name", t.path("name").asText())
						.put("movies", moviesText(t));
				for (String f : new String[] {"street", "houseNumber", "neighborhood", "region", "postalCode"}) {
					info.put(f, a.path(f).asText(""));
				}
				info.put("latitude", a.path("latitude").asDouble()).put("longitude", a.path("longitude").asDouble())
						.put("updated", t.path("updated").asText(""));
				Map<String, Set<String>> sessions = new java.util.TreeMap<>();
				for (JsonNode room : t.path("rooms")) {
					for (JsonNode showing : room.path("showings")) {
						if (showing.path("movie").asLong() == id) {
							for (LocalDate d : futureDays(showing)) {
								Set<String> times = sessions.computeIfAbsent(d.format(DAY), x -> new TreeSet<>());
								showing.path("times").forEach(x -> times.add(x.asText()));
							}
						}
					}
				}
				ObjectNode sess = th.putObject("sessions");
				sessions.forEach((d, times) -> {
					ArrayNode list = sess.putArray(d);
					times.forEach(list::add);
				});
			}
		} else {
			o.put("name", item.path("name").asText()).put("urlSite", item.path("urlSite").asText(""))
					.put("tel", item.path("tel").asText("")).put("info", item.path("info").asText(""))
					.put("subjectId", item.path("subjectId").asLong());
			o.set("address", fullAddress(address(item), item.path("subjectId").asLong()));
			ArrayNode rooms = o.putArray("rooms");
			for (JsonNode room : item.path("rooms")) {
				ObjectNode ro = rooms.addObject().put("roomName", room.path("roomName").asText());
				ArrayNode movies = ro.putArray("movies");
				for (JsonNode showing : room.path("showings")) {
					JsonNode movie = mItems.get(showing.path("movie").asLong());
					List<LocalDate> days = futureDays(showing);
					if (movie == null || days.isEmpty()) {
						continue;
					}
					ObjectNode m = movies.addObject();
					m.putObject("info").put("id", String.valueOf(movie.path("id").asLong()))
							.put("updated", movie.path("updated").asText("")).put("title", movie.path("title").asText())
							.put("director", movie.path("director").asText("")).put("genre", movie.path("genre").asText(""))
							.put("stars", movie.path("stars").asText(""));
					ObjectNode sess = m.putObject("sessions");
					LocalDate debut = debut(movie);
					for (LocalDate d : days) {
						ArrayNode times = sess.putArray(d.format(DAY));
						for (JsonNode time : showing.path("times")) {
							times.addObject().put("time", time.asText())
									.put("debut", !d.isBefore(debut) && d.isBefore(debut.plusDays(7)))
									.put("3D", showing.path("3D").asBoolean(false)).put("dubbed", showing.path("dubbed").asBoolean(false))
									.put("premiere", showing.path("premiere").asBoolean(false));
						}
					}
				}
			}
		}
		return o;
	}

	/** @return the video URL of a movie's trailer, or "" when its data has none (no trailerDescription). */
	private String trailerUrl(JsonNode movie) {
		return movie.hasNonNull("trailerDescription") ? mServer.abs("/static/video/" + movie.path("id").asLong() + ".mp4") : "";
	}

	/** album_url: the photos of a movie. */
	Resp album(String movieId) {
		JsonNode movie = mItems.get(parseLong(movieId));
		if (movie == null || movie.path("album").isEmpty()) {
			return Resp.json(BackendServer.JSON.createObjectNode().put("error", true));
		}
		ObjectNode out = BackendServer.JSON.createObjectNode();
		ArrayNode photos = out.putArray("album").addObject().putArray("photos");
		int n = 0;
		for (JsonNode p : movie.path("album")) {
			n++;
			String key = movie.path("id").asLong() + "-" + n;
			photos.addObject().put("id", key).put("legend", p.path("legend").asText(""))
					.put("credit", p.path("credit").asText("")).put("photo", mServer.abs("/static/img/album/" + key + ".png"))
					.put("thumb", mServer.abs("/static/img/album-thumb/" + key + ".png"));
		}
		return Resp.json(out);
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return -1;
		}
	}

	/** category-details: the nodes of a category, or the children of a "prefilters" node (subgroup). */
	Resp categories(Req r) {
		JsonNode city = city(r.p("city"));
		String cat = catCode(r.p("cat"));
		JsonNode tree = cat == null ? null : mData.path("categories").get(cat);
		ObjectNode out = BackendServer.JSON.createObjectNode();
		ArrayNode response = BackendServer.JSON.createArrayNode();
		if (tree == null) {
			out.put("error", true);
			out.set("response", response);
			return Resp.json(out);
		}
		JsonNode nodes = tree;
		String subgroup = r.p("subgroup");
		if (subgroup != null) {
			JsonNode parent = findNode(tree, subgroup);
			nodes = parent == null ? BackendServer.JSON.createArrayNode() : parent.path("children");
			if (parent != null && parent.has("groupBy")) {
				Set<String> values = new TreeSet<>(Comparator.comparing(Catalog::fold));
				JsonNode types = parent.has("types") ? parent.path("types") : defaultTypes(cat, subgroup);
				for (JsonNode item : candidates(city, cat, types)) {
					values.addAll(groupValues(item, parent.path("groupBy").asText()));
				}
				for (String v : values) {
					response.addObject().put("tag", subgroup + "_" + norm(v)).put("label", v).put("next", "items")
							.put("order", parent.path("childOrder").asText("AZ")).put("geo", false);
				}
			}
		}
		for (JsonNode n : nodes) {
			response.addObject().put("tag", n.path("tag").asText()).put("label", n.path("label").asText())
					.put("next", n.path("next").asText("items")).put("order", n.path("order").asText(""))
					.put("geo", n.path("geo").asBoolean(false));
		}
		out.put("error", false);
		out.set("response", response);
		return Resp.json(out);
	}

	/** @return the text the search matches: name, genre, neighbourhoods, director and cuisine. */
	private static String searchText(JsonNode item) {
		StringBuilder sb = new StringBuilder(name(item)).append(' ').append(item.path("genre").asText(""));
		sb.append(' ').append(item.path("director").asText(""));
		for (String field : new String[] {"neighborhood", "cuisine"}) {
			groupValues(item, field).forEach(v -> sb.append(' ').append(v));
		}
		return fold(sb.toString());
	}

	/** @return the items of the city (and category) matching the query, best matches first. */
	private List<JsonNode> match(String q, JsonNode city, String cat) {
		String fq = fold(q).trim();
		List<JsonNode> found = new ArrayList<>();
		if (fq.isEmpty()) {
			return found;
		}
		for (JsonNode item : mItems.values()) {
			if ((cat == null || cat.equals(cat(item))) && inCity(item, city) && searchText(item).contains(fq)) {
				found.add(item);
			}
		}
		found.sort(Comparator.comparing((JsonNode i) -> fold(name(i)).startsWith(fq) ? 0 : fold(name(i)).contains(fq) ? 1 : 2)
				.thenComparing(i -> fold(name(i))));
		return found;
	}

	private String details(JsonNode item) {
		String k = kind(item);
		if ("movie".equals(k)) {
			String g = item.path("genre").asText("");
			String d = item.path("director").asText("");
			return g.isEmpty() ? d : d.isEmpty() ? g : g + " | " + d;
		}
		JsonNode a = "movie_theater".equals(k) ? address(item) : address(item.path("locals").path(0));
		String street = a.path("street").asText("");
		String second = "movie_theater".equals(k) ? a.path("region").asText("") : a.path("neighborhood").asText("");
		return second.isEmpty() ? street : street + ("movie_theater".equals(k) ? " - " : ", ") + second;
	}

	/** search: items matching q in the city (and category), paged by start and rows. */
	Resp search(Req r) {
		JsonNode city = city(r.p("city"));
		List<JsonNode> found = match(r.p("q", ""), city, catCode(r.p("cat")));
		int start = Math.max(0, r.i("start", 0));
		int rows = Math.max(0, r.i("rows", 15));
		ArrayNode response = BackendServer.JSON.createArrayNode();
		for (int k = start; k < Math.min(found.size(), start + rows); k++) {
			JsonNode item = found.get(k);
			List<double[]> pts = points(item, city);
			double[] p = pts.isEmpty() ? new double[] {city.path("latitude").asDouble(), city.path("longitude").asDouble()} : pts.get(0);
			long id = item.path("id").asLong();
			String kind = kind(item);
			String picture = "movie".equals(kind) ? mServer.abs("/static/img/poster-thumb/" + id + ".png")
					: item.path("pictures").asInt(0) > 0 ? mServer.abs("/static/img/picture/" + id + "-1.png") : "";
			response.addObject().put("id", id).put("label", name(item)).put("next", type(item)).put("details", details(item))
					.put("latitude", p[0]).put("longitude", p[1]).put("category", cat(item)).put("upcoming", upcoming(item))
					.put("averagePrice", averagePrice(item)).put("ratingAverage", (long) rating(item)).put("picture", picture)
					.put("trailer", "movie".equals(kind) ? trailerUrl(item) : "");
		}
		// Nothing matched: an error answer, which the app shows as "no result" (null list).
		ObjectNode out = BackendServer.JSON.createObjectNode().put("error", found.isEmpty()).put("total", found.size());
		out.set("response", response);
		return Resp.json(out);
	}

	/** search-hint: at most 10 lines "id;label;next;updated". */
	Resp searchHint(Req r) {
		JsonNode city = city(r.p("city"));
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (JsonNode item : match(r.p("q", ""), city, catCode(r.p("cat")))) {
			if (n++ == 10) {
				break;
			}
			sb.append(item.path("id").asLong()).append(';').append(name(item).replaceAll("[;\\r\\n]", " ")).append(';')
					.append(type(item)).append(';').append(item.path("updated").asText("20240101000000")).append('\n');
		}
		return Resp.text("text/plain", sb.toString());
	}

	/** nearby-items: places, events and movie theaters within the radius of lat/long, nearest first. */
	Resp nearby(Req r) {
		double lat = r.d("lat");
		double lon = r.d("long");
		double radius = mData.path("nearbyRadiusKm").asDouble(5);
		List<JsonNode> found = new ArrayList<>();
		Map<JsonNode, Double> dist = new HashMap<>();
		if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
			for (JsonNode item : mItems.values()) {
				if (!"movie".equals(type(item))) {
					double d = distance(item, null, lat, lon);
					if (d <= radius) {
						found.add(item);
						dist.put(item, d);
					}
				}
			}
		}
		found.sort(Comparator.comparing(dist::get));
		ArrayNode response = BackendServer.JSON.createArrayNode();
		for (JsonNode item : found) {
			long id = item.path("id").asLong();
			JsonNode a;
			long subject;
			if ("movie_theater".equals(type(item))) {
				a = address(item);
				subject = item.path("subjectId").asLong();
			} else {
				JsonNode local = nearestLocal(item, lat, lon);
				a = address(local);
				subject = local.path("subjectId").asLong() > 0 ? local.path("subjectId").asLong() : item.path("subjectId").asLong();
			}
			double[] st = stats(List.of(subject));
			String street = a.path("street").asText("");
			String nb = a.path("neighborhood").asText("");
			response.addObject().put("id", id).put("label", name(item)).put("category", cat(item))
					.put("details", nb.isEmpty() ? street : street + ", " + nb).put("next", type(item))
					.put("latitude", a.path("latitude").asDouble()).put("longitude", a.path("longitude").asDouble())
					.put("subjectId", subject).put("ratingAverage", (int) st[2]).put("totalComments", (int) st[0])
					.put("picture", item.path("pictures").asInt(0) > 0 ? mServer.abs("/static/img/picture/" + id + "-1.png") : "")
					.put("avaragePrice", averagePrice(item));
		}
		ObjectNode out = BackendServer.JSON.createObjectNode().put("error", false);
		out.set("response", response);
		return Resp.json(out);
	}

	/** bookmarks-details: the basic data of the items of the subjects "cat:id,id;cat:id". */
	Resp bookmarkDetails(Req r) {
		JsonNode city = city(r.p("city"));
		ArrayNode response = BackendServer.JSON.createArrayNode();
		for (String group : r.p("subjectIds", "").split(";")) {
			String ids = group.contains(":") ? group.substring(group.indexOf(':') + 1) : group;
			for (String sid : ids.split(",")) {
				Subject s = mSubjects.get(parseLong(sid));
				if (s == null) {
					continue;
				}
				ObjectNode o = basic(s.item, city, Double.NaN, Double.NaN);
				o.put("type", type(s.item));
				if (!"movie".equals(type(s.item)) && !"movie_theater".equals(type(s.item))) {
					o.put("subjectId", s.id);
					if (s.local != null) {
						// The bookmarked address goes first.
						ArrayNode addresses = BackendServer.JSON.createArrayNode();
						addresses.add(basicAddress(s.local, s.item));
						o.get("addresses").forEach(a -> {
							if (a.path("subjectId").asLong() != s.id) {
								addresses.add(a);
							}
						});
						o.set("addresses", addresses);
					}
				}
				response.add(o);
			}
		}
		ObjectNode out = BackendServer.JSON.createObjectNode().put("error", false);
		out.set("response", response);
		return Resp.json(out);
	}

	/** themes-list: one comment theme per category code. */
	Resp themes() {
		JsonNode themes = mData.path("themes");
		ObjectNode out = BackendServer.JSON.createObjectNode().put("parentThemeId", themes.path("parentThemeId").asInt());
		ArrayNode response = out.putArray("response");
		for (JsonNode t : themes.path("list")) {
			response.addObject().put("themeName", t.path("themeName").asText()).put("themeId", t.path("themeId").asText())
					.put("themeRepository", t.path("repository").asText()).put("cat", t.path("cat").asText())
					.putObject("ratingId").put("user", t.path("ratingUser").asInt());
		}
		return Resp.json(out);
	}

	/** @return the theme of a category code, or an empty node. */
	JsonNode theme(String cat) {
		for (JsonNode t : mData.path("themes").path("list")) {
			if (t.path("cat").asText().equals(cat)) {
				return t;
			}
		}
		return BackendServer.JSON.createObjectNode();
	}

	/** weather-cities: the cities that have a forecast. */
	Resp weatherCities() {
		ObjectNode out = BackendServer.JSON.createObjectNode();
		ArrayNode cities = out.putArray("cidades");
		for (JsonNode c : mCities) {
			if (mData.path("weather").has(c.path("weatherPath").asText())) {
				cities.addObject().put("nome", c.path("name").asText()).put("path", c.path("weatherPath").asText());
			}
		}
		return Resp.json(out);
	}

	/** weather-forecast: the days of a city's forecast, dated from the server's today. */
	Resp weatherForecast(Req r) {
		ObjectNode out = BackendServer.JSON.createObjectNode();
		ArrayNode days = out.putObject("previsao-tempo").putArray("dias");
		DateTimeFormatter ddMM = DateTimeFormatter.ofPattern("dd/MM");
		for (JsonNode d : mData.path("weather").path(r.p("cidade", ""))) {
			days.addObject().put("data", today().plusDays(d.path("day").asInt()).format(ddMM))
					.put("max-temp", d.path("max").asInt() + "\u00b0C").put("min-temp", d.path("min").asInt() + "\u00b0C")
					.put("imagem", d.path("icon").asText());
		}
		return Resp.json(out);
	}

	/** The page behind an item's shareUrl. */
	Resp itemPage(String id) {
		JsonNode item = mItems.get(parseLong(id));
		if (item == null) {
			return null;
		}
		return Resp.html(Extras.page(name(item), "<p>" + Extras.esc(item.path("genre").asText("")) + "</p><p>"
				+ Extras.esc(item.path("description").asText(item.path("summary").asText(details(item)))) + "</p>"));
	}
}
