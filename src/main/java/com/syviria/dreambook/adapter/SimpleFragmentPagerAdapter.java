/*
 * Supplies a three-page tab pager backed by a caller-supplied list of fragments, plus a custom tab
 * view for each page. The constructor resolves the three tab titles from string resources once,
 * and getTabView reads them by position. The page count is fixed at three, so the fragment list
 * must hold at least three entries.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syviria.dreambook.R;

import java.util.ArrayList;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private String tabTitles[] = null;
    /**
     * getCount returns this constant rather than mFragments.size(), so list entries past index 2
     * are never shown.
     */
    private final int PAGE_COUNT = 3;
    private ArrayList<Fragment> mFragments;
    private Context mContext;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> mFragments) {
        super(fm);
        this.mContext = context;
        tabTitles = new String[]{context.getString(R.string.sixing), mContext.getString(R.string.reply_text),mContext.getString(R.string.notification_message)};
        this.mFragments = mFragments;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_name);
        // Position must be 0 to 2 to match tabTitles; any other value throws
        // ArrayIndexOutOfBoundsException.
        tv.setText(tabTitles[position]);
        // Only tab 0 gets the blue text color here, and the other tabs keep the layout's default
        // color.
        if (position == 0) {
            tv.setTextColor(mContext.getResources().getColor(R.color.text_blue_color));
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.img_has_new_message);
        imageView.setImageResource(R.drawable.icon_news);
        return v;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No title text comes from the adapter; the labelled view for each tab is built by
        // getTabView.
        return null;
    }
}
