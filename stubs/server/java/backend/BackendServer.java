// Stand-in for the app's servers (the backend stand-in): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers, on this machine, the requests the app makes to its maker's
// servers. It speaks the client's protocol: JSON answers as {"Header":{"ErrCode","ErrMsg"},"Body"}
// with Body encrypted by the app's own Cryption, request bodies and the mxr-key header encrypted the
// same way, and the SOAP-style ".asmx" calls (form field "para", or a SOAP envelope) answered as an
// encrypted <string> (or SOAP result). Every answer is computed from the request and BackendState.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syviria.dreambook.util.Cryption;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

	/** The system property every server address of the app is built from (constant.URLS). */
	public static final String PROPERTY = "dreambook.server";

	private static BackendServer sRunning;

	private final HttpServer mHttp;
	private final String mBase;
	private final BackendState mState;
	/** Path pattern -> handler; "*" matches one segment, a final "**" the rest of the path. */
	private final Map<String, Handler> mRoutes = new LinkedHashMap<>();
	/** SOAP-style method name (the path's last segments) -> handler. */
	private final Map<String, Handler> mOldMethods = new LinkedHashMap<>();

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** An error answer: Header.ErrCode / ErrMsg (HResult / ResultMessage for SOAP-style calls). */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** An answer sent as it is, not in the envelope. */
	static class Raw {
		final String type;
		final byte[] data;
		int status = 200;
		/** above 0: the body goes out a piece each tenth of a second over this many ms, as over a slow network */
		long spread;

		Raw(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	/**
	 * Starts the stand-in once per class loader on a free loopback port and points the app at it
	 * (System property "dreambook.server"); call it before any app class reads URLS. Its threads
	 * are daemons, so it ends with the tests or the app.
	 */
	public static synchronized BackendServer start() {
		if (sRunning == null) {
			sRunning = start(0, true);
		}
		return sRunning;
	}

	/** For a person trying the app: java backend.BackendServer [port] (default 8080). */
	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false);
		System.out.println("Backend stand-in listening on " + server.url() + " (-D" + PROPERTY + "=" + server.url() + ")");
	}

	private static synchronized BackendServer start(int port, boolean daemon) {
		try {
			BackendServer server = new BackendServer(port, daemon);
			System.setProperty(PROPERTY, server.mBase);
			sRunning = server;
			return server;
		} catch (IOException | JSONException | InterruptedException e) {
			throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
		}
	}

	private BackendServer(int port, boolean daemon) throws IOException, JSONException, InterruptedException {
		mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mBase = "http://127.0.0.1:" + mHttp.getAddress().getPort();
		mState = new BackendState(mBase);
		routes();
		mHttp.createContext("/", this::serve);
		mHttp.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		// the server's dispatcher thread takes its daemon flag from the thread that starts it
		Thread starter = new Thread(mHttp::start);
		starter.setDaemon(daemon);
		starter.start();
		starter.join();
	}

	public String url() {
		return mBase;
	}

	public BackendState state() {
		return mState;
	}

	public void stop() {
		mHttp.stop(0);
	}

	// ------------------------------------------------------------------------------------------
	// Routes: one handler per path.

	private void routes() {
		BackendState s = mState;
		// device and start-up
		mRoutes.put("/core/device/bind", r -> s.bindDevice(r.intOf("userId"), r.str("deviceId")));
		mRoutes.put("/core/device/first/install", r -> s.firstInstall(r.str("deviceId")));
		mRoutes.put("/core/ip/position", r -> new Raw("text/plain", String.valueOf(s.position(r.str("deviceId"), r.ip)).getBytes()));
		mRoutes.put("/core/statistic/install", r -> s.statisticInstall(r.str("sourceID"), r.str("sourceType"), r.deviceUnique()));
		mRoutes.put("/core/config/server", r -> s.config(true));
		mRoutes.put("/core/config/all", r -> s.config(false));
		mRoutes.put("/core/advert/launch", r -> s.launchAd());
		mRoutes.put("/core/app/version/check", r -> s.version(r.header.optString("appVersion", String.valueOf(r.headers.getFirst("Soft-Version")))));
		mRoutes.put("/coin/gift/num", r -> s.giftCoins());
		mRoutes.put("/core/message/handle", r -> s.handleMessage(r.intOf("userID")));
		mRoutes.put("/core/invite/info", r -> s.invite(r.loginUser()));
		mRoutes.put("/coin/give/mxb", r -> s.giveMxb(r.loginUser()));
		mRoutes.put("/core/log/login", r -> s.loginLog(r.intOf("userId"), r.str("deviceId")));
		// accounts
		mRoutes.put("/core/user/temporary/id", r -> s.temporaryUser(r.deviceUnique()));
		mRoutes.put("/core/user/email/code", r -> s.issueCode(r.str("email")));
		mRoutes.put("/core/user/email/code/check", r -> s.checkCode(r.str("email"), r.str("code")));
		mRoutes.put("/core/sms/code", r -> s.issueCode(r.str("phone")));
		mRoutes.put("/core/sms/check", r -> s.checkCode(r.str("phone"), r.str("code")));
		mRoutes.put("/core/user/check/email", r -> s.checkAccount(r.str("email"), null, true));
		mRoutes.put("/core/user/check/mobile", r -> s.checkAccount(r.str("mobile"), r.str("nickName"), false));
		mRoutes.put("/core/user/register/email", r -> s.register(r.str("email"), r.str("password"), r.str("nickName")));
		mRoutes.put("/core/user/login/email", r -> s.login(r.body.has("mobile") ? r.str("mobile") : r.str("email"), r.str("pwd")));
		mRoutes.put("/core/user/login/quick", r -> s.quickLogin(r.str("mobile")));
		mRoutes.put("/core/user/first/login", r -> s.firstLogin(r.intOf("userId"), r.str("deviceId")));
		mRoutes.put("/core/user/update/pwd/email", r -> s.resetPassword(r.str("email"), r.str("pwd")));
		mRoutes.put("/core/user/info", r -> s.userInfo(r.loginUser()));
		mRoutes.put("/core/user/info/**", r -> s.userInfo(s.user(r.decInt(r.rest))));
		mRoutes.put("/core/user/age", r -> s.saveAge(r.loginUser(), r.str("age")));
		mRoutes.put("/core/user/mxb/all", r -> s.coins(r.loginUser()));
		mRoutes.put("/coin/mxb/rest", r -> s.restCoins(r.loginUser(), r.intOf("coin")));
		// store
		mRoutes.put("/core/banner/list/**", r -> s.banners(r.rest));
		mRoutes.put("/core/template/*/modules", r -> s.modules(r.segs.get(0), r.text("search"), r.intOf("param")));
		mRoutes.put("/core/floor/books/**", r -> s.moduleBooks(num(r.rest), r.text("search"), r.intOf("param"), r.intOf("page"), r.intOf("rows")));
		mRoutes.put("/core/tag/list", r -> s.tags());
		mRoutes.put("/core/tag/books/*", r -> s.tagBooks(num(r.segs.get(0)), r.intOf("page"), r.intOf("rows")));
		mRoutes.put("/core/category", r -> s.category(r.intOf("id")));
		mRoutes.put("/core/book/infos", r -> s.categoryBooks(r.intOf("id"), r.intOf("page")));
		mRoutes.put("/core/special", r -> s.topics(r.intOf("page"), r.intOf("rows")));
		mRoutes.put("/core/special/*", r -> s.topic(num(r.segs.get(0))));
		mRoutes.put("/core/special/*/books", r -> s.topicBooks(num(r.segs.get(0)), r.intOf("page"), r.intOf("rows")));
		mRoutes.put("/core/recommend/region/*", r -> s.recommend());
		mRoutes.put("/core/book/detail/**", r -> s.bookDetail(r.rest, r.loginUserOrNull()));
		mRoutes.put("/core/search/books", r -> s.search(r.text("keyWord"), r.intOf("page")));
		mRoutes.put("/core/search/lead", r -> s.searchLead(r.text("q")));
		mRoutes.put("/search/hot/words", r -> s.hotWords());
		mRoutes.put("/cdn/img/**", r -> new Raw("image/png", png(r.rest)));
		// SOAP-style methods
		mOldMethods.put("GetDeviceID", r -> s.oldDeviceId(r.args));
		mOldMethods.put("core/app/version/check", r -> s.oldVersion(r.args));
		mOldMethods.put("mxb/all", r -> s.oldCoins(r.args));
		// each part's endpoints, in a file of its own
		ShellRoutes.register(mRoutes, mOldMethods, s);
		ShelfRoutes.register(mRoutes, mOldMethods, s);
		ArRoutes.register(mRoutes, mOldMethods, s);
		ReadingRoutes.register(mRoutes, mOldMethods, s);
		StoreRoutes.register(mRoutes, mOldMethods, s);
		BookRoutes.register(mRoutes, mOldMethods, s);
		ScanQuizRoutes.register(mRoutes, mOldMethods, s);
		AccountRoutes.register(mRoutes, mOldMethods, s);
		MessageRoutes.register(mRoutes, mOldMethods, s);
		MomentsRoutes.register(mRoutes, mOldMethods, s);
		ShareRoutes.register(mRoutes, mOldMethods, s);
	}

	// ------------------------------------------------------------------------------------------
	// Plumbing.

	private void serve(HttpExchange ex) throws IOException {
		Raw out;
		try {
			out = answer(ex);
		} catch (Exception e) {
			e.printStackTrace();
			out = new Raw("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.sendResponseHeaders(out.status, out.data.length);
		long pieces = Math.max(1, out.spread / 100);
		try (OutputStream os = ex.getResponseBody()) {
			for (int i = 0, from = 0, to; i < pieces; i++, from = to) {
				to = (int) ((long) out.data.length * (i + 1) / pieces);
				Thread.sleep(out.spread / pieces);
				os.write(out.data, from, to - from);
				os.flush();
			}
		} catch (IOException e) {
			// a client that leaves a slow answer (a paused download, a size asked for) just ends it
			if (out.spread == 0) {
				throw e;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private Raw answer(HttpExchange ex) throws Exception {
		Req r = new Req(ex);
		Object out;
		int code = 0;
		String msg = "";
		try {
			Handler h = r.old ? oldMethod(r) : null;
			if (h == null && !r.soap) {
				// a "para" sent to a JSON path (ARUtil.connServerGet) is answered in the envelope
				r.old = false;
				h = route(r);
			}
			if (h == null) {
				throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
			}
			synchronized (mState) {
				out = h.handle(r);
			}
		} catch (Fail f) {
			out = null;
			code = f.code;
			msg = f.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			out = null;
			code = 500;
			msg = String.valueOf(e);
		}
		if (out instanceof Raw) {
			return (Raw) out;
		}
		if (r.old) {
			JSONObject result = out instanceof JSONObject ? (JSONObject) out
					: new JSONObject().put("HResult", code).put("ResultMessage", msg).put("ResultData", new JSONArray());
			String enc = encrypt(result.toString());
			String name = r.method.substring(r.method.lastIndexOf('/') + 1);
			return new Raw("text/xml; charset=utf-8", (r.soap ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
					+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + name + "Response xmlns=\"http://tempuri.org/\"><"
					+ name + "Result>" + enc + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>"
					: "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + enc + "</string>")
					.getBytes(StandardCharsets.UTF_8));
		}
		JSONObject answer = new JSONObject().put("Header", new JSONObject().put("ErrCode", code).put("ErrMsg", msg));
		if (out != null) {
			answer.put("Body", encrypt(out.toString()));
		}
		return new Raw("application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private Handler route(Req r) {
		String[] seg = r.path.substring(1).split("/", -1);
		for (Map.Entry<String, Handler> e : mRoutes.entrySet()) {
			String[] pat = e.getKey().substring(1).split("/");
			List<String> caught = new ArrayList<>();
			String rest = null;
			int i = 0;
			for (; i < pat.length; i++) {
				if (pat[i].equals("**")) {
					rest = i < seg.length ? r.sentPath.replaceFirst("^(/+[^/]+){" + i + "}/", "") : "";
					break;
				}
				if (i >= seg.length || !(pat[i].equals("*") ? !seg[i].isEmpty() : pat[i].equals(seg[i]))) {
					break;
				}
				if (pat[i].equals("*")) {
					caught.add(seg[i]);
				}
			}
			if (rest != null ? !rest.isEmpty() : i == pat.length && i == seg.length) {
				r.segs = caught;
				r.rest = rest == null ? "" : rest;
				return e.getValue();
			}
		}
		return null;
	}

	private Handler oldMethod(Req r) {
		for (Map.Entry<String, Handler> e : mOldMethods.entrySet()) {
			if (r.path.endsWith("/" + e.getKey()) || e.getKey().equals(r.soapMethod)) {
				r.method = e.getKey();
				return e.getValue();
			}
		}
		r.method = r.path;
		return null;
	}

	static int num(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String encrypt(String text) {
		return Base64.getEncoder().encodeToString(Cryption.encryption(text, true));
	}

	/** Decrypts a value the client encrypted; a value that is no cipher text is kept as it is. */
	static String decrypt(String text) {
		String plain = Cryption.decryption(text);
		return plain.isEmpty() ? text : plain;
	}

	/** A plain placeholder picture, its colour taken from its name (covers, banners, the ad). */
	static byte[] png(String name) throws IOException {
		BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
		for (int y = 0; y < 160; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, y < 20 ? color.darker().getRGB() : color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** One request: the path, query and form values, the decrypted body and mxr-key header. */
	class Req {
		final String path;
		/** The path as sent, its "//" kept: a cipher text (standard Base64) after a route's "**" may hold one. */
		final String sentPath;
		final String ip;
		/** The HTTP method (GET, POST, DELETE ...). */
		final String verb;
		final Headers headers;
		final Map<String, String> params = new LinkedHashMap<>();
		JSONObject body = new JSONObject();
		JSONObject header = new JSONObject();
		List<String> segs = new ArrayList<>();
		String rest = "";
		boolean old;
		boolean soap;
		String soapMethod = "";
		String method = "";
		List<String> args = new ArrayList<>();
		/** The request body as sent (form uploads). */
		byte[] raw;

		Req(HttpExchange ex) throws IOException, JSONException {
			sentPath = unescape(ex.getRequestURI().getRawPath());
			path = sentPath.replaceAll("/{2,}", "/");
			ip = ex.getRemoteAddress().getAddress().getHostAddress();
			verb = ex.getRequestMethod();
			headers = ex.getRequestHeaders();
			String key = headers.getFirst("mxr-key");
			String plainKey = key == null ? "" : Cryption.decryption(key);
			if (plainKey.startsWith("{")) {
				header = new JSONObject(plainKey);
			}
			form(ex.getRequestURI().getRawQuery());
			raw = ex.getRequestBody().readAllBytes();
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			String type = String.valueOf(headers.getFirst("Content-Type"));
			if (text.startsWith("<")) {
				soap = old = true;
				Matcher m = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(text);
				int from = m.find() ? m.end() : 0;
				soapMethod = from > 0 ? m.group(1) : "";
				Matcher a = Pattern.compile("<(?:\\w+:)?(\\w+)[^>/]*>([^<]*)</").matcher(text.substring(from));
				while (a.find()) {
					params.put(a.group(1), unxml(a.group(2)));
				}
			} else if (text.startsWith("{")) {
				body = new JSONObject(text);
			} else if (text.startsWith("[")) {
				body = new JSONObject().put("list", new JSONArray(text));
			} else if (type.contains("form-urlencoded")) {
				form(text);
			} else if (!text.isEmpty()) {
				String plain = Cryption.decryption(text);
				if (plain.startsWith("[")) {
					body = new JSONObject().put("list", new JSONArray(plain));
				} else if (plain.startsWith("{")) {
					body = new JSONObject(plain);
				}
			}
			if (params.containsKey("para")) {
				old = true;
				String para = decrypt(params.get("para"));
				if (para.startsWith("[")) {
					JSONArray list = new JSONArray(para);
					for (int i = 0; i < list.length(); i++) {
						args.add(list.optString(i));
					}
				} else if (para.startsWith("{")) {
					JSONObject o = new JSONObject(para);
					for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
						args.add(o.optString(it.next()));
					}
				} else {
					args.add(para);
				}
			} else if (soap) {
				args.addAll(params.values());
			}
		}

		private void form(String raw) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(unescape(pair.substring(0, eq)), unescape(pair.substring(eq + 1)));
				}
			}
		}

		/** Percent-decoding that keeps '+', as Base64 values come unescaped in paths and queries. */
		private static String unescape(String s) {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		}

		private static String unxml(String s) {
			return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
		}

		/** A value from the body, else from the query or form; "" when absent. */
		String str(String name) {
			if (body.has(name)) {
				return body.optString(name);
			}
			return params.getOrDefault(name, "");
		}

		/** A query word: '+' stands for a space there. */
		String text(String name) {
			return str(name).replace('+', ' ');
		}

		int intOf(String name) {
			return num(str(name));
		}

		/** A user id sent in the clear or encrypted (in a path or query). */
		int decInt(String value) {
			try {
				return Integer.parseInt(decrypt(value.replaceAll("\\s", "")).trim());
			} catch (NumberFormatException e) {
				throw new Fail(BackendState.INVALID, "invalid parameter");
			}
		}

		String deviceUnique() {
			return header.optString("deviceUnique");
		}

		/** The user whose id the mxr-key header carries; 404 when the server has no such user. */
		BackendState.Account loginUser() {
			BackendState.Account a = loginUserOrNull();
			if (a == null) {
				throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
			}
			return a;
		}

		BackendState.Account loginUserOrNull() {
			return mState.user(header.optInt("userId"));
		}
	}
}
