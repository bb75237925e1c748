// Stand-in for the app's servers: the endpoints of the moments feed, dynamics and topics.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The moments: dynamics (posts and forwards) with their praises and comments, topics, the feed's
 * banner, reports, and the picture upload of new dynamics. Lists run newest first; a list with
 * nothing in it answers 404, as the client reads "no data". A dynamic gone answers 600002.
 */
public class MomentsRoutes {

	static final int GONE = 600002;
	private static final long SEED_TIME = 1700000000000L;

	static class Dyn {
		long id, createTime, srcId;
		int userId, srcUserId, bookContentType, contentBookStarlevel, contentZoneId, qaId, action = 1;
		String userName = "", userLogo = "", contentWord = "", contentPic = "", contentPicType = "", contentBookId = "",
				contentBookName = "", contentBookLogo = "", contentZoneName = "", contentZoneCover = "", srcUserName = "",
				retransmissionWord = "", clientUuid = "";
		final Set<Integer> topics = new HashSet<>();
		/** praising user id -> {userId, userName, userLogo, createTime}, in praise order */
		final Map<Integer, JSONObject> praises = new LinkedHashMap<>();
		final List<JSONObject> comments = new ArrayList<>();
		/** the feed (0) or topic it is pinned to as a hot dynamic, -1 when not pinned */
		int pinnedIn = -1;
		boolean deleted;
	}

	static class Topic {
		int id, creatorId, isRecommend;
		String name, description = "", bookGuid = "";
		long createTime;
	}

	private static BackendState sState;
	static final Map<Long, Dyn> sDyns = new LinkedHashMap<>();
	private static final Map<Integer, Topic> sTopics = new LinkedHashMap<>();
	/** user -> users whose dynamics they asked not to see */
	private static final Map<Integer, Set<Integer>> sUninterested = new HashMap<>();
	/** reporting user -> dynamic id -> reason */
	private static final Map<Integer, Map<Long, String>> sReports = new HashMap<>();
	private static final Map<String, ByteArrayOutputStream> sUploads = new HashMap<>();
	private static long sNextId = 1;
	private static long sClock;

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		sState = s;
		seed();
		// the feed
		routes.put("/core/dynamic/list", r -> page(feed(uid(r)), 0, r.intOf("rows"), uid(r)));
		routes.put("/core/dynamic/more", r -> page(feed(uid(r)), num(r.str("timestamp")), r.intOf("rows"), uid(r)));
		routes.put("/core/dynamic/count", r -> newer(feed(uid(r)), num(r.str("timestamp"))));
		routes.put("/core/dynamic/sort", r -> pinned(r, r.header.optInt("userId")));
		routes.put("/core/dynamic/banner", r -> new JSONArray().put(new JSONObject().put("bannerType", 1)
				.put("bannerUrl", s.img("moments-banner"))));
		routes.put("/core/dynamic/my/list", r -> page(mine(uid(r)), 0, r.intOf("rows"), uid(r)));
		routes.put("/core/dynamic/my/more", r -> page(mine(uid(r)), num(r.str("timestamp")), r.intOf("rows"), uid(r)));
		routes.put("/core/dynamic/my/count", r -> newer(mine(uid(r)), num(r.str("timestamp"))));
		routes.put("/core/dynamic/uninterested", r -> {
			sUninterested.computeIfAbsent(uid(r), k -> new HashSet<>()).add(r.decInt(r.str("tuid")));
			return new JSONObject();
		});
		routes.put("/core/dynamic/like", r -> praise(live(r.body.optLong("dynamicId")), r.intOf("userId"), r.str("userName"), r.str("userLogo")));
		routes.put("/core/dynamic/publish", r -> publish(r, false));
		routes.put("/core/dynamic/forward", r -> publish(r, true));
		routes.put("/core/dynamic/comment/add", r -> comment(r, false));
		routes.put("/core/dynamic/comment/reply", r -> comment(r, true));
		routes.put("/core/report/dynamic", r -> {
			Dyn d = live(r.body.optLong("reportId"));
			sReports.computeIfAbsent(r.intOf("userId"), k -> new LinkedHashMap<>()).put(d.id, r.str("reportReason"));
			return new JSONObject();
		});
		routes.put("/core/dynamic/*/unlike", r -> {
			Dyn d = live(num(r.segs.get(0)));
			d.praises.remove(uid(r));
			return new JSONObject().put("praiseNum", d.praises.size());
		});
		routes.put("/core/dynamic/*/praises", r -> praisers(live(num(r.segs.get(0))), r.intOf("page"), r.intOf("rows")));
		routes.put("/core/dynamic/*/comment", r -> deleteComment(live(num(r.segs.get(0))), r.decInt(r.str("id")), r.loginUser().id));
		routes.put("/core/dynamic/*", r -> "DELETE".equals(r.verb) ? delete(live(num(r.segs.get(0))), uid(r))
				: json(live(num(r.segs.get(0))), uid(r)));
		// topics
		routes.put("/core/topic/recommend", r -> {
			JSONArray out = new JSONArray();
			for (Topic t : sTopics.values()) {
				if (t.isRecommend == 1) {
					out.put(json(t));
				}
			}
			return nonEmpty(out);
		});
		routes.put("/core/topic/hot", r -> hotTopics(r.intOf("page"), r.intOf("rows")));
		routes.put("/core/topic/query", r -> {
			JSONArray out = new JSONArray();
			String word = r.text("keyword").replace("#", "").toLowerCase();
			for (Topic t : sTopics.values()) {
				if (t.name.toLowerCase().contains(word)) {
					out.put(json(t));
				}
			}
			return out;
		});
		routes.put("/core/topic/name/dynamics", r -> topicPage(topic(BackendServer.decrypt(r.str("name"))), uid(r), 0, r.intOf("rows")));
		routes.put("/core/topic/*/dynamics", r -> topicPage(topic(num(r.segs.get(0))), uid(r), 0, r.intOf("rows")));
		routes.put("/core/topic/*/dynamics/more", r -> topicPage(topic(num(r.segs.get(0))), uid(r), num(r.str("timestamp")), r.intOf("rows")));
		routes.put("/core/topic/*/dynamics/refresh", r -> {
			Topic t = topic(num(r.segs.get(0)));
			List<Dyn> fresh = newerList(inTopic(t, uid(r)), num(r.str("timestamp")));
			return new JSONObject().put("total", fresh.size()).put("topic", json(t)).put("dynamics", new JSONObject().put("list", list(fresh, uid(r))));
		});
		// choosing the book of a new dynamic
		routes.put("/core/search/home", r -> {
			JSONObject found = s.search(r.text("keyWord"), r.intOf("page"));
			return new JSONObject().put("list", found.getJSONArray("content")).put("hasNextPage", !found.getBoolean("last"));
		});
		routes.put("/core/book/star", r -> {
			JSONArray out = new JSONArray();
			for (String guid : r.str("guids").split(";")) {
				JSONObject book = guid.isEmpty() ? null : s.book(guid);
				if (book != null) {
					out.put(new JSONObject().put("bookGuid", guid).put("star", book.optInt("star") * 2));
				}
			}
			return out;
		});
		// the pictures of new dynamics: a file sent in ranges, then served
		routes.put("/core/upload/file", r -> upload(r));
		routes.put("/moments/pic/*", r -> {
			ByteArrayOutputStream pic = sUploads.get(r.segs.get(0));
			if (pic == null) {
				throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
			}
			return new Raw("image/jpeg", pic.toByteArray());
		});
	}

	// ------------------------------------------------------------------------------------------
	// For tests and for a person trying the app: what the server holds.

	/** The id of the live dynamic with these words, or 0. */
	public static long dynamicWith(String words) {
		synchronized (sState) {
			for (Dyn d : sDyns.values()) {
				if (!d.deleted && (words.equals(d.contentWord) && d.action == 1 || words.equals(d.retransmissionWord) && d.action == 2)) {
					return d.id;
				}
			}
			return 0;
		}
	}

	/** The dynamic as its author sees it (with its comments, topicNames, praiseNum ...), or null when deleted. */
	public static JSONObject dynamic(long id) {
		synchronized (sState) {
			Dyn d = sDyns.get(id);
			try {
				return d == null || d.deleted ? null : json(d, d.userId);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The users who praised the dynamic. */
	public static List<Integer> praisers(long id) {
		synchronized (sState) {
			return new ArrayList<>(sDyns.get(id).praises.keySet());
		}
	}

	/** The reason the user gave when reporting the dynamic, or null. */
	public static String report(int userId, long id) {
		synchronized (sState) {
			return sReports.getOrDefault(userId, Map.of()).get(id);
		}
	}

	/** A dynamic the user posted, in a topic when topicName is not null; its id. */
	public static long post(int userId, String userName, String words, String topicName) {
		synchronized (sState) {
			Dyn d = add(userId, userName, words);
			if (topicName != null) {
				d.topics.add(topic(topicName).id);
			}
			return d.id;
		}
	}

	// ------------------------------------------------------------------------------------------

	private static void seed() {
		try {
			seedDynamics();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void seedDynamics() throws JSONException {
		sDyns.clear();
		sTopics.clear();
		sUninterested.clear();
		sReports.clear();
		sUploads.clear();
		sNextId = 1;
		sClock = 0;
		Topic dino = newTopic("#Dinosaurs#", "Share what you found in the dinosaur books.", 1);
		dino.bookGuid = "5A1C2E10-0001-4B1D-9D2A-000000000001";
		Topic ocean = newTopic("#Ocean friends#", "Life under the sea.", 1);
		newTopic("#Space#", "Stars, planets and rockets.", 0);
		for (int i = 1; i <= 32; i++) {
			Dyn d = add(2001, "Lily", "Dinosaur diary " + i + " " + dino.name);
			d.topics.add(dino.id);
		}
		Dyn whale = add(2002, "Tom", "The whale in " + ocean.name + " sings at night.");
		whale.topics.add(ocean.id);
		JSONObject book = sState.bookJson(sState.book("5A1C2E10-0002-4B1D-9D2A-000000000002"));
		whale.bookContentType = 1;
		whale.contentBookId = book.optString("bookGUID");
		whale.contentBookName = book.optString("bookName");
		whale.contentBookLogo = book.optString("bookCoverURL");
		whale.contentBookStarlevel = book.optInt("bookStar") * 2;
		whale.praises.put(2001, praiser(2001, "Lily", ""));
		whale.comments.add(commentJson(whale, 2001, "Lily", "", "I heard it too!", null));
		add(2002, "Tom", "Reading under the stars tonight.");
		Dyn hot = add(2003, "Editor", "This week's pick: read a page with a friend!");
		hot.pinnedIn = 0;
		// the seeded dynamics were written before any test or visitor
		for (Dyn d : sDyns.values()) {
			d.createTime = SEED_TIME + d.id * 60000;
		}
	}

	private static Topic newTopic(String name, String description, int recommend) {
		Topic t = new Topic();
		t.id = sTopics.size() + 1;
		t.name = name;
		t.description = description;
		t.isRecommend = recommend;
		t.createTime = SEED_TIME;
		sTopics.put(t.id, t);
		return t;
	}

	private static Dyn add(int userId, String userName, String words) {
		Dyn d = new Dyn();
		d.id = sNextId++;
		d.userId = userId;
		d.userName = userName;
		d.contentWord = words;
		d.createTime = sClock = Math.max(sClock + 1, System.currentTimeMillis());
		sDyns.put(d.id, d);
		return d;
	}

	private static int uid(Req r) {
		return r.decInt(r.str("uid"));
	}

	private static long num(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Dyn live(long id) {
		Dyn d = sDyns.get(id);
		if (d == null || d.deleted) {
			throw new Fail(GONE, "This dynamic was deleted");
		}
		return d;
	}

	static Topic topic(long id) {
		Topic t = sTopics.get((int) id);
		if (t == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return t;
	}

	private static Topic topic(String name) {
		for (Topic t : sTopics.values()) {
			if (t.name.equals(name)) {
				return t;
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	/** Live dynamics, newest first, that the user has neither reported nor hidden by their author. */
	private static List<Dyn> visible(int viewer, boolean pinnedToo) {
		Set<Integer> hidden = sUninterested.getOrDefault(viewer, Set.of());
		Map<Long, String> reported = sReports.getOrDefault(viewer, Map.of());
		List<Dyn> out = new ArrayList<>();
		for (Dyn d : sDyns.values()) {
			if (!d.deleted && (pinnedToo || d.pinnedIn < 0) && !hidden.contains(d.userId) && !reported.containsKey(d.id)) {
				out.add(d);
			}
		}
		out.sort((a, b) -> Long.compare(b.createTime, a.createTime));
		return out;
	}

	private static List<Dyn> feed(int viewer) {
		return visible(viewer, false);
	}

	private static List<Dyn> mine(int user) {
		List<Dyn> out = new ArrayList<>();
		for (Dyn d : visible(user, true)) {
			if (d.userId == user) {
				out.add(d);
			}
		}
		return out;
	}

	private static List<Dyn> inTopic(Topic t, int viewer) {
		List<Dyn> out = new ArrayList<>();
		for (Dyn d : visible(viewer, false)) {
			if (d.topics.contains(t.id)) {
				out.add(d);
			}
		}
		return out;
	}

	private static List<Dyn> newerList(List<Dyn> all, long timestamp) {
		List<Dyn> out = new ArrayList<>();
		for (Dyn d : all) {
			if (d.createTime > timestamp) {
				out.add(d);
			}
		}
		return out;
	}

	private static Object newer(List<Dyn> all, long timestamp) {
		if (all.isEmpty()) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return newerList(all, timestamp).size();
	}

	/** The dynamics older than the timestamp (all when 0), at most rows of them. */
	private static List<Dyn> older(List<Dyn> all, long timestamp, int rows) {
		List<Dyn> out = new ArrayList<>();
		for (Dyn d : all) {
			if ((timestamp == 0 || d.createTime < timestamp) && out.size() < (rows > 0 ? rows : 30)) {
				out.add(d);
			}
		}
		return out;
	}

	private static JSONObject page(List<Dyn> all, long timestamp, int rows, int viewer) throws JSONException {
		List<Dyn> out = older(all, timestamp, rows);
		if (out.isEmpty()) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return new JSONObject().put("list", list(out, viewer));
	}

	private static JSONArray list(List<Dyn> dyns, int viewer) throws JSONException {
		JSONArray out = new JSONArray();
		for (Dyn d : dyns) {
			out.put(json(d, viewer));
		}
		return out;
	}

	/** The hot dynamics pinned to the feed, or to the topic named by topicId or name. */
	private static JSONArray pinned(Req r, int viewer) throws JSONException {
		int scope = r.intOf("topicId");
		if (scope <= 0 && !r.text("name").isEmpty()) {
			scope = topic(r.text("name")).id;
		}
		JSONArray out = new JSONArray();
		int place = 1;
		for (Dyn d : visible(viewer, true)) {
			if (d.pinnedIn == Math.max(scope, 0)) {
				out.put(json(d, viewer).put("isSort", 1).put("sort", place++));
			}
		}
		return out;
	}

	private static JSONObject json(Dyn d, int viewer) throws JSONException {
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (int id : d.topics) {
			ids.append(ids.length() > 0 ? "," : "").append(id);
			names.append(names.length() > 0 ? "," : "").append(sTopics.get(id).name);
		}
		int forwards = 0;
		for (Dyn f : sDyns.values()) {
			forwards += !f.deleted && f.action == 2 && f.srcId == d.id ? 1 : 0;
		}
		Dyn src = d.action == 2 ? sDyns.get(d.srcId) : null;
		JSONArray comments = new JSONArray();
		for (int i = d.comments.size() - 1; i >= 0; i--) {
			comments.put(d.comments.get(i));
		}
		return new JSONObject().put("id", d.id).put("userId", d.userId).put("userName", d.userName).put("userLogo", d.userLogo)
				.put("contentWord", d.contentWord).put("contentPic", d.contentPic).put("contentPicType", d.contentPicType)
				.put("topicIds", ids.toString()).put("topicNames", names.toString()).put("bookContentType", d.bookContentType)
				.put("contentBookId", d.contentBookId).put("contentBookName", d.contentBookName).put("contentBookLogo", d.contentBookLogo)
				.put("contentBookStarlevel", d.contentBookStarlevel).put("contentZoneId", d.contentZoneId)
				.put("contentZoneName", d.contentZoneName).put("contentZoneCover", d.contentZoneCover).put("qaId", d.qaId)
				.put("createTime", d.createTime).put("action", d.action).put("srcId", d.srcId).put("srcUserId", d.srcUserId)
				.put("srcUserName", d.srcUserName).put("srcStatus", src != null && src.deleted ? 1 : 0)
				.put("retransmissionWord", d.retransmissionWord).put("praiseNum", d.praises.size()).put("commentNum", d.comments.size())
				.put("retransmissionNum", forwards).put("hasPraised", d.praises.containsKey(viewer)).put("orderNum", d.id)
				.put("clientUuid", d.clientUuid).put("isSort", 0).put("sort", 0).put("commentList", comments);
	}

	private static JSONObject json(Topic t) throws JSONException {
		int dynamics = 0;
		Set<Integer> users = new HashSet<>();
		for (Dyn d : sDyns.values()) {
			if (!d.deleted && d.topics.contains(t.id)) {
				dynamics++;
				users.add(d.userId);
			}
		}
		JSONObject out = new JSONObject().put("id", t.id).put("name", t.name).put("pic", sState.img("topic-" + t.id))
				.put("searchPic", sState.img("topic-" + t.id)).put("description", t.description).put("createTime", t.createTime)
				.put("creatorId", t.creatorId).put("isRecommend", t.isRecommend).put("participateUserNum", users.size())
				.put("publishDynamicNum", dynamics).put("type", t.bookGuid.isEmpty() ? 0 : 1);
		if (!t.bookGuid.isEmpty()) {
			JSONObject book = sState.bookJson(sState.book(t.bookGuid));
			out.put("bookSmall", new JSONObject().put("bookGUID", t.bookGuid).put("bookName", book.optString("bookName"))
					.put("bookCoverURL", book.optString("bookCoverURL")).put("bookStar", book.optInt("bookStar") * 2));
		}
		return out;
	}

	private static JSONArray nonEmpty(JSONArray list) {
		if (list.length() == 0) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return list;
	}

	private static JSONObject topicPage(Topic t, int viewer, long timestamp, int rows) throws JSONException {
		return new JSONObject().put("topic", json(t))
				.put("dynamics", new JSONObject().put("list", list(older(inTopic(t, viewer), timestamp, rows), viewer)));
	}

	private static JSONObject hotTopics(int page, int rows) throws JSONException {
		List<JSONObject> all = new ArrayList<>();
		for (Topic t : sTopics.values()) {
			all.add(json(t));
		}
		all.sort((a, b) -> b.optInt("publishDynamicNum") - a.optInt("publishDynamicNum"));
		int size = rows > 0 ? rows : 15;
		int from = (Math.max(page, 1) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			out.put(all.get(i));
		}
		return new JSONObject().put("list", out).put("pageNum", Math.max(page, 1)).put("pageSize", size).put("total", all.size())
				.put("pages", (all.size() + size - 1) / size).put("hasNextPage", from + size < all.size());
	}

	static JSONObject praiser(int userId, String name, String logo) {
		try {
			return new JSONObject().put("userId", userId).put("userName", name).put("userLogo", logo).put("createTime",
					new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject praise(Dyn d, int userId, String name, String logo) throws JSONException {
		if (sState.user(userId) == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		d.praises.putIfAbsent(userId, praiser(userId, name, logo));
		return new JSONObject().put("praiseNum", d.praises.size());
	}

	private static JSONObject praisers(Dyn d, int page, int rows) throws JSONException {
		List<JSONObject> all = new ArrayList<>(d.praises.values());
		java.util.Collections.reverse(all);
		int size = rows > 0 ? rows : 14;
		int from = (Math.max(page, 1) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			out.put(all.get(i));
		}
		return new JSONObject().put("total", all.size()).put("list", out);
	}

	private static JSONObject delete(Dyn d, int user) throws JSONException {
		if (d.userId != user) {
			throw new Fail(BackendState.INVALID, "Only its author can delete a dynamic");
		}
		d.deleted = true;
		return new JSONObject().put("id", d.id);
	}

	/** A new dynamic, or a forward of one; bound to the topics of topicIds and to those its words name (#name#). */
	private static JSONObject publish(Req r, boolean forward) throws JSONException {
		int user = r.intOf("userId");
		if (sState.user(user) == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		String words = r.str("contentWord").trim();
		Dyn src = forward ? live(r.body.optLong("srcId")) : null;
		if (!forward && words.isEmpty()) {
			throw new Fail(BackendState.INVALID, "A dynamic needs words");
		}
		Dyn d = add(user, r.str("userName"), forward ? src.contentWord : words);
		d.userLogo = r.str("userLogo");
		d.clientUuid = r.str("clientUuid");
		d.contentPic = forward ? src.contentPic : r.str("contentPic");
		d.contentPicType = forward ? src.contentPicType : r.str("contentPicType");
		Dyn content = forward ? src : null;
		d.bookContentType = content != null ? content.bookContentType : r.intOf("bookContentType");
		d.contentBookId = content != null ? content.contentBookId : r.str("contentBookId");
		d.contentBookName = content != null ? content.contentBookName : r.str("contentBookName");
		d.contentBookLogo = content != null ? content.contentBookLogo : r.str("contentBookLogo");
		d.contentBookStarlevel = content != null ? content.contentBookStarlevel : r.intOf("contentBookStarlevel");
		d.contentZoneId = content != null ? content.contentZoneId : r.intOf("contentZoneId");
		d.contentZoneName = content != null ? content.contentZoneName : r.str("contentZoneName");
		d.contentZoneCover = content != null ? content.contentZoneCover : r.str("contentZoneCover");
		d.qaId = r.intOf("qaId");
		if (d.bookContentType == 0 && !d.contentBookId.isEmpty()) {
			d.bookContentType = 1;
		}
		if (forward) {
			d.action = 2;
			d.srcId = src.action == 2 ? src.srcId : src.id;
			d.srcUserId = src.action == 2 ? src.srcUserId : src.userId;
			d.srcUserName = src.action == 2 ? src.srcUserName : src.userName;
			d.retransmissionWord = r.str("retransmissionWord");
			d.topics.addAll(src.topics);
		}
		for (String id : r.str("topicIds").split(",")) {
			if (sTopics.containsKey((int) num(id))) {
				d.topics.add((int) num(id));
			}
		}
		Matcher m = Pattern.compile("#([^#|.]+)#").matcher(forward ? d.retransmissionWord : words);
		while (m.find()) {
			Topic known = null;
			for (Topic t : sTopics.values()) {
				known = t.name.equals(m.group()) ? t : known;
			}
			if (known == null) {
				known = newTopic(m.group(), "", 0);
				known.creatorId = user;
			}
			d.topics.add(known.id);
		}
		return json(d, user);
	}

	static JSONObject commentJson(Dyn d, int user, String name, String logo, String content, Req reply) throws JSONException {
		JSONObject c = new JSONObject().put("id", (int) (d.id * 1000 + d.comments.size() + 1)).put("dynamicId", d.id)
				.put("userId", user).put("userName", name).put("userLogo", logo).put("createTime", System.currentTimeMillis())
				.put("content", content).put("praiseNum", 0).put("hasPraised", false).put("topSort", 0);
		if (reply != null) {
			c.put("srcId", reply.intOf("srcId")).put("srcUserId", reply.intOf("srcUserId"))
					.put("srcUserName", reply.str("srcUserName")).put("srcContent", reply.str("srcContent"));
		}
		return c;
	}

	private static JSONObject comment(Req r, boolean reply) throws JSONException {
		Dyn d = live(r.body.optLong("dyId"));
		int user = r.intOf("userId");
		if (sState.user(user) == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		if (r.str("content").trim().isEmpty()) {
			throw new Fail(BackendState.INVALID, "A comment needs words");
		}
		JSONObject c = commentJson(d, user, r.str("userName"), r.str("userLogo"), r.str("content"), reply ? r : null);
		d.comments.add(c);
		return c;
	}

	private static JSONObject deleteComment(Dyn d, int commentId, int user) throws JSONException {
		for (JSONObject c : d.comments) {
			if (c.optInt("id") == commentId) {
				if (c.optInt("userId") != user && d.userId != user) {
					throw new Fail(BackendState.INVALID, "Not your comment");
				}
				d.comments.remove(c);
				return new JSONObject().put("id", commentId);
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	/** One range of a file ("File-Range: start-end/length"); the last one answers the file's address. */
	private static JSONObject upload(Req r) throws JSONException {
		String name = String.valueOf(r.headers.getFirst("File-Name")).replaceAll("[^\\w.-]", "_");
		String[] range = String.valueOf(r.headers.getFirst("File-Range")).split("[-/]");
		if (range.length != 3 || num(range[1]) - num(range[0]) != r.raw.length) {
			throw new Fail(BackendState.INVALID, "Bad range");
		}
		ByteArrayOutputStream file = num(range[0]) == 0 ? new ByteArrayOutputStream() : sUploads.get(name);
		if (file == null || file.size() != num(range[0])) {
			throw new Fail(BackendState.INVALID, "Range out of order");
		}
		file.write(r.raw, 0, r.raw.length);
		sUploads.put(name, file);
		JSONObject out = new JSONObject();
		if (file.size() == num(range[2])) {
			out.put("url", "http://" + r.headers.getFirst("Host") + "/moments/pic/" + name);
		}
		return out;
	}
}
