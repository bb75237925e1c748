package com.syviria.dreambook.message;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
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

import java.lang.reflect.Field;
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
     * The user signs in, opens the conversation with the sender from the message centre and waits until its picture (one
     * of {@link #picture}'s, 40 x 30) shows as the image host serves it: squared to a short side of 100dp, where the
     * placeholder is square.
     */
    static void seesPicture(int userId, String sender) {
        login(userId);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "private-message");
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class, start).setup().get();
        TestSupport.waitUntil("the conversation listed", () -> shows(centre, sender));
        row(centre, sender).findViewById(R.id.front_view).performClick();
        LetterPushContentActivity letter = next(centre, LetterPushContentActivity.class);
        TestSupport.waitUntil("the picture shown", () -> {
            // the image loader hands its finished loads to the screen in batches, 200 ms apart
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            ImageView image = letter.findViewById(R.id.iv_chatcontent);
            Drawable d = image == null ? null : image.getDrawable();
            return d != null && Math.abs(d.getIntrinsicWidth() * 3 - d.getIntrinsicHeight() * 4) <= 4;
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

    /** Starts the screen the activity started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets the next click through the double-click guards: the screen's own (its mClickTime) and MethodUtil.isFastClick's. */
    static void nextClick(Object screen) throws Exception {
        Field own = screen.getClass().getDeclaredField("mClickTime");
        own.setAccessible(true);
        own.setLong(screen, 0L);
        Field shared = com.syviria.dreambook.util.MethodUtil.class.getDeclaredField("lastClickTime");
        shared.setAccessible(true);
        shared.setLong(null, 0L);
    }

    /** The page at this address, as a WebView would load it. */
    static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
