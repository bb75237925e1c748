// Stand-in for the app's servers: the endpoints of book store, lists and search (part P6).
package backend;

import java.util.Map;

class StoreRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
