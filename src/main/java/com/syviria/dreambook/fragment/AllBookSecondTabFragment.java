/*
 * Shows the detail entries of a BookDisplaySetting, passed in the fragment's arguments under
 * "data", as a two-column grid, and turns a tap on an entry into a category lookup. onCreate must
 * run before onCreateView, because initView reads the setting that onCreate loads. A click records
 * a statistic, remembers the tapped detail and sends a GET for that item's subcategories. The
 * response is decrypted and parsed, and decides whether the user goes to a book list
 * (BooksActivity) or to a further category level (BookCategoriesActivity).
 */
package com.syviria.dreambook.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookCategoriesActivity;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.adapter.AllBookSecondAdapter;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.BookCategory;
import com.syviria.dreambook.model.BookDisplaySetting;
import com.syviria.dreambook.model.BookDisplaySettingDetail;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MxrSafeHandler;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link AllBookSecondTabFragment#newInstance} factory method to create an
 * instance of this fragment.
 *
 */
public class AllBookSecondTabFragment extends Fragment implements AllBookSecondAdapter.OnItemClickListener , MxrSafeHandler.HandlerUser {
    private RecyclerView recyclerView;
    private AllBookSecondAdapter allBookSecondAdapter;
    /**
     * Replaced in onCreate by the Serializable stored under "data"; if there are no arguments,
     * getArguments() returns null and onCreate throws.
     */
    private BookDisplaySetting bookDisplaySetting = null;
    private List<BookDisplaySettingDetail> detailList;
    /**
     * Holds the most recently tapped entry; the response callback reads it later to build the
     * fallback category when the server returns no subcategories.
     */
    private BookDisplaySettingDetail bookDisplaySettingDetail;
    /**
     * The handler is built with this fragment as its user, but handleMessage below does nothing
     * with the messages it delivers.
     */
    private MxrSafeHandler mxrSafeHandler;
    private static final int GET_SUCCESS = 1;
    private boolean firstRank = false;

    public static AllBookSecondTabFragment newInstance() {
        return new AllBookSecondTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailList = new ArrayList<>();
        bookDisplaySetting = new BookDisplaySetting();
        mxrSafeHandler = new MxrSafeHandler(this);
        bookDisplaySetting = ((BookDisplaySetting) getArguments().getSerializable("data"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interest, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter is given the setting's own detail list, so the grid shows exactly the
        // entries that came in the arguments.
        allBookSecondAdapter = new AllBookSecondAdapter(getActivity(), bookDisplaySetting.getDetailList());
        //Grid显示
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2
                ,GridLayoutManager.VERTICAL,false );
        // The GridLayoutManager is vertical with a span count of 2, so entries fill rows two at a
        // time.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(allBookSecondAdapter);
        allBookSecondAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BookDisplaySettingDetail bookDisplaySettingDetail) {
        DataStatistics.getInstance(getContext()).bookStoreClassifyNameBtn();
        // Stored before the request is sent so the asynchronous response can reach the tapped
        // entry's icon and name.
        this.bookDisplaySettingDetail = bookDisplaySettingDetail;
        getBookCategory(bookDisplaySettingDetail.getItemId(), bookDisplaySettingDetail.getName());
    }
    /**
     * 下载分类下图书 activity
     */
    private void getBookCategory(final int id, final String name) {
        // The URL carries the item id as a query parameter, for example id 12 becomes
        // GET_BOOK_CATEGORY + "?id=12"; the request body is null.
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_BOOK_CATEGORY + "?id=" + id, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only non-error responses navigate, and only while the fragment is
                        // still attached. Error bodies open nothing.
                        if (isAdded() && !ResponseHelper.isErrorResponse(response)) {
                            // The payload sits encrypted in the "Body" field, and after decryption
                            // it is parsed as a JSON array of BookCategory.
                            String body = Cryption.decryption(response.optString("Body"));
                            List<BookCategory> bookCategories = JSON.parseArray(body, BookCategory.class);
                            // A null or empty result still opens the book list: a single leaf
                            // category is built from the tapped entry, with its item id as both id
                            // and parent id.
                            if (null == bookCategories || bookCategories.size() == 0) {
                                ArrayList<BookCategory> bookCategoryArrayList = new ArrayList<>();
                                BookCategory bookCategory = new BookCategory();
                                // This reads the field at the moment the response arrives, so it
                                // reflects the latest click and not necessarily the click that
                                // sent this request.
                                bookCategory.setId(bookDisplaySettingDetail.getItemId());
                                bookCategory.setIcon(bookDisplaySettingDetail.getIcon());
                                bookCategory.setName(bookDisplaySettingDetail.getName());
                                bookCategory.setParentId(bookDisplaySettingDetail.getItemId());
                                bookCategory.setLeaf(1);
                                bookCategoryArrayList.add(bookCategory);
                                goBooksActivity(id,name, bookCategoryArrayList);
                                return;
                            }
                            // One subcategory without a leaf is enough to count as the last level;
                            // for example, with three results where only one reports hasLeaf()
                            // false, the loop stops there and the book list opens.
                            boolean isLastLevel = false;
                            for (BookCategory category : bookCategories) {
                                if (!category.hasLeaf()) {
                                    isLastLevel = true;
                                    break;
                                }
                            }
                            if (isLastLevel) {                      //下层分类没有叶子(即下层分类已经没有子分类), 直接跳到书籍列表(BooksActivity)
                                goBooksActivity(id, name, (ArrayList<BookCategory>) bookCategories);
                            } else {                                //下层分类还有分类

                                goNextBookCategoriesActivity(id, name, (ArrayList<BookCategory>) bookCategories);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are only logged against the category URL; the user is
                // not navigated anywhere.
                MXRDebug.printServerError(error, URLS.GET_BOOK_CATEGORY);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * The tag id, tag name and parsed subcategories travel as extras, so BookCategoriesActivity
     * can render the next level without another request.
     */
    private void goNextBookCategoriesActivity(int tagId, String tagName, ArrayList<BookCategory> subCategories) {
        Intent intent = new Intent(getActivity(), BookCategoriesActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        intent.putParcelableArrayListExtra("subCategories", subCategories);
        startActivity(intent);
    }

    private void goBooksActivity(int tagId, String tagName, ArrayList<BookCategory> subCategories) {
        Intent intent = new Intent(getActivity(), BooksActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        intent.putParcelableArrayListExtra("subCategories", subCategories);
        // Unlike the categories screen, the book list also receives a download source type of 4
        // and is started for a result with request code GET_SUCCESS (1).
        intent.putExtra("download_source_type", 4);
        startActivityForResult(intent,GET_SUCCESS);
    }
    /**
     * Required by MxrSafeHandler.HandlerUser; every message is ignored.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
