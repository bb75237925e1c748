/*
 * Shows a slider of reminder intervals derived from the server-configured time scale, and restarts
 * the reminder when the user picks a point. times holds scale, 2×scale, 3×scale and 0, and the
 * chosen entry is saved as "alarm_time". onResume moves the slider to the stored value, writing
 * 1200 first if none exists.
 */
package com.syviria.dreambook.activity;

import android.os.Bundle;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.AppWork;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.view.widget.SetTextSizeView;

public class SetReminderActivity extends ToolbarActivity implements SetTextSizeView.OnPointResultListener {
    private SetTextSizeView customSeekbar;
    private int[] times = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_reminder_layout);
        DataStatistics.getInstance(this).time_setting();
        initView();
    }

    private void initView() {
        int scale = PreferenceKit.getInt(this, "server_config_time");
        // For example, a scale of 600 gives {600, 1200, 1800, 0}. The slider position is the index
        // into this array.
        times = new int[]{scale, scale * 2, scale * 3, 0};
        customSeekbar = (SetTextSizeView) findViewById(R.id.setCustomSeekBar);
        customSeekbar.setScale(scale);
        customSeekbar.setOnPointResultListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setClick();
    }

    @Override
    public void onPointResult(int position) {
        // The reminder is stopped before the new time is stored and started again after it.
        AppWork.stopRemind(this);
        PreferenceKit.putInt(this, "alarm_time", times[position]);
        AppWork.startRemind(this);
    }

    private void setClick() {
        int time = PreferenceKit.getInt(this, "alarm_time", -1);
        // -1 means no time was ever stored, so 1200 is written and used.
        if (time == -1) {
            PreferenceKit.putInt(this, "alarm_time", 1200);
            time = 1200;
        }
        int index = 0;
        // When no entry matches, index stays 0; when several match, the last one wins.
        for (int i = 0; i < times.length; i++) {
            if (time == times[i]) {
                index = i;
            }
        }
        customSeekbar.setPosition(index);
    }


}
