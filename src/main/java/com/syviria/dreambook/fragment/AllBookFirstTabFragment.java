/*
 * Shows a two-column grid of the details held by the BookDisplaySetting passed in the "data"
 * argument, and opens BooksActivity for a tapped item. A tap records a statistics event, stores
 * the item in bookDisplaySettingDetail and sends a GET for that item's second-level tags. On
 * success the Volley callback stores the parsed list in detailList and posts GET_SUCCESS to
 * mxrSafeHandler. handleMessage then turns each entry into a BookCategory and starts BooksActivity
 * with the tapped item's id and name. The callback and the handler share detailList and
 * bookDisplaySettingDetail, so the handler uses whatever values were last written.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.adapter.AllBookFristAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid taps arrive through the adapter's listener interface, and the posted success message
 * arrives through the handler interface, so both paths end in this fragment.
 */
public class AllBookFirstTabFragment extends Fragment implements AllBookFristAdapter.OnItemClickListener, MxrSafeHandler.HandlerUser {
    private RecyclerView recyclerView;
    private AllBookFristAdapter allBookFristAdapter;
    private List<BookDisplaySettingDetail> detailList;
    private BookDisplaySetting bookDisplaySetting=null;
    private MxrSafeHandler mxrSafeHandler;
    /**
     * Message code posted after a successful parse; handleMessage acts on no other value.
     */
    private static final int GET_SUCCESS = 1;

    /**
     * Kept so that handleMessage can put the tapped item's id and name into the intent after the
     * asynchronous request has finished.
     */
    private BookDisplaySettingDetail bookDisplaySettingDetail;
    public static AllBookFirstTabFragment newInstance() {

        return new AllBookFirstTabFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailList=new ArrayList<>();
        bookDisplaySetting=new BookDisplaySetting();
        mxrSafeHandler = new MxrSafeHandler(this);
        // The arguments must hold a Serializable BookDisplaySetting under "data". It replaces the
        // object created above, and initView reads its detail list.
        bookDisplaySetting= (BookDisplaySetting) getArguments().getSerializable("data");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_interest, container, false);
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
        recyclerView= (RecyclerView) view.findViewById(R.id.recyclerView);
         // The grid shows the details of the passed-in setting, not detailList, which holds only
         // the second-tag results from the server.
         allBookFristAdapter=new AllBookFristAdapter(getActivity(),bookDisplaySetting.getDetailList());
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(allBookFristAdapter);
        allBookFristAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BookDisplaySettingDetail bookDisplaySettingDetail) {
        DataStatistics.getInstance(getContext()).bookStoreInterestNameBtn();
        this.bookDisplaySettingDetail = bookDisplaySettingDetail;
        getDataFromServer(bookDisplaySettingDetail);
    }
    public void getDataFromServer(BookDisplaySettingDetail bookDisplaySettingDetail) {
        // For example, item id 12 gives GET_ALL_TAG + "12/secondTag".
        String url=URLS.GET_ALL_TAG+bookDisplaySettingDetail.getItemId()+"/secondTag";
        MxrRequest request=new MxrRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The "Body" field is decrypted before it is parsed. If the response is an
                        // error or the JSON fails to parse, nothing is posted and no activity
                        // opens.
                        if(!ResponseHelper.isErrorResponse(jsonObject)){
                            String bodyStr = jsonObject.optString("Body");
                            String decodeBodyStr = Cryption.decryption(bodyStr);
                            try {
                                JSONObject json = new JSONObject(decodeBodyStr);
                                detailList = BookDisplaySettingDetail.parseList(json, "list");
                                // The message is posted only after detailList is assigned, so
                                // handleMessage iterates the new list.
                                mxrSafeHandler.sendEmptyMessage(GET_SUCCESS);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure is only logged, and the grid stays as it is.
                        MXRDebug.print("error");
                    }
                });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void handleMessage(Message msg) {
        // The isAdded() check stops getActivity() and startActivityForResult from running once the
        // fragment is detached.
        if (msg.what == GET_SUCCESS && isAdded()) {
            ArrayList<BookCategory> list = new ArrayList<>();
            for (BookDisplaySettingDetail b: detailList) {
                BookCategory bookCategory=new BookCategory();
                // The id and the parent id are both set to the item id, and every category is
                // marked as a leaf (1).
                bookCategory.setId(b.getItemId());
                bookCategory.setIcon(b.getIcon());
                bookCategory.setName(b.getName());
                bookCategory.setParentId(b.getItemId());
                bookCategory.setLeaf(1);
                list.add(bookCategory);
            }
            Intent intent = new Intent(getActivity(), BooksActivity.class);
            intent.putExtra("tagId",bookDisplaySettingDetail.getItemId());
            intent.putExtra("tagName", bookDisplaySettingDetail.getName());
            intent.putParcelableArrayListExtra("subCategories", list);
            // Download source type 4 and the from_interest flag tell BooksActivity that it was
            // opened from this grid.
            intent.putExtra("download_source_type", 4);
            intent.putExtra("from_interest", true);
            startActivityForResult(intent, 1);
        }
    }
}
