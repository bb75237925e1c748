/*
 * Shows the detail entries of a BookDisplaySetting, passed in the arguments under "data", as a
 * single vertical list. A tap records a statistic and opens PublishingCompanyActivity with the
 * tapped entry and the setting's type. No request is sent, so the whole screen runs on the data
 * supplied in the arguments. onCreate must run before onCreateView, because initView reads the
 * loaded setting.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.PublishingCompanyActivity;
import com.syviria.dreambook.adapter.AllBookThAdapter;
import com.syviria.dreambook.model.BookDisplaySetting;
import com.syviria.dreambook.model.BookDisplaySettingDetail;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.MxrSafeHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link AllBookThTabFragment#newInstance} factory method to create an
 * instance of this fragment.
 *
 */
public class AllBookThTabFragment extends Fragment implements AllBookThAdapter.OnItemClickListener, MxrSafeHandler.HandlerUser {
    private RecyclerView recyclerView;
    private AllBookThAdapter allBookThAdapter;
    private BookDisplaySetting bookDisplaySetting = null;
    private List<BookDisplaySettingDetail> detailList;
    private BookDisplaySettingDetail bookDisplaySettingDetail;
    private MxrSafeHandler mxrSafeHandler;
    private static final int GET_SUCCESS = 1;

    public static AllBookThTabFragment newInstance() {
        return new AllBookThTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailList = new ArrayList<>();
        bookDisplaySetting = new BookDisplaySetting();
        mxrSafeHandler = new MxrSafeHandler(this);
        // The argument setting replaces the freshly built instance; with no arguments set,
        // getArguments() is null and this line throws.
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
        // The adapter displays the setting's own detail list directly.
        allBookThAdapter = new AllBookThAdapter(getActivity(), bookDisplaySetting.getDetailList());
        //Linear显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(allBookThAdapter);
        allBookThAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BookDisplaySettingDetail bookDisplaySettingDetail) {
        DataStatistics.getInstance(getContext()).bookStorePublishNameBtn();
        Intent intent = new Intent(getActivity(), PublishingCompanyActivity.class);
        Bundle bundle = new Bundle();
        // The tapped entry is passed as a Serializable under the key "bookCategory", although its
        // type is BookDisplaySettingDetail.
        bundle.putSerializable("bookCategory", bookDisplaySettingDetail);
        // The type comes from the whole setting, not from the entry, so every entry in this list
        // sends the same type.
        bundle.putInt("type", bookDisplaySetting.getType());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void handleMessage(Message msg) {

    }
}
