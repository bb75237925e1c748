/*
 * Builds the discounted-price purchase dialog, which can offer paying from the balance, entering
 * an activation code, or both. newInstance stores the current and old pay type and price, balance,
 * both payment-path flags, activation type, book, external-unlock flag and activity type in the
 * arguments. onCreate copies them into PayBaseDialog fields, and onCreateView binds views,
 * registers this dialog for clicks and fills the content. initContent first picks which of the
 * purchase and activate rows to show, then sets the current price and balance, then the old price
 * or free-get row, and finally has PayBaseDialog set the purchase button text.
 */
package com.syviria.dreambook.view.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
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

public class PaySpecialSaleDialog extends PayBaseDialog implements View.OnClickListener {

    private RelativeLayout mRlPurchase;
    private RelativeLayout mRlFreeGet;

    private TextView mTvPrice;
    private TextView mTvOldPrice;

    private ImageView mIvPayType;

    /**
     * Takes eleven positional parameters, with adjacent ints (payType, oldPayType, payPrice,
     * oldPayPrice). Callers must keep this order, because swapping two of them still compiles.
     */
    public static PaySpecialSaleDialog newInstance(BookInfo infos, int payType, int oldPayType, int payPrice, int oldPayPrice, float remainMoney, int activationType, boolean isPayMoney, boolean isPayActivationCode, boolean isExternalUnlock, int activityType) {

        PaySpecialSaleDialog dialog = new PaySpecialSaleDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("pay_type", payType);
        bundle.putInt("old_pay_type", oldPayType);
        bundle.putInt("pay_price", payPrice);
        bundle.putInt("old_pay_price", oldPayPrice);
        bundle.putFloat("remain_money", remainMoney);
        // This key is camel case, unlike its neighbours. initData reads the same spelling, so the
        // two must change together.
        bundle.putInt("activationType", activationType);
        bundle.putBoolean("is_pay_money", isPayMoney);
        bundle.putBoolean("is_pay_activationCode", isPayActivationCode);
        bundle.putSerializable("bookInfo", infos);
        bundle.putBoolean("is_external_unlock", isExternalUnlock);
        bundle.putInt("activity_type", activityType);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_special_price_layout, container, false);
        initView(rootView);
        initListener();
        initContent();
        return rootView;
    }

    private void initData() {
        Bundle args = getArguments();
        mPayType = args.getInt("pay_type");
        mOldPayType = args.getInt("old_pay_type");
        mPayPrice = args.getInt("pay_price");
        mOldPayPrice = args.getInt("old_pay_price");
        mRemainMoney = args.getFloat("remain_money");
        // When keys are missing, the types default to -1 and both payment flags to false. With
        // both flags false, initContent leaves the purchase and activate rows at their layout
        // visibility.
        mActivationType = args.getInt("activationType", -1);
        mIsPayMoney = args.getBoolean("is_pay_money", false);
        mIsPayActivationCode = args.getBoolean("is_pay_activationCode", false);
        mIsExternalUnlock = args.getBoolean("is_external_unlock", true);
        mBookInfo = (BookInfo) args.getSerializable("bookInfo");
        mActivityType = args.getInt("activity_type", -1);
    }

    private void initView(View rootView) {
        mIvPayType = (ImageView) rootView.findViewById(R.id.iv_pay_type);
        mTvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        mTvOldPrice = (TextView) rootView.findViewById(R.id.tv_old_price);
        mTvRemainMoney = (TextView) rootView.findViewById(R.id.tv_remain_money);
        mRlPurchase = (RelativeLayout) rootView.findViewById(R.id.rl_purchase);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        mRlActivate = (RelativeLayout) rootView.findViewById(R.id.rl_activate);
        mTvPurchaseContent = (TextView) rootView.findViewById(R.id.tv_purchase_content);
        mRlFreeGet = (RelativeLayout) rootView.findViewById(R.id.rl_free_get);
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
        // Unlike PaySingleDialog, there is no null check here. dialog_special_price_layout must
        // contain ll_sign, ll_friends_share, ll_feedback and rl_free_get, or these calls throw a
        // NullPointerException.
        mLlSign.setOnClickListener(this);
        mLlFriendsShare.setOnClickListener(this);
        mLlFeedback.setOnClickListener(this);
        mRlFreeGet.setOnClickListener(this);
        init(rootView);
    }

    private void initListener() {

        // The purchase and activate rows share this dialog as their listener, so the inherited
        // onClick receives either view.
        mRlPurchase.setOnClickListener(this);

        mRlActivate.setOnClickListener(this);

    }

    /**
     * The two flags give four cases. Both true shows both rows. Money only shows purchase, plus
     * activate when the book is free by scan. Code only shows activate alone. Both false changes
     * neither row.
     */
    private void initContent() {
        //活动为折扣价的情况,  从兑换码购买或者全额购买书本的情况兼容
        if (mIsPayMoney && mIsPayActivationCode) {
            //两个功能都有
            mRlPurchase.setVisibility(View.VISIBLE);
            mRlActivate.setVisibility(View.VISIBLE);
        } else if (mIsPayMoney && !mIsPayActivationCode) {
            //仅仅充钱
            if (mBookInfo.isFreeByScan()){
                // Even when only paying with money is allowed, a book that is free by scan still
                // gets the activate row.
                mRlPurchase.setVisibility(View.VISIBLE);
                mRlActivate.setVisibility(View.VISIBLE);
            }else {
                mRlPurchase.setVisibility(View.VISIBLE);
                mRlActivate.setVisibility(View.GONE);
            }
        } else if (!mIsPayMoney && mIsPayActivationCode) {
            //仅仅输入兑换码
            mRlPurchase.setVisibility(View.GONE);
            mRlActivate.setVisibility(View.VISIBLE);
        }
        // Example: mPayType 2, price 8 and balance 40.0 set the mxz icon, show price 8 and format
        // R.string.current_remain_mxz with 40. Other types leave these views as inflated.
        if (mPayType == 1) {
            mIvPayType.setImageResource(R.drawable.mxb_small);
            mTvPrice.setText(getString(R.string.money_count, mPayPrice));
            mTvRemainMoney.setText(getString(R.string.current_remain_mxb, (int) mRemainMoney));

        } else if (mPayType == 2) {
            mIvPayType.setImageResource(R.drawable.mxz);
            mTvPrice.setText(getString(R.string.money_count, mPayPrice));
            mTvRemainMoney.setText(getString(R.string.current_remain_mxz, (int) mRemainMoney));
        }
        // Order matters here. Activity types 2 and 3 are tested before the old pay type, so for
        // them the old price is never filled in. Type 3 shows free-get but leaves mTvOldPrice as
        // the layout had it. Example: activity type 1 with mOldPayType 1 and old price 50 strikes
        // through R.string.mxb_gone formatted with 50.
        if (mActivityType == 2) {
            mTvOldPrice.setVisibility(View.GONE);
        } else if (mActivityType == 3) {
            mRlFreeGet.setVisibility(View.VISIBLE);
        } else if (mOldPayType == 1) {
            String mXPrice = getString(R.string.mxb_gone, mOldPayPrice);
            SpannableString priceSpannable = new SpannableString(mXPrice);
            priceSpannable.setSpan(new StrikethroughSpan(), 0, mXPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvOldPrice.setText(priceSpannable);
        } else if (mOldPayType == 2) {
            String mXZPrice = getString(R.string.mxz_gone, mOldPayPrice);
            SpannableString priceSpannable = new SpannableString(mXZPrice);
            priceSpannable.setSpan(new StrikethroughSpan(), 0, mXZPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvOldPrice.setText(priceSpannable);
        } else {
            mTvOldPrice.setVisibility(View.GONE);
        }

        // Called after every visibility change above, so nothing later in this method overrides
        // what it sets.
        judgePurchaseButtonContent();
    }


}
