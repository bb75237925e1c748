/*
 * Drives the Me tab of a signed-in user under Robolectric against the test backend. A class-wide
 * setup starts the backend once and keeps its state. Each test then signs up a fresh account,
 * gives it a balance and signs in through Screens. The tests read the tab's views and also assert
 * on the account record that the backend changes. Every wait goes through TestSupport.waitUntil,
 * because the app's requests answer on background threads and reach the views only when the main
 * looper is idled.
 */
package com.syviria.dreambook.account;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static com.syviria.dreambook.account.Screens.click;
import static com.syviria.dreambook.account.Screens.press;
import static com.syviria.dreambook.account.Screens.text;
import static com.syviria.dreambook.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.AccountRoutes;
import backend.BackendState;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.SettingActivity;
import com.syviria.dreambook.activity.SuggestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab of a signed-in user: personal centre, check-in; and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Static because the backend starts once per test class; each test works only on its own
     * account inside it.
     */
    private static BackendState state;
    /**
     * The backend's record for this test's user. Assertions read its mxb, nickName and id fields
     * directly, since the server writes them.
     */
    private BackendState.Account me;

    @BeforeClass
    public static void startServer() {
        state = TestSupport.server().state();
    }

    @Before
    public void signIn() throws Exception {
        // Every test starts as a visitor and then signs in, so each begins from the same state.
        Screens.visitor();
        // The nanoTime suffix keeps the email unique among the tests sharing one backend.
        String email = "me" + System.nanoTime() + "@example.com";
        me = state.user(AccountRoutes.newAccount(state, email, "mepass1", "Me" + System.nanoTime() % 100000));
        // Set before sign-in, so the personal centre shows 1200 in tv_user_diamond when it loads
        // the account.
        me.mxz = 1200;
        Screens.signIn(email, "mepass1");
    }

    @After
    public void reset() {
        Screens.reset();
    }

    @Test
    public void j13_personalCentreShowsCoinsAndDays() {
        MainManageActivity main = Screens.meTab();
        // Both views must match before the test goes on: the coin view shows the account's mxb,
        // and the diamond view shows the 1200 set in signIn.
        waitUntil("coins and experience", () -> text(main, R.id.tv_user_coin).equals(String.valueOf(me.mxb))
                && text(main, R.id.tv_user_diamond).equals("1200"));
        assertEquals(me.nickName, text(main, R.id.tv_user_name));
    }

    @Test
    public void j14_checkInOncePerDay() {
        int before = me.mxb;
        MainManageActivity main = Screens.meTab();
        // The test does not press until the button is clickable.
        waitUntil("check-in offered", () -> main.findViewById(R.id.tv_continue_sign_now).isClickable());
        assertEquals("0", text(main, R.id.tv_continue_days));
        press(main.findViewById(R.id.tv_continue_sign_now));
        waitUntil("checked in", () -> "1".equals(text(main, R.id.tv_continue_days)));
        // A check-in credits 5 to mxb on the server. For example, a balance of 30 becomes 35.
        assertEquals(before + 5, me.mxb);
        waitUntil("new coins shown", () -> text(main, R.id.tv_user_coin).equals(String.valueOf(me.mxb)));
        assertTrue(!main.findViewById(R.id.tv_continue_sign_now).isClickable());
        // the server refuses a second check-in the same day
        press(main.findViewById(R.id.tv_continue_sign_now));
        // Idling runs whatever the second press queued. The unchanged mxb then shows that the
        // refused check-in added nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before + 5, me.mxb);
    }

    @Test
    public void j18_feedbackReachesTheServer() {
        MainManageActivity main = Screens.meTab();
        press(main.findViewById(R.id.fl_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(settings, R.id.fl_message_feedback);
        SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The size is taken first, so the assertions count and index only what this test sends.
        int sent = AccountRoutes.FEEDBACK.size();
        click(s, R.id.iv_commit);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty idea field sends nothing, so the count stays the same.
        assertEquals(sent, AccountRoutes.FEEDBACK.size());
        type(s, R.id.et_idea, "The owl book skips page three.");
        click(s, R.id.iv_commit);
        waitUntil("feedback sent", () -> AccountRoutes.FEEDBACK.size() == sent + 1);
        // Each FEEDBACK entry holds the user id at index 0 and the text at index 1; index sent is
        // this test's entry.
        assertEquals("The owl book skips page three.", AccountRoutes.FEEDBACK.get(sent)[1]);
        assertEquals(String.valueOf(me.id), AccountRoutes.FEEDBACK.get(sent)[0]);
    }
}
