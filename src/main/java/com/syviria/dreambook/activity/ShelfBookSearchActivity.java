/*
 * Searches the user's shelf books by name and returns the chosen book's GUID to the calling
 * activity. A search starts on the keyboard's search action or on Enter key-up, and only with
 * non-empty text. Each search reloads shelf items from DBBookShelfManager with argument 2 and
 * keeps those whose names contain the query, ignoring case. The matches fill mShelfItems, shown in
 * a three-column grid with an empty view when none match. Tapping a result sets the "guid" extra
 * and finishes.
 */
package com.syviria.dreambook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.ShelfSearchAdapter;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.db.DBBookShelfManager;

import java.util.ArrayList;

public class ShelfBookSearchActivity extends AppCompatActivity implements View.OnClickListener, ShelfSearchAdapter.ClickItemInterface {

    private View view;
    private EditText searchBookEdit;
    private ImageView clearInput;
    private TextView cancelSearch;
    private RecyclerView mShelfSearchRecyclerView;
    private ShelfSearchAdapter shelfSearchAdapter;
    private LinearLayout emptyView;

    /**
     * Passed to the adapter at construction; filterShelf clears and refills this same list, then
     * notifies the adapter.
     */
    private ArrayList<Book> mShelfItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_book_search);
        initView();
    }

    public void initView() {
        view = findViewById(R.id.view);
        // The extra view is shown on API 21 and above and hidden on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        searchBookEdit = findViewById(R.id.as_search_book_edit);
        clearInput = findViewById(R.id.as_clear);
        cancelSearch = findViewById(R.id.imgBtnCancel);
        mShelfSearchRecyclerView = findViewById(R.id.as_recyclerView);
        emptyView = findViewById(R.id.empty_view);
        shelfSearchAdapter = new ShelfSearchAdapter(this, mShelfItems);
        shelfSearchAdapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mShelfSearchRecyclerView.setLayoutManager(gridLayoutManager);
        setAdapter(mShelfSearchRecyclerView, shelfSearchAdapter);
        // Touching the results hides the keyboard; returning false lets the touch still reach
        // scrolling and item clicks.
        mShelfSearchRecyclerView.setOnTouchListener((v, event) -> {
            hideKeyboard(v);
            return false;
        });
        clearInput.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);
        searchBookEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(searchBookEdit);
                String search = searchBookEdit.getText().toString();
                // An empty query consumes the action without touching the current results.
                if (TextUtils.isEmpty(search)) {
                    return true;
                }
                filterShelf(search);
                return true;
            }
            return false;
        });
        searchBookEdit.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_UP runs the filter once per Enter press instead of on both
            // down and up; returning false leaves the event unconsumed.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //回车键事件
                hideKeyboard(searchBookEdit);
                String search = searchBookEdit.getText().toString();
                if (!search.isEmpty()) {
                    filterShelf(search);
                }
                return false;
            }
            return false;
        });

        searchBookEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearInput.setVisibility(View.VISIBLE);
                } else {
                    clearInput.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the results from the database on every call. For example, "moon" matches "The Moon
     * Book" because both sides are lower-cased (default locale) before the substring test. An
     * empty search leaves the list empty and shows the empty view.
     */
    public void filterShelf(String search) {
        mShelfItems.clear();
        if (!TextUtils.isEmpty(search)) {
            ArrayList<Book> shelfItems = DBBookShelfManager.getInstance().getShelfItem(this, 2);
            for (Book shelfItem : shelfItems) {
                if (shelfItem.getBookName().toLowerCase().contains(search.toLowerCase())) {
                    mShelfItems.add(shelfItem);
                }
            }

        }
        shelfSearchAdapter.notifyDataSetChanged();
        if (mShelfItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Attaches the adapter and registers mObserver, whose overrides only call super and so add no
     * behaviour.
     */
    private void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mObserver);
    }

    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.as_clear) {
            //清除输入框内容
            searchBookEdit.setText("");
        } else if (id == R.id.imgBtnCancel) {
            //取消
            hideKeyboard(cancelSearch);
            finish();
        }
    }

    @Override
    public void onItemClick(Book book) {
        hideKeyboard(cancelSearch);
        Intent intent = new Intent();
        intent.putExtra("guid", book.getGUID());
        // Result code 0 is the value of RESULT_CANCELED, so a caller has to read the "guid" extra
        // rather than test for RESULT_OK.
        setResult(0, intent);
        finish();
    }

    /**
     * 隐藏输入键盘
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether or not it was opened explicitly.
        if (imm != null) {
            //强制隐藏软键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
