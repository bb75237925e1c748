// Stand-in for the app's servers: the endpoints of letters, notices, replies, comments, praises and pushed pages (part P10).
package backend;

import java.util.Map;

class MessageRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
