// Stand-in for the app's servers: the endpoints of start, main tabs, share, invite, eggs and push messages (part P1).
package backend;

import java.util.Map;

import org.json.JSONObject;

public class ShellRoutes {

	/** A release published after the seed's one (version, desc), or null: what the version check answers. */
	private static volatile JSONObject sRelease;

	private static volatile int sChecks;

	/** How many version checks were answered. */
	public static int versionChecks() {
		return sChecks;
	}

	/** Publishes a new release of the app; the next version check offers it. */
	public static void publish(String version, String desc) throws Exception {
		sRelease = new JSONObject().put("version", version).put("desc", desc);
	}

	/** Withdraws a release published with publish(): the seed's release is the latest again. */
	public static void withdraw() {
		sRelease = null;
	}

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		BackendServer.Handler seedRelease = routes.get("/core/app/version/check");
		routes.put("/core/app/version/check", r -> {
			JSONObject answer = (JSONObject) seedRelease.handle(r);
			JSONObject release = sRelease;
			if (release != null) {
				answer.put("version", release.getString("version")).put("desc", release.getString("desc"));
			}
			sChecks++;
			return answer;
		});
	}
}
