package com.syviria.dreambook.message;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.NotificationActivity;
import com.syviria.dreambook.activity.SystemNotificationActivity;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.api.notice.NoticeApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J54NoticesTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void j54_systemNoticesListAndTheirUnreadCountDropsWhenRead() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int a = Msg.newUser("Eve");
        Msg.login(a);
        // as the main screen asks on start
        NoticeApi.getNoticeUnReadCount(app, a, new NoticeApi.OnNoticeApiCallBack() {
            @Override
            public void onResponse(Object obj) {
            }

            @Override
            public void onErrorResponse() {
            }
        });
        waitUntil("the unread count", () -> PreferenceKit.getInt(app, ".unread_count_all" + a, 0) == 2);

        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class)).setup().get();
        RecyclerView rows = notifications.findViewById(R.id.recyclerView);
        rows.getChildAt(2).performClick();
        Intent opened = shadowOf(notifications).peekNextStartedActivity();
        SystemNotificationActivity system = Msg.next(notifications, SystemNotificationActivity.class);
        waitUntil("the notices", () -> Msg.shows(system, "Welcome to the message centre") && Msg.shows(system, "New books this week"));
        system.finish();
        shadowOf(notifications).receiveResult(opened, Activity.RESULT_OK, null);
        waitUntil("the unread count after reading", () -> PreferenceKit.getInt(app, ".unread_count_all" + a, 0) == 0);
    }
}
