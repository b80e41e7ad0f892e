/*
 * Shows a vertical list of strategies fetched with request 571, and opens a strategy's page when
 * its row is tapped. refreshData queues the request. The base class passes the reply to
 * updateViewData, which parses it into StrategyData and hands the list to the inner
 * HkQuantAdapter, shown through the LRecyclerViewAdapter wrapper. Pulling down repeats the same
 * request, while pulling up sends nothing because this list has a single page.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StrategyData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HkQuantActivity extends SystemBasicRecyclerActivity {
    /**
     * Holds the rows; itemClick reads strategies from it by position, so it must be the adapter
     * wrapped by the adapter field.
     */
    private HkQuantAdapter strategyAdapter;
    
    public final int[] itemImgRes = { R.drawable.america_image_1, R.drawable.america_image_3, R.drawable.america_image_4, R.drawable.america_image_2 };
    
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_hk_quant);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // recyclerView and titleNameView come from the base class and are only used below, after
        // its onCreate has run.
        super.onCreate(savedInstanceState);
        
        strategyAdapter = new HkQuantAdapter();
        adapter = new LRecyclerViewAdapter(strategyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        
        recyclerView.setAdapter(adapter);
        // Turns on row clicks, which the base class reports to itemClick with the row position.
        enableItemClick(true);
        
        titleNameView.setText("量化优选");
        refreshData();
    }
    
    @Override
    protected void itemClick(int position) {
        // The position is used directly as an index into the adapter's list, and a null entry is
        // skipped so no page opens.
        StrategyData.Strategy strategy = strategyAdapter.getStrategy(position);
        if (strategy != null) {
            ForeignTradeManager.moveToStrategy(this, strategy.getStrategyId());
        }
    }
    
    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 571 carries niuguId from UserSessionManager and strategyType 2; the base class
        // sends it and passes the reply to updateViewData.
        requestContext.setRequestID(571);
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("niuguId", UserSessionManager.getUserIdOrDevice(true)));
        list.add(new KeyValueData("strategyType", 2));
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
        
    }
    
    @Override
    protected void updateViewData(int requestid, String result) {
        super.updateViewData(requestid, result);
        // setEnd is called on every reply before parsing, so it also happens when parsing yields
        // null or no list.
        setEnd();
        StrategyData data = CommonResolver.fromJson4(result, StrategyData.class);
        // A null parse result or a null strategy list leaves the rows already shown in place.
        if (data != null) {
            List<StrategyData.Strategy> strategies = data.getData();
            if (strategies != null) {
                strategyAdapter.setStrategies(strategies);
            }
        }
    }
    
    @Override
    protected void pullUpRefresh() {
        // There is no paging here, so a pull-up only calls setEnd and sends no request.
        setEnd();
    }
    
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }
    
    private class HkQuantAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<StrategyData.Strategy> strategies = new ArrayList<>();
        
        @Override
        public int getItemCount() {
            return strategies.size();
        }
        
        public StrategyData.Strategy getStrategy(int position) {
            return strategies.get(position);
        }
        
        public void setStrategies(List<StrategyData.Strategy> data) {
            // Replaces the contents of its own list rather than keeping the caller's list, then
            // redraws every row; an empty list clears the screen.
            strategies.clear();
            strategies.addAll(data);
            notifyDataSetChanged();
        }
        
        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
            StrategyData.Strategy strategy = strategies.get(i);
            if (strategy != null) {
                // Only rows 0 to 3 set an image from itemImgRes; from row 4 on, no image call is
                // made here.
                if (i == 0) {
                    viewHolder.setImageResource(R.id.item_img, itemImgRes[0]);
                } else if (i == 1) {
                    viewHolder.setImageResource(R.id.item_img, itemImgRes[1]);
                } else if (i == 2) {
                    viewHolder.setImageResource(R.id.item_img, itemImgRes[2]);
                } else if (i == 3) {
                    viewHolder.setImageResource(R.id.item_img, itemImgRes[3]);
                }
                viewHolder.setText(R.id.tv_title, strategy.getStrategyName());
                viewHolder.setText(R.id.tv_analyseType, strategy.getAnalyzeType());
                String outline = strategy.getOutline();
                // A missing outline becomes an empty string, so the description view shows blank
                // text.
                if (outline == null) {
                    outline = "";
                }
                viewHolder.setText(R.id.tv_title_des, outline);
                // The win-rate text is coloured by StockDisplayUtils.colorForPercent from the same
                // value it shows.
                viewHolder.setTextColor(R.id.tv_title_profit_value, StockDisplayUtils.colorForPercent(strategy.getWinRate()));
                viewHolder.setText(R.id.tv_title_profit_value, strategy.getWinRate());
            }
        }
        
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against recyclerView with attachToRoot false, so the view takes that
            // parent's layout parameters while RecyclerView attaches it itself.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_hk_quant_list_item, recyclerView, false);
            return new BaseViewHolder(view);
        }
    }
    
}
