package com.syviria.dreambook.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.PraiseArticleFragment;
import com.syviria.dreambook.fragment.PraiseBookFragment;
import com.syviria.dreambook.fragment.PraiseDreamMomentsFragment;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;

/**
 * Praises the user received, in three tabs: on book comments, on moments and on articles. The tab
 * fragments reach this screen through getInstance(); each tab shows a red dot while its unread
 * count (getComments(): [0] books, [1] articles, [2] moments) is above 0.
 */
public class PraiseActivity extends ToolbarActivity {
	private static PraiseActivity sInstance;

	public int mUserID;
	public String mDeviceID;
	/**
	 * Time of the newest praise the books, moments and articles tabs have shown.
	 */
	public String bookReplyTime;
	public String momentReplyTime;
	public String articleReplyTime;
	private int[] mComments = new int[3];
	private CommentActivity.TabPagerAdapter mAdapter;

	public static PraiseActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		mUserID = MXRDBManager.getInstance(this).getLoginUserID();
		mDeviceID = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserID));
		setTitle(R.string.title_praise_me);
		setContentView(R.layout.activity_praise_layout);
		mAdapter = new CommentActivity.TabPagerAdapter(getSupportFragmentManager(), this,
				new Fragment[]{new PraiseBookFragment(), new PraiseDreamMomentsFragment(), new PraiseArticleFragment()},
				new int[]{0, 2, 1}, mComments);
		mAdapter.attach((ViewPager) findViewById(R.id.viewpager_content), (TabLayout) findViewById(R.id.tab_layout));
	}

	public int[] getComments() {
		return mComments;
	}

	public CommentActivity.TabPagerAdapter getmAdapter() {
		return mAdapter;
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
}
