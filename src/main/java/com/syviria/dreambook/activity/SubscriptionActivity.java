/*
 * Runs the bottom-sheet purchase screen for VIP membership. It shows three plans from a price list
 * cached in preferences and refreshed from the server, and lets the user choose between a one-time
 * purchase and an auto-renewing subscription. Buying goes through several steps: a network check
 * and a login check (a fresh login reloads the user and may resume the purchase), then a server
 * order number, a Play Billing SKU query, the billing flow, a server check of each returned
 * purchase, consumption of the purchase and a success dialog. Fields orderNo, skuSelect,
 * skuTypeSelect, count and countCheckSuccess carry state between these asynchronous callbacks, and
 * disConnectBilling is the common exit that ends billing and animates the sheet away.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusLoadShelfBooks;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.GetOrderReqBean;
import com.syviria.dreambook.model.GooglePayReqBean;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.model.VipOrder;
import com.syviria.dreambook.model.VipPrice;
import com.syviria.dreambook.presenter.VipPresenter;
import com.syviria.dreambook.util.DateUtil;
import com.syviria.dreambook.util.HttpUtil;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.VipCommonDialog;
import com.syviria.network.BaseObserver;
import com.syviria.network.ServerException;
import com.syviria.network.utils.retrofitUtils.Base64;
import com.syviria.network.utils.retrofitUtils.Cryption;
import com.syviria.pagination.NetworkUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, purchase updates, billing connection state and
 * SKU detail results, so every billing callback lands in a method of this class.
 */
public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {
    private LinearLayout llPayContent;
    private LinearLayout llParent;
    private TextView tvQa;
    private TextView tvType1,tvType2,tvType3,tvType1Unit,tvType2Unit,tvType3Unit;
    private TextView tvPrice1,tvPrice2,tvPrice3,tvPrice1Unit,tvPrice2Unit,tvPrice3Unit;
    private TextView tvSave1,tvSave2,tvSave3;
    private View tvSubscribeNow;
    private TextView tvAgreement;
    private ImageView ivCheck;
    private TextView tvCheckDesc;
    private TextView tvOldPrice1,tvOldPrice2,tvOldPrice3;
    private TextView tvOldUnit1,tvOldUnit2,tvOldUnit3;
    private LinearLayout llType1,llType2,llType3;
    private LinearLayout llOld1,llOld2,llOld3;
    private VipPresenter vipPresenter;
    /**
     * Request code for LoginActivity; onActivityResult only reacts to this code combined with
     * RESULT_OK.
     */
    private final static int REQ_LOGIN = 0x01;

    /**
     * Values 1, 2 and 3 match VipPrice.getType and the three option rows (1, 3 and 12 months).
     * getDays and getMonth return 0 for any other value, and the purchase paths treat 0 as a
     * reason to stop.
     */
    private int selectVipPriceType = 1;
    /**
     * Stays null until it is filled from the preference cache or the server; every reader checks
     * for null and for an empty list first.
     */
    private List<VipPrice> vipPriceList = null;

    private BillingClient billingClient;
    /**
     * Set true only when billing setup reports OK, and set false again when the service
     * disconnects.
     */
    private boolean isConnectToBilling = false;

    private final String TAG = "SubscriptionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is anchored to the bottom so the layout appears as a sheet rising from the
        // screen edge.
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));//背景透明
        }

        setContentView(R.layout.activity_subscription_layout);

        vipPresenter = new VipPresenter(SubscriptionActivity.this);

        initView();

        //加载动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        // The dimmed backdrop on llParent is set only when the slide-in ends, so the panel arrives
        // before the background darkens.
        llPayContent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llParent.setBackgroundResource(R.color.vip_buy_bg);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Shows the last saved price list at once, so the plans are filled even when offline;
        // getVipPriceList later overwrites it when the network is up.
        String vipPriceLIstStr = PreferenceKit.getString(this,"vipPriceList");
        if(!TextUtils.isEmpty(vipPriceLIstStr)){
            // The TypeToken keeps the generic List<VipPrice> type so Gson builds VipPrice elements
            // rather than untyped maps.
            vipPriceList = new Gson().fromJson(vipPriceLIstStr,new TypeToken<List<VipPrice>>(){}.getType());
            bindData();
        }

        if(NetworkUtil.isNetworkAvailable(this)){
            //获取最新会员价信息
            getVipPriceList();
        }

        //初始化biling
        billingClientConnect();
    }

    /**
     * Parallel arrays indexed 0..2 for plans 1..3; selColor walks them to colour one plan as
     * selected and the rest as not. They are filled by initArray.
     */
    private TextView[] tvTypeArr = new TextView[3];
    private TextView[] tvTypeUnitArr = new TextView[3];
    private TextView[] tvPriceArr = new TextView[3];
    private TextView[] tvPriceUnitArr = new TextView[3];
    private TextView[] tvOldPriceUnitArr = new TextView[3];
    private TextView[] tvOldPriceArr = new TextView[3];
    /**
     * Looks up all views, fills the selection arrays, styles the agreement text and old prices,
     * and registers this activity as the click listener. It must run before bindData or selColor
     * touch any view.
     */
    private void initView(){
        llPayContent = findViewById(R.id.ll_pay_content);
        llParent = findViewById(R.id.ll_parent);
        tvQa = findViewById(R.id.tv_qa);
        tvType1 = findViewById( R.id.tv_type_1);
        tvType2 = findViewById( R.id.tv_type_2);
        tvType3 = findViewById( R.id.tv_type_3);
        tvPrice1 = findViewById( R.id.tv_price_1);
        tvPrice2 = findViewById( R.id.tv_price_2);
        tvPrice3 = findViewById( R.id.tv_price_3);
        tvSave1 = findViewById( R.id.tv_save_1);
        tvSave2 = findViewById( R.id.tv_save_2);
        tvSave3 = findViewById( R.id.tv_save_3);
        tvSubscribeNow = findViewById( R.id.tv_subscribe_now);
        tvAgreement = findViewById( R.id.tv_agreement);
        ivCheck = findViewById( R.id.iv_check);
        tvCheckDesc = findViewById( R.id.tv_check_desc);
        tvOldPrice1 = findViewById( R.id.tv_old_price_1);
        tvOldPrice2 = findViewById( R.id.tv_old_price_2);
        tvOldPrice3 = findViewById( R.id.tv_old_price_3);
        tvOldUnit1 = findViewById( R.id.tv_old_unit_1);
        tvOldUnit2 = findViewById( R.id.tv_old_unit_2);
        tvOldUnit3 = findViewById( R.id.tv_old_unit_3);
        llType1 = findViewById(R.id.ll_type_1);
        llType2 = findViewById(R.id.ll_type_2);
        llType3 = findViewById(R.id.ll_type_3);
        tvType1Unit = findViewById( R.id.tv_type_1_unit);
        tvType2Unit = findViewById( R.id.tv_type_2_unit);
        tvType3Unit = findViewById( R.id.tv_type_3_unit);
        tvPrice1Unit = findViewById( R.id.tv_price_1_unit);
        tvPrice2Unit = findViewById( R.id.tv_price_2_unit);
        tvPrice3Unit = findViewById( R.id.tv_price_3_unit);
        llOld1 = findViewById(R.id.ll_old_1);
        llOld2 = findViewById(R.id.ll_old_2);
        llOld3 = findViewById(R.id.ll_old_3);

        initArray();

        // Characters 65 to 95 of the agreement string are coloured and made clickable, so the
        // string resource must be at least 95 characters long or setSpan throws an
        // IndexOutOfBoundsException.
        SpannableStringBuilder sp = new SpannableStringBuilder(tvAgreement.getText().toString());
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4abaed)),65, 95,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        sp.setSpan(subClickableSpan,65, 95,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//不加这句则没有点击效果
        tvAgreement.setText(sp);

        // Setting the paint flags this way replaces any existing flags with strike-through alone,
        // so the old price and its unit read as a crossed-out former price.
        tvOldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        tvOldUnit1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        tvOldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        tvOldUnit2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        tvOldPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        tvOldUnit3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线

        // Clicks on the option rows, the checkbox and its label, the buy button, the backdrop, the
        // panel and the help text all go to onClick, which switches on the view id.
        llType1.setOnClickListener(this);
        llType2.setOnClickListener(this);
        llType3.setOnClickListener(this);

        ivCheck.setOnClickListener(this);
        tvCheckDesc.setOnClickListener(this);
        tvSubscribeNow.setOnClickListener(this);
        llParent.setOnClickListener(this);
        llPayContent.setOnClickListener(this);
        tvQa.setOnClickListener(this);
    }

    /**
     * Index i in every array must hold the views of plan i+1, because selColor matches views by id
     * within each array.
     */
    private void initArray() {
        tvTypeArr[0] = tvType1;
        tvTypeArr[1] = tvType2;
        tvTypeArr[2] = tvType3;

        tvTypeUnitArr[0] = tvType1Unit;
        tvTypeUnitArr[1] = tvType2Unit;
        tvTypeUnitArr[2] = tvType3Unit;

        tvPriceArr[0] = tvPrice1;
        tvPriceArr[1] = tvPrice2;
        tvPriceArr[2] = tvPrice3;

        tvPriceUnitArr[0] = tvPrice1Unit;
        tvPriceUnitArr[1] = tvPrice2Unit;
        tvPriceUnitArr[2] = tvPrice3Unit;

        tvOldPriceUnitArr[0] = tvOldUnit1;
        tvOldPriceUnitArr[1] = tvOldUnit2;
        tvOldPriceUnitArr[2] = tvOldUnit3;

        tvOldPriceArr[0] = tvOldPrice1;
        tvOldPriceArr[1] = tvOldPrice2;
        tvOldPriceArr[2] = tvOldPrice3;
    }

    /**
     * For each of the six arrays, the view whose id equals the matching argument gets the selected
     * colour and every other view gets the unselected colour. Passing the views of one plan
     * therefore highlights that plan and clears the other two.
     */
    private void selColor(TextView type,TextView typeUnit,TextView price,TextView priceUnit,TextView oldUnit,TextView oldPrice){
        for(TextView tv : tvTypeArr){
            if(tv.getId() == type.getId()){
                tv.setTextColor(getResources().getColor(R.color.color_sel));
            }else{
                tv.setTextColor(getResources().getColor(R.color.color_not_sel));
            }
        }

        for(TextView tv : tvTypeUnitArr){
            if(tv.getId() == typeUnit.getId()){
                tv.setTextColor(getResources().getColor(R.color.color_sel));
            }else{
                tv.setTextColor(getResources().getColor(R.color.color_not_sel));
            }
        }

        for(TextView tv : tvPriceArr){
            if(tv.getId() == price.getId()){
                tv.setTextColor(getResources().getColor(R.color.color_sel));
            }else{
                tv.setTextColor(getResources().getColor(R.color.color_not_sel));
            }
        }

        for(TextView tv : tvPriceUnitArr){
            if(tv.getId() == priceUnit.getId()){
                tv.setTextColor(getResources().getColor(R.color.color_sel));
            }else{
                tv.setTextColor(getResources().getColor(R.color.color_not_sel));
            }
        }

        for(TextView tv : tvOldPriceUnitArr){
            if(tv.getId() == oldUnit.getId()){
                tv.setTextColor(getResources().getColor(R.color.color_sel));
            }else{
                tv.setTextColor(getResources().getColor(R.color.color_not_sel));
            }
        }

        for(TextView tv : tvOldPriceArr){
            if(tv.getId() == oldPrice.getId()){
                tv.setTextColor(getResources().getColor(R.color.color_sel));
            }else{
                tv.setTextColor(getResources().getColor(R.color.color_not_sel));
            }
        }
    }

    /**
     * Each branch is keyed on the id of the clicked view.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_type_1) {
            // Only the stored type and the styling change here; the price used for the order is
            // looked up again from vipPriceList when the user buys.
            selectVipPriceType = 1;

            llType1.setBackgroundResource(R.drawable.for_android_img_payoption_bg_sel);
            llType2.setBackgroundResource(R.drawable.for_android_img_payoption_bg);
            llType3.setBackgroundResource(R.drawable.for_android_img_payoption_bg);

            selColor(tvType1,tvType1Unit,tvPrice1,tvPrice1Unit, tvOldUnit1,tvOldPrice1);

        } else if (id == R.id.ll_type_2) {
            selectVipPriceType = 2;
            llType1.setBackgroundResource(R.drawable.for_android_img_payoption_bg);
            llType2.setBackgroundResource(R.drawable.for_android_img_payoption_bg_sel);
            llType3.setBackgroundResource(R.drawable.for_android_img_payoption_bg);

            selColor(tvType2,tvType2Unit,tvPrice2,tvPrice2Unit, tvOldUnit2,tvOldPrice2);
        } else if (id == R.id.ll_type_3) {
            selectVipPriceType = 3;
            llType1.setBackgroundResource(R.drawable.for_android_img_payoption_bg);
            llType2.setBackgroundResource(R.drawable.for_android_img_payoption_bg);
            llType3.setBackgroundResource(R.drawable.for_android_img_payoption_bg_sel);

            selColor(tvType3,tvType3Unit,tvPrice3,tvPrice3Unit, tvOldUnit3,tvOldPrice3);
        } else if (id == R.id.iv_check||id == R.id.tv_check_desc) {
            // The checkbox state lives in the view tag as "0" (one-time purchase) or "1"
            // (auto-renew subscription). orderAndGoPay reads the same tag to pick the SKU and
            // price. The starting tag comes from the layout.
            String checkTag = ivCheck.getTag().toString();
            if("0".equals(checkTag)){
                ivCheck.setTag("1");
                ivCheck.setImageResource(R.drawable.icon_checkbox_sel);
                // The text is reset from the resource before the spans are built, because the
                // checked and unchecked states use different strings and different clickable
                // ranges.
                tvAgreement.setText(R.string.sub_agreetment);
                SpannableStringBuilder sp = new SpannableStringBuilder(tvAgreement.getText().toString());
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4abaed)),65, 95,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                sp.setSpan(subClickableSpan,65, 95,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The checked text has a second link, characters 100 to 122, that opens the
                // auto-renewal terms; that string must be at least 122 characters long.
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4abaed)),100, 122,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                sp.setSpan(autoClickableSpan,100, 122,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//不加这句则没有点击效果
                tvAgreement.setText(sp);

                // Switches all three prices to the auto-renew amounts, which is what the SUBS
                // order will charge.
                showSubPrice();
            }else{
                ivCheck.setTag("0");
                ivCheck.setImageResource(R.drawable.icon_checkbox_un);
                tvAgreement.setText(R.string.sub_agreetment2);
                SpannableStringBuilder sp = new SpannableStringBuilder(tvAgreement.getText().toString());
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4abaed)),65, 95,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                sp.setSpan(subClickableSpan,65, 95,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//不加这句则没有点击效果
                tvAgreement.setText(sp);

                // Back to the one-time amounts, matching the INAPP order.
                showNormalPrice();
            }
        } else if (id == R.id.tv_subscribe_now) {
            // The buy flow stops before any login or order step when offline, and shows a dialog
            // that leads to system settings.
            if (!NetworkUtil.isNetworkAvailable(SubscriptionActivity.this)) {
                Log.d(TAG,"network error");
                showNetError();
                return;
            }
            boolean isLogin = MethodUtil.getInstance().isUserLogin(this);
            if(!isLogin){
                Intent intent = new Intent(this, LoginActivity.class);
                // The purchase does not continue here; after a successful login, onActivityResult
                // refreshes the user, and delLoginResult either closes the sheet for an existing
                // VIP or starts the order.
                startActivityForResult(intent,REQ_LOGIN);
                //加载动画
                overridePendingTransition(R.anim.anim_login_up, 0);
                return;
            }

            // Example: with selectVipPriceType 2 and a list that has an entry of type 2, that
            // entry is used with days 90. If the list lacks that type, the result is null and the
            // click does nothing.
            VipPrice vipPriceSelect = getVipPriceByType();
            int days = getDays();

            if(vipPriceSelect == null || days <=  0){
                com.syviria.mcl.Log.i(TAG,"vipPriceSelect is null or days < 0");
                return;
            }

            orderAndGoPay(vipPriceSelect,days);
        } else if (id == R.id.ll_parent) {
            // A tap on the backdrop outside the panel ends billing and closes the sheet.
            disConnectBilling();
        } else if (id == R.id.ll_pay_content) {
            // 点击内容区域不关闭弹窗
        } else if (id == R.id.tv_qa) {
            Intent intent = new Intent(this, WebCommonActivity.class);
            intent.putExtra("url", "https://www.vendor.example/subscription");
            startActivity(intent);
        }
    }

    /**
     * Opens the service agreement page in WebCommonActivity. It is used in both checkbox states at
     * range 65 to 95.
     */
    private ClickableSpan subClickableSpan = new ClickableSpan() {

        // Leaving updateDrawState empty keeps the default link colour and underline off; the
        // colour comes from the separate ForegroundColorSpan.
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(SubscriptionActivity.this, WebCommonActivity.class);
            intent.putExtra("url", "https://www.vendor.example/serviceagreement");
            startActivity(intent);
        }
    };

    /**
     * Opens the auto-renewal terms. It is attached only while the subscription checkbox is ticked.
     */
    private ClickableSpan autoClickableSpan = new ClickableSpan() {

        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(SubscriptionActivity.this, WebCommonActivity.class);
            intent.putExtra("url", "https://www.vendor.example/renewal");
            startActivity(intent);
        }
    };

    /**
     * The confirm button opens system settings and then closes this sheet, so the user comes back
     * to a fresh purchase screen.
     */
    private void showNetError(){
        VipCommonDialog dialog = new VipCommonDialog(this, true, getString(R.string.vip_buy_network_error),getString(R.string.vip_buy_network_error_content),getString(R.string.vip_buy_network_error_btn));
        dialog.setDialogConfirmListener(new VipCommonDialog.DialogConfirmListener() {
            @Override
            public void confirm() {
                //跳转网络设置页
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                disConnectBilling();
            }
        });
        // Showing a dialog on a finishing activity would fail to attach a window, so it is skipped
        // then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A cancelled login or any other request code leaves the sheet open with nothing changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_LOGIN && resultCode == RESULT_OK){
            refreshUserInfo();
        }
    }

    /**
     * Called with the user record refreshed after login. A null user does nothing.
     */
    private void delLoginResult(User user){
        if(user != null){
            // A user who is already VIP needs no purchase, so listeners are told to reload login
            // state and shelf books, and the sheet closes.
            if(user.getVipFlag() == 1){
                OttoBus.getInstance().post(new BusLogin());
                OttoBus.getInstance().post(new BusLoadShelfBooks());
                disConnectBilling();
            }else{
                //先查会员价
                if (!NetworkUtil.isNetworkAvailable(SubscriptionActivity.this)) {
                    Log.d(TAG,"network error");
                    VipCommonDialog dialog = new VipCommonDialog(this, true, getString(R.string.vip_buy_network_error),getString(R.string.vip_buy_network_error_content),getString(R.string.vip_buy_network_error_btn));
                    dialog.setDialogConfirmListener(new VipCommonDialog.DialogConfirmListener() {
                        @Override
                        public void confirm() {
                            //跳转网络设置页
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            disConnectBilling();
                        }
                    });
                    if (!isFinishing()) {
                        dialog.show();
                    }
                    return;
                }

                // Same checks as the buy click: a missing price entry or zero days stops silently.
                VipPrice vipPriceSelect = getVipPriceByType();
                int days = getDays();

                if(vipPriceSelect == null || days <=  0){
                    com.syviria.mcl.Log.i(TAG,"vipPriceSelect is null or days < 0");
                    return;
                }

                orderAndGoPay(vipPriceSelect,days);
            }
        }
    }

    /**
     * Picks the SKU and price from the checkbox state, asks the server for an order number, and
     * then queries that SKU from Play Billing. If the presenter is missing or billing is not
     * ready, it shows the retry dialog instead. The buy button stays disabled from here until some
     * callback calls clickableSubNow.
     */
    private void orderAndGoPay( VipPrice vipPriceSelect,int days){
        if(vipPresenter == null || !billingClient.isReady()){
            payError();
            return;
        }
        // Disabling the button keeps a second tap from creating a second server order while this
        // one is in flight.
        tvSubscribeNow.setClickable(false);
        String checkTag = ivCheck.getTag().toString();
        GetOrderReqBean orderReqBean = new GetOrderReqBean();
        String skuTemp;
        String skuTypeTemp;
        // Tag "0" uses the one-time price and its bound SKU as an INAPP product; tag "1" uses the
        // auto-renew price and SKU as a SUBS product.
        if("0".equals(checkTag)){
            skuTemp = vipPriceSelect.getPriceBindId();
            orderReqBean.setPrice(vipPriceSelect.getPrice());
            skuTypeTemp = BillingClient.SkuType.INAPP;
        }else{
            skuTemp =  vipPriceSelect.getAutoRenewPriceBindId();
            orderReqBean.setPrice(vipPriceSelect.getAutoRenewPrice());
            skuTypeTemp = BillingClient.SkuType.SUBS;
        }

        // The server order records the plan length in days and the pay way along with the price
        // chosen above.
        orderReqBean.setItemType("9");
        orderReqBean.setItemValue(days);
        orderReqBean.setPayWay("google");

        String orderBody = new Gson().toJson(orderReqBean);
        Log.d(TAG,"order body = " + orderBody);

        // These fields are kept for later callbacks: onPurchasesUpdated checks skuTypeSelect on
        // ITEM_ALREADY_OWNED, and the error logs include skuSelect.
        skuTypeSelect = skuTypeTemp;
        skuSelect = skuTemp;

        // A price entry with no bound SKU for the chosen mode cannot be bought, so the button is
        // re-enabled and nothing is sent.
        if(TextUtils.isEmpty(skuSelect) || TextUtils.isEmpty(skuTypeSelect)){
            clickableSubNow();
            return;
        }

        // Local copies are captured by the order callback, so it queries the SKU chosen for this
        // order even if the fields change before the server answers.
        String sku = skuSelect;
        String skuType = skuTypeSelect;

        // onNext stores the order number in the shared orderNo field, which processPurchases later
        // attaches to every purchase check.
        vipPresenter.order(orderBody, new BaseObserver<VipOrder>(this) {
            @Override
            public void onNext(VipOrder order) {
                //生成订单
                if (null != order) {
                    // A null order object leaves the button disabled; an empty order number
                    // re-enables it and stops.
                    orderNo = order.getOrderNo();

                    if(TextUtils.isEmpty(orderNo)){
                        clickableSubNow();
                        return;
                    }

                    Log.i(TAG,"sku = " + sku + " , skuType = " + skuType + " , orderNo = " + orderNo);
                    // The result arrives in onSkuDetailsResponse.
                    querySkuDetails(sku,skuType);
                }
            }

            // Server failures only re-enable the button, on the UI thread; any error display is
            // left to BaseObserver.onException.
            @Override
            public void onException(ServerException e) {
                super.onException(e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clickableSubNow();
                    }
                });
            }
        });
    }

    /**
     * 获取月份
     */
    private int getMonth(){
        // Maps the plan to months (1, 3 or 12) for the success message; any other type gives 0.
        int month = 0;
        switch (selectVipPriceType){
            case 1:
                month = 1;
                break;
            case 2:
                month = 3;
                break;
            case 3:
                month = 12;
                break;
        }
        return month;
    }

    /**
     * 获取天数
     */
    private int getDays(){
        // Maps the plan to days sent in the order: type 1 is 30, type 2 is 90, type 3 is 365,
        // anything else is 0.
        int days = 0;
        switch (selectVipPriceType){
            case 1:
                days = 30;
                break;
            case 2:
                days = 90;
                break;
            case 3:
                days = 365;
                break;
        }
        return days;
    }

    /**
     * 根据类型获取价格信息
     */
    private VipPrice getVipPriceByType(){
        // Returns the first entry whose type equals the current selection, or null when the list
        // is null, empty or has no such type.
        VipPrice vipPrice = null;
        if(vipPriceList != null && vipPriceList.size() > 0){
            for(VipPrice v : vipPriceList){
                if(v.getType() == selectVipPriceType){
                    vipPrice = v;
                    break;
                }
            }
        }

        return vipPrice;
    }

    //显示非订阅价格
    private void showNormalPrice(){
        // Prices are stored in hundredths, so an entry of 999 is shown as 9.99. Entries with a
        // type other than 1 to 3 are ignored.
        if(vipPriceList != null && vipPriceList.size() > 0){
            for(VipPrice v : vipPriceList){
                int type = v.getType();
                if(type == 1){
                    // The float division keeps the two decimal places, where integer division
                    // would drop them; the format uses the default locale's decimal separator.
                    tvPrice1.setText(String.format("%.2f", (float)v.getPrice()/100));
                }else if(type == 2){
                    tvPrice2.setText(String.format("%.2f", (float)v.getPrice()/100));
                } else if(type == 3){
                    tvPrice3.setText(String.format("%.2f", (float)v.getPrice()/100));
                }
            }
        }
    }

    //显示订阅价格
    private void showSubPrice(){
        // Same layout as showNormalPrice but reads getAutoRenewPrice, so toggling the checkbox
        // swaps each shown price in place.
        if(vipPriceList != null && vipPriceList.size() > 0){
            for(VipPrice v : vipPriceList){
                int type = v.getType();
                if(type == 1){
                    tvPrice1.setText(String.format("%.2f", (float)v.getAutoRenewPrice()/100));
                }else if(type == 2){
                    tvPrice2.setText(String.format("%.2f", (float)v.getAutoRenewPrice()/100));
                } else if(type == 3){
                    tvPrice3.setText(String.format("%.2f", (float)v.getAutoRenewPrice()/100));
                }
            }
        }
    }

    /**
     * The sheet's exit path starts on back, and super still gets the key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disConnectBilling();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 断开谷歌billing
     */
    private void disConnectBilling() {
        // endConnection is only called on a client that is ready; after it the client cannot be
        // reused, which is why each exit finishes the activity.
        if (null != billingClient && billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }

        //加载动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        // The slide-out runs first, and the activity finishes only when it ends, so the panel is
        // seen leaving before the window goes.
        llPayContent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llParent.setBackgroundResource(R.color.transparent);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Passing 0, 0 removes the system transition, because the slide-out has already
                // played.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 获取会员价
     */
    private void getVipPriceList(){
        // A null response leaves the cached list in place; otherwise the new list replaces it in
        // memory and in preferences, and is rebound.
        if(vipPresenter != null){
            vipPresenter.getVipPrices(new BaseObserver<List<VipPrice>>(SubscriptionActivity.this) {
                @Override
                public void onNext(List<VipPrice> vipPrices) {
                    if (null != vipPrices) {
                        vipPriceList = vipPrices;
                        PreferenceKit.putString(SubscriptionActivity.this,"vipPriceList",new Gson().toJson(vipPriceList));
                        bindData();
                    }
                }
            });
        }
    }

    /**
     * Finds the one-month entry, which is the base for the savings percentages of the longer
     * plans; returns null if it is absent.
     */
    private VipPrice getType1(){
        VipPrice price1 = null;
        if(vipPriceList != null && vipPriceList.size() > 0){
            for(VipPrice v : vipPriceList){
                if(v.getType() == 1){
                    price1 = v;
                    break;
                }
            }
        }

        return price1;
    }

    /**
     * Writes each plan's month count, price and optional crossed-out old price into its row. For
     * plans 2 and 3 it also writes a savings badge measured against paying the one-month price for
     * the same number of months.
     */
    private void bindData(){
        if(vipPriceList != null && vipPriceList.size() > 0){
            for(VipPrice v : vipPriceList){
                int type = v.getType();
                if(type == 1){
                    // The number shown is the plan length in months, matching getMonth.
                    tvType1.setText(String.valueOf(1));
                    tvPrice1.setText(String.format("%.2f", (float)v.getPrice()/100));
                    // The old price row appears only when getShowPrice is positive; zero or
                    // negative hides it.
                    if(v.getShowPrice() > 0){
                        tvOldPrice1.setText(String.format("%.2f", (float)v.getShowPrice()/100));
                        llOld1.setVisibility(View.VISIBLE);
                    }else{
                        llOld1.setVisibility(View.GONE);
                    }
                }else if(type == 2){
                    tvType2.setText(String.valueOf(3));
                    tvPrice2.setText(String.format("%.2f", (float)v.getPrice()/100));
                    if(v.getShowPrice() > 0){
                        tvOldPrice2.setText(String.format("%.2f", (float)v.getShowPrice()/100));
                        llOld2.setVisibility(View.VISIBLE);
                    }else{
                        llOld2.setVisibility(View.GONE);
                    }
                    VipPrice price1 = getType1();
                    if(price1 != null){
                        // Saving percent is (monthly × 3 − quarterly) × 100 / (monthly × 3).
                        // Example: monthly 1000 and quarterly 2500 give 500 × 100 / 3000 = 16.67.
                        double save = (price1.getPrice() * 3 - v.getPrice()) * 100f /(price1.getPrice() * 3);
                        // Adding 0.5 before the int cast rounds to the nearest whole percent, so
                        // 16.67 becomes 17; a result of 0 or below hides the badge.
                        int percent = (int) (save+0.5);
                        if(percent >0){
                            tvSave2.setVisibility(View.VISIBLE);
                            tvSave2.setText(getString(R.string.vip_save,percent));
                        }else{
                            tvSave2.setVisibility(View.GONE);
                        }
                    }else{
                        tvSave2.setVisibility(View.GONE);
                    }
                } else if(type == 3){
                    tvType3.setText(String.valueOf(12));
                    tvPrice3.setText(String.format("%.2f", (float)v.getPrice()/100));
                    if(v.getShowPrice() > 0){
                        tvOldPrice3.setText(String.format("%.2f", (float)v.getShowPrice()/100));
                        llOld3.setVisibility(View.VISIBLE);
                    }else{
                        llOld3.setVisibility(View.GONE);
                    }
                    VipPrice price1 = getType1();
                    if(price1 != null){
                        // Yearly saving uses 12 months. Example: monthly 1000 and yearly 9000 give
                        // 3000 × 100 / 12000 = 25.0, which rounds to 25.
                        double save =(price1.getPrice() * 12 - v.getPrice()) * 100f /(price1.getPrice() * 12) ;
                        int percent = (int) (save+0.5);
                        if(percent >0){
                            tvSave3.setVisibility(View.VISIBLE);
                            tvSave3.setText(getString(R.string.vip_save,percent));
                        }else{
                            tvSave3.setVisibility(View.GONE);
                        }
                    }else{
                        tvSave3.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //----------------------------------google-----------------------------------------

    /**
     * 连接google谷歌的billingClient
     */
    private void billingClientConnect(){
        // enablePendingPurchases is required by this Billing library before build. Purchase
        // results go to onPurchasesUpdated through setListener(this).
        billingClient =
                BillingClient.newBuilder(this)
                        .setListener(this)
                        .enablePendingPurchases()
                        .build();
        // The connection result arrives asynchronously in onBillingSetupFinished or
        // onBillingServiceDisconnected.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(SubscriptionActivity.this);
        }
    }

    /**
     * A failed setup is only logged to the server; orderAndGoPay later finds the client not ready
     * and shows the retry dialog.
     */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        if(responseCode == BillingClient.BillingResponseCode.OK){
            isConnectToBilling = true;
        }else{
            // The log message carries the response code in brackets so the server log shows why
            // setup failed.
            savePayErrorLog(MXRDBManager.getInstance(this).getLoginUserID(),"onBillingSetupFinished["+responseCode+"]",
                    "googleFail","billingClient connection failed");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
        isConnectToBilling = false;
    }

    /**
     * Asks for the details of exactly one SKU of the given type; the answer goes to
     * onSkuDetailsResponse.
     */
    public  void querySkuDetails(String sku, String skuType) {
        Log.d(TAG, "querySkuDetails");

        List<String> skuDetailsListParam = new ArrayList<>();
        skuDetailsListParam.add(sku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skuDetailsListParam)
                .build();
        Log.i(TAG, "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(params,this);
    }

    /**
     * Posts to the UI thread so it can be called from billing and network callbacks on any thread.
     */
    private void clickableSubNow(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSubscribeNow.setClickable(true);
            }
        });
    }

    /**
     * A null result or an empty detail list counts as a payment failure: it shows the retry dialog
     * and logs the order number and SKU to the server.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if(null == billingResult || null == skuDetailsList || skuDetailsList.size() <= 0){
            payError();
            int user_id = MXRDBManager.getInstance(this).getLoginUserID();
            String billingResultNull = null == billingResult ? "true" : "false";
            // The second text tells a null list apart from an empty one, and adds orderNo and
            // skuSelect for the empty case.
            String skuDetailsListNull = null == skuDetailsList ? "true" : "false,but size is 0 ,and orderNo is "+orderNo+", sku is " +skuSelect;
            String desc = "billingResult is null-->" + billingResultNull + ",skuDetailsList is null-->" + skuDetailsListNull;
            Log.wtf(TAG,desc);
            savePayErrorLog(user_id,"get suk detail error","googleFail",desc);
            return;
        }

        // For every code other than OK the button is re-enabled without a dialog; the codes differ
        // only in log level.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();

                Log.i(TAG, "onSkuDetailsResponse: " + responseCode);
                if (skuDetailsList == null) {
                    clickableSubNow();
                    Log.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                } else if(skuDetailsList.size() > 0) {
                    Log.i(TAG, "onSkuDetailsResponse: count " + skuDetailsList.size());
                    // Only one SKU was requested, so the first detail is the product to buy.
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    buy(skuDetails);
                }else{
                    clickableSubNow();
                }
                break;
            // A cancel only re-enables the button.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                clickableSubNow();
                responseCode = billingResult.getResponseCode();
                debugMessage = billingResult.getDebugMessage();
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // These service and configuration errors are logged at error level.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                clickableSubNow();
                responseCode = billingResult.getResponseCode();
                debugMessage = billingResult.getDebugMessage();
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // Remaining codes, including unknown ones, fall to the default branch and are logged
            // at the highest level.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            default:
                clickableSubNow();
                responseCode = billingResult.getResponseCode();
                debugMessage = billingResult.getDebugMessage();
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * The billing flow UI is launched from this activity; its outcome comes back through
     * onPurchasesUpdated.
     */
    private void buy(@NonNull SkuDetails skuDetails) {
        if (skuDetails == null) {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            payError();
            return;
        }
        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(String.valueOf(MXRDBManager.getInstance(this).getLoginUserID())).build();
        billingClient.launchBillingFlow(SubscriptionActivity.this, billingFlowParams);
    }

    /**
     * Every path except the null-result guard falls through to clickableSubNow at the end, so the
     * buy button is usable again whatever the outcome.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Without a result the outcome is unknown, so it is only logged, with the purchase count
        // and SKU if a list is present.
        if(null == billingResult){
            clickableSubNow();
            int user_id = MXRDBManager.getInstance(this).getLoginUserID();
            String purchasesNull = null == purchases ? "true" : "false , and purchases size is " + purchases.size() + ", sku is " + skuSelect;
            String desc = "purchases is null - >" + purchasesNull;
            Log.wtf(TAG,desc);
            savePayErrorLog(user_id,"onPurchasesUpdated: null BillingResult","googleFail",desc);
            return;
        }

        int responseCode = billingResult.getResponseCode();
        Log.d(TAG, "onPurchasesUpdated: $responseCode = " + responseCode);
        switch (responseCode) {
            // A successful purchase goes to processPurchases, which checks it with the server and
            // consumes it; a null list leads to the failure dialog there.
            case BillingClient.BillingResponseCode.OK:
                //上传服务器,消耗
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            // A cancel shows nothing and just leaves the sheet open.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            // Only this failure code shows the retry dialog and sends a log entry with the order
            // number and SKU.
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                payError();
                savePayErrorLog(MXRDBManager.getInstance(this).getLoginUserID(),"service unavailable["+responseCode+"]","googleFail","orderNo is "+orderNo+", sku is " +skuSelect);
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case BillingClient.BillingResponseCode.ERROR:
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                // Consumes every owned one-time product so the same product can be bought again.
                queryPurchases();
                // For a one-time purchase the retry dialog is shown, and retrying creates a new
                // order after the consumption above. An owned subscription gets no dialog.
                if (!TextUtils.isEmpty(skuTypeSelect)) {
                    if (TextUtils.equals(BillingClient.SkuType.INAPP, skuTypeSelect)) {
                        payError();
                    }
                }
                break;

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                break;
        }

        // Reached by every response code after the switch.
        clickableSubNow();

    }



    /**
     * Sends each purchase to the server for checking, under the current orderNo. Each success
     * consumes that purchase token, and showCheckResult runs once every purchase has answered,
     * whether it passed or failed. A null or empty list shows the retry dialog.
     */
    private void processPurchases(@Nullable List<Purchase> purchases) {
        if (null != purchases && purchases.size() > 0) {
            Log.d(TAG, "processPurchases: " + purchases.size() + " purchase(s)");

            //对成功的支付查重、检测，
            int userId = MXRDBManager.getInstance(this).getLoginUserID();
            if (vipPresenter == null) {
                vipPresenter = new VipPresenter(this);
            }

            // The counters are reset before any check is sent. They are shared by all callbacks of
            // this batch, so a second batch starting before the first finishes would mix their
            // counts.
            count = 0;
            countCheckSuccess = 0;
            // Each purchase gets its own check request; they may finish in any order.
            for (Purchase purchase : purchases) {
                String signature = purchase.getSignature();
                String originalJson = purchase.getOriginalJson();

                GooglePayReqBean payReqBean = new GooglePayReqBean();
                // Every purchase in the batch is attached to the same order number, the one from
                // the latest orderAndGoPay.
                payReqBean.setOrderNo(orderNo);
                payReqBean.setInappDataSignature(signature);
                payReqBean.setThirdOrderNo(purchase.getOrderId());

                // The raw purchase JSON is encrypted and Base64 encoded. Line breaks are removed
                // because Base64 output can be wrapped, which would change the string inside the
                // JSON request.
                String encodeBase64Str = Base64.encode(Cryption.encryption(originalJson, true));
                encodeBase64Str = encodeBase64Str.replace("\r", "");
                encodeBase64Str = encodeBase64Str.replace("\n", "");

                payReqBean.setInappPurchaseData(encodeBase64Str);
                // This request body is built with fastjson, while the order body uses Gson. The
                // same string is stored in the error log if the check fails.
                String checkBean = JSON.toJSONString(payReqBean);

                vipPresenter.checkOrder(checkBean, new BaseObserver<String>(SubscriptionActivity.this) {

                    @Override
                    public void onNext(String s) {
                        Log.d(TAG, "orderNo ->" + orderNo + " check success!");
                        // Consumption happens only after the server accepts the purchase and while
                        // the client is still connected; its result is only logged by
                        // acknowledgePurchaseResponseListener.
                        if (null != billingClient && billingClient.isReady()) {
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.consumeAsync(consumeParams, acknowledgePurchaseResponseListener);
                        }
                        count++;
                        countCheckSuccess++;
                        // Example: with 2 purchases, the callback that brings count to 2 shows the
                        // result, whether it comes from onNext or onException.
                        if (count >= purchases.size()) {
                            com.syviria.mcl.Log.i(TAG, "onNext -> count = " + count);
                            showCheckResult(userId, purchases);
                        }
                    }

                    @Override
                    public void onException(ServerException e) {
                        super.onException(e);

                        e.printStackTrace();

                        // A failed check still counts toward the total but not toward successes,
                        // so the batch can finish even when every check fails.
                        count++;
                        if (count >= purchases.size()) {
                            com.syviria.mcl.Log.i(TAG, "onException -> count = " + count);
                            showCheckResult(userId, purchases);
                        }
                        // The failure is logged with the mxrFail operator, which separates server
                        // check failures from billing (googleFail) failures, along with the full
                        // request body.
                        savePayErrorLog(userId,e.getMessage(),"mxrFail",checkBean);
                    }
                });
            }
        } else {
            // An OK purchase result with no purchases is treated as a failure and offers a retry.
            Log.d(TAG, "processPurchases: with no purchases");
            payError();
        }
    }
    /**
     * Shared by processPurchases and queryPurchases; it only logs the consumed token and the
     * response code.
     */
    private ConsumeResponseListener acknowledgePurchaseResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
            Log.i(TAG, "onConsumeResponse: " + s + "->" + billingResult.getResponseCode());
        }
    };

    /**
     * Number of server checks answered in the current batch; processPurchases resets it to 0.
     */
    private int count = 0;
    /**
     * Number of those checks that passed; zero means the whole batch failed.
     */
    private int countCheckSuccess = 0;
    /**
     * If any purchase in the batch passed, it shows a success dialog whose confirm marks the user
     * VIP and closes the sheet. If none passed, it keeps the purchases and order number in
     * preferences under keys suffixed with the user id.
     */
    private void showCheckResult(int userId,List<Purchase> purchases){
        // One passed check is enough for the success dialog, even if other purchases in the batch
        // failed.
        if (countCheckSuccess>0) {
            int subTipsId = R.string.vip_buy_success_contents;
            int month = getMonth();
            // Plan 1 uses the singular message and plans 2 and 3 the plural one; the month count
            // from getMonth is passed as the format argument.
            switch (selectVipPriceType){
                case 1:
                    subTipsId = R.string.vip_buy_success_content;
                    break;
                case 2:
                    subTipsId = R.string.vip_buy_success_contents;
                    break;
                case 3:
                    subTipsId = R.string.vip_buy_success_contents;
                    break;
            }

            // The dialog is built with false as its second argument, while the network error
            // dialog passes true.
            VipCommonDialog dialog = new VipCommonDialog(SubscriptionActivity.this, false, getString(R.string.vip_buy_success_title),getString(subTipsId,month),getString(R.string.vip_buy_success_ok));
            dialog.setDialogConfirmListener(new VipCommonDialog.DialogConfirmListener() {
                @Override
                public void confirm() {
                    // The local user becomes VIP only when the user confirms the dialog; then
                    // listeners reload and the sheet closes.
                    DBUserManager.getInstance().setVipFlag(SubscriptionActivity.this, userId);
                    OttoBus.getInstance().post(new BusLogin());
                    OttoBus.getInstance().post(new BusLoadShelfBooks());
                    disConnectBilling();
                }
            });
            if (!isFinishing()) {
                dialog.show();
            }
        }else if(countCheckSuccess < count){
            //这些支付没有校验成功的，先留存着
            PreferenceKit.putString(SubscriptionActivity.this,"GPayPurchasesLog_"+userId,new Gson().toJson(purchases));
            // Stores the order number under a key with the same user suffix as the purchases
            // above, so the two can be matched later.
            PreferenceKit.putString(SubscriptionActivity.this,"GPayPurchasesOrderNo_"+userId,orderNo);
        }
    }

    /**
     * 查询已拥有的一次性商品并消耗
     */
    public void queryPurchases() {
        // This check only logs; the query below still runs.
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchases: INAPP");
        // Only one-time (INAPP) purchases are queried, so subscriptions are never consumed here.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if(null != purchasesResult){
            List<Purchase> purchasesListTemp = purchasesResult.getPurchasesList();
            if(null != purchasesListTemp){
                for(Purchase purchase : purchasesListTemp){
                    if(null != purchase){
                        Log.i(TAG, "sku= " + purchase.getSku() + "," + purchase.getPurchaseToken());

                        // Each owned purchase is consumed on its own, with results going to the
                        // shared logging listener.
                        if (null != billingClient && billingClient.isReady()) {
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.consumeAsync(consumeParams, acknowledgePurchaseResponseListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * 上报订阅页支付相关的错误日志
     */
    private void savePayErrorLog(int userId,String msg,String operator,String userData){
        // Builds one error record with device, OS, app and user details plus the caller's message,
        // operator tag and free-form data, and sends it through HttpUtil.googlePayLog.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("osType","Android");
        jsonObject.addProperty("osVersion",String.valueOf(Build.VERSION.RELEASE));
        jsonObject.addProperty("bundleIdentifier",getPackageName());
        jsonObject.addProperty("appVersion","2.47.5");
        jsonObject.addProperty("deviceId",DBUserManager.getInstance().getDeviceId(this,String.valueOf(userId)));
        jsonObject.addProperty("deviceModelName",Build.MODEL);
        jsonObject.addProperty("channel", "0");
        // If formatting the time throws, logTime is left out and the record is still sent.
        try {
            jsonObject.addProperty("logTime",DateUtil.formatDate(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        jsonObject.addProperty("userId",String.valueOf(userId));
        jsonObject.addProperty("ip","0.0.0.0");
        jsonObject.addProperty("logLevel","error");
        jsonObject.addProperty("operator",operator);
        jsonObject.addProperty("msg",msg);
        jsonObject.addProperty("userData",userData);
        // Gson serialises the JsonObject into the request body.
        HttpUtil.googlePayLog(new Gson().toJson(jsonObject));
    }

    /**
     * Re-enables the buy button and shows a failure dialog. Its confirm re-runs orderAndGoPay with
     * the current plan, which creates a new server order.
     */
    private void payError(){
        clickableSubNow();
        VipCommonDialog dialog = new VipCommonDialog(SubscriptionActivity.this, false, getString(R.string.vip_buy_failed_title),getString(R.string.vip_buy_failed),getString(R.string.vip_buy_retry));
        dialog.setDialogConfirmListener(new VipCommonDialog.DialogConfirmListener() {
            @Override
            public void confirm() {
                //继续支付
                VipPrice vipPriceSelect = getVipPriceByType();
                int days = getDays();

                // A missing price entry or an unknown plan makes the retry do nothing.
                if(vipPriceSelect == null || days <=  0){
                    return;
                }

                orderAndGoPay(vipPriceSelect,days);
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 存储订单号
     */
    private String orderNo;
    /**
     * SKU type of the latest order attempt (INAPP or SUBS), set in orderAndGoPay;
     * ITEM_ALREADY_OWNED handling depends on it.
     */
    private String skuTypeSelect;
    /**
     * SKU id of the latest order attempt; it is used only in log messages.
     */
    private String skuSelect;

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // Fetches the logged-in user's VIP state after a login, stores it in the local user
        // record, and hands the user to delLoginResult.
        String url = URLS.GET_USER_INFO_NEW;
        MxrRequest userRequest = new MxrRequest( Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Error responses are dropped without a message, which leaves the sheet
                        // open with the purchase not resumed.
                        if (!ResponseHelper.isErrorResponse(response)) {
                            String content = response.optString("Body");
                            // The Body field is encrypted and is decrypted with the app's own util
                            // Cryption, a different class from the network Cryption used for
                            // purchase data.
                            String body = com.syviria.dreambook.util.Cryption.decryption(content);
                            try {
                                JSONObject jsObj = new JSONObject(body);
                                // The stored user is updated in place; missing JSON keys fall back
                                // to 0 or an empty string through optInt and optString.
                                User user = MXRDBManager.getInstance(SubscriptionActivity.this).getUserIfExist();
                                int flag = jsObj.optInt("vipFlag");
                                int userAuthority = jsObj.optInt("userAuthority");
                                String startDate = jsObj.optString("startDate");
                                String endDate = jsObj.optString("endDate");
                                int overDays = jsObj.optInt("vipEndDays");// Vip过期剩余天数
                                user.setUserAuthority(userAuthority);
                                user.setVipStartDate(startDate);
                                user.setVipEndDate(endDate);
                                user.setVipOverDays(overDays);
                                user.setVipFlag(flag);

                                // The database copy is updated before delLoginResult, so listeners
                                // it notifies read the new VIP flag.
                                MXRDBManager.getInstance(SubscriptionActivity.this).updateUser(user);
                                // A JSON parse failure skips both the update and the purchase
                                // continuation.
                                delLoginResult(user);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Network failures are only printed for debugging; the user sees nothing.
                MXRDebug.print(e.getMessage());
            }
        });
        // The request is queued in the shared Volley queue and its callbacks arrive later.
        VolleyManager.getInstance().addRequest(userRequest);
    }
}
