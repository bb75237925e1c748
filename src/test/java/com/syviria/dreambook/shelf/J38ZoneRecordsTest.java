package com.syviria.dreambook.shelf;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.util.db.MXRDBManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J38ZoneRecordsTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void fresh() {
        ShelfScreens.fresh();
    }

    @Test
    public void j38_specialZoneRecordsAreListed() {
        com.syviria.dreambook.model.User user = new com.syviria.dreambook.model.User();
        user.setUserID(1001);
        user.setLogin(true);
        MXRDBManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        com.syviria.dreambook.activity.SpecialZonePurchaseRecordActivity a =
                Robolectric.buildActivity(com.syviria.dreambook.activity.SpecialZonePurchaseRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.xrv_special_zone);
        TestSupport.waitUntil("zone records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        View none = a.findViewById(R.id.ll_no_history);
        assertTrue(none.getVisibility() != View.VISIBLE);
    }

}
