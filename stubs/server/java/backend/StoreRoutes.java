// Stand-in for the app's servers: the endpoints of book store, lists and search.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreRoutes {

	/** The banner clicks the store reported (CollectBannerClickData): "deviceId:bannerId". */
	private static final List<String> sBannerClicks = new ArrayList<>();

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		// the store home's scrolling word links: each special topic, then the most searched word
		routes.put("/core/wordlink/list", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject t : s.list("topics")) {
				out.put(new JSONObject().put("title", t.optString("name")).put("position", 3).put("positionContent", t.optString("id")));
			}
			JSONArray hot = s.hotWords();
			if (hot.length() > 0) {
				String word = hot.getJSONObject(0).optString("hotSearchWord");
				out.put(new JSONObject().put("title", word).put("position", 5).put("positionContent", word));
			}
			return out;
		});
		// args: device id, banner id
		oldMethods.put("CollectBannerClickData", r -> {
			if (r.args.size() < 2 || r.args.get(1).isEmpty()) {
				throw new BackendServer.Fail(BackendState.INVALID, "invalid parameter");
			}
			synchronized (sBannerClicks) {
				sBannerClicks.add(r.args.get(0) + ":" + r.args.get(1));
			}
			return new JSONObject().put("HResult", 0).put("ResultMessage", "").put("ResultData", new JSONArray());
		});
	}

	/** How many clicks the store reported for a banner. */
	public static int bannerClicks(String bannerId) {
		synchronized (sBannerClicks) {
			int n = 0;
			for (String c : sBannerClicks) {
				n += c.endsWith(":" + bannerId) ? 1 : 0;
			}
			return n;
		}
	}
}
