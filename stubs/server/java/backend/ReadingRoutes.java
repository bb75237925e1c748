// Stand-in for the app's servers: the endpoints of reading pages, own content, DIY books and the knowledge test (part P5).
package backend;

import java.util.Map;

class ReadingRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
