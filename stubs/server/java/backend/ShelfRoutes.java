// Stand-in for the app's servers: the endpoints of bookshelf, downloads, uploads and purchase history (part P3).
package backend;

import java.util.Map;

class ShelfRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
