package com.syviria.dreambook;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.manager.TagListManager;
import com.syviria.dreambook.manager.ShelfUpdateManager;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.MXRBookUpdateManager;
import com.syviria.dreambook.util.MagicglassUtils;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.DBBookUpdateManager;
import com.syviria.dreambook.util.db.DBMessageManager;
import com.syviria.dreambook.util.db.DBSerialManager;
import com.syviria.dreambook.util.db.DBUserCoinManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.JsonUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/** What the job tests share: the backend stand-in, and waiting for the app's requests while the main looper runs. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in (once) and points the app's server setting at it; call before any app class runs. */
    public static BackendServer server() {
        return BackendServer.start();
    }

    /** The view as it draws itself. */
    public static Bitmap picture(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** Runs the main looper until the condition holds: the app's requests answer on background threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for about a second while the app's requests answer, failing if the condition stops holding. */
    public static void holds(String what, BooleanSupplier condition) {
        for (int n = 0; n < 50; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(what, condition.getAsBoolean());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity starts of the given class (others it starts meanwhile are passed over). */
    public static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /**
     * Taps the view as a person would, which they can only do when it is shown and has a size: fails when it is not
     * shown or measures 0 in width or height.
     */
    public static boolean tap(View view) {
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " measures " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        return view.performClick();
    }

    /** Answers "Cancel" to the prompt to bind a phone, which a signed-in user with no phone sees once a run. */
    public static void cancelBindPhonePrompt() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue("the bind-phone prompt", prompt instanceof MaterialDialog && prompt.isShowing());
        tap(((MaterialDialog) prompt).getActionButton(DialogAction.NEGATIVE));
    }

    /**
     * Clears the database singletons (MXRDBManager and the util/db managers): each test gets a fresh
     * app and data directory, but these would still hold the previous test's database and context.
     */
    public static void resetSingletons() {
        Class<?>[] owners = {MXRDBManager.class, DBActivationManager.class, DBBookShelfManager.class, DBBookUpdateManager.class,
                DBMessageManager.class, DBSerialManager.class, DBUserCoinManager.class, DBUserManager.class, JsonUserManager.class,
                // the downloader and shelf singletons keep the previous app and its listeners
                MXRDownloadManager.class, DownloadHelper.class, ShelfBookStatusCheckHelper.class, ShelfUpdateManager.class,
                MXRBookUpdateManager.class, OttoBus.class, PurchaseLogsManager.class,
                TagListManager.class, MagicglassUtils.class};
        try {
            for (Class<?> owner : owners) {
                for (Field f : owner.getDeclaredFields()) {
                    if (f.getType() == owner && Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // the application registered the unlock hub on the bus just dropped, and gave the magic-glass helper its context
        BookUnlockManager.getInstance().register();
        MagicglassUtils.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Signs the stand-in's user in on this device, as LoginActivity stores it. */
    public static void login(int userId) {
        User user = new User();
        user.setUserID(userId);
        login(user);
    }

    /** Signs the user in on this device (its id, and any field a screen reads, already set), as LoginActivity stores it. */
    public static void login(User user) {
        MXRDBManager db = MXRDBManager.getInstance(RuntimeEnvironment.getApplication());
        db.logout();
        user.setLogin(true);
        user.setIsRealLogin(1);
        db.saveUser(user);
    }
}
