/*
 * Screen that hosts ZonePayRecordFragment, which holds the zone purchase records.
 */
package com.syviria.dreambook.activity;

import android.os.Bundle;

import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.ZonePayRecordFragment;

public class SpecialZonePurchaseRecordActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_zone_record_layout);
        // On recreation the fragment manager restores the fragment it already has, so it is added
        // only on a fresh start, which avoids a duplicate.
        if (savedInstanceState == null) {
            ZonePayRecordFragment recordFragment = new ZonePayRecordFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,recordFragment,"ZonePayRecordFragment").commit();
        }
    }
}
