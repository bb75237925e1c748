// Stand-in for the app's servers: the endpoints of scanning, activation codes, coupons, quizzes, brain war and PK (part P8).
package backend;

import java.util.Map;

class ScanQuizRoutes {

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
	}
}
