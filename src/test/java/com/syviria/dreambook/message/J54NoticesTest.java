/*
 * Covers unread notice counts and the notice lists in three Robolectric tests. Robolectric records
 * started activities instead of launching them, so each test takes the recorded intent with
 * Msg.nextIntent or Msg.next and builds the next screen itself. Going back is modelled by
 * finishing the child screen and calling receiveResult on the parent with the recorded intent. The
 * first test follows the Me tab's badge from 3 to hidden after the system notices are read. The
 * other two check that the notice list shows each notice once across visits and stays listed after
 * a reply page is opened and closed.
 */
package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.tap;
import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.NewMessageCenterActivity;
import com.syviria.dreambook.activity.NotificationActivity;
import com.syviria.dreambook.activity.SystemNotificationActivity;
import com.syviria.dreambook.scan.ScanSupport;
import com.syviria.dreambook.util.PreferenceKit;

import backend.MessageRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J54NoticesTest {

    /**
     * Runs once before the tests of this class, so they all share the same server.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Resets singletons before each test so counts and logins from one test cannot carry into
     * another.
     */
    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j54_theMeTabCountsUnreadNoticesUntilTheyAreRead() throws Exception {
        int a = Msg.newUser("Eve");
        Msg.login(a);
        // the main screen asks for the unread count on start; the Me tab shows it on its notifications entry
        ActivityController<MainManageActivity> shown = Robolectric.buildActivity(MainManageActivity.class).setup();
        MainManageActivity main = shown.get();
        // Switches to the Me tab; the count 3 it waits for matches the three notices the system
        // screen lists below.
        tap(main.findViewById(R.id.linear_bookmy));
        waitUntil("the unread count", () -> "3".equals(badge(main)));

        tap(main.findViewById(R.id.fl_notification));
        // The screen is built from a copy of the recorded intent, and the original is kept so
        // receiveResult can later match it to this request.
        Intent back = Msg.nextIntent(main, NotificationActivity.class);
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class, new Intent(back)).setup().get();
        // Opens the system notification row, found by its title string, from the notifications
        // list.
        tap(Msg.row(notifications, notifications.getString(R.string.title_system_notification)));
        Intent opened = Msg.nextIntent(notifications, SystemNotificationActivity.class);
        SystemNotificationActivity system = Robolectric.buildActivity(SystemNotificationActivity.class, new Intent(opened)).setup().get();
        // All three notices must show before leaving, so reading them has finished.
        waitUntil("the notices", () -> Msg.shows(system, "Welcome to the message centre") && Msg.shows(system, "New books this week")
                && Msg.shows(system, "Reading tips for the holidays"));

        // back to the notifications, then to the Me tab: nothing is left unread
        system.finish();
        // Delivers RESULT_OK to the notifications screen for the system screen's intent, as if the
        // user had come back from it.
        shadowOf(notifications).receiveResult(opened, Activity.RESULT_OK, null);
        // the notifications screen asks for the count again, and stores it for the Me tab
        waitUntil("the count asked again", () -> PreferenceKit.getInt(main, ".unread_count_all" + a, -1) == 0);
        notifications.finish();
        // Returning to the main screen with RESULT_OK should make it re-read the count and hide
        // the badge container.
        shadowOf(main).receiveResult(back, Activity.RESULT_OK, null);
        waitUntil("no unread count", () -> main.findViewById(R.id.fl_icon_news).getVisibility() == View.GONE);
    }

    @Test
    public void j54_theNoticesTabListsEachNoticeOnceOnTheNextVisit() throws Exception {
        Msg.login(Msg.newUser("Finn"));
        String newest = "Reading tips for the holidays";
        // Two visits are made because a list that appended to old rows on a revisit would show the
        // newest notice twice on visit 2.
        for (int visit = 1; visit <= 2; visit++) {
            NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "notice")).setup().get();
            waitUntil("the notices", () -> Msg.shows(centre, newest));
            // Counts exact matches of the newest title among the screen's texts; the visit number
            // in the message tells which visit failed.
            assertEquals("visit " + visit, 1, java.util.Collections.frequency(Msg.texts(centre), newest));
            centre.finish();
        }
    }

    @Test
    public void j54_aReplyPageOpenedFromTheCentreClosesWithTheNoticesStillListed() throws Exception {
        int a = Msg.newUser("Gil");
        // Gil comments on a notice and Hal replies and likes it, so the replies tab has a row for
        // Hal.
        MessageRoutes.replyAndPraiseOnNotice(Msg.state(), MessageRoutes.commentOnNotice("New books this week", a, "Nice"), Msg.newUser("Hal"), "Thanks, Gil!");
        Msg.login(a);
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMessageCenterActivity.class).putExtra("mMessageType", "reply")).setup().get();
        // The replies tab must show Hal's reply and the notices together before any tap.
        waitUntil("the reply and the notices", () -> Msg.shows(centre, "Hal") && Msg.shows(centre, "Reading tips for the holidays"));
        // the reply's page, opened from its options and closed: no notice was opened from the notices tab
        tap(Msg.row(centre, "Hal").findViewById(R.id.front_view));
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idling lets the options dialog finish showing before one of its items is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first option opens the reply's page, whose intent is taken just below.
        ScanSupport.clickText(options.getWindow().getDecorView(), options.getItems().get(0).toString());
        Intent page = Msg.nextIntent(centre, MessagePushContentActivity.class);
        // Takes the page through its whole lifecycle to destroyed, as a user opening and closing
        // it would.
        Robolectric.buildActivity(MessagePushContentActivity.class, page).setup().pause().stop().destroy();
        // After the page closes, the notices must still be listed in the centre.
        waitUntil("the notices", () -> Msg.shows(centre, "Reading tips for the holidays"));
    }

    /**
     * Returns the badge text only while fl_icon_news is shown, and "" otherwise. isShown needs the
     * view and all its ancestors to be visible, so a hidden tab also gives "".
     */
    private static String badge(MainManageActivity main) {
        View news = main.findViewById(R.id.fl_icon_news);
        return news.isShown() ? ((TextView) main.findViewById(R.id.tv_icon_news)).getText().toString() : "";
    }
}
