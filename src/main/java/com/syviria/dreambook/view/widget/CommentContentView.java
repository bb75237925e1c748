/*
 * Shows a text snippet in a dismissable popup centred over an anchor view. setContent fills the
 * TextView and sets both dimensions to wrap content. show then displays the popup twice: once
 * invisibly so its content gets measured, then again at coordinates computed from that measured
 * size.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syviria.dreambook.R;

public class CommentContentView extends PopupWindow {
    private Context mContext;
    private TextView mContentView;
    private View mView;

    public CommentContentView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.comment_content, null);
        this.mContentView = (TextView) view.findViewById(R.id.comment_content_view);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable plus outside-touchable, together with a background drawable, lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent_background_model));
    }

    public void setContent(String content) {
        this.mContentView.setText(content);
        // -2 is the WRAP_CONTENT layout value.
        setWidth(-2);
        setHeight(-2);
    }

    public void show(View view) {
        this.mView = view;
        this.mContentView.setVisibility(View.INVISIBLE);
        // Gravity 0 means the offsets are absolute screen coordinates; this first pass exists only
        // so the content gets measured.
        showAtLocation(view, 0, 0, 0);
        getContentView().post(new Runnable() {
            public void run() {
                // Once the content is measured, re-show the popup centered over the anchor view
                CommentContentView.this.dismiss();
                int[] location = new int[2];
                CommentContentView.this.mView.getLocationOnScreen(location);
                // Centres the popup on the anchor: an anchor at x=100 that is 200px wide, with a
                // 300px popup, gives x = 100 - (300 - 200) / 2 = 50. The vertical position is
                // computed the same way.
                CommentContentView.this.showAtLocation(CommentContentView.this.mView, 0, location[0] - ((CommentContentView.this.getContentView().getWidth() - CommentContentView.this.mView.getWidth()) / 2), location[1] - ((CommentContentView.this.getContentView().getHeight() - CommentContentView.this.mView.getHeight()) / 2));
                CommentContentView.this.mContentView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void changSize() {
        int min = (int) this.mContext.getResources().getDimension(R.dimen.login_register_50);
        int max = (int) this.mContext.getResources().getDimension(R.dimen.login_register_190);
        // Under 3 characters the popup becomes a fixed min-by-min square. Over 10 characters the
        // width is capped at max while the height wraps, and anything in between wraps both
        // dimensions.
        if (this.mContentView.length() < 3) {
            setWidth(min);
            setHeight(min);
        } else if (this.mContentView.length() > 10) {
            setWidth(max);
            setHeight(-2);
        } else {
            setWidth(-2);
            setHeight(-2);
        }
    }
}
