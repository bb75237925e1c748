package com.syviria.dreambook.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.CommentArticleFragment;
import com.syviria.dreambook.fragment.CommentBookFragment;
import com.syviria.dreambook.fragment.CommentDreamMomentsFragment;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

/**
 * Comments and replies to the user, in three tabs: on books, on moments and on articles. The tab
 * fragments reach this screen through getInstance(); each tab shows a red dot while its unread
 * count (getComments(): [0] books, [1] articles, [2] moments) is above 0.
 */
public class CommentActivity extends ToolbarActivity {
	private static CommentActivity sInstance;

	public int mUserID;
	public String mDeviceID;
	/**
	 * Time of the newest item the books, moments and articles tabs have shown.
	 */
	public String bookReplyTime;
	public String momentReplyTime;
	public String articleReplyTime;
	private int[] mUnreadCounts = new int[3];
	private TabPagerAdapter mAdapter;
	private CommentDreamMomentsFragment mCommentDreamMomentsFragment;

	public static CommentActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		mUserID = MXRDBManager.getInstance(this).getLoginUserID();
		mDeviceID = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserID));
		setTitle(R.string.title_comment_me);
		setContentView(R.layout.activity_comment_layout);
		mCommentDreamMomentsFragment = new CommentDreamMomentsFragment();
		mAdapter = new TabPagerAdapter(getSupportFragmentManager(), this,
				new Fragment[]{new CommentBookFragment(), mCommentDreamMomentsFragment, new CommentArticleFragment()},
				new int[]{0, 2, 1}, mUnreadCounts);
		mAdapter.attach((ViewPager) findViewById(R.id.viewpager_content), (TabLayout) findViewById(R.id.tab_layout));
	}

	public int[] getComments() {
		return mUnreadCounts;
	}

	public TabPagerAdapter getmAdapter() {
		return mAdapter;
	}

	public CommentDreamMomentsFragment getCommentDreamMomentsFragment() {
		return mCommentDreamMomentsFragment;
	}

	@Override
	public void finish() {
		// The caller refreshes its message count on RESULT_OK.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * The pages of the comment and praise screens: books, moments and articles, each tab with a red
	 * dot shown while the unread count of that tab is above 0.
	 */
	public static class TabPagerAdapter extends FragmentPagerAdapter {
		private static final int[] TITLES = {R.string.tab_picture_book, R.string.tab_dream_moments, R.string.tab_article};
		private Context mContext;
		private Fragment[] mFragments;
		/**
		 * For each tab, its index in mCounts.
		 */
		private int[] mCountIndex;
		private int[] mCounts;
		private View[] mTabViews;

		public TabPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments, int[] countIndex, int[] counts) {
			super(fm);
			mContext = context;
			mFragments = fragments;
			mCountIndex = countIndex;
			mCounts = counts;
			mTabViews = new View[fragments.length];
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments[position];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

		/**
		 * Sets the pages on the pager and a custom tab view (title and red dot) on each tab; the
		 * selected tab's title is blue.
		 */
		public void attach(ViewPager viewPager, TabLayout tabLayout) {
			viewPager.setAdapter(this);
			viewPager.setOffscreenPageLimit(mFragments.length);
			tabLayout.setupWithViewPager(viewPager);
			for (int i = 0; i < mFragments.length; i++) {
				mTabViews[i] = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
				((TextView) mTabViews[i].findViewById(R.id.tab_name)).setText(TITLES[i]);
				tabLayout.getTabAt(i).setCustomView(mTabViews[i]);
			}
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					setTabColor(tab.getPosition());
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
				}
			});
			setTabColor(viewPager.getCurrentItem());
			setImageVisibility();
		}

		private void setTabColor(int selected) {
			for (int i = 0; i < mTabViews.length; i++) {
				((TextView) mTabViews[i].findViewById(R.id.tab_name)).setTextColor(mContext.getResources()
						.getColor(i == selected ? R.color.text_blue_color : R.color.text_normal_color));
			}
		}

		/**
		 * Shows each tab's red dot while its unread count is above 0.
		 */
		public void setImageVisibility() {
			for (int i = 0; i < mTabViews.length; i++) {
				if (mTabViews[i] != null) {
					mTabViews[i].findViewById(R.id.img_has_new_message)
							.setVisibility(mCounts[mCountIndex[i]] > 0 ? View.VISIBLE : View.GONE);
				}
			}
		}
	}
}
