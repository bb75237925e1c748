/*
 * Lists the user's purchased books, with an optional footer row after the last book that shows
 * either a loading indicator or a no-more notice. setShowFooterView controls the footer:
 * getItemCount adds one slot, and getItemViewType marks the slot at index mList.size() as the
 * footer. Each book row shows title, size, publisher, description, the download state on a
 * CircleProgress and a panel chosen by unlock type. Tapping the row goes to OnItemClickListener.
 * Tapping the progress control runs UnlockBook.unLockAndDownload for that book, ignoring taps less
 * than 500 ms apart.
 */
package com.syviria.dreambook.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.widget.CircleProgress;

import java.util.List;

/**
 * 购买历史适配器
 */
public class PurchaseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     *  Item 类型
     */
    private static final int TYPE_ITEM = 0;
    /**
     * Footer view type, used only for the extra slot at index mList.size().
     */
    private static final int TYPE_FOOTER = 1;

    private OnItemClickListener onItemClickListener;

    private AppCompatActivity mContext = null;
    private List<PurchaseBook> mList = null;

    /**
     * Time in milliseconds of the last accepted progress-control tap, used to drop repeated taps.
     */
    private long mCurrentTime = 0;

    private boolean mShowFooterView = false;        //是否显示FooterView
    /**
     * True shows the no-more notice in the footer; false shows the loading indicator.
     */
    private boolean mIsEndPage = true;       //标识是否到了最后一页

    public PurchaseHistoryAdapter(AppCompatActivity context, List<PurchaseBook> list) {
        mContext = context;
        mList = list;
    }

    public interface OnItemClickListener {
        void onClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //当我们创建viewholder时 我们会去通过viewType类型 来判断创建那种viewholder
        if (viewType == TYPE_FOOTER) {
            // Inflated without a parent, which drops the layout's root params, so full width and
            // wrap height are set here explicitly.
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_foot_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.purchase_history_listview_item, null);
            return new BookItemViewHoler(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 有过footView后 getItemViewType 和getItemCount 都要进行实现
        if (position == mList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //当我们绑定holder布局的时候，我们根据holder的类型 来初始化相应的数据
        if (holder instanceof BookItemViewHoler) {
            BookItemViewHoler holer = (BookItemViewHoler) holder;
            final PurchaseBook purchaseBook = mList.get(position);
            holer.txtTitle.setText(ARUtil.getInstance().stringFilter(purchaseBook.getBookName()));
            // Size is bytes divided by 1024 squared, formatted to two decimals in the default
            // locale; for example, 5242880 bytes shows as 5.00MB.
            holer.txtSize.setText(String.format("%.2f", (purchaseBook.getBookSize() / Math.pow(1024, 2))) + "MB");
            holer.txtPublisher.setText(purchaseBook.getPublisherName());
            // A null or empty description falls back to the book_describe string.
            if (!TextUtils.isEmpty(purchaseBook.getBookDesc())) {
                holer.txtDesc.setText(purchaseBook.getBookDesc());
            } else {
                holer.txtDesc.setText(R.string.book_describe);
            }

            // States -1, 0, 1 and 3 pass through to the progress control, 2 shows the download
            // percentage instead, and 4 is shown as state -1. Any other value leaves the control
            // as a recycled holder last showed it.
            switch (purchaseBook.getLoadState()) {
                case -1:
                    holer.mCircleProgress.setStateType(-1);
                    break;
                case 0:
                    holer.mCircleProgress.setStateType(0);
                    break;
                case 1:
                    holer.mCircleProgress.setStateType(1);
                    break;
                case 2:
                    holer.mCircleProgress.setProgress(purchaseBook.getDownloadPercent());
                    break;
                case 3:
                    holer.mCircleProgress.setStateType(3);
                    break;
                case 4:
                    holer.mCircleProgress.setStateType(-1);
                    break;
            }
            // Types 0 and 3 show the linearLayout panel; types 1, 2 and 4 show the linearMxb panel
            // with their own purchase icon and the remaining unlock count. Other values leave both
            // panels as they were.
            switch (purchaseBook.getUnlockType()) {
                case 0:
                    holer.linearLayout.setVisibility(View.VISIBLE);
                    holer.linearMxb.setVisibility(View.GONE);
                    break;
                case 1:
                    holer.linearLayout.setVisibility(View.GONE);
                    holer.linearMxb.setVisibility(View.VISIBLE);
                    holer.purchaseType.setImageResource(R.drawable.buy_mxb);
                    holer.surplusTimes.setText(String.valueOf(purchaseBook.getSurplusUnlockTimes()));
                    break;
                case 2:
                    holer.linearLayout.setVisibility(View.GONE);
                    holer.linearMxb.setVisibility(View.VISIBLE);
                    holer.purchaseType.setImageResource(R.drawable.buy_lock_times);
                    holer.surplusTimes.setText(String.valueOf(purchaseBook.getSurplusUnlockTimes()));
                    break;
                case 3:
                    holer.linearLayout.setVisibility(View.VISIBLE);
                    holer.linearMxb.setVisibility(View.GONE);
                    break;
                case 4:
                    holer.linearLayout.setVisibility(View.GONE);
                    holer.linearMxb.setVisibility(View.VISIBLE);
                    holer.purchaseType.setImageResource(R.drawable.buy_mxz);
                    holer.surplusTimes.setText(String.valueOf(purchaseBook.getSurplusUnlockTimes()));
                    break;
            }
            // Negative counts display as 0, so -2 shows "0"; this overrides any count text set by
            // the switch above.
            if (purchaseBook.getSurplusUnlockTimes() < 0) {
                holer.surplusTimes.setText("0");
            }
            // The adapter itself handles progress taps, and the bind position is stored as the tag
            // so onClick can find the book.
            holer.mCircleProgress.setOnClickListener(this);
            holer.mCircleProgress.setTag(position);
            PicassoManager.getInstance().displayBookIcon(purchaseBook.getCoverImagePath(), holer.img);
        } else {
            FooterViewHolder holder1 = (FooterViewHolder) holder;
            // Footer rows carry no data; mIsEndPage alone decides which of the two footer views is
            // visible.
            if (mIsEndPage) {
                holder1.loadingView.setVisibility(View.GONE);
                holder1.noMoreView.setVisibility(View.VISIBLE);
            } else {
                holder1.loadingView.setVisibility(View.VISIBLE);
                holder1.noMoreView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // 进行判断显示类型，默认加载时不显示footerView
        if (mShowFooterView) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    public class BookItemViewHoler extends RecyclerView.ViewHolder {

        private ImageView img = null;
        private TextView txtTitle = null;
        private TextView txtSize = null;
        private TextView txtPublisher = null;
        private TextView txtDesc = null;
        private TextView freeText = null;
        private ImageView purchaseType = null;
        private CircleProgress mCircleProgress = null;
        private TextView surplusTimes = null;
        private LinearLayout linearMxb;
        private LinearLayout linearLayout;

        public BookItemViewHoler(View convertView) {
            super(convertView);

            img = (ImageView) convertView.findViewById(R.id.scan_book_icon);
            txtTitle = (TextView) convertView.findViewById(R.id.scan_book_title);
            txtSize = (TextView) convertView.findViewById(R.id.scan_book_size);
            txtPublisher = (TextView) convertView.findViewById(R.id.scan_book_press);
            txtDesc = convertView.findViewById(R.id.scan_book_desc);
            purchaseType = (ImageView) convertView.findViewById(R.id.iv_buy_way);
            linearMxb = (LinearLayout) convertView.findViewById(R.id.line_mxb);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout = (LinearLayout) convertView.findViewById(R.id.tv_surplus_inear);
            mCircleProgress = (CircleProgress) convertView.findViewById(R.id.cp_download_state);
            surplusTimes = (TextView) convertView.findViewById(R.id.tv_surplus);
            freeText = (TextView) convertView.findViewById(R.id.free_text);

            // Text sizes come from dimension resources in pixels and are set with COMPLEX_UNIT_PX,
            // so they are not scaled again as sp.
            int title_text_size = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_14);
            int other_text_size = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_11);
            int free_text_size=mContext.getResources().getDimensionPixelSize(R.dimen.login_register_9);

            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
            txtSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, other_text_size);
            txtPublisher.setTextSize(TypedValue.COMPLEX_UNIT_PX, other_text_size);
            txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, other_text_size);
            surplusTimes.setTextSize(TypedValue.COMPLEX_UNIT_PX,other_text_size);
            freeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,free_text_size);

            // Row taps report getAdapterPosition, which is -1 if the holder is no longer bound;
            // the listener must be set before any tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onClick(view, getAdapterPosition());
                }
            });
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup loadingView;
        public ViewGroup noMoreView;

        public FooterViewHolder(View view) {
            super(view);
            loadingView = (ViewGroup) view.findViewById(R.id.rl_loading);
            noMoreView = (ViewGroup) view.findViewById(R.id.rl_noMore);
        }
    }

    @Override
    public void onClick(View view) {

        // Debounce: after a tap accepted at 1000 ms, a tap at 1300 ms is dropped (300 < 500) and
        // one at 1600 ms proceeds. mCurrentTime starts at 0, so the first tap always passes.
        if (System.currentTimeMillis() - mCurrentTime < 500) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if (view.getId() == R.id.cp_download_state) {
            // The tag holds the Integer stored during binding and is read back through its string
            // form.
            int position = Integer.parseInt(view.getTag().toString());
            PurchaseBook book = mList.get(position);
            if (book != null) {
                // A new UnlockBook is created for each accepted tap, with the host activity as its
                // context.
                UnlockBook unlockBook = new UnlockBook(mContext, book);
                unlockBook.unLockAndDownload(2);
            }
        }
    }

    /**
     * Only the flag changes here; the caller has to notify the adapter for the footer slot to
     * appear or disappear.
     */
    public void setShowFooterView(boolean show) {
        mShowFooterView = show;
    }

}
