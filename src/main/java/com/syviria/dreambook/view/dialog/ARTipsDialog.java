/*
 * Shows three help pages in a ViewPager whose adapter builds each page from the same index into
 * two parallel arrays, and ties a dot indicator to that count. The "don't show again" tick is only
 * the selected state of ivAgain, toggled by a tap on its row. dismiss() reads that state, so every
 * way of closing, including the last page's tap and the back key through cancel, saves the choice
 * there.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.HelpControlItemLayoutBinding;
import com.syviria.dreambook.databinding.HelpControlLayoutBinding;
import com.syviria.dreambook.util.PreferenceKit;

/**
 * The AR help: pages that show how to use the AR view, with dots under them. A tap on a page
 * goes to the next one and closes the help after the last. With "don't show again" ticked, the
 * "HELP_AR_SHOW" preference is set when it closes, so the AR screen stops showing it.
 */
public class ARTipsDialog extends Dialog {

    /**
     * Both arrays are indexed by page position and must have the same length; the page count is
     * taken from TIP_TEXTS.
     */
    private static final int[] TIP_IMAGES = {R.drawable.ar_help_tip_1, R.drawable.ar_help_tip_2, R.drawable.ar_help_tip_3};
    private static final int[] TIP_TEXTS = {R.string.ar_help_tip_1, R.string.ar_help_tip_2, R.string.ar_help_tip_3};

    private HelpControlLayoutBinding mBinding;

    public ARTipsDialog(Context context) {
        super(context, R.style.Model_Dialog_Transparent);
        // Taps outside do nothing, so the help is left by going through the pages or by the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = HelpControlLayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.viewPager.setAdapter(new TipsAdapter());
        mBinding.indicator.setViewPager(mBinding.viewPager, TIP_TEXTS.length);
        mBinding.tvAgain.setText(R.string.ar_help_not_show_again);
        mBinding.llAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.ivAgain.setSelected(!mBinding.ivAgain.isSelected());
            }
        });
    }

    @Override
    public void dismiss() {
        // mBinding is null if the dialog is dismissed before onCreate has run. The preference is
        // only ever set to true here, never cleared.
        if (mBinding != null && mBinding.ivAgain.isSelected()) {
            PreferenceKit.putBoolean(getContext(), "HELP_AR_SHOW", true);
        }
        super.dismiss();
    }

    private class TipsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TIP_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The root view is both added to the container and returned as the page key, and
            // isViewFromObject and destroyItem rely on that.
            HelpControlItemLayoutBinding item = HelpControlItemLayoutBinding.inflate(getLayoutInflater(), container, false);
            item.ivTip.setImageResource(TIP_IMAGES[position]);
            item.tvTips.setText(TIP_TEXTS[position]);
            item.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three pages, taps on pages 0 and 1 move forward and a tap on page 2
                    // closes the dialog.
                    if (position < TIP_TEXTS.length - 1) {
                        mBinding.viewPager.setCurrentItem(position + 1);
                    } else {
                        dismiss();
                    }
                }
            });
            container.addView(item.getRoot());
            return item.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
