// Stand-in for the app's servers: the endpoints of account, profile, check-in, settings and feedback (part P9).
package backend;

import java.util.Map;

class AccountRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
