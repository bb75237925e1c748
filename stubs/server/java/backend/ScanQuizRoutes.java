// Stand-in for the app's servers: the endpoints of scanning, activation codes, coupons, quizzes, brain war and PK.
// Codes, coupons, medals, PK players, DIY books and preview codes come from seed.json; what users redeem and play is
// kept here. A DIY book's pages are one zip made here (markers/config.json and markers/dN.png, as the DIY reader
// reads them); a preview code's model and its material config are ArRoutes' /res/preview files.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanQuizRoutes {

	static final int BOOK_NOT_MATCH = 201007, CODE_EXCEED = 201008, BAD_CODE = 201009, ACT_NOT_MATCH = 201001, ACT_EXCEED = 201002;
	/** the coins the answers' analysis of a PK match costs (the commit's answer tells the app) */
	public static final int ANALYSIS_MXB = 10;

	/** code -> the users (or devices) that redeemed it, one entry a use */
	private static final Map<String, List<String>> sCodeUses = new HashMap<>();
	/** user id -> books unlocked by codes and coupons (the book-detail and purchase-mode answers read it) */
	private static final Map<Integer, Set<String>> sUnlocked = new HashMap<>();
	private static final Set<Integer> sUsedCoupons = new HashSet<>();
	/** user id -> "qaId:right/total" per finished quiz */
	private static final Map<Integer, List<String>> sQuizzes = new HashMap<>();
	/** user id -> wins, draws, losses, PK points */
	private static final Map<Integer, int[]> sPk = new HashMap<>();
	/** user id -> the opponent of the match being played */
	private static final Map<Integer, JSONObject> sMatches = new HashMap<>();
	private static final Random sRandom = new Random();

	/** For tests: who redeemed a code, one entry a use. */
	public static synchronized List<String> codeUses(String code) {
		return new ArrayList<>(sCodeUses.getOrDefault(code, new ArrayList<>()));
	}

	/** Whether a code or coupon the user redeemed unlocked the book (the book is the user's, free by scan). */
	static synchronized boolean unlockedByCode(BackendState.Account a, String guid) {
		return a != null && sUnlocked.getOrDefault(a.id, new HashSet<>()).contains(guid);
	}

	/** For tests: the quizzes a user finished, "qaId:right/total". */
	public static synchronized List<String> quizResults(int userId) {
		return new ArrayList<>(sQuizzes.getOrDefault(userId, new ArrayList<>()));
	}

	/** For tests: a user's PK wins, draws, losses and points. */
	public static synchronized int[] pkRecord(int userId) {
		return sPk.getOrDefault(userId, new int[4]).clone();
	}

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		// scanning and codes
		routes.put("/core/book/barcode", r -> barcode(s, r.str("barCode")));
		routes.put("/core/customization", r -> customization(s, r.loginUser(), BackendServer.decrypt(r.str("cid"))));
		routes.put("/core/activate/code/*/status", r -> codeStatus(s, r.segs.get(0), r.str("bgid")));
		routes.put("/core/activate/book", r -> activateBook(s, r.loginUser(), r.str("code"), r.str("bookGuid")));
		routes.put("/core/activate/vip", r -> activateVip(s, r.loginUser(), r.str("vId")));
		routes.put("/core/diy/verify/*", r -> diyBook(s, "http://" + r.headers.getFirst("Host"), r.segs.get(0)));
		routes.put("/diy/res/*/pages.zip", r -> new Raw("application/zip", diyPages(diy(s, r.segs.get(0)))));
		routes.put("/core/book/preview/*", r -> preview(s, "http://" + r.headers.getFirst("Host"), r.segs.get(0)));
		// activation, coupon and exchange pages with their form requests
		routes.put("/h5/activate/submit", r -> new Raw("text/plain", BackendServer.encrypt(pageActivate(s, r.intOf("user_id"),
				r.str("device_id"), r.str("code").trim(), r.str("book_guid")).toString()).getBytes(StandardCharsets.UTF_8)));
		routes.put("/h5/activate/uniform.html", r -> html(uniformPage(r.str("bname"))));
		routes.put("/h5/activate/*", r -> html(activatePage(r.loginUserOrNull(), r.str("device_id"), r.str("book_guid"))));
		routes.put("/h5/user/coupon.html", r -> html(couponPage(s, r.intOf("user_id"))));
		routes.put("/h5/user/coupon/use", r -> new Raw("text/plain", useCoupon(s, r.intOf("user_id"), r.intOf("id")).getBytes(StandardCharsets.UTF_8)));
		routes.put("/h5/user/channel.html", r -> html(exchangePage(r.intOf("user_id"))));
		routes.put("/h5/user/channel/exchange", r -> new Raw("application/json", exchange(s, r.intOf("user_id"), r.str("code").trim())
				.toString().getBytes(StandardCharsets.UTF_8)));
		// quizzes, brain war and PK
		routes.put("/qa/exam/*", r -> exam(s, quiz(s, BackendServer.num(r.segs.get(0)))));
		routes.put("/qa/answer/commit", r -> commit(s, r.loginUser(), r.body));
		routes.put("/qa/home/banner", r -> banner(s, r.loginUser()));
		routes.put("/qa/home/category", r -> categories(s));
		routes.put("/qa/medal/list", r -> new JSONObject().put("medalVos", medals(s, r.loginUser().id, false)));
		routes.put("/qa/pk/info", r -> new JSONObject().put("integral", pkRecord(r.loginUser().id)[3]).put("isPromotion", 0).put("promotionDesc", ""));
		routes.put("/qa/pk/match", r -> match(s, r.loginUser()));
		routes.put("/qa/pk/analysis/mxb/deduct", r -> buyAnalysis(s, r.loginUser()));
	}

	// ------------------------------------------------------------------------------------------
	// Scanning and codes.

	/** The books whose ISBN is the scanned barcode; none for an unknown one. */
	static JSONArray barcode(BackendState s, String isbn) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject b : s.list("books")) {
			if (b.optString("isbn").equals(isbn.trim())) {
				JSONObject j = s.bookJson(b);
				out.put(new JSONObject().put("BookGUID", j.optString("bookGUID")).put("BarCode", j.optString("bookBarcode"))
						.put("bookIconURL", j.optString("bookIconURL")).put("BookName", j.optString("bookName"))
						.put("TotalSize", j.optLong("bookSize")).put("PressID", j.optString("pressId")).put("PressName", j.optString("pressName"))
						.put("BookType", "0").put("CreateDate", j.optString("bookCreateTime")).put("BookSeries", "")
						.put("unlockType", String.valueOf(j.optInt("bookUnlockType"))).put("bookLockedPage", "")
						.put("bookPrice", j.optString("bookPrice")).put("isLock", j.optInt("bookUnlockType")));
			}
		}
		return out;
	}

	/** A code from the seed, or null. */
	private static JSONObject code(BackendState s, String code, String type) throws JSONException {
		for (JSONObject c : s.list("codes")) {
			if (c.optString("code").equalsIgnoreCase(code.trim()) && c.optString("type").equals(type)) {
				return c;
			}
		}
		return null;
	}

	private static int usesLeft(JSONObject c) {
		return c.optInt("uses") - sCodeUses.getOrDefault(c.optString("code"), new ArrayList<>()).size();
	}

	/** Records one use of a code by a user and unlocks its books for the user. */
	private static void use(JSONObject c, int userId) {
		sCodeUses.computeIfAbsent(c.optString("code"), k -> new ArrayList<>()).add(String.valueOf(userId));
		JSONArray books = c.optJSONArray("books");
		for (int i = 0; books != null && i < books.length(); i++) {
			sUnlocked.computeIfAbsent(userId, k -> new HashSet<>()).add(books.optString(i));
		}
	}

	/** A channel's batch code (cid): the books it hands out; redeeming it unlocks them for the user. */
	static JSONObject customization(BackendState s, BackendState.Account a, String cid) throws JSONException {
		JSONObject c = code(s, cid, "channel");
		if (c == null) {
			throw new Fail(BAD_CODE, "This code is not valid");
		}
		if (usesLeft(c) <= 0) {
			throw new Fail(CODE_EXCEED, "This code has been used up");
		}
		use(c, a.id);
		JSONObject content = new JSONObject().put("downloadBookList", String.join(",", strings(c.getJSONArray("books"))))
				.put("publishIcon", "").put("activationCode", "").put("publishID", c.optString("publishID")).put("tempId", 0);
		return new JSONObject().put("customizationContent", content.toString());
	}

	/** What an activation code unlocks and how often it may still be used; it is used by activateBook. */
	static JSONObject codeStatus(BackendState s, String code, String bookGuid) throws JSONException {
		JSONObject c = code(s, code, "activation");
		if (c == null) {
			throw new Fail(BAD_CODE, "This code is not valid");
		}
		if (usesLeft(c) <= 0) {
			throw new Fail(CODE_EXCEED, "This code has been used up");
		}
		List<String> books = strings(c.getJSONArray("books"));
		if (!bookGuid.isEmpty() && !books.contains(bookGuid)) {
			throw new Fail(BOOK_NOT_MATCH, "This code is for another book");
		}
		return unlockList(s, books).put("usedTimes", c.optInt("uses") - usesLeft(c)).put("lastTimes", usesLeft(c));
	}

	static JSONObject activateBook(BackendState s, BackendState.Account a, String code, String bookGuid) throws JSONException {
		JSONObject status = codeStatus(s, code, bookGuid);
		use(code(s, code, "activation"), a.id);
		return status.put("usedTimes", status.optInt("usedTimes") + 1).put("lastTimes", status.optInt("lastTimes") - 1);
	}

	private static JSONObject unlockList(BackendState s, List<String> guids) throws JSONException {
		JSONArray list = new JSONArray();
		for (String guid : guids) {
			list.put(new JSONObject().put("bookGuid", guid).put("bookName", s.book(guid).optString("name")));
		}
		return new JSONObject().put("unlockBooksList", list);
	}

	/** A VIP code adds its days to the user's VIP time. */
	static JSONObject activateVip(BackendState s, BackendState.Account a, String vId) throws JSONException {
		JSONObject c = code(s, vId, "vip");
		if (c == null) {
			throw new Fail(BAD_CODE, "This code is not valid");
		}
		if (usesLeft(c) <= 0) {
			throw new Fail(CODE_EXCEED, "This code has been used");
		}
		use(c, a.id);
		int days = c.optInt("days");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		long from = System.currentTimeMillis();
		try {
			if (a.vipFlag == 1 && !a.vipEnd.isEmpty()) {
				from = Math.max(from, f.parse(a.vipEnd).getTime());
			}
		} catch (java.text.ParseException e) {
			from = System.currentTimeMillis();
		}
		if (a.vipFlag != 1) {
			a.vipStart = f.format(new Date());
		}
		a.vipFlag = 1;
		a.vipEnd = f.format(new Date(from + days * 86400000L));
		return new JSONObject().put("days", days);
	}

	private static JSONObject diy(BackendState s, String guid) throws JSONException {
		for (JSONObject d : s.list("diyBooks")) {
			if (d.optString("guid").equals(guid)) {
				return d;
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	/** A DIY book's QR code (its GUID): the book and its one file, the zip of its pages. */
	static JSONObject diyBook(BackendState s, String base, String guid) throws JSONException, IOException {
		JSONObject d = diy(s, guid);
		byte[] pages = diyPages(d);
		JSONArray files = new JSONArray().put(new JSONObject().put("fileName", base + "/diy/res/" + guid + "/pages.zip")
				.put("fileMD5", ShelfRoutes.md5(pages)).put("fileSize", pages.length).put("fileType", 0));
		return new JSONObject().put("bookGuid", guid).put("barCode", "").put("bookName", d.optString("name"))
				.put("bookIconUrl", s.img("cover-" + guid)).put("totalSize", pages.length).put("bookType", "200")
				.put("publisher", String.valueOf(d.optInt("userId"))).put("bookModel", new JSONObject().put("fileList", files));
	}

	/** Two pages, each a picture of its own, and the pages' config; the same bytes each time (fixed entry times). */
	static byte[] diyPages(JSONObject d) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		StringBuilder markers = new StringBuilder();
		for (int p = 1; p <= 2; p++) {
			markers.append(p > 1 ? "," : "").append("{\"num\":").append(p).append(",\"url\":\"/markers/d").append(p).append(".png\"}");
			entries.put("markers/d" + p + ".png", BackendServer.png(d.optString("guid") + "-" + p));
		}
		entries.put("markers/config.json", ("{\"totolAddedNum\":2,\"bookGUID\":\"" + d.optString("guid") + "\",\"bookName\":"
				+ JSONObject.quote(d.optString("name")) + ",\"pageMarkers\":[" + markers + "],\"bookPreviewPages\":[]}").getBytes(StandardCharsets.UTF_8));
		return ShelfRoutes.zipBytes(entries);
	}

	/** A preview code (qid): its 3D model and the model's material config, with their sizes and MD5s. */
	static JSONObject preview(BackendState s, String base, String qid) throws JSONException, IOException {
		for (JSONObject p : s.list("previews")) {
			if (p.optString("qid").equals(qid)) {
				String model = base + "/res/preview/" + p.optString("model");
				byte[] zip = ArRoutes.preview(p.optString("model") + ".zip").data;
				byte[] config = ArRoutes.preview(p.optString("model") + ".txt").data;
				return new JSONObject().put("fileName", model + ".zip").put("fileMD5", ShelfRoutes.md5(zip)).put("fileSize", zip.length)
						.put("fileType", p.optInt("fileType")).put("url", model + ".txt").put("md5", ShelfRoutes.md5(config)).put("size", config.length);
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	// ------------------------------------------------------------------------------------------
	// Pages.

	private static Raw html(String body) {
		return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
				+ "</head><body>" + body + "<script>function get(u,f){var x=new XMLHttpRequest();x.open('GET',u);"
				+ "x.onload=function(){f(x.responseText)};x.send();}</script></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The activation form; the answer goes to the app's ACTIVATE bridge as it comes. */
	static String activatePage(BackendState.Account a, String deviceId, String bookGuid) {
		String query = "user_id=" + (a == null ? 0 : a.id) + "&device_id=" + esc(deviceId) + "&book_guid=" + esc(bookGuid);
		return "<h3>Activate your book</h3><input id=\"code\" placeholder=\"Activation code\"><button onclick=\"get('/h5/activate/submit?"
				+ query + "&code='+encodeURIComponent(code.value),function(t){ACTIVATE.activateAndDownload(t)})\">Activate</button>"
				+ "<p><a href=\"javascript:SCAN.goToScan()\">Scan the code</a></p>";
	}

	/** UniformDeblockingActivity's activation form: the code typed goes to the app's ACTIVATE bridge, which activates it. */
	static String uniformPage(String bookName) {
		return "<h3>Activate " + esc(bookName) + "</h3><input id=\"code\" placeholder=\"Activation code\">"
				+ "<button onclick=\"ACTIVATE.activateAndDownload(code.value)\">Activate</button>";
	}

	/** Result 0 activated, 201001 no such code for the book, 201002 code used up. */
	static JSONObject pageActivate(BackendState s, int userId, String deviceId, String code, String bookGuid) throws JSONException {
		JSONObject out = new JSONObject().put("ActivationCode", code.isEmpty() ? "null" : code).put("BookGuid", bookGuid).put("RewardCoinNum", 0);
		JSONObject c = code(s, code, "activation");
		List<String> books = c == null ? new ArrayList<>() : strings(c.getJSONArray("books"));
		if (c == null || !bookGuid.isEmpty() && !books.contains(bookGuid)) {
			return out.put("Result", ACT_NOT_MATCH);
		}
		if (usesLeft(c) <= 0) {
			return out.put("Result", ACT_EXCEED);
		}
		use(c, userId);
		books.remove(bookGuid);
		return out.put("Result", 0).put("UnlockBooksList", new JSONArray(books));
	}

	/** The user's coupons not used yet; each gives a book. */
	static String couponPage(BackendState s, int userId) throws JSONException {
		StringBuilder sb = new StringBuilder("<h3>My coupons</h3><ul>");
		for (JSONObject c : s.list("coupons")) {
			if (c.optInt("userId") == userId && !sUsedCoupons.contains(c.optInt("id"))) {
				sb.append("<li>").append(esc(c.optString("name"))).append(" <button onclick=\"get('/h5/user/coupon/use?user_id=").append(userId)
						.append("&id=").append(c.optInt("id")).append("',function(t){EXCHANGE.exchangeCoupons(t)})\">Use</button></li>");
			}
		}
		return sb.append("</ul>").toString();
	}

	/** Uses a coupon: its book, encrypted, as the EXCHANGE bridge reads it. */
	static String useCoupon(BackendState s, int userId, int id) throws JSONException {
		for (JSONObject c : s.list("coupons")) {
			if (c.optInt("id") == id && c.optInt("userId") == userId && sUsedCoupons.add(id)) {
				sUnlocked.computeIfAbsent(userId, k -> new HashSet<>()).add(c.optString("bookGUID"));
				return BackendServer.encrypt(new JSONArray().put(s.bookJson(s.book(c.optString("bookGUID")))).toString());
			}
		}
		throw new Fail(BAD_CODE, "This coupon can't be used");
	}

	static String exchangePage(int userId) {
		return "<h3>Exchange a code</h3><input id=\"code\"><button onclick=\"get('/h5/user/channel/exchange?user_id=" + userId
				+ "&code='+encodeURIComponent(code.value),function(t){var o=JSON.parse(t);if(o.error){alert(o.error)}"
				+ "else if(o.days){EXCHANGE.exchangeVip(o.days)}else{EXCHANGE.exchangeCoupons(o.books);DOWNLOAD.download()}})\">Exchange</button>";
	}

	/** An exchange code: a VIP code gives days, a channel code its books (encrypted, for the bridge). */
	static JSONObject exchange(BackendState s, int userId, String code) throws JSONException {
		BackendState.Account a = s.user(userId);
		JSONObject vip = code(s, code, "vip");
		JSONObject channel = code(s, code, "channel");
		if (a == null || vip == null && channel == null) {
			return new JSONObject().put("error", "This code is not valid");
		}
		if (usesLeft(vip != null ? vip : channel) <= 0) {
			return new JSONObject().put("error", "This code has been used");
		}
		if (vip != null) {
			return activateVip(s, a, code);
		}
		use(channel, userId);
		JSONArray books = new JSONArray();
		for (String guid : strings(channel.getJSONArray("books"))) {
			books.put(s.bookJson(s.book(guid)));
		}
		return new JSONObject().put("books", BackendServer.encrypt(books.toString()));
	}

	// ------------------------------------------------------------------------------------------
	// Quizzes.

	private static JSONObject quiz(BackendState s, int qaId) throws JSONException {
		for (JSONObject q : s.list("quizzes")) {
			if (q.optInt("id") == qaId) {
				return q;
			}
		}
		throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
	}

	/** A quiz as ExamTest reads it; answer ids are the question id * 10 + the option's index. */
	static JSONObject exam(BackendState s, JSONObject quiz) throws JSONException {
		JSONArray questions = new JSONArray();
		for (int i = 0; i < quiz.getJSONArray("questions").length(); i++) {
			JSONObject q = quiz.getJSONArray("questions").getJSONObject(i);
			JSONArray answers = new JSONArray();
			for (int j = 0; j < q.getJSONArray("options").length(); j++) {
				answers.put(new JSONObject().put("answerId", q.optInt("id") * 10 + j).put("correct", j == q.optInt("answer") ? 1 : 0)
						.put("answerContent", new JSONObject().put("word", q.getJSONArray("options").getString(j))));
			}
			questions.put(new JSONObject().put("questionId", q.optInt("id")).put("answerType", 0).put("analysis", "")
					.put("questionContent", new JSONObject().put("word", q.optString("question"))).put("answer", answers));
		}
		JSONObject book = s.book(quiz.optString("bookGUID"));
		JSONObject j = s.bookJson(book);
		return new JSONObject().put("qaId", quiz.optInt("id")).put("qaName", quiz.optString("name")).put("accuracy", 0)
				.put("questionList", questions).put("recommendBook", new JSONObject().put("bookGuid", j.optString("bookGUID"))
						.put("bookName", j.optString("bookName")).put("bookIconUrl", j.optString("bookIconURL"))
						.put("bookDesc", j.optString("bookDesc")).put("bookStar", j.optInt("bookStar")));
	}

	/**
	 * Scores the answers sent (a question is right when exactly its right answer was chosen): 10 points
	 * a right answer, 5 coins for full marks; a PK match is won, drawn or lost against the opponent.
	 */
	static JSONObject commit(BackendState s, BackendState.Account a, JSONObject body) throws JSONException {
		JSONObject quiz = quiz(s, body.optInt("qaInfoId"));
		Map<Integer, Integer> rightAnswer = new HashMap<>();
		for (JSONObject q : list(quiz.getJSONArray("questions"))) {
			rightAnswer.put(q.optInt("id"), q.optInt("id") * 10 + q.optInt("answer"));
		}
		int right = 0;
		JSONArray detail = body.optJSONArray("questionDetail");
		for (int i = 0; detail != null && i < detail.length(); i++) {
			JSONObject d = detail.getJSONObject(i);
			JSONArray ids = d.optJSONArray("answerIds");
			if (ids != null && ids.length() == 1 && rightAnswer.containsKey(d.optInt("questionId"))
					&& ids.optInt(0) == rightAnswer.remove(d.optInt("questionId"))) {
				right++;
			}
		}
		int total = quiz.getJSONArray("questions").length();
		List<String> held = names(medals(s, a.id, true));
		sQuizzes.computeIfAbsent(a.id, k -> new ArrayList<>()).add(quiz.optInt("id") + ":" + right + "/" + total);
		int coins = right == total ? 5 : 0;
		a.mxb += coins;
		int points = right * 10;
		JSONObject opponent = sMatches.remove(a.id);
		if (opponent != null && opponent.optInt("qaId") == quiz.optInt("id")) {
			int theirs = 0;
			for (JSONObject m : list(opponent.getJSONArray("questionModelList"))) {
				theirs += m.optInt("isRight");
			}
			int[] pk = sPk.computeIfAbsent(a.id, k -> new int[4]);
			pk[right > theirs ? 0 : right == theirs ? 1 : 2]++;
			pk[3] += points;
		}
		JSONArray newMedals = new JSONArray();
		for (JSONObject m : list(medals(s, a.id, true))) {
			if (!held.contains(m.optString("name"))) {
				newMedals.put(m);
			}
		}
		return new JSONObject().put("integral", points).put("awardMxbNum", coins).put("isGetMxb", coins > 0 ? 1 : 0)
				.put("isCanContinue", 1).put("medalList", newMedals).put("promotionResult", 0).put("isNeedMxbAnalysisNum", ANALYSIS_MXB);
	}

	/** Takes the analysis' price from the user's coins; too few coins are an error. */
	static JSONObject buyAnalysis(BackendState s, BackendState.Account a) throws JSONException {
		if (a.mxb < ANALYSIS_MXB) {
			throw new Fail(BackendState.INVALID, "Not enough coins");
		}
		a.mxb -= ANALYSIS_MXB;
		return s.coins(a);
	}

	/** The medals of the seed, each held when the user's record meets its rule (finished quizzes, full marks or PK wins). */
	static JSONArray medals(BackendState s, int userId, boolean heldOnly) throws JSONException {
		int quizzes = 0, perfect = 0;
		for (String r : sQuizzes.getOrDefault(userId, new ArrayList<>())) {
			String[] p = r.split("[:/]");
			quizzes++;
			perfect += p[1].equals(p[2]) ? 1 : 0;
		}
		int wins = pkRecord(userId)[0];
		JSONArray out = new JSONArray();
		for (JSONObject m : s.list("medals")) {
			String rule = m.optString("rule");
			int have = "perfect".equals(rule) ? perfect : "wins".equals(rule) ? wins : quizzes;
			boolean hold = have >= m.optInt("count");
			if (hold || !heldOnly) {
				out.put(new JSONObject().put("name", m.optString("name")).put("qaMedalConditionDesc", m.optString("desc"))
						.put("iconActive", s.img("medal-" + m.optInt("id"))).put("iconInactive", s.img("medal-grey-" + m.optInt("id")))
						.put("isHold", hold ? 1 : 0).put("skipToQaClassifyId", 0));
			}
		}
		return out;
	}

	static JSONObject banner(BackendState s, BackendState.Account a) throws JSONException {
		int[] pk = pkRecord(a.id);
		return new JSONObject().put("win", pk[0]).put("draw", pk[1]).put("lose", pk[2]).put("medalCount", medals(s, a.id, true).length());
	}

	/** The quiz categories: the store's categories. */
	static JSONArray categories(BackendState s) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : s.list("categories")) {
			out.put(new JSONObject().put("classifyId", c.optInt("id")).put("name", c.optString("name")).put("pic", s.img(c.optString("icon"))));
		}
		return out;
	}

	/** A random quiz against a random player of the seed, with that player's answers to it. */
	static JSONObject match(BackendState s, BackendState.Account a) throws JSONException {
		List<JSONObject> quizzes = s.list("quizzes");
		List<JSONObject> players = s.list("pkPlayers");
		JSONObject quiz = quizzes.get(sRandom.nextInt(quizzes.size()));
		JSONObject player = players.get(sRandom.nextInt(players.size()));
		List<String> right = strings(player.getJSONArray("right"));
		JSONArray modes = new JSONArray();
		int rightCount = 0;
		for (JSONObject q : list(quiz.getJSONArray("questions"))) {
			boolean r = right.contains(q.optString("id"));
			rightCount += r ? 1 : 0;
			int chosen = r ? q.optInt("answer") : (q.optInt("answer") + 1) % q.getJSONArray("options").length();
			modes.put(new JSONObject().put("questionId", q.optInt("id")).put("isRight", r ? 1 : 0)
					.put("answerIds", new JSONArray().put(q.optInt("id") * 10 + chosen)));
		}
		int total = quiz.getJSONArray("questions").length();
		JSONObject opponent = new JSONObject().put("userId", player.optString("userId")).put("userName", player.optString("userName"))
				.put("userIcon", s.img("avatar-" + player.optString("userId"))).put("accuracy", rightCount * 100 / total)
				.put("qaId", quiz.optInt("id")).put("questionModelList", modes);
		sMatches.put(a.id, opponent);
		return exam(s, quiz).put("randomOpponentResult", opponent).put("isPromotion", 0);
	}

	// ------------------------------------------------------------------------------------------

	private static List<String> strings(JSONArray a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.optString(i));
		}
		return out;
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private static List<String> names(JSONArray medals) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < medals.length(); i++) {
			out.add(medals.optJSONObject(i).optString("name"));
		}
		return out;
	}
}
