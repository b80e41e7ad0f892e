/*
 * Shows a ranked list of ETFs and lets the user filter it through an option menu and flip the sort
 * direction. getData builds request 417 from the current type, isShort, levelType, subsectorName
 * and sortType fields. updateViewData handles the reply: it fills the list, sets the title, and
 * builds the option menu the first time options arrive. The menu callbacks and the sort arrow
 * change those same fields and then call getData again. Tapping a row opens the detail page for
 * that security.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.HotIndustrySpecificData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.USHotETFDetailData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.complexmenu.SelectMenuView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter state starts at -1 for type, isShort and levelType, and each -1 is sent to the server as
 * the string "-1".
 */
public class USHotETFDetailActivity extends SystemBasicRecyclerActivity{

    LinearLayout topLayout;
    SelectMenuView selectView;

    private List<String> typeNames;
    private List<String> subsectorNames;
    private List<List<String>> menuItems;
    private List<String> typeKeys;
    private ETFListAdapter listAdapter;

    private int pageIndex = 0;
    private int pageSize = 20;
    private int sortType = 0;

    String subsectorName;
    TextView leftTv;
    TextView rightTv;
    String titleName;
    String subtitle;

    int type = -1;
    int isShort = -1;
    int levelType = -1;
    private List<String> typeList;

    private List<String> subsector1List;
    private List<String> subsector2List;
    private List<String> subsector3List;
    TextView sortArrowView;

    /**
     * The onCreate order matters: initData finds sortArrowView and reads sortType from initRequest
     * before updateSortArrow draws the arrow, and getData then requests the list using that state.
     */
    private List<HotIndustrySpecificData.HotlistsBean> hotlistBeans = new ArrayList<>();
    /**
     * The market is passed twice, once mapped through MarketTypeUtil.getMarketId and once as its raw
     * string.
     */
    private void openStockDetail(List<USHotETFDetailData.ListsBean> listsBeans, int position) {
        USHotETFDetailData.ListsBean marketQuoteLevelsBean = listsBeans.get(position);
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(marketQuoteLevelsBean.getMarket()+""),
                marketQuoteLevelsBean.getInnercode()+"",marketQuoteLevelsBean.getStockcode()+"",marketQuoteLevelsBean.getStockname(),""+marketQuoteLevelsBean.getMarket());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initData();
        updateSortArrow();
        getData();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * initRequest may be null, and then titleName stays null while sortType and type keep their
     * defaults of 0 and -1. Load-more is disabled on the recycler, so only pull-down refresh
     * reloads the list.
     */
    private void initData() {
        selectView = findViewById(R.id.selectView);
        topLayout = findViewById(R.id.top_llayout);
        if (initRequest != null) {
            titleName = initRequest.getMainTitleName();
            sortType = initRequest.getSortType();
            type = initRequest.getType();
        }
        titleNameView.setText(titleName);
        sortArrowView = findViewById(R.id.up_or_down_tv);
        sortArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder();
                getData();
            }
        });
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        listAdapter = new ETFListAdapter(this);
        adapter = new LRecyclerViewAdapter(listAdapter);
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(this.getResColor(R.color.color_standard_white));
        recyclerView.setLoadMoreEnabled(false);
    }


    @Override
    protected void pullDownRefresh() {
        pageIndex=0;
        getData();
    }

    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        getData();
    }

    /**
     * The position indexes the adapter's current list, which is the list the last 417 reply
     * delivered.
     */
    @Override
    protected void itemClick(int position) {
        openStockDetail(listAdapter.getDataList(),position);
    }
    @Override
    protected void setLayout() {
        setContentView(R.layout.us_hot_etf_detail_layout);
    }

    /**
     * Only flag 417, the ID getData uses, is handled. Any exception while parsing or binding is
     * caught and printed, so a bad reply leaves the screen as it was.
     */
    @Override
    protected void updateViewData(int flag, String result) {
        super.updateViewData(flag, result);
        try{
            setEnd();
            if (flag == 417) {
                USHotETFDetailData usHotETFDetailData = CommonResolver.fromJson4(result, USHotETFDetailData.class);
                // A null body or an empty list clears the rows. In that case the title and menu
                // are left untouched.
                if (usHotETFDetailData != null && usHotETFDetailData.getLists() != null && usHotETFDetailData.getLists().size() > 0) {
                        if (usHotETFDetailData.getOptionlist() != null && usHotETFDetailData.getOptionlist().size() > 0) {
                            // The menu is built only once, from the first reply that has options;
                            // later replies never rebuild it even if their options differ.
                            if (menuItems == null || menuItems.size() <= 0) {
                                setupOptionMenu(usHotETFDetailData.getOptionlist());
                            }
                        }
                    // The server title is passed through adjustRankTitle so its gainers/losers
                    // label matches the current sortType.
                    titleNameView.setText(adjustRankTitle(usHotETFDetailData.getTitle()));
                    listAdapter.setDataList(usHotETFDetailData.getLists());
                } else {
                    listAdapter.clear();
                    setEnd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds ListsBean rows into ETFItemViewHolder; each row inflates shhkah_stock_shhk_item.
     */
    private class ETFListAdapter extends RecyclerListBaseAdapter<USHotETFDetailData.ListsBean> {
        private LayoutInflater inflater;

        public ETFListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final USHotETFDetailData.ListsBean data = mDataList.get(position);
            ETFItemViewHolder creatorHolder = (ETFItemViewHolder) holder;
            creatorHolder.nameCodeTv.setText(data.getStockname());
            // Text size comes from StockDisplayUtils.textWidthLevel applied to the name, so the
            // size depends on the name's width level.
            creatorHolder.nameCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.textWidthLevel(data.getStockname()));

            String nowv = data.getNowv();
            // The price is shown with its sign stripped. The colour below is still computed from
            // the raw nowv, so the sign drives the colour even though it is not displayed.
            nowv = StockDisplayUtils.stripSignSafe(nowv);
            creatorHolder.priceTv.setText(nowv);
            creatorHolder.changeTv.setText(data.getUpdownrate());
            creatorHolder.codeTv.setText(data.getStockcode() + "");

            creatorHolder.priceTv.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getNowv()));
            creatorHolder.changeTv.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getUpdownrate()));
            // The delay marker is visible only when isDelay equals 1; any other value hides it.
            GsonHelper.INSTANCE.setViewVisible(creatorHolder.itemView.findViewById(R.id.isDelay), data.getIsDelay() == 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ETFItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item, parent, false));
        }
    }

    /**
     * Caches the four TextViews of a row so binding does no view lookups beyond the isDelay
     * marker.
     */
    class ETFItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameCodeTv;
        private final TextView priceTv;
        private final TextView changeTv;
        private final TextView codeTv;
        private final View itemView;

        public ETFItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameCodeTv = (TextView) itemView.findViewById(R.id.name_code_tv);
            this.priceTv = (TextView) itemView.findViewById(R.id.best_new_price_tv);
            this.changeTv = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            this.codeTv = (TextView) itemView.findViewById(R.id.code_value_tv);
        }
    }

    /**
     * Builds the filter menu from the server's option groups. menuItems ends up with the type
     * names at index 0, and then one subsector list per type at index j+1. For example, types [A,
     * B] give [[A, B], subsectors of A, subsectors of B]. A type with no subsector list gets an
     * empty list, which keeps the positions aligned.
     */
    private void setupOptionMenu(List<USHotETFDetailData.OptionlistBean> optionlistBeanList) {
        selectView.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        mainTitleLine.setVisibility(View.GONE);

        menuItems = new ArrayList<>();

        List<USHotETFDetailData.OptionlistBean.ListsBean> shortTypeList = null;
        List<USHotETFDetailData.OptionlistBean.ListsBean> levelTypeList = null;
        for (int i = 0; i < optionlistBeanList.size(); i++) {
            USHotETFDetailData.OptionlistBean itemData = optionlistBeanList.get(i);
            List<USHotETFDetailData.OptionlistBean.ListsBean> list = itemData.getLists();
            // Option groups are matched by their optiontype string. If several groups share a
            // type, the last one wins, and unknown types are ignored.
            if("etfType".equals(itemData.getOptiontype())) {
                if (optionlistBeanList.get(i).getLists() != null) {
                    typeKeys = new ArrayList<>();
                    typeNames = new ArrayList<>();
                    for (int j = 0; j < optionlistBeanList.get(i).getLists().size(); j++) {
                        typeKeys.add(optionlistBeanList.get(i).getLists().get(j).getKey());
                        typeNames.add(optionlistBeanList.get(i).getLists().get(j).getValue());
                    }
                    menuItems.add(typeNames);
                    for (int j = 0; j < optionlistBeanList.get(i).getLists().size(); j++) {
                        // subsectorNames is replaced for each type, so after the loop the field
                        // holds only the last type's list.
                        subsectorNames = new ArrayList<>();
                        if (optionlistBeanList.get(i).getLists().get(j).getSubsectorlist() != null) {
                            for (int k = 0; k < optionlistBeanList.get(i).getLists().get(j).getSubsectorlist().size(); k++) {
                                subsectorNames.add(optionlistBeanList.get(i).getLists().get(j).getSubsectorlist().get(k));
                            }

                        }
                        menuItems.add(subsectorNames);
                    }
                }
            } else if("shortType".equals(itemData.getOptiontype())) {
                shortTypeList = list;
            } else if("levtype".equals(itemData.getOptiontype())) {
                levelTypeList = list;
            }
        }

        // When the initial type is from 1 to 6, that value preselects the left column and the
        // subject text. Any other type leaves the menu's default selection.
        if (type > 0 && type < 7) {
            selectView.selectedLeftIndex = type;
            selectView.subjectText.setText(typeNames.get(type));
            selectView.setSelectedLeftIndex(type);
        }

        selectView.setData(menuItems, shortTypeList, levelTypeList);
        selectView.setOnMenuSelectDataChangedListener(new SelectMenuView.MenuSelectDataChangedListener() {
            @Override
            public void onTabClicked(View tabView) {

            }

            @Override
            public void onSortSelected(String sortData) {
                // The menu's selection strings are parsed as ints, and a non-numeric string throws
                // NumberFormatException.
                isShort = Integer.parseInt(sortData);
                getData();
            }

            @Override
            public void onFilterChanged(String filterData, String extraData) {

            }

            @Override
            public void onSubjectNameSelected(String filterData, String extraData) {

            }

            @Override
            public void onSubjectSelected(String subjectData, String gradeData, String itemData) {
                // subjectData is 1-based because index 0 of menuItems is the type list, so
                // subtracting 1 gives the typeKeys index. A key of "0" is turned into -1, the same
                // value as the unfiltered default.
                type = Integer.parseInt(typeKeys.get(Integer.parseInt(subjectData) - 1));
                subsectorName = itemData;
                type = type == 0 ? -1 : type;
                getData();
            }

            @Override
            public void onSelectSelected(String sortData) {
                levelType = Integer.parseInt(sortData);
                getData();
            }

            @Override
            public void onLeftIndexChanged(int leftIndex) {
                // Picking a left entry fetches at once only when that type has no subsectors. For
                // example, leftIndex 2 with an empty list sends typeKeys[1] and clears
                // subsectorName. Otherwise the fetch waits for onSubjectSelected.
                if (menuItems == null) {
                    return;
                }
                List<String> itemList = menuItems.get(leftIndex);
                if (itemList == null || itemList.size() == 0) {
                    type = Integer.parseInt(typeKeys.get(leftIndex - 1));
                    subsectorName = "";
                    type = type == 0 ? -1 : type;
                    getData();
                }
            }
        });
    }

    /**
     * subsector is added only when it is non-empty; the other four keys are always sent, using -1
     * for unset filters.
     */
    protected void getData() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("subtype",type + ""));
        keyValueDatas.add(new KeyValueData("isshort",isShort + ""));
        keyValueDatas.add(new KeyValueData("levtype",levelType + ""));
        if (subsectorName != null && !"".equals(subsectorName)) {
            keyValueDatas.add(new KeyValueData("subsector",subsectorName + ""));
        }
        keyValueDatas.add(new KeyValueData("dir",sortType + ""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(417);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }


    /**
     * With sortType 0 the losers label "跌幅榜" becomes the gainers label "涨幅榜", and with 1 the
     * reverse. Any other sortType leaves the title as it is.
     */
    private String adjustRankTitle(String title) {
        if (sortType == 0) {
            title = title.replace("跌幅榜","涨幅榜");
        } else if (1== sortType) {
            title = title.replace("涨幅榜","跌幅榜");
        }
        return title;
    }

    protected void toggleSortOrder() {
        // Any value other than 0 becomes 0, so an unexpected initial sortType resets to 0 on the
        // first tap.
        sortType = sortType == 0 ? 1 : 0;
        updateSortArrow();
    }

    private void updateSortArrow() {
        Drawable drawable;
        if (sortType == 0) {
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
        // the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sortArrowView.setCompoundDrawables(null, null, drawable, null);
    }
}
