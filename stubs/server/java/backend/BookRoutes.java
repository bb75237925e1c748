// Stand-in for the app's servers: the endpoints of book detail, unlocking, coins, VIP and comments (part P7).
package backend;

import backend.BackendServer.Fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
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

	/** Whether the server has unlocked the book for the user (for tests and the other parts' routes). */
	public static synchronized boolean unlocked(int userId, String guid) {
		return UNLOCKED.getOrDefault(userId, new LinkedHashSet<>()).contains(guid);
	}

	public static synchronized Set<String> collected(int userId) {
		return new LinkedHashSet<>(COLLECTED.getOrDefault(userId, new LinkedHashSet<>()));
	}

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		routes.put("/core/book/extension/*", r -> extension(s, r.segs.get(0)));
		routes.put("/core/book/purchase/mode/**", r -> purchaseMode(s, book(s, r.rest)));
		routes.put("/core/book/purchase", r -> purchase(s, r.loginUser(), book(s, r.str("bookGuid"))));
		routes.put("/core/book/publisher", r -> publisher(s, book(s, r.str("bookGuid"))));
		routes.put("/coin/way", r -> coinWays(s));
		routes.put("/core/collect/add", r -> collect(s, r.intOf("userId"), book(s, r.str("bookGuid"))));
		routes.put("/core/collect/cancel", r -> uncollect(s, r.intOf("userId"), r.body.optJSONArray("bookGuids")));
		routes.put("/core/collect/list", r -> collectList(s, r.decInt(r.str("uid"))));
	}

	static JSONObject book(BackendState s, String guid) throws JSONException {
		JSONObject b = s.book(guid.trim());
		if (b == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return b;
	}

	/** The book's labels (its tags) and three other books of the store as recommendations. */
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
				.put("recommendBooks", new JSONArray(others.size() == 3 ? others : new ArrayList<>()));
	}

	/** How the book is unlocked: free, or bought with coins (price type 1); no activity runs. */
	static JSONObject purchaseMode(BackendState s, JSONObject b) throws JSONException {
		boolean coins = "coins".equals(b.optString("mode"));
		return new JSONObject().put("activityId", 0).put("payMoney", coins).put("payActivationCode", false)
				.put("normalPriceType", coins ? 1 : -1).put("normalPrice", coins ? b.optInt("price") : -1).put("activationType", -1);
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
}
