/*
 * Shows the quiz battle home screen: a header with the logged-in user's name, avatar,
 * win/draw/lose score and medal rating, two featured category covers, and a two-column grid of the
 * remaining categories. Categories are loaded first from a file cache and then from the server.
 * Both sources are split the same way: the first two entries become the covers and the rest go to
 * the adapter. The share button starts a chain of two view captures, linked by mxrSafeHandler
 * messages (GET_DREAM, then GET_SCREEN_HOT), and then passes both image files to ShareUtil.
 * getBannerData and initUserInfo also fill the screen_* views, which hold the same data for those
 * captures.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.BrainHomeCatAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.BrainHomeCat;
import com.syviria.dreambook.model.BrainHomeInfo;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.MxrSafeHandler;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.share.ShareUtil;
import com.syviria.react.QaListActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mxrSafeHandler is built with this activity, and handleMessage receives the share-chain messages
 * it sends.
 */
public class BrainWarActivity extends ToolbarActivity implements View.OnClickListener
        , MxrSafeHandler.HandlerUser {

    private LinearLayout topView, medalView;
    private RelativeLayout pkLayout;
    private ImageView shareView, headImg, cover1, cover2;
    private LinearLayout screenLayout, screenDreamLayout;

    private ImageView screenHeadImg, screenMetalImg, shareQrcode;
    private TextView screenName, screenWin, screenDraw, screenLose, screenMetalNum;
    private TextView nameView, scoreView;
    private RatingBar scoreRating;

    private BrainHomeCatAdapter adapter;
    private XRecyclerView recyclerView;
    private MaterialProgressBar materialProgressBar;

    /**
     * Full category list, including the two cover entries. Each load replaces it rather than
     * trimming it, so index 0 and 1 stay the covers that onClick reads.
     */
    private List<BrainHomeCat> brainCatList = new ArrayList<>();
    private BrainHomeInfo brainHomeInfo;
    private BrainHomeCat cat1, cat2;

    private MxrSafeHandler mxrSafeHandler;
    private final static String dreamPic = "examDream";
    private StoreBook mStoreBook;
    /**
     * Message codes for the share chain: GET_DREAM follows the first capture and GET_SCREEN_HOT
     * follows the second.
     */
    private final static int GET_SCREEN_HOT = 3;
    private final static int GET_DREAM = 4;

    private int mUserID;
    /**
     * Time of the last accepted click, used by the 800 ms debounce in onClick. Its starting value
     * of 0 lets the first click through.
     */
    private long mCurrentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_war);
        mxrSafeHandler = new MxrSafeHandler(this);
        mStoreBook = new StoreBook();
        mUserID = MXRDBManager.getInstance(this).getLoginUserID();
        initView();
    }

    private void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.brain_war_recyclerView);
        // Pull-to-refresh and load-more are off, because the list is filled once from the cache
        // and once from the server.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The header is inflated without a parent and added to the recycler view, so it sits above
        // the two-column category grid.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_brain_war_head, null, false);
        topView = (LinearLayout) headView.findViewById(R.id.brain_war_top_banner);
        headImg = (ImageView) headView.findViewById(R.id.war_top_head);
        nameView = (TextView) headView.findViewById(R.id.war_top_name);
        scoreView = (TextView) headView.findViewById(R.id.war_top_score_text);
        medalView = (LinearLayout) headView.findViewById(R.id.medal_layout);
        scoreRating = (RatingBar) headView.findViewById(R.id.medal_rating);
        pkLayout = (RelativeLayout) headView.findViewById(R.id.random_pk_layout);
        cover1 = (ImageView) headView.findViewById(R.id.brain_home_cover_head1);
        cover2 = (ImageView) headView.findViewById(R.id.brain_home_cover_head2);
        recyclerView.addHeaderView(headView);

        // These views belong to the activity layout, not the header. screen_layout and
        // screen_layout_dream are the views captured when sharing.
        materialProgressBar = (MaterialProgressBar) findViewById(R.id.exam_home_progressBar);
        shareView = (ImageView) findViewById(R.id.iv_head_share);
        screenLayout = (LinearLayout) findViewById(R.id.screen_layout);
        screenDreamLayout = (LinearLayout) findViewById(R.id.screen_layout_dream);
        screenHeadImg = (ImageView) findViewById(R.id.screen_head_image);
        screenName = (TextView) findViewById(R.id.screen_head_name);
        screenWin = (TextView) findViewById(R.id.screen_win);
        screenDraw = (TextView) findViewById(R.id.screen_draw);
        screenLose = (TextView) findViewById(R.id.screen_lose);
        screenMetalImg = (ImageView) findViewById(R.id.screen_metal_img);
        screenMetalNum = (TextView) findViewById(R.id.screen_metal_num);
        shareQrcode = (ImageView) findViewById(R.id.iv_share_qrcode);

        shareView.setOnClickListener(this);
        pkLayout.setOnClickListener(this);
        cover1.setOnClickListener(this);
        cover2.setOnClickListener(this);
        medalView.setOnClickListener(this);

        adapter = new BrainHomeCatAdapter(this);
        recyclerView.setAdapter(adapter);
        //初始化brain文件夹的缓存
        List<BrainHomeCat> cachedCatList = (List<BrainHomeCat>) FileKit.getObject(this, ".brain_cat_list");
        // A cached list is used only if it has more than two entries, so both covers and at least
        // one grid item exist. For example, 5 cached entries give covers from index 0 and 1 and
        // three grid items.
        if (cachedCatList != null && cachedCatList.size() > 2) {
            // brainCatList is copied before cachedCatList is trimmed below. It therefore keeps the first
            // two entries, which the cover clicks read at index 0 and 1.
            brainCatList = new ArrayList<>();
            brainCatList.addAll(cachedCatList);
            cat1 = cachedCatList.get(0);
            cat2 = cachedCatList.get(1);
            if (!TextUtils.isEmpty(cat1.pic)) {
                PicassoManager.getInstance().displayBookIcon(cat1.pic, cover1);
            }
            if (!TextUtils.isEmpty(cat2.pic)) {
                PicassoManager.getInstance().displayBookIcon(cat2.pic, cover2);
            }
            // Both removals use index 0. The first drops the old entry 0, which shifts entry 1
            // down, so the second removal drops that one.
            cachedCatList.remove(0);
            cachedCatList.remove(0);
            adapter.setCatList(cachedCatList);
            adapter.notifyDataSetChanged();
        }
        // Cached data is shown first. These requests then overwrite the header and the list when
        // their responses arrive.
        initUserInfo();
        getBannerData();
        getListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the banner request, so each time the preference is set it
        // causes a single refresh.
        if (PreferenceKit.getBoolean(this,".brain_refresh",false)){
            PreferenceKit.putBoolean(this,".brain_refresh",false);
            getBannerData();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within 800 ms of the last accepted one are dropped. With an accepted click at
        // 1000 ms, a click at 1500 ms is ignored and one at 1900 ms is accepted.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (v == null) {
            return;
        }
        switch (v.getId()){
            case R.id.iv_head_share:
                // The progress bar stays visible through the whole share chain. GET_SCREEN_HOT
                // hides it, as does a failed capture.
                materialProgressBar.setVisibility(View.VISIBLE);
                // This handler is created on the main thread, so screenshotForOut runs there 500
                // ms later and can read the view drawing caches.
                Handler timerHandler = new Handler();
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenshotForOut();
                    }
                }, 500);
                break;
            case R.id.random_pk_layout:
                DataStatistics.getInstance(this).testPkBtn();
                Intent pkIntent = new Intent(this,PKSearchActivity.class);
                startActivity(pkIntent);
                break;
            case R.id.brain_home_cover_head1:
                // Both covers read from brainCatList and require the same more-than-two size as
                // the loads, so a click before any list has loaded does nothing.
                if (brainCatList != null && brainCatList.size() > 2) {
                    Intent intent = new Intent(this, QaListActivity.class);
                    intent.putExtra(".qa_cat_id", brainCatList.get(0).classifyId);
                    intent.putExtra(".qa_cat_name", brainCatList.get(0).name);
                    startActivity(intent);
                }
                break;
            case R.id.brain_home_cover_head2:
                if (brainCatList != null && brainCatList.size() > 2) {
                    Intent intent = new Intent(this, QaListActivity.class);
                    intent.putExtra(".qa_cat_id", brainCatList.get(1).classifyId);
                    intent.putExtra(".qa_cat_name", brainCatList.get(1).name);
                    startActivity(intent);
                }
                break;
            case R.id.medal_layout:
                // The medal screen needs the count from the banner response. Until that response
                // arrives, brainHomeInfo is null and the click is ignored.
                if (brainHomeInfo != null){
                    Intent intent = new Intent(this,BrainWarMedalActivity.class);
                    intent.putExtra(".metal_count",brainHomeInfo.medalCount);
                    startActivity(intent);
                }
                break;
        }     }

    @Override
    protected void onDestroy() {
        if (mxrSafeHandler != null) {
            // Pending messages are removed and the field is set to null. The delayed GET_DREAM
            // runnable checks for null before it sends GET_SCREEN_HOT.
            mxrSafeHandler.removeCallbacksAndMessages(null);
            mxrSafeHandler = null;
        }
        super.onDestroy();
    }

    /**
     * With no stored user, the header keeps its layout defaults. An empty image path, "register"
     * or "login" shows the default head. Any other value is loaded by Picasso, with the default
     * head as placeholder and error image.
     */
    private void initUserInfo() {
        MXRDBManager dbManager = MXRDBManager.getInstance(this);
        User user = dbManager.getUserIfExist();
        if (user != null) {
            String name = user.getName();
            nameView.setText(name);
            screenName.setText(name);
            String img = user.getImagePath();
            if (!TextUtils.isEmpty(img)) {
                if (img.equals("register") || img.equals("login")) {
                    headImg.setImageResource(R.drawable.head_default);
                } else {
                    Picasso.with(this).load(img).placeholder(R.drawable
                            .head_default).error(R.drawable.head_default).into(headImg);
                }
            } else {
                headImg.setImageResource(R.drawable.head_default);
            }
        }
    }

    /**
     * Fetches the win/draw/lose counts and the medal count from the decrypted "Body" JSON object.
     * The result is kept in brainHomeInfo for the medal click and written to both the header and
     * the screen_* capture views. Error responses and parse failures leave the previous values in
     * place.
     */
    public void getBannerData() {
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.BRAIN_HOME_BANNER, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response,BrainWarActivity.this)){
                            return;
                        }
                        String body = Cryption.decryption(response.optString("Body"));
                        try {
                            JSONObject json = new JSONObject(body);
                            brainHomeInfo = BrainHomeInfo.parseItem(json);
                            if (brainHomeInfo != null){
                                scoreView.setText(getString(R.string.exam_home_brain_score,brainHomeInfo.win,
                                        brainHomeInfo.draw,brainHomeInfo.lose));
                                scoreRating.setRating(brainHomeInfo.medalCount);

                                //截图用
                                screenWin.setText(brainHomeInfo.win + "胜");
                                screenDraw.setText(brainHomeInfo.draw + "平");
                                screenLose.setText(brainHomeInfo.lose + "负");
                                screenMetalNum.setText("×" + brainHomeInfo.medalCount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Fetches the category list as a decrypted JSON array. Only a list of more than two entries
     * replaces the current state, so a smaller, failed or unparsable result keeps whatever
     * initView loaded from the cache.
     */
    public void getListData() {
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.BRAIN_HOME_CAT, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response,BrainWarActivity.this)){
                            return;
                        }
                        String body = Cryption.decryption(response.optString("Body"));
                        try {
                            JSONArray array = new JSONArray(body);
                            List<BrainHomeCat> list = BrainHomeCat.parseList(array);
                            if (list != null && list.size() > 2) {
                                // brainCatList is copied from the full list before the two
                                // removals below, so the covers stay at index 0 and 1 for onClick.
                                brainCatList = new ArrayList<>();
                                brainCatList.addAll(list);
                                // initView splits a cached list the same way, so the list is saved
                                // before the two cover entries are removed.
                                FileKit.save(BrainWarActivity.this, list, ".brain_cat_list");
                                cat1 = list.get(0);
                                cat2 = list.get(1);
                                if (!TextUtils.isEmpty(cat1.pic)) {
                                    PicassoManager.getInstance().displayBookIcon(cat1.pic, cover1);
                                }
                                if (!TextUtils.isEmpty(cat2.pic)) {
                                    PicassoManager.getInstance().displayBookIcon(cat2.pic, cover2);
                                }
                                list.remove(0);
                                list.remove(0);
                                adapter.setCatList(list);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void handleMessage(Message msg) {
        // GET_DREAM starts the second capture. GET_SCREEN_HOT opens the share once that capture
        // has produced its file.
        switch (msg.what) {
            case GET_SCREEN_HOT:
                materialProgressBar.setVisibility(View.GONE);
                // mStoreBook is reused for every share on this activity. Only share type 1 and the
                // description carry content, and the empty name, icon path and GUID overwrite
                // values from an earlier share.
                mStoreBook.setSdkShareType(1);
                mStoreBook.setBookIconRealPath("");
                mStoreBook.setBookDesc(getString(R.string.exam_dynamic));
                mStoreBook.setBookName("");
                mStoreBook.setGUID("");
                ShareUtil.getInstance().getShareUrlByTagId("");
                ShareUtil.getInstance().supportShareToDreamCircle(true);
                // shareExam receives both files written by the chain: EXAM_HOME_TEXT_OUT from the
                // second capture and EXAM_HONE_DREAM from the first.
                ShareUtil.getInstance().shareExam(this, mStoreBook, MXRConstant.EXAM_HOME_TEXT_OUT
                        , " ", MXRConstant.SHARE_TITLE, "", MXRConstant.EXAM_HONE_DREAM, null, "exam");
                break;
            case GET_DREAM:
                // The QR image is set in screen_layout before the delayed capture, so the capture
                // includes it.
                shareQrcode.setImageBitmap(MethodUtil.getInstance().encodeQrCode(MXRConstant.EXAM_qrcode));
                materialProgressBar.setVisibility(View.VISIBLE);
                Handler timerHandler = new Handler();
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File out = new File(MXRConstant.EXAM_HOME_TEXT_OUT);
                        // The old file is deleted first, so the exists check below reflects only
                        // this capture.
                        out.delete();
                        screenshot(screenLayout, MXRConstant.EXAM_HOME_TEXT_OUT);
                        // A missing file ends the chain here and hides the progress bar, so no
                        // share is opened.
                        if (!out.exists()) {
                            materialProgressBar.setVisibility(View.GONE);
                        } else if (mxrSafeHandler != null) {
                            // the handler is cleared in onDestroy
                            mxrSafeHandler.sendEmptyMessage(GET_SCREEN_HOT);
                        }
                    }
                }, 500);
                break;
        }
    }

    /**
     * First capture in the share chain. It sends GET_DREAM only after the PNG is written. If the
     * write fails, no message is sent and the progress bar is hidden.
     */
    private void screenshotForOut() {
        // 屏幕截图
        screenDreamLayout.setDrawingCacheEnabled(true);
        screenDreamLayout.buildDrawingCache();
        Bitmap bitmap = Bitmap
                .createBitmap(screenDreamLayout.getDrawingCache());
        // createBitmap copies the cache bitmap before the cache is disabled, because disabling the
        // cache releases it.
        screenDreamLayout.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            try {
                File f = new File(MXRConstant.EXAM_HONE_DREAM);
                // Parent folders are created the first time a capture is written.
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                FileOutputStream outputStream = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
                outputStream.flush();
                outputStream.close();
                // GET_DREAM is sent only after the stream is closed, so the first file is complete
                // before the chain moves on.
                mxrSafeHandler.sendEmptyMessage(GET_DREAM);
            } catch (Exception e) {
                e.printStackTrace();
                materialProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Captures a view to a PNG at path. A null view captures the whole window instead. Any error
     * is swallowed. For a given view a failed write removes the file; for the whole window it
     * leaves no file or a partial one.
     */
    private void screenshot(View view, String path) {
        if (view == null) {
            View current = getWindow().getDecorView();
            current.setDrawingCacheEnabled(false);
            // 保存cache文件
            current.buildDrawingCache();
            Bitmap bitmap;
            bitmap = current.getDrawingCache();
            if (bitmap != null) {
                try {
                    File f = new File(path);
                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdirs();
                    }
                    FileOutputStream outputStream = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        } else {
            view.setDrawingCacheEnabled(true);
            // 保存cache文件
            view.buildDrawingCache();
            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            if (bitmap != null) {
                try {
                    File f = new File(path);
                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdirs();
                    }
                    FileOutputStream outputStream = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(path).delete();
                }
            }
        }

    }

}
