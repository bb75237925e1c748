/*
 * Runs the matchmaking screen for a PK quiz. It first asks the server for PK info, then either
 * shows a promotion tip the user must confirm or goes straight to the searching panel. The
 * searching panel spins an indicator and requests a search result. A parsed result is shown as the
 * matched opponent, with promotion stars when the result marks a promotion match, and after two
 * one-second delays it is handed to PKExamActivity before this screen finishes. Every error
 * response, network failure or unparseable body switches to the failed panel, whose refresh button
 * starts again from the PK info request.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.PKExamTest;
import com.syviria.dreambook.model.RandomOpponent;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.oldapp.dreambook.model.PkSuccessInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the refresh button wired in initListener; the tip's
 * confirm button and the toolbar navigation use their own anonymous listeners.
 */
public class PKSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private LinearLayout mLlSearching;
    private ImageView mIvSuccess;
    private ImageView mIvVs;
    private ImageView mIvSearchSuccess;
    private CircleImageView civRival;
    private TextView tvRival;
    private LinearLayout mLlSearchFailed;
    private LinearLayout mLlSearchSuccess;
    private ImageView mIvRefresh;
    //搜索
    private ImageView mIvSearching;
    private CircleImageView mCivSearchingMe;
    private TextView mTvSearchingMe;

    /**
     * Promotion flag and text are first read from the launching intent's "isShow" and "desc"
     * extras, then overwritten by loadPKInfo from the server response; isShow is set back to 0
     * once the tip is shown.
     */
    int isShow = 0;
    String desc = "";
    private LinearLayout llTip;
    private TextView tvTip;
    private TextView tvSure;

    //匹配成功
    private RelativeLayout mRlSuccessAvatarCompetitor;
    private CircleImageView mCivSuccessCompetitor;
    private TextView mTvSuccessCompetitor;
    private RelativeLayout mRlSuccessAvatarMe;
    private CircleImageView mCivSuccessMe;
    private TextView mTvSuccessMe;
    private User mUser;
    /**
     * Time of the last accepted onClick, used for the 800 ms debounce; it starts at 0, so the
     * first click always passes.
     */
    private long mCurrentTime;
    //晋级赛
    private LinearLayout llJin;
    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivStar3;
    private ImageView ivStar4;
    private ImageView ivStar5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_search_layout);
        initView();
        initListener();
        initData();
    }

    private void initView() {

        llTip = (LinearLayout) findViewById(R.id.ll_tip);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        llJin = (LinearLayout) findViewById(R.id.ll_jin);
        ivStar1 = (ImageView) findViewById(R.id.ivStar1);
        ivStar2 = (ImageView) findViewById(R.id.ivStar2);
        ivStar3 = (ImageView) findViewById(R.id.ivStar3);
        ivStar4 = (ImageView) findViewById(R.id.ivStar4);
        ivStar5 = (ImageView) findViewById(R.id.ivStar5);


        mLlSearching = (LinearLayout) findViewById(R.id.ll_searching);
        //正在找
        mIvSearching = (ImageView) findViewById(R.id.iv_searching);
        mCivSearchingMe = (CircleImageView) findViewById(R.id.civ_searching_me);
        mTvSearchingMe = (TextView) findViewById(R.id.tv_searching_me);


        mLlSearchFailed = (LinearLayout) findViewById(R.id.ll_search_failed);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
        mLlSearchSuccess = (LinearLayout) findViewById(R.id.ll_search_success);

        //匹配成功
        mRlSuccessAvatarCompetitor = (RelativeLayout) findViewById(R.id.rl_success_avatar_competitor);
        mCivSuccessCompetitor = (CircleImageView) findViewById(R.id.civ_success_competitor);
        mTvSuccessCompetitor = (TextView) findViewById(R.id.tv_success_competitor);
        mRlSuccessAvatarMe = (RelativeLayout) findViewById(R.id.rl_success_avatar_me);
        mCivSuccessMe = (CircleImageView) findViewById(R.id.civ_success_me);
        mTvSuccessMe = (TextView) findViewById(R.id.tv_success_me);
        mIvSuccess = (ImageView) findViewById(R.id.iv_success);
        mIvVs = (ImageView) findViewById(R.id.iv_vs);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mIvSearchSuccess = (ImageView) findViewById(R.id.iv_search_success);
        civRival = (CircleImageView) findViewById(R.id.civ_rival);
        tvRival = (TextView) findViewById(R.id.tv_rival);

        // Confirming the promotion tip hides the tip and the failed panel, then starts the same
        // spin and search request that showSearchingView starts.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTip.setVisibility(View.GONE);
                mLlSearchFailed.setVisibility(View.GONE);
                mLlSearching.setVisibility(View.VISIBLE);
                startSearchingAnimation();
                getSearchResult();
            }
        });
    }

    private void initListener() {
        mIvRefresh.setOnClickListener(this);
    }

    private void initData() {
        isShow = getIntent().getIntExtra("isShow", 0);
        desc = getIntent().getStringExtra("desc");


        // The base height is the toolbar's measured height if layout has already happened, else
        // the dimension resource. On Lollipop and later the status bar height is added and used as
        // top padding, so the toolbar's content sits below the status bar; for example a base of
        // 168 px with a 72 px status bar gives a 240 px toolbar with 72 px of top padding.
        int height = 0;
        int statusBarHeight = ARUtil.getInstance().getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        if (mToolbar.getHeight() != 0) {
            height = mToolbar.getHeight();
        } else {
            height = (int) getResources().getDimension(R.dimen.login_register_56);
        }
        //toolbar高度设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.height = height + statusBarHeight;
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
        } else {
            layoutParams.height = height;
        }
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow simply closes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // mUser must be loaded before loadPKInfo runs, because showSearchingView reads its image
        // path and name.
        mUser = MXRDBManager.getInstance(this).getUserIfExist();
        loadPKInfo();
    }

    /**
     * Sends the PK info request; an error response or a Volley error shows the failed panel. On
     * success the Body is parsed with Gson, and only isPromotion equal to 1 with a non-empty
     * description shows the tip and waits for the confirm button; every other case starts
     * searching at once. Example: isPromotion 1 with an empty description still goes straight to
     * searching.
     */
    public void loadPKInfo() {

        MxrRequest mParamRequest = new MxrRequest(Request.Method.GET, URLS.PK_INFO, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, PKSearchActivity.this)) {
                    showSearchFailedView();
                    return;
                }
                // Body holds an encrypted string that must be decrypted before Gson can parse it.
                String body = Cryption.decryption(response.optString("Body"));
                PkSuccessInfo pkSuccessInfo = new Gson().fromJson(body, PkSuccessInfo.class);
                isShow = pkSuccessInfo.getIsPromotion();
                desc = pkSuccessInfo.getPromotionDesc();
                if (isShow == 1 && !TextUtils.isEmpty(desc)) {
                    isShow = 0;
                    tvTip.setText(desc);
                    llTip.setVisibility(View.VISIBLE);
                } else {
                    showSearchingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showSearchFailedView();
            }
        });
        VolleyManager.getInstance().addRequest(mParamRequest);
    }

    /**
     * Shows only the searching panel and fills the user's avatar and name. The default image is
     * used when the path is empty, and also as Picasso's placeholder and error image. It then
     * starts the spin and the search request.
     */
    private void showSearchingView() {
        mLlSearching.setVisibility(View.VISIBLE);
        mLlSearchFailed.setVisibility(View.GONE);
        mLlSearchSuccess.setVisibility(View.GONE);

        //我的头像
        String imagePath = mUser.getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            Picasso.with(this).load(imagePath).placeholder(R.drawable.img_quiz_default).error(R.drawable.img_quiz_default).into(mCivSearchingMe);
        } else {
            mCivSearchingMe.setImageResource(R.drawable.img_quiz_default);
        }
        //我的名字
        mTvSearchingMe.setText(mUser.getName());
        startSearchingAnimation();

        //开始获取服务器结果
        getSearchResult();
    }

    /**
     * Shared by every failure path; the refresh button inside this panel reruns loadPKInfo.
     */
    private void showSearchFailedView() {
        mLlSearching.setVisibility(View.GONE);
        mLlSearchFailed.setVisibility(View.VISIBLE);
        mLlSearchSuccess.setVisibility(View.GONE);
    }

    /**
     * Keeps the searching panel visible and swaps its image to the match graphic instead of
     * showing the success panel. The opponent's avatar and name are filled only when the result
     * carries an opponent.
     */
    private void showSearchSuccessView(final PKExamTest pkExamTest) {
        mLlSearching.setVisibility(View.VISIBLE);
        mIvSearchSuccess.setImageResource(R.drawable.match_success);
        mLlSearchFailed.setVisibility(View.GONE);
        if (pkExamTest != null) {
            if (pkExamTest.getRandomOpponentResult() != null) {
                RandomOpponent randomOpponent = pkExamTest.getRandomOpponentResult();
                if (!TextUtils.isEmpty(randomOpponent.getUserIcon())) {
                    Picasso.with(this).load(randomOpponent.getUserIcon()).placeholder(R.drawable.unknown_white).error(R.drawable.unknown_white).into(civRival);
                } else {
                    civRival.setImageResource(R.drawable.unknown_white);
                }
                tvRival.setText(randomOpponent.getUserName());
            }
        }

        // For a promotion match, each of the first five promotionProcess entries sets the level of
        // the matching star drawable to entry plus 1, and entries after the fifth are ignored.
        // Example: [1, 0, 0] sets star 1 to level 2 and stars 2 and 3 to level 1, leaving stars 4
        // and 5 as they were.
        if (pkExamTest.isPromotion == 1) {
            List<Integer> list = pkExamTest.promotionProcess;
            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        ivStar1.getDrawable().setLevel(list.get(i) + 1);
                        continue;
                    }
                    if (i == 1) {
                        ivStar2.getDrawable().setLevel(list.get(i) + 1);
                        continue;
                    }
                    if (i == 2) {
                        ivStar3.getDrawable().setLevel(list.get(i) + 1);
                        continue;
                    }

                    if (i == 3) {
                        ivStar4.getDrawable().setLevel(list.get(i) + 1);
                        continue;
                    }
                    if (i == 4) {
                        ivStar5.getDrawable().setLevel(list.get(i) + 1);
                        continue;
                    }

                }
            }

        }

        // One second later the result goes to PKExamActivity as the "PKExamTest" extra and this
        // screen finishes. The isFinishing check skips the launch if the user left during the
        // wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Intent intent = new Intent(PKSearchActivity.this, PKExamActivity.class);
                    intent.putExtra("PKExamTest", pkExamTest);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1000);
    }

    /**
     * Rotates the search indicator about its centre once every 2000 ms. A repeat count of -1
     * repeats it without end, and the linear interpolator keeps the speed even across turns. Each
     * call replaces any earlier animation on the view.
     */
    private void startSearchingAnimation() {
        Animation am = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        am.setInterpolator(new LinearInterpolator());
        am.setDuration(2000);
        am.setRepeatCount(-1);
        mIvSearching.startAnimation(am);
    }

    private void startSearchSuccessAnimation(final PKExamTest pkExamTest) {
        //对自己和竞争对手进行进场动画
        mRlSuccessAvatarMe.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_red_avatar_in));
        mRlSuccessAvatarCompetitor.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_blue_avatar_in));

        //显示匹配成功
        successPicAnimation(pkExamTest);
    }

    private void successPicAnimation(final PKExamTest pkExamTest) {
        //显示匹配成功
        mIvSuccess.setVisibility(View.VISIBLE);
        Animation animationScale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationScale.setDuration(200);
        animationScale.setStartOffset(800);
        animationScale.setFillAfter(true);
        mIvSuccess.startAnimation(animationScale);
        animationScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvSuccess.setVisibility(View.GONE);

                if (pkExamTest.isPromotion == 1) {
                    //晋级赛
                    llJin.setVisibility(View.VISIBLE);
                } else {
                    //pk赛
                    mIvVs.setVisibility(View.VISIBLE);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Intent intent = new Intent(PKSearchActivity.this, PKExamActivity.class);
                            intent.putExtra("PKExamTest", pkExamTest);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Checks connectivity first and, when offline, shows the failed panel without sending a
     * request. A parsed result is shown after a one-second delay, and showSearchSuccessView waits
     * one more second. So the exam starts about two seconds after the response arrives, unless the
     * screen is finishing by then.
     */
    private void getSearchResult() {

        if (MethodUtil.getInstance().checkNetwork(this)) {
            MxrRequest mParamRequest = new MxrRequest(Request.Method.GET, URLS.BRAIN_SEARCH_RESULT, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ResponseHelper.isErrorResponse(response, PKSearchActivity.this)) {
                        showSearchFailedView();
                        return;
                    }
                    String body = Cryption.decryption(response.optString("Body"));
                    try {
                        // A body that is not valid JSON is logged and switches to the failed
                        // panel.
                        final PKExamTest pkExamTest = PKExamTest.parseItem(new JSONObject(body));
                        // 延迟一秒后显示匹配成功
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    showSearchSuccessView(pkExamTest);
                                }
                            }
                        }, 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSearchFailedView();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showSearchFailedView();
                }
            });
            VolleyManager.getInstance().addRequest(mParamRequest);
        } else {
            showSearchFailedView();
        }
    }

    /**
     * Drops clicks that come within 800 ms of the last accepted one, so a double tap does not send
     * two PK info requests. Example: clicks at 10 000 ms and 10 500 ms are 500 ms apart, which is
     * less than 800, so the second one is ignored.
     */
    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_refresh:
                loadPKInfo();
                break;
        }
    }
}
