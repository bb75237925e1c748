// Stand-in for the app's servers: the endpoints of start, main tabs, share, invite, eggs and push messages (part P1).
package backend;

import java.util.Map;

class ShellRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
