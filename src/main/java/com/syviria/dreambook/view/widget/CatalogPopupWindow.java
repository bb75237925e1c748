/*
 * Shows a focusable, wrap-content popup listing the courses that XMLParse's singleton returns when
 * the window is built. The list is read once into mCourses and never replaced, so
 * notifyDataSetChanged only redraws that same list. CatalogAdapter binds each course name to a
 * row, with its own layout for the last row, and highlights the row whose name equals the id
 * stored by setSelectedPos. Row taps go to the ItemClick listener, which is read at tap time, so
 * it can be set before or after the window is shown.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.databinding.CatalogItem1Binding;
import com.syviria.dreambook.databinding.CatalogItemBinding;
import com.syviria.dreambook.databinding.CatalogpopupwindowLayoutBinding;
import com.syviria.dreambook.model.CardCourse;
import com.syviria.dreambook.util.XMLParse;

import java.util.List;

/**
 * Drop-down catalog of the book's courses under the reader's title. The course of the current
 * page is highlighted; tapping a course reports it to the ItemClick listener.
 */
public class CatalogPopupWindow extends PopupWindow {

    /**
     * View types returned by getItemViewType; each type picks its own item layout in
     * onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LAST = 1;

    private final List<CardCourse> mCourses;
    private final CatalogAdapter mAdapter;
    private ItemClick mItemClick;
    /**
     * Compared with each course's card name when a row is bound; while it is null, no row matches.
     */
    private String mSelectedCourseID;

    public interface ItemClick {
        void onItemClick(CardCourse listitem);
    }

    public CatalogPopupWindow(Context context) {
        super(context);
        mCourses = XMLParse.getInstance().getCardCourses();
        CatalogpopupwindowLayoutBinding binding = CatalogpopupwindowLayoutBinding.inflate(LayoutInflater.from(context));
        binding.catalogRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CatalogAdapter();
        binding.catalogRecycler.setAdapter(mAdapter);
        binding.ivDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for touches outside to close the window.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Being focusable lets the popup take key input, so the back key closes it too, besides
        // outside touches and the down arrow.
        setFocusable(true);
    }

    public void setOnItemClickListener(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    /**
     * Marks the course whose name equals the course id of the current page.
     */
    public void setSelectedPos(String courseID) {
        mSelectedCourseID = courseID;
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.Holder> {

        /**
         * Only the last position gets TYPE_LAST: with 5 courses that is position 4. With an empty
         * list no type is asked for, and size - 1 = -1 matches no position.
         */
        @Override
        public int getItemViewType(int position) {
            // The last course has no divider line under it.
            return position == mCourses.size() - 1 ? TYPE_LAST : TYPE_ITEM;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Both layouts expose a text1 view, so the Holder keeps only that view whichever
            // layout was inflated.
            if (viewType == TYPE_LAST) {
                CatalogItemBinding binding = CatalogItemBinding.inflate(inflater, parent, false);
                return new Holder(binding.getRoot(), binding.text1);
            }
            CatalogItem1Binding binding = CatalogItem1Binding.inflate(inflater, parent, false);
            return new Holder(binding.getRoot(), binding.text1);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final CardCourse course = mCourses.get(position);
            holder.text.setText(course.getCardName());
            // Selection state and typeface are set on every bind, not only on a match, because a
            // recycled holder would otherwise keep the look of a row bound earlier.
            boolean selected = course.getCardName() != null && course.getCardName().equals(mSelectedCourseID);
            holder.text.setSelected(selected);
            holder.text.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // A new listener is made per bind and captures this position's course, so a recycled
            // row reports the course it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClick != null) {
                        mItemClick.onItemClick(course);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCourses.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(View itemView, TextView text) {
                super(itemView);
                this.text = text;
            }
        }
    }
}
