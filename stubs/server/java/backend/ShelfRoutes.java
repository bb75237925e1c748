// Stand-in for the app's servers: the endpoints of bookshelf, downloads, uploads and purchase history.
//
// A book's resources: GET /core/book/download/list/<guid> gives its file list, the JSON that
// MXRFileListManager stores ({"bookGuid","publishID","createTime","isNeedActivate","fileList":[{"index",
// "fileName" = the file's address,"fileMD5","fileSize","fileType"}]}). Each file is a zip made from the
// seed book by BookFiles, at <server>/book/res/<guid>/<version>/<name>.zip: others.zip (others/config.xml),
// markers.zip (the page pictures), pageN.zip (page N's resources) and readThrough.zip. The downloader
// unzips them into the book's folder (ARUtil.getBookAbsolutePath), where the readers read them. A
// "Range: bytes=n-" header is honoured (resume).
// publishUpdate(guid) makes a newer version: its createTime moves on, CHECK_BOOK_STATUS reports status 1
// for copies older than that, and the zips change (new MD5s).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShelfRoutes {

	private static BackendState sState;
	/** user id -> book GUID -> the download record (ADD_DOWNLOAD_RECORD), newest last */
	private static final Map<Integer, Map<String, JSONObject>> sRecords = new HashMap<>();
	/** the finished downloads reported (DOWNLOADED_LOG): "deviceId:guid" */
	private static final List<String> sDownloaded = new ArrayList<>();
	/** book GUID -> version of its resources (1 unless an update was published) */
	private static final Map<String, Integer> sVersions = new HashMap<>();
	/** DIY book GUIDs whose upload was cancelled, and the ones whose upload finished */
	private static final List<String> sCancelled = new ArrayList<>(), sUploaded = new ArrayList<>();
	/** "guid/version/server address" -> the book's zips, made once (the knowledge test's encryption differs each time) */
	private static final Map<String, Map<String, Map<String, byte[]>>> sZips = new HashMap<>();
	/** book GUID -> the gate its resource requests wait at (hold) */
	private static final Map<String, CountDownLatch> sHeld = new ConcurrentHashMap<>();
	/** book GUID -> how long the answer to each request for its files (not others.zip), and to each upload of a DIY book's file, takes to send (delay) */
	static final Map<String, Long> sDelays = new ConcurrentHashMap<>();
	/** the special zones bought after the seed's (buyZone), oldest first */
	private static final List<JSONObject> sZonesBought = new ArrayList<>();

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		sState = s;
		routes.put("/core/book/download/list/**", r -> fileList("http://" + r.headers.getFirst("Host"), r.rest));
		routes.put("/book/res/*/*/*", r -> {
			awaitRelease(r.segs.get(0), r.segs.get(2));
			return zip("http://" + r.headers.getFirst("Host"), r.segs.get(0), BackendServer.num(r.segs.get(1)), r.segs.get(2),
					String.valueOf(r.headers.getFirst("Range")));
		});
		routes.put("/core/oss/buckets", r -> new JSONArray());
		routes.put("/core/book/download/record/add", r -> addRecord(r.intOf("userId"), r.str("bookGUID"), r.intOf("unlockType"), r.intOf("codeID")));
		routes.put("/core/book/download/logs", r -> logs(r.intOf("userID")));
		routes.put("/core/log/downloaded", r -> downloaded(r.str("deviceId"), r.str("bookGuid")));
		routes.put("/core/book/status/check", r -> status(r.body.optJSONArray("list")));
		routes.put("/core/zone/purchase/record", r -> zoneRecords(r.loginUser().id, r.intOf("page"), r.intOf("rows")));
		routes.put("/core/qiniu/finish", r -> uploadFinished(r.str("bookGUID")));
		routes.put("/core/diy/upload/cancel", r -> cancelUpload(r.intOf("userID"), r.str("bookGUID")));
	}

	// ------------------------------------------------------------------------------------------
	// For tests and for a person trying the app.

	/** Publishes a newer version of a book's resources (a later createTime, new zips). */
	public static synchronized void publishUpdate(String guid) throws JSONException {
		JSONObject b = book(guid);
		sVersions.put(guid, version(guid) + 1);
		b.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
	}

	/** Holds the requests for a book's files other than others.zip until release(), so a download can be seen running and paused. */
	public static void hold(String guid) {
		sHeld.put(guid, new CountDownLatch(1));
	}

	public static void release(String guid) {
		sHeld.remove(guid).countDown();
	}

	/** Sends the book's files (not others.zip), and the image host's answer to each of a DIY book's files uploaded, a piece at a time over this long, as over a slow network: the downloader shows progress meanwhile, an upload can be paused. */
	public static void delay(String guid, long millis) {
		sDelays.put(guid, millis);
	}

	/** Waits while the book's files are held (at most 20 s). */
	private static void awaitRelease(String guid, String file) throws InterruptedException {
		CountDownLatch gate = sHeld.get(guid);
		if (gate != null && !file.startsWith("others")) {
			gate.await(20, TimeUnit.SECONDS);
		}
	}

	/** Records that the user bought the special zone, listed after the seed's purchases. */
	public static synchronized void buyZone(int userId, int zoneId) throws JSONException {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
		sZonesBought.add(new JSONObject().put("userId", userId).put("zoneId", zoneId).put("createDate", now));
	}

	/** The GUIDs of the books the stand-in recorded as downloaded by a user, oldest first. */
	public static synchronized List<String> downloadRecords(int userId) {
		return new ArrayList<>(sRecords.getOrDefault(userId, new LinkedHashMap<>()).keySet());
	}

	/** The finished downloads the app reported, as "deviceId:guid". */
	public static synchronized List<String> downloadedLogs() {
		return new ArrayList<>(sDownloaded);
	}

	public static synchronized List<String> cancelledUploads() {
		return new ArrayList<>(sCancelled);
	}

	public static synchronized List<String> finishedUploads() {
		return new ArrayList<>(sUploaded);
	}

	// ------------------------------------------------------------------------------------------
	// Book resources.

	private static JSONObject book(String guid) throws JSONException {
		JSONObject b = sState.book(guid);
		if (b == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return b;
	}

	private static int version(String guid) {
		return sVersions.getOrDefault(guid, 1);
	}

	private static synchronized JSONObject fileList(String base, String guid) throws JSONException, IOException {
		JSONObject b = book(guid);
		int version = version(guid);
		JSONArray files = new JSONArray();
		int i = 0;
		for (Map.Entry<String, Map<String, byte[]>> zip : zips(b, version, base).entrySet()) {
			byte[] data = zipBytes(zip.getValue());
			files.put(new JSONObject().put("index", i++).put("fileName", base + "/book/res/" + guid + "/" + version + "/" + zip.getKey() + ".zip")
					.put("fileMD5", md5(data)).put("fileSize", data.length).put("fileType", 0).put("fileId", "").put("version", String.valueOf(version))
					.put("publisher", ""));
		}
		return new JSONObject().put("bookGuid", guid).put("bookName", b.optString("name")).put("publishID", String.valueOf(b.optInt("publisherId")))
				.put("createTime", b.optString("createTime")).put("isNeedActivate", 0).put("totalSize", files.length()).put("fileList", files);
	}

	private static synchronized Raw zip(String base, String guid, int version, String file, String range) throws JSONException, IOException {
		JSONObject b = book(guid);
		Map<String, byte[]> entries = file.endsWith(".zip") ? zips(b, version, base).get(file.substring(0, file.length() - 4)) : null;
		if (version != version(guid) || entries == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		byte[] data = zipBytes(entries);
		int from = range.startsWith("bytes=") ? BackendServer.num(range.substring(6, range.indexOf('-'))) : 0;
		Raw out = new Raw("application/zip", Arrays.copyOfRange(data, Math.min(from, data.length), data.length));
		out.spread = file.startsWith("others") ? 0 : sDelays.getOrDefault(guid, 0L);
		return out;
	}

	private static Map<String, Map<String, byte[]>> zips(JSONObject b, int version, String base) throws IOException {
		String key = b.optString("guid") + "/" + version + "/" + base;
		Map<String, Map<String, byte[]>> zips = sZips.get(key);
		if (zips == null) {
			zips = BookFiles.zips(b, version, base);
			sZips.put(key, zips);
		}
		return zips;
	}

	/** The same bytes for the same entries (fixed entry times), so their MD5 holds. */
	static byte[] zipBytes(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				entry(zip, e.getKey(), e.getValue());
			}
		}
		return bytes.toByteArray();
	}

	private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry e = new ZipEntry(name);
		e.setTime(0);
		zip.putNextEntry(e);
		zip.write(data);
		zip.closeEntry();
	}

	static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Status per shelf book: 1 a newer version is out, 3 the book was taken off the store, else 0. */
	private static synchronized JSONArray status(JSONArray books) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; books != null && i < books.length(); i++) {
			String guid = books.getJSONObject(i).optString("bookGuid");
			JSONObject b = sState.book(guid);
			JSONObject item = new JSONObject().put("bookGUID", guid);
			if (b == null) {
				item.put("bookStatus", 3).put("deleteBookReason", "This book is no longer in the store");
			} else {
				item.put("bookStatus", b.optString("createTime").compareTo(books.getJSONObject(i).optString("bookLocalTime")) > 0 ? 1 : 0);
			}
			out.put(item);
		}
		return out;
	}

	// ------------------------------------------------------------------------------------------
	// Download records and history.

	private static synchronized Object addRecord(int userId, String guid, int unlockType, int codeId) throws JSONException {
		JSONObject b = book(guid);
		Map<String, JSONObject> records = sRecords.computeIfAbsent(userId, k -> new LinkedHashMap<>());
		records.remove(guid);
		JSONObject record = sState.bookJson(b).put("bookDESC", b.optString("desc")).put("publisherName", sState.bookJson(b).optString("pressName"))
				.put("bookFilelistURL", "").put("bookUnlockType", unlockType).put("codeID", codeId).put("surplusUnlockTimes", 0)
				.put("bookListID", "");
		records.put(guid, record);
		return new JSONObject().put("lastCount", 0);
	}

	/** The user's download history, newest first, each with the book's current data. */
	private static synchronized JSONArray logs(int userId) throws JSONException {
		List<JSONObject> records = new ArrayList<>(sRecords.getOrDefault(userId, new LinkedHashMap<>()).values());
		JSONArray out = new JSONArray();
		for (int i = records.size() - 1; i >= 0; i--) {
			JSONObject b = sState.book(records.get(i).optString("bookGUID"));
			if (b != null) {
				out.put(records.get(i).put("bookCreateTime", b.optString("createTime")));
			}
		}
		return out;
	}

	private static synchronized Object downloaded(String deviceId, String guid) throws JSONException {
		book(guid);
		sDownloaded.add(deviceId + ":" + guid);
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Special-zone purchases (seed "zonePurchases") and DIY uploads.

	private static synchronized JSONObject zoneRecords(int userId, int page, int rows) throws JSONException {
		List<JSONObject> mine = new ArrayList<>();
		List<JSONObject> all = sState.list("zonePurchases");
		all.addAll(sZonesBought);
		for (JSONObject p : all) {
			if (p.optInt("userId") == userId) {
				mine.add(p);
			}
		}
		int size = rows > 0 ? rows : 10;
		int from = (Math.max(page, 1) - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(mine.size(), from + size); i++) {
			JSONObject p = mine.get(i);
			JSONObject zone = sState.topic(p.optInt("zoneId"));
			list.put(new JSONObject().put("zoneId", zone.optInt("id")).put("zoneName", zone.optString("name"))
					.put("cover", zone.optString("cover")).put("coinNum", p.optInt("coinNum")).put("coinType", zone.optInt("priceType"))
					.put("createDate", p.optString("createDate")).put("updateDate", p.optString("updateDate", p.optString("createDate")))
					.put("updateNum", zone.optInt("bookNum")).put("delFlag", 0));
		}
		boolean more = from + size < mine.size();
		return new JSONObject().put("list", list).put("hasNextPage", more).put("nextPage", more ? Math.max(page, 1) + 1 : 0);
	}

	/** A DIY book is finished once its files are on the image host: its config.json, which lists them, comes last. */
	private static synchronized Object uploadFinished(String guid) {
		if (MessageRoutes.uploaded(guid + "/config.json") == null) {
			throw new Fail(BackendState.INVALID, "book not uploaded");
		}
		sUploaded.add(guid);
		return null;
	}

	/** No coins are charged for an upload here, so none are reported used. */
	private static synchronized JSONObject cancelUpload(int userId, String guid) throws JSONException {
		if (sState.user(userId) == null || guid.isEmpty()) {
			throw new Fail(BackendState.INVALID, "invalid parameter");
		}
		sCancelled.add(guid);
		return new JSONObject().put("usedCoinNum", 0);
	}
}
