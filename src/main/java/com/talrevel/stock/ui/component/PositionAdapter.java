/*
 * Shows trade history entries as a vertical timeline in a RecyclerView. Each row gets a dot, a
 * time label and a one-line summary built from the HistoryData fields. A connector line runs above
 * and below each row and is hidden at the ends of the list. When the adapter is built for the
 * position screen, only the first two entries are shown.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;

public class PositionAdapter extends RecyclerListBaseAdapter<HistoryData> {
    /**
     * Set once in the constructor, it decides whether getItemCount caps the rows.
     */
    boolean isPositionActivity=false;
    public PositionAdapter(Context context,boolean isPositionActivity) {
        this.mContext = context;
        this.isPositionActivity=isPositionActivity;
    }

    @Override
    public int getItemCount() {
        java.util.List<HistoryData> mDataList = this.mDataList;
        if(mDataList==null) return 0;
        // For example, five entries give 2 rows in capped mode and 5 otherwise, and one entry
        // gives 1 either way.
        if (isPositionActivity){
            return Math.min(2,mDataList.size());
        }else {
            return mDataList.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HistoryData data = mDataList.get(position);
        final PositionHolder positionHolder = (PositionHolder) holder;
        if (position==0){
            positionHolder.upLine.setVisibility(View.GONE);
        }else {
            positionHolder.upLine.setVisibility(View.VISIBLE);
        }

        // The end test uses the full list size, not the row count. In capped mode with more than
        // two entries, the second row therefore keeps its down line.
        if (position==mDataList.size()-1){
            positionHolder.downLine.setVisibility(View.GONE);
        }else {
            positionHolder.downLine.setVisibility(View.VISIBLE);
        }

        // Stretch the down line to the item's measured height once it is laid out
        positionHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes each listener run once, and every bind adds a new
                // one.
                positionHolder.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int moveheight=positionHolder.itemView.getMeasuredHeight();
                int minusheight=AppEnvironment.dpToPx(31f,mContext);
                // The line length is the row's measured height less 31dp converted to pixels. For
                // example, a 120px row and a 62px conversion leave a 58px line.
                moveheight=moveheight-minusheight;
                // The line is one pixel wide, runs from below the dot to the bottom of the row and
                // is centered horizontally.
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(1,moveheight);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.BELOW,R.id.dot_view);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                positionHolder.downLine.setLayoutParams(layoutParams);
            }
        });

        StringBuffer adjustStr=new StringBuffer();
        // Type "1" is a buy, shown in red with amount, price and position ratio. Every other
        // value, null included, is a sell, shown in blue with amount, price, share ratio and the
        // profit ratio when present.
        if ("1".equals(data.getType())){
            positionHolder.dotView.setImageResource(R.drawable.chicang_dot_red);
            positionHolder.adjustTime.setBackgroundResource(R.drawable.chicang_time_red);
            adjustStr.append("买入");
            // Empty fields are written as "--" so the sentence keeps its shape.
            if(CommonUtils.isEmpty(data.getTransactionAmount())) {
                adjustStr.append("--");
            } else {
                adjustStr.append(data.getTransactionAmount());
            }
            adjustStr.append("股，成交价");

            if(CommonUtils.isEmpty(data.getTransactionUnitPrice())) {
                adjustStr.append("--");
            } else {
                adjustStr.append(data.getTransactionUnitPrice());
            }
            adjustStr.append("元，仓位占比：");

            if(CommonUtils.isEmpty(data.getPosition())) {
                adjustStr.append("--");
            } else {
                adjustStr.append(data.getPosition());
            }
        }else {
            positionHolder.dotView.setImageResource(R.drawable.chicang_dot_blue);
            positionHolder.adjustTime.setBackgroundResource(R.drawable.chicang_time_blue);
            adjustStr.append("卖出");
			if(CommonUtils.isEmpty(data.getTransactionAmount())) {
                adjustStr.append("--");
            } else {
                adjustStr.append(data.getTransactionAmount());
            }
            adjustStr.append("股，成交价");

            if(CommonUtils.isEmpty(data.getTransactionUnitPrice())) {
                adjustStr.append("--");
            } else {
                adjustStr.append(data.getTransactionUnitPrice());
            }
            adjustStr.append("元，份额占比：");

            if(CommonUtils.isEmpty(data.getShareRatio())) {
                adjustStr.append("--");
            } else {
                adjustStr.append(data.getShareRatio());
            }
            // Unlike the other fields, a missing profit ratio is left out entirely rather than
            // shown as "--".
            if(!CommonUtils.isEmpty(data.getProfitRatio())) {
                adjustStr.append("，获利");
                adjustStr.append(data.getProfitRatio());
            }
        }
        positionHolder.adjustTime.setText(data.getAddTime());
        positionHolder.adjustInfo.setText(adjustStr.toString());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the root layout attributes from the item's XML are not
        // applied.
        return new PositionHolder(LayoutInflater.from(mContext).inflate(R.layout.positionitem1,null));
    }

    /**
     * Looks up the five views once per holder, so binding only sets their content.
     */
    public class PositionHolder extends RecyclerView.ViewHolder{
        View upLine;
        View downLine;
        TextView adjustTime;
        ImageView dotView;
        TextView adjustInfo;
        public PositionHolder(View itemView) {
            super(itemView);
            upLine= itemView.findViewById(R.id.up_line);
            downLine= itemView.findViewById(R.id.down_line);
            adjustTime=(TextView)itemView.findViewById(R.id.adjust_time);
            dotView=(ImageView)itemView.findViewById(R.id.dot_view);
            adjustInfo=(TextView)itemView.findViewById(R.id.adjust_info);
        }
    }

}
