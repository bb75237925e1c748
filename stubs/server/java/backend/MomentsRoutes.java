// Stand-in for the app's servers: the endpoints of the moments feed, dynamics and topics (part P11).
package backend;

import java.util.Map;

class MomentsRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
