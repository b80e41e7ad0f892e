/*
 * Shows a horizontal strip of three fixed strategy entries, built in onFinishInflate and rendered
 * by an inner RecyclerView adapter. A tap is routed by list position in onStrategyItemClick:
 * position 0 goes to QuantNavigator, position 1 to ChipDetailsActivity, and position 2 to
 * RequestManager2. bindData must be called before a tap, because those routes read the stock,
 * request and chip data it stores. Each route catches and prints its own exceptions, so a failed
 * tap does nothing visible.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.ChipDetailsActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ChipDetailsData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.QuoteStrategyData;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.InnerHorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class QuoteStrategyView extends LinearLayout {

    /**
     * Holds the item list that is also handed by reference to the adapter.
     */
    QuoteStrategyData strategyData = new QuoteStrategyData();
    StrategyAdapter adapter;
    InnerHorizontalRecyclerView recyclerView;
    Context context;
    ActivityRequestContext requestContext;
    IEntityData entityData;
    ChipDetailsData chipDetailsData;

    /**
     * Only stores references; they are read when an item is tapped, not when items are rendered.
     */
    public void bindData(IEntityData mImageEntity, ActivityRequestContext initRequest ,ChipDetailsData chipDetailsData){
        entityData = mImageEntity;
        requestContext = initRequest;
        this.chipDetailsData=chipDetailsData;
    }

    public QuoteStrategyView(Context context) {
        super(context);
        initCustomView(context);
        this.context = context;
    }

    private void initCustomView(Context context) {
        // 初始化视图
        LayoutInflater.from(context).inflate(R.layout.quotevinfostrategy, QuoteStrategyView.this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The order of the three items matters, because onStrategyItemClick dispatches on
        // positions 0, 1 and 2. Only the third item gets tag text.
        List<QuoteStrategyData.QuoteStrategyItem> list = new ArrayList<>();
        QuoteStrategyData.QuoteStrategyItem jmgp = new QuoteStrategyData.QuoteStrategyItem();
        QuoteStrategyData.QuoteStrategyItem cmfb = new QuoteStrategyData.QuoteStrategyItem();
        QuoteStrategyData.QuoteStrategyItem dkdxb = new QuoteStrategyData.QuoteStrategyItem();
        jmgp.txt = "联动金股";
        cmfb.txt = "筹码分布";
        dkdxb.txt = "DK短线宝";
        dkdxb.tag="限免";
        list.add(jmgp);
        list.add(cmfb);
        list.add(dkdxb);
        strategyData.QuoteStrategyList = list;

        recyclerView = (InnerHorizontalRecyclerView) findViewById(R.id.strategy_recyclerview);
        adapter = new StrategyAdapter(strategyData.QuoteStrategyList);
        recyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // LinearLayout.HORIZONTAL has the same value as the layout manager's horizontal constant,
        // so this gives a horizontal list.
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shares the list with strategyData; setItems swaps the list but does not notify, so callers
     * must refresh the adapter themselves.
     */
    class StrategyAdapter extends RecyclerView.Adapter {

        List<QuoteStrategyData.QuoteStrategyItem> items = new ArrayList<>();

        public StrategyAdapter(List<QuoteStrategyData.QuoteStrategyItem> mList) {
            items = mList;
        }

        /**
         * After binding, holds the tag view of the holder last bound at position 2.
         */
        TextView tagView;

        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<QuoteStrategyData.QuoteStrategyItem> mList) {
            this.items = mList;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                StrategyViewHolder viewHolder = (StrategyViewHolder) holder;
                QuoteStrategyData.QuoteStrategyItem item = items.get(position);
                viewHolder.titleView.setText(item.txt);
                // The tag is shown only for items with non-empty tag text; otherwise it is removed
                // from layout with GONE.
                if (!CommonUtils.isEmpty(item.tag)) {
                    viewHolder.tagView.setVisibility(VISIBLE);
                    viewHolder.tagView.setText(item.tag);
                } else {
                    viewHolder.tagView.setVisibility(GONE);
                }
                if (2 == position) {
                    tagView = viewHolder.tagView;

                }
                // A fresh listener is set on each bind and captures the bind-time position, which
                // becomes the routing key.
                viewHolder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStrategyItemClick(position);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout attributes on the item's root are not applied
            // and RecyclerView supplies default LayoutParams.
            return new StrategyViewHolder(LayoutInflater.from(QuoteStrategyView.this.context).inflate(R.layout.quote_strategy_item, null));
        }

    }

    class StrategyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleView;
        TextView tagView;

        public StrategyViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.strategy_title);
            tagView = (TextView) view.findViewById(R.id.tag_txt);
        }
    }

    /**
     * Positions outside 0 to 2 fall through with no action.
     */
    private void onStrategyItemClick(int position) {
        switch (position) {
            case 0:
                try {
                    // Needs chipDetailsData and its coupling object set through bindData.
                    QuantNavigator.openQuantServiceDetailDefault(chipDetailsData.getInnercode(), chipDetailsData.getCoupling().getCouplinginnercode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    // Copies only inner code, stock code and name from the bound request into a
                    // new request for the chip details screen.
                    ActivityRequestContext chipDetailsActivityRequestContext = new ActivityRequestContext();
                    chipDetailsActivityRequestContext.setInnerCode(requestContext.getInnerCode());
                    chipDetailsActivityRequestContext.setStockCode(requestContext.getStockCode());
                    chipDetailsActivityRequestContext.setStockName(requestContext.getStockName());
                    // Requires the view's context to be a SystemBasicActivity; any other context
                    // throws here and the tap is dropped.
                    SystemBasicActivity systemBasicActivity = (SystemBasicActivity) context;
                    systemBasicActivity.moveNextActivity(ChipDetailsActivity.class, chipDetailsActivityRequestContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    // Passes the bound inner code with the plate id and plate name from
                    // entityData.
                    RequestManager2.openDkDetail(requestContext.getInnerCode(),entityData.plateid(),entityData.platename());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public QuoteStrategyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView(context);
        this.context = context;
    }

    public QuoteStrategyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomView(context);
        this.context = context;
    }


}
