/*
 * Keeps one inflated line per HomeWordLink as children of a ViewFlipper, which shows one child at
 * a time and advances every 3000 ms with a slide-up animation. startWithList rebuilds the children
 * on each call. Each line's click handler captures its own link and reports it to the listener
 * read at tap time.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.syviria.dreambook.databinding.MarqueeTextLayoutBinding;
import com.syviria.dreambook.model.HomeWordLink;

import java.util.List;

/**
 * Vertical text ticker of the book store: one marquee_text_layout line per word link, flipped
 * upwards every 3 s; a tap on a line reports its link.
 */
public class MarqueeView extends ViewFlipper {

    private OnItemClickListener mOnItemClickListener;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface OnItemClickListener {
        void onItemClick(HomeWordLink it);
    }

    private void init() {
        setFlipInterval(3000);
        // In slides from one own height below into place; out moves from its place to one height
        // above. Each takes 500 ms, well inside the 3000 ms interval.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the lines with the given links and starts flipping when there is more than one.
     */
    public void startWithList(List<HomeWordLink> list) {
        // Stopping and clearing first makes repeated calls replace the lines rather than append to
        // them.
        stopFlipping();
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final HomeWordLink link : list) {
            // Inflated without attaching, so the addView below adds it exactly once.
            MarqueeTextLayoutBinding binding = MarqueeTextLayoutBinding.inflate(inflater, this, false);
            binding.marqueeText.setText(link.title);
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(link);
                    }
                }
            });
            addView(binding.getRoot());
        }
        // With one line there is nothing to flip to, and an empty list leaves no children; the
        // list must not be null, because the loop iterates it.
        if (list.size() > 1) {
            startFlipping();
        }
    }
}
