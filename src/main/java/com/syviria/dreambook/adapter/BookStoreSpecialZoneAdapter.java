/*
 * Builds the pages of a ViewPager from a list of module entries, each page showing a picture, a
 * name and a description. instantiateItem inflates and binds a page, adds it to the container, and
 * returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes it. Taps on a page's root are reported with the page view, whose tag holds
 * its entry.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookStoreSpecialZoneAdapter extends PagerAdapter {

    private final Context mContext;
    private SpecialZoneItemClickListener mSpecialZoneItemClickListener;
    private final List<BookStoreModuleInfo> mBookStoreModuleInfos;

    public void setOnSpecialZoneItemClickListener(SpecialZoneItemClickListener listener) {
        mSpecialZoneItemClickListener = listener;
    }

    public BookStoreSpecialZoneAdapter(Context context, List<BookStoreModuleInfo> moduleInfos) {
        mContext = context;
        mBookStoreModuleInfos = moduleInfos;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mBookStoreModuleInfos == null ? 0 : mBookStoreModuleInfos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BookStoreModuleInfo moduleInfo = mBookStoreModuleInfos.get(position);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.book_store_special_zone_item, container, false);
        FrameLayout mLlRoot = (FrameLayout) inflate.findViewById(R.id.ll_root);
        ImageView mIvPic = (ImageView) inflate.findViewById(R.id.iv_zone);
        TextView mTvName = (TextView) inflate.findViewById(R.id.tv_name);
        TextView mTvDesc = (TextView) inflate.findViewById(R.id.tv_desc);
        // Text sizes are resolved to whole pixels and applied in pixel units.
        int pixel15 = mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_15);
        int textSize = mContext.getResources().getDimensionPixelOffset(R.dimen.login_register_13);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixel15);
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        String itemIcon = moduleInfo.getItemIcon();
        // A null or empty icon URL loads the default picture. Otherwise the default picture serves
        // as both placeholder and error image.
        if (TextUtils.isEmpty(itemIcon)) {
            Picasso.with(mContext)
                    .load(R.drawable.default_pic)
                    .into(mIvPic);
        } else {
            Picasso.with(mContext)
                    .load(moduleInfo.getItemIcon())
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .into(mIvPic);
        }
        mTvName.setText(moduleInfo.getItemName());
        mTvDesc.setText(moduleInfo.getItemDesc());
        // Attaches the entry to the page so a click receiver can read it back with getTag.
        inflate.setTag(moduleInfo);
        mLlRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if (mSpecialZoneItemClickListener != null) {
                    mSpecialZoneItemClickListener.onSpecialZoneItemClick(inflate);
                }
            }
        });
        container.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface SpecialZoneItemClickListener {

        void onSpecialZoneItemClick(View view);
    }
}
