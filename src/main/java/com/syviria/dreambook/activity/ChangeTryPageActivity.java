/*
 * Lets the user pick a replacement page for a book. Each DIY marker from the book's config.json is
 * shown as an image in a grid. Tapping one returns that page to the caller through setResult and
 * closes the activity after a short delay. The book GUID and the current page index come from the
 * starting intent, and the index is passed to ChangePageAdapter. onCreate must read the intent and
 * find the grid before initData runs, because initData needs both.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.ChangePageAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.PageMarker;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.JSONBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 换页体验测试页面
 *
 */
public class ChangeTryPageActivity extends ToolbarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    private long mClickTime = 0;
    private ImageView mIvBack;

    private GridView mGridView;
    private List<PageMarker> mPageMarkers = new ArrayList<>(); //标记信息
    private ChangePageAdapter mAdapter;
    private String mBookPath = null;
    private String mBookGUID = "";
    private List<CustomBitmap> mPhotos = null;
    private String mSelectedPageIndex;
    private Timer mFinishTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_try_page_layout);
        initIntent();
        initView();
        initData();
    }

    private void initIntent(){
        Intent intent = getIntent();
        mBookGUID = intent.getStringExtra("BookGUID");
        mSelectedPageIndex = intent.getStringExtra("PageIndex");
    }

    private void initData(){
        mBookPath = ARUtil.getInstance().getBookAbsolutePath(mBookGUID);
        mPhotos = new ArrayList<>();
        getPhotos();
        mAdapter = new ChangePageAdapter(ChangeTryPageActivity.this, mPhotos, mPageMarkers,mSelectedPageIndex);
        mGridView.setAdapter(mAdapter);
    }

    private void getPhotos() {
        if (mPhotos == null){
            mPhotos = new ArrayList<>();
        }
        // Markers are read from MARKERS_NAME/config.json under the book folder and appended to any
        // already in mPageMarkers.
        mPageMarkers.addAll(JSONBuild.getInstance().getDIYMarkers(mBookPath
                + MXRConstant.MARKERS_NAME + File.separator + "config.json"));
        // The first marker is dropped before the photos are built, so grid position i, photo i and
        // mPageMarkers.get(i) all refer to the same marker.
        mPageMarkers.remove(0);
        for (int i=0;i < mPageMarkers.size();i++) {
            // Each CustomBitmap gets its list position, the marker's page number as text and an
            // image built from the marker's URL for this book.
            mPhotos.add(new CustomBitmap(i, String.valueOf(mPageMarkers.get(i).getNum()),
                    ARUtil.getInstance().createChangedImage(mPageMarkers.get(i).getURL(mBookGUID))));
        }
    }

    private void initView(){
        mGridView = (GridView) findViewById(R.id.grid_view);
        mGridView.setOnItemClickListener(ChangeTryPageActivity.this);
    }

    @Override
    public void onClick(View v) {
        // 屏蔽快速点击事件
        if (System.currentTimeMillis() - mClickTime < 800) {
            return;
        } else {
            mClickTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setFlag marks the tapped item in the adapter before the activity closes.
        mAdapter.setFlag(position);
        PageMarker pageMarker = mPageMarkers.get(position);
        String imageURL = pageMarker.getURL(mBookGUID);
        int pageIndex = pageMarker.getNum();
        Intent intent = new Intent();
        intent.putExtra("imageURL",imageURL);
        intent.putExtra("pageIndex",pageIndex);
        // pageNumber is the 1-based grid position, so position 0 gives 1. pageIndex is the
        // marker's own number.
        intent.putExtra("pageNumber",position+1);
        intent.putExtra("isAlterPreview",true);
        setResult(RESULT_OK,intent);
        // Any pending finish is cancelled, so quick repeated taps leave one timer, and each tap's
        // setResult replaces the previous result.
        if (mFinishTimer != null) {
            mFinishTimer.cancel();
        }
        final Timer timer = new Timer();
        mFinishTimer = timer;
        // finish runs 500 ms later on the Timer's own thread, and the timer then cancels itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
                timer.cancel();
            }
        },500);
    }
}
