// Stand-in for the app's servers: the in-memory state of the backend stand-in (devices, accounts,
// codes issued, coins) and its seed data (books, categories, tags, banners, publishers, topics,
// quizzes from backend/seed.json). Each method answers one request: it returns the plain Body
// (JSONObject, JSONArray or null) or throws BackendServer.Fail with the error code the client reads.
package backend;

import backend.BackendServer.Fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the seed JSON once from the classpath in the constructor, then keeps every later change
 * (accounts, device bindings, codes, search counts) only in this object's maps, so a restart goes
 * back to the seed. A code from issueCode must pass checkCode, which moves the account into
 * mVerified. register, resetPassword and quickLogin each consume that mark, so each of those calls
 * needs a fresh checkCode first. Book, topic and store answers are rebuilt from the seed on every
 * call, and their picture addresses point back at this server's /cdn/img path.
 */
public class BackendState {

	/** The message the client compares with for "no data" (BookDetailUtils). */
	public static final String NOT_FOUND = "未找到数据";
	public static final int INVALID = 402, MISSING = 404, DONE_BEFORE = 1000, BAD_PASSWORD = 208002, BAD_CODE = 208004,
			NOT_VERIFIED = 208005, ACCOUNT_EXISTS = 208008, NICKNAME_TAKEN = 208012;
	private static final int PAGE = 10;

	/** An account; temporary ones are the visitors the app starts as (GetTemporaryId). */
	public static class Account {
		public int id;
		public String email = "", mobile = "", password = "", nickName = "", sex = "0", age = "", vipStart = "", vipEnd = "";
		public int grade, mxb, mxz, vipFlag;
		public boolean temporary, registerCoinsGiven;
		public final List<Integer> gifts = new ArrayList<>();
		public String lastLoginDevice = "";
		/** the avatar the user uploaded (its address on the image host), or "" for the generated one */
		public String icon = "";
	}

	private final String mBase;
	private final JSONObject mSeed;
	private final Map<Integer, Account> mUsers = new LinkedHashMap<>();
	/** device id -> the user bound to it (0 for a device issued but not bound yet) */
	private final Map<String, Integer> mDevices = new HashMap<>();
	private final Set<String> mInstalled = new HashSet<>();
	private final Map<String, String> mPositions = new HashMap<>();
	private final List<String> mInstallSources = new ArrayList<>();
	private final Set<Integer> mMessagesHandled = new HashSet<>();
	/** account (e-mail or phone) -> the code issued and not yet checked */
	private final Map<String, String> mCodes = new HashMap<>();
	/** accounts whose code was checked and not yet used to register, reset or sign in */
	private final Set<String> mVerified = new HashSet<>();
	private final Map<String, Integer> mSearchCounts = new LinkedHashMap<>();
	private final Random mRandom = new Random();
	private int mNextUserId = 10001;

	BackendState(String base) throws JSONException {
		mBase = base;
		try (InputStream in = BackendState.class.getResourceAsStream("/backend/seed.json")) {
			mSeed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("backend/seed.json is missing or broken", e);
		}
		for (JSONObject u : list("users")) {
			Account a = new Account();
			a.id = u.optInt("id");
			a.email = u.optString("email");
			a.mobile = u.optString("mobile");
			a.password = u.optString("password");
			a.nickName = u.optString("nickName");
			a.sex = u.optString("sex", "0");
			a.age = u.optString("age");
			a.mxb = u.optInt("mxb");
			a.mxz = u.optInt("mxz");
			mUsers.put(a.id, a);
		}
		JSONObject hot = mSeed.optJSONObject("hotWords");
		for (java.util.Iterator<String> it = hot.keys(); it.hasNext(); ) {
			String word = it.next();
			mSearchCounts.put(word, hot.optInt(word));
		}
	}

	// ------------------------------------------------------------------------------------------
	// For tests and for a person trying the app: what the server issued and holds.

	/** The verification code last issued for an e-mail address or phone number, or null. */
	public synchronized String issuedCode(String account) {
		return mCodes.get(account.trim().toLowerCase(Locale.ROOT));
	}

	public synchronized Account user(int id) {
		return mUsers.get(id);
	}

	/** The account with this e-mail address or phone number, or null. */
	public synchronized Account account(String emailOrMobile) {
		String key = emailOrMobile.trim();
		for (Account a : mUsers.values()) {
			if (!a.temporary && (key.equalsIgnoreCase(a.email) || key.equals(a.mobile))) {
				return a;
			}
		}
		return null;
	}

	/** The registered accounts (not the visitors). */
	public synchronized List<Account> accounts() {
		List<Account> out = new ArrayList<>();
		for (Account a : mUsers.values()) {
			if (!a.temporary) {
				out.add(a);
			}
		}
		return out;
	}

	/** The user a device is bound to (BIND_DEVICE), or null. */
	public synchronized Integer deviceUser(String deviceId) {
		return mDevices.get(deviceId);
	}

	// ------------------------------------------------------------------------------------------
	// Device and start-up.

	JSONObject bindDevice(int userId, String deviceId) throws JSONException {
		need(deviceId);
		if (user(userId) == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		mDevices.put(deviceId, userId);
		return new JSONObject().put("userId", userId).put("deviceId", deviceId);
	}

	Object firstInstall(String deviceId) throws JSONException {
		need(deviceId);
		if (!mInstalled.add(deviceId)) {
			throw new Fail(DONE_BEFORE, "This device was installed before");
		}
		return null;
	}

	boolean position(String deviceId, String ip) {
		if (deviceId.isEmpty()) {
			return false;
		}
		mPositions.put(deviceId, ip);
		return true;
	}

	Object statisticInstall(String sourceId, String sourceType, String device) throws JSONException {
		mInstallSources.add(sourceType + ":" + sourceId + ":" + device);
		return null;
	}

	/** CONFIG_SERVER gives the server group, GET_ALL_CONFIG every entry. */
	JSONArray config(boolean serverOnly) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list("config")) {
			if (!serverOnly || "server".equals(c.optString("group"))) {
				out.put(new JSONObject().put("configName", c.optString("configName")).put("configDesc", c.optString("configDesc"))
						.put("configValue", c.optString("configValue")));
			}
		}
		return out;
	}

	JSONObject launchAd() throws JSONException {
		JSONObject ad = mSeed.optJSONObject("launchAd");
		if (ad == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		return new JSONObject().put("id", ad.optInt("id")).put("imageUrl", img(ad.optString("image"))).put("showSeconds", ad.optInt("showSeconds"));
	}

	/** Sets how many seconds the launch ad is shown (for tests). */
	public void setLaunchAdSeconds(int seconds) throws JSONException {
		mSeed.getJSONObject("launchAd").put("showSeconds", seconds);
	}

	/** The latest release; it is forced when the client's version is below the lowest supported. */
	JSONObject version(String clientVersion) throws JSONException {
		JSONObject app = mSeed.getJSONObject("app");
		return new JSONObject().put("version", app.optString("version")).put("desc", app.optString("desc"))
				.put("path", mBase + app.optString("path")).put("isForce", compareVersions(clientVersion, app.optString("minVersion")) < 0);
	}

	JSONObject giftCoins() throws JSONException {
		return new JSONObject(mSeed.getJSONObject("giftCoins").toString());
	}

	Object handleMessage(int userId) throws JSONException {
		if (user(userId) == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		mMessagesHandled.add(userId);
		return null;
	}

	JSONObject invite(Account a) throws JSONException {
		return new JSONObject().put("inviteCode", Integer.toString(a.id, 36).toUpperCase(Locale.ROOT));
	}

	/** The coin gifts not shown to the user yet; each is shown once. */
	JSONArray giveMxb(Account a) throws JSONException {
		JSONArray out = new JSONArray();
		for (int coins : a.gifts) {
			out.put(new JSONObject().put("mxbNum", String.valueOf(coins)));
		}
		a.gifts.clear();
		return out;
	}

	Object loginLog(int userId, String deviceId) throws JSONException {
		Account a = user(userId);
		if (a == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		a.lastLoginDevice = deviceId;
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Accounts.

	/** A new visitor account (the app's start, and log out). */
	JSONObject temporaryUser(String deviceUnique) throws JSONException {
		Account a = newAccount();
		a.temporary = true;
		a.nickName = "Visitor" + a.id;
		a.lastLoginDevice = deviceUnique;
		return new JSONObject().put("userId", String.valueOf(a.id));
	}

	/** Issues a six-digit code for an e-mail address or phone number; it is printed, not sent. */
	Object issueCode(String account) throws JSONException {
		need(account);
		String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
		String key = account.trim().toLowerCase(Locale.ROOT);
		mCodes.put(key, code);
		mVerified.remove(key);
		System.out.println("[backend stand-in] verification code for " + account + ": " + code);
		return null;
	}

	Object checkCode(String account, String code) throws JSONException {
		String key = account.trim().toLowerCase(Locale.ROOT);
		String issued = mCodes.get(key);
		if (issued == null || !issued.equals(code.trim())) {
			throw new Fail(BAD_CODE, "Invalid verification code");
		}
		mCodes.remove(key);
		mVerified.add(key);
		return null;
	}

	/** /check/email refuses a registered address (208008); /check/mobile tells isExists. */
	JSONObject checkAccount(String account, String nickName, boolean refuseExisting) throws JSONException {
		need(account);
		Account a = account(account);
		if (refuseExisting && a != null) {
			throw new Fail(ACCOUNT_EXISTS, "This account is registered already");
		}
		if (nickName != null && nickTaken(nickName, a)) {
			throw new Fail(NICKNAME_TAKEN, "This nickname can't be used");
		}
		return new JSONObject().put("isExists", a == null ? 0 : 1);
	}

	/** Registers an e-mail address or phone number whose code was checked just before. */
	JSONObject register(String account, String password, String nickName) throws JSONException {
		need(account);
		need(password);
		if (account(account) != null) {
			throw new Fail(ACCOUNT_EXISTS, "This account is registered already");
		}
		if (!mVerified.remove(account.trim().toLowerCase(Locale.ROOT))) {
			throw new Fail(NOT_VERIFIED, "Check the verification code first");
		}
		if (nickTaken(nickName, null)) {
			throw new Fail(NICKNAME_TAKEN, "This nickname can't be used");
		}
		Account a = newAccount();
		if (account.contains("@")) {
			a.email = account.trim();
		} else {
			a.mobile = account.trim();
		}
		a.password = password;
		a.nickName = nickName.isEmpty() ? "Reader" + a.id : nickName;
		return new JSONObject().put("userId", a.id);
	}

	JSONObject login(String account, String password) throws JSONException {
		Account a = account(account);
		if (a == null || !a.password.equals(password)) {
			throw new Fail(BAD_PASSWORD, "Wrong account or password");
		}
		return userJson(a);
	}

	/** Sign-in by phone after its SMS code was checked (/core/sms/check); a new number is registered. */
	JSONObject quickLogin(String mobile) throws JSONException {
		need(mobile);
		if (!mVerified.remove(mobile.trim().toLowerCase(Locale.ROOT))) {
			throw new Fail(BAD_CODE, "Invalid verification code");
		}
		Account a = account(mobile);
		boolean exists = a != null;
		if (!exists) {
			a = newAccount();
			a.mobile = mobile.trim();
			a.nickName = "Reader" + a.id;
		}
		return userJson(a).put("isExists", exists ? "1" : "0");
	}

	/** The registration coins, once per account. */
	JSONObject firstLogin(int userId, String deviceId) throws JSONException {
		Account a = user(userId);
		if (a == null || a.temporary) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		if (!a.registerCoinsGiven) {
			int coins = mSeed.getJSONObject("giftCoins").optInt("register");
			a.registerCoinsGiven = true;
			a.mxb += coins;
			a.gifts.add(coins);
		}
		a.lastLoginDevice = deviceId;
		return new JSONObject().put("userMxb", a.mxb);
	}

	Object resetPassword(String email, String password) throws JSONException {
		need(password);
		Account a = account(email);
		if (a == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		if (!mVerified.remove(email.trim().toLowerCase(Locale.ROOT))) {
			throw new Fail(NOT_VERIFIED, "Check the verification code first");
		}
		a.password = password;
		return null;
	}

	JSONObject userInfo(Account a) throws JSONException {
		if (a == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		return userJson(a);
	}

	Object saveAge(Account a, String age) throws JSONException {
		if (!age.trim().matches("\\d{1,3}")) {
			throw new Fail(INVALID, "invalid parameter");
		}
		a.age = age.trim();
		return null;
	}

	JSONObject coins(Account a) throws JSONException {
		return new JSONObject().put("userMxb", a.mxb).put("userMXZ", a.mxz);
	}

	/** Coins earned before signing in, handed on to the account. */
	JSONObject restCoins(Account a, int coins) throws JSONException {
		a.mxb += Math.max(coins, 0);
		return coins(a);
	}

	JSONObject userJson(Account a) throws JSONException {
		int vipDays = 0;
		if (a.vipFlag == 1 && !a.vipEnd.isEmpty()) {
			try {
				long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(a.vipEnd).getTime();
				vipDays = (int) Math.max(0, (end - System.currentTimeMillis()) / 86400000L);
			} catch (java.text.ParseException e) {
				vipDays = 0;
			}
		}
		return new JSONObject().put("userId", a.id).put("userNickName", a.nickName).put("userIcon", a.icon.isEmpty() ? img("avatar-" + a.id) : a.icon)
				.put("auditStatus", 1).put("userSex", a.sex).put("userGrade", a.grade).put("age", a.age).put("userMobile", a.mobile)
				.put("isBindPhone", a.mobile.isEmpty() ? 0 : 1).put("userEmail", a.email).put("userAuthority", 0).put("userPressIds", "")
				.put("userMxb", a.mxb).put("userMXZ", a.mxz).put("vipFlag", a.vipFlag).put("startDate", a.vipStart)
				.put("endDate", a.vipEnd).put("vipEndDays", vipDays).put("isExists", 1);
	}

	Account newAccount() {
		Account a = new Account();
		a.id = mNextUserId++;
		mUsers.put(a.id, a);
		return a;
	}

	private boolean nickTaken(String nickName, Account self) {
		for (Account a : mUsers.values()) {
			if (a != self && !a.temporary && !nickName.isEmpty() && nickName.equalsIgnoreCase(a.nickName)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------------------------------
	// SOAP-style calls: {"HResult","ResultMessage","ResultData":[...]}.

	JSONObject oldDeviceId(List<String> args) throws JSONException {
		String id = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
		mDevices.put(id, 0);
		return old(new JSONObject().put("deviceID", id));
	}

	/** args: os, the client's version, app name. */
	JSONObject oldVersion(List<String> args) throws JSONException {
		JSONObject app = mSeed.getJSONObject("app");
		boolean newer = compareVersions(args.size() > 1 ? args.get(1) : "", app.optString("version")) < 0;
		return old(new JSONObject().put("isNeedUpdate", newer ? 1 : 0).put("appDownloadPath", mBase + app.optString("path"))
				.put("newVersionDesc", app.optString("desc")));
	}

	/** args: the user id first. */
	JSONObject oldCoins(List<String> args) throws JSONException {
		Account a = args.isEmpty() ? null : user(BackendServer.num(args.get(0)));
		if (a == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		return old(new JSONObject().put("coinNumByAll", a.mxb));
	}

	private static JSONObject old(JSONObject row) throws JSONException {
		return new JSONObject().put("HResult", 0).put("ResultMessage", "").put("ResultData", new JSONArray().put(row));
	}

	// ------------------------------------------------------------------------------------------
	// Store.

	JSONArray banners(String templateId) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject b : list("banners")) {
			if (templateId.equals(b.optString("templateId"))) {
				out.put(new JSONObject().put("id", b.optString("id")).put("bannerUrl", img(b.optString("image")))
						.put("bannerType", b.optString("type")).put("bannerContent", b.optString("content")));
			}
		}
		return out;
	}

	/** A store template's modules; search/param narrow it to one publisher ("press") or category. */
	JSONObject modules(String templateId, String search, int param) throws JSONException {
		JSONObject template = find("templates", "id", BackendServer.num(templateId));
		if (template == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		JSONArray modules = new JSONArray();
		for (JSONObject m : list(template.getJSONArray("modules"))) {
			JSONArray items = new JSONArray();
			if (m.optInt("type") == 3) {
				for (int i = 0; i < m.getJSONArray("topics").length(); i++) {
					JSONObject t = find("topics", "id", m.getJSONArray("topics").getInt(i));
					items.put(new JSONObject().put("itemKey", "topic").put("itemId", t.optString("id")).put("itemName", t.optString("name"))
							.put("itemIcon", img(t.optString("cover"))).put("itemDesc", t.optString("desc")).put("itemType", 3));
				}
			} else {
				for (JSONObject b : moduleBookList(m, search, param)) {
					items.put(new JSONObject().put("itemKey", "book").put("itemId", b.optString("guid")).put("itemName", b.optString("name"))
							.put("itemIcon", img("cover-" + b.optString("guid"))).put("itemDesc", b.optString("desc"))
							.put("itemType", m.optInt("type")).put("itemReadTimes", b.optInt("readTimes")).put("itemStar", b.optInt("star"))
							.put("itemUnlockType", String.valueOf(unlockType(b))).put("itemLockedPage", "")
							.put("vipFlag", "vip".equals(b.optString("mode")) ? 1 : 0).put("itemPaymentMode", paymentMode(b)));
				}
			}
			modules.put(new JSONObject().put("moduleId", m.optInt("moduleId")).put("moduleName", m.optString("moduleName"))
					.put("type", m.optInt("type")).put("itemsNums", items.length()).put("hasMore", true)
					.put("search", search).put("param", param).put("tempId", template.optInt("id")).put("items", items));
		}
		return new JSONObject().put("templateName", template.optString("name")).put("recommendName", template.optString("recommendName"))
				.put("search", search).put("param", param).put("tempId", template.optInt("id")).put("list", modules);
	}

	/** All books of a store module ("see all"), in pages. */
	JSONObject moduleBooks(int moduleId, String search, int param, int page, int rows) throws JSONException {
		for (JSONObject t : list("templates")) {
			for (JSONObject m : list(t.getJSONArray("modules"))) {
				if (m.optInt("moduleId") == moduleId) {
					return page(moduleBookList(m, search, param), page, rows);
				}
			}
		}
		throw new Fail(MISSING, NOT_FOUND);
	}

	private List<JSONObject> moduleBookList(JSONObject module, String search, int param) throws JSONException {
		List<JSONObject> books = new ArrayList<>();
		for (JSONObject b : list("books")) {
			boolean inFilter = "press".equals(search) ? b.optInt("publisherId") == param
					: "category".equals(search) ? b.optInt("categoryId") == param || parentOf(b.optInt("categoryId")) == param : true;
			if (inFilter && (!module.has("mode") || module.optString("mode").equals(b.optString("mode")))) {
				books.add(b);
			}
		}
		if ("new".equals(module.optString("sort"))) {
			books.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
		}
		return books;
	}

	/** The recommend page: the filters the store home can be narrowed by. */
	JSONArray recommend() throws JSONException {
		JSONArray presses = new JSONArray();
		for (JSONObject p : list("publishers")) {
			presses.put(filter(p.optString("name"), "press", p.optInt("id"), p.optInt("id"), "press-" + p.optInt("id")));
		}
		JSONArray categories = new JSONArray();
		for (JSONObject c : list("categories")) {
			if (c.optInt("parentId") != 0) {
				categories.put(filter(c.optString("name"), "category", c.optInt("id"), 0, c.optString("icon")));
			}
		}
		return new JSONArray().put(new JSONObject().put("name", "Publishers").put("details", presses))
				.put(new JSONObject().put("name", "Categories").put("details", categories));
	}

	private JSONObject filter(String name, String search, int param, int pressId, String icon) throws JSONException {
		return new JSONObject().put("detailName", name).put("tempId", 1).put("search", search).put("param", param)
				.put("icon", img(icon)).put("pressId", pressId);
	}

	JSONArray tags() throws JSONException {
		JSONArray out = new JSONArray();
		int position = 0;
		for (JSONObject t : list("tags")) {
			JSONArray guids = new JSONArray();
			for (JSONObject b : booksWithTag(t.optInt("id"))) {
				guids.put(b.optString("guid"));
			}
			out.put(new JSONObject().put("tagId", t.optInt("id")).put("tagName", t.optString("name")).put("tagDesc", t.optString("desc"))
					.put("tagURL", img("tag-" + t.optInt("id"))).put("tagPosition", position++).put("createTime", "")
					.put("bookGUIDs", guids));
		}
		return out;
	}

	JSONObject tagBooks(int tagId, int page, int rows) throws JSONException {
		if (find("tags", "id", tagId) == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		return page(booksWithTag(tagId), page, rows);
	}

	private List<JSONObject> booksWithTag(int tagId) throws JSONException {
		List<JSONObject> books = new ArrayList<>();
		for (JSONObject b : list("books")) {
			for (int i = 0; i < b.getJSONArray("tags").length(); i++) {
				if (b.getJSONArray("tags").getInt(i) == tagId) {
					books.add(b);
				}
			}
		}
		return books;
	}

	/** The sub-categories of a category (0: the top level). */
	JSONArray category(int id) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list("categories")) {
			if (c.optInt("parentId") == id) {
				boolean leaf = true;
				for (JSONObject d : list("categories")) {
					leaf &= d.optInt("parentId") != c.optInt("id");
				}
				out.put(new JSONObject().put("id", c.optInt("id")).put("name", c.optString("name")).put("icon", img(c.optString("icon")))
						.put("parentId", id).put("leaf", leaf ? 0 : 1));
			}
		}
		return out;
	}

	JSONObject categoryBooks(int id, int page) throws JSONException {
		List<JSONObject> books = new ArrayList<>();
		for (JSONObject b : list("books")) {
			if (b.optInt("categoryId") == id || parentOf(b.optInt("categoryId")) == id) {
				books.add(b);
			}
		}
		return page(books, page, PAGE);
	}

	private int parentOf(int categoryId) throws JSONException {
		JSONObject c = find("categories", "id", categoryId);
		return c == null ? -1 : c.optInt("parentId");
	}

	JSONObject topics(int page, int rows) throws JSONException {
		List<JSONObject> all = list("topics");
		JSONArray out = new JSONArray();
		int size = rows > 0 ? rows : PAGE;
		int from = Math.max(page, 1) * size - size;
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			out.put(topicJson(all.get(i)));
		}
		return new JSONObject().put("list", out).put("total", all.size()).put("hasNextPage", from + size < all.size());
	}

	JSONObject topic(int id) throws JSONException {
		JSONObject t = find("topics", "id", id);
		if (t == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		return topicJson(t);
	}

	private JSONObject topicJson(JSONObject t) throws JSONException {
		JSONArray guids = t.getJSONArray("books");
		return new JSONObject().put("id", t.optInt("id")).put("name", t.optString("name")).put("desc", t.optString("desc"))
				.put("cover", img(t.optString("cover"))).put("price", t.optInt("price")).put("priceOld", t.optInt("priceOld"))
				.put("priceType", t.optInt("priceType")).put("bookNum", guids.length())
				.put("bookAveragePrice", guids.length() == 0 ? 0 : t.optInt("price") / guids.length()).put("hasBuy", false);
	}

	JSONObject topicBooks(int id, int page, int rows) throws JSONException {
		JSONObject t = find("topics", "id", id);
		if (t == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		List<JSONObject> books = new ArrayList<>();
		for (int i = 0; i < t.getJSONArray("books").length(); i++) {
			books.add(book(t.getJSONArray("books").getString(i)));
		}
		return page(books, page, rows);
	}

	JSONObject bookDetail(String guid, Account a) throws JSONException {
		JSONObject b = book(guid);
		if (b == null) {
			throw new Fail(MISSING, NOT_FOUND);
		}
		// a book a code or coupon gave the reader is free to the reader (ScanUtil then unlocks it)
		return bookJson(b).put("isFreeByScan", ScanQuizRoutes.unlockedByCode(a, guid) ? 1 : 0);
	}

	/** Books whose name, author, publisher, category, tags or description hold every word. */
	JSONObject search(String words, int page) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		String[] wanted = words.trim().toLowerCase(Locale.ROOT).split("\\s+");
		if (!words.trim().isEmpty()) {
			for (String w : wanted) {
				mSearchCounts.merge(w, page <= 1 ? 1 : 0, Integer::sum);
			}
			for (JSONObject b : list("books")) {
				String text = searchText(b);
				boolean all = true;
				for (String w : wanted) {
					all &= text.contains(w);
				}
				if (all) {
					found.add(b);
				}
			}
		}
		JSONObject p = page(found, page, PAGE);
		return new JSONObject().put("content", p.getJSONArray("list")).put("last", !p.getBoolean("hasNextPage"))
				.put("totalElements", found.size()).put("number", Math.max(page, 1) - 1);
	}

	/** Book names that start with, or hold, what was typed so far. */
	JSONObject searchLead(String typed) throws JSONException {
		JSONArray suggestions = new JSONArray();
		String t = typed.trim().toLowerCase(Locale.ROOT);
		for (JSONObject b : list("books")) {
			if (!t.isEmpty() && b.optString("name").toLowerCase(Locale.ROOT).contains(t)) {
				suggestions.put(new JSONObject().put("term", b.optString("name")).put("weight", b.optInt("readTimes")));
			}
		}
		return new JSONObject().put("responseHeader", new JSONObject().put("status", 0)).put("suggest", new JSONObject()
				.put("bookNameSuggester", new JSONObject().put(typed, new JSONObject().put("numFound", suggestions.length())
						.put("suggestions", suggestions))));
	}

	/** The words searched most, the seed's counts included. */
	JSONArray hotWords() throws JSONException {
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(mSearchCounts.entrySet());
		entries.sort((x, y) -> y.getValue() - x.getValue());
		JSONArray out = new JSONArray();
		for (int i = 0; i < Math.min(10, entries.size()); i++) {
			out.put(new JSONObject().put("hotSearchWord", entries.get(i).getKey()).put("searchCount", entries.get(i).getValue()));
		}
		return out;
	}

	private String searchText(JSONObject b) throws JSONException {
		StringBuilder sb = new StringBuilder(b.optString("name")).append(' ').append(b.optString("author")).append(' ')
				.append(b.optString("desc")).append(' ').append(name("publishers", b.optInt("publisherId"))).append(' ')
				.append(name("categories", b.optInt("categoryId")));
		for (int i = 0; i < b.getJSONArray("tags").length(); i++) {
			sb.append(' ').append(name("tags", b.getJSONArray("tags").getInt(i)));
		}
		return sb.toString().toLowerCase(Locale.ROOT);
	}

	/** A book as the store, search and detail parsers read it. */
	JSONObject bookJson(JSONObject b) throws JSONException {
		String guid = b.optString("guid");
		String cover = img("cover-" + guid);
		StringBuilder tagNames = new StringBuilder();
		for (int i = 0; i < b.getJSONArray("tags").length(); i++) {
			tagNames.append(i == 0 ? "" : ",").append(name("tags", b.getJSONArray("tags").getInt(i)));
		}
		JSONObject quiz = find("quizzes", "bookGUID", guid);
		return new JSONObject().put("bookGUID", guid).put("bookName", b.optString("name")).put("bookAuthor", b.optString("author"))
				.put("bookCoverURL", cover).put("bookIconURL", cover).put("bookDESC", b.optString("desc")).put("bookDesc", b.optString("desc"))
				.put("pressId", String.valueOf(b.optInt("publisherId"))).put("pressName", name("publishers", b.optInt("publisherId"))).put("bookPublisherName", name("publishers", b.optInt("publisherId")))
				.put("bookPublisherID", b.optInt("publisherId")).put("bookSize", b.optLong("size")).put("bookType", b.optString("type", "0"))
				.put("bookCreateTime", b.optString("createTime")).put("createDate", b.optString("createTime"))
				.put("bookDownloadTimes", b.optInt("readTimes")).put("bookReadTimes", b.optInt("readTimes")).put("readCount", b.optInt("readTimes"))
				.put("bookUnlockType", unlockType(b)).put("bookStar", b.optInt("star")).put("bookLockedPage", "").put("deletedPageNos", "")
				.put("bookReadType", b.optInt("readType")).put("bookCategory", b.optInt("categoryId")).put("isFreeByScan", 0).put("bookSeries", "")
				.put("bookPrice", String.valueOf(b.optInt("price"))).put("qaId", quiz == null ? 0 : quiz.optInt("id"))
				.put("vipFlag", "vip".equals(b.optString("mode")) ? 1 : 0).put("bookBarcode", b.optString("isbn"))
				.put("bookTagList", tagNames.toString()).put("bookPaymentMode", paymentMode(b));
	}

	/** 0: free to read; 3: free to an institution (ECNU) account; 1: unlocked by coins or VIP. */
	private static int unlockType(JSONObject b) {
		return "free".equals(b.optString("mode")) ? 0 : "institution".equals(b.optString("mode")) ? 3 : 1;
	}

	private static JSONObject paymentMode(JSONObject b) throws JSONException {
		boolean coins = "coins".equals(b.optString("mode"));
		return new JSONObject().put("payMoney", coins).put("payActivationCode", false).put("freeByScan", false)
				.put("normalPriceType", coins ? 1 : -1).put("normalPrice", coins ? b.optInt("price") : -1)
				.put("sysTime", System.currentTimeMillis());
	}

	private JSONObject page(List<JSONObject> books, int page, int rows) throws JSONException {
		int size = rows > 0 ? rows : PAGE;
		int from = (Math.max(page, 1) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(books.size(), from + size); i++) {
			out.put(bookJson(books.get(i)));
		}
		return new JSONObject().put("list", out).put("total", books.size()).put("hasNextPage", from + size < books.size())
				.put("pageNum", Math.max(page, 1));
	}

	JSONObject book(String guid) throws JSONException {
		return find("books", "guid", guid);
	}

	// ------------------------------------------------------------------------------------------
	// Helpers.

	/** The address of a placeholder picture served by this server. */
	String img(String name) {
		return mBase + "/cdn/img/" + name + ".png";
	}

	List<JSONObject> list(String key) throws JSONException {
		return list(mSeed.getJSONArray(key));
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	private JSONObject find(String key, String field, Object value) throws JSONException {
		for (JSONObject o : list(key)) {
			if (String.valueOf(value).equals(o.optString(field))) {
				return o;
			}
		}
		return null;
	}

	private String name(String key, int id) throws JSONException {
		JSONObject o = find(key, "id", id);
		return o == null ? "" : o.optString("name");
	}

	private static void need(String value) {
		if (value == null || value.trim().isEmpty()) {
			throw new Fail(INVALID, "invalid parameter");
		}
	}

	/** Compares dotted version names numerically: "1.2.10" > "1.2.9". */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? BackendServer.num(x[i]) : 0) - (i < y.length ? BackendServer.num(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
