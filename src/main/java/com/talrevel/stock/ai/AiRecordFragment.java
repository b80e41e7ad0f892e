/*
 * Shows a list of market move records under a header that holds an intraday chart and the quote
 * for innercode 2318. requestIndexData queues request ID 5; its response arrives in updateViewData
 * and fills the header. loadAiStocks calls request 739, fills ChangeAdapter and passes the same
 * records to the chart as flags. Both run on resume and on pull-to-refresh. They also run on a
 * Timer when the server sends autorefresh 1; the timer is started by the first successful list
 * response after a resume and cancelled on pause. Each row links up to two stocks and a plate name
 * that opens the plate when tapped.
 */
package com.talrevel.stock.ai;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.AiStockResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantLinkTimeData;
import com.talrevel.stock.data.entity.Stock;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AiRecordFragment extends BaseLazyLoadFragment implements OnRefreshListener {
    View headerView;
    AiStockView chartView;
    TextView stockNameView, upDownRateView, upDownView, indexValueView, changeTimeView;
    ChangeAdapter changeAdapter;
    View emptyView;
    /**
     * Created lazily by startAutoRefresh. On pause it is cancelled and set to null, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer refreshTimer;
    /**
     * Server flag that is re-read on every successful 739 response. Only 1 enables refreshing, and
     * the timer task checks it again on each tick.
     */
    private int autoRefresh;
    /**
     * True from resume until the first successful list response starts the timer, which keeps it
     * to one schedule per visible period.
     */
    private boolean firstLoad = true;

    @BindView(com.talrevel.stock.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return com.talrevel.stock.R.layout.layout_shishifengkou;
    }

    private void initHeaderView(View headerView) {
        chartView = headerView.findViewById(com.talrevel.stock.R.id.chartView);
        stockNameView = headerView.findViewById(com.talrevel.stock.R.id.ai_stock_name);
        upDownRateView = headerView.findViewById(com.talrevel.stock.R.id.ai_stock_updownrate);
        upDownView = headerView.findViewById(com.talrevel.stock.R.id.ai_stock_updown);
        indexValueView = headerView.findViewById(com.talrevel.stock.R.id.ai_stock_indexvalue);
        changeTimeView = headerView.findViewById(com.talrevel.stock.R.id.ai_change_time);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Inflated with no parent and added to the adapter as a header, so it takes adapter
        // position 0.
        headerView = baseActivity.getLayoutInflater().inflate(com.talrevel.stock.R.layout.header_ai_dingpan, null);
        initHeaderView(headerView);
        changeAdapter = new ChangeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(changeAdapter);
        // Because the header sits at position 0, records start at layout position 1; convert
        // depends on this offset.
        changeAdapter.addHeaderView(headerView);

        //添加刷新控件
        refreshLayout.setOnRefreshListener(this);

        // 空视图高度设为屏幕高度的一半
        emptyView = LayoutInflater.from(baseActivity).inflate(com.talrevel.stock.R.layout.ngw_list_empty, recyclerView, false);
        // Half the screen height, so a screenHeight of 1920 gives 960. The view is attached only
        // when a response is null or has an empty list.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppEnvironment.screenHeight / 2);
        emptyView.setLayoutParams(layoutParams);
        TextView descriptionTextView = emptyView.findViewById(com.talrevel.stock.R.id.description);
        descriptionTextView.setText("当前暂无更新数据");
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops background reloads while the fragment is hidden; onFragmentResume lets the next
        // list response create a new timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        firstLoad = false;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Resetting the flag lets the list response that follows start a new timer.
        firstLoad = true;
        requestIndexData();
        loadAiStocks();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads both header and list; only the list response stops the refresh spinner.
        requestIndexData();
        loadAiStocks();
    }

    // 请求大盘指数数据
    private void requestIndexData() {
        // Request ID 5 for innercode 2318; the response is delivered to updateViewData under the
        // same ID.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(5, "2318", "", "", "");
        requestContext.setType(-1);
        // Sent through the base fragment's request cache instead of directly.
        addRequestToRequestCache(requestContext);
    }

    // 更新视图数据
    @Override
    public void updateViewData(int requestID, String content, String tag) {
        // Only request 5 is handled. A response whose innercode is not "2318" is dropped, so only
        // that index reaches the header.
        if (requestID == 5) {
            QuantLinkTimeData data = CommonResolver.fromJson4(content, QuantLinkTimeData.class);
            if (data == null || !"2318".equals(data.getInnercode())) return;
            chartView.setData(data);
            stockNameView.setText(data.getStockname());
            indexValueView.setText(data.getNowv());
            upDownView.setText(data.getUpdown());
            upDownRateView.setText(data.getUpdownrate());
            // All three header values share one color, which is computed from the change rate.
            indexValueView.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpdownrate()));
            upDownView.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpdownrate()));
            upDownRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpdownrate()));
        }
    }

    private void loadAiStocks() {

        List<KeyValueData> requestNewsData = new ArrayList<>();
        requestNewsData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        requestNewsData.add(new KeyValueData("newplate", 1));
        // Request 739 with usertoken and newplate set to 1.
        RxHttpRequest.requestTyped(739, requestNewsData, AiStockResponse.class, new RxHttpRequest.ResultCallback<AiStockResponse>() {
            @Override
            public void onResult(AiStockResponse data) {
                // 停止刷新
                if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                }
                // setHeaderAndEmpty(true) keeps the header shown together with the empty view; the
                // rows already in the list are not cleared on this path.
                if (data == null) {
                    changeAdapter.setEmptyView(emptyView);
                    changeAdapter.setHeaderAndEmpty(true);
                    return;
                }
                // A non-200 code keeps the current rows and only shows the message. firstLoad
                // stays true, so no timer is started by this response.
                if (data.getCode() != 200) {
                    ToastTool.showToast(data.getMessage());
                    return;
                }
                if (data.getData() == null) return;
                List<AiStockResponse.AiData> recordList = data.getData().getList();
                // Read before startAutoRefresh runs below, because that method and the timer task
                // both test this field.
                autoRefresh = data.getData().getAutorefresh();
                if (!CommonUtils.isListEmpty(recordList)) {
                    changeAdapter.setNewData(recordList);
                } else {
                    // An empty or null list still replaces the old rows before the empty view is
                    // attached.
                    changeAdapter.setNewData(recordList);
                    changeAdapter.setEmptyView(emptyView);
                    changeAdapter.setHeaderAndEmpty(true);
                }
                if (data.getData().getUpdatetime() != null) {
                    changeTimeView.setText(data.getData().getUpdatetime());
                }
                chartView.setFlagsData(data.getData().getList());
                // Only the first successful response after a resume schedules the timer; later
                // refreshes and timer ticks reach this point with firstLoad false.
                if (firstLoad) {
                    firstLoad = false;
                    startAutoRefresh(data.getData().getAutorefreshsecond());
                }
            }
        });
    }

    /**
     * Does nothing unless autoRefresh is 1. Otherwise it reloads after a 10 s delay and then every
     * autoRefreshSecond seconds, so 30 gives a 30000 ms period. The task runs on the Timer's
     * background thread, and java.util.Timer rejects a period of zero or less with
     * IllegalArgumentException.
     */
    private void startAutoRefresh(int autoRefreshSecond) {
        if (autoRefresh == 1) {
            if (refreshTimer == null)
                refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checked on every tick because each response may change autoRefresh; the
                    // timer keeps running even when the flag turns off.
                    if (autoRefresh == 1) {
                        requestIndexData();
                        loadAiStocks();
                    }
                }
            }, 10000, autoRefreshSecond * 1000);
        }
    }

    /**
     * Binds one record per row: a vertical timeline, up to two linked stocks, a move time, and
     * content text whose leading plate name is clickable.
     */
    public class ChangeAdapter extends BaseQuickAdapter<AiStockResponse.AiData, BaseViewHolder> {
        public ChangeAdapter() {
            super(com.talrevel.stock.R.layout.item_change_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, AiStockResponse.AiData item) {
            //显示顶部时间线
            int layoutPosition = helper.getLayoutPosition();
            // Layout position 1 is the first record, because the header takes position 0, so that
            // row hides the line above it.
            if (layoutPosition == 1) {
                helper.getView(com.talrevel.stock.R.id.topTimeLine).setVisibility(View.GONE);
            } else {
                helper.getView(com.talrevel.stock.R.id.topTimeLine).setVisibility(View.VISIBLE);
            }
            // Counting the header, the last record has layout position mData.size(); with 5
            // records the last is at 5, and its line below is hidden.
            if (mData != null && helper.getLayoutPosition() == mData.size()) {
                helper.getView(com.talrevel.stock.R.id.timeLine).setVisibility(View.GONE);
            } else {
                helper.getView(com.talrevel.stock.R.id.timeLine).setVisibility(View.VISIBLE);
            }
            // Both stock views are shown first, then the second is hidden when there is exactly
            // one stock; with no stocks, both are hidden.
            if (!CommonUtils.isListEmpty(item.getStocks())) {
                helper.setVisible(com.talrevel.stock.R.id.tv_first_stock, true);
                helper.setVisible(com.talrevel.stock.R.id.tv_second_stock, true);
                if (item.getStocks().size() == 1) {
                    helper.setGone(com.talrevel.stock.R.id.tv_second_stock, false);
                } else {
                    helper.setGone(com.talrevel.stock.R.id.tv_second_stock, true);
                }
                // The i < 2 bound caps the display at two stocks even when more are returned.
                for (int i = 0; i < item.getStocks().size() && i < 2; i++) {
                    TextView textView = helper.getView(com.talrevel.stock.R.id.tv_first_stock);
                    if (i == 1) {
                        textView = helper.getView(com.talrevel.stock.R.id.tv_second_stock);
                    }
                    // Each bind sets a new click listener capturing this stock, so a recycled row
                    // never opens the stock of a previous item.
                    Stock stock = item.getStocks().get(i);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock.getMarket()), stock.getInnercode(), stock.getStockcode(), stock.getStockname(), stock.getMarket());
                        }
                    });
                    // Joins the name and rate with a space, then colors the rate text with a color
                    // computed from that same rate.
                    textView.setText(StockDisplayUtils.colorizeRegex(stock.getStockname() + " " + stock.getUpdownrate(), stock.getUpdownrate(), StockDisplayUtils.colorForChangeVariant(stock.getUpdownrate())));
                }
            } else {
                helper.setGone(com.talrevel.stock.R.id.tv_first_stock, false);
                helper.setGone(com.talrevel.stock.R.id.tv_second_stock, false);
            }

            //设置时间
            helper.setText(com.talrevel.stock.R.id.tv_change_time, item.getMovetime());
            //设置内容
            TextView textView = helper.getView(com.talrevel.stock.R.id.tv_change_content);
            String platename = item.getPlatename();

            if (!CommonUtils.isStringEmpty(platename)) {
                String tmpContent;
                // With no showcontent the text is just the plate name; otherwise two spaces
                // separate the name from the content.
                if (item.getShowcontent() == null) {
                    tmpContent = platename;
                } else {
                    tmpContent = platename + "  " + item.getShowcontent();
                }
                int blueColorId = com.talrevel.stock.R.color.color_banner_blue;
                // Every occurrence of the plate name is colored blue, but the click span below
                // covers only the first occurrence.
                SpannableString spannableString = StockDisplayUtils.colorizeAllMatches(tmpContent, item.getPlatename(), blueColorId);
                // tmpContent always starts with platename, so the span runs from index 0 to
                // platename.length().
                spannableString.setSpan(new LinkClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestManager2.openPlateOrStock(item.getInnercode(), item.getMarket(), item.getPlatename(), item.getStockcode(), item.getPlatetype(), item.getPlateid());
                    }
                }), tmpContent.indexOf(platename), tmpContent.indexOf(platename) + platename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without a link movement method, ClickableSpan taps on the TextView would not be
                // dispatched.
                textView.setMovementMethod(TimedLinkMovementMethod.getInstance());
                textView.setText(spannableString);
            } else {
                // Clears the text so a recycled row does not keep the previous item's plate link.
                textView.setText(null);
            }
        }
    }

    // 创建一个自定义类，该类扩展了ClickableSpan类
    public class LinkClickSpan extends ClickableSpan implements View.OnClickListener {
        /**
         * Forwards span clicks to a row-specific listener, letting each row open its own plate.
         */
        private View.OnClickListener clickListener;

        public LinkClickSpan(View.OnClickListener mListener) {
            clickListener = mListener;
        }

        // 当用户点击链接时会触发此方法
        @Override
        public void onClick(View widget) {
            // 去除点击时的背景色
            widget.setBackgroundColor(Color.TRANSPARENT);
            clickListener.onClick(widget);
        }

        // 更新绘制状态, 以定制链接的外观
        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link color and underline; the lines that follow replace
            // both.
            super.updateDrawState(ds);
            // 设置链接文字的颜色为 #498ff2
            ds.setColor(0xff498ff2);
            // 不显示链接的下划线
            ds.setUnderlineText(false);
        }


    }
}
