package com.syviria.dreambook.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syviria.dreambook.R;

/**
 * Shown by AppWork.startRemind when the reading time set in SetReminderActivity has passed: asks the
 * reader to take a break. A tap closes it. AppRunningStatusCallbacks does not start a new reminder
 * while it is in front.
 */
public class DurationReminderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setId(R.id.notice_text);
        message.setText(R.string.remind_content_two);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(20);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(message);
    }
}
