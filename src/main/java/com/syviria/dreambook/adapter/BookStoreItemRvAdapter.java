/*
 * Supplies the horizontal items inside one home-page category row, for rows of type 1 or type 3,
 * choosing the item layout from the type given at construction. Each bind sets margins that depend
 * on the item's place at the edge or in the middle, sets the name text for type 1, and loads the
 * cover image through Picasso with a default picture as fallback. Image taps are reported through
 * RecyclerViewItemClickListener, with both the item's position in this list and the row position
 * the adapter was built for.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @content 首页第二、三种类型中的列表adapter
 */
public class BookStoreItemRvAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<BookStoreModuleInfo> mBookStoreModuleInfos;
    /**
     * Type 1 selects the second-type layout and holder; any other value selects the third-type
     * ones.
     */
    private int type;
    private RecyclerViewItemClickListener mRecyclerViewItemClickListener;
    /**
     * Index of the owning category row, passed back unchanged with every click.
     */
    private int mItemPositon;


    /**
     * The module list is kept as given and may be null, which shows no items.
     */
    public BookStoreItemRvAdapter(Context context, List<BookStoreModuleInfo> mModuleInfos , int type, int position) {
        mContext = context;
        mBookStoreModuleInfos = mModuleInfos;
        this.type = type;
        mItemPositon = position;
    }

    @Override
    public int getItemCount() {
        return mBookStoreModuleInfos == null ? 0 : mBookStoreModuleInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used: every item in one adapter shares the same layout, fixed by type.
        if (type == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.book_store_second_type_item,parent, false);
            return new SecondTypeHolder(view);
        } else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.book_store_third_type_item,parent,false);
            return new ThirdTypeHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SecondTypeHolder) {
            SecondTypeHolder secondTypeHolder = (SecondTypeHolder) holder;
            // Margins are rewritten on every bind because holders are reused, and would otherwise
            // keep the margins of their previous position.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) secondTypeHolder.mLlSecondTypeRootView.getLayoutParams();
            // The last item gets the outer right margin and the first item the outer left one.
            // With a single item, position 0 is also the last, so this branch wins and only the
            // right edge gets the outer margin.
            if(position == mBookStoreModuleInfos.size() - 1) {
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_095);
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_5);
            } else if (position == 0) {
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_095);
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_5);
            } else {
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_5);
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_5);
            }

            secondTypeHolder.mLlSecondTypeRootView.setLayoutParams(layoutParams);
            secondTypeHolder.mTvSecondTypeName.setText(mBookStoreModuleInfos.get(position).getItemName());
            // Posted so the line count is known after the text has been laid out. A one-line name
            // is centred, and a wrapped name is left aligned.
            secondTypeHolder.mTvSecondTypeName.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = ((SecondTypeHolder) holder).mTvSecondTypeName.getLineCount();
                    if (lineCount == 1) {
                        ((SecondTypeHolder) holder).mTvSecondTypeName.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        ((SecondTypeHolder) holder).mTvSecondTypeName.setGravity(Gravity.LEFT);
                    }
                }
            });
            setPic(secondTypeHolder.mIvSecondTypePic,mBookStoreModuleInfos.get(position).getItemIcon());
        } else if(holder instanceof ThirdTypeHolder) {
            ThirdTypeHolder thirdTypeHolder = (ThirdTypeHolder) holder;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) thirdTypeHolder.mThirdTypeRootView.getLayoutParams();
            // Same edge rule as the second type, using its own margin values.
            if(position == mBookStoreModuleInfos.size() - 1) {
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_12);
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_075);
            } else if (position == 0) {
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_12);
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_075);
            } else {
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_075);
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.login_register_075);
            }
            thirdTypeHolder.mThirdTypeRootView.setLayoutParams(layoutParams);
            setPic(thirdTypeHolder.mIvThirdTypePic,mBookStoreModuleInfos.get(position).getItemIcon());
        }
    }

    /**
     * A null or empty URL loads the default picture directly. Otherwise the URL is loaded, with
     * the default picture shown while loading and if loading fails.
     */
    private void setPic(RoundedImageView roundedImageView,String string) {
        if(!TextUtils.isEmpty(string)) {
            Picasso.with(mContext)
                    .load(string)
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .into(roundedImageView);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.default_pic)
                    .into(roundedImageView);
        }
    }


    /**
     * Only the cover image is clickable; the holder's other views take no clicks.
     */
    class SecondTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RoundedImageView mIvSecondTypePic;
        private TextView mTvSecondTypeName;
        private ImageView mIvBookType;
        private LinearLayout mLlSecondTypeRootView;

        public SecondTypeHolder(View itemView) {
            super(itemView);
            mIvSecondTypePic = itemView.findViewById(R.id.iv_second_type_pic);
            mIvBookType = itemView.findViewById(R.id.iv_book_type);
            mTvSecondTypeName = itemView.findViewById(R.id.tv_second_type_name);
            mLlSecondTypeRootView = itemView.findViewById(R.id.ll_second_type_root_view);
            // The dimension is resolved to pixels and applied in pixel units.
            mTvSecondTypeName.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.login_register_11));
            mIvSecondTypePic.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports this item's current position in the list and the owning row index. The
            // listener must already be set, because it is called without a null check.
            mRecyclerViewItemClickListener.recyclerViewItemClick(itemView, v, getPosition(), mItemPositon);
        }
    }

    class ThirdTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private RoundedImageView mIvThirdTypePic;
        private LinearLayout mThirdTypeRootView;

        public ThirdTypeHolder(View itemView) {
            super(itemView);
            mIvThirdTypePic = itemView.findViewById(R.id.iv_third_type_pic);
            mThirdTypeRootView = itemView.findViewById(R.id.ll_third_type_root_view);
            mIvThirdTypePic.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mRecyclerViewItemClickListener.recyclerViewItemClick(itemView,v, getPosition(), mItemPositon);
        }
    }


    /**
     * Replaces any earlier listener.
     */
    public void setOnRecyclerViewItemClickListener(RecyclerViewItemClickListener listener){
        this.mRecyclerViewItemClickListener = listener;
    }

    public interface RecyclerViewItemClickListener {
        /**
         * 回调RecyclerView的item上面的view的点击事件
         * @param itemView
         * @param view 某个ItemView上的孩子view
         * @param position item上某个view的Position
         * @param itemPosition item的position
         */
        void recyclerViewItemClick(View itemView, View view, int position, int itemPosition);
    }

}
