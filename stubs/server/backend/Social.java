// Replacement of the app's backend: users, sessions, comments, likes and bookmarks (kept in memory).
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;
import backend.Catalog.Subject;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement of the app's backend: the social side. Users come from the data file ("users", with
 * a SHA-256 password hash); sessions, comments, likes and bookmarks start from the data
 * ("comments", "bookmarks") and are then kept in memory.
 * <p>
 * A session is opened by uol-login (cookie CAUBR01) or by the social sign-in page (cookie
 * x-uol-social-tk); each session also has an API token, given by login-babel and accepted as the
 * "token" parameter. Calls that need a session answer {"code":401} without one.
 * <p>
 * The social sign-in page ends by sending the browser to the setting {@code backend.socialReturnBase}
 * + "/social/auth", by default the app's own sign-in host (the only host where the app's
 * BrowseActivity finishes the sign-in; a run maps that host to this machine).
 */
final class Social {

	private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final String DEFAULT_SOCIAL_RETURN = "http://www.obnelia.com.br";

	private final BackendServer mServer;
	private final Map<String, JsonNode> mUsers = new LinkedHashMap<>();
	private final Map<String, Session> mCookieSessions = new HashMap<>();
	private final Map<String, Session> mTokenSessions = new HashMap<>();
	private final Map<String, SocialToken> mSocialTokens = new HashMap<>();
	private final Map<Long, Comment> mComments = new LinkedHashMap<>();
	private final Map<String, Set<Long>> mBookmarks = new HashMap<>();
	private final SecureRandom mRandom = new SecureRandom();
	private long mNextCommentId = 1;

	/** A signed-in user on one network ("UOL", "FACEBOOK" or "TWITTER"). */
	private static final class Session {
		String userId;
		String network;
		String apiToken;
	}

	/** A social sign-in started by social-start-session; it gets a session once authorized. */
	private static final class SocialToken {
		int sn;
		Session session;
	}

	private static final class Comment {
		long id;
		long subjectId;
		long parentId;
		String userId;
		String content;
		Integer rating;
		LocalDateTime created;
		String network;
		final Set<String> likes = new LinkedHashSet<>();
		boolean deleted;
	}

	Social(BackendServer server, JsonNode data) {
		mServer = server;
		for (JsonNode u : data.path("users")) {
			mUsers.put(u.path("uniqueId").asText(), u);
		}
		for (JsonNode c : data.path("comments")) {
			Comment comment = new Comment();
			comment.id = c.path("id").asLong();
			comment.subjectId = c.path("subjectId").asLong();
			comment.parentId = c.path("parentId").asLong(0);
			comment.userId = c.path("user").asText();
			comment.content = c.path("content").asText("");
			comment.rating = c.has("rating") ? c.path("rating").asInt() : null;
			comment.created = LocalDateTime.now().minusHours(c.path("hoursAgo").asLong(1));
			comment.network = c.path("network").asText("UOLK");
			c.path("likes").forEach(l -> comment.likes.add(l.asText()));
			mComments.put(comment.id, comment);
			mNextCommentId = Math.max(mNextCommentId, comment.id + 1);
		}
		for (JsonNode b : data.path("bookmarks")) {
			mBookmarks.computeIfAbsent(b.path("user").asText(), k -> new LinkedHashSet<>()).add(b.path("subjectId").asLong());
		}
	}

	// ---------------------------------------------------------------------------------------
	// Sessions
	// ---------------------------------------------------------------------------------------

	private String newToken() {
		byte[] b = new byte[16];
		mRandom.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	static String sha256(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the user whose login (or user name) and password match, or null. */
	private JsonNode checkPassword(String login, String password) {
		if (login == null || password == null) {
			return null;
		}
		for (JsonNode u : mUsers.values()) {
			boolean name = login.equalsIgnoreCase(u.path("login").asText()) || login.equalsIgnoreCase(u.path("username").asText());
			if (name && u.hasNonNull("passwordSha256") && sha256(password).equalsIgnoreCase(u.path("passwordSha256").asText())) {
				return u;
			}
		}
		return null;
	}

	private Session newSession(String userId, String network) {
		Session s = new Session();
		s.userId = userId;
		s.network = network;
		s.apiToken = newToken();
		mTokenSessions.put(s.apiToken, s);
		return s;
	}

	private Session cookieSession(Req r) {
		for (String c : r.cookie("CAUBR01")) {
			Session s = mCookieSessions.get(c);
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	private Session socialSession(Req r) {
		for (String c : r.cookie("x-uol-social-tk")) {
			SocialToken t = mSocialTokens.get(c);
			if (t != null && t.session != null) {
				return t.session;
			}
		}
		return null;
	}

	/** @return the session of the CAUBR01 cookie, the x-uol-social-tk cookie or the "token" parameter, or null. */
	private Session auth(Req r) {
		Session s = cookieSession(r);
		if (s == null) {
			s = socialSession(r);
		}
		if (s == null && r.p("token") != null) {
			s = mTokenSessions.get(r.p("token"));
		}
		return s;
	}

	private static String networkOfSn(int sn) {
		return sn == 1 ? "FACEBOOK" : sn == 5 ? "TWITTER" : "UOL";
	}

	/** @return the user's id on a network: socialId for UOL, social.FACEBOOK or social.TWITTER otherwise. */
	private static String socialId(JsonNode user, String network) {
		return "UOL".equals(network) ? user.path("socialId").asText() : user.path("social").path(network).asText();
	}

	private static Resp unauthorized() {
		return Resp.code(401, "unauthorized");
	}

	/** uol-login: checks user and pass (form POST) and opens a session with the CAUBR01 cookie. */
	synchronized Resp login(Req r) {
		JsonNode user = checkPassword(r.p("user"), r.p("pass"));
		if (user == null) {
			return Resp.html(Extras.page("Login", "<p>Usu&aacute;rio ou senha inv&aacute;lidos.</p>")).cookie("CAUBR01", "eos");
		}
		String cookie = newToken();
		mCookieSessions.put(cookie, newSession(user.path("uniqueId").asText(), "UOL"));
		String dest = r.p("dest", "");
		dest = dest.startsWith("REDIR|") ? dest.substring(6) : dest;
		return Resp.html(Extras.page("Login", "<p>Bem-vindo, " + Extras.esc(user.path("username").asText()) + ".</p>"
				+ (dest.isEmpty() ? "" : "<p><a href=\"" + Extras.esc(dest) + "\">Continuar</a></p>"))).cookie("CAUBR01", cookie);
	}

	/** uol-retrieve-session-cookie: a page telling whether the CAUBR01 cookie holds a session. */
	synchronized Resp sessionPage(Req r) {
		Session s = cookieSession(r);
		return Resp.html(Extras.page("Sess\u00e3o", s == null ? "<p>Nenhuma sess&atilde;o ativa.</p>"
				: "<p>Sess&atilde;o ativa: " + Extras.esc(mUsers.get(s.userId).path("username").asText()) + "</p>"));
	}

	/** login-babel: the session's user and API token (CAUBR01 for source UOLK, x-uol-social-tk otherwise). */
	synchronized Resp userInfo(Req r) {
		String source = r.p("source", "UOLK");
		Session s = "FACEBOOK".equals(source) || "TWITTER".equals(source) ? socialSession(r) : cookieSession(r);
		if (s == null) {
			s = auth(r);
		}
		if (s == null) {
			return unauthorized();
		}
		JsonNode u = mUsers.get(s.userId);
		ObjectNode out = BackendServer.JSON.createObjectNode().put("code", 200);
		ObjectNode result = out.putObject("result").put("isLogged", true).put("token", s.apiToken);
		ObjectNode user = result.putObject("user");
		user.put("uniqueId", s.userId).put("username", u.path("username").asText())
				.put("avatarUrl", mServer.abs("/static/img/avatar/" + s.userId + ".png"))
				.put("codProfile", u.path("codProfile").asText("")).put("codProfileHash", u.path("codProfileHash").asText(""))
				.put("created", u.path("created").asText("")).put("groupUserId", u.path("groupUserId").asText(""))
				.put("moderation", u.path("moderation").asText("")).put("productGroupId", u.path("productGroupId").asText(""))
				.put("replyNotification", false).put("signature", u.path("signature").asText(""))
				.put("socialId", socialId(u, s.network)).put("socialNetwork", s.network)
				.put("source", "UOL".equals(s.network) ? "UOLK" : s.network)
				.put("themeId", mServer.catalog.data().path("themes").path("parentThemeId").asText())
				.put("userRole", u.path("userRole").asText("")).put("userStatus", u.path("userStatus").asText(""));
		return Resp.json(out);
	}

	/** uol-ping: keeps the session; answers pong only with one. */
	synchronized Resp ping(Req r) {
		if (auth(r) == null) {
			return unauthorized();
		}
		ObjectNode out = BackendServer.JSON.createObjectNode().put("code", 200);
		out.putObject("result").put("ping", "pong");
		return Resp.json(out);
	}

	/** social-logout: closes the sessions of the cookies sent (answers 200 also when none is left). */
	synchronized Resp logout(Req r) {
		for (String c : r.cookie("CAUBR01")) {
			Session s = mCookieSessions.remove(c);
			if (s != null) {
				mTokenSessions.remove(s.apiToken);
			}
		}
		for (String c : r.cookie("x-uol-social-tk")) {
			SocialToken t = mSocialTokens.remove(c);
			if (t != null && t.session != null) {
				mTokenSessions.remove(t.session.apiToken);
			}
		}
		return Resp.code(200, null);
	}

	/** social-where-am-i: the social networks signed in through the x-uol-social-tk cookie. */
	synchronized Resp whereAmI(Req r) {
		ObjectNode out = BackendServer.JSON.createObjectNode().put("code", 200).put("error", "");
		ArrayNode result = out.putArray("result");
		Set<Integer> seen = new LinkedHashSet<>();
		for (String c : r.cookie("x-uol-social-tk")) {
			SocialToken t = mSocialTokens.get(c);
			if (t != null && t.session != null && seen.add(t.sn)) {
				result.addObject().put("sn", t.sn).put("snname", t.session.network);
			}
		}
		return Resp.json(out);
	}

	/** social-retrieve-ts: the server time, used by the app to make its key. */
	Resp timestamp() {
		return Resp.json(BackendServer.JSON.createObjectNode().put("ts", String.valueOf(System.currentTimeMillis())));
	}

	/** social-start-session + key: starts a social sign-in for network sn and gives its token. */
	synchronized Resp startSocialSession(Req r) {
		int sn = r.i("sn", 1);
		if (sn != 1 && sn != 5) {
			return Resp.code(400, "unknown network");
		}
		SocialToken t = new SocialToken();
		t.sn = sn;
		String token = newToken();
		mSocialTokens.put(token, t);
		return Resp.json(BackendServer.JSON.createObjectNode().put("token", token));
	}

	/** social-login: the sign-in page of the social network (user name and password of the data's user). */
	synchronized Resp socialLoginPage(Req r) {
		String token = r.p("x-uol-social-tk", "");
		SocialToken t = mSocialTokens.get(token);
		if (t == null) {
			return Resp.html(Extras.page("Login", "<p>Sess&atilde;o de login inv&aacute;lida.</p>"));
		}
		return Resp.html(socialForm(networkOfSn(t.sn), token, ""));
	}

	private static String socialForm(String network, String token, String message) {
		return Extras.page("Entrar com " + network, message
				+ "<form method=\"post\" action=\"/social/authorize\"><input type=\"hidden\" name=\"tk\" value=\"" + Extras.esc(token) + "\">"
				+ "<p><input name=\"user\" placeholder=\"E-mail\"></p><p><input name=\"pass\" type=\"password\" placeholder=\"Senha\"></p>"
				+ "<p><button type=\"submit\">Autorizar</button></p></form>");
	}

	/** The social sign-in form's answer: authorizes the token and sends the browser to the app's return address. */
	synchronized Resp socialAuthorize(Req r) {
		String token = r.p("tk", "");
		SocialToken t = mSocialTokens.get(token);
		if (t == null) {
			return Resp.html(Extras.page("Login", "<p>Sess&atilde;o de login inv&aacute;lida.</p>"));
		}
		JsonNode user = checkPassword(r.p("user"), r.p("pass"));
		if (user == null) {
			return Resp.html(socialForm(networkOfSn(t.sn), token, "<p>Usu&aacute;rio ou senha inv&aacute;lidos.</p>"));
		}
		t.session = newSession(user.path("uniqueId").asText(), networkOfSn(t.sn));
		String target = System.getProperty("backend.socialReturnBase", DEFAULT_SOCIAL_RETURN) + "/social/auth?x-uol-social-tk=" + token;
		Resp resp = Resp.html(Extras.page("Login", "<p><a href=\"" + Extras.esc(target) + "\">Continuar</a></p>"));
		resp.status = 302;
		resp.headers.put("Location", target);
		return resp.cookie("x-uol-social-tk", token);
	}

	/** The end of the social sign-in: 200 and the x-uol-social-tk cookie for an authorized token. */
	synchronized Resp socialAuth(Req r) {
		List<String> tokens = new ArrayList<>(r.cookie("x-uol-social-tk"));
		if (r.p("x-uol-social-tk") != null) {
			tokens.add(0, r.p("x-uol-social-tk"));
		}
		for (String token : tokens) {
			SocialToken t = mSocialTokens.get(token);
			if (t != null && t.session != null) {
				return Resp.html(Extras.page("Login", "<p>Login conclu&iacute;do.</p>")).cookie("x-uol-social-tk", token);
			}
		}
		Resp resp = Resp.html(Extras.page("Login", "<p>Login n&atilde;o autorizado.</p>"));
		resp.status = 401;
		return resp;
	}

	/** lost-password: a form; its answer tells whether the login exists. */
	synchronized Resp lostPasswordPage(Req r) {
		String login = r.p("login");
		String message = "";
		if (login != null) {
			boolean known = mUsers.values().stream().anyMatch(u -> login.equalsIgnoreCase(u.path("login").asText()));
			message = known ? "<p>Pedido de nova senha registrado para " + Extras.esc(login) + ".</p>"
					: "<p>Login n&atilde;o encontrado.</p>";
		}
		return Resp.html(Extras.page("Esqueci minha senha", message
				+ "<form method=\"post\" action=\"/pages/lost-password\"><p><input name=\"login\" placeholder=\"E-mail\"></p>"
				+ "<p><button type=\"submit\">Enviar</button></p></form>"));
	}

	// ---------------------------------------------------------------------------------------
	// Comments and likes
	// ---------------------------------------------------------------------------------------

	/** @return {comments, rated comments, sum of ratings} of the top-level comments of a subject. */
	synchronized int[] stats(long subjectId) {
		int[] s = new int[3];
		for (Comment c : mComments.values()) {
			if (c.subjectId == subjectId && c.parentId == 0 && !c.deleted) {
				s[0]++;
				if (c.rating != null) {
					s[1]++;
					s[2] += c.rating;
				}
			}
		}
		return s;
	}

	private List<Comment> children(long parentId) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : mComments.values()) {
			if (c.parentId == parentId && !c.deleted) {
				list.add(c);
			}
		}
		return list;
	}

	private ObjectNode json(Comment c) {
		JsonNode u = mUsers.getOrDefault(c.userId, BackendServer.JSON.createObjectNode());
		Subject s = mServer.catalog.subject(c.subjectId);
		int replies = children(c.id).size();
		ObjectNode o = BackendServer.JSON.createObjectNode();
		o.put("id", c.id).put("parent_id", c.parentId).put("subject_id", c.subjectId)
				.put("like", c.likes.size()).put("dislike", 0).put("reply_count", replies).put("user_status", 1)
				.put("rating_average", c.rating == null ? 0 : c.rating)
				.put("has_child", replies > 0).put("has_rating", c.rating != null).put("has_more_children", false)
				.put("created", c.created.format(CREATED)).put("content", c.content).put("moderation_status", "APPROVED")
				.put("recommended", "false").put("rating_content", c.rating == null ? "" : String.valueOf(c.rating))
				.put("message_status", "PUBLISHED").put("message_type", c.parentId == 0 ? "COMMENT" : "REPLY")
				.put("idt_group_user", u.path("groupUserId").asText("")).put("cod_profile", u.path("codProfile").asText(""))
				.put("cod_profile_hash", u.path("codProfileHash").asText("")).put("nick", u.path("username").asText(""))
				.put("avatar", mServer.abs("/static/img/avatar/" + c.userId + ".png"))
				.put("social_user", socialId(u, "UOLK".equals(c.network) ? "UOL" : c.network))
				.put("unique_user_id", c.userId).put("social_network", c.network).put("media_content", "")
				.put("subject_url", s == null ? "" : mServer.abs("/pages/item/" + s.item.path("id").asLong()))
				.put("subject_title", s == null ? "" : s.title);
		return o;
	}

	/**
	 * comments + subjectId: top-level comments, newest first, "size" per page; "next" is the offset
	 * of the next page, "" after the last one.
	 */
	synchronized Resp comments(Req r, String tail) {
		long subjectId = Catalog.parseLong(tail);
		List<Comment> list = new ArrayList<>();
		for (Comment c : children(0)) {
			if (c.subjectId == subjectId) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing((Comment c) -> c.created).thenComparing(c -> c.id).reversed());
		int size = Math.max(1, r.i("size", 5));
		// "null" (or no parameter) asks for the first page; the empty cursor given with the last page asks for nothing more.
		String cursor = r.params.get("next");
		int offset = cursor != null && cursor.trim().isEmpty() ? list.size() : Math.max(0, r.i("next", 0));
		ObjectNode out = BackendServer.JSON.createObjectNode();
		out.put("next", offset + size < list.size() ? String.valueOf(offset + size) : "");
		out.put("random", Long.toHexString(mRandom.nextLong())).put("total", list.size());
		ArrayNode docs = out.putArray("docs");
		for (int k = offset; k < Math.min(list.size(), offset + size); k++) {
			docs.add(json(list.get(k)));
		}
		return Resp.json(out);
	}

	/** comment-replies + commentId: the replies, oldest first, from start_at, at most "size". */
	synchronized Resp replies(Req r, String tail) {
		List<Comment> list = children(Catalog.parseLong(tail));
		list.sort(Comparator.comparing((Comment c) -> c.created).thenComparing(c -> c.id));
		int start = Math.max(0, r.i("start_at", 0));
		int size = r.i("size", list.size());
		ObjectNode out = BackendServer.JSON.createObjectNode();
		ArrayNode docs = out.putArray("docs");
		for (int k = start; k < Math.min(list.size(), start + Math.max(0, size)); k++) {
			docs.add(json(list.get(k)));
		}
		return Resp.json(out);
	}

	/** subject + subjectId: rated-comment count, theme, repository and rating average. */
	synchronized Resp subject(String tail) {
		Subject s = mServer.catalog.subject(Catalog.parseLong(tail));
		if (s == null) {
			return Resp.code(404, "subject not found");
		}
		int[] st = stats(s.id);
		JsonNode theme = mServer.catalog.theme(s.cat);
		ObjectNode out = BackendServer.JSON.createObjectNode();
		out.putObject("result").put("totalCommentsWithRatings", st[1]).put("themeId", theme.path("themeId").asInt())
				.put("repository", theme.path("repository").asText("")).put("ratingAverage", st[1] > 0 ? (double) Math.round((double) st[2] / st[1]) : 0.0)
				.put("totalComments", st[0]).put("title", s.title);
		return Resp.json(out);
	}

	/** create-comment: stores a comment or reply (message and/or rating) of the session's user. */
	synchronized Resp createComment(Req r) {
		Session session = auth(r);
		if (session == null) {
			return unauthorized();
		}
		Subject s = mServer.catalog.subject(Catalog.parseLong(r.p("subject", "")));
		if (s == null) {
			return Resp.code(404, "subject not found");
		}
		long parent = Math.max(0, Catalog.parseLong(r.p("parent", "0")));
		Comment parentComment = mComments.get(parent);
		if (parent > 0 && (parentComment == null || parentComment.deleted || parentComment.subjectId != s.id)) {
			return Resp.code(404, "parent not found");
		}
		Integer rating = null;
		if (r.p("rating") != null) {
			try {
				JsonNode node = BackendServer.JSON.readTree(r.p("rating"));
				JsonNode value = node.isObject() && node.size() > 0 ? node.elements().next() : node;
				rating = Math.max(0, Math.min(100, (int) Math.round(Double.parseDouble(value.asText()))));
			} catch (IOException | NumberFormatException e) {
				return Resp.code(400, "invalid rating");
			}
		}
		String message = r.p("message");
		if (message == null && rating == null) {
			return Resp.code(400, "empty comment");
		}
		Comment c = new Comment();
		c.id = mNextCommentId++;
		c.subjectId = s.id;
		c.parentId = parent;
		c.userId = session.userId;
		c.content = message == null ? "" : message;
		c.rating = rating;
		c.created = LocalDateTime.now();
		String source = r.p("source", "").split(",")[0].trim();
		c.network = List.of("UOLK", "FACEBOOK", "TWITTER", "UOL").contains(source) ? source
				: "UOL".equals(session.network) ? "UOLK" : session.network;
		mComments.put(c.id, c);
		ObjectNode out = BackendServer.JSON.createObjectNode().put("code", 200);
		out.putObject("result").put("id", c.id);
		return Resp.json(out);
	}

	/** delete-comment + commentId: only the author may delete; the replies go with it. */
	synchronized Resp deleteComment(Req r, String tail) {
		Session session = auth(r);
		if (session == null) {
			return unauthorized();
		}
		Comment c = mComments.get(Catalog.parseLong(tail));
		if (c == null || c.deleted) {
			return Resp.code(404, "comment not found");
		}
		if (!c.userId.equals(session.userId)) {
			return Resp.code(403, "forbidden");
		}
		c.deleted = true;
		children(c.id).forEach(reply -> reply.deleted = true);
		return Resp.code(200, null);
	}

	/** like-comment + commentId: 200 for a new like, 428 when the user already liked it. */
	synchronized Resp likeComment(Req r, String tail) {
		Session session = auth(r);
		if (session == null) {
			return unauthorized();
		}
		Comment c = mComments.get(Catalog.parseLong(tail));
		if (c == null || c.deleted) {
			return Resp.code(404, "comment not found");
		}
		if (!c.likes.add(session.userId)) {
			return Resp.code(428, "already liked");
		}
		return Resp.code(200, null);
	}

	/** comment-likes + subjectId: the ids of the subject's comments that the session's user liked. */
	synchronized Resp commentLikes(Req r, String tail) {
		Session session = auth(r);
		if (session == null) {
			return unauthorized();
		}
		long subjectId = Catalog.parseLong(tail);
		ObjectNode out = BackendServer.JSON.createObjectNode().put("code", 200);
		ObjectNode docs = out.putObject("docs");
		for (Comment c : mComments.values()) {
			if (c.subjectId == subjectId && !c.deleted && c.likes.contains(session.userId)) {
				docs.put(String.valueOf(c.id), true);
			}
		}
		return Resp.json(out);
	}

	// ---------------------------------------------------------------------------------------
	// Bookmarks
	// ---------------------------------------------------------------------------------------

	/** bookmarks + {parentThemeId}/{network}/{socialId}: the bookmarks of the session's user. */
	synchronized Resp bookmarks(Req r, String tail) {
		Session session = auth(r);
		if (session == null) {
			return unauthorized();
		}
		String[] parts = tail.split("/");
		JsonNode user = mUsers.get(session.userId);
		String network = parts.length > 1 ? parts[1] : session.network;
		if (parts.length < 3 || !parts[2].equals(socialId(user, "UOLK".equals(network) ? "UOL" : network))) {
			return Resp.code(403, "forbidden");
		}
		ObjectNode out = BackendServer.JSON.createObjectNode().put("code", 200);
		ArrayNode docs = out.putArray("docs");
		String parentTheme = mServer.catalog.data().path("themes").path("parentThemeId").asText();
		if (parts[0].equals(parentTheme)) {
			for (long id : mBookmarks.getOrDefault(session.userId, Set.of())) {
				Subject s = mServer.catalog.subject(id);
				if (s != null) {
					docs.addObject().put("subject_id", String.valueOf(id)).put("subject_title", s.title)
							.put("subject_url", mServer.abs("/pages/item/" + s.item.path("id").asLong()))
							.put("theme_id", mServer.catalog.theme(s.cat).path("themeId").asText());
				}
			}
		}
		return Resp.json(out);
	}

	/** add-bookmark / remove-bookmark + subjectId: idempotent, per user. */
	synchronized Resp addBookmark(Req r, String tail, boolean add) {
		Session session = auth(r);
		if (session == null) {
			return unauthorized();
		}
		Subject s = mServer.catalog.subject(Catalog.parseLong(tail));
		if (s == null) {
			return Resp.code(404, "subject not found");
		}
		Set<Long> set = mBookmarks.computeIfAbsent(session.userId, k -> new LinkedHashSet<>());
		if (add) {
			set.add(s.id);
		} else {
			set.remove(s.id);
		}
		return Resp.code(200, null);
	}
}
