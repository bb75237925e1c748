/*
 * Shows a grid of offers for turning the user's MXZ balance into coins, and runs the exchange for
 * the offer the user picks. Opening the dialog starts two chained requests: getCoinList loads and
 * decrypts the offer list, then getMxz loads the user's balance, updates the balance text and
 * builds the adapter. Picking a grid item stores the offer's id and amounts in fields and enables
 * the exchange button. The button opens a confirmation dialog whose positive action calls
 * mxzToMxb. On success, mxzToMxb refreshes whichever coin screen is open and closes both dialogs.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.ExchangeDeblockingActivity;
import com.syviria.dreambook.adapter.MxbzAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.BookUnlockManager;
import com.syviria.dreambook.model.Mxbz;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Also receives the adapter's item clicks, which choose the offer later sent to the server.
 */
public class CoinToMxzDialog extends DialogFragment implements View.OnClickListener,
        MxbzAdapter.OnRecyclerViewItemClickListener {

    /**
     * Content root of the inflated layout; in landscape it gets a bottom margin after layout.
     */
    private View mRootView;
    private Context mContext;
    /**
     * Loading indicator, visible from initView until the balance arrives or a request fails.
     */
    private View mImageViewLoading;
    private MxbzAdapter mxbzAdapter;
    /**
     * Request code matched in onActivityResult to reload the balance.
     */
    private final int RECHARGE_MXZ = 1;
    /**
     * Confirmation dialog, kept so the exchange success handler can dismiss it.
     */
    private MaterialDialog mMultiplexDialog;
    private BookUnlockDialog mBookUnlockDialog;
    private TextView mTvCurrentCoin;
    private RecyclerView mRecycleView;
    private GridLayoutManager mGridLayoutManager;
    private Button mBtnMakeMoney;
    /**
     * Offers parsed from the server; replaced on every getCoinList response and read by getMinMXZ
     * and onItemClick.
     */
    private List<Mxbz> mCoinAndMxzList;
    private static final String TYPE_ID = "type_id";
    /**
     * Current MXZ balance from getMxz, used for the balance text and handed to the adapter.
     */
    private double mTotalMxz = 0;
    private int mUserID = 0;
    /**
     * Offer selection written by onItemClick: mListID is sent in the exchange request, and the two
     * amounts fill the confirmation text and the success message.
     */
    private int mListID = 0;
    private int mExchangeMxbNum = 0;
    private int mExchangeMxzNum = 0;
    private String mDeviceID = null;

    public static CoinToMxzDialog newInstance() {
        return new CoinToMxzDialog();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog window gets its content, so it comes before
        // any layout is inflated or returned.
        Window window = getDialog().getWindow();
        //去掉dialog标题
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View view = null;
        // Portrait and landscape use separate layouts, and both must contain the view ids looked
        // up in initView.
        if(!isLandscape()){
            view = inflater.inflate(R.layout.dialog_coin_to_mxz_layout, null, false);
        } else {
            view = inflater.inflate(R.layout.dialog_coin_to_mxz_land_layout, null, false);
        }
        initView(view);
        initData();

        return view;
    }

    /**
     * Binds the views, sets up a two-column grid, and registers this class for the close and
     * exchange buttons.
     */
    private void initView(View view) {
        mRootView = view.findViewById(R.id.root);
        mImageViewLoading = view.findViewById(R.id.iv_loading);
        mTvCurrentCoin = (TextView) view.findViewById(R.id.tv_current_coin);
        mBtnMakeMoney = (Button) view.findViewById(R.id.go_exchange);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mGridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecycleView.setLayoutManager(mGridLayoutManager);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        mBtnMakeMoney.setOnClickListener(this);
        // The exchange button stays unclickable until onItemClick selects an offer, so an exchange
        // can't be sent with the default list id of 0.
        mBtnMakeMoney.setClickable(false);
        startImageLoading();

        if(isLandscape()) {
            // Posted so that it runs once the root is attached and has layout params; the cast
            // expects the root's parent to use FrameLayout params.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.login_register_5));
                    mRootView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Sets the balance line with the "enough" or "not enough" text, filled in with mTotalMxz.
     * LinkMovementMethod is needed so the TextView sends taps to the clickable span.
     */
    private void changeTextColor(boolean status) {
        if (status) {
            mTvCurrentCoin.setText(getClickableSpan(String.format(mContext.getString(R.string.current_mxbz_enough), mTotalMxz)));
        } else {
            mTvCurrentCoin.setText(getClickableSpan(String.format(mContext.getString(R.string.current_mxbz_not_enough), mTotalMxz)));
        }
        mTvCurrentCoin.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Makes only the last three characters of the text clickable. For example, a 20-character
     * string gets a span over indices 17 to 20.
     */
    private SpannableString getClickableSpan(String content) {
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener only throttles. A tap that comes within 800 ms of the last accepted
                // tap is ignored, and an accepted tap just records its time in mCurrentTime.
                if (view == null) {
                    return;
                }
                long time = System.currentTimeMillis() - mCurrentTime;
                if (time < 800) {
                    return;
                }
                mCurrentTime = System.currentTimeMillis();
            }
        };

        SpannableString spanableInfo = new SpannableString(content);
        int start = spanableInfo.length() - 3;
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(mListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Span that forwards clicks to the given listener and draws its text red, not underlined, on a
     * white background.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            if (mListener != null)
                mListener.onClick(v);
        }

        /**
         * 重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等
         */

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
            ds.setUnderlineText(false);
            ds.bgColor = Color.WHITE;
        }
    }

    /**
     * Time of the last accepted tap on the span, in milliseconds; 0 until the first one.
     */
    private long mCurrentTime = 0;

    /**
     * The offer request is only queued here. Its asynchronous response arrives after the user id
     * and device id below have been read from the local database.
     */
    private void initData() {
        getCoinList();
        mUserID = MXRDBManager.getInstance(mContext).getLoginUserID();
        mDeviceID = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserID));
    }

    private void setAdapter(List<Mxbz> coinAndMxzList) {
        mxbzAdapter = new MxbzAdapter(mContext, coinAndMxzList, mTotalMxz);
        mxbzAdapter.setOnRecyclerViewItemClickListener(this);
        mRecycleView.setAdapter(mxbzAdapter);
    }

    /**
     * Returns the cheapest MXZ price among the offers. It expects a non-empty list, because
     * Collections.min throws on an empty one. For example, prices 10, 50 and 100 return 10.
     */
    private int getMinMXZ() {
        List<Integer> num = new ArrayList<>();
        for (Mxbz mx : mCoinAndMxzList) {
            num.add(mx.getMxz());
        }
        return (int) Collections.min(num);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Close dismisses the dialog. Exchange asks for confirmation first, showing the selected
        // MXZ cost and coin amount, and only a positive answer sends the request.
        switch (v.getId()) {
            case R.id.btn_close:
                getDialog().dismiss();
                break;
            case R.id.go_exchange:
                mMultiplexDialog = MaterialDialogUtil.getDialogCtrlView(mContext);
                mMultiplexDialog.getBuilder().content(getResources().getString(R.string.sure_mxz_to_mxb, mExchangeMxzNum, mExchangeMxbNum))
                        .positiveText(getResources().getString(R.string.confirm_message))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mxzToMxb();
                            }
                        })
                        .negativeText(getResources().getString(R.string.cancel))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void onItemClick(View view, Mxbz mx) {
        mListID = mx.getId();
        mExchangeMxbNum = mx.getMxb();
        mExchangeMxzNum = mx.getMxz();
        int position = mCoinAndMxzList.indexOf(mx);
        mBtnMakeMoney.setBackgroundResource(R.drawable.shape_textview_blue_50);
        mBtnMakeMoney.setTextColor(mContext.getResources().getColor(R.color.white));
        mBtnMakeMoney.setClickable(true);
        if (mxbzAdapter != null) {
            mxbzAdapter.setPosition(position);
            mxbzAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from a recharge screen with RESULT_OK re-fetches the balance so the text and
        // adapter show the new amount.
        if (resultCode == Activity.RESULT_OK && requestCode == RECHARGE_MXZ) {
            getMxz();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startImageLoading() {
        if (mImageViewLoading.getVisibility() != View.VISIBLE) {
            mImageViewLoading.setVisibility(View.VISIBLE);
        }
    }

    private void stopImageLoading() {
        // Clears any running animation before hiding, so the indicator doesn't keep animating
        // while gone.
        mImageViewLoading.clearAnimation();
        mImageViewLoading.setVisibility(View.GONE);
    }

    /**
     * GET request for the offer list. The response field "Body" is decrypted into a JSON array
     * whose listID, MXZNumber and MXBNumber fields become Mxbz entries.
     */
    private void getCoinList() {

        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.COIN_MXZ_LIST,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response flagged as an error hides the loading indicator and stops here, so no
                // balance request follows.
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    stopImageLoading();
                    return;
                }
                String body = response.optString("Body");
                //解密
                String body2 = Cryption.decryption(body);
                // A fresh list is built on each response, so repeated loads don't pile up
                // duplicates.
                mCoinAndMxzList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(body2);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Mxbz mxbz = new Mxbz();
                        int id = jsonArray.optJSONObject(i).optInt("listID");
                        int mxz = jsonArray.optJSONObject(i).optInt("MXZNumber");
                        int mxb = jsonArray.optJSONObject(i).optInt("MXBNumber");
                        mxbz.setId(id);
                        mxbz.setMxz(mxz);
                        mxbz.setMxb(mxb);
                        mCoinAndMxzList.add(mxbz);
                    }
                    // The balance is requested only after the list is filled, because getMxz
                    // compares the balance with the cheapest offer and builds the adapter from
                    // this list.
                    getMxz();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopImageLoading();
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Loads the logged-in user's MXZ balance. A stored user id of 0 means no login, so it hides
     * the loading indicator and sends nothing.
     */
    private void getMxz() {
        final User user = MXRDBManager.getInstance(mContext).getUserIfExist();
        if (user.getUserID() == 0) {
            stopImageLoading();
            return;
        }
        // The user id is encrypted and Base64-encoded, then CR and LF are removed, because the
        // encoder may add line breaks that would corrupt the URL.
        String encryption = Base64.encode(Cryption.encryption(String.valueOf(user.getUserID()), true))
                .replace("\r", "").replace("\n", "");
        String url = URLS.GET_USER_INFO + encryption;
        MxrRequest request = new MxrRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    stopImageLoading();
                    return;
                }
                String body = response.optString("Body");
                String body2 = Cryption.decryption(body);
                try {
                    JSONObject object = new JSONObject(body2);
                    mTotalMxz = object.optInt("userMXZ");
                    // The balance is compared with the cheapest offer. For example, a balance of 5
                    // against a minimum of 10 shows the "not enough" text.
                    if (mTotalMxz < getMinMXZ()) {
                        changeTextColor(false);
                    } else {
                        changeTextColor(true);
                    }
                    // A new adapter is built on each balance load, so a reload after recharging
                    // rebuilds the grid with the current balance.
                    setAdapter(mCoinAndMxzList);
                    mxbzAdapter.setMxz(mTotalMxz);
                    mxbzAdapter.notifyDataSetChanged();
                    stopImageLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MXRDebug.print(volleyError.getMessage());
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Sends the exchange for the selected offer. With no network it shows a toast and sends
     * nothing.
     */
    public void mxzToMxb() {
        if (ConnectServerFacade.getInstance().checkNetwork(mContext) == null) {
            MethodUtil.getInstance().showCustomToast(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT);
            return;
        }
        final MxrRequest request = new MxrRequest(Request.Method.POST, URLS.COIN_CHANGE_MXZ_LIST,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, mContext)) {
                    return;
                }
                String body = response.optString("Body");
                //解密
                String body2 = Cryption.decryption(body);
                try {
                    JSONObject object = new JSONObject(body2);
                    int coinNum = object.optInt("userMXBNumber");
                    object.optDouble("userMXZNumber");
                    // Only the first match is refreshed: an open BookUnlockDialog reloads its
                    // coins; otherwise a WebDialog tagged "DIAMONDS" reloads with the returned
                    // coin count; otherwise a hosting ExchangeDeblockingActivity reloads its page.
                    mBookUnlockDialog = (BookUnlockDialog) getActivity().getSupportFragmentManager().findFragmentByTag("BookUnlockDialog");
                    WebDialog webDialog = (WebDialog) getActivity().getSupportFragmentManager().findFragmentByTag("DIAMONDS");
                    if (mBookUnlockDialog != null) {
                        mBookUnlockDialog.checkAndGetMyCoin();
                    } else if (webDialog != null) {
                        webDialog.loadURL(coinNum);
                    } else if (mContext instanceof ExchangeDeblockingActivity) {
                        ((ExchangeDeblockingActivity) mContext).loadUrl(true);
                    }
                    // After the refresh, the user sees the coins gained, the unlock manager is
                    // notified, and both the confirmation dialog and this dialog close.
                    GatherGoldDialog gatherGoldDialog = new GatherGoldDialog(mContext, getString(R.string.acquire_coins, mExchangeMxbNum));
                    gatherGoldDialog.show();
                    // 兑换成功回调
                    BookUnlockManager.getInstance().exchangeSuccess();
                    mMultiplexDialog.dismiss();
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MXRDebug.print("error");
            }
        }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("userID", mUserID);
                params.put("deviceID", mDeviceID);
                params.put("listID", mListID);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);

    }
}
