// Stand-in for the app's servers: the endpoints of reading pages, own content, DIY books and the knowledge test.
package backend;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadingRoutes {

	/** One knowledge test result as the client sent it. */
	public static class Record {
		public int userId, bookId, chapterId, sectionId, total, right;
		public String bookGuid;
	}

	/** The knowledge test results, in the order they came. */
	public static final List<Record> RECORDS = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** The users whose DIY book list (seed "diyBooks", status 0 new, 1 under review, 2 draft, 3 taken down) was asked for, in order. */
	public static final List<Integer> DIY_LISTS_ASKED = new java.util.concurrent.CopyOnWriteArrayList<>();

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		routes.put("/core/knowledge/record", r -> {
			Record rec = new Record();
			rec.userId = r.intOf("userId");
			rec.bookId = r.intOf("subjectBookId");
			rec.chapterId = r.intOf("subjectChapterId");
			rec.sectionId = r.intOf("subjectSectionId");
			rec.total = r.intOf("questionTotalNum");
			rec.right = r.intOf("questionRightNum");
			rec.bookGuid = r.str("bookGuid");
			if (rec.total <= 0 || rec.right < 0 || rec.right > rec.total) {
				throw new BackendServer.Fail(BackendState.INVALID, "invalid parameter");
			}
			RECORDS.add(rec);
			return RECORDS.size();
		});
		routes.put("/core/knowledge/record/delete", r -> {
			int user = r.intOf("userId");
			String guid = r.str("bookGuid");
			int before = RECORDS.size();
			RECORDS.removeIf(rec -> rec.userId == user && rec.bookGuid.equals(guid));
			return before - RECORDS.size();
		});
		routes.put("/core/diy/list/**", r -> {
			int user = r.decInt(r.rest);
			DIY_LISTS_ASKED.add(user);
			JSONArray list = new JSONArray();
			for (JSONObject d : s.list("diyBooks")) {
				if (d.optInt("userId") == user) {
					list.put(new JSONObject().put("bookGUID", d.optString("guid")).put("bookName", d.optString("name")).put("bookStatus", d.optInt("status")));
				}
			}
			return list;
		});
	}
}
