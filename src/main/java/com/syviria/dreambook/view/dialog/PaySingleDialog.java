/*
 * Builds the single-purchase dialog. newInstance stores the book, pay type, price, remaining
 * balance, external-unlock flag and activity type as fragment arguments, and onCreate reads them
 * into PayBaseDialog fields. onCreateView inflates the layout, binds views, sets listeners and
 * fills the texts. Pay type 1 or 2 chooses the icon and balance string, and activity type 3
 * reveals a free-get row. All registered clicks go to the inherited onClick, since this class
 * declares none.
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

public class PaySingleDialog extends PayBaseDialog implements View.OnClickListener {

    private RelativeLayout mRlPurchase;
    private RelativeLayout mRlFreeGet;

    private TextView mTvPrice;

    private ImageView mIvPayType;


    /**
     * remainMoney travels as a float but is cast to int for display, so a balance of 12.9 shows as
     * 12.
     */
    public static PaySingleDialog newInstance(BookInfo infos, int payType, int payPrice, float remainMoney, boolean isExternalUnlock, int activityType) {

        PaySingleDialog dialog = new PaySingleDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("pay_type", payType);
        bundle.putInt("pay_price", payPrice);
        bundle.putFloat("remain_money", remainMoney);
        bundle.putSerializable("bookInfo", infos);
        bundle.putBoolean("is_external_unlock", isExternalUnlock);
        bundle.putInt("activity_type", activityType);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because initContent reads mPayType, mPayPrice,
        // mRemainMoney and mActivityType.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_pay_single_layout_snap, container, false);
        initView(rootView);
        initListener();
        initContent();
        return rootView;
    }

    private void initData() {
        Bundle args = getArguments();
        mPayType = args.getInt("pay_type");
        mPayPrice = args.getInt("pay_price");
        mRemainMoney = args.getFloat("remain_money");
        mBookInfo = (BookInfo) args.getSerializable("bookInfo");
        mIsExternalUnlock = args.getBoolean("is_external_unlock", true);
        // Defaults to -1, which matches no branch in initContent, so the free-get row keeps the
        // visibility the layout gives it.
        mActivityType = args.getInt("activity_type", -1);
    }

    private void initView(View rootView) {
        mIvPayType = (ImageView) rootView.findViewById(R.id.iv_pay_type);
        mTvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        mTvRemainMoney = (TextView) rootView.findViewById(R.id.tv_remain_money);
        mRlPurchase = (RelativeLayout) rootView.findViewById(R.id.rl_purchase);
        mTvPurchaseContent = (TextView) rootView.findViewById(R.id.tv_purchase_content);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        mRlFreeGet = (RelativeLayout) rootView.findViewById(R.id.rl_free_get);

        // The low-balance area and the sign-in, share and feedback rows are fields of
        // PayBaseDialog; this class only binds them to views in its own layout.
        mNoEnoughText = (TextView) rootView.findViewById(R.id.no_enough_text);
        mNoEnoughLayout = rootView.findViewById(R.id.no_enough_layout);
        mLlSign = (LinearLayout) rootView.findViewById(R.id.ll_sign);
        mLlFriendsShare = (LinearLayout) rootView.findViewById(R.id.ll_friends_share);
        mLlFeedback = (LinearLayout) rootView.findViewById(R.id.ll_feedback);
        mTvSigninCount = (TextView) rootView.findViewById(R.id.tv_signin_count);
        mTvShareFriendCount = (TextView) rootView.findViewById(R.id.tv_share_friend_count);
        mTvFeedbackCount = (TextView) rootView.findViewById(R.id.tv_feedback_count);
        mTvSignin = (TextView) rootView.findViewById(R.id.tv_signin);
        mTvShareFriend = (TextView) rootView.findViewById(R.id.tv_share_friend);
        mTvFeedBack = (TextView) rootView.findViewById(R.id.tv_feedback);
        mIvSignin = (ImageView) rootView.findViewById(R.id.iv_signin);
        mIvShareFriend = (ImageView) rootView.findViewById(R.id.iv_share_friend);
        // findViewById returns null when the layout lacks ll_sign. In that case none of these four
        // listeners is set, including the one on mRlFreeGet, even if that row exists.
        if (mLlSign != null) {
            mLlSign.setOnClickListener(this);
            mLlFriendsShare.setOnClickListener(this);
            mLlFeedback.setOnClickListener(this);
            mRlFreeGet.setOnClickListener(this);
        }
        // Called last, after all views above are bound.
        init(rootView);
    }

    private void initListener() {

        mRlPurchase.setOnClickListener(this);

    }

    private void initContent() {
        // PaySpecialSaleDialog calls this last, but this dialog sets the button text before the
        // icon, price and balance texts.
        judgePurchaseButtonContent();
        // Example: mPayType 1, price 20 and balance 35.5 set the first icon and format
        // R.string.remain_coin with 35 and R.string.money_count with 20. A type other than 1 or 2
        // leaves the icon and both texts as inflated.
        if (mPayType == 1) {
            mIvPayType.setImageResource(R.drawable.mxb_icon_2);
            mTvRemainMoney.setText(getString(R.string.remain_coin, (int) mRemainMoney));
            mTvPrice.setText(getString(R.string.money_count, mPayPrice));

        } else if (mPayType == 2) {
            mIvPayType.setImageResource(R.drawable.mxz);
            mTvRemainMoney.setText(getString(R.string.remain_mxz, (int) mRemainMoney));
            mTvPrice.setText(getString(R.string.money_count, mPayPrice));
        }
        // Only activity type 3 touches the free-get row, and only to show it. Otherwise the
        // layout's own visibility stands.
        if (mActivityType == 3) {
            mRlFreeGet.setVisibility(View.VISIBLE);
        }
    }

}
