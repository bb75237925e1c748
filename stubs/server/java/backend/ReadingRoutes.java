// Stand-in for the app's servers: the endpoints of reading pages, own content, DIY books and the knowledge test (part P5).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ReadingRoutes {

	/** One knowledge test result as the client sent it. */
	static class Record {
		int userId, bookId, chapterId, sectionId, total, right;
		String bookGuid;
	}

	/** The knowledge test results, in the order they came. */
	static final List<Record> RECORDS = new ArrayList<>();
	/** DIY books per user id: GUID -> status (2 on the shelf, 3 taken down, else under review). */
	static final Map<Integer, Map<String, Integer>> DIY_BOOKS = new LinkedHashMap<>();
	/** Pages deleted from DIY books: "guid/markerID". */
	static final List<String> DELETED_PAGES = new ArrayList<>();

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
				throw new BackendServer.Fail(402, "invalid parameter");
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
			JSONArray list = new JSONArray();
			for (Map.Entry<String, Integer> e : DIY_BOOKS.getOrDefault(r.decInt(r.rest), new LinkedHashMap<>()).entrySet()) {
				list.put(new JSONObject().put("bookGUID", e.getKey()).put("bookStatus", e.getValue()));
			}
			return list;
		});
		routes.put("/core/diy/page/delete/*/*", r -> {
			DELETED_PAGES.add(r.segs.get(0) + "/" + r.segs.get(1));
			return DELETED_PAGES.size();
		});
	}
}
