/*
 * Shows a bottom sheet that lists book sources. Rows flagged as menu headers are drawn as
 * icon-and-title headings, and the other rows as page-and-name entries grouped under them. The
 * constructor takes the orientation and the action list. onCreate builds the views and a
 * BookSourceAdapter over that list, sizes the sheet from the screen height, and sends item taps,
 * close-icon taps and dismissal to the SourceClickListener. A listener set before the first show
 * is wrapped so that a null one is ignored; one set later replaces the wrapper. Touch listeners on
 * the header and the scroll area decide whether the sheet can be dragged away, so a drag scrolls
 * the content until it reaches its top.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.common.utils.MoreClickPreventUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class BookSourceMenuDialog extends StrongBottomSheetDialog {
    private LinearLayout mLlSource;
    private LinearLayout mLlMenu;
    private ImageView mIvCloseMenu;

    /**
     * Scroll container whose scroll position decides, in its touch listener, whether the sheet may
     * be dragged shut.
     */
    private NestedScrollView ns_view;
    /**
     * Starts as portrait and is overwritten by the constructor; onCreate reads it only to choose
     * the peek height.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private SourceClickListener sourceClickListener;

    @Override
    public void setSourceClickListener(SourceClickListener sourceClickListener) {
        this.sourceClickListener = sourceClickListener;
    }

    /**
     * The close icon only tells the listener through dialogClick; the dialog does not dismiss
     * itself here, so the host decides whether to close it.
     */
    View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivCloseMenu:
                    sourceClickListener.dialogClick();
                    break;
            }
        }
    };

    /**
     * The adapter is built over this same list object, and the constructor replaces it with the
     * caller's list, so later edits the caller makes to that list show up on the next dialogShow.
     */
    List<BaseAction> mBaseActions = new ArrayList<>();
    BookSourceAdapter mSourceAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_source_menu);
        mLlSource = findViewById(R.id.ll_source);
        mIvCloseMenu = findViewById(R.id.ivCloseMenu);
        mLlMenu = findViewById(R.id.ll_menu);
        ns_view = findViewById(R.id.ns_view);
        mIvCloseMenu.setOnClickListener(OnClick);
        RecyclerView mRecycleView = findViewById(R.id.recyclerView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mSourceAdapter = new BookSourceAdapter(mContext, mBaseActions);
        mRecycleView.setAdapter(mSourceAdapter);

        mSourceAdapter.setOnItemClickListener(new BookSourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAction baseAction) {
                sourceClickListener.onItemClick(baseAction);
            }
        });
        // Portrait opens at half the screen height, and landscape opens at full size. For example,
        // a 1920 px screen at density 3 loses 240 px for 80 dp, so the maximum is 1680 px and the
        // portrait peek is 960 px.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPeekHeight(ScreenUtil.getScreenHeight(mContext) / 2);
            setMaxHeight(ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dip2px(mContext, 80));
        } else {
            setPeekHeight(ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dip2px(mContext, 80));
            setMaxHeight(ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dip2px(mContext, 80));
        }

        // Clears the background of the bottom sheet container so that only the dialog layout's own
        // background is drawn.
        FrameLayout frameLayout = getDelegate().findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }


        // Wraps any listener set before onCreate and forwards item taps and close events to it.
        final SourceClickListener hostListener = sourceClickListener;
        setSourceClickListener(new SourceClickListener() {
            @Override
            public void onItemClick(BaseAction baseAction) {
                if (hostListener != null) hostListener.onItemClick(baseAction);
            }

            @Override
            public void dialogClick() {
                if (hostListener != null) hostListener.dialogClick();
            }
        });

        // Every way of dismissing the dialog ends in dialogClick, so a close-icon tap followed by
        // dismiss() reaches dialogClick twice.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sourceClickListener != null) {
                    sourceClickListener.dialogClick();
                }
            }
        });
        // Touching the header row always makes the sheet draggable again. Returning false lets the
        // touch carry on to the views and the sheet.
        mLlMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!getDialogHideable()) {
                    setDialogHideable(true);
                    Log.i("SourceMenu","顶部mLlMenu");
                }
                return false;
            }
        });
        ns_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // canScrollVertically(-1) is false only when the content cannot scroll further up,
                // that is, when it is at its top.
                if (!ns_view.canScrollVertically(-1)) {
                    //已经到达顶部
                    if (!getDialogHideable()){
                        // Lets parents intercept the gesture again so that the sheet itself can
                        // take the downward drag.
                        ns_view.requestDisallowInterceptTouchEvent(false);
                        setDialogHideable(true);
                        Log.i("SourceMenu","顶部ns_view");
                    }
                }else {
                    //还未到达顶部，禁止对话框的手势
                    if (getDialogHideable()){
                        // While the content can still scroll up, the sheet is locked so that the
                        // drag scrolls the list instead of closing the dialog.
                        setDialogHideable(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Before the first show the adapter is still null, and onCreate then builds it from
     * mBaseActions. On later shows the list is rebound so that any changes to its contents are
     * redrawn.
     */
    public void dialogShow() {
        if (!isShowing()) {
            if (mSourceAdapter != null)
                mSourceAdapter.setBookSourceData(mBaseActions);
            show();
        }
    }

    /**
     * Dismissing here also fires the dismiss listener and therefore dialogClick.
     */
    public void dialogDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }


    /**
     * 打印mID和mActionType
     */
    public void print(String mID, String str) {
        // Only writes a verbose log line; it does not touch the dialog state.
        Log.v("DreamBook", "mID:" + mID + "|mActionType:" + str);

    }

    public static interface SourceClickListener {
        void onItemClick(BaseAction baseAction);

        void dialogClick();
    }


    /**
     * The context is kept for inflating rows and measuring the screen in onCreate.
     */
    public BookSourceMenuDialog(Context context, int orientation, List<BaseAction> baseActions) {
        super(context);
        this.orientation = orientation;
        mBaseActions = baseActions;
        mContext = context;
    }

    private Context mContext;


    /**
     * Chooses one of two row types from each action's ismMenuFlag and keeps the list by reference,
     * so getItemCount and binding always read the current contents.
     */
    public static class BookSourceAdapter extends RecyclerView.Adapter<BookSourceAdapter.ViewItemHolder> {
        private final int MENU_ITEM = 1;
        private final int LIST_ITEM = 2;
        private Context mContext;
        private List<BaseAction> baseActionList;
        private OnItemClickListener onItemClickListener;


        public BookSourceAdapter(Context mContext, List<BaseAction> baseActionList) {
            this.baseActionList = baseActionList;
            this.mContext = mContext;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(BaseAction baseAction);
        }

        public void setBookSourceData(List<BaseAction> baseActions) {
            baseActionList = baseActions;
            // Redraws every row, because the new list may differ in size as well as in content.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (baseActionList.get(position).ismMenuFlag()) {
                return MENU_ITEM;
            }
            return LIST_ITEM;
        }

        @Override
        public ViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewItemHolder viewHolder = null;
            View view;
            switch (viewType) {
                case MENU_ITEM:
                    view = LayoutInflater.from(mContext).inflate(R.layout.dialog_source_menu_item, parent, false);
                    viewHolder = new BookSourceHolder(view);
                    break;
                case LIST_ITEM:
                    view = LayoutInflater.from(mContext).inflate(R.layout.dialog_source_menu_adapter_item, parent, false);
                    viewHolder = new BookSourceListHolder(view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewItemHolder holder, int position) {
            BaseAction baseAction = baseActionList.get(position);
            if (holder instanceof BookSourceListHolder) {
                BookSourceListHolder sourceHolder = (BookSourceListHolder) holder;
                // Each entry starts with the plain middle background and a visible line; the
                // checks below replace these for rows at the edge of a group.
                sourceHolder.mTvPage.setText("Page " + baseAction.getPageIndex());
                sourceHolder.mTvName.setText(baseAction.getmName());
                sourceHolder.mllSourceItem.setBackground(mContext.getResources().getDrawable(R.drawable.bg_book_menu_content));
                sourceHolder.view_line.setVisibility(View.VISIBLE);

                // Worked case for the list [menu, a, b, menu, c]. a follows a menu and gets the
                // top background. b precedes a menu and gets the bottom background with no line. c
                // is last and gets the bottom background with no line.
                if (position == baseActionList.size() - 1) { //如果是最后一个Item
                    sourceHolder.view_line.setVisibility(View.GONE);
                    sourceHolder.mllSourceItem.setBackground(mContext.getResources().getDrawable(R.drawable.bg_book_menu_content_bottom));
                } else {
                    boolean isTopItem = false;
                    boolean isBottomItem = false;
                    int fontIndex = position - 1;
                    // fontIndex is position - 1, so this only skips position 0; the upper bound
                    // always holds.
                    if (fontIndex >= 0 && fontIndex <= baseActionList.size()) {
                        if (baseActionList.get(fontIndex).ismMenuFlag()) { //如果前一个Item是菜单
                            isTopItem = true;
                            sourceHolder.mllSourceItem.setBackground(mContext.getResources().getDrawable(R.drawable.bg_book_menu_content_top));
                        }
                    }
                    int endIndex = position + 1;
                    if (endIndex < baseActionList.size()) {
                        if (baseActionList.get(endIndex).ismMenuFlag()) {//如果后一个Item是菜单
                            isBottomItem = true;
                            sourceHolder.view_line.setVisibility(View.GONE);
                            sourceHolder.mllSourceItem.setBackground(mContext.getResources().getDrawable(R.drawable.bg_book_menu_content_bottom));
                        }
                    }
                    // An entry that sits alone between two headers is both the top and the bottom
                    // of its group, so it gets the fully rounded background instead.
                    if (isTopItem && isBottomItem) {
                        sourceHolder.mllSourceItem.setBackground(mContext.getResources().getDrawable(R.drawable.bg_book_menu_content_radius));
                    }

                }
            } else if (holder instanceof BookSourceHolder) {
                // The first header hides its view with id view, and every later header shows it.
                if (position == 0)
                    ((BookSourceHolder) holder).view.setVisibility(View.GONE);
                else
                    ((BookSourceHolder) holder).view.setVisibility(View.VISIBLE);
                BookSourceHolder sourceHolder = (BookSourceHolder) holder;
                // The action's image id is cast to Integer and used as a drawable resource id.
                sourceHolder.mIvSource.setBackgroundResource((Integer) baseAction.getmImageID());
                sourceHolder.mTvName.setText(baseAction.getmMenuName());
            }

        }

        @Override
        public int getItemCount() {
            return baseActionList.size();
        }

        /**
         * Common holder type so that one adapter can return either row holder.
         */
        public class ViewItemHolder extends RecyclerView.ViewHolder {
            public ViewItemHolder(View itemView) {
                super(itemView);
            }
        }

        public class BookSourceHolder extends ViewItemHolder {
            public ImageView mIvSource;
            public TextView mTvName;
            public View view;

            public BookSourceHolder(View itemView) {
                super(itemView);
                mIvSource = (ImageView) itemView.findViewById(R.id.iv_source);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                view = itemView.findViewById(R.id.view);
            }
        }

        public class BookSourceListHolder extends ViewItemHolder {
            public TextView mTvName;
            public TextView mTvPage;
            private View view_line;
            private LinearLayout mllSourceItem;

            public BookSourceListHolder(View itemView) {
                super(itemView);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mTvPage = (TextView) itemView.findViewById(R.id.tv_page);
                view_line = itemView.findViewById(R.id.view_line);
                mllSourceItem = (LinearLayout) itemView.findViewById(R.id.ll_source);
                mllSourceItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Taps that MoreClickPreventUtil reports as repeated are dropped.
                        if (MoreClickPreventUtil.isDoubleClick())
                            return;
                        // The position is read at tap time, so the callback gets the row's current
                        // item even after the data has changed since binding.
                        onItemClickListener.onItemClick(baseActionList.get(getAdapterPosition()));
                    }
                });
            }
        }
    }

}
