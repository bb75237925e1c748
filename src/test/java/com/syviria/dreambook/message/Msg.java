package com.syviria.dreambook.message;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.LetterPushContentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.model.User;

import backend.AccountRoutes;
import backend.BackendState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** What the message-centre tests share: two new users of the stand-in, signing one in, the texts a screen shows. */
public final class Msg {

    private Msg() {
    }

    static BackendState state() {
        return TestSupport.server().state();
    }

    /** A new registered user of the stand-in; its id. */
    static int newUser(String nickName) throws Exception {
        return AccountRoutes.newAccount(state(), UUID.randomUUID() + "@example.com", "secret1", nickName);
    }

    /** Signs the user in on this device, as LoginActivity stores it. */
    static void login(int userId) {
        User user = new User();
        user.setUserID(userId);
        user.setDeviceId("DEVICE-" + userId);
        TestSupport.login(user);
    }

    /**
     * The user signs in, opens the conversation with the sender from the message centre and waits until the picture
     * sent (width : height) shows as the image host serves it: scaled to a short side of 100dp, where the placeholder is
     * square.
     */
    static void seesPicture(int userId, String sender, int width, int height) {
        login(userId);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "private-message");
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class, start).setup().get();
        TestSupport.waitUntil("the conversation listed", () -> shows(centre, sender));
        TestSupport.tap(row(centre, sender).findViewById(R.id.front_view));
        LetterPushContentActivity letter = next(centre, LetterPushContentActivity.class);
        TestSupport.waitUntil("the picture shown", () -> {
            // the image loader hands its finished loads to the screen in batches, 200 ms apart
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            ImageView image = letter.findViewById(R.id.iv_chatcontent);
            Drawable d = image == null ? null : image.getDrawable();
            return d != null && Math.abs(d.getIntrinsicWidth() * height - d.getIntrinsicHeight() * width) <= width + height;
        });
    }

    /** A small PNG in the app's cache; its path. */
    public static String picture(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The visible texts of the screen. */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static boolean shows(Activity a, String text) {
        return texts(a).contains(text);
    }

    /** The visible view showing this text. */
    static View viewWithText(Activity a, String text) {
        List<View> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), text, found);
        assertNotNull("no view shows " + text, found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    private static void find(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    /** The list row (the RecyclerView's child) showing this text. */
    static View row(Activity a, String text) {
        View v = viewWithText(a, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The next screen of this class the activity started (others it started meanwhile, such as permission requests, passed over). */
    static Intent nextIntent(Activity from, Class<? extends Activity> type) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Starts the screen the activity started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * A second later, as a person taps again: the screens' double-click guards (on the wall clock, which Robolectric
     * leaves running) let the next tap through. The main looper's clock moves on with it.
     */
    static void aSecondLater() throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Thread.sleep(850);
    }

    /**
     * A tap on the first link with this text after the words {@code after} on the page at this address: its script runs
     * as {@link #runScript} runs it.
     */
    static void tapLink(WebView view, String url, String after, String text) throws Exception {
        String html = fetch(url);
        Matcher link = Pattern.compile("<a [^>]*href=\"javascript:([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue("no link " + text + " after " + after + " on " + url, html.contains(after) && link.find(html.indexOf(after)));
        runScript(view, url, link.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
    }

    /** The script the app last handed the WebView (loadUrl("javascript:...")), run on the page at this address. */
    static void runHandedScript(WebView view, String page) throws Exception {
        String last = shadowOf(view).getLastLoadedUrl();
        assertTrue(last, last.startsWith("javascript:"));
        runScript(view, page, last.substring("javascript:".length()));
    }

    /**
     * The script run on the page at this address as the app's WebView would run it (Robolectric's runs none; Rhino
     * runs it here): the page's own functions are defined, its requests go to the page's server and it calls the app's
     * JavaScript bridges.
     */
    static void runScript(WebView view, String page, String script) throws Exception {
        String html = fetch(page);
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            org.mozilla.javascript.Scriptable scope = cx.initStandardObjects();
            java.util.function.UnaryOperator<String> http = u -> {
                try {
                    return fetch(java.net.URI.create(page).resolve(u).toString());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            };
            org.mozilla.javascript.ScriptableObject.putProperty(scope, "http", org.mozilla.javascript.Context.javaToJS(http, scope));
            for (String name : new String[]{"COMMENT", "GETCOIN", "MXR", "LOAD", "SHARE"}) {
                Object js = shadowOf(view).getJavascriptInterface(name);
                if (js != null) {
                    org.mozilla.javascript.ScriptableObject.putProperty(scope, name, org.mozilla.javascript.Context.javaToJS(js, scope));
                }
            }
            cx.evaluateString(scope, "function XMLHttpRequest(){}XMLHttpRequest.prototype.open=function(m,u){this.u=u};"
                    + "XMLHttpRequest.prototype.send=function(){this.responseText=String(http.apply(this.u));this.onload()};"
                    + "var location={reload:function(){}};", "page", 1, null);
            Matcher own = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
            while (own.find()) {
                cx.evaluateString(scope, own.group(1), "script", 1, null);
            }
            cx.evaluateString(scope, script, "handed", 1, null);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The page at this address, as a WebView would load it. */
    static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
