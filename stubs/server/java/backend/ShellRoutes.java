// Stand-in for the app's servers: the endpoints of start, main tabs, share, invite, eggs and push messages.
package backend;

import backend.BackendServer.Raw;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellRoutes {

	/** A release published after the seed's one (version, desc), or null: what the version check answers. */
	private static volatile JSONObject sRelease;

	private static volatile int sChecks;

	/** Coins an accepted invitation gives the friend, and then the one who invited them. */
	static final int INVITE_AWARD_MXB = 20;
	/** user id -> the egg books drawn on the swing-egg page, in order */
	private static final Map<Integer, List<String>> sEggs = new HashMap<>();
	/** user id -> the day of the last draw: one draw a day */
	private static final Map<Integer, LocalDate> sDrawDays = new HashMap<>();
	/** invitations from the words page: {inviter id, friend's phone, friend awarded, inviter awarded} */
	private static final List<Object[]> sInvites = new ArrayList<>();
	private static final Random sRandom = new Random();

	private static volatile int sEggChecks;

	/** How many egg checks were answered. */
	public static int eggChecks() {
		return sEggChecks;
	}

	/** For tests: the egg books a user drew. */
	public static synchronized List<String> eggsOf(int userId) {
		return new ArrayList<>(sEggs.getOrDefault(userId, new ArrayList<>()));
	}

	/** How many version checks were answered. */
	public static int versionChecks() {
		return sChecks;
	}

	/** Publishes a new release of the app; the next version check offers it. */
	public static void publish(String version, String desc) throws Exception {
		sRelease = new JSONObject().put("version", version).put("desc", desc);
	}

	/** Withdraws a release published with publish(): the seed's release is the latest again. */
	public static void withdraw() {
		sRelease = null;
	}

	static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> oldMethods, BackendState s) {
		BackendServer.Handler seedRelease = routes.get("/core/app/version/check");
		routes.put("/core/app/version/check", r -> {
			JSONObject answer = (JSONObject) seedRelease.handle(r);
			JSONObject release = sRelease;
			if (release != null) {
				answer.put("version", release.getString("version")).put("desc", release.getString("desc"));
			}
			sChecks++;
			return answer;
		});
		// the swing-egg activity: the store's egg, its button and page, and the draw the page makes
		routes.put("/core/egg/check", r -> {
			sEggChecks++;
			return canDraw(s, r.loginUserOrNull()) ? new JSONObject().put("status", 0).put("icon", s.img("egg"))
					.put("swingEggUrl", "http://" + r.headers.getFirst("Host") + "/h5/egg/swing.html") : "wrong";
		});
		routes.put("/core/egg/button/status", r -> new JSONObject().put("status", r.intOf("buttonNum") == 1 && canDraw(s, r.loginUserOrNull()) ? 0 : 1)
				.put("skipUrl", "http://" + r.headers.getFirst("Host") + "/h5/egg/swing.html").put("activityIcon", s.img("egg")).put("isLastDay", 0));
		routes.put("/h5/egg/swing.html", r -> html("<h3>Swing the egg</h3><p id=\"won\"></p><button onclick=\"get('/h5/egg/draw?userId="
				+ r.intOf("userId") + "',function(t){var o=JSON.parse(t);if(o.error){adSwingEgg.showToast(o.error)}else{won.innerText=o.bookName;"
				+ "adSwingEgg.luckyDraw(o.bookGUID)}})\">Swing</button><p><a href=\"javascript:adSwingEgg.goBack()\">Back</a></p>"));
		routes.put("/h5/egg/draw", r -> new Raw("application/json", draw(s, s.user(r.intOf("userId"))).toString().getBytes(StandardCharsets.UTF_8)));
		// inviting friends: the invite page, the words a friend opens and accepts, the reward check
		routes.put("/h5/invite.html", r -> html(invitePage(s, s.user(r.intOf("userId")), "http://" + r.headers.getFirst("Host"))));
		routes.put("/h5/invite/words.html", r -> html(wordsPage(s, s.user(r.intOf("uid")))));
		routes.put("/h5/invite/accept", r -> html(accept(s, s.user(r.intOf("uid")), r.str("phone").trim())));
		routes.put("/core/invite/check", r -> inviteCheck(s, r.str("phone").trim()));
	}

	private static Raw html(String body) {
		return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
				+ "</head><body>" + body + "<script>function get(u,f){var x=new XMLHttpRequest();x.open('GET',u);"
				+ "x.onload=function(){f(x.responseText)};x.send();}</script></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------------------------------
	// Swing eggs: a user may draw once a day, while some book of the store is not theirs yet.

	private static synchronized List<String> eggsLeft(BackendState s, int userId) throws JSONException {
		List<String> left = new ArrayList<>();
		for (JSONObject b : s.list("books")) {
			left.add(b.optString("guid"));
		}
		left.removeAll(sEggs.getOrDefault(userId, new ArrayList<>()));
		return left;
	}

	private static synchronized boolean canDraw(BackendState s, BackendState.Account a) throws JSONException {
		return a != null && !LocalDate.now().equals(sDrawDays.get(a.id)) && !eggsLeft(s, a.id).isEmpty();
	}

	/** Draws an egg book and puts it in the user's collection, which the app then brings to the shelf. */
	private static synchronized JSONObject draw(BackendState s, BackendState.Account a) throws JSONException {
		if (a == null || a.temporary) {
			return new JSONObject().put("error", "Sign in to swing the egg");
		}
		if (!canDraw(s, a)) {
			return new JSONObject().put("error", "Come back tomorrow for the next egg");
		}
		List<String> left = eggsLeft(s, a.id);
		JSONObject b = s.book(left.get(sRandom.nextInt(left.size())));
		sEggs.computeIfAbsent(a.id, k -> new ArrayList<>()).add(b.optString("guid"));
		sDrawDays.put(a.id, LocalDate.now());
		BookRoutes.collect(s, a.id, b);
		return new JSONObject().put("bookGUID", b.optString("guid")).put("bookName", b.optString("name"));
	}

	// ------------------------------------------------------------------------------------------
	// Invitations: the words page takes a friend's phone; the friend's first reward check awards them,
	// and the inviter's next check awards the inviter.

	private static String invitePage(BackendState s, BackendState.Account a, String site) throws JSONException {
		if (a == null || a.temporary) {
			return "<h3>Invite friends</h3><p>Sign in to invite your friends.</p>";
		}
		int friends = 0;
		synchronized (ShellRoutes.class) {
			for (Object[] i : sInvites) {
				friends += (int) i[0] == a.id ? 1 : 0;
			}
		}
		return "<h3>Invite friends</h3><p>Your invite code: " + s.invite(a).getString("inviteCode") + "</p><p>Friends invited: " + friends
				+ "</p><p>Each friend who joins gives you both " + INVITE_AWARD_MXB + " coins.</p>"
				+ "<button onclick=\"BASE.share('Dream Book','Read with me','','" + site + "/h5/invite/words.html?uid=" + a.id + "',0)\">Invite</button>";
	}

	private static String wordsPage(BackendState s, BackendState.Account a) throws JSONException {
		if (a == null) {
			return "<p>This invitation is not valid.</p>";
		}
		return "<h3>" + esc(a.nickName) + " invites you to read with Dream Book</h3><p>Invite code " + s.invite(a).getString("inviteCode")
				+ "</p><input id=\"phone\" placeholder=\"Your phone or e-mail\"><button onclick=\"location.href='/h5/invite/accept?uid=" + a.id
				+ "&phone='+encodeURIComponent(phone.value)\">Accept</button>";
	}

	private static synchronized String accept(BackendState s, BackendState.Account inviter, String phone) {
		if (inviter == null || phone.isEmpty()) {
			return "<p>This invitation is not valid.</p>";
		}
		for (Object[] i : sInvites) {
			if (i[1].equals(phone)) {
				return "<p>This phone has accepted an invitation already.</p>";
			}
		}
		sInvites.add(new Object[] {inviter.id, phone, false, false});
		return "<p>Welcome! Sign in to Dream Book with " + esc(phone) + " to get your " + INVITE_AWARD_MXB + " coins.</p>";
	}

	/** userType 2: the invited friend's reward, 1: the inviter's; the coins go to the account of that phone. */
	private static synchronized JSONObject inviteCheck(BackendState s, String phone) throws JSONException {
		BackendState.Account me = phone.isEmpty() ? null : s.account(phone);
		for (Object[] i : sInvites) {
			BackendState.Account inviter = s.user((int) i[0]);
			int userType = i[1].equals(phone) && !(boolean) i[2] ? 2 : me != null && me.id == (int) i[0] && (boolean) i[2] && !(boolean) i[3] ? 1 : 0;
			if (userType != 0) {
				i[userType == 2 ? 2 : 3] = true;
				if (me != null) {
					me.mxb += INVITE_AWARD_MXB;
				}
				return new JSONObject().put("hasAward", true).put("userType", userType).put("awardType", 1)
						.put("awardPrice", INVITE_AWARD_MXB).put("inviterName", inviter == null ? "" : inviter.nickName);
			}
		}
		return new JSONObject().put("hasAward", false);
	}
}
