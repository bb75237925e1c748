package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.SimpleFragmentPagerAdapter;
import com.syviria.dreambook.fragment.LetterFragment;
import com.syviria.dreambook.fragment.NoticeFragment;
import com.syviria.dreambook.fragment.ReplyFragment;
import com.syviria.dreambook.util.db.DBMessageManager;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.util.ArrayList;

/**
 * The message centre: private letters, replies and notices in three tabs. Each tab shows a red dot
 * while the local inbox holds unread messages of its type.
 */
public class NewMessageCenterActivity extends ToolbarActivity {
	/**
	 * The inbox message type of each tab, as DBMessageManager stores it.
	 */
	private static final int[] TAB_MESSAGE_TYPES = {0, 1, 2};
	private ReplyFragment mReplyFragment;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private View[] mTabViews = new View[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.new_message);
		setContentView(R.layout.new_message_center_layout);
		mReplyFragment = new ReplyFragment();
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(new LetterFragment());
		fragments.add(mReplyFragment);
		fragments.add(new NoticeFragment());
		SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, fragments);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_content);
		mViewPager.setAdapter(adapter);
		mViewPager.setOffscreenPageLimit(fragments.size());
		mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
		mTabLayout.setupWithViewPager(mViewPager);
		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i] = adapter.getTabView(i);
			mTabLayout.getTabAt(i).setCustomView(mTabViews[i]);
		}
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
		// "private-message" (from the Me tab) opens the letters.
		String messageType = getIntent().getStringExtra("mMessageType");
		mViewPager.setCurrentItem("reply".equals(messageType) ? 1 : "notice".equals(messageType) ? 2 : 0);
		setTabColor(mViewPager.getCurrentItem());
		msgPoint(false, MXRDBManager.getInstance(this).getLoginUserID());
	}

	private void setTabColor(int selected) {
		for (int i = 0; i < mTabViews.length; i++) {
			((TextView) mTabViews[i].findViewById(R.id.tab_name)).setTextColor(getResources()
					.getColor(i == selected ? R.color.text_blue_color : R.color.text_normal_color));
		}
	}

	/**
	 * Refreshes the tabs' red dots. With allRead true the current tab was just marked all read, so
	 * its dot goes; otherwise each dot follows the unread count of its type in the inbox.
	 */
	public void msgPoint(boolean allRead, int userId) {
		for (int i = 0; i < mTabViews.length; i++) {
			boolean unread;
			if (allRead && i == mViewPager.getCurrentItem()) {
				unread = false;
			} else {
				unread = DBMessageManager.getInstance(this).getHasNoReadCount(userId, TAB_MESSAGE_TYPES[i]) > 0;
			}
			mTabViews[i].findViewById(R.id.img_has_new_message).setVisibility(unread ? View.VISIBLE : View.GONE);
		}
	}

	public ReplyFragment getReplyFragment() {
		return mReplyFragment;
	}

	@Override
	public void finish() {
		// The caller refreshes its message count on RESULT_OK.
		setResult(RESULT_OK);
		super.finish();
	}
}
