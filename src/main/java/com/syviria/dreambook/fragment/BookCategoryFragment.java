/*
 * Shows a list of book categories as rows of up to three, in a vertical XRecyclerView with
 * pull-to-refresh and load-more turned off. newInstance stores the categories in the arguments,
 * and initUI reads them back when the view is created. getCategoryGroups then cuts the list into
 * CategoryGroup rows for CategoriesAdapter.
 */
package com.syviria.dreambook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.CategoriesAdapter;
import com.syviria.dreambook.model.BookCategory;
import com.syviria.dreambook.model.CategoryGroup;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryFragment extends Fragment {
    private XRecyclerView mBooksView;
    private List<CategoryGroup> mCategoryGroups;
    private CategoriesAdapter mCategoriesAdapter;
    private static final String BOOK_CATEGORIES = "book_categories";

    //静态方法传参数
    public static BookCategoryFragment newInstance(ArrayList<BookCategory> bookCategories) {
        BookCategoryFragment fragment = new BookCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BOOK_CATEGORIES, bookCategories);
        fragment.setArguments(args);
        return fragment;
    }

    public BookCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_books_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The groups are rebuilt each time the view is created, from the arguments and not from
        // any saved state.
        initUI(view);
    }

    private void initUI(View rootView) {
        List<BookCategory> subCategories = getArguments().getParcelableArrayList(BOOK_CATEGORIES);
        getCategoryGroups(subCategories);
        mBooksView = (XRecyclerView) rootView.findViewById(R.id.xrv_books);
        // With loading-more disabled as well, an empty footer text keeps the library's footer
        // label from showing.
        mBooksView.setLoadingMoreFooterText("");
        mBooksView.setPullRefreshEnabled(false);
        mBooksView.setLoadingMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mBooksView.setLayoutManager(manager);
        // If the argument list was null, mCategoryGroups was never assigned and the adapter
        // receives null.
        mCategoriesAdapter = new CategoriesAdapter(getActivity(), mCategoryGroups);
        mBooksView.setAdapter(mCategoriesAdapter);
    }

    /**
     * 映射成按行垂直排序
     */
    private void getCategoryGroups(List<BookCategory> bookCategories) {
        // With a null list, no groups are built and mCategoryGroups keeps its earlier value.
        if (bookCategories == null) {
            return;
        }
        mCategoryGroups = new ArrayList<>();
        int count = bookCategories.size();
        int groupCount;
        // The row count is rounded up. For example, seven categories give remainder 1 and
        // groupCount 3, so the rows span [0,3), [3,6) and [6,7). An empty list gives zero rows.
        int remainder = count % 3;
        if (remainder == 0) {
            groupCount = count / 3;
        } else {
            groupCount = count / 3 + 1;
        }
        for (int i = 0; i < groupCount; i++) {
            CategoryGroup group = new CategoryGroup();
            if (remainder == 0) {
                group.addBookCategories(bookCategories.subList(i * 3, i * 3 + 3));
            } else {
                if (i == groupCount - 1) {
                    // Only the last row can be short, and it ends at count rather than at i * 3 +
                    // 3, which would run past the end of the list.
                    group.addBookCategories(bookCategories.subList(i * 3, count));
                } else {
                    group.addBookCategories(bookCategories.subList(i * 3, i * 3 + 3));
                }
            }
            mCategoryGroups.add(group);
        }
    }
}
