/*
 * Shows a reward popup after an invite succeeds, picking the inviter panel or the invitee panel
 * from intent extras and closing at once for any other user type. onCreate must read the extras,
 * bind the views and attach the listener before dealInviteType, which depends on all three.
 * Tapping either claim button sets RESULT_OK. For the invitee it reports InviteState(1) to
 * DialogOrderManager and closes. Otherwise it shows a GatherGoldDialog and reports and closes
 * after two seconds. A back press reports the same state.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.R;
import com.syviria.dreambook.manager.DialogOrderManager;
import com.syviria.dreambook.model.InviteState;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;

/**
 * 邀请好友成功的弹窗
 */

public class InviteSuccessDialogActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * These are matched against the "userType" extra in dealInviteType and dealGoldAnimation.
	 */
	private static final int USERTYPE_INVITER = 1;//邀请者
	private static final int USERTYPE_INVITEE = 2;//被邀请者

	/**
	 * These are matched against the "awardType" extra; dealInviteType fills the amount text only
	 * when the type equals AWARDTYPE_MXB.
	 */
	private static final int AWARDTYPE_MXB = 1;//闹闹币
	private static final int AWARDTYPE_TICKET = 2;//点读券
    private static final int AWARDTYPE_GIFT = 3;//礼物
	private int mUserType;
	private int mAwardType;
	private int mAwardPrice;
	private String mInviterName;
	private LinearLayout mLlInviteFriend;
	private Button mBtnInviteGetCoin;
    /**
     * Time of the last accepted click, in milliseconds. It starts at 0, so the first click always
     * passes the 800 ms check.
     */
    private long mCurrentTime;
    private FrameLayout mFlParent;
	private TextView mTvInviteCoin;
	private LinearLayout mLlWaitFor;
	private TextView mTvInvited;
	private Button mBtnWaitForGetCoin;
	private TextView mTvWaitForCoin;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_success_layout);
		initIntent();
		initView();
		initListener();
		dealInviteType();
	}

	private void initIntent() {
		Intent intent = getIntent();
		// The default of -1 matches neither user type, so a missing extra makes dealInviteType
		// hide both panels and finish.
		mUserType = intent.getIntExtra("userType", -1);
		mAwardType = intent.getIntExtra("awardType", -1);
		mAwardPrice = intent.getIntExtra("awardPrice", 0);
		mInviterName = intent.getStringExtra("inviterName");
	}

	private void initView() {
		mLlInviteFriend = (LinearLayout) findViewById(R.id.ll_invite_friend);
		mBtnInviteGetCoin = (Button) findViewById(R.id.btn_invite_get_coin);

		mLlWaitFor = (LinearLayout) findViewById(R.id.ll_wait_for);
		mTvInvited = (TextView) findViewById(R.id.tv_invited);
		mBtnWaitForGetCoin = (Button) findViewById(R.id.btn_wait_for_get_coin);
		mTvInviteCoin = (TextView) findViewById(R.id.tv_invite_coin);
		mTvWaitForCoin = (TextView) findViewById(R.id.tv_wait_for_coin);
        mFlParent = (FrameLayout)findViewById(R.id.fl_parent);
	}

	private void initListener() {
		mBtnInviteGetCoin.setOnClickListener(this);
		mBtnWaitForGetCoin.setOnClickListener(this);
	}

	
	/**
	 * Exactly one panel is made visible for a known user type, and its amount text is set only for
	 * the MXB award.
	 */
	private void dealInviteType() {
		if (mUserType == USERTYPE_INVITER) {// 邀请者
			mLlInviteFriend.setVisibility(View.VISIBLE);
			mLlWaitFor.setVisibility(View.GONE);
			if (mAwardType == AWARDTYPE_MXB) {
				mTvInviteCoin.setText(getString(R.string.mxb_count, mAwardPrice));
			}
		} else if (mUserType == USERTYPE_INVITEE) {// 被邀请者
			mLlInviteFriend.setVisibility(View.GONE);
			mLlWaitFor.setVisibility(View.VISIBLE);
			if (mAwardType == AWARDTYPE_MXB) {
				mTvWaitForCoin.setText(getString(R.string.mxb_count, mAwardPrice));
			}
			mTvInvited.setText(getString(R.string.you_are_invited, mInviterName));
		}else {
            mLlInviteFriend.setVisibility(View.GONE);
            mLlWaitFor.setVisibility(View.GONE);
            finish();
        }
	}

	@Override
	public void onClick(View v) {
        // Clicks within 800 ms of the last accepted one are dropped without updating mCurrentTime.
        // For example, with a click accepted at t=1000, a click at t=1500 is ignored and one at
        // t=1900 is accepted.
        if ((System.currentTimeMillis() - mCurrentTime) < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.btn_invite_get_coin:
		case R.id.btn_wait_for_get_coin:
            dealGoldAnimation();
			break;
		}
	}

	/**
	 * 领取闹闹币动画
	 */
	private void dealGoldAnimation() {
		// The result is set before any finish path runs, so the caller gets RESULT_OK for both
		// user types.
		setResult(RESULT_OK);
		if (mUserType == USERTYPE_INVITEE) {
            DialogOrderManager.getInstance().inviteState(new InviteState(1));
			finish();
		} else {
            mLlInviteFriend.setVisibility(View.GONE);
            mLlWaitFor.setVisibility(View.GONE);
            // Both panels and the background are cleared so that only the gold dialog stays on
            // screen.
            mFlParent.setBackgroundDrawable(null);
			GatherGoldDialog gatherGoldDialog = new GatherGoldDialog(InviteSuccessDialogActivity.this, getString(R.string.acquire_coins,mAwardPrice));
			gatherGoldDialog.show();
            // The report and finish wait 2000 ms so the gold dialog stays up for that long first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogOrderManager.getInstance().inviteState(new InviteState(1));
                    InviteSuccessDialogActivity.this.finish();
                }
            },2000);
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This reports the same InviteState(1) as a claim, so DialogOrderManager is informed even
        // when the reward is not tapped.
        DialogOrderManager.getInstance().inviteState(new InviteState(1));
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after super.finish removes the exit animation on every close path,
        // including the one in dealInviteType.
        overridePendingTransition(0, 0);
    }
}
