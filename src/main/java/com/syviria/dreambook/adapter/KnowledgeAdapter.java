/*
 * Builds one row view per knowledge item for a list or grid, each showing the book name and two
 * progress rings drawn over two fixed background rings. getView reuses a KnowledgeHolder stored in
 * the row's tag, then rebinds every view from the item at that position. The outer arc sweeps by
 * getFinish_degree and the inner arc by getFinish_accuracy; both are set through initCircleView.
 * Row clicks go to the MyOnItemClickListener given at construction.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.KnowledgeModel;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.view.widget.CircleView;

import java.util.List;

public class KnowledgeAdapter extends BaseAdapter {
    private List<KnowledgeModel> mKnowledgeList;
    private Context mContext;
    /**
     * Called from every row's click handler without a null check, so a non-null listener must be
     * passed to the constructor.
     */
    private MyOnItemClickListener myOnItemClickListener;

    public KnowledgeAdapter(List<KnowledgeModel> mKnowledgeList, Context mContext, MyOnItemClickListener listener) {
        this.mKnowledgeList = mKnowledgeList;
        this.mContext = mContext;
        this.myOnItemClickListener = listener;
    }
    @Override
    public int getCount() {
        return mKnowledgeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mKnowledgeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KnowledgeHolder holder;
        // A new holder inflates the row and stores itself as the view's tag, so a recycled
        // convertView can return that holder through getTag.
        if (convertView == null) {
            holder = new KnowledgeHolder();
            holder.getItemView().setTag(holder);
        }else{
            holder = (KnowledgeHolder) convertView.getTag();
        }
        final KnowledgeHolder knowledgeHolder = holder;
        // Only the first three positions show the top label. The GONE branch is needed because a
        // recycled row may still carry VISIBLE from an earlier position.
        if (position == 0 || position ==1 || position == 2) {
            knowledgeHolder.topView.setVisibility(View.VISIBLE);
        } else {
            knowledgeHolder.topView.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the one from the view's previous position,
        // so a click always reports the position last bound.
        knowledgeHolder.mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnItemClickListener.startClick(position);
            }
        });
        // The line count is only known after the TextView has been laid out. Posting defers the
        // check until after this getView returns and the text set below has been measured. One
        // line is centred; any other count, including 0, aligns left.
        knowledgeHolder.mTvName.post(new Runnable() {
            @Override
            public void run() {
                if(knowledgeHolder.mTvName.getLineCount() == 1){
                    knowledgeHolder.mTvName.setGravity(Gravity.CENTER_HORIZONTAL);
                }else{
                    knowledgeHolder.mTvName.setGravity(Gravity.LEFT);
                }
            }
        });
        knowledgeHolder.mTvName.setText(mKnowledgeList.get(position).getBookName());
        // The two background rings always sweep a full 360 degrees from 0. Only the foreground
        // arcs depend on the item.
        initCircleView(knowledgeHolder.mFirstBcView,R.color.color_circle_bc_first, 0, 360, 90);
        initCircleView(knowledgeHolder.mSecondBcView, R.color.color_circle_bc_second, 0, 360, 70);

        // The stored value is scaled to degrees, so 0.25 gives a 90-degree sweep and 1.0 a full
        // ring, starting from -90.
        float first_sweep = mKnowledgeList.get(position).getFinish_degree() * 360;
        initCircleView(knowledgeHolder.mFirstView, R.color.color_circle_first, -90, first_sweep, 90);

        float second_sweep = mKnowledgeList.get(position).getFinish_accuracy() * 360;
        initCircleView(knowledgeHolder.mSecondView, R.color.color_circle_second, -90, second_sweep, 70);
        return knowledgeHolder.getItemView();
    }

    /**
     * Applies colour, angles and a square bounding rect starting at (0,0), whose side is the given
     * diameter passed through DensityUtil.dip2px.
     */
    private void initCircleView(CircleView circleView,int nColor,float startAngle,float sweepAngle,float diameter) {
        circleView.setCircleBackgroundColor(mContext.getResources().getColor(nColor));
        circleView.setStartAngle(startAngle);
        circleView.setSweepAngle(sweepAngle);
        circleView.setCircleRect(0, 0, DensityUtil.dip2px(mContext,diameter), DensityUtil.dip2px(mContext,diameter));
    }

    /**
     * Holds the inflated row and its child views so that getView avoids repeated findViewById
     * calls on reused rows.
     */
    class KnowledgeHolder {
        private View itemView;
        FrameLayout mFrameLayout;
        CircleView mFirstBcView;
        CircleView mSecondBcView;
        CircleView mFirstView;
        CircleView mSecondView;
        CircleView mThirdView;
        TextView mTvName;
        View topView;//顶部数字标签
        View mClickView;

        public View getItemView() {
            return itemView;
        }

        public KnowledgeHolder() {
            // Inflated with a null parent, so the row's root layout params come from the hosting
            // list rather than from the parent.
            itemView = View.inflate(mContext, R.layout.item_knowledge_layout, null);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_knowledge);
            this.mFirstBcView = (CircleView) mFrameLayout.findViewById(R.id.circle_view_bc_first);
            this.mSecondBcView = (CircleView) mFrameLayout.findViewById(R.id.circle_view_bc_second);
            this.mFirstView = (CircleView) mFrameLayout.findViewById(R.id.circle_first_view);
            this.mSecondView = (CircleView) mFrameLayout.findViewById(R.id.circle_second_view);
            mTvName = (TextView)itemView.findViewById(R.id.tv_knowledge_name);
            topView = itemView.findViewById(R.id.top_view);
            mClickView = itemView.findViewById(R.id.ll_item);
        }
    }

    public interface MyOnItemClickListener {
        void startClick(int position);
    }
}
