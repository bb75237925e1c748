/*
 * Shows the book categories under one tag and lets the user drill down through nested categories
 * until a book list opens. The categories come from the launching intent's "subCategories" extra
 * or, when that extra is absent, from a GET request whose "Body" is decrypted and parsed into
 * BookCategory objects. Tapping a category that has children fetches them. The response then
 * refills this list (only once, on a first-rank screen), opens another instance of this activity,
 * or opens BooksActivity. The tag id and name fields are shared by the intent, the tap handler and
 * the load-failed retry.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.BookCategoryAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BookCategory;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookCategoriesActivity extends ToolbarActivity implements View.OnClickListener, BookCategoryAdapter.OnItemClickListener {
    /**
     * Time of the last accepted click, used by onClick to drop clicks that arrive within 800 ms of
     * it.
     */
    private long mCurrentTime = 0L;

    private RecyclerView mBookCategoryView;

    public static final String FIRST_RANK = "firstRank";

    private List<BookCategory> items = new ArrayList<>();

    private BookCategoryAdapter bookCategoryAdapter;

    /**
     * Overwritten on each item tap, so a retry from the load-failed view refetches the most
     * recently tapped category.
     */
    private int mTagId = 0;

    private String mTagName = null;

    private View mRlLoading;

    private ArrayList<BookCategory> bookCategories;

    /**
     * While true, the next non-empty response replaces this screen's items instead of navigating.
     * It is cleared on first use, so later taps navigate away.
     */
    private boolean firstRank = false;

    private ViewGroup mLoadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_category_layout);
        // Default title, kept only when the intent carries no "tagName" extra.
        mTagName = getString(R.string.press_all);
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mTagId = intent.getIntExtra("tagId", 0);
        if (intent.getStringExtra("tagName") != null) {
            mTagName = intent.getStringExtra("tagName");
        }
        // Null when the extra is missing, which makes initView fetch the categories from the
        // server.
        bookCategories = intent.getParcelableArrayListExtra("subCategories");
        firstRank = intent.getBooleanExtra(FIRST_RANK, false);
    }

    private void initView() {
        mToolbar.setNavigationOnClickListener(this);
        mToolbar.setTitle(mTagName);
        mBookCategoryView = (RecyclerView) findViewById(R.id.rv_book_category);
        mRlLoading = findViewById(R.id.rl_loading);
        mLoadFailed = (ViewGroup) findViewById(R.id.load_failed);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mBookCategoryView.setLayoutManager(linearLayoutManager);
        // The fetch is asynchronous, so the adapter below starts on the still-empty items list. A
        // first-rank response later fills that same list instance.
        if (bookCategories == null) {
            getBookCategory(mTagId, mTagName);
        } else {
            items.addAll(bookCategories);
        }
        bookCategoryAdapter = new BookCategoryAdapter(this, items);
        bookCategoryAdapter.setOnItemClickListener(this);
        mBookCategoryView.setAdapter(bookCategoryAdapter);
        mBookCategoryView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(canvas, parent, state);
                // A new Paint is built on every draw pass, using the divider thickness and colour
                // from resources.
                Paint paint = new Paint();
                paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.login_register_05));
                paint.setColor(getResources().getColor(R.color.mine_background));
                int itemCount = parent.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    View child = parent.getChildAt(i);
                    // Draws a divider along the bottom edge of each visible child, spanning the
                    // parent's full width.
                    canvas.drawLine(parent.getLeft(), child.getBottom(), parent.getRight(), child.getBottom(), paint);
                }
            }
        });

        mLoadFailed.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks that follow each other too quickly
        if ((System.currentTimeMillis() - mCurrentTime) < 800) {
            return;
        } else {
            // The window is measured from the last accepted click. For example, with an accepted
            // click at 500 ms, a click at 1000 ms is ignored and leaves the timestamp at 500.
            mCurrentTime = System.currentTimeMillis();
        }

        if (v == null) {
            return;
        }

        switch (v.getId()) {
            // The toolbar navigation button is the registered view without an id, so it is routed
            // to back().
            case View.NO_ID:
                back();
                break;
            case R.id.load_failed:
                mLoadFailed.setVisibility(View.GONE);
                getBookCategory(mTagId, mTagName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Reports RESULT_OK whether the user leaves by the toolbar or the back key.
        setResult(RESULT_OK);
        finish();
    }

    private void goBooksActivity(int tagId, String tagName, ArrayList<BookCategory> subCategories) {
        Intent intent = new Intent(this, BooksActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        intent.putParcelableArrayListExtra("subCategories", subCategories);
        intent.putExtra("download_source_type", 4);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemClick(BookCategory item) {
        mTagId = item.getId();
        mTagName = item.getName();
        // A category with children is fetched and shown. A leaf opens the book list with a
        // one-item list holding just that category.
        if (item.hasLeaf()) {
            getBookCategory(mTagId, mTagName);
        } else {
            ArrayList<BookCategory> subCategories = new ArrayList<>();
            subCategories.add(item);
            goBooksActivity(mTagId, mTagName, subCategories);
        }
    }

    /**
     * The response handler uses the tagName parameter captured for this request, not the field,
     * which a later tap may change.
     */
    private void getBookCategory(final int id, final String tagName) {

        // A null result from checkNetwork is treated as offline. The retry view is shown, and
        // clicking it hides the view and calls this method again with the current mTagId and
        // mTagName.
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_BOOK_CATEGORY + ("?id=" + id), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response, BookCategoriesActivity.this)) {
                    return;
                }

                String decryptBody = Cryption.decryption(response.optString("Body"));
                List<BookCategory> bookCategoryList = JSON.parseArray(decryptBody, BookCategory.class);


                // An empty or missing list only hides the retry view. Items and navigation are
                // left unchanged.
                if (bookCategoryList == null || bookCategoryList.size() == 0) {
                    mLoadFailed.setVisibility(View.GONE);
                } else {
                    if (firstRank) {
                        firstRank = false;
                        items.clear();
                        items.addAll(bookCategoryList);
                        // items is the list the adapter holds, so refilling it in place and
                        // notifying is enough to redraw the rows.
                        bookCategoryAdapter.notifyDataSetChanged();
                    } else {
                        // Go straight to the books once any category has no sub-categories
                        boolean skipSubCategory = false;
                        // For example, children [A with sub-categories, B without] stop at B, so
                        // BooksActivity opens with both A and B. It goes to another category
                        // screen only when every child has sub-categories.
                        for (BookCategory bookCategory : bookCategoryList) {
                            if (!bookCategory.hasLeaf()) {
                                skipSubCategory = true;
                                break;
                            }
                        }
                        if (skipSubCategory) {
                            goBooksActivity(id, tagName, (ArrayList) bookCategoryList);
                        } else {
                            // The new screen receives the children as an extra, so its initView
                            // skips the network fetch.
                            goNextBookCategoriesActivity(id, tagName, (ArrayList) bookCategoryList);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged against the endpoint, then passed to MxrRequest's timeout
                // handling with this activity.
                MXRDebug.printServerError(error, URLS.GET_BOOK_CATEGORY);
                MxrRequest.timeOutError(BookCategoriesActivity.this, error);
            }
        });

        // Only queues the request. The listeners above run later, when Volley delivers the result.
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Started without a request code, unlike goBooksActivity, so no result comes back from the
     * nested category screen.
     */
    private void goNextBookCategoriesActivity(int id, String tagName, ArrayList<BookCategory> bookCategories) {
        Intent intent = new Intent(this, BookCategoriesActivity.class);
        intent.putExtra("tagId", id);
        intent.putExtra("tagName", tagName);
        intent.putParcelableArrayListExtra("subCategories", bookCategories);
        startActivity(intent);
    }
}
