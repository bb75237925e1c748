/*
 * Fragment dialog with two modes. By default it shows an ad and sign-in prompt. If a positive coin
 * count was passed to showSign before the view was built, it shows a reward panel instead, drawing
 * the count as one digit image per character and closing itself after three seconds. onViewCreated
 * runs initView, initData, initSign and initListener in that order, because the later steps use
 * the views found first. Tapping the sign-in image opens the sign-in web page for a logged-in
 * user, or the login screen otherwise; the close button and the reward panel just dismiss.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.SignWebViewActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.fragment.BookSecondFragment;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.MethodUtil;

public class SignInDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set from getActivity in initData; goLoginActivity casts it to Activity.
     */
    private Context mContext;
    private BookSecondFragment mBookSecondFragment;
    RelativeLayout ad_content;
    private ImageView mSignContent;
    private ImageView mClose;
    LinearLayout signLayout;
    LinearLayout numLayout;
    /**
     * -1 means no reward; only values above zero switch on the reward panel and the timed dismiss.
     */
    int coinNum = -1;
    /**
     * mDismissRunnable is the one object posted to this handler, so a single removeCallbacks in
     * onPause clears every pending post.
     */
    private Handler mHandler = new Handler();
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            SignInDialog.this.dismiss();
        }
    };

    public static SignInDialog newInstance() {
        return new SignInDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initSign();
        initListener();
    }

    private void initListener() {
        mClose.setOnClickListener(this);
        mSignContent.setOnClickListener(this);
        signLayout.setOnClickListener(this);
    }

    private void initData() {
        mContext = getActivity();
        mBookSecondFragment = (BookSecondFragment) getFragmentManager().findFragmentByTag("BookSecondFragment");
    }

    private void initView(View v) {
        ad_content = v.findViewById(R.id.ad_sign_content);
        mSignContent = v.findViewById(R.id.iv_sign_dialog);
        mClose = v.findViewById(R.id.btn_ad_close);
        signLayout = v.findViewById(R.id.sign_content);
        numLayout = v.findViewById(R.id.sign_num_layout);
    }

    /**
     * Only stores the count. initSign reads it once in onViewCreated, so it has to be called
     * before the view is created.
     */
    public void showSign(int coinNum) {
        this.coinNum = coinNum;
    }

    public void initSign() {

        // Zero or negative counts keep the default ad layout visible.
        if (coinNum <= 0) return;
        String coinStr = String.valueOf(coinNum);

        ad_content.setVisibility(View.GONE);
        signLayout.setVisibility(View.VISIBLE);


        // Each character becomes an image inserted at index i + 1. For 125, images for 1, 2 and 5
        // land at indexes 1, 2 and 3, after the child that has to sit at index 0, or the insert
        // throws.
        char[] array = coinStr.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            ImageView picture = new ImageView(getActivity());
            // Each digit image is 20 by 25 dp, converted to pixels for the current screen density.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    DensityUtil.dip2px(getActivity(), 20),
                    DensityUtil.dip2px(getActivity(),25)
            );
            switch (array[i]) {
                case '0':
                    picture.setImageResource(R.drawable.signin_num_0);
                    break;
                case '1':
                    picture.setImageResource(R.drawable.signin_num_1);
                    break;
                case '2':
                    picture.setImageResource(R.drawable.signin_num_2);
                    break;
                case '3':
                    picture.setImageResource(R.drawable.signin_num_3);
                    break;
                case '4':
                    picture.setImageResource(R.drawable.signin_num_4);
                    break;
                case '5':
                    picture.setImageResource(R.drawable.signin_num_5);
                    break;
                case '6':
                    picture.setImageResource(R.drawable.signin_num_6);
                    break;
                case '7':
                    picture.setImageResource(R.drawable.signin_num_7);
                    break;
                case '8':
                    picture.setImageResource(R.drawable.signin_num_8);
                    break;
                case '9':
                    picture.setImageResource(R.drawable.signin_num_9);
                    break;
                // String.valueOf of a positive int holds only digits, so this branch is not taken;
                // if it were, continue would skip both the addView and the post.
                default:
                    continue;
            }
            picture.setLayoutParams(params);
            numLayout.addView(picture, i + 1);

            // One delayed dismiss is posted per digit, so a three-digit count queues three. The
            // first to fire closes the dialog. A pause cancels them and the resume posts one anew.
            mHandler.postDelayed(mDismissRunnable, 3000);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog content is set, so it is done
        // here ahead of inflation. The transparent background lets the layout's own shape show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_sign_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a fresh dismiss after a pause has removed the pending ones; on the first resume it
        // adds to those posted by initSign.
        if (coinNum > 0) {
            mHandler.postDelayed(mDismissRunnable, 3000);
        }
    }

    @Override
    public void onPause() {
        // Pending dismisses are removed before the fragment pauses, so the dialog cannot close
        // itself while paused.
        mHandler.removeCallbacks(mDismissRunnable);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ad_close) {//关闭广告
            dismiss();
        } else if (id == R.id.iv_sign_dialog) {//签到
            // A logged-in user gets the page at URLS.SIGN_DIALOG_H5 under the "url" extra, and the
            // dialog closes. Otherwise the login screen opens and this dialog stays up.
            if (MethodUtil.getInstance().isUserLogin(mContext)) {
                startActivity(new Intent(getActivity(), SignWebViewActivity.class).putExtra("url", URLS.SIGN_DIALOG_H5));
                dismiss();
            } else {
                goLoginActivity();
            }
        } else if (id == R.id.sign_content) {
            dismiss();
        }
    }

    private void goLoginActivity() {
        // Login is started on the host activity with request code 1 and a "type" extra of 1, so
        // its result goes to the activity rather than this fragment; the slide-up animation plays
        // on entry.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("type", 1);
        ((Activity) mContext).startActivityForResult(intent, 1);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_login_up, 0);
    }
}
