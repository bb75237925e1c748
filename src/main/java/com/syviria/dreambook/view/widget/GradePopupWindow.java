/*
 * Pops up a five-star grading panel for a book, sends the chosen score to the server, and marks
 * the book as graded locally. The constructor inflates the layout, sizes the window and registers
 * itself as the StarView's completion listener, so a finished touch on the stars calls
 * onFinishGrade. That method reads and clamps the score, queues a POST through the shared Volley
 * queue, records the graded flag, notifies the hosting activity and closes the window a second
 * later. The context is expected to be a BookDetailActivity, because the book GUID is read from it
 * both when grading finishes and when the request body is built.
 */
package com.syviria.dreambook.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 书籍评分的弹出框
 */
public class GradePopupWindow extends PopupWindow implements StarView.OnFinishGradeListener{
    private View contentView = null;
    private StarView mGrade = null;
    private Context mContext = null;
    private MXRDBManager dbManager = null;
    /**
     * Login user ID as a string, captured once at construction and used to look up the device ID
     * for the request.
     */
    private String mUserID = null;
    /**
     * Written by onFinishGrade before uploadGrade queues the request, and read later when the
     * request body is built.
     */
    private int mGradeCount = 0;


    public GradePopupWindow(Activity context) {
        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.grade_layout, null);
        setContentView(contentView);
        // A focusable window with a background drawable and outside touch enabled can be dismissed
        // by a tap outside it or by the back key.
        setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(true);// 设置popupwindow外部可点击
        setBackgroundDrawable(new BitmapDrawable());
        int width = context.getResources().getDimensionPixelSize(R.dimen.login_register_200);
        int height = context.getResources().getDimensionPixelSize(R.dimen.login_register_90);
        setHeight(height);
        setWidth(width);
        mGrade = (StarView)contentView.findViewById(R.id.grade);
        // The star row starts empty.
        mGrade.setStarFillCount(context, 0);
        mGrade.setOnFinishGradeListener(this);

        dbManager = MXRDBManager.getInstance(context);
        mUserID = String.valueOf(dbManager.getLoginUserID());
    }

    /**
     * 显示PopupWindow，已显示时则隐藏
     * @param parent 水平居中于屏幕，纵坐标与此view顶部对齐。
     */
    public void showPopupWindow(View parent) {
        Resources res = mContext.getResources();
        int margin = res.getDimensionPixelSize(R.dimen.login_register_15);
        // Toggles the window: a call while it is showing dismisses it instead of showing it again.
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Centers the window horizontally on screen: with a 1080 px screen and a 600 px
            // window, x = (1080 - 600) / 2 = 240. The y value is the parent's top edge in screen
            // coordinates.
            int x = (MethodUtil.getInstance().getScreenPixelW(mContext) - this.getWidth()) / 2;
            this.showAtLocation(parent, Gravity.NO_GRAVITY,
                    x,
                    location[1]);
        } else {
            this.dismiss();
        }
    }

    /**
     * 处理用户点击评分之后的操作：1、将其隐藏，2、本地提交，3、服务器端保存
     */
    @Override
    public void onFinishGrade() {
        mGradeCount = mGrade.getFillStars();
        // Scores above 5 are capped; lower values pass unchanged.
        mGradeCount = (mGradeCount > 5) ? 5: mGradeCount;
        // The request is only queued here, so the local graded flag below is set whether or not
        // the upload later succeeds.
        uploadGrade();
        ARUtil.getInstance().setIsGrade(mContext, true, ((BookDetailActivity)mContext).getBookGUID());
        if (mContext instanceof BookDetailActivity) {
            ((BookDetailActivity)mContext).isGrade(true);
        }
        // Dismissal is posted on the star view one second later, which keeps the chosen stars
        // visible briefly.
        mGrade.postDelayed(new Runnable() {
            @Override
            public void run() {
                GradePopupWindow.this.dismiss();
            }
        }, 1000);
    }

    private void uploadGrade() {
        // The body object passed here is null; the bytes actually sent come from getBody below.
        MxrRequest request = new MxrRequest(Request.Method.POST,
                URLS.PRESS_PRAISE,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (ResponseHelper.isErrorResponse(jsonObject, mContext)) {
                            return;
                        }
                        String retValue = jsonObject.optString("Body");
                        Cryption.decryption(retValue);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged against the endpoint; the graded flag already set in
                // onFinishGrade stays.
                MXRDebug.printServerError(error, URLS.PRESS_PRAISE);
            }
        }) {

            // getBody runs when Volley sends the request, so it reads mGradeCount and the login
            // user at send time, not when the request was built.
            @Override
            public byte[] getBody() {
                HashMap<String, Object> requestDataJson = new HashMap<String, Object>();

                requestDataJson.put("DeviceID", DBUserManager.getInstance().getDeviceId(mContext, mUserID));
                requestDataJson.put("BookGUID", ((BookDetailActivity)mContext).getBookGUID());
                requestDataJson.put("UserID", dbManager.getLoginUserID());
                requestDataJson.put("Stars", mGradeCount);
                // encryptionBody comes from the MxrRequest hierarchy and turns the map into the
                // bytes that are sent.
                return encryptionBody(requestDataJson);
            }
        };

        VolleyManager.getInstance().addRequest(request);
    }
}
