// Stand-in for the app's servers: the endpoints of book detail, unlocking, coins, VIP and comments.
package backend;

import backend.BackendServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookRoutes {

	/** user id -> the GUIDs of the books the server unlocked for that user (free, bought or activated) */
	static final Map<Integer, Set<String>> UNLOCKED = new HashMap<>();
	/** user id -> the GUIDs of the books the user collected, newest last */
	static final Map<Integer, Set<String>> COLLECTED = new HashMap<>();
	/** The exchange offers of MXZ for coins: {listID, MXZ, coins}. */
	static final int[][] EXCHANGES = {{1, 1, 10}, {2, 5, 55}, {3, 10, 120}};
	/** The VIP plans: {type, days, price, auto-renew price, price shown struck through}, prices in cents. */
	static final int[][] VIP_PLANS = {{1, 30, 1800, 1500, 0}, {2, 90, 4500, 3900, 5400}, {3, 365, 16800, 14800, 21600}};
	/** VIP orders made, order number -> "userId:days:price:paid?"; an order is paid only when the store confirms it */
	static final Map<String, String> VIP_ORDERS = new java.util.LinkedHashMap<>();
	/** the books' comments, newest last */
	static final List<Comment> COMMENTS = new ArrayList<>();
	private static int sNextId = 1;

	/** A comment on a book, its praises and its replies. */
	public static class Comment {
		public int id, userId, star;
		public String guid, content, clientId, time;
		public final Set<Integer> praisedBy = new LinkedHashSet<>();
		public final List<JSONObject> replies = new ArrayList<>();
	}

	/** The comments on a book (for tests). */
	public static synchronized List<Comment> comments(String guid) {
		List<Comment> out = new ArrayList<>();
		for (Comment c : COMMENTS) {
			if (c.guid.equals(guid)) {
				out.add(c);
			}
		}
		return out;
	}

	/** Whether the server has unlocked the book for the user (for tests and the other parts' routes). */
	public static synchronized boolean unlocked(int userId, String guid) {
		return UNLOCKED.getOrDefault(userId, new LinkedHashSet<>()).contains(guid);
	}

	public static synchronized Set<String> collected(int userId) {
		return new LinkedHashSet<>(COLLECTED.getOrDefault(userId, new LinkedHashSet<>()));
	}

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		routes.put("/core/book/extension/*", r -> extension(s, r.segs.get(0)));
		routes.put("/core/book/purchase/mode/**", r -> purchaseMode(s, r.loginUserOrNull(), book(s, r.rest)));
		// the reader's "you may also like": the book page's recommendations (routes match in order, so before ".../*")
		routes.put("/core/book/recommend/list", r -> extension(s, r.str("bookGuid")).getJSONArray("recommendBooks"));
		routes.put("/core/book/recommend/*", r -> series(s, book(s, r.segs.get(0))));
		routes.put("/core/book/purchase", r -> purchase(s, r.loginUser(), book(s, r.str("bookGuid"))));
		routes.put("/core/book/publisher", r -> publisher(s, book(s, r.str("bookGuid"))));
		routes.put("/coin/way", r -> coinWays(s));
		routes.put("/core/collect/add", r -> collect(s, r.intOf("userId"), book(s, r.str("bookGuid"))));
		routes.put("/core/collect/cancel", r -> uncollect(s, r.intOf("userId"), r.body.optJSONArray("bookGuids")));
		routes.put("/core/collect/list", r -> collectList(s, r.decInt(r.str("uid"))));
		routes.put("/coin/vip/prices", r -> vipPrices());
		routes.put("/trading/sl/order/add", r -> vipOrder(r.loginUser(), r.intOf("price"), r.intOf("itemValue"), r.str("payWay")));
		routes.put("/coin/mxz/list", r -> exchangeList());
		routes.put("/coin/mxz/exchange", r -> exchange(s.user(r.intOf("userID")), r.intOf("listID")));
		routes.put("/core/comment/book/*/list", r -> comments(s, r.loginUserOrNull(), book(s, r.segs.get(0)), r.intOf("page"), r.intOf("rows")));
		routes.put("/core/comment/book/add/mobile", r -> addComment(s, r));
		routes.put("/core/comment/book/add", r -> addComment(s, r));
		routes.put("/core/comment/praise", r -> praise(comment(r.intOf("bcId")), r.intOf("userId"), true));
		routes.put("/core/comment/praise/cancel", r -> praise(comment(r.intOf("bcId")), r.intOf("userId"), false));
		routes.put("/core/comment/delete", r -> deleteComment(comment(r.intOf("bcId")), r.intOf("userId")));
		routes.put("/core/comment/reply/mobile", r -> reply(s, r));
		routes.put("/core/comment/reply/delete", r -> deleteReply(r.intOf("bpcId"), r.intOf("userId")));
		routes.put("/core/comment/reply/list/*", r -> commentJson(s, comment(BackendServer.num(r.segs.get(0))), r.loginUserOrNull()));
	}

	static JSONObject book(BackendState s, String guid) throws JSONException {
		JSONObject b = s.book(guid.trim());
		if (b == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return b;
	}

	/** The book's labels (its tags) and three other books of the store as recommendations (none when it has noRecommendations). */
	static JSONObject extension(BackendState s, String guid) throws JSONException {
		JSONObject b = book(s, guid);
		Map<Integer, String> tagNames = new HashMap<>();
		for (JSONObject t : s.list("tags")) {
			tagNames.put(t.optInt("id"), t.optString("name"));
		}
		JSONArray tags = new JSONArray();
		for (int i = 0; i < b.getJSONArray("tags").length(); i++) {
			int id = b.getJSONArray("tags").getInt(i);
			tags.put(new JSONObject().put("id", id).put("name", tagNames.get(id)));
		}
		List<JSONObject> others = new ArrayList<>();
		for (JSONObject o : s.list("books")) {
			if (!o.optString("guid").equals(b.optString("guid")) && others.size() < 3) {
				others.add(s.bookJson(o));
			}
		}
		return new JSONObject().put("bookTags", tags).put("userClickedStarsNum", 0)
				.put("recommendBooks", new JSONArray(others.size() == 3 && !b.optBoolean("noRecommendations") ? others : new ArrayList<>()));
	}

	/**
	 * How the book is unlocked: free, or bought with coins (price type 1); a coin book that an activation code of the
	 * seed unlocks may also be activated with it on the activation page (type 2); no activity runs. A book a code or
	 * coupon gave the user is free to the user.
	 */
	static JSONObject purchaseMode(BackendState s, BackendState.Account a, JSONObject b) throws JSONException {
		boolean coins = "coins".equals(b.optString("mode")) && !ScanQuizRoutes.unlockedByCode(a, b.optString("guid"));
		boolean code = false;
		for (JSONObject c : s.list("codes")) {
			for (int i = 0; coins && "activation".equals(c.optString("type")) && i < c.getJSONArray("books").length(); i++) {
				code |= c.getJSONArray("books").getString(i).equals(b.optString("guid"));
			}
		}
		return new JSONObject().put("activityId", 0).put("payMoney", coins).put("payActivationCode", code)
				.put("normalPriceType", coins ? 1 : -1).put("normalPrice", coins ? b.optInt("price") : -1).put("activationType", code ? 2 : -1);
	}

	/** The author's books in the order they came out, each with its index: the episodes the read-through player steps through. */
	static JSONArray series(BackendState s, JSONObject b) throws JSONException {
		List<JSONObject> same = new ArrayList<>();
		for (JSONObject o : s.list("books")) {
			if (o.optString("author").equals(b.optString("author"))) {
				same.add(o);
			}
		}
		same.sort((x, y) -> x.optString("createTime").compareTo(y.optString("createTime")));
		JSONArray out = new JSONArray();
		for (int i = 0; i < same.size(); i++) {
			out.put(new JSONObject().put("bookGuid", same.get(i).optString("guid")).put("index", i));
		}
		return out;
	}

	/** Unlocks the book for the user: free books at once, coin books for their price, VIP books for VIP users only. */
	static synchronized Object purchase(BackendState s, BackendState.Account a, JSONObject b) throws JSONException {
		Set<String> mine = UNLOCKED.computeIfAbsent(a.id, k -> new LinkedHashSet<>());
		String guid = b.optString("guid");
		if (mine.contains(guid)) {
			return null;
		}
		String mode = b.optString("mode");
		if ("coins".equals(mode)) {
			if (a.mxb < b.optInt("price")) {
				throw new Fail(BackendState.INVALID, "Not enough coins");
			}
			a.mxb -= b.optInt("price");
		} else if ("vip".equals(mode) && a.vipFlag != 1) {
			throw new Fail(BackendState.INVALID, "VIP books need a subscription");
		}
		mine.add(guid);
		return new JSONObject().put("userMxb", a.mxb).put("userMXZ", a.mxz);
	}

	static JSONObject publisher(BackendState s, JSONObject b) throws JSONException {
		JSONObject p = null;
		for (JSONObject o : s.list("publishers")) {
			if (o.optInt("id") == b.optInt("publisherId")) {
				p = o;
			}
		}
		return new JSONObject().put("publisher", p == null ? "" : p.optString("name")).put("publisherSex", 0)
				.put("publisherTeachingAge", 0).put("subject", "");
	}

	/** The ways to earn coins the not-enough panel lists: sign-in (10), sharing (9), feedback (8). */
	static JSONObject coinWays(BackendState s) throws JSONException {
		JSONObject gift = s.giftCoins();
		JSONArray ways = new JSONArray()
				.put(new JSONObject().put("wayNo", 10).put("baseCoin", gift.optInt("tpos")).put("contDay", 0).put("userLimt", 1).put("limtTimes", 0)
						.put("wayDesc", "Daily sign-in").put("url", ""))
				.put(new JSONObject().put("wayNo", 9).put("baseCoin", gift.optInt("shareToFriends")).put("contDay", 0).put("userLimt", 1)
						.put("limtTimes", 0).put("wayDesc", "Share with friends").put("url", ""))
				.put(new JSONObject().put("wayNo", 8).put("baseCoin", gift.optInt("share")).put("contDay", 0).put("userLimt", 1).put("limtTimes", 0)
						.put("wayDesc", "Send feedback").put("url", ""));
		return new JSONObject().put("CoinWay", ways);
	}

	static synchronized Object collect(BackendState s, int userId, JSONObject b) throws JSONException {
		if (s.user(userId) == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		COLLECTED.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(b.optString("guid"));
		return null;
	}

	static synchronized Object uncollect(BackendState s, int userId, JSONArray guids) throws JSONException {
		Set<String> mine = COLLECTED.computeIfAbsent(userId, k -> new LinkedHashSet<>());
		for (int i = 0; guids != null && i < guids.length(); i++) {
			mine.remove(guids.optString(i));
		}
		return null;
	}

	static synchronized JSONArray collectList(BackendState s, int userId) throws JSONException {
		JSONArray out = new JSONArray();
		for (String guid : COLLECTED.getOrDefault(userId, new LinkedHashSet<>())) {
			out.put(s.bookJson(book(s, guid)));
		}
		return out;
	}

	static JSONArray exchangeList() throws JSONException {
		JSONArray out = new JSONArray();
		for (int[] e : EXCHANGES) {
			out.put(new JSONObject().put("listID", e[0]).put("MXZNumber", e[1]).put("MXBNumber", e[2]));
		}
		return out;
	}

	/** Exchanges the offer's MXZ for its coins; refused when the user has too few MXZ. */
	static synchronized JSONObject exchange(BackendState.Account a, int listId) throws JSONException {
		if (a == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		for (int[] e : EXCHANGES) {
			if (e[0] == listId) {
				if (a.mxz < e[1]) {
					throw new Fail(BackendState.INVALID, "Not enough MXZ");
				}
				a.mxz -= e[1];
				a.mxb += e[2];
				return new JSONObject().put("userMXBNumber", a.mxb).put("userMXZNumber", a.mxz);
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	static JSONArray vipPrices() throws JSONException {
		JSONArray out = new JSONArray();
		for (int[] p : VIP_PLANS) {
			out.put(new JSONObject().put("type", p[0]).put("priceId", p[0]).put("price", p[2]).put("priceBindId", "vip_" + p[1] + "_days")
					.put("autoRenewPrice", p[3]).put("autoRenewPriceBindId", "vip_" + p[1] + "_days_auto").put("showPrice", p[4])
					.put("presentDays", 0).put("isDiscount", 0));
		}
		return out;
	}

	/** A VIP order for a plan's days at one of its prices; it stays unpaid until the store's payment is checked. */
	static synchronized JSONObject vipOrder(BackendState.Account a, int price, int days, String payWay) throws JSONException {
		for (int[] p : VIP_PLANS) {
			if (p[1] == days && (p[2] == price || p[3] == price)) {
				String orderNo = "VIP" + (VIP_ORDERS.size() + 1) + "-" + a.id;
				VIP_ORDERS.put(orderNo, a.id + ":" + days + ":" + price + ":" + payWay + ":unpaid");
				return new JSONObject().put("orderNo", orderNo);
			}
		}
		throw new Fail(BackendState.INVALID, "No such VIP plan");
	}

	/** The VIP orders of a user (for tests). */
	public static synchronized List<String> vipOrders(int userId) {
		List<String> out = new ArrayList<>();
		for (Map.Entry<String, String> e : VIP_ORDERS.entrySet()) {
			if (e.getValue().startsWith(userId + ":")) {
				out.add(e.getKey() + "=" + e.getValue());
			}
		}
		return out;
	}

	// ------------------------------------------------------------------------------------------
	// Comments.

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
	}

	static synchronized Comment comment(int id) {
		for (Comment c : COMMENTS) {
			if (c.id == id) {
				return c;
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	static synchronized JSONObject comments(BackendState s, BackendState.Account viewer, JSONObject b, int page, int rows) throws JSONException {
		List<Comment> all = comments(b.optString("guid"));
		java.util.Collections.reverse(all);
		int size = rows > 0 ? rows : 10;
		int from = (Math.max(page, 1) - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			list.put(commentJson(s, all.get(i), viewer));
		}
		return new JSONObject().put("total", all.size()).put("list", list);
	}

	static JSONObject commentJson(BackendState s, Comment c, BackendState.Account viewer) throws JSONException {
		BackendState.Account writer = s.user(c.userId);
		JSONArray replies = new JSONArray();
		for (int i = c.replies.size() - 1; i >= 0; i--) {
			replies.put(c.replies.get(i));
		}
		return new JSONObject().put("commentId", c.id).put("bookGuid", c.guid).put("clientId", c.clientId).put("creatorId", c.userId)
				.put("creatorName", writer == null ? "" : writer.nickName).put("creatorIcon", s.img("avatar-" + c.userId))
				.put("starNum", c.star).put("commentContent", c.content).put("createTime", c.time).put("commentStatus", 0)
				.put("replyCount", c.replies.size()).put("praisedNum", c.praisedBy.size())
				.put("isPraisedComment", viewer != null && c.praisedBy.contains(viewer.id)).put("commentReplyList", replies);
	}

	/** A new comment of the signed-in user; an empty text is refused. */
	static synchronized JSONObject addComment(BackendState s, BackendServer.Req r) throws JSONException {
		BackendState.Account a = r.loginUser();
		String content = r.str("BCContent").trim();
		if (content.isEmpty()) {
			throw new Fail(BackendState.INVALID, "The comment is empty");
		}
		Comment c = new Comment();
		c.id = sNextId++;
		c.userId = a.id;
		c.guid = book(s, r.str("BCBookGuid")).optString("guid");
		c.content = content;
		c.clientId = r.str("BCClientId");
		c.star = r.intOf("starNum");
		c.time = now();
		COMMENTS.add(c);
		return new JSONObject().put("BCId", c.id).put("BCUserId", a.id).put("BCBookGuid", c.guid).put("BCContent", c.content)
				.put("BCClientId", c.clientId);
	}

	static synchronized Object praise(Comment c, int userId, boolean praise) {
		if (praise) {
			c.praisedBy.add(userId);
		} else {
			c.praisedBy.remove(userId);
		}
		return null;
	}

	/** Only its writer deletes a comment. */
	static synchronized Object deleteComment(Comment c, int userId) {
		if (c.userId != userId) {
			throw new Fail(BackendState.INVALID, "Only the writer can delete a comment");
		}
		COMMENTS.remove(c);
		return null;
	}

	static synchronized JSONObject reply(BackendState s, BackendServer.Req r) throws JSONException {
		BackendState.Account a = r.loginUser();
		Comment c = comment(r.intOf("BPC_BCId"));
		String content = r.str("BPCCContent").trim();
		if (content.isEmpty()) {
			throw new Fail(BackendState.INVALID, "The reply is empty");
		}
		String old = "";
		for (JSONObject o : c.replies) {
			if (o.optInt("replyId") == r.intOf("BPCReplyedId")) {
				old = o.optString("replierName");
			}
		}
		JSONObject reply = new JSONObject().put("commentId", c.id).put("replyId", sNextId++).put("replierId", a.id)
				.put("replierName", a.nickName).put("oldReplierName", old).put("replyContent", content).put("replyStatus", 0)
				.put("createTime", now());
		c.replies.add(reply);
		return new JSONObject().put("BPCId", reply.optInt("replyId")).put("BPClientId", r.str("BPClientId")).put("BPCCContent", content)
				.put("BPCUserId", a.id);
	}

	static synchronized Object deleteReply(int replyId, int userId) {
		for (Comment c : COMMENTS) {
			for (JSONObject o : c.replies) {
				if (o.optInt("replyId") == replyId) {
					if (o.optInt("replierId") != userId) {
						throw new Fail(BackendState.INVALID, "Only the writer can delete a reply");
					}
					c.replies.remove(o);
					return null;
				}
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}
}
