/*
 * Shows a paged, sortable list of industries or concepts whose request and detail screen depend on
 * type, which onCreate reads from initRequest (0 to 4). refreshData builds a request for the
 * current type, page and sort direction. The base class passes the reply to updateViewData, which
 * parses HotIndustryData, marks rows as delayed for some requests, and either replaces or appends
 * the first hot list in IndustryAdapter. Tapping the sort header flips sortDirection and reloads
 * from page 0. Pull-down and onResume also restart at page 0, while pull-up asks for the next
 * page, and a tapped row opens a detail screen chosen by type.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hz.hkus.quotes.activity.HKUSHotConceptActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.HotIndustryData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeForeignData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class HotIndustryActivity extends SystemBasicRecyclerActivity {
    LinearLayout upDownLayout;// 强弱排序
    TextView upDownTextView;// 排序字体
    private IndustryAdapter industryAdapter;
    /**
     * Zero-based page index sent with each request; 0 means the reply replaces the rows, and
     * anything higher means it is appended.
     */
    private int page = 0;
    private int pageSize = 100;
    int type;// 列表类型（0-4），决定请求的列表和打开的详情页
    private int sortDirection = 0;// 1升序 0降序
    private List<TradeForeignData.ListBean> beanList = new ArrayList<>();
    HotIndustryData industryData;// 热门行业/概念整体数据
    
    @Override
    protected void setLayout() {
        setContentView(R.layout.hot_industry_layout);
    }
    
    private void initData() {
        // Types 2, 3 and 4 are titled as concepts; 0, 1 and any other value are titled as
        // industries.
        if (2 == type || 3 == type || 4 == type) {
            titleNameView.setText("热门概念");
        } else {
            titleNameView.setText("热门行业");
        }
        upDownTextView = findViewById(R.id.up_down_tv);
        upDownLayout = findViewById(R.id.up_down_llayout);
        upDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortDirection();
                // The page resets before the reload because pages already loaded were in the old
                // order, and a page 0 reply replaces the rows.
                page = 0;
                refreshData();
            }
        });
        
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        industryAdapter = new HotIndustryActivity.IndustryAdapter(this);
        adapter = new LRecyclerViewAdapter(industryAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // Load-more is enabled so that pull-ups reach pullUpRefresh and fetch the next page.
        recyclerView.setLoadMoreEnabled(true);
        
    }
    
    private class IndustryAdapter extends RecyclerListBaseAdapter<HotIndustryData.HotlistsBean.ListsBean> {
        
        private LayoutInflater inflater;
        
        public IndustryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // onCreateViewHolder inflates through mContext, so it must be set here.
            mContext = context;
        }
        
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            HotIndustryData.HotlistsBean.ListsBean listsBean = mDataList.get(position);
            HotIndustryActivity.IndustryViewHolder industryViewHolder = (HotIndustryActivity.IndustryViewHolder) holder;
            industryViewHolder.industryNameView.setText(listsBean.getPlatename());
            industryViewHolder.upOrDownView.setText(listsBean.getUpdatedownrate());
            industryViewHolder.upStockView.setText(listsBean.getHotcodename());
            // The change colour comes from the same rate string, through
            // StockDisplayUtils.colorForChangeVariant.
            industryViewHolder.upOrDownView.setTextColor(StockDisplayUtils.colorForChangeVariant(listsBean.getUpdatedownrate()));
            // The delay marker shows only when isDelay is 1. updateViewData sets that flag for
            // replies 1001 and 800; for other replies it stays as parsed.
            GsonHelper.INSTANCE.setViewVisible(industryViewHolder.rootView.findViewById(R.id.tvDelayIcon), listsBean.getIsDelay() == 1);
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            
            return new HotIndustryActivity.IndustryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.hot_industry_list_item, parent, false));
        }
    }
    
    /**
     * Looks up the row's views once per inflated item, so binding can set them without searching
     * the layout again.
     */
    class IndustryViewHolder extends RecyclerView.ViewHolder {
        
        private final View rootView;
        private final TextView industryNameView;
        private final TextView upOrDownView;
        private final TextView upStockView;
        private final View bottomLine;

        public IndustryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            industryNameView = itemView.findViewById(R.id.industry_name_tv);
            upOrDownView = itemView.findViewById(R.id.up_or_down_tv);
            upStockView = itemView.findViewById(R.id.up_stock_tv);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
    
    @Override
    protected void itemClick(int position) {
        // Positions index the adapter's current list, which holds every loaded page in order.
        List<HotIndustryData.HotlistsBean.ListsBean> listsBeans = industryAdapter.getmDataList();
        openPlateDetail(listsBeans, position);
    }
    
    ///打开二级详情
    private void openPlateDetail(List<HotIndustryData.HotlistsBean.ListsBean> listsBeans, int position) {
        HotIndustryData.HotlistsBean.ListsBean listsBean = listsBeans.get(position);
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setPlateid(listsBean.getPlateid() + "");
        // Maps type to the HKOrUS and type values passed on: 0 gives (0, 0), 1 gives (1, 5), 2
        // gives (0, 13), 3 gives (1, 9), 4 gives (2, 0). Any other type leaves both unset.
        if (type == 0) {
            activityRequestContext.setHKOrUS(0);
            activityRequestContext.setType(0);
        } else if (1 == type) {
            activityRequestContext.setHKOrUS(1);
            activityRequestContext.setType(5);
        } else if (2 == type) {
            activityRequestContext.setHKOrUS(0);
            activityRequestContext.setType(13);
        } else if (3 == type) {
            activityRequestContext.setHKOrUS(1);
            activityRequestContext.setType(9);
        } else if (4 == type) {
            activityRequestContext.setHKOrUS(2);
            activityRequestContext.setType(0);
        }
        // Concept types open HKUSHotConceptActivity directly with the plate id, type and HKOrUS.
        // Types 0, 1 and any other value go through moveNextActivity with the whole context.
        if (2 == type || 3 == type || 4 == type) {
            HKUSHotConceptActivity.startActiviy(this, activityRequestContext.getPlateid(), activityRequestContext.getType(), activityRequestContext.getHKOrUS());
        } else {
            moveNextActivity(StockRankingNewActivity.class, activityRequestContext);
        }
        
    }
    
    protected void toggleSortDirection() {
        // Flips between 0 and 1 (for example, 0 becomes 1) and redraws the arrow, so the header
        // matches the dir value of the next request.
        sortDirection = sortDirection == 0 ? 1 : 0;
        updateSortArrow();
    }
    
    private void updateSortArrow() {
        Drawable drawable = null;
        if (sortDirection == 0) {
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        // 设置图片Bounds
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds set just above
        // from its minimum size are needed for the arrow to appear to the right of the text.
        upDownTextView.setCompoundDrawables(null, null, drawable, null);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // type stays 0, the industry list, when the screen was opened without a request context.
        if (initRequest != null) {
            type = initRequest.getType();
        }
        initData();
        // Draws the arrow for the starting sortDirection of 0 before any tap.
        updateSortArrow();
        refreshData();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 0, so pages loaded by earlier pull-ups
        // are replaced. Since onResume follows onCreate, the first launch also sends a second
        // request.
        page = 0;
        refreshData();
    }
    
    @Override
    protected void pullDownRefresh() {
        page = 0;
        refreshData();
    }
    
    @Override
    protected void pullUpRefresh() {
        // Moves to the next page, for example from 0 to 1 after the first pull-up; the reply is
        // then appended.
        page++;
        refreshData();
    }
    
    @Override
    protected void refreshData() {
        // Each type sends its own request id and list code: 0 uses 854 with type 4, 1 uses 1001
        // with 5, 2 uses 853 with 13, and 3 uses 1001 with 9. All of them carry dir, page,
        // pagesize 100, usertoken and deviceid.
        if (type == 0) {
            List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
            keyValueDataList.add(new KeyValueData("type", "4"));
            keyValueDataList.add(new KeyValueData("dir", sortDirection + ""));
            keyValueDataList.add(new KeyValueData("page", page + ""));
            keyValueDataList.add(new KeyValueData("pagesize", pageSize + ""));
            keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDataList.add(new KeyValueData("deviceid", AppEnvironment.imei));
            
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(854);
            activityRequestContext.setKeyValueDatas(keyValueDataList);
            addRequestToRequestCache(activityRequestContext);
        } else if (1 == type) {
            List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
            keyValueDataList.add(new KeyValueData("type", "5"));
            keyValueDataList.add(new KeyValueData("dir", sortDirection + ""));
            keyValueDataList.add(new KeyValueData("page", page + ""));
            keyValueDataList.add(new KeyValueData("pagesize", pageSize + ""));
            keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDataList.add(new KeyValueData("deviceid", AppEnvironment.imei));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(1001);
            activityRequestContext.setKeyValueDatas(keyValueDataList);
            addRequestToRequestCache(activityRequestContext);
        } else if (2 == type) {
            List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
            keyValueDataList.add(new KeyValueData("type", "13"));
            keyValueDataList.add(new KeyValueData("dir", sortDirection + ""));
            keyValueDataList.add(new KeyValueData("page", page + ""));
            keyValueDataList.add(new KeyValueData("pagesize", pageSize + ""));
            keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDataList.add(new KeyValueData("deviceid", AppEnvironment.imei));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(853);
            activityRequestContext.setKeyValueDatas(keyValueDataList);
            addRequestToRequestCache(activityRequestContext);
        } else if (3 == type) {
            List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
            keyValueDataList.add(new KeyValueData("type", "9"));
            keyValueDataList.add(new KeyValueData("dir", sortDirection + ""));
            keyValueDataList.add(new KeyValueData("page", page + ""));
            keyValueDataList.add(new KeyValueData("pagesize", pageSize + ""));
            keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDataList.add(new KeyValueData("deviceid", AppEnvironment.imei));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(1001);
            activityRequestContext.setKeyValueDatas(keyValueDataList);
            addRequestToRequestCache(activityRequestContext);
        } else if (4 == type) {
            List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
            // Type 4 uses request 800 with plateid 0 and promotenum -1 and sends no dir, so the
            // sort toggle does not change this request.
            keyValueDataList.add(new KeyValueData("plateid", "0"));
            keyValueDataList.add(new KeyValueData("promotenum", "-1"));
            keyValueDataList.add(new KeyValueData("page", page + ""));
            keyValueDataList.add(new KeyValueData("pagesize", pageSize + ""));
            keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDataList.add(new KeyValueData("deviceid", AppEnvironment.imei));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(800);
            activityRequestContext.setKeyValueDatas(keyValueDataList);
            addRequestToRequestCache(activityRequestContext);
        }
        
    }
    
    @Override
    protected void updateViewData(int requestid, String result) {
        super.updateViewData(requestid, result);
        // stopRefresh is called for every reply, before the id filter below.
        stopRefresh("0");
        // Only these ids are parsed as HotIndustryData; other replies get no handling here beyond
        // the base class and stopRefresh.
        if (requestid == 854 || requestid == 853 || requestid == 410 || requestid == 1001 || requestid == 800) {
            HotIndustryData industryData = CommonResolver.fromJson4(result, HotIndustryData.class);
            // A reply without a non-empty first hot list calls setEnd and returns, leaving the
            // rows already shown untouched. Only the first hot list is checked because only that
            // list is displayed.
            if (industryData == null
                    || industryData.getHotlists() == null
                    || industryData.getHotlists().size() <= 0
                    || industryData.getHotlists().get(0) == null
                    || industryData.getHotlists().get(0).getLists() == null
                    || industryData.getHotlists().get(0).getLists().size() <= 0
            ) {
                
                setEnd();
                return;
            }
            this.industryData = industryData;
            // For 1001 and 800 replies, every row of every hot list gets isDelay 1 when hasLevel1
            // is 0, and 0 otherwise. That flag drives the delay icon in onBindViewHolder.
            if (requestid == 1001 || requestid == 800) {
                // Any exception while marking rows is swallowed, leaving the remaining flags as
                // parsed, and the list update below still runs.
                try {
                    List<HotIndustryData.HotlistsBean> hotlists = industryData.getHotlists();
                    if (hotlists != null && hotlists.size() != 0) {
                        boolean isHasRealData = industryData.getHasLevel1() == 0;//0-无实时权限 1-有实时权限
                        for (int i = 0; i < hotlists.size(); i++) {
                            List<HotIndustryData.HotlistsBean.ListsBean> lists = hotlists.get(i).getLists();
                            if (lists != null) {
                                for (int j = 0; j < lists.size(); j++) {
                                    lists.get(j).setIsDelay(isHasRealData ? 1 : 0);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    
                }
            }
            // A page above 0 appends the first hot list. For example, page 1 adds rows from 101 on
            // when page 0 returned 100 rows, while page 0 replaces the list.
            if (page > 0) {
                setList();
                List<HotIndustryData.HotlistsBean.ListsBean> listsBeans = industryData.getHotlists().get(0).getLists();
                industryAdapter.addAll(listsBeans);
            } else {
                setList();
                industryAdapter.setDataList(industryData.getHotlists().get(0).getLists());
            }
            
        }
    }
    
}
