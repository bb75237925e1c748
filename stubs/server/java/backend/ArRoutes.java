// Stand-in for the app's servers: the endpoints of the AR reader, captures, mail and 3D models (part P4).
package backend;

import java.util.Map;

class ArRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
