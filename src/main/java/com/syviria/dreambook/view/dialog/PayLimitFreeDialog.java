/*
 * Builds the purchase dialog for a limited-free offer. newInstance packs the book, pay type,
 * price, activity type and external-unlock flag into fragment arguments, and onCreate copies them
 * into fields inherited from PayBaseDialog. onCreateView then inflates the layout, binds views,
 * makes this dialog the purchase row's click listener and fills the content. The class declares no
 * onClick of its own, so clicks reach the onClick it inherits. The price is always shown with a
 * strikethrough.
 */
package com.syviria.dreambook.view.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.util.ConfigUtil;

public class PayLimitFreeDialog extends PayBaseDialog implements View.OnClickListener {

    private TextView mTvPrice;
    private RelativeLayout mRlPurchase;

    /**
     * Values go into the arguments Bundle rather than constructor fields, so the framework can
     * restore them when it recreates the fragment. Each key written here must match the key read
     * in initData.
     */
    public static PayLimitFreeDialog newInstance(BookInfo infos, int payType, int payPrice, int activityType, boolean isExternalUnlock) {

        PayLimitFreeDialog dialog = new PayLimitFreeDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("pay_type", payType);
        bundle.putInt("pay_price", payPrice);
        bundle.putSerializable("bookInfo", infos);
        bundle.putInt("activity_type", activityType);
        bundle.putBoolean("is_external_unlock", isExternalUnlock);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, so mPayType and mPayPrice are already set when
        // initContent reads them.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_limit_free_layout, container, false);
        initView(rootView);
        initListener();
        initContent();
        return rootView;
    }

    private void initData() {
        Bundle args = getArguments();
        mPayType = args.getInt("pay_type");
        mPayPrice = args.getInt("pay_price");
        mBookInfo = (BookInfo) args.getSerializable("bookInfo");
        mActivityType = args.getInt("activity_type");
        // Defaults to true when the key is missing.
        mIsExternalUnlock = args.getBoolean("is_external_unlock", true);
    }

    private void initView(View rootView) {
        mTvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        mRlPurchase = (RelativeLayout) rootView.findViewById(R.id.rl_purchase);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        // Called only after this class's own views are found, so the PayBaseDialog setup sees
        // mPbLoading already bound.
        init(rootView);
    }

    private void initListener() {
        mRlPurchase.setOnClickListener(this);
    }

    private void initContent() {
        // Pay types 1 and 2 pick different format strings for the same struck-through price, and
        // any other type hides the price text. Example: mPayType 2 with price 30 formats
        // R.string.mxz_count with 30 and strikes the whole result.
        if (mPayType == 1) {
            String mXPrice = getString(R.string.mxb_count, mPayPrice);
            SpannableString priceSpannable = new SpannableString(mXPrice);
            // The span runs from 0 to the string's length, so every character of the formatted
            // price is struck through.
            priceSpannable.setSpan(new StrikethroughSpan(), 0, mXPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvPrice.setText(priceSpannable);
        } else if (mPayType == 2) {
            String mXZPrice = getString(R.string.mxz_count, mPayPrice);
            SpannableString priceSpannable = new SpannableString(mXZPrice);
            priceSpannable.setSpan(new StrikethroughSpan(), 0, mXZPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvPrice.setText(priceSpannable);
        } else {
            mTvPrice.setVisibility(View.GONE);
        }
        // Checked apart from the pay type, so the purchase row can be hidden while the struck
        // price stays visible.
        if (!ConfigUtil.canMxz2Mxb(getContext())) {
            mRlPurchase.setVisibility(View.GONE);
        }
    }
}
