/*
 * Drives the first start, the launch ad, the permission request, the age choice, the main tabs and
 * the version check through the app's own screens under Robolectric, against a BackendServer
 * started once for the class. Each test resets the app's singletons first. It then follows screens
 * through the intents they start: next waits for an activity's next started intent, and shown
 * tells whether a tab's fragment is added and visible. tap waits out the screens' wall-clock tap
 * debounce before tapping and then idles the main looper, so the work a click posts has run when
 * it returns.
 */
package com.syviria.dreambook.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.LaunchActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.ScanActivity;
import com.syviria.dreambook.activity.SelecteAgeActivity;
import com.syviria.dreambook.fragment.BookSecondFragment;
import com.syviria.dreambook.fragment.ShelfPageFragment;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.dialog.VersionUpdateDialog;
import com.syviria.dreammoments.fragment.DreamGroupFragment;
import com.syviria.snap.ComingSoonMeFragment;
import com.syviria.snap.MxrPkFragment;

import backend.BackendServer;
import backend.BackendState;
import backend.ShellRoutes;

import java.util.Set;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the age choice, the main tabs and the update check, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Set once by startServer and used for its URL, its account state and its launch-ad setting.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** Each test starts as a fresh install: the database singleton still holds the previous test's database. */
    @Before
    public void freshInstall() {
        // Only the singletons are reset; the test server's state carries over between tests.
        TestSupport.resetSingletons();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls until the activity's started-activity queue yields an intent, and consumes it. The
     * one-element array carries the intent out of the lambda.
     */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        TestSupport.waitUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean shown(Activity main, Class<? extends Fragment> tab) {
        Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tab.getSimpleName());
        // A fragment can still be in the manager while hidden, so it counts as shown only if it is
        // added and not hidden.
        return f != null && f.isAdded() && !f.isHidden();
    }

    private static void tap(View v) throws InterruptedException {
        Thread.sleep(250); // the main screen ignores taps closer than 200 ms (of the wall clock)
        TestSupport.tap(v);
        // Idling after the tap runs what the click posted to the main looper, such as fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A first start with permissions granted moves from the launcher screen to the main screen.
     * The server then records a temporary visitor for this device's UUID with age "16", and the
     * store tab is the one shown.
     */
    @Test
    public void j1_firstLaunchLandsOnTheStoreTabAsAVisitorOfThisDevice() {
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
        // The launcher intent the package manager resolves for the app, as the home screen would
        // send it.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent intent = next(splash);
        assertEquals(MainManageActivity.class.getName(), intent.getComponent().getClassName());
        // the visitor the stand-in made for this device is the local user now, with the default age saved
        String device = ((MainApplication) app()).getUUID();
        // The visitor is created asynchronously; the poll reads the server account for the locally
        // stored login id until all three fields match.
        TestSupport.waitUntil("the visitor of this device", () -> {
            BackendState.Account visitor = server.state().user(MXRDBManager.getInstance(app()).getLoginUserID());
            return visitor != null && visitor.temporary && device.equals(visitor.lastLoginDevice) && "16".equals(visitor.age);
        });

        Activity main = Robolectric.buildActivity(MainManageActivity.class, intent).setup().get();
        assertTrue(shown(main, BookSecondFragment.class));
    }

    /**
     * With the launch ad set to 0 seconds, the launcher screen must still start the main screen.
     */
    @Test
    public void j1_aLaunchAdOfNoSecondsStillLeadsToTheMainScreen() throws Exception {
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
        server.state().setLaunchAdSeconds(0);
        try {
            Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            assertEquals(MainManageActivity.class.getName(), next(splash).getComponent().getClassName());
        } finally {
            // Restoring 3 in finally keeps the shared server state the same for later tests, even
            // when an assertion fails.
            server.state().setLaunchAdSeconds(3);
        }
    }

    @Test
    public void j1_aReturningReaderKeepsTheAgeTheyChose() {
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
        // Signs the seeded account 1001 in, and 687 stores age "8" locally.
        TestSupport.login(1001);
        MXRDBManager.getInstance(app()).updateUserAge("8");
        // With the first-in flag cleared, the launcher screen treats this as a returning start.
        MethodUtil.getInstance().setFirstIn(app(), false); // as the main screen leaves it
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MainManageActivity.class.getName(), next(splash).getComponent().getClassName());
        // While the startup's requests run, the server's age for 1001 must stay "8".
        TestSupport.holds("the chosen age on the server", () -> "8".equals(server.state().user(1001).age));
    }

    @Test
    public void j1_theSplashLeavesNoTimerThreadOnceClosed() {
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
        // A snapshot of the threads alive before the launcher screen, so only threads it creates
        // are looked for.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        next(splash.get());
        splash.destroy(); // as the system does once the splash has finished
        // java.util.Timer names its threads "Timer-" followed by a number; the wait passes once
        // none started after the snapshot is alive.
        TestSupport.waitUntil("the splash's timer thread ended", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
    }

    /**
     * Without the permissions granted, the launcher screen requests all of them at once. One
     * denial with a rationale shows a dialog, whose positive button asks again and starts nothing.
     */
    @Test
    public void j1_aRefusedPermissionShowsTheDialogThatAsksAgain() {
        // Only the third permission reports that a rationale should be shown.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(LaunchActivity.PERMISSION[2], true);
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(LaunchActivity.PERMISSION.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so only index 2 is denied.
        int[] results = new int[LaunchActivity.PERMISSION.length];
        results[2] = PackageManager.PERMISSION_DENIED;
        // 1000 is the request code the launcher screen uses, as the later check on the repeated
        // request confirms.
        splash.onRequestPermissionsResult(1000, LaunchActivity.PERMISSION, results);
        TestSupport.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.message_permission_failed_centent), dialog.getContentView().getText().toString());
        // Clears earlier starts, so the null check below only covers what the button does.
        shadowOf(splash).clearNextStartedActivities();
        TestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        // asked again, and nothing started before the permissions are given
        assertEquals(1000, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /**
     * A visitor with no age must pick one before the main screen opens; the chosen age is then
     * saved both on the server and locally.
     */
    @Test
    public void j2_theChosenAgeIsSavedAndTheMainScreenOpens() throws Exception {
        // the visitor an earlier start left on this device, with no age stored
        User visitor = new User();
        // Stored as logged in but not a real login (isRealLogin 0), with no user id and no age.
        visitor.setLogin(true);
        visitor.setIsRealLogin(0);
        MXRDBManager.getInstance(app()).saveUser(visitor);
        Activity age = Robolectric.buildActivity(SelecteAgeActivity.class).setup().get();
        // The age screen obtains an id for the visitor asynchronously; it stays 0 until then.
        TestSupport.waitUntil("the visitor id", () -> MXRDBManager.getInstance(app()).getLoginUserID() != 0);
        // nothing chosen: the screen asks for an age and stays
        assertEquals(age.getString(R.string.please_choose_age), ((TextView) age.findViewById(R.id.age_text)).getText().toString());
        // Confirming without a choice shows a toast with the same prompt and starts nothing.
        tap(age.findViewById(R.id.enter_main));
        assertEquals(age.getString(R.string.please_choose_age), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(age).getNextStartedActivity());
        ListView list = age.findViewById(R.id.lv_grade);
        // Scrolling to row 6 makes sure that row has a view before it is tapped.
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row: if that row is 3, row 6 is child 3. Row
        // 6 stands for age "7", as the text check below shows.
        tap(list.getChildAt(6 - list.getFirstVisiblePosition()).findViewById(R.id.tv_grade_item));
        assertEquals("7" + age.getString(R.string.select_age_year), ((TextView) age.findViewById(R.id.age_text)).getText().toString());
        tap(age.findViewById(R.id.enter_main));
        assertEquals(MainManageActivity.class.getName(), next(age).getComponent().getClassName());
        // The server's account for the local login id and the local store both hold "7".
        assertEquals("7", server.state().user(MXRDBManager.getInstance(app()).getLoginUserID()).age);
        assertEquals("7", MXRDBManager.getInstance(app()).getLoginAge());
    }

    /**
     * Tapping each bottom tab shows exactly its own fragment and hides the other four; the scan
     * button then opens the scanner from the store.
     */
    @Test
    public void j3_eachTabShowsItsFragmentAndTheScanButtonOpensTheScanner() throws Exception {
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
        Activity main = Robolectric.buildActivity(MainManageActivity.class).setup().get();
        assertTrue(shown(main, BookSecondFragment.class));
        // tabs and fragments are parallel arrays; the store is last, so the loop ends back on the
        // store tab.
        int[] tabs = {R.id.linear_pk, R.id.linear_found, R.id.linear_bookshelf, R.id.linear_bookmy, R.id.linear_bookstore};
        Class<?>[] fragments = {MxrPkFragment.class, DreamGroupFragment.class, ShelfPageFragment.class, ComingSoonMeFragment.class,
                BookSecondFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            for (int j = 0; j < fragments.length; j++) {
                // The fragment's name is the failure message, and shown must be true only when j
                // equals i.
                assertEquals(fragments[j].getSimpleName(), i == j, shown(main, fragments[j].asSubclass(Fragment.class)));
            }
        }
        tap(main.findViewById(R.id.iv_scan));
        Intent scan = next(main);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is told it was opened from "bookStore", the tab that is current after the
        // loop.
        assertEquals("bookStore", scan.getStringExtra("fromwhere"));
    }

    /**
     * The current release shows no update dialog. After 9.9.9 is published, a new main screen
     * shows one, and its update button starts a service and closes the dialog.
     */
    @Test
    public void j4_aNewerReleaseShowsTheUpdateDialogAndTheCurrentOneNone() throws Exception {
        shadowOf(app()).grantPermissions(LaunchActivity.PERMISSION);
        // The count before this screen, so the wait only passes on this screen's own version
        // check.
        int checks = ShellRoutes.versionChecks();
        Robolectric.buildActivity(MainManageActivity.class).setup();
        TestSupport.waitUntil("the version check", () -> ShellRoutes.versionChecks() > checks);
        // holds requires that no VersionUpdateDialog appears while it checks.
        TestSupport.holds("no update dialog", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof VersionUpdateDialog));
        // "#r#n" in the release notes becomes a line break in the dialog: "Read along#r#nwith the
        // narrator" shows as two lines.
        ShellRoutes.publish("9.9.9", "Read along#r#nwith the narrator");
        try {
            Robolectric.buildActivity(MainManageActivity.class).setup();
            TestSupport.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Read along\nwith the narrator", ((TextView) dialog.findViewById(R.id.update_desc)).getText().toString());
            // The update button starts a service and dismisses the dialog.
            TestSupport.tap(dialog.findViewById(R.id.update_now));
            assertNotNull(shadowOf(app()).getNextStartedService());
            assertFalse(dialog.isShowing());
        } finally {
            // Withdrawn in finally so later tests, sharing the server, see no newer release.
            ShellRoutes.withdraw();
        }
    }
}
