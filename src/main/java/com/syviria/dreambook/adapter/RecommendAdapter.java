/*
 * Shows RecommendBook entries as two kinds of rows: label rows for entries that carry only a name,
 * and item rows with a cover, a name and a check mark for entries with a detail name.
 * getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * MyViewHolder looks up only the views in that layout, which onBindViewHolder then fills. The
 * entry whose detail name equals the passed-in recommend info is drawn highlighted. Tapping an
 * item records a statistics event, returns the entry to the hosting RecommendActivity as its
 * result and finishes that activity.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.RecommendActivity;
import com.syviria.dreambook.model.RecommendBook;
import com.syviria.dreambook.util.DataStatistics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.Serializable;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {
    private List<RecommendBook> mRecommends;
    /**
     * Detail name of the currently chosen entry, compared in onBindViewHolder to decide which row
     * is bold and marked; when empty, no row is highlighted.
     */
    private String mRecommendInfo;
    private final int RECOMMEND_LABLE = 0;
    private final int RECOMMEND_ITEM = 1;
    private Context mContext;


    /**
     * The context is cast to RecommendActivity when an item is clicked, so it must be that
     * activity.
     */
    public RecommendAdapter(Context context, List<RecommendBook> recommends, String mRecommendInfo) {
        this.mContext = context;
        this.mRecommends = recommends;
        this.mRecommendInfo = mRecommendInfo;
    }

    @Override
    public int getItemCount() {
        return mRecommends.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Checked in order: a non-empty name with an empty detail name gives a label, and any
        // non-empty detail name gives an item. Everything else falls back to an item, including
        // both fields empty or a position outside the list. Example: name "A" with detail "" is a
        // label, and name "A" with detail "B" is an item.
        if (mRecommends.size() > 0) {
            if (position < mRecommends.size() && position >= 0) {
                String name = mRecommends.get(position).getName();
                String detailName = mRecommends.get(position).getDetailName();

                if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(detailName)) {
                    return RECOMMEND_LABLE;
                } else if (!TextUtils.isEmpty(detailName)) {
                    return RECOMMEND_ITEM;
                }
            }
        }
        return RECOMMEND_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // getItemViewType returns only these two constants, so itemView is set before the holder
        // is built.
        switch (viewType) {
            case RECOMMEND_LABLE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.recommend_lable, parent, false);
                break;

            case RECOMMEND_ITEM:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.recommend_item, parent, false);
                break;
        }

        return new MyViewHolder(itemView, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final MyViewHolder holder = (MyViewHolder) holder1;
        int viewType = getItemViewType(position);
        RecommendBook recommend = mRecommends.get(position);
        holder.mRootView.setTag(viewType);
        switch (viewType) {

            case RECOMMEND_LABLE:
                holder.mTvName.setText(recommend.getName());

                break;

            case RECOMMEND_ITEM:

                // The thin divider is hidden at positions 0 and 1 and on any row whose name is
                // non-empty; it shows on other rows. Example: position 1 with a name fails the
                // first test but is hidden by the second, and position 3 without a name shows it.
                if ((!TextUtils.isEmpty(recommend.getName())) && position != 1) {
                    holder.mViewCutItemLine.setVisibility(View.GONE);

                } else if (position == 0 || position == 1) {
                    holder.mViewCutItemLine.setVisibility(View.GONE);
                } else {
                    holder.mViewCutItemLine.setVisibility(View.VISIBLE);
                }
                // mViewCutItemLine10 is shown only on the first row.
                if (position == 0) {
                    holder.mViewCutItemLine10.setVisibility(View.VISIBLE);
                } else {
                    holder.mViewCutItemLine10.setVisibility(View.GONE);
                }

                // Holders are recycled, so bold text, dark color and the mark are reset before
                // each bind; otherwise a row reused from the highlighted entry would keep its
                // highlight.
                holder.mTvName.getPaint().setFakeBoldText(false);
                holder.mTvName.setTextColor(mContext.getResources().getColor(
                        R.color.text_normal_color));
                holder.mIvMark.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(recommend.getIcon())) {


                    // Without an icon URL the default cover is set explicitly, which also replaces
                    // any cover left over from a recycled row.
                    Picasso.with(mContext).load(recommend.getIcon()).placeholder(R.drawable.book_defalt).into(holder.mIvCover);

                } else {
                    holder.mIvCover.setImageResource(R.drawable.book_defalt);
                }
                // Highlighting applies only when mRecommendInfo is non-empty and matches this
                // entry's detail name exactly.
                if (!TextUtils.isEmpty(mRecommendInfo))
                    if (mRecommendInfo.equals(mRecommends.get(position).getDetailName())) {
                        holder.mIvMark.setVisibility(View.VISIBLE);
                        holder.mTvName.getPaint().setFakeBoldText(true);
                        holder.mTvName.setTextColor(mContext.getResources().getColor(
                                R.color.black_1));
                    }


                holder.mTvName.setText(recommend.getDetailName());

                // The listener captures the position passed to this bind, not a position looked up
                // at click time.
                holder.mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each search value, "category", "tags" or "normal", goes to a different
                        // DataStatistics call; any other value records nothing.
                        if (mRecommends.get(position).getSearch().equals("category")) {
                            DataStatistics.getInstance(mContext).pressTypeButton(mRecommends.get(position).getDetailName());
                        } else if (mRecommends.get(position).getSearch().equals("tags")) {
                            DataStatistics.getInstance(mContext).pressTasteButton(mRecommends.get(position).getDetailName());
                        } else if (mRecommends.get(position).getSearch().equals("normal")) {
                            DataStatistics.getInstance(mContext).pressPressButton(mRecommends.get(position).getDetailName());
                        }

                        // The tapped row is bolded and marked at once, before the activity closes,
                        // so the choice shows without a rebind.
                        TextView textView = (TextView) view.findViewById(R.id.tv_recommend_name);
                        textView.getPaint().setFakeBoldText(true);
                        textView.setText(textView.getText());
                        textView.setTextColor(mContext.getResources().getColor(
                                R.color.black_1));
                        view.findViewById(R.id.iv_mark).setVisibility(View.VISIBLE);
                        // The whole RecommendBook is returned as a Serializable extra under
                        // "recommend_into" with result code 0, so the cast needs RecommendBook to
                        // be Serializable.
                        Intent intent = new Intent();
                        intent.putExtra("recommend_into", (Serializable) mRecommends.get(position));
                        ((RecommendActivity) mContext).setResult(0, intent);
                        ((RecommendActivity) mContext).finish();
                    }
                });
                break;
        }
    }

    /**
     * Fields that a view type's layout lacks stay null: label holders have no cover, mark or item
     * dividers, and item holders have no mViewCutline.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvCover;
        ImageView mIvMark;
        TextView mTvName;
        View mViewCutline;
        View mViewCutItemLine;
        View mViewCutItemLine10;
        View mRootView;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            this.mRootView = itemView;
            switch (viewType) {
                case RECOMMEND_LABLE:
                    mTvName = (TextView) itemView.findViewById(R.id.tv_recommend_name);
                    // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the
                    // size from being scaled a second time.
                    int labelSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_10);
                    mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
                    mViewCutline = itemView.findViewById(R.id.view_cut_line);
                    break;

                case RECOMMEND_ITEM:
                    mIvCover = (ImageView) itemView.findViewById(R.id.iv_recommend_cover);
                    mTvName = (TextView) itemView.findViewById(R.id.tv_recommend_name);
                    mIvMark = (ImageView) itemView.findViewById(R.id.iv_mark);
                    mViewCutItemLine = itemView.findViewById(R.id.view_cut_item_line);
                    mViewCutItemLine10 = itemView.findViewById(R.id.view_cut_item_line_10);
                    int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_14);
                    mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    break;
            }
        }

    }

    /**
     * Scales a bitmap to exactly the grid width and height, without keeping its aspect ratio, but
     * only when it is larger than the grid in both dimensions.
     */
    public class CropSquareTransformation implements Transformation {

        private int mGridWidth;
        private int mGridHeight;

        public CropSquareTransformation(int gridWidth, int gridHeight) {
            mGridWidth = gridWidth;
            mGridHeight = gridHeight;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Example: with a 200x200 grid, a 400x300 source becomes 200x200, while a 150x300
            // source is returned unchanged because its width does not exceed the grid.
            if (source.getWidth() > mGridWidth && source.getHeight() > mGridHeight) {
                Bitmap result = Bitmap.createScaledBitmap(source, mGridWidth, mGridHeight, false);
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            } else
                return source;
        }

        @Override
        public String key() {
            // Picasso uses this key to cache transformed results, so including both sizes keeps
            // results for different grids apart.
            return "square(" + mGridWidth + "x" + mGridHeight + ")";
        }
    }
}
