/*
 * Shows the user's PK points, coin balance, name and avatar, and refreshes all of them on every
 * resume. Points and coins come from two Volley GET requests whose "Body" field is decrypted
 * before parsing. Name and avatar are read from the local database. loadPKInfo stores
 * pkSuccessInfo, which onClick later passes to PKSearchActivity. The guide dialog created in
 * onCreateView receives the coin count from refreshUserCoin. Every click first checks login and
 * opens LoginActivity when the user is logged out.
 */
package com.syviria.snap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.PKSearchActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.view.dialog.QuizNewTipDialog;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.oldapp.dreambook.model.PkSuccessInfo;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: PK Fragment
 */
public class MxrPkFragment extends Fragment implements View.OnClickListener {


    /**
     * Set in onAttach; every loader and click handler uses it for login checks, resources and
     * starting activities.
     */
    protected Context context;
    protected CircleImageView ivAvatar;
    protected TextView tvName;
    protected TextView tvCoin;
    protected TextView tvPoint;
    protected ImageView ivPkEnter;
    protected LinearLayout llToken;
    /**
     * Static, so it is shared by all instances and outlives any single fragment.
     */
    public static MainManageActivity manageActivity;
    /**
     * Stays null unless the quiz guide was shown, which is why refreshUserCoin checks it before
     * pushing the coin count.
     */
    protected QuizNewTipDialog dialog = null;
    /**
     * Filled by the PK info response; null until the first successful load, in which case the PK
     * screen opens without promotion extras.
     */
    PkSuccessInfo pkSuccessInfo;
    /**
     * Create this fragment only through newInstance. The static manageActivity is only set here.
     */
    public static MxrPkFragment newInstance(MainManageActivity activity) {
        // Assigned before construction, so each call overwrites the value seen by every existing
        // instance.
        manageActivity = activity;
        return new MxrPkFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, using the context saved in onAttach.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_mxr_pk, null);
        initView(view);

        // Runs once per view creation, so the dialog exists before onResume starts the coin
        // request that updates it.
        initQuizGuid();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The two network loads run asynchronously, so their results may arrive in either order
        // after the synchronous user info load.
        loadPKInfo();
        loadUserInfo();
        refreshUserCoin();
    }

    private void initView(View view) {

        ivAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvCoin = (TextView) view.findViewById(R.id.tv_coin);
        tvPoint = (TextView) view.findViewById(R.id.tv_point);
        ivPkEnter = (ImageView) view.findViewById(R.id.iv_pk_enter);
        llToken = (LinearLayout) view.findViewById(R.id.ll_token);

        // Avatar and name share this listener, but only the PK entry id has an action; for them,
        // only the login redirect applies.
        ivPkEnter.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvName.setOnClickListener(this);
    }

    /**
     * 初始化必答新手引导
     */
    private void initQuizGuid() {
        // The guide dialog is built only when isQuizFirst returns false; the empty branch does
        // nothing.
        if (FirstSharePreference.isQuizFirst()) {
        } else {
            MainManageActivity activity = (MainManageActivity) getActivity();
            dialog = new QuizNewTipDialog(activity);
            // Showing a dialog on a finishing activity would throw, so it is skipped then.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }


    @Override
    public void onClick(View v) {

        if (!MethodUtil.getInstance().isUserLogin(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            // The extra "type" with value 1 is the only argument passed to the login screen.
            intent.putExtra("type", 1);
            context.startActivity(intent);
            return;
        }
        if (v.getId() == R.id.iv_pk_enter) {
            //进入PK界面
            Intent intent = new Intent(context, PKSearchActivity.class);
            if (pkSuccessInfo != null) {
                // These extras carry promotion data from the last PK info response, if one has
                // arrived.
                intent.putExtra("isShow", pkSuccessInfo.getIsPromotion());
                intent.putExtra("desc", pkSuccessInfo.getPromotionDesc());
            }
            startActivity(intent);

        }
    }

    /**
     * 加载pk界面用户积分
     */
    public void loadPKInfo() {

        if (!MethodUtil.getInstance().isUserLogin(context)) {
            // Logged-out users see 0 points without a request being sent.
            tvPoint.setText("0");
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.PK_INFO, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Error responses are passed to ResponseHelper together with the context
                        // and otherwise ignored, leaving the previous points text.
                        if (ResponseHelper.isErrorResponse(jsonObject, context)) {
                            return;
                        }
                        String result = jsonObject.optString("Body");
                        // The Body field arrives encrypted and must be decrypted before Gson can
                        // parse it.
                        result = Cryption.decryption(result);
                        Gson gson = new Gson();
                        pkSuccessInfo = gson.fromJson(result, PkSuccessInfo.class);
                        // String concatenation turns the integral value into text, e.g. 350
                        // becomes "350".
                        tvPoint.setText(pkSuccessInfo.getIntegral() + "");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * 加载pk界面用户信息，用户名，头像
     */
    public void loadUserInfo() {
        if (!MethodUtil.getInstance().isUserLogin(context)) {
            // Logged-out state: default avatar and the login prompt replace any earlier user
            // details.
            ivAvatar.setImageResource(R.drawable.img_quiz_default);
            tvName.setText(getResources().getString(R.string.need_login_message));
            return;
        }

        // Reads the logged-in user from the local database rather than the network.
        User user = MXRDBManager.getInstance(context)
                .getUserIfExist();
        tvName.setText(user.getName());
        // An empty image path skips Picasso and shows the default image directly.
        if (!TextUtils.isEmpty(user.getImagePath())) {
            Picasso.with(context)
                    .load(user.getImagePath())
                    .placeholder(R.drawable.img_quiz_default)
                    .error(R.drawable.img_quiz_default)
                    .into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.img_quiz_default);
        }
    }

    public void refreshUserCoin() {
        // A null result from checkNetwork means no connection, which shows a toast instead of
        // sending a request.
        if (ConnectServerFacade.getInstance().checkNetwork(context) != null) {
            // 有网络
            String url = URLS.USER_URL + "/mxb/all";
            MxrRequest request = new MxrRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Unlike loadPKInfo, no context is passed when checking for an error
                            // response.
                            if (ResponseHelper.isErrorResponse(jsonObject)) {
                                return;
                            }
                            String result = jsonObject.optString("Body");
                            result = Cryption.decryption(result);

                            try {
                                JSONObject json = new JSONObject(result);
                                // Example: a decrypted body with userMxb 120 sets the coin text to
                                // "120" and passes 120 to the guide dialog.
                                int coin = json.getInt("userMxb");
                                tvCoin.setText(coin + "");
                                if (dialog != null) {
                                    dialog.setCoin(coin);
                                }
                            } catch (JSONException e) {
                                // A missing or non-integer userMxb throws here and leaves the coin
                                // text unchanged.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                }
            });
            VolleyManager.getInstance().addRequest(request);
        } else {
            // 没网络
            MethodUtil.getInstance().showCustomToast(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT);
        }
    }

}
