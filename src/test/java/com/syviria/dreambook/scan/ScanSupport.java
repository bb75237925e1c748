package com.syviria.dreambook.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.LaunchActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.ScanActivity;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.share.FirstSharePreference;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** What the scanning and quiz tests share: a signed-in reader, a code scanned from the main screen, the dialog on screen. */
public final class ScanSupport {

    static final int USER = 1001;
    /** The scan screens opened and not left yet. */
    private static final List<ActivityController<ScanActivity>> sScanScreens = new ArrayList<>();

    private ScanSupport() {
    }

    /** Signs the seed's reader in, as LoginActivity leaves it in the database. */
    public static void signIn() {
        TestSupport.resetSingletons();
        ShadowChoreographer.setPaused(false);
        User u = new User();
        u.setUserID(USER);
        u.setName("Reader");
        TestSupport.login(u);
        // the reader allowed downloads over mobile data (Robolectric's network is mobile)
        RuntimeEnvironment.getApplication().getSharedPreferences("ecnu", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("allow_network_2g3g", true).commit();
        // the reader has seen the scan screen's no-code hint before (it is shown once)
        FirstSharePreference.setActiviateFirst(true);
    }

    /** The main screen, where a user starts scanning. */
    public static MainManageActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LaunchActivity.PERMISSION);
        return Robolectric.buildActivity(MainManageActivity.class).setup().get();
    }

    /**
     * Taps the main screen's scan button, opens the scan screen it starts and picks from the gallery a picture
     * holding the code (the scan screen decodes it as it decodes the camera's frames).
     */
    public static ScanActivity scan(MainManageActivity main, BarcodeFormat format, String text) throws Exception {
        leaveScans();
        // frames wait for the clock: the scan line's endless animation would otherwise keep the looper busy
        ShadowChoreographer.setPaused(true);
        Thread.sleep(250); // the main screen ignores taps closer than 200 ms
        TestSupport.tap(main.findViewById(R.id.iv_scan));
        ActivityController<ScanActivity> screen = Robolectric.buildActivity(ScanActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        sScanScreens.add(screen);
        ScanActivity a = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestSupport.tap(a.findViewById(R.id.iv_photo));
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        BitMatrix m = new MultiFormatWriter().encode(text, format, 400, format == BarcodeFormat.QR_CODE ? 400 : 200);
        BufferedImage picture = new BufferedImage(m.getWidth() + 40, m.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                boolean dark = x >= 20 && y >= 20 && x < m.getWidth() + 20 && y < m.getHeight() + 20 && m.get(x - 20, y - 20);
                picture.setRGB(x, y, dark ? 0 : 0xffffff);
            }
        }
        File file = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "code-" + System.nanoTime() + ".png");
        ImageIO.write(picture, "png", file);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return a;
    }

    /**
     * Goes back from the scan screens opened. Their scan-line thread (a loop that sleeps 2 s) runs until the screen
     * is destroyed, and under Robolectric each of its sleeps moves the clock on at once.
     */
    public static void leaveScans() {
        for (ActivityController<ScanActivity> screen : sScanScreens) {
            screen.pause().stop().destroy();
        }
        sScanScreens.clear();
    }

    /** The text of the dialog on screen ("" when none). */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        return d instanceof MaterialDialog ? String.valueOf(((MaterialDialog) d).getContentView().getText()) : texts(d.getWindow().getDecorView());
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Clicks the text shown on screen, or the nearest view around it that takes clicks. */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        TestSupport.tap(v);
    }

    private static View find(View v, String text) {
        // answers show as "A.text" (a quiz) or "A. text" (a PK match)
        if (v instanceof TextView && ((TextView) v).getText().toString().matches("([A-Z]\\. ?)?" + Pattern.quote(text)) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What a page's script gets from the stand-in (the app's WebView runs no script under Robolectric). */
    static String get(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A user typing into a page's input field and pressing its button, the page's script run as the app's WebView would
     * run it (Robolectric's runs none; Rhino runs it here): the page is fetched as the WebView loaded it, its functions
     * are defined, the button's script calls the app's JavaScript bridges and its requests go to the page's server.
     * A page with no field to type into is given a null field.
     */
    public static void press(WebView view, String field, String typed, String button) throws Exception {
        ShadowWebView web = shadowOf(view);
        URI page = URI.create(web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        String html = get(page.toString(), headers == null ? new HashMap<>() : headers);
        Matcher click = Pattern.compile("<button onclick=\"([^\"]*)\">" + Pattern.quote(button) + "</button>").matcher(html);
        assertTrue(html, (field == null || html.contains("<input id=\"" + field + "\"")) && click.find());
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            UnaryOperator<String> http = u -> {
                try {
                    return get(page.resolve(u).toString(), new HashMap<>());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            };
            ScriptableObject.putProperty(scope, "http", org.mozilla.javascript.Context.javaToJS(http, scope));
            Matcher bridge = Pattern.compile("\\b([A-Z]+)\\.\\w+\\(").matcher(html);
            while (bridge.find()) {
                Object js = web.getJavascriptInterface(bridge.group(1));
                if (js != null) {
                    ScriptableObject.putProperty(scope, bridge.group(1), org.mozilla.javascript.Context.javaToJS(js, scope));
                }
            }
            cx.evaluateString(scope, "function XMLHttpRequest(){}XMLHttpRequest.prototype.open=function(m,u){this.u=u};"
                    + "XMLHttpRequest.prototype.send=function(){this.responseText=String(http.apply(this.u));this.onload()};"
                    + (field == null ? "" : "var " + field + "={value:" + JSONObject.quote(typed) + "};"), "page", 1, null);
            Matcher script = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
            while (script.find()) {
                cx.evaluateString(scope, script.group(1), "script", 1, null);
            }
            cx.evaluateString(scope, click.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"),
                    "onclick", 1, null);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page's script calling the app's JavaScript bridge. */
    static void callBridge(Object bridge, String method, Object arg) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.invoke(bridge, arg);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickPositive() {
        TestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    static String str(Activity a, int id, Object... args) {
        return a.getString(id, args);
    }
}
