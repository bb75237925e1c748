// Stand-in for the app's servers: the endpoints of account, profile, check-in, settings and feedback.
package backend;

import backend.BackendServer.Fail;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRoutes {

	/** Coins a daily check-in gives. */
	static final int SIGN_COINS = 5;
	/** Reading experience per level on the Me tab (BookMyFragment: 500 a level). */
	static final int LEVEL_SIZE = 500;
	static final String[] GRADES = {"Preschool", "Grade 1", "Grade 2", "Grade 3", "Grade 4", "Grade 5", "Grade 6"};
	static final String[] LABELS = {"Animals", "Science", "Stories", "Art", "Music", "Sports"};
	/** The groups the labels are shown in (EditMyLabelActivity): LABELS in order, three to a group. */
	static final String[] LABEL_GROUPS = {"Reading", "Activities"};
	/** The institution (ECNU) accounts the stand-in knows: account -> password, full name, id. */
	public static final Map<String, String[]> ECNU_ACCOUNTS = Map.of("ecnu2024001", new String[] {"campus1", "Lin Hua", "70001"});

	/** user id -> the days checked in, in order */
	private static final Map<Integer, List<LocalDate>> sSigns = new HashMap<>();
	/** user id -> the labels chosen */
	private static final Map<Integer, Set<Integer>> sLabels = new HashMap<>();
	/** the user id a Google, Facebook ... sign-in (/login/tpos) made an account for -> that account's id */
	private static final Map<String, Integer> sThirdParty = new HashMap<>();
	/** binding id -> user id (BIND_LOGIN) */
	private static final Map<Integer, Integer> sBindings = new HashMap<>();
	/** the feedback received: user id, text, contact */
	public static final List<String[]> FEEDBACK = new ArrayList<>();
	private static int sNextBinding = 1;

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		// Me tab and check-in
		routes.put("/core/sign/days", r -> signDays(s.user(r.decInt(r.str("userId")))));
		routes.put("/core/sign", r -> sign(r.loginUser()));
		routes.put("/core/my/coin/read", r -> new JSONObject().put("coinNum", r.loginUser().mxz).put("ratio", ratio(s, r.loginUser())));
		routes.put("/core/feedback", r -> feedback(r.intOf("userId"), r.str("feedBackContent"), r.str("contactWay")));
		// profile
		routes.put("/core/user/update/nickname", r -> nickName(s, r.loginUser(), r.str("nickName")));
		routes.put("/core/user/update/sex", r -> {
			r.loginUser().sex = r.str("sex").equals("1") ? "1" : "0";
			return null;
		});
		routes.put("/core/user/update/icon", r -> {
			r.loginUser().icon = r.str("logo");
			return null;
		});
		routes.put("/core/grade/list", r -> grades());
		routes.put("/core/user/grade", r -> myGrade(s.user(r.decInt(r.str("uid")))));
		routes.put("/core/user/update/grade", r -> {
			int grade = r.intOf("gradeID");
			if (grade < 1 || grade > GRADES.length) {
				throw new Fail(BackendState.INVALID, "invalid parameter");
			}
			r.loginUser().grade = grade;
			return null;
		});
		routes.put("/core/user/labels", r -> labels(r.loginUser()));
		routes.put("/core/user/labels/handle", r -> r.verb.equals("GET") ? labelGroups(r.loginUser())
				: handleLabels(r.loginUser(), r.body.optJSONArray("attentionList")));
		// phone binding and passwords
		routes.put("/core/user/bind/mobile", r -> bindMobile(s, s.user(r.intOf("userId")), r.str("mobile")));
		routes.put("/core/user/bind/login", r -> bindLogin(s, s.user(r.intOf("UserId")), r.str("LgName"), r.str("BindType")));
		routes.put("/core/user/unbind/mobile", r -> unbind(s, r.intOf("Id")));
		routes.put("/core/user/update/pwd", r -> setPassword(s.account(r.str("mobile")), r.str("pwd")));
		routes.put("/core/user/update/user/password/id", r -> setPassword(s.user(r.intOf("userID")), r.str("userNewPassword")));
		// sign-in with Google, Facebook ...: whether the service's user has an account, signing it in or making it
		routes.put("/core/user/login/exist", r -> new JSONObject().put("isExists", sThirdParty.containsKey(r.str("userToken")) ? 1 : 0));
		routes.put("/core/user/login/tpos", r -> thirdParty(s, r.str("userToken"), r.str("nickName"), r.str("sex")));
		// institution account (EcnuAccountBindActivity): args account, password
		oldMethods.put("UserLogin", r -> ecnuLogin(r.args));
		// the disclaimer page (DeclareActivity opens it, it and HelpCenterActivity reload it) and the help centre's questions
		BackendServer.Handler disclaimer = r -> new BackendServer.Raw("text/html; charset=utf-8", ("<html><body><h3>Disclaimer</h3><p>The books"
				+ " and their AR content are provided by their publishers.</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		routes.put("/h5/declare.html", disclaimer);
		routes.put("/disclaimer", disclaimer);
		routes.put("/faq", r -> new BackendServer.Raw("text/html; charset=utf-8", ("<html><body><h3>Help centre</h3>"
				+ "<p><b>How do I read a book in AR?</b> Download it to the shelf, open it and point the camera at its pages.</p>"
				+ "<p><b>How do I get coins?</b> Read the notices, share and take the quizzes.</p></body></html>")
				.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}

	/** For tests and a person trying the app: registers an e-mail account as the app does (code, check, register); its id. */
	public static int newAccount(BackendState s, String email, String password, String nickName) throws JSONException {
		synchronized (s) {
			s.issueCode(email);
			s.checkCode(email, s.issuedCode(email));
			return s.register(email, password, nickName).getInt("userId");
		}
	}

	/** The days a user checked in running up to today (or yesterday, when not yet today). */
	static JSONObject signDays(BackendState.Account a) throws JSONException {
		if (a == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		List<LocalDate> days = sSigns.getOrDefault(a.id, new ArrayList<>());
		LocalDate day = LocalDate.now();
		boolean today = days.contains(day);
		if (!today) {
			day = day.minusDays(1);
		}
		int run = 0;
		while (days.contains(day)) {
			run++;
			day = day.minusDays(1);
		}
		return new JSONObject().put("signState", today).put("signDays", String.valueOf(run)).put("CoinNum", String.valueOf(SIGN_COINS));
	}

	/** "True" and the day's coins once a day; "False" when the user checked in today already. */
	static String sign(BackendState.Account a) {
		List<LocalDate> days = sSigns.computeIfAbsent(a.id, k -> new ArrayList<>());
		if (days.contains(LocalDate.now())) {
			return "\"False\"";
		}
		days.add(LocalDate.now());
		a.mxb += SIGN_COINS;
		return "\"True\"";
	}

	/** The share of users with less reading experience, in percent. */
	static int ratio(BackendState s, BackendState.Account a) {
		int below = 0;
		for (BackendState.Account o : s.accounts()) {
			below += o.mxz < a.mxz ? 1 : 0;
		}
		return s.accounts().isEmpty() ? 0 : below * 100 / s.accounts().size();
	}

	static int feedback(int userId, String text, String contact) {
		if (text.trim().isEmpty()) {
			throw new Fail(BackendState.INVALID, "invalid parameter");
		}
		FEEDBACK.add(new String[] {String.valueOf(userId), text, contact});
		return 1;
	}

	static Object nickName(BackendState s, BackendState.Account a, String nickName) throws JSONException {
		if (nickName.trim().isEmpty()) {
			throw new Fail(BackendState.INVALID, "invalid parameter");
		}
		for (BackendState.Account o : s.accounts()) {
			if (o != a && o.nickName.equalsIgnoreCase(nickName.trim())) {
				throw new Fail(BackendState.NICKNAME_TAKEN, "This nickname can't be used");
			}
		}
		a.nickName = nickName.trim();
		return null;
	}

	/** The account of a Google, Facebook ... user (userToken), made the first time with the nickname chosen; isExists 0 then. */
	static JSONObject thirdParty(BackendState s, String userToken, String nickName, String sex) throws JSONException {
		if (userToken.trim().isEmpty()) {
			throw new Fail(BackendState.INVALID, "invalid parameter");
		}
		if (sThirdParty.containsKey(userToken)) {
			return s.userJson(s.user(sThirdParty.get(userToken)));
		}
		nickName(s, new BackendState.Account(), nickName); // an empty or taken nickname is refused before the account is made
		BackendState.Account a = s.newAccount();
		a.nickName = nickName.trim();
		a.sex = "1".equals(sex) ? "1" : "0";
		sThirdParty.put(userToken, a.id);
		return s.userJson(a).put("isExists", 0);
	}

	static JSONArray grades() throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < GRADES.length; i++) {
			out.put(new JSONObject().put("gradeID", i + 1).put("gradeName", GRADES[i]));
		}
		return out;
	}

	static JSONObject myGrade(BackendState.Account a) throws JSONException {
		if (a == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		return new JSONObject().put("userID", a.id).put("userGrade", a.grade).put("userFullName", "").put("userNickName", a.nickName)
				.put("userSex", BackendServer.num(a.sex)).put("userBirthday", "").put("userPhone", a.mobile.isEmpty() ? a.email : a.mobile)
				.put("attention", labels(a).toString());
	}

	static JSONArray labels(BackendState.Account a) throws JSONException {
		JSONArray out = new JSONArray();
		for (int id : sLabels.getOrDefault(a.id, new LinkedHashSet<>())) {
			out.put(new JSONObject().put("attentionId", id).put("attentionName", LABELS[id - 1]));
		}
		return out;
	}

	/** All labels in their groups, the user's marked selected. */
	static JSONArray labelGroups(BackendState.Account a) throws JSONException {
		Set<Integer> mine = sLabels.getOrDefault(a.id, new LinkedHashSet<>());
		JSONArray out = new JSONArray();
		for (int g = 0; g < LABEL_GROUPS.length; g++) {
			JSONArray children = new JSONArray();
			for (int id = g * 3 + 1; id <= g * 3 + 3; id++) {
				children.put(new JSONObject().put("attentionId", id).put("attentionName", LABELS[id - 1]).put("selected", mine.contains(id) ? 1 : 0));
			}
			out.put(new JSONObject().put("parentAttentionName", LABEL_GROUPS[g]).put("parentAttentionIcon", "").put("rRgb", 74)
					.put("gRgb", 186).put("bRgb", 237).put("childLabelList", children));
		}
		return out;
	}

	/** Replaces the user's labels with the ones sent. */
	static JSONArray handleLabels(BackendState.Account a, JSONArray ids) throws JSONException {
		Set<Integer> chosen = new LinkedHashSet<>();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			int id = ids.optInt(i);
			if (id < 1 || id > LABELS.length) {
				throw new Fail(BackendState.INVALID, "invalid parameter");
			}
			chosen.add(id);
		}
		sLabels.put(a.id, chosen);
		return labels(a);
	}

	static Object bindMobile(BackendState s, BackendState.Account a, String mobile) throws JSONException {
		if (a == null || a.temporary) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		BackendState.Account owner = s.account(mobile);
		if (owner != null && owner != a) {
			throw new Fail(BackendState.ACCOUNT_EXISTS, "This account is registered already");
		}
		a.mobile = mobile.trim();
		return null;
	}

	/** Binds a phone whose SMS code was checked; the binding's id is what unbinding sends. */
	static JSONObject bindLogin(BackendState s, BackendState.Account a, String mobile, String type) throws JSONException {
		bindMobile(s, a, mobile);
		int id = sNextBinding++;
		sBindings.put(id, a.id);
		return new JSONObject().put("Id", id).put("UserId", a.id).put("LgName", a.mobile).put("BindType", type);
	}

	static String unbind(BackendState s, int bindingId) {
		Integer userId = sBindings.remove(bindingId);
		BackendState.Account a = userId == null ? null : s.user(userId);
		if (a == null) {
			return "\"NO\"";
		}
		a.mobile = "";
		return "\"OK\"";
	}

	/** The institution account as the old UserLogin answers it (userType 1); refused when unknown or the password is wrong. */
	static JSONObject ecnuLogin(List<String> args) throws JSONException {
		String account = args.isEmpty() ? "" : args.get(0).trim();
		String[] known = ECNU_ACCOUNTS.get(account);
		if (known == null || args.size() < 2 || !known[0].equals(args.get(1))) {
			throw new Fail(BackendState.BAD_PASSWORD, "account or password error");
		}
		JSONObject user = new JSONObject().put("userID", Integer.parseInt(known[2]))
				.put("userType", 1).put("userNickName", known[1]).put("userIcon", "").put("userSex", "0").put("userProvince", "")
				.put("userCity", "").put("userArea", "").put("userSchool", "ECNU").put("userClass", "").put("userFullName", known[1])
				.put("userAgeRange", "");
		return new JSONObject().put("HResult", 0).put("ResultMessage", "").put("ResultData", new JSONArray().put(user));
	}

	static Object setPassword(BackendState.Account a, String password) {
		if (a == null) {
			throw new Fail(BackendState.MISSING, BackendState.NOT_FOUND);
		}
		if (password.length() < 6) {
			throw new Fail(BackendState.INVALID, "invalid parameter");
		}
		a.password = password;
		return null;
	}
}
