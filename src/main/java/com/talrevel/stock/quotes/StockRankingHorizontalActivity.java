/*
 * Shows a Hong Kong or US stock ranking as a table that scrolls both ways, with paging,
 * pull-to-refresh and a sortable header. onCreate first runs initData to copy the launch
 * parameters (market, ranking type, subtype, sort direction, title) from initRequest. It then runs
 * initView to choose the column headers and wire listeners, and finally refreshData, which goes
 * through getData to queue a request whose ID depends on marketType and type. updateViewData
 * parses the reply into hkRankings for marketType 0 or usRankings for marketType 1, replacing the
 * list on page 0 and appending on later pages. RankingAdapter reads those two fields directly when
 * it counts and draws rows.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.HKStockRankingData;
import com.talrevel.stock.data.entity.HotIndustrySpecificData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.USStockRankingData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.HVScrollView.HVScrollAdapter;
import com.talrevel.stock.ui.component.HVScrollView.PanelListCustomizationView;
import com.talrevel.stock.ui.component.HVScrollView.PanelViewHolder;
import com.talrevel.stock.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股、美股行情排行的横向表格列表
 */
public class StockRankingHorizontalActivity extends SystemBasicSubActivity {

    /**
     * Values for sortType; in this class sortType only ever holds SHORT_NORMAL, its initial value.
     */
    public static final int SHORT_RISE = 0;
    public static final int SHORT_DOWN = 1;
    public static final int SHORT_NORMAL = 2;

    /**
     * Header titles in display order. The full sets have ten columns, and the short sets, used
     * when notLevel2HK is true, keep only the first five. The turnover-first sets move turnover to
     * the front and are used for HK ranking types 8 and 11.
     */
    private static final String[] FULL_COLUMN_TITLES = {"最新价", "涨跌幅", "涨跌", "成交量", "成交额", "换手率", "市盈率TTM", "总市值", "量比", "委比"};
    private static final String[] SHORT_COLUMN_TITLES = {"最新价", "涨跌幅", "涨跌", "成交量", "成交额"};
    private static final String[] TURNOVER_FIRST_TITLES = {"成交额", "最新价", "涨跌幅", "涨跌", "成交量", "换手率", "市盈率TTM", "总市值", "量比", "委比"};
    private static final String[] TURNOVER_FIRST_SHORT_TITLES = {"成交额", "最新价", "涨跌幅", "涨跌", "成交量"};
    /**
     * Indexed by column position in getSortKey; any index outside 0 to 7 falls back to
     * DEFAULT_SORT_FIELD.
     */
    private static final String[] SORT_FIELD_KEYS = {"date", "price", "nowv", "upDownRate", "cumulativeIncrease", "consecutiveDays", "pe", "totalstockvalue"};
    private static final String DEFAULT_SORT_FIELD = "date";

    private PanelListCustomizationView listView;
    private View emptyLayout;
    private RankingAdapter adapter;

    private int sortType = SHORT_NORMAL;
    /**
     * Header column last clicked for sorting, set in onHeaderImageClick.
     */
    private int selectedColumn = 0;
    String plateId;
    String mainTitleName;
    /**
     * type picks the ranking and, together with marketType, the request ID that getData sends.
     */
    private int type = 0;
    /**
     * Zero-based page: 0 means a fresh load that replaces the rows, and any higher value appends
     * to them.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Sort direction, 0 or 1, sent as the "dir" parameter and flipped by header clicks.
     */
    private int sortDirection = 0;
    LinearLayout contentLayout;
    /**
     * 0 selects the HK request, drawing and click paths and 1 the US ones; with any other value
     * getData, drawView and onRowClick do nothing.
     */
    private int marketType;

    /**
     * -1 means requestRankingByType sends no subtype parameter.
     */
    private int subtype = -1;
    private boolean notLevel2HK;  //是否非二级港股
    private List<HotIndustrySpecificData.HotlistsBean> hotlists = new ArrayList<>();
    /**
     * Rows currently shown. updateViewData replaces these lists outright on page 0, and
     * RankingAdapter reads them through the fields, so it sees the new list.
     */
    List<HKStockRankingData.ListsBeanX.ListsBean> hkRankings = new ArrayList<>();
    List<USStockRankingData.ListsBeanX.ListsBean> usRankings = new ArrayList<>();

    /**
     * Only the header column at this index reacts in onHeaderImageClick; initView sets it to 0 for
     * HK turnover rankings and to 1 otherwise.
     */
    int sortColumnIndex;

    /**
     * Queues an HK ranking request with the current type, direction and page. isMainBoardOrGME
     * equal to 1 gives request ID 852 and any other value gives 851; getData passes 0 for types 6
     * to 8 and 1 for types 9 to 11.
     */
    private void requestRankingList(int isMainBoardOrGME) {

        List<KeyValueData> lst = new ArrayList<>();

        lst.add(new KeyValueData("type", "" + type));
        lst.add(new KeyValueData("dir", "" + sortDirection));
        lst.add(new KeyValueData("page", "" + page));
        lst.add(new KeyValueData("pagesize", "" + pageSize));
        lst.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        lst.add(new KeyValueData("deviceid", AppEnvironment.imei));
        ActivityRequestContext c = new ActivityRequestContext();
        c.setRequestID(1 == isMainBoardOrGME ? 852 : 851);
        c.setKeyValueDatas(lst);
        addRequestToRequestCache(c);
    }

    // 切换排序方向并返回对应的箭头图标
    private int toggleSortIcon(int sortType) {
        // Direction 0 becomes 1 and returns rise_img, and direction 1 becomes 0 and returns
        // fall_img. Any other direction is left unchanged, and 0 is returned instead of an image
        // resource.
        int imageRes = 0;
        if (sortDirection == 0) {
            imageRes = R.drawable.rise_img;
            sortDirection = 1;
        }
        //下箭头
        else if (1 == sortDirection) {
            sortDirection = 0;
            imageRes = R.drawable.fall_img;
        }
        return imageRes;
    }


    /**
     * Maps a header column to its sort field name: 3 gives "upDownRate", while 8 or -1 give
     * "date".
     */
    private String getSortKey(int cIndex) {
        if (cIndex < SORT_FIELD_KEYS.length && cIndex > -1) {
            return SORT_FIELD_KEYS[cIndex];
        }
        return DEFAULT_SORT_FIELD;
    }

    /**
     * Must run before initView, which reads the marketType, type, notLevel2HK and sortDirection
     * set here. Without an initRequest the fields keep their defaults and the title is set from a
     * null mainTitleName.
     */
    private void initData() {
        if (null != this.initRequest) {
            plateId = this.initRequest.getPlateid();
            mainTitleName = this.initRequest.getMainTitleName();
            sortDirection = this.initRequest.getSortType();
            type = this.initRequest.getType();
            marketType = this.initRequest.getHKOrUS();
            subtype = this.initRequest.getSubtype();
            notLevel2HK = this.initRequest.isNotLevel2HK();
        }
        titleNameView.setText(mainTitleName);
    }

    /**
     * Builds the US ranking request: type 8 uses ID 467, 3 uses 1000 and 1 uses 999, and for other
     * types no ID is set here. subtype is added only when it is not -1, and the remaining
     * parameters match requestRankingList.
     */
    private void requestRankingByType() {
        ActivityRequestContext ac = new ActivityRequestContext();
        List<KeyValueData> headerData = new ArrayList<>();
        headerData.add(new KeyValueData("type", "" + type));
        if (-1 != subtype) {
            headerData.add(new KeyValueData("subtype", "" + subtype));
        }

        if (8 == type) {
            ac.setRequestID(467);
        } else if (type == 3) {
            ac.setRequestID(1000);
        } else if (type == 1) {
            ac.setRequestID(999);
        }

        headerData.add(new KeyValueData("dir", "" + sortDirection));
        headerData.add(new KeyValueData("page", "" + page));
        headerData.add(new KeyValueData("pagesize", "" + pageSize));
        headerData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        headerData.add(new KeyValueData("deviceid", AppEnvironment.imei));
        ac.setKeyValueDatas(headerData);
        this.addRequestToRequestCache(ac);
    }


    private void onRowClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one above the data index, so position 3 opens entry 2. HK clicks
        // act only for types 6 to 11, the types whose replies fill hkRankings.
        int dataPos = position - 1;
        if (marketType == 0) {
            if (type > 5 && type < 12) {
                openHKStock(hkRankings, dataPos);
            }
        } else if (1 == marketType) {
            openUSStock(usRankings, dataPos);
        }
    }

    private void onHeaderImageClick(int cIndex, ImageView imageView) {

        // Only a click on the current sort column acts: it records the column, flips the direction
        // through updateHeaderIcon and reloads from page 0.
        if (sortColumnIndex == cIndex) {
            selectedColumn = cIndex;
            updateHeaderIcon(cIndex, imageView);
            page = 0;
            refreshData();
        }
    }

    private void onRefresh() {
        page = 0;
        refreshData();
    }

    private void updateHeaderIcon(int cIndex, ImageView imageView) {
        // toggleSortIcon changes sortDirection as a side effect, so two calls flip the direction
        // back.
        int drawableId = toggleSortIcon(sortType);
        imageView.setImageResource(drawableId);
    }

    private void updateArrowDrawable() {

        Drawable rightDrawable;
        // Direction 0 picks the down arrow and any other value the up arrow, sized to the
        // drawable's minimum width and height.
        if (sortDirection == 0) {
            rightDrawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            rightDrawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
    }

    private String flipRiseFall(String titleValue) {
        // Makes the ranking title match the sort direction: for direction 0 every 跌 becomes 涨, and
        // for direction 1 every 涨 becomes 跌. Other values return the title unchanged.
        if (sortDirection == 0) {
            titleValue = titleValue.replace("跌", "涨");
        }
        //下箭头
        else if (1 == sortDirection) {
            titleValue = titleValue.replace("涨", "跌");
        }
        return titleValue;
    }

    private void openHKStock(List<HKStockRankingData.ListsBeanX.ListsBean> info, int index) {
        // index must lie within info. The bean's market number is passed both to parseStockType
        // and as the market string.
        HKStockRankingData.ListsBeanX.ListsBean bean = info.get(index);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.parseStockType("" + bean.getMarket()), "" + bean.getInnercode(), bean.getStockcode(), bean.getStockname(),
                "" + bean.getMarket(), bean.getSeltype(), bean.getSelid());
    }

    private void openUSStock(List<USStockRankingData.ListsBeanX.ListsBean> info, int index) {
        USStockRankingData.ListsBeanX.ListsBean bean = info.get(index);
        RequestManager2.openFundOrStockWithSel(MarketTypeUtil.parseStockType("" + bean.getMarket()), "" + bean.getInnercode(), bean.getStockcode(), bean.getStockname(),
                "" + bean.getMarket(), bean.getSeltype(), bean.getSelid());
    }


    /**
     * Draws rows for both markets even though it is typed to HK beans. drawView ignores its bean
     * argument and reads hkRankings or usRankings at the given position.
     */
    public class RankingAdapter extends HVScrollAdapter<HKStockRankingData.ListsBeanX.ListsBean> {

        public RankingAdapter(Context mContext, List<HKStockRankingData.ListsBeanX.ListsBean> mDatas, int layoutId) {
            super(mContext, mDatas, layoutId);
        }

        @Override
        public void drawView(PanelViewHolder viewHolder, HKStockRankingData.ListsBeanX.ListsBean s, int position, ArrayList<View> mMovableView) {


            if (marketType == 0) {
                if (type > 5 && type < 12) {
                    HKStockRankingData.ListsBeanX.ListsBean item = hkRankings.get(position);
                    viewHolder.setVisible(R.id.isDelay, item.getIsDelay() == 1);
                    viewHolder.setTextSize(R.id.text1, StockDisplayUtils.textLengthLevel(item.getStockname(),16));
                    viewHolder.setText(R.id.text1, item.getStockname());
                    viewHolder.setText(R.id.text00, String.valueOf(item.getStockcode()));
                    // Types 8 and 11 put turnover first, so text2 to text5 show turnover, price,
                    // change rate and change; other types show price, change rate, change and
                    // volume.
                    if (type != 8 && type != 11) {
                        viewHolder.setText(R.id.text2, StockDisplayUtils.formatValue(item.getNowv(), false));
                        // Price and change rate are coloured by ImageUtil.getChangeColor from
                        // their own values.
                        viewHolder.setTextColor(R.id.text2, ImageUtil.getChangeColor(item.getNowv()));
                        viewHolder.setText(R.id.text3, item.getUpdownrate());
                        viewHolder.setTextColor(R.id.text3, ImageUtil.getChangeColor(item.getUpdownrate()));
                        viewHolder.setText(R.id.text4, item.getUpdown());
                        viewHolder.setText(R.id.text5, item.getLitotalvolumetrade());
                    } else {
                        viewHolder.setText(R.id.text2, StockDisplayUtils.formatValue(item.getLitotalvaluetrade(), false));
                        viewHolder.setText(R.id.text3, item.getNowv());
                        viewHolder.setTextColor(R.id.text3, ImageUtil.getChangeColor(item.getNowv()));
                        viewHolder.setText(R.id.text4, item.getUpdownrate());
                        viewHolder.setTextColor(R.id.text4, ImageUtil.getChangeColor(item.getUpdownrate()));
                        viewHolder.setText(R.id.text5, item.getUpdown());
                    }
                    // Columns text6 to text11 are filled the same way for every HK type.
                    viewHolder.setText(R.id.text6, item.getLitotalvaluetrade());
                    viewHolder.setText(R.id.text7, item.getTurnoverrate());
                    viewHolder.setText(R.id.text8, item.getPettm());
                    viewHolder.setText(R.id.text9, item.getTotalstockvalue());
                    viewHolder.setText(R.id.text10, item.getQratio());
                    viewHolder.setText(R.id.text11, item.getWratio());
                }
            } else if (1 == marketType) {

                USStockRankingData.ListsBeanX.ListsBean item = usRankings.get(position);

                viewHolder.setTextSize(R.id.text1, StockDisplayUtils.textLengthLevel(item.getStockname(),16));
                viewHolder.setText(R.id.text1, item.getStockname());
                viewHolder.setText(R.id.text00, String.valueOf(item.getStockcode()));
                // The delay marker is toggled through GsonHelper here rather than through the view
                // holder, with the same isDelay == 1 condition.
                GsonHelper.INSTANCE.setViewVisible(viewHolder.getView(R.id.isDelay), item.getIsDelay() == 1);
                viewHolder.setText(R.id.text2, StockDisplayUtils.formatValue(item.getNowv(), false));
                viewHolder.setTextColor(R.id.text2, ImageUtil.getChangeColor(item.getNowv()));

                // For US types 8 and 11 only the third column changes, showing turnover in place
                // of the change rate.
                if (type != 8 && type != 11) {
                    viewHolder.setText(R.id.text3, item.getUpdownrate());
                    viewHolder.setTextColor(R.id.text3, ImageUtil.getChangeColor(item.getUpdownrate()));
                } else {
                    viewHolder.setText(R.id.text3, item.getLitotalvaluetrade());
                }
                viewHolder.setText(R.id.text4, item.getUpdown());
                viewHolder.setText(R.id.text5, item.getLitotalvolumetrade());
                viewHolder.setText(R.id.text6, item.getLitotalvaluetrade());
                viewHolder.setText(R.id.text7, item.getTurnoverrate());
                viewHolder.setText(R.id.text8, item.getPettm());
                viewHolder.setText(R.id.text9, item.getTotalstockvalue());
                viewHolder.setText(R.id.text10, item.getQratio());
                viewHolder.setText(R.id.text11, item.getWratio());
            }


        }

        @Override
        public int getCount() {
            // HK rows take precedence when both lists are non-empty; when both lists are empty the
            // table has zero rows.
            if (hkRankings.size() > 0) {
                return hkRankings.size();
            } else if (usRankings.size() > 0) {
                return usRankings.size();
            }
            return 0;
        }
    }


    protected void getData() {
        // HK types 6 to 8 go to request 851 and types 9 to 11 to request 852. US types 1, 2, 3, 4
        // and 8 go through requestRankingByType, and any other combination sends nothing.
        if (marketType == 0) {
            switch (type) {
                case 6:
                case 7:
                case 8:
                    requestRankingList(0);

                    break;
                case 9:
                case 10:
                case 11:
                    requestRankingList(1);
                    break;

            }

        } else if (1 == marketType) {
            if (type == 1 || type == 2 || type == 3 || type == 4 || 8 == type) {
                requestRankingByType();
            }

        }
    }

    protected void initView() {
        listView = (PanelListCustomizationView) this.findViewById(R.id.hv_scrollview);
        emptyLayout = this.findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.GONE);

        // HK turnover rankings (types 8 and 11) get the turnover-first headers and sort on column
        // 0, and every other case sorts on column 1. notLevel2HK picks the five-column titles over
        // the ten-column ones.
        boolean isHkTurnOver = marketType == 0 && (8 == type || 11 == type);
        if (isHkTurnOver) {
            listView.setHeaderListData(!notLevel2HK ? TURNOVER_FIRST_TITLES : TURNOVER_FIRST_SHORT_TITLES);
            sortColumnIndex = 0;
        } else {
            sortColumnIndex = 1;
            listView.setHeaderListData(!notLevel2HK ? FULL_COLUMN_TITLES : SHORT_COLUMN_TITLES);

        }
        // Shows the initial sort arrow on sortColumnIndex, using the direction read in initData.
        listView.setDefaultSort(sortColumnIndex, sortDirection);
        listView.setColumnTitleName("名称代码");
        adapter = new RankingAdapter(this, hkRankings, R.layout.stock_ranking_horizontal_item_layout);
        listView.setAdapter(adapter);
        listView.setOnItemClick((parent, view, position, id) -> onRowClick(parent, view, position, id));
        listView.setOnHeaderImageChangeClickListener((columnIndex, imageView) -> onHeaderImageClick(columnIndex, imageView));
        listView.setOnRefreshListener(() -> onRefresh());
        listView.setOnLoadMoreListener(new PanelListCustomizationView.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // The page is advanced before fetching, so updateViewData appends the reply
                // instead of replacing the rows.
                page++;
                getData();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // initData must come before initView, and the first fetch starts only after the list view
        // and adapter exist, because updateViewData uses both.
        initData();
        initView();
        refreshData();
    }

    @Override
    protected void onRequestErrorCallBack(int requestID, Exception error) {
        super.onRequestErrorCallBack(requestID, error);
        // When data is already on screen, a failure stops the refresh indicator and shows a toast;
        // with both lists empty, neither happens.
        if (hkRankings.size() > 0 || usRankings.size() > 0) {
            listView.finishRefresh();
            ToastTool.showToast("网络请求错误");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void pullDownRefresh() {
        // Reloads from the first page, so the reply replaces the rows.
        page = 0;
        getData();
    }

    protected void loadMore() {
        page++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        getData();
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.stock_horizontal_list_layout);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);


        // Handles only request IDs 852, 851, 999 and 1000; replies with other IDs get only the
        // base class handling.
        if (852 == requestID || 851 == requestID || 999 == requestID || 1000 == requestID) {
            try {

                // The refresh is stopped before parsing, so the indicator ends even when the reply
                // is empty or fails to parse.
                listView.finishRefresh();

                if (marketType == 0) {
                    if (type > 5 && type < 12) {
                        HKStockRankingData hsd = CommonResolver.fromJson4(result, HKStockRankingData.class);

                        // Requires a non-null first group with a non-empty row list; otherwise the
                        // current rows stay as they are.
                        if (hsd != null && hsd.getLists() != null && hsd.getLists().size() > 0 && hsd.getLists().get(0) != null && hsd.getLists().get(0).getLists() != null && hsd.getLists().get(0).getLists().size() > 0) {

                            // Later pages append to the shown rows. Page 0 replaces them, sets the
                            // title from the group name adjusted by flipRiseFall, and calls
                            // resetPosition(0).
                            if (page > 0) {
                                hkRankings.addAll(hsd.getLists().get(0).getLists());
                                adapter.notifyDataSetChanged();
                            } else {
                                titleNameView.setText(flipRiseFall(hsd.getLists().get(0).getListname()));
                                hkRankings = hsd.getLists().get(0).getLists();

                                adapter.notifyDataSetChanged();
                                adapter.resetPosition(0);
                            }
                        }


                    }
                } else if (1 == marketType) {


                    USStockRankingData hsd = CommonResolver.fromJson4(result, USStockRankingData.class);

                    // Same checks and page handling as the HK branch, with the title taken from
                    // getTitle instead of getListname.
                    if (hsd != null && hsd.getLists() != null && hsd.getLists().size() > 0 && hsd.getLists().get(0) != null && hsd.getLists().get(0).getLists() != null && hsd.getLists().get(0).getLists().size() > 0) {

                        if (page > 0) {
                            usRankings.addAll(hsd.getLists().get(0).getLists());
                            adapter.notifyDataSetChanged();
                        } else {
                            titleNameView.setText(flipRiseFall(hsd.getLists().get(0).getTitle()));
                            usRankings = hsd.getLists().get(0).getLists();
                            adapter.notifyDataSetChanged();
                            adapter.resetPosition(0);
                        }

                    }
                }

            } catch (Exception e) {
                // Any exception thrown while parsing or updating the view is printed, and the
                // refresh indicator is stopped if the list view exists.
                e.printStackTrace();
                if (null != listView) listView.finishRefresh();

            }
        }


    }

    protected void toggleSortOrder() {
        // Flips between 0 and 1, with any other value becoming 0, and then picks the matching
        // arrow drawable.
        sortDirection = sortDirection == 0 ? 1 : 0;
        updateArrowDrawable();
    }

}
