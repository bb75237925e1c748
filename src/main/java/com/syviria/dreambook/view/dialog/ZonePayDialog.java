/*
 * Dialog fragment that confirms a zone purchase for coins and sends it. Before the dialog is
 * shown, the caller fills in the price, the counts, the zone id and name, and the result handler
 * through setters. onCreateView only reads these fields, and purchase posts them to the server.
 * The confirm button is disabled while a request is in flight and enabled again on any reply or
 * network error, unless the activity is already gone.
 */
package com.syviria.dreambook.view.dialog;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.databinding.DialogZonePayLayoutBinding;
import com.syviria.dreambook.fragment.BooksPageFragment;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusShelfZoneChange;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Buys a special zone (all its books) with coins: shows the price, the former price when it was
 * higher and the price per book. On a confirmed purchase the zone page's handler gets
 * HANDLER_ZONEPAY_SUCCEED and the shelf's zone list is told to reload.
 */
public class ZonePayDialog extends MxrDialogFragment {

    private int mPrice;
    private int mPriceOld;
    /**
     * Price per book and number of books only feed the average text; the request sends mPrice
     * alone.
     */
    private int mBookAveragePrice;
    private int mBookNum;
    private int mTagId;
    private String mTagName;
    /**
     * Receives HANDLER_ZONEPAY_SUCCEED on success; it may stay null, and then only the bus event
     * and the toast report the purchase.
     */
    private Handler mHandler;

    public static ZonePayDialog newInstance() {
        return new ZonePayDialog();
    }

    /**
     * priceType only says that the zone is for sale (not 0), which the zone page has checked.
     */
    public void setPrice(int price, int priceOld, int priceType, int bookAveragePrice, int bookNum) {
        mPrice = price;
        mPriceOld = priceOld;
        mBookAveragePrice = bookAveragePrice;
        mBookNum = bookNum;
    }

    public void setmTagId(int tagId) {
        mTagId = tagId;
    }

    public void setmTagName(String tagName) {
        mTagName = tagName;
    }

    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar must be switched off here, before the dialog's content is set, or
        // requestFeature fails.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final DialogZonePayLayoutBinding binding = DialogZonePayLayoutBinding.inflate(inflater, container, false);
        String coin = getString(R.string.book_coin);
        binding.tvZonePayPrice.setText(String.format(coin, mPrice));
        // The old price is struck through only when it is higher: 30 then 20 shows both, while 20
        // and 20, or an old price of 0, shows the current price alone.
        if (mPriceOld > mPrice) {
            binding.tvZonePayPriceOld.setText(String.format(coin, mPriceOld));
            binding.tvZonePayPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            binding.tvZonePayPriceOld.setVisibility(View.GONE);
        }
        // zone_pay_average takes the book count first and the average price second.
        binding.tvZonePayPriceAverage.setText(getString(R.string.zone_pay_average, mBookNum, mBookAveragePrice));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss keeps the close from throwing when the fragment's state
                // has already been saved.
                dismissAllowingStateLoss();
            }
        };
        binding.btnClose.setOnClickListener(close);
        binding.llClose.setOnClickListener(close);
        binding.tvZonePayComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before the request stops a second tap from sending a second
                // purchase while the first is pending.
                binding.tvZonePayComfirm.setEnabled(false);
                purchase(binding);
            }
        });
        return binding.getRoot();
    }

    private void purchase(final DialogZonePayLayoutBinding binding) {
        // The user id is read once per purchase and captured for getBody, which Volley calls
        // later.
        final int userId = MXRDBManager.getInstance(getActivity()).getLoginUserID();
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.BASIC_URL + "/core/zone/purchase", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that arrives after the dialog has left its activity is ignored,
                        // since getString and Toast need a context.
                        if (getActivity() == null) {
                            return;
                        }
                        binding.tvZonePayComfirm.setEnabled(true);
                        // An error reply shows the server's message, or str_commit_failed when
                        // that message is empty, and keeps the dialog open for a retry.
                        if (ResponseHelper.isErrorResponse(response, getActivity())) {
                            String message = ResponseHelper.getResponseHeader(response).getErrMsg();
                            Toast.makeText(getActivity(), TextUtils.isEmpty(message)
                                    ? getString(R.string.str_commit_failed) : message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(BooksPageFragment.HANDLER_ZONEPAY_SUCCEED);
                        }
                        // The bus event is posted whether or not a handler was set.
                        OttoBus.getInstance().post(new BusShelfZoneChange());
                        Toast.makeText(getActivity(), R.string.purchase_success, Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    binding.tvZonePayComfirm.setEnabled(true);
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("zoneId", mTagId);
                params.put("zoneName", mTagName);
                params.put("price", mPrice);
                // The four fields go through encryptionBody, inherited from MxrRequest, to form
                // the POST body.
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }
}
