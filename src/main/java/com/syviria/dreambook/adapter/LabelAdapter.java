/*
 * RecyclerView adapter that shows each ParentLabel as a row, with a coloured name and icon on the
 * left and its child labels as tag chips on the right. On every bind the chips are rebuilt as new
 * TextViews inside the WrapTextView, coloured from the parent's RGB values and styled by each
 * child's selected flag. Chip clicks reach this adapter through the WrapTextView listener set in
 * the ViewHolder, and the adapter forwards them to OnLabelItemClickListener with the view's tag.
 * The right area's layout params are switched between wrap-content and the original inflated
 * params, depending on how many children the row has.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.ChildLabel;
import com.syviria.dreambook.model.ParentLabel;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.WrapTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<ParentLabel> mList;
    private List<ChildLabel> mSelectList = new ArrayList<>();
    private int mLabelId = -1;
    private boolean isAddView = true;
    /**
     * Corner radius and stroke width for the chip backgrounds are read from dimension resources
     * once here and shared by every chip.
     */
    private float mRadius;
    private float mLineWidth;

    private int mTransparentColor;
    private int mWhiteColor;
    /**
     * 点击事件
     */
    private OnLabelItemClickListener mOnLabelItemClickListener;

    public LabelAdapter(Context context, List<ParentLabel> list) {
        this.mContext = context;
        this.mList = list;
        mRadius = mContext.getResources().getDimension(R.dimen.login_register_15);
        mLineWidth = mContext.getResources().getDimension(R.dimen.login_register_05);
        mTransparentColor = mContext.getResources().getColor(R.color.transparent);
        mWhiteColor = mContext.getResources().getColor(R.color.white);
    }

    public void setOnLabelItemClickListener(OnLabelItemClickListener listener) {
        mOnLabelItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_label_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ParentLabel parentLabel = mList.get(position);
        int rRgb = parentLabel.getrRgb();
        int gRgb = parentLabel.getgRgb();
        int bRgb = parentLabel.getbRgb();
        holder.leftTextView.setText(parentLabel.getParentAttentionName());
        holder.leftTextView.setTextColor(Color.rgb(rRgb, gRgb, bRgb));
        // A non-empty icon URL is loaded with Picasso, with a fallback drawable on error.
        if (!TextUtils.isEmpty(parentLabel.getParentAttentionIcon())) {
            Picasso.with(mContext).
                    load(parentLabel.getParentAttentionIcon())
                    .error(R.drawable.head_default_new)
                    .into(holder.leftImageView);
        } else {
            // Cancelling first stops an earlier request for this recycled ImageView from landing
            // after the image has been cleared.
            Picasso.with(mContext).cancelRequest(holder.leftImageView);
            holder.leftImageView.setImageDrawable(null);
        }
        // The child list must be non-null, because its size() is read without a check.
        List<ChildLabel> childLabels = parentLabel.getChildLabelList();
        // Recycled holders still contain the chips of their previous row, so they are cleared
        // before new chips are added.
        holder.wrapTextView.removeAllViews();
        if (childLabels.size() > 0) {
            for (int i = 0; i < childLabels.size(); i++) {
                ChildLabel childLabel = childLabels.get(i);
                TextView textView = new TextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setText(childLabel.getAttentionName());
                // The ChildLabel is stored as the tag, so onClick can hand the clicked label's
                // data to the listener.
                textView.setTag(childLabel);
                // Only a selected value of 1 counts as selected. It gets white text and a drawable
                // built with the parent colour and the transparent colour in swapped positions
                // compared with unselected chips.
                if (childLabel.getSelected() == 1) {
                    textView.setTextColor(mWhiteColor);
                    textView.setBackground(MethodUtil.getInstance().getShapeDrawableBackground(mRadius, mLineWidth, mTransparentColor, Color.rgb(rRgb, gRgb, bRgb)));
                } else {
                    textView.setTextColor(Color.rgb(rRgb, gRgb, bRgb));
                    textView.setBackground(MethodUtil.getInstance().getShapeDrawableBackground(mRadius, mLineWidth, Color.rgb(rRgb, gRgb, bRgb), mTransparentColor));
                }
                holder.wrapTextView.addView(textView);
            }
        }
        // With two or fewer children, new params are built with wrap-content size, fixed margins
        // and a rule placing the area to the right of the left part.
        if (childLabels.size() <= 2) {//子标签较少时，右侧区域只包裹内容，不占满剩余宽度
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (mContext.getResources().getDimension(R.dimen.login_register_15)), (int) (mContext.getResources().getDimension(R.dimen.login_register_10)), 0, (int) (mContext.getResources().getDimension(R.dimen.login_register_10)));
            params.addRule(RelativeLayout.RIGHT_OF, holder.leftParentView.getId());
            holder.rightParentView.setLayoutParams(params);
        } else {
            // Restores the params captured when the holder was created, undoing any wrap-content
            // params applied while the holder showed a row with few children.
            holder.rightParentView.setLayoutParams(holder.rightParentParams);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Receives clicks relayed by each row's WrapTextView. For one of the chips created in
     * onBindViewHolder, the tag passed on is that chip's ChildLabel. Clicks are dropped while no
     * listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (mOnLabelItemClickListener != null) {
            mOnLabelItemClickListener.onLabelItemClick(view, view.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View rightParentView;
        /**
         * Saved from the inflated layout before any bind, so it is the baseline that
         * onBindViewHolder can switch back to.
         */
        private ViewGroup.LayoutParams rightParentParams;
        private View leftParentView;
        private WrapTextView wrapTextView;
        private TextView leftTextView;
        private ImageView leftImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            rightParentView = itemView.findViewById(R.id.ll_right_parent);
            rightParentParams = rightParentView.getLayoutParams();
            leftParentView = itemView.findViewById(R.id.ll_left_parent);
            leftTextView = (TextView) itemView.findViewById(R.id.tv_label);
            leftImageView = (ImageView) itemView.findViewById(R.id.iv_label);
            wrapTextView = (WrapTextView) itemView.findViewById(R.id.wrapTextView);
            // The adapter itself is registered as the item click handler, so every holder routes
            // chip clicks into LabelAdapter.onClick.
            wrapTextView.setOnItemClickListener(LabelAdapter.this);
        }
    }

    /**
     * 标签点击事件的接口
     */
    public interface OnLabelItemClickListener {
        void onLabelItemClick(View view, Object data);
    }
}
