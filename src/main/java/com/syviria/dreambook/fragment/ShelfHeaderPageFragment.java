/*
 * Shows one page of header books in a three-column grid through a ShelfHeaderPageAdapter, passing
 * it the page number and the delete and edit listeners. Books may arrive before or after the view
 * exists: setBooks builds the adapter at once if the RecyclerView is ready, otherwise
 * onViewCreated builds it if books were given. Listeners must be set before the adapter is built,
 * because addAdapter copies them only at that moment.
 */
package com.syviria.dreambook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.ShelfAdapter;
import com.syviria.dreambook.adapter.ShelfHeaderPageAdapter;
import com.syviria.dreambook.model.Book;

import java.util.List;

public class ShelfHeaderPageFragment extends Fragment {

    private List<Book> mBooks;
    private int mPageNum = 0;
    private ShelfHeaderPageAdapter.DeleteReadBookListener mDeleteReadBookListener;
    private ShelfHeaderPageAdapter mAdapter;
    private ShelfAdapter.EditListener mEditListener;
    private RecyclerView mRecyclerView;

    public ShelfHeaderPageFragment() {
    }

    public static ShelfHeaderPageFragment newInstance() {
        return new ShelfHeaderPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shelf_header_page, container, false);
    }

    public void setDeleteReadBookListener(ShelfHeaderPageAdapter.DeleteReadBookListener
            deleteReadBookListener) {
        mDeleteReadBookListener = deleteReadBookListener;
    }

    public void setEditListener(ShelfAdapter.EditListener editListener) {
        mEditListener = editListener;
    }

    /**
     * Each call after the view exists builds a new adapter; use update instead when only the
     * contents of the same list change.
     */
    public void setBooks(List<Book> bookList) {
        mBooks = bookList;
        if (mRecyclerView != null) {
            addAdapter();
        }
    }

    /**
     * Stored as well as forwarded, so an adapter built later gets the same page number.
     */
    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
        if (mAdapter != null) {
            mAdapter.setPageNum(pageNum);
        }
    }

    public void update() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.shelf_head_recycler);
        if (mBooks != null) {
            addAdapter();
        }
    }

    /**
     * Also sets a new layout manager every time it runs.
     */
    private void addAdapter() {
        mAdapter = new ShelfHeaderPageAdapter(getActivity(), mBooks);
        mAdapter.setPageNum(mPageNum);
        mAdapter.setDeleteReadBookListener(mDeleteReadBookListener);
        mAdapter.setEditListener(mEditListener);
        mRecyclerView.setAdapter(mAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
    }
}
