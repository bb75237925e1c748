/*
 * Pay dialog for buying with pay type 1 (mxb strings) or 2 (mxz strings), with an activation row
 * and the sign-in, friend-share and feedback rows, built on PayBaseDialog. newInstance stores the
 * book, pay type, price, balance, activation type, external-unlock flag and activity type in the
 * arguments, and onCreate copies them into inherited fields. onCreateView inflates the layout,
 * binds views and listeners, then fills in the texts, which is why initContent runs last. Every
 * clickable row here routes to the inherited onClick.
 */
package com.syviria.dreambook.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookInfo;

/**
 * 钱币组合支付和兑换码支付的dialog
 */

public class PayAssembleDialog extends PayBaseDialog implements View.OnClickListener {

    private TextView mTvPrice;
    private RelativeLayout mRlPurchase;
    /**
     * The free-get row is made visible only when the activity type is 3.
     */
    private RelativeLayout mRlFreeGet;


    public static PayAssembleDialog newInstance(BookInfo bookInfo, int payType, int payPrice, float remainMoney, int activationType, boolean isExternalUnlock, int activityType) {
        PayAssembleDialog payAssembleDialog = new PayAssembleDialog();
        Bundle args = new Bundle();
        args.putInt("pay_type", payType);
        args.putInt("pay_price", payPrice);
        args.putFloat("remain_money", remainMoney);
        args.putInt("activationType", activationType);
        args.putSerializable("bookInfo", bookInfo);
        args.putBoolean("is_external_unlock", isExternalUnlock);
        args.putInt("activity_type", activityType);
        payAssembleDialog.setArguments(args);
        return payAssembleDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.dialog_mxb_mxz_assemble_buy_activate_layout,
                container,false);
        initView(inflate);
        initListener();
        initContent();
        return inflate;
    }


    private void initData() {
        Bundle arguments = getArguments();
        // getInt without a default yields 0 when the key is missing, and 0 matches neither
        // pay-type branch in initContent.
        mPayType = arguments.getInt("pay_type");
        mPayPrice = arguments.getInt("pay_price");
        // The balance is kept as a float but shown truncated, so 12.9 displays as 12.
        mRemainMoney = arguments.getFloat("remain_money");
        mActivationType = arguments.getInt("activationType", -1);
        mBookInfo = (BookInfo) arguments.getSerializable("bookInfo");
        mIsExternalUnlock = arguments.getBoolean("is_external_unlock", true);
        // A missing activity type becomes -1, which leaves the free-get row as the layout defines
        // it.
        mActivityType = arguments.getInt("activity_type", -1);
    }

    private void initView(View view) {
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvRemainMoney = (TextView) view.findViewById(R.id.tv_remain_money);
        mRlPurchase = (RelativeLayout) view.findViewById(R.id.rl_purchase);
        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        mRlActivate = (RelativeLayout) view.findViewById(R.id.rl_activate);
        mTvPurchaseContent = (TextView) view.findViewById(R.id.tv_purchase_content);
        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        mRlFreeGet = (RelativeLayout) view.findViewById(R.id.rl_free_get);

        mNoEnoughText = (TextView) view.findViewById(R.id.no_enough_text);
        mNoEnoughLayout = view.findViewById(R.id.no_enough_layout);
        mLlSign = (LinearLayout) view.findViewById(R.id.ll_sign);
        mLlFriendsShare = (LinearLayout) view.findViewById(R.id.ll_friends_share);
        mLlFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        mTvSigninCount = (TextView) view.findViewById(R.id.tv_signin_count);
        mTvShareFriendCount = (TextView) view.findViewById(R.id.tv_share_friend_count);
        mTvFeedbackCount = (TextView) view.findViewById(R.id.tv_feedback_count);
        mTvSignin = (TextView) view.findViewById(R.id.tv_signin);
        mTvShareFriend = (TextView) view.findViewById(R.id.tv_share_friend);
        mTvFeedBack = (TextView) view.findViewById(R.id.tv_feedback);
        mIvSignin = (ImageView) view.findViewById(R.id.iv_signin);
        mIvShareFriend = (ImageView) view.findViewById(R.id.iv_share_friend);

        // The sign-in, share, feedback and free-get rows are wired here. Purchase and activate are
        // wired in initListener.
        mLlSign.setOnClickListener(this);
        mLlFriendsShare.setOnClickListener(this);
        mLlFeedback.setOnClickListener(this);

        mRlFreeGet.setOnClickListener(this);
        // The base init runs only after all the inherited view fields above have been assigned.
        super.init(view);
    }

    private void initListener() {
        mRlPurchase.setOnClickListener(this);
        mRlActivate.setOnClickListener(this);
    }

    private void initContent() {
        // The purchase button text is set first; the price and balance texts follow.
        judgePurchaseButtonContent();
        // Pay types other than 1 and 2 leave the price and balance texts as the layout defines
        // them.
        if (mPayType == 1) {
            mTvPrice.setText(getString(R.string.mxb_count, mPayPrice));
            // For pay type 1 with price 30 and balance 45.5, the price string gets 30 and the
            // balance string gets 45.
            mTvRemainMoney.setText(getString(R.string.current_remain_mxb, (int) mRemainMoney));
        } else if (mPayType == 2) {
            mTvPrice.setText(getString(R.string.mxz_count, mPayPrice));
            mTvRemainMoney.setText(getString(R.string.current_remain_mxz, (int) mRemainMoney));
        }

        if (mActivityType == 3) {
            mRlFreeGet.setVisibility(View.VISIBLE);
        }
    }
}
