/*
 * Shows the result screen of a quiz match from a JSON payload passed in the launching intent.
 * onCreate parses that payload into a PkResult, initView binds the views and click handlers, and
 * initData then fills them: avatars, accuracy, the win, draw or loss image with its crowns, the
 * rewards, a level dialog followed by a coin animation, and an optional recommended book. The
 * isBuyAnswer flag is seeded from the submit result and decides whether tapping the wrong-answer
 * area opens the analysis directly or first asks the user to confirm a purchase. Download
 * callbacks inherited from the base class drive the progress bar of the recommended book.
 */
package com.syviria.react;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.ExamRecommend;
import com.syviria.dreambook.model.ExamTest;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.Medal;
import com.syviria.dreambook.model.PassThrough;
import com.syviria.dreambook.model.RandomOpponent;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.TextProgressBar;
import com.syviria.react.dialog.GatherDialog;
import com.syviria.react.dialog.LevelDialog;
import com.syviria.react.model.PkResult;
import com.syviria.wondar.R;

import java.util.List;

import org.json.JSONObject;

public class NewMissionCompleteActivity extends BaseReactActivity {
    protected Toolbar toolbar;

    protected ImageView ivMissionState;

    protected CircleImageView ivMyAvatar;
    protected ImageView ivMyCrown;
    protected TextView tvMyNick;
    protected TextView tvMyPercent;
    protected LinearLayout llMyResult;

    protected CircleImageView ivOtherAvatar;
    protected ImageView ivOtherCrown;
    protected TextView tvOtherName;
    protected TextView tvOtherPercent;
    protected LinearLayout llOtherResult;

    protected LinearLayout llMedalList;

    protected LinearLayout llMyMedals;

    protected TextView tvGetMxb;
    protected TextView tvGetScore;
    protected LinearLayout tvContinue;

    protected TextView tvPayMxb;
    protected RelativeLayout llPayMxb;
    protected RelativeLayout rlWrongAnalysis;

    protected RoundedImageView ivBookAvatar;
    protected TextView tvBookTitle;
    protected TextView tvBookDesc;
    protected TextProgressBar tvDownload;
    protected LinearLayout llBookDetail;

    /**
     * True when the submit result's isNeedMxbAnalysis equals 1, or after the user confirms the
     * purchase dialog; while true the pay badge stays hidden and showWrongAnalysis skips the
     * confirmation step.
     */
    private boolean isBuyAnswer;

    private PkResult pkResult;
    /**
     * Raw JSON handed over by the caller; it is replaced by "{}" when the extra is absent or
     * empty.
     */
    private String param;
    /**
     * Starts from the "name" intent extra and is overwritten in initData whenever the submit
     * result carries a non-empty promotion name.
     */
    private String promotionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_new_mission_complete);

        param = getIntent().getStringExtra(".react_param");
        // A missing payload becomes an empty JSON object, so Gson still builds a PkResult with its
        // fields at their defaults instead of failing on null input.
        if (StringKit.isEmpty(param)) {
            param = "{}";
        }
        // Gson returns null for a payload such as the literal null, which is why initData begins
        // with a null check.
        pkResult = new Gson().fromJson(param, new TypeToken<PkResult>() {
        }.getType());

        promotionName = getIntent().getStringExtra("name");

        // initView must run first, because initData writes into the view fields that initView
        // assigns.
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        ivMissionState = (ImageView) findViewById(R.id.iv_mission_state);

        ivMyAvatar = (CircleImageView) findViewById(R.id.iv_my_avatar);
        ivMyCrown = (ImageView) findViewById(R.id.iv_my_crown);
        tvMyNick = (TextView) findViewById(R.id.tv_my_nick);
        tvMyPercent = (TextView) findViewById(R.id.tv_my_percent);
        llMyResult = (LinearLayout) findViewById(R.id.ll_my_result);

        ivOtherAvatar = (CircleImageView) findViewById(R.id.iv_other_avatar);
        ivOtherCrown = (ImageView) findViewById(R.id.iv_other_crown);
        tvOtherName = (TextView) findViewById(R.id.tv_other_name);
        tvOtherPercent = (TextView) findViewById(R.id.tv_other_percent);
        llOtherResult = (LinearLayout) findViewById(R.id.ll_other_result);

        llMedalList = (LinearLayout) findViewById(R.id.ll_medal_list);
        llMyMedals = (LinearLayout) findViewById(R.id.ll_my_medals);
        tvGetMxb = (TextView) findViewById(R.id.tv_get_mxb);
        tvGetScore = (TextView) findViewById(R.id.tv_get_score);
        tvContinue = (LinearLayout) findViewById(R.id.tv_continue);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request is only queued and its response is never awaited, so pkAgain
                // runs immediately afterwards.
                savePkAgain();
                pkAgain();
            }
        });

        tvPayMxb = (TextView) findViewById(R.id.tv_pay_mxb);
        llPayMxb = (RelativeLayout) findViewById(R.id.ll_pay_mxb);
        rlWrongAnalysis = (RelativeLayout) findViewById(R.id.rl_wrong_analysis);
        rlWrongAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWrongAnalysis();
            }
        });

        ivBookAvatar = (RoundedImageView) findViewById(R.id.iv_book_avatar);
        tvBookTitle = (TextView) findViewById(R.id.tv_book_title);
        tvBookDesc = (TextView) findViewById(R.id.tv_book_desc);
        tvDownload = (TextProgressBar) findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chain is read at click time without null checks; initData shows llBookDetail
                // only when this chain yields a recommended book with a non-empty GUID.
                downloadBookWithGUID((pkResult.getPkQuestionLibModel().getRecommendBook().getBookGuid()));
            }
        });
        llBookDetail = (LinearLayout) findViewById(R.id.ll_book_detail);
    }

    private void initData() {
        // Leaves every view in its layout state when no result could be parsed.
        if (pkResult == null) {
            return;
        }

        RandomOpponent mineResult = pkResult.getMineResult();
        if (mineResult != null) {
            Glide.with(this)
                    .load(mineResult.getUserIcon())
                    .apply(new RequestOptions().error(R.drawable.snaplearn_icon))
                    .into(ivMyAvatar);
            tvMyNick.setText(mineResult.getUserName());
            // Accuracy is shown as a whole percentage, so a value of 80 is displayed as "80%".
            tvMyPercent.setText((mineResult.getAccuracy()) + "%");
            // Only an exact 100 hides the analysis entry; any lower accuracy keeps it.
            if (mineResult.getAccuracy() == 100) {//答对所有题目，隐藏错题解析
                rlWrongAnalysis.setVisibility(View.GONE);
            }
        } else {
            //没有答题时不显示错题解析
            rlWrongAnalysis.setVisibility(View.GONE);
        }
        RandomOpponent randomOpponentResult = pkResult.getRandomOpponentResult();
        if (randomOpponentResult != null) {
            Glide.with(this)
                    .load(randomOpponentResult.getUserIcon())
                    .apply(new RequestOptions().error(R.drawable.snaplearn_icon))
                    .into(ivOtherAvatar);
            tvOtherName.setText(randomOpponentResult.getUserName());
            tvOtherPercent.setText((randomOpponentResult.getAccuracy()) + "%");
        }
        // The outcome is decided only when both sides exist. With 80 against 60 the success image
        // shows with the player's crown; with 60 against 60 it is a draw with no crowns. The
        // player's crown uses GONE and frees its space, while the opponent's crown uses INVISIBLE
        // and keeps its slot. If either side is missing, the state image and crowns keep their
        // layout defaults.
        if (mineResult != null && randomOpponentResult != null) {
            // 根据正确率比较 结果
            if (mineResult.getAccuracy() > randomOpponentResult.getAccuracy()) {
                ivMissionState.setImageResource(R.drawable.img_quiz_result_success);
                ivMyCrown.setVisibility(View.VISIBLE);
                ivOtherCrown.setVisibility(View.INVISIBLE);
            } else if (mineResult.getAccuracy() == randomOpponentResult.getAccuracy()) {
                ivMissionState.setImageResource(R.drawable.img_quiz_result_draw);
                ivMyCrown.setVisibility(View.GONE);
                ivOtherCrown.setVisibility(View.INVISIBLE);
            } else {
                ivMissionState.setImageResource(R.drawable.img_quiz_result_failure);
                ivMyCrown.setVisibility(View.GONE);
                ivOtherCrown.setVisibility(View.VISIBLE);
            }
        }

        PassThrough submitResult = pkResult.getSubmitResult();
        if (submitResult != null) {
            // Appending "" turns the numeric rewards into text for setText.
            tvGetScore.setText(submitResult.getIntegral() + "");
            tvGetMxb.setText(submitResult.getAwardMxbNum() + "");
            // A value of 1 sets isBuyAnswer and hides the pay badge; any other value shows the
            // badge.
            isBuyAnswer = submitResult.getIsNeedMxbAnalysis() == 1;
            if (isBuyAnswer) {
                llPayMxb.setVisibility(View.GONE);
            } else {
                llPayMxb.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(submitResult.getPromotionName())) {
                promotionName = submitResult.getPromotionName();
            }
            // When a promotion name is present, the level dialog goes first and the coin animation
            // waits for it to be dismissed. Without a promotion name, the coins are shown at once.
            if (!TextUtils.isEmpty(submitResult.getPromotionName())) {
                //段位弹框，关闭后显示金币动画
                final LevelDialog dialog = new LevelDialog(this);
                dialog.setExamTests(submitResult.getPromotionDetailResult());
                // The second argument is true only when promotionResult equals 1.
                dialog.setImage(submitResult.getPromotionNameImage(), submitResult.getPromotionResult() == 1);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showGoldHold(submitResult.getAwardMxbNum());
                    }
                });
            } else {
                showGoldHold(submitResult.getAwardMxbNum());
            }
        }

        ExamTest pkQuestionLibModel = pkResult.getPkQuestionLibModel();
        if (pkQuestionLibModel != null) {
            ExamRecommend recommendBook = pkQuestionLibModel.getRecommendBook();
            // The book section appears only when a recommendation exists and has a non-empty GUID,
            // which is what the download click handler relies on.
            if (recommendBook != null && !TextUtils.isEmpty(recommendBook.getBookGuid())) {
                llBookDetail.setVisibility(View.VISIBLE);
                PicassoManager.getInstance().displayBookIcon(recommendBook.getBookIconUrl(), ivBookAvatar);
                tvBookTitle.setText(recommendBook.getBookName());
                tvBookDesc.setText(recommendBook.getBookDesc());
            } else {
                llBookDetail.setVisibility(View.GONE);
            }
        } else {
            llBookDetail.setVisibility(View.GONE);
        }
    }

    //有奖励金币时显示金币动画
    private void showGoldHold(int awardMxbNum) {
        // An award of 0 or less shows no animation.
        if (awardMxbNum > 0) {
            GatherDialog gatherDialog = new GatherDialog(NewMissionCompleteActivity.this, awardMxbNum);
            gatherDialog.show();
        }
    }

    /**
     * Rebuilds the medal row from scratch, so repeated calls do not stack icons. Each medal gets a
     * 50×20 dp image with a 5 dp left margin. The placeholder is set first and replaced by the
     * active icon once PicassoManager loads it. An empty list leaves the row empty, and the list
     * must not be null.
     */
    private void showMedals(List<Medal> medals) {
        llMedalList.removeAllViews();

        for (int i = 0; i < medals.size(); i++) {
            Medal medal = medals.get(i);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.icon_placeholderfigure2);
            PicassoManager.getInstance().displayBookIcon(medal.getIconActive(), imageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 20));
            layoutParams.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            llMedalList.addView(imageView);
        }
    }

    /**
     * Opens the analysis directly once it has been bought. Otherwise it asks for confirmation
     * first, and cancelling does nothing.
     */
    public void showWrongAnalysis() {
        if (isBuyAnswer) {
            showAnalysis(pkResult);
        } else {
            MaterialDialog.Builder builder = MaterialDialogUtil.getDialogBuilder(this);
            builder.content("确定购买答案解析吗？");
            builder.negativeText("取消");
            builder.positiveText("确定");
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // showBuyAnalysis receives the flag while it is still false. The flag flips to
                    // true afterwards, so later taps go straight to showAnalysis.
                    showBuyAnalysis(isBuyAnswer, pkResult);
                    dialog.dismiss();
                    isBuyAnswer = true;
                    llPayMxb.setVisibility(View.GONE);
                }
            });
            MaterialDialog dialog = builder.build();
            dialog.show();
        }
    }

    public void onBack(View view) {
        closePKResult();
    }

    @Override
    public void onDownloadProgress(double v) {
        tvDownload.setStateType(2);
        // The fraction is scaled to a percentage, so 0.42 becomes 42. The cast to float applies to
        // v before the multiplication.
        tvDownload.setProgress((float) v * 100);
    }

    @Override
    public void onDownloadSuccessful(LoadInfor loadInfor) {
        // The base class handles the completed download first, and then the bar is set to its
        // finished state.
        super.onDownloadSuccessful(loadInfor);
        // View changes must happen on the UI thread, so the final progress and state are posted
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvDownload.setProgress(100);
                tvDownload.setStateType(3);
            }
        });
    }

    @Override
    public void onDownloadSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvDownload.setProgress(100);
                tvDownload.setStateType(3);
            }
        });
    }

    /**
     * 保存再来一局的记录
     */
    private void savePkAgain() {

        // Success and failure are both ignored, so a failed save has no effect on this screen.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        // Sends a POST with no body to the browse/save path under BASIC_URL and queues it on the
        // shared VolleyManager.
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.BASIC_URL + "/qa/pk/browse/save", null, listener, errorListener);
        VolleyManager.getInstance().addRequest(request);
    }
}
