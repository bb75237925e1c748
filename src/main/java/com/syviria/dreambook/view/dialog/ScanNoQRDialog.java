/*
 * Shows a full-screen tip with an auto-advancing carousel of three images, two GIFs and one
 * static, plus tap targets. Message 1 on the handler moves the pager one page every 3000 ms and
 * posts itself again. The loop starts in initView and onStart, and stops in onStop and while the
 * user drags. The adapter reports Integer.MAX_VALUE pages and maps each position to the list
 * modulo its size, so the carousel wraps without end. Taps go to OnScanClickListener, or simply
 * dismiss when none is set.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class ScanNoQRDialog extends Dialog implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView ivCancal;
    private LinearLayout llAll;
    private TextView tvContent;
    private View view;
    private Context mContext;
    private CircleIndicator indicator;
    private ViewPager viewPager;
    private OnScanClickListener listener;
    /**
     * Kept in step by onPageSelected, so auto-advance continues from a page the user swiped to.
     */
    int currentPosition;
    int time = 3000;
    /**
     * Created with no looper argument, so it is bound to the thread that constructs the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                currentPosition++;
                viewPager.setCurrentItem(currentPosition,true);
                // Posting again here keeps the loop going until something removes message 1.
                handler.sendEmptyMessageDelayed(1, time);
            }
        }
    };
    public interface OnScanClickListener{
        void clickImg(String flag);
        void onClick(Dialog dialog);
    }

    public ScanNoQRDialog(@NonNull Context context) {
        super(context, R.style.dialog2);
        this.mContext = context;
    }


    public ScanNoQRDialog(@NonNull Context context, OnScanClickListener listener) {
        super(context, R.style.dialog2);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_scan_no_qr_tip);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);
        ivCancal = findViewById(R.id.ivCancal);
        tvContent = findViewById(R.id.tvContent);
        llAll = findViewById(R.id.llAll);
        view = findViewById(R.id.view);
        view.setOnClickListener(this);
        ivCancal.setOnClickListener(this);
        llAll.setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.as_introduction).setOnClickListener(this);

        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        // 设置适配器
        viewPager.setAdapter(new BannerAdapter(mContext, list));
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        // Starts at 600, and 600 % 3 = 0, so the first image shown is list value 1. Starting far
        // from 0 leaves room to swipe backwards.
        viewPager.setCurrentItem(list.size() * 200);
        // The indicator gets the real count, 3, not the adapter's huge count.
        indicator.setViewPager(viewPager, list.size());

        // Pending messages are removed first, so initView and the following onStart leave a single
        // pending advance rather than two.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                if (listener != null) {
                    listener.clickImg("photo");
                }
                break;
            case R.id.ivCancal:
            case R.id.view:
            case R.id.llAll:
            case R.id.as_introduction:
                if (listener != null) {
                    listener.onClick(this);
                } else {
                    // Without a listener, these targets just close the dialog. With one, closing
                    // is left to the listener.
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, time);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeMessages(1);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        currentPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // When scrolling settles, the timer restarts. Dragging or settling cancels any pending
        // advance.
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            handler.sendEmptyMessageDelayed(1, time);
        } else {
            handler.removeMessages(1);
        }
    }

    public class BannerAdapter extends PagerAdapter {
        private List<Integer> bannerList;
        private Context context;

        public BannerAdapter(Context context, List<Integer> list) {
            this.context = context;
            this.bannerList = list;
        }


        @Override
        public int getCount() {
            if (bannerList == null || bannerList.isEmpty()) {
                return 0;
            } else if (bannerList.size() == 1) {
                return 1;
            } else {
                // With two or more items the count is effectively unbounded, which is what lets
                // positions like 600 exist.
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            // getChildAt returns null when position is at or past the child count, as it is for
            // large positions like 600, so a fresh page is inflated and added.
            if (container.getChildAt(position) == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_view_scan, null);
                container.addView(view);
            } else {
                view = container.getChildAt(position);
            }
            ImageView ivIcon = view.findViewById(R.id.ivIcon);
            // List value 1 maps to the box_scanlight2 GIF, 2 to the box_scanlight1 GIF, and 3 to
            // the static box_scanlight3. For example, position 601 gives 601 % 3 = 1, which is
            // value 2 and so box_scanlight1.
            if (bannerList.get(position % bannerList.size()) == 1) {
                Glide.with(ivIcon)
                        .asGif()
                        .load(R.drawable.box_scanlight2)
                        .into(ivIcon);
            } else if (bannerList.get(position % bannerList.size()) == 2) {
                Glide.with(ivIcon)
                        .asGif()
                        .load(R.drawable.box_scanlight1)
                        .into(ivIcon);
            } else if (bannerList.get(position % bannerList.size()) == 3) {
                Glide.with(ivIcon)
                        .load(R.drawable.box_scanlight3)
                        .into(ivIcon);
            }

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public void setList(List<Integer> bannerList) {
            // Only swaps the list reference. The pager reflects it after notifyDataSetChanged.
            this.bannerList = bannerList;
        }
    }
}
