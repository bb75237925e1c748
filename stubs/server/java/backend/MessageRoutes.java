// Stand-in for the app's servers: the endpoints of letters, notices, replies, comments and praises,
// and the image host the app uploads to (the upload token, the form upload, the CDN): the letters' pictures,
// avatars and DIY books.
package backend;

import backend.BackendServer.Fail;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRoutes {

	/** A conversation of two users; each message hidden for a user who deleted it or the conversation. */
	public static class Conversation {
		public int id, userA, userB;
		public final List<Letter> letters = new ArrayList<>();
	}

	public static class Letter {
		public int id, senderId;
		public String type, content, time;
		public final Set<Integer> hiddenFor = new HashSet<>();
		public final Set<Integer> readBy = new HashSet<>();
	}

	/** A notice, the page it links to, and what its readers did there. */
	public static class Notice {
		public int id;
		/** the page's version: "v2" pages hide the app's praise and comment buttons, "v1" pages show them */
		public String title, url, time, version;
		public final List<PageComment> comments = new ArrayList<>();
		public final Set<Integer> praisedBy = new HashSet<>();
		/** the readers who were given the page's coin reward */
		public final Set<Integer> rewarded = new HashSet<>();
	}

	/** A comment on a notice's page and the replies to it. */
	public static class PageComment {
		public int id, noticeId, userId;
		public String text, time;
		public final List<JSONObject> replies = new ArrayList<>();
		/** praising user -> the time of the praise */
		public final Map<Integer, String> praisedAt = new java.util.LinkedHashMap<>();
	}

	/** The coins a reader is given, once, for reading a notice's page. */
	public static final int READ_COINS = 5;

	static final List<Conversation> CONVERSATIONS = new ArrayList<>();
	static final List<Notice> NOTICES = new ArrayList<>();
	/** user id -> the notices, comments ("c" + reply id) and praises ("p" + comment id + ":" + user) the user has been shown */
	static final Map<Integer, Set<String>> SEEN = new HashMap<>();
	/** uploaded files by object key */
	static final Map<String, byte[]> IMAGES = new HashMap<>();
	private static int sNextId = 1;

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		long now = System.currentTimeMillis();
		try {
			for (JSONObject n : s.list("notices")) {
				notice(n.getString("title"), n.optString("page", "v2"), now - n.getLong("minutesAgo") * 60000L);
			}
		} catch (JSONException e) {
			throw new IllegalStateException("backend/seed.json: notices", e);
		}
		routes.put("/core/letter/list", r -> letters(s, r.decInt(r.str("user_id"))));
		routes.put("/core/letter/list/*", r -> letters(s, r.decInt(r.str("user_id"))));
		routes.put("/core/letter/content/list", r -> content(s, conversation(r.intOf("id")), r.decInt(r.str("user_id")), r.str("time"),
				r.intOf("loadType"), r.intOf("rows")));
		routes.put("/core/letter/reply", r -> send(conversation(r.intOf("messageListID")), r.loginUser().id, r.str("replyContentType"),
				r.str("replyContent")));
		routes.put("/core/letter/share/image", r -> send(between(s, r.loginUser().id, r.intOf("receiverId")), r.loginUser().id,
				r.str("contentType"), r.str("content")));
		routes.put("/core/letter/delete", r -> hide(conversation(r.intOf("messageListID")), r.loginUser().id, 0));
		routes.put("/core/letter/content/delete", r -> hide(conversationOf(r.decInt(r.str("id"))), r.loginUser().id, r.decInt(r.str("id"))));
		routes.put("/core/letter/friends", r -> friends(s, r.decInt(r.str("u"))));
		routes.put("/core/qiniu/token", r -> token(r));
		routes.put("/", r -> upload(r));
		routes.put("/cdn/letter/**", r -> image("letter/" + r.rest));
		routes.put("/cdn/userIcon/**", r -> image("userIcon/" + r.rest));
		routes.put("/cdn/bookShareVideo/**", r -> image("bookShareVideo/" + r.rest));
		routes.put("/core/message/notice/unread", r -> new JSONObject().put("count", unread(s, r.decInt(r.str("user_id")))));
		routes.put("/core/message/notice/system", r -> notices(host(r), r.decInt(r.str("user_id")), r.str("time")));
		routes.put("/core/message/notice/list", r -> notices(host(r), r.decInt(r.str("user_id")), ""));
		routes.put("/core/message/notice/comments", r -> page(commentNotices(s, host(r), r.decInt(r.str("user_id")), r.intOf("type"), true),
				"replyTime", r.str("time"), r.intOf("loadFlag")));
		routes.put("/core/message/notice/praises", r -> page(praiseNotices(s, host(r), r.decInt(r.str("user_id")), r.intOf("type"), true),
				"priseTime", r.str("time"), r.intOf("loadFlag")));
		routes.put("/core/comment/my", r -> myComments(s, r.intOf("userId"), r.str("dateTime")));
		routes.put("/core/message/reply/list", r -> replies(s, host(r), r.intOf("userId"), r.intOf("pageIndex")));
		// a notice's page: the article, its comments, praise and the reading reward
		for (String v : new String[]{"v1", "v2"}) {
			routes.put("/h5/message/message_page_" + v + ".html", r -> pageHtml(s, r, false));
			routes.put("/h5/message/message_page_" + v + "_reply.html", r -> pageHtml(s, r, true));
			routes.put("/h5/message/message_page_" + v + "_share.html", r -> pageHtml(s, r, false));
		}
		// a v1 page's comment box: the page sends the comment the app hands it (SendMessageReply), encrypted
		routes.put("/h5/message/reply", r -> pageComment(notice(paraId(r.str("para").split("-")[0])),
				paraId((r.str("para") + "-0").split("-")[1]), BackendServer.decrypt(r.str("content"))));
		routes.put("/h5/message/coin", r -> new BackendServer.Raw("text/plain", String.valueOf(reward(s, r.str("para"))).getBytes()));
		routes.put("/core/comment/reply/info/*", r -> counts(notice(BackendServer.num(r.segs.get(0)))));
		routes.put("/core/message/notice/praise/check/*/*", r -> new JSONObject().put("hasPraised",
				notice(BackendServer.num(r.segs.get(1))).praisedBy.contains(BackendServer.num(r.segs.get(0))) ? 1 : 0));
		routes.put("/core/message/notice/praise", r -> praise(notice(r.intOf("messageID")), r.loginUser().id, true));
		routes.put("/core/message/notice/praise/cancel", r -> praise(notice(r.intOf("messageID")), r.loginUser().id, false));
		routes.put("/core/message/reply", r -> pageComment(notice(r.intOf("messageId")), r.loginUser().id, r.str("replyContent")));
		routes.put("/core/message/notice/reply", r -> pageReply(pageComment(r.intOf("replyId")), r.loginUser(), r.str("replyContent")));
		routes.put("/core/message/notice/comment/delete", r -> deletePageComment(pageComment(r.intOf("replyID")), r.loginUser().id));
		routes.put("/core/message/notice/reply/delete", r -> deletePageReply(r.intOf("replyId"), r.loginUser().id));
		routes.put("/h5/message/comment/praise", r -> praisePageComment(s, pageComment(r.intOf("id")), r.str("para")));
	}

	static String host(BackendServer.Req r) {
		return "http://" + r.headers.getFirst("Host");
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static synchronized void notice(String title, String version, long time) {
		Notice n = new Notice();
		n.id = sNextId++;
		n.title = title;
		n.version = version;
		n.url = "/h5/message/message_page_" + version + ".html?cancomment=1&para=" + n.id;
		n.time = time(time);
		NOTICES.add(n);
	}

	// ------------------------------------------------------------------------------------------
	// Letters.

	static synchronized Conversation conversation(int id) {
		for (Conversation c : CONVERSATIONS) {
			if (c.id == id) {
				return c;
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	static synchronized Conversation conversationOf(int letterId) {
		for (Conversation c : CONVERSATIONS) {
			for (Letter l : c.letters) {
				if (l.id == letterId) {
					return c;
				}
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	/** The conversation of two users, started when the first letter between them is sent. */
	static synchronized Conversation between(BackendState s, int a, int b) {
		if (s.user(b) == null || a == b) {
			throw new Fail(BackendState.INVALID, "No such receiver");
		}
		for (Conversation c : CONVERSATIONS) {
			if (c.userA == a && c.userB == b || c.userA == b && c.userB == a) {
				return c;
			}
		}
		Conversation c = new Conversation();
		c.id = sNextId++;
		c.userA = a;
		c.userB = b;
		CONVERSATIONS.add(c);
		return c;
	}

	/** For tests and a person trying the app: a text letter from one user to another; the conversation's id. */
	public static synchronized int sendText(BackendState s, int from, int to, String text) throws JSONException {
		Conversation c = between(s, from, to);
		send(c, from, "text", text);
		return c.id;
	}

	/** For tests: the newest letter of a conversation, its text or "image " and its address. */
	public static synchronized String lastLetter(int conversationId) {
		Letter l = conversation(conversationId).letters.get(conversation(conversationId).letters.size() - 1);
		return "text".equals(l.type) ? l.content : "image " + l.content;
	}

	/** For tests: the user's conversations as LETTER_LIST answers them. */
	public static synchronized JSONArray lettersOf(BackendState s, int userId) throws JSONException {
		return letters(s, userId);
	}

	static synchronized JSONObject send(Conversation c, int sender, String type, String content) throws JSONException {
		if (sender != c.userA && sender != c.userB) {
			throw new Fail(BackendState.INVALID, "Not in this conversation");
		}
		if (content.trim().isEmpty() || !("text".equals(type) || "image".equals(type))) {
			throw new Fail(BackendState.INVALID, "The letter is empty");
		}
		Letter l = new Letter();
		l.id = sNextId++;
		l.senderId = sender;
		l.type = type;
		l.content = content;
		l.time = now();
		l.readBy.add(sender);
		c.letters.add(l);
		return new JSONObject().put("messageContentId", l.id).put("messageListId", c.id);
	}

	/** Hides one letter (letterId) or the whole conversation (0) for the user. */
	static synchronized Object hide(Conversation c, int userId, int letterId) {
		if (userId != c.userA && userId != c.userB) {
			throw new Fail(BackendState.INVALID, "Not in this conversation");
		}
		for (Letter l : c.letters) {
			if (letterId == 0 || l.id == letterId) {
				l.hiddenFor.add(userId);
			}
		}
		return null;
	}

	static List<Letter> visible(Conversation c, int userId) {
		List<Letter> out = new ArrayList<>();
		if (userId == c.userA || userId == c.userB) {
			for (Letter l : c.letters) {
				if (!l.hiddenFor.contains(userId)) {
					out.add(l);
				}
			}
		}
		return out;
	}

	/** The user's conversations, each from the user's side (the user as sender, the other as receiver), the newest letter. */
	static synchronized JSONArray letters(BackendState s, int userId) throws JSONException {
		JSONArray out = new JSONArray();
		for (Conversation c : CONVERSATIONS) {
			List<Letter> shown = visible(c, userId);
			if (shown.isEmpty()) {
				continue;
			}
			Letter last = shown.get(shown.size() - 1);
			BackendState.Account other = s.user(c.userA == userId ? c.userB : c.userA);
			BackendState.Account me = s.user(userId);
			out.put(new JSONObject().put("messageListID", c.id).put("senderId", userId).put("senderName", me.nickName)
					.put("senderIcon", s.img("avatar-" + userId)).put("receiverId", other.id).put("receiverName", other.nickName)
					.put("receiverIcon", s.img("avatar-" + other.id)).put("lastestTime", last.time)
					.put("lastestContent", "text".equals(last.type) ? last.content : "[image]"));
		}
		return out;
	}

	/** Letters after time (loadType 0) or before it (1), newest first; the user has read them then. */
	static synchronized JSONArray content(BackendState s, Conversation c, int userId, String time, int loadType, int rows) throws JSONException {
		List<Letter> shown = visible(c, userId);
		JSONArray out = new JSONArray();
		for (int i = shown.size() - 1; i >= 0 && out.length() < (rows > 0 ? rows : 10); i--) {
			Letter l = shown.get(i);
			if (!time.isEmpty() && (loadType == 0 ? l.time.compareTo(time) <= 0 : l.time.compareTo(time) >= 0)) {
				continue;
			}
			out.put(new JSONObject().put("messageContentId", l.id).put("replierID", l.senderId).put("replierIcon", s.img("avatar-" + l.senderId))
					.put("replyTime", l.time).put("readStatus", l.readBy.contains(userId) ? 2 : 1)
					.put("replyContent", new JSONArray().put(new JSONObject().put("messageType", l.type).put("messageContent", l.content)
							.put("imagePosition", "").put("imageExplanation", "").put("imageClickType", "").put("imageClickContent", ""))));
			l.readBy.add(userId);
		}
		return out;
	}

	/** The users the user has letters with. */
	static synchronized JSONArray friends(BackendState s, int userId) throws JSONException {
		JSONArray out = new JSONArray();
		for (Conversation c : CONVERSATIONS) {
			if (c.userA == userId || c.userB == userId) {
				BackendState.Account f = s.user(c.userA == userId ? c.userB : c.userA);
				out.put(new JSONObject().put("userId", f.id).put("userName", f.nickName).put("userIcon", s.img("avatar-" + f.id)));
			}
		}
		return out;
	}

	// ------------------------------------------------------------------------------------------
	// The image host: an upload token, the form upload it allows, the files served.

	/** The key pair the image host gave the app (URLS.QNUPLOAD_ACCESSKEY / QNUPLOAD_SECRETKEY); tokens are signed with it. */
	static final String ACCESS_KEY = "dreambook-local-access-key", SECRET_KEY = "dreambook-local-secret-key";

	static JSONObject token(BackendServer.Req r) throws Exception {
		r.decInt(r.str("uid"));
		String policy = Base64.getUrlEncoder().encodeToString(new JSONObject().put("scope", "images").put("deadline", 4102444800L)
				.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject().put("cdnAddr", host(r) + "/cdn").put("bucketName", "images")
				.put("folderName", r.str("type")).put("uploadToken", ACCESS_KEY + ":" + sign(policy) + ":" + policy);
	}

	static String sign(String policy) throws Exception {
		javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
		mac.init(new javax.crypto.spec.SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getUrlEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * A multipart form upload (fields token, key, file) as the image host takes it: the token must carry the app's
	 * signature, be in date and, when its scope names a key ("bucket:key"), name this one. Answered {key, hash}, or an
	 * HTTP error and {error}.
	 */
	static synchronized Object upload(BackendServer.Req r) throws Exception {
		String type = String.valueOf(r.headers.getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return qiniu(400, new JSONObject().put("error", "not a form upload"));
		}
		String boundary = "--" + type.substring(at + 9).replace("\"", "");
		String text = new String(r.raw, StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head > 0 && m.find()) {
				fields.put(m.group(1), part.substring(head + 4, part.length() - 2));
			}
		}
		if (!fields.containsKey("file") || !fields.containsKey("key")) {
			return qiniu(400, new JSONObject().put("error", "file or key missing"));
		}
		String[] token = String.valueOf(fields.get("token")).split(":");
		String key = new String(fields.get("key").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		JSONObject policy = token.length == 3 && token[0].equals(ACCESS_KEY) && token[1].equals(sign(token[2]))
				? new JSONObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)) : null;
		String scope = policy == null ? "" : policy.optString("scope");
		if (policy == null || policy.optLong("deadline") < System.currentTimeMillis() / 1000
				|| scope.contains(":") && !scope.substring(scope.indexOf(':') + 1).equals(key)) {
			return qiniu(401, new JSONObject().put("error", "bad token"));
		}
		IMAGES.put(key, fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
		BackendServer.Raw out = qiniu(200, new JSONObject().put("key", key).put("hash", Integer.toHexString(fields.get("file").hashCode())));
		out.spread = ShelfRoutes.sDelays.getOrDefault(key.split("/")[0], 0L);
		return out;
	}

	/** An answer of the image host: plain JSON under an HTTP status, not the app servers' envelope. */
	private static BackendServer.Raw qiniu(int status, JSONObject body) {
		BackendServer.Raw out = new BackendServer.Raw("application/json", body.toString().getBytes(StandardCharsets.UTF_8));
		out.status = status;
		return out;
	}

	static synchronized Object image(String key) {
		byte[] data = IMAGES.get(key);
		if (data == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return new BackendServer.Raw("image/png", data);
	}

	/** For tests: the file uploaded under this object key, or null. */
	public static synchronized byte[] uploaded(String key) {
		return IMAGES.get(key);
	}

	// ------------------------------------------------------------------------------------------
	// Notices, comments and praises received.

	static Set<String> seen(int userId) {
		return SEEN.computeIfAbsent(userId, k -> new HashSet<>());
	}

	/** The system notices sent after time; they count as read once listed. */
	static synchronized JSONArray notices(String base, int userId, String time) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = NOTICES.size() - 1; i >= 0; i--) {
			Notice n = NOTICES.get(i);
			if (n.time.compareTo(time) > 0) {
				out.put(new JSONObject().put("messageID", n.id).put("messageTitle", n.title).put("messageURL", base + n.url)
						.put("senderName", "Dreambook").put("senderIcon", "").put("sendTime", n.time)
						.put("readStatus", seen(userId).contains("n" + n.id) ? 2 : 1).put("messageType", "notice"));
				seen(userId).add("n" + n.id);
			}
		}
		return out;
	}

	/** Notices, replies and praises the user has not been shown yet. */
	static synchronized int unread(BackendState s, int userId) throws JSONException {
		int count = 0;
		for (Notice n : NOTICES) {
			count += seen(userId).contains("n" + n.id) ? 0 : 1;
		}
		for (int type = 1; type <= 3; type++) {
			for (JSONArray list : new JSONArray[]{commentNotices(s, "", userId, type, false), praiseNotices(s, "", userId, type, false)}) {
				for (int i = 0; i < list.length(); i++) {
					count += list.getJSONObject(i).optInt("readStatus") == 1 ? 1 : 0;
				}
			}
		}
		return count;
	}

	/** The entry, unread (1) until the user has been shown it (under key) once; shown now when markSeen. */
	static JSONObject shown(JSONObject entry, String key, int userId, boolean markSeen) throws JSONException {
		entry.put("readStatus", seen(userId).contains(key) ? 2 : 1);
		if (markSeen) {
			seen(userId).add(key);
		}
		return entry;
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date(millis));
	}

	/**
	 * What other users wrote to the user, newest first: replies to the user's comments on notice pages (type 1),
	 * replies to the user's book comments (2), comments on the user's dynamics and replies to the user's comments
	 * on dynamics (3).
	 */
	static JSONArray commentNotices(BackendState s, String base, int userId, int type, boolean markSeen) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (BookRoutes.Comment c : type == 2 ? new ArrayList<>(BookRoutes.COMMENTS) : new ArrayList<BookRoutes.Comment>()) {
			if (c.userId != userId) {
				continue;
			}
			JSONObject b = s.book(c.guid);
			for (JSONObject reply : c.replies) {
				if (reply.optInt("replierId") == userId) {
					continue;
				}
				out.add(shown(new JSONObject().put("commentId", c.id).put("msgId", reply.optInt("replyId")).put("msgType", 3)
						.put("replyTime", reply.optString("createTime"))
						.put("replayerID", reply.optInt("replierId")).put("replyerNickName", reply.optString("replierName"))
						.put("userIcon", s.img("avatar-" + reply.optInt("replierId"))).put("content", c.content)
						.put("replyedContent", reply.optString("replyContent")).put("bookGUID", c.guid).put("bookName", b.optString("name"))
						.put("bookImage", s.img("cover-" + c.guid)).put("bookStar", c.star * 2).put("replyMessageID", reply.optInt("replyId")),
						"c" + reply.optInt("replyId"), userId, markSeen));
			}
		}
		for (Notice n : type == 1 ? NOTICES : new ArrayList<Notice>()) {
			for (PageComment c : n.comments) {
				for (JSONObject reply : c.userId == userId ? c.replies : new ArrayList<JSONObject>()) {
					if (reply.optInt("replierId") != userId) {
						out.add(shown(replyItem(s, reply, 1, n.id, c.id, reply.optString("replyContent")).put("content", c.text)
								.put("noticeName", n.title).put("detailUrl", base + n.url).put("replierUserId", reply.optInt("replierId")),
								"c" + reply.optInt("replyId"), userId, markSeen));
					}
				}
			}
		}
		for (MomentsRoutes.Dyn d : type == 3 ? MomentsRoutes.sDyns.values() : new ArrayList<MomentsRoutes.Dyn>()) {
			for (JSONObject c : d.deleted ? new ArrayList<JSONObject>() : d.comments) {
				boolean toMe = c.optInt("srcUserId") == userId;
				if (c.optInt("userId") != userId && (toMe || d.userId == userId && !c.has("srcId"))) {
					out.add(shown(new JSONObject().put("commentId", c.optInt("id")).put("msgId", c.optInt("id")).put("msgType", 5)
							.put("replyTime", time(c.optLong("createTime"))).put("replayerID", c.optInt("userId"))
							.put("replierUserId", c.optInt("userId")).put("replyerNickName", c.optString("userName"))
							.put("userIcon", c.optString("userLogo")).put("content", toMe ? c.optString("srcContent") : "")
							.put("replyedContent", c.optString("content")).put("dynamicId", d.id).put("dynamicUserName", d.userName)
							.put("dynamicName", d.contentWord).put("dynamicImage", d.contentPic), "m" + c.optInt("id"), userId, markSeen));
				}
			}
		}
		return newestFirst(out, "replyTime");
	}

	/**
	 * Praises other users gave, newest first: the user's book comments (type 1), the user's dynamics (2) and the
	 * user's comments on notice pages (3).
	 */
	static JSONArray praiseNotices(BackendState s, String base, int userId, int type, boolean markSeen) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (BookRoutes.Comment c : type == 1 ? new ArrayList<>(BookRoutes.COMMENTS) : new ArrayList<BookRoutes.Comment>()) {
			if (c.userId != userId) {
				continue;
			}
			JSONObject b = s.book(c.guid);
			for (int by : c.praisedBy) {
				BackendState.Account a = s.user(by);
				if (by == userId || a == null) {
					continue;
				}
				out.add(shown(praiser(s, by, c.time).put("contentId", c.guid)
						.put("contentIdStr", c.guid).put("contentName", b.optString("name")).put("contentImage", s.img("cover-" + c.guid))
						.put("myComment", c.content).put("bookStar", c.star * 2), "p" + c.id + ":" + by, userId, markSeen));
			}
		}
		for (MomentsRoutes.Dyn d : type == 2 ? MomentsRoutes.sDyns.values() : new ArrayList<MomentsRoutes.Dyn>()) {
			for (JSONObject p : d.userId == userId && !d.deleted ? d.praises.values() : new ArrayList<JSONObject>()) {
				if (p.optInt("userId") != userId && s.user(p.optInt("userId")) != null) {
					out.add(shown(praiser(s, p.optInt("userId"), p.optString("createTime") + ".000").put("contentId", String.valueOf(d.id))
							.put("contentIdLong", d.id).put("contentName", d.contentWord).put("contentImage", d.contentPic)
							.put("dynamicUserName", d.userName).put("myComment", ""), "q" + d.id + ":" + p.optInt("userId"), userId, markSeen));
				}
			}
		}
		for (Notice n : type == 3 ? NOTICES : new ArrayList<Notice>()) {
			for (PageComment c : n.comments) {
				for (Map.Entry<Integer, String> p : c.userId == userId ? c.praisedAt.entrySet() : new HashSet<Map.Entry<Integer, String>>()) {
					if (s.user(p.getKey()) != null) {
						out.add(shown(praiser(s, p.getKey(), p.getValue()).put("contentId", String.valueOf(n.id)).put("myComment", c.text)
								.put("noticeName", n.title).put("detailUrl", base + n.url), "a" + c.id + ":" + p.getKey(), userId, markSeen));
					}
				}
			}
		}
		return newestFirst(out, "priseTime");
	}

	static JSONObject praiser(BackendState s, int by, String time) throws JSONException {
		return new JSONObject().put("priseUserId", by).put("priseUserName", s.user(by).nickName).put("priseUserIcon", s.img("avatar-" + by))
				.put("priseTime", time);
	}

	static JSONArray newestFirst(List<JSONObject> items, String timeKey) {
		items.sort((x, y) -> y.optString(timeKey).compareTo(x.optString(timeKey)));
		return new JSONArray(items);
	}

	/** Entries newer than time (loadFlag 0, all of them) or older than it (1, ten). */
	static JSONArray page(JSONArray items, String timeKey, String time, int loadFlag) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			String t = items.getJSONObject(i).optString(timeKey);
			if (time.isEmpty() && loadFlag == 0 || loadFlag == 0 && t.compareTo(time) > 0 || loadFlag == 1 && t.compareTo(time) < 0 && out.length() < 10) {
				out.put(items.getJSONObject(i));
			}
		}
		return out;
	}

	/** For tests and a person trying the app: a book comment of the user, as the book page adds it; its id. */
	public static int comment(BackendState s, int userId, String guid, String text) throws JSONException {
		synchronized (BookRoutes.class) {
			BookRoutes.Comment c = new BookRoutes.Comment();
			c.id = sNextId++ + 100000;
			c.userId = userId;
			c.guid = BookRoutes.book(s, guid).optString("guid");
			c.content = text;
			c.star = 5;
			c.time = now();
			c.clientId = "";
			BookRoutes.COMMENTS.add(c);
			return c.id;
		}
	}

	/** For tests: another user's reply to a comment and praise of it, as the book page sends them. */
	public static void replyAndPraise(BackendState s, int commentId, int userId, String text) throws JSONException {
		synchronized (BookRoutes.class) {
			BookRoutes.Comment c = BookRoutes.comment(commentId);
			c.replies.add(new JSONObject().put("commentId", c.id).put("replyId", sNextId++ + 100000).put("replierId", userId)
					.put("replierName", s.user(userId).nickName).put("oldReplierName", "").put("replyContent", text).put("replyStatus", 0)
					.put("createTime", now()));
			c.praisedBy.add(userId);
		}
	}

	// ------------------------------------------------------------------------------------------
	// My comments: the user's book comments (type 2) and replies (type 3), newest first, ten after dateTime.

	static synchronized JSONArray myComments(BackendState s, int userId, String dateTime) throws JSONException {
		List<JSONObject> all = new ArrayList<>();
		for (BookRoutes.Comment c : new ArrayList<>(BookRoutes.COMMENTS)) {
			if (c.userId == userId) {
				all.add(new JSONObject().put("msgId", c.id).put("msgType", 2).put("commentId", c.id).put("replyContent", c.content)
						.put("replyedContent", s.book(c.guid).optString("name")).put("replyTime", c.time).put("maxTime", c.time)
						.put("status", 0).put("userIcon", s.img("cover-" + c.guid)).put("bookGUID", c.guid));
			}
			for (JSONObject reply : c.replies) {
				if (reply.optInt("replierId") == userId) {
					BackendState.Account to = s.user(c.userId);
					all.add(new JSONObject().put("msgId", reply.optInt("replyId")).put("msgType", 3).put("commentId", c.id)
							.put("replyContent", reply.optString("replyContent")).put("replyedContent", c.content)
							.put("replyedUserID", c.userId).put("replyedNickName", to == null ? "" : to.nickName)
							.put("replyTime", reply.optString("createTime")).put("maxTime", reply.optString("createTime")).put("status", 0)
							.put("userIcon", s.img("avatar-" + c.userId)).put("bookGUID", c.guid));
				}
			}
		}
		JSONArray sorted = newestFirst(all, "replyTime");
		JSONArray out = new JSONArray();
		for (int i = 0; i < sorted.length() && out.length() < 10; i++) {
			if (dateTime.isEmpty() || "null".equals(dateTime) || sorted.getJSONObject(i).optString("replyTime").compareTo(dateTime) < 0) {
				out.put(sorted.getJSONObject(i));
			}
		}
		return out;
	}

	// ------------------------------------------------------------------------------------------
	// A notice's page: its comments, replies, praises and the reading reward. The page's para is
	// "message-reader-...", each part plain or encrypted as the app sends it.

	static int paraId(String part) {
		return part.matches("\\d+") ? Integer.parseInt(part) : BackendServer.num(BackendServer.decrypt(part.replaceAll("\\s", "")));
	}

	static synchronized Notice notice(int id) {
		for (Notice n : NOTICES) {
			if (n.id == id) {
				return n;
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	static synchronized PageComment pageComment(int id) {
		for (Notice n : NOTICES) {
			for (PageComment c : n.comments) {
				if (c.id == id) {
					return c;
				}
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	static synchronized JSONObject counts(Notice n) throws JSONException {
		return new JSONObject().put("praiseCount", n.praisedBy.size()).put("commentCount", n.comments.size());
	}

	static synchronized Object praise(Notice n, int userId, boolean on) {
		if (on ? !n.praisedBy.add(userId) : !n.praisedBy.remove(userId)) {
			throw new Fail(BackendState.DONE_BEFORE, on ? "Praised before" : "Not praised");
		}
		return null;
	}

	static synchronized JSONObject pageComment(Notice n, int userId, String text) throws JSONException {
		if (text.trim().isEmpty()) {
			throw new Fail(BackendState.INVALID, "The comment is empty");
		}
		PageComment c = new PageComment();
		c.id = sNextId++;
		c.noticeId = n.id;
		c.userId = userId;
		c.text = text;
		c.time = now();
		n.comments.add(c);
		return new JSONObject().put("replyId", c.id);
	}

	static synchronized JSONObject pageReply(PageComment c, BackendState.Account by, String text) throws JSONException {
		if (text.trim().isEmpty()) {
			throw new Fail(BackendState.INVALID, "The reply is empty");
		}
		int id = sNextId++;
		c.replies.add(new JSONObject().put("replyId", id).put("replierId", by.id).put("replierName", by.nickName).put("replyContent", text)
				.put("createTime", now()));
		return new JSONObject().put("replyId", id);
	}

	static synchronized Object deletePageComment(PageComment c, int userId) {
		if (c.userId != userId) {
			throw new Fail(BackendState.INVALID, "Not your comment");
		}
		notice(c.noticeId).comments.remove(c);
		return null;
	}

	static synchronized Object deletePageReply(int replyId, int userId) {
		for (Notice n : NOTICES) {
			for (PageComment c : n.comments) {
				for (JSONObject reply : c.replies) {
					if (reply.optInt("replyId") == replyId) {
						if (reply.optInt("replierId") != userId) {
							throw new Fail(BackendState.INVALID, "Not your reply");
						}
						c.replies.remove(reply);
						return null;
					}
				}
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	/** A reader's praise of another reader's comment on a notice's page (its Like link); the comment's praises. */
	static synchronized Object praisePageComment(BackendState s, PageComment c, String para) {
		String[] parts = para.split("-");
		BackendState.Account reader = parts.length > 1 ? s.user(paraId(parts[1])) : null;
		if (reader == null || reader.id == c.userId) {
			throw new Fail(BackendState.INVALID, "Not another reader's comment");
		}
		c.praisedAt.putIfAbsent(reader.id, now());
		return new BackendServer.Raw("text/plain", String.valueOf(c.praisedAt.size()).getBytes());
	}

	/** The reading reward: READ_COINS the first time a registered reader asks for it, then 0. */
	static synchronized int reward(BackendState s, String para) {
		String[] parts = para.split("-");
		Notice n = notice(paraId(parts[0]));
		BackendState.Account reader = parts.length > 1 ? s.user(paraId(parts[1])) : null;
		if (reader == null || reader.temporary || !n.rewarded.add(reader.id)) {
			return 0;
		}
		reader.mxb += READ_COINS;
		return READ_COINS;
	}

	/**
	 * The article (with its counts, the reward button and its own share), its comments (with reply and delete links) or,
	 * at its share address, the article as a friend it was shared with reads it. The page's getShareContentByAndroid (the
	 * app's share button on a v2 page calls it) hands the share's link, picture, title and text to the app's SHARE bridge;
	 * a v1 comments page's SendMessageReply sends the comment the app's comment box hands it.
	 */
	static synchronized Object pageHtml(BackendState s, BackendServer.Req r, boolean comments) {
		String para = r.str("para");
		String[] parts = para.split("-");
		Notice n = notice(paraId(parts[0]));
		int reader = parts.length > 1 ? paraId(parts[1]) : 0;
		boolean shared = r.path.endsWith("_share.html");
		String share = "'http://" + r.headers.getFirst("Host") + n.url.replace(".html", "_share.html") + "','" + s.img("notice-" + n.id)
				+ "','" + js(n.title) + "','Read it in Dream Book'";
		StringBuilder b = new StringBuilder("<h3>" + esc(n.title) + "</h3>");
		if (!comments && !shared) {
			b.append("<p>").append(n.praisedBy.size()).append(" praises, ").append(n.comments.size()).append(" comments</p>");
			if (!n.rewarded.contains(reader)) {
				b.append("<a id=\"coin\" href=\"javascript:get('/h5/message/coin?para=").append(esc(para))
						.append("',function(t){GETCOIN.getCoin(t)})\">Read and earn ").append(READ_COINS).append(" coins</a>");
			}
			// the page's own share: its share page (as the share button names it) on a platform the page names
			b.append("<p><a id=\"share\" href=\"javascript:SHARE.sharePlatform('http://").append(r.headers.getFirst("Host"))
					.append(n.url.replace(".html", "_share.html")).append("','Facebook','").append(s.img("notice-" + n.id)).append("','").append(esc(n.title)).append("','Read it in Dream Book')\">Share on Facebook</a></p>");
		}
		for (int i = comments ? n.comments.size() - 1 : -1; i >= 0; i--) {
			PageComment c = n.comments.get(i);
			BackendState.Account a = s.user(c.userId);
			String name = a == null ? "" : esc(a.nickName);
			b.append("<div><b>").append(name).append("</b> <span>").append(esc(c.text)).append("</span> <a href=\"javascript:COMMENT.showCommentBox(")
					.append(c.id).append(',').append(c.userId).append(",'").append(name).append("')\">Reply</a>");
			if (reader != 0 && c.userId != reader) {
				b.append(" <a href=\"javascript:get('/h5/message/comment/praise?id=").append(c.id).append("&para=").append(esc(para))
						.append("',function(t){location.reload()})\">Like (").append(c.praisedAt.size()).append(")</a>");
			}
			if (c.userId == reader) {
				b.append(" <a href=\"javascript:COMMENT.deleteComment(").append(c.id).append(',').append(reader).append(")\">Delete</a>");
			}
			for (JSONObject reply : c.replies) {
				b.append("<p>").append(esc(reply.optString("replierName"))).append(": ").append(esc(reply.optString("replyContent"))).append("</p>");
			}
			b.append("</div>");
		}
		return new BackendServer.Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
				+ "</head><body>" + b + "<script>function get(u,f){var x=new XMLHttpRequest();x.open('GET',u);"
				+ "x.onload=function(){f(x.responseText)};x.send();}"
				+ "function getShareContentByAndroid(){SHARE.getShareContentAndroid(" + share + ");}"
				+ "function SendMessageReply(c){get('/h5/message/reply?para=" + js(para) + "&content='+encodeURIComponent(c),function(t){location.reload()});}"
				+ "</script></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** The text inside a quoted string of the page's script. */
	static String js(String text) {
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	// ------------------------------------------------------------------------------------------
	// Replies to me (the message centre's replies tab): other users' replies to the user's book
	// comments (msgType 2) and to the user's comments on notice pages (msgType 1), newest first,
	// ten a page.

	static synchronized JSONArray replies(BackendState s, String base, int userId, int pageIndex) throws JSONException {
		List<JSONObject> all = new ArrayList<>();
		for (BookRoutes.Comment c : new ArrayList<>(BookRoutes.COMMENTS)) {
			if (c.userId == userId) {
				for (JSONObject reply : c.replies) {
					if (reply.optInt("replierId") != userId) {
						all.add(replyItem(s, reply, 2, reply.optInt("replyId"), c.id, s.book(c.guid).optString("name")).put("bookGUID", c.guid)
								.put("detailUrl", ""));
					}
				}
			}
		}
		for (Notice n : NOTICES) {
			for (PageComment c : n.comments) {
				if (c.userId == userId) {
					for (JSONObject reply : c.replies) {
						if (reply.optInt("replierId") != userId) {
							all.add(replyItem(s, reply, 1, n.id, c.id, c.text).put("bookGUID", "")
									.put("detailUrl", base + "/h5/message/message_page_v2.html"));
						}
					}
				}
			}
		}
		JSONArray sorted = newestFirst(all, "replyTime");
		JSONArray out = new JSONArray();
		for (int i = (Math.max(pageIndex, 1) - 1) * 10; i < sorted.length() && out.length() < 10; i++) {
			out.put(sorted.getJSONObject(i));
		}
		return out;
	}

	static JSONObject replyItem(BackendState s, JSONObject reply, int type, int msgId, int commentId, String mine) throws JSONException {
		return new JSONObject().put("msgId", msgId).put("msgType", type).put("content", reply.optString("replyContent"))
				.put("replyerNickName", reply.optString("replierName")).put("replyedContent", mine).put("replyTime", reply.optString("createTime"))
				.put("userIcon", s.img("avatar-" + reply.optInt("replierId"))).put("replayerID", reply.optInt("replierId"))
				.put("commentId", commentId).put("dynamicId", 0).put("replyMessageID", reply.optInt("replyId"));
	}

	/** For tests: a comment on a notice's page as the page's comment box sends it; its id. */
	public static int commentOnNotice(String title, int userId, String text) throws JSONException {
		return pageComment(noticeTitled(title), userId, text).getInt("replyId");
	}

	/** For tests: another user's reply to a comment on a notice's page and praise of it, as the page sends them. */
	public static synchronized void replyAndPraiseOnNotice(BackendState s, int commentId, int userId, String text) throws JSONException {
		pageReply(pageComment(commentId), s.user(userId), text);
		pageComment(commentId).praisedAt.put(userId, now());
	}

	/** For tests: another user's comment on a dynamic and praise of it, as the moments screens send them. */
	public static void commentAndPraiseDynamic(BackendState s, long dynamicId, int userId, String text) throws JSONException {
		synchronized (s) {
			MomentsRoutes.Dyn d = MomentsRoutes.sDyns.get(dynamicId);
			String name = s.user(userId).nickName;
			d.comments.add(MomentsRoutes.commentJson(d, userId, name, "", text, null));
			d.praises.put(userId, MomentsRoutes.praiser(userId, name, ""));
		}
	}

	/** For tests: the notice with this title. */
	public static synchronized Notice noticeTitled(String title) {
		for (Notice n : NOTICES) {
			if (n.title.equals(title)) {
				return n;
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}
}
