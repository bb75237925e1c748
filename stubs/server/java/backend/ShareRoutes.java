// Stand-in for the app's servers: the endpoints of sharing (J67, J61): the coins a share earns and the share counts.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A registered user earns coins for a share with friends (wayNo 9, the seed's shareToFriends) and
 * for one to the circle (wayNo 7, shareToMoment), once a day each: the answer is "True" then, else
 * "False". Every share reported is kept, and a topic's shares are counted for the topic.
 */
public class ShareRoutes {

	/** "userId/wayNo" -> the day its share coins were given */
	private static final Map<String, LocalDate> sCoinDays = new HashMap<>();
	/** the shares reported: {sharerId, shareType, shareWay, bookGuid, shareContent} */
	private static final List<String[]> sShares = new ArrayList<>();
	/** topic id -> its shares: {sharerId, shareWay} */
	private static final Map<Integer, List<int[]>> sTopicShares = new HashMap<>();

	/** For tests: the shares reported so far. */
	public static synchronized List<String[]> shares() {
		return new ArrayList<>(sShares);
	}

	/** For tests: a topic's shares so far, {sharerId, shareWay} each. */
	public static synchronized List<int[]> topicShares(int topicId) {
		return new ArrayList<>(sTopicShares.getOrDefault(topicId, new ArrayList<>()));
	}

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		routes.put("/core/share/friends", r -> coins(s, s.user(r.intOf("userId")), 9, "shareToFriends"));
		routes.put("/core/share/circle", r -> coins(s, s.user(r.intOf("userId")), 7, "shareToMoment"));
		routes.put("/core/statistic/share", r -> {
			synchronized (ShareRoutes.class) {
				sShares.add(new String[] {r.str("sharerId"), r.str("shareType"), r.str("shareWay"), r.str("bookGuid"), r.str("shareContent")});
			}
			return null;
		});
		routes.put("/core/statistic/topic/share", r -> {
			MomentsRoutes.topic(r.intOf("topicId"));
			synchronized (ShareRoutes.class) {
				sTopicShares.computeIfAbsent(r.intOf("topicId"), k -> new ArrayList<>()).add(new int[] {r.intOf("sharerId"), r.intOf("shareWay")});
			}
			return null;
		});
	}

	private static synchronized String coins(BackendState s, BackendState.Account a, int wayNo, String giftKey) throws JSONException {
		if (a == null || a.temporary || LocalDate.now().equals(sCoinDays.get(a.id + "/" + wayNo))) {
			return "\"False\"";
		}
		sCoinDays.put(a.id + "/" + wayNo, LocalDate.now());
		JSONObject gift = s.giftCoins();
		a.mxb += gift.optInt(giftKey);
		return "\"True\"";
	}
}
