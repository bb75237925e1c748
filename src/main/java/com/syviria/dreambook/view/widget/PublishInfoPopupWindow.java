/*
 * Builds a popup holding a single TextView with the given text on a styled background. The window
 * is sized to its content, focusable, and dismissed by touches outside it.
 */
package com.syviria.dreambook.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syviria.dreambook.R;

public class PublishInfoPopupWindow extends PopupWindow {
    private Context mContext = null;

    public PublishInfoPopupWindow(Activity context, String text) {
        mContext = context;
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.publisher_popuwindow_bg);
        textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textView.setTextColor(mContext.getResources().getColor(R.color.sub_text_color));
        // The value is in scaled pixels, the unit that TextView.setTextSize(float) uses.
        textView.setTextSize(12);
        textView.setText(text);
        this.setContentView(textView);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the window a background, which outside-touch dismissal
        // relies on.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
