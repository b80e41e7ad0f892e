/*
 * Shows one ranked stock list under five sortable column headers in a refreshable list.
 * onViewCreated turns the tabIndex argument into the request type before calling
 * super.onViewCreated, and initView builds the list and the headers. Every request goes through
 * requestStocks, which packs the sort field from selectedColumn, the direction in sortType and a
 * start offset into a RequestContext for the presenter. Replies come back in onDataLoaded, which
 * replaces or appends rows, adds to loadedCount, passes the page URL to a MashupActivity host and
 * relabels four headers. A header click steps sortType, redraws the arrow icons and requests again
 * from offset 0.
 */
package com.teldavan.library.mashup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.base.BaseRefreshFragment;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;
import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@UsePresenter(TradeRankListLoader.class)
public class TradeRankFragment extends BaseRefreshFragment<TradeRankListLoader>
        implements View.OnClickListener {

    /**
     * Index 0 to 4 of the header last clicked, in the order newPrice, priceLimit,
     * fiveMinutesSpeed, validRD, mashup_largest_rl; getSortName turns it into the request's sort
     * field.
     */
    private int selectedColumn = 0;

    /**
     * Sort direction state cycling 0, 1, 2: 0 shows default arrows, 1 the rise image, 2 the fall
     * image on the selected column.
     */
    private int sortType = 0;

    private TradeRankListAdapter adapter;

    /**
     * Set in onViewCreated to 30 or 31; requestStocks uses it for every request.
     */
    private int requestType;

    /**
     * Two icons per header: column c owns indexes 2c (rise or fall indicator) and 2c+1 (default
     * arrow), matching the pairs onClick passes to updateSortArrows.
     */
    private ArrayList<ImageView> arrowImages;

    private int itemCount = 0;
    /**
     * Running total of rows received, added to in onDataLoaded and reset in onRefreshing;
     * requestData sends it as the start offset.
     */
    int loadedCount = 0;

    private TextView titleNewPrice;
    private TextView titlePriceLimit;
    private TextView titleFiveMinutes;
    private TextView titleValidRd;


    /**
     * onViewCreated maps only TAB_INDEX_ZERO to type 30; TAB_INDEX_ONE and TAB_INDEX_TWO both get
     * 31.
     */
    public static final int TAB_INDEX_ZERO = 0;
    public static final int TAB_INDEX_ONE = 1;
    public static final int TAB_INDEX_TWO = 2;


    // 同一列连续点击时排序方式按0、1、2循环，切换到其他列时重新开始
    private int nextSortType(int cIndex, int sortType) {
        // Also records the clicked column. For example, three clicks on column 1 give 1, 2, 0; a
        // click on column 3 while sortType is 2 resets to 0 first and returns 1.
        if (cIndex != selectedColumn) {
            sortType = 0;
        }
        selectedColumn = cIndex;
        if (sortType == 0) {
            return 1;
        } else if (sortType == 1) {
            return 2;
        }
        return 0;
    }

    // 获取当前选中列对应的排序字段
    private int getSortName() {

        int sortName = 0;
        // Only columns 0, 1 and 4 have a sort field (1, 2 and 3); columns 2 and 3 fall through and
        // send 0.
        switch (selectedColumn) {
            case 0:
                sortName = 1;
                break;
            case 1:
                sortName = 2;
                break;
            case 4:
                sortName = 3;
                break;
            default:
                break;
        }
        return sortName;
    }

    @Override
    protected void requestData() {
        // Starts at loadedCount rather than 0, so after two 20-row pages a reload asks from offset
        // 40.
        if (adapter == null) {
            itemCount = 0;
        } else {
            itemCount = adapter.getItemCount();
        }
        requestStocks(getSortName(), sortType, loadedCount);
    }

    @Override
    protected void onRefreshing() {
        // Reset before the request so onDataLoaded counts the new first page from zero.
        loadedCount = 0;
        requestStocks(getSortName(), sortType, 0);
    }



    @Override
    protected void onLoadMore() {

    }

    public static TradeRankFragment newInstance(int currentTabIndex) {
        // The "tabIndex" key must match the one onViewCreated reads.
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", currentTabIndex);
        TradeRankFragment fragment = new TradeRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    // 初始化股票列表控件
    private void initStockList(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.listStock);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // refreshLayout is a field of the base class, assigned here before initRecyclerView.
        refreshLayout = view.findViewById(R.id.refreshLayout);

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_dt));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new TradeRankListAdapter(R.layout.mashup_stock_list_item);
        initRecyclerView(recyclerView, linearLayoutManager, adapter, false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 打开所点股票的详情
                MashupDLP.TradeRankList info = (MashupDLP.TradeRankList)
                        TradeRankFragment.this.adapter.getData().get(position);
                openStockDetail(info);
            }
        });

        recyclerView.setAdapter(adapter);
    }



    // 接收列表数据
    public void onDataLoaded(MashupDLP mashup, boolean isRefresh) {
        // Uses adapter and the header TextViews, so initView must have run before any reply
        // arrives.
        adapter.setTradingStatus(mashup.getIsHKOpen(), mashup.getIsUSOpen());
        // activity is set only when the host is a MashupActivity; other hosts skip the URL
        // hand-off.
        if (activity != null) {
            activity.setUrl(mashup.getDlpurl());
        }

        // A null list counts as 0 rows; for example, pages of 20 and 15 leave loadedCount at 35.
        int size = mashup.getTradeRankList() != null ? mashup.getTradeRankList().size() : 0;
        loadedCount += size;
        if (mashup.getTradeRankList() != null) {
            // A refresh replaces all rows, otherwise rows are appended; a null list leaves the
            // adapter unchanged even on refresh.
            if (isRefresh) {
                adapter.setNewData(mashup.getTradeRankList());
            } else {
                adapter.addData(mashup.getTradeRankList());
            }
        }
        List<String> title = mashup.getTitlelist();
        // Titles apply only when exactly four arrive, in header order; any other count leaves the
        // labels as they are, and the fifth header never gets a title from here.
        if (title != null && title.size() == 4) {
            titleNewPrice.setText(title.get(0));
            titlePriceLimit.setText(title.get(1));
            titleFiveMinutes.setText(title.get(2));
            titleValidRd.setText(title.get(3));
        }
    }


    // 栏目的排序标签初始化
    private void initColumnHeaders(View view) {
        //選擇最新價
        RelativeLayout newPrice = view.findViewById(R.id.newPrice);
        titleNewPrice = view.findViewById(R.id.tv_newPrice_name);
        ImageView newPriceRise = view.findViewById(R.id.newPrice_short_type);
        ImageView newPriceFall = view.findViewById(R.id.newPrice_draw_right);

        //選擇漲幅
        RelativeLayout priceLimit = view.findViewById(R.id.priceLimit);
        titlePriceLimit = view.findViewById(R.id.tv_priceLimit_name);
        ImageView priceLimitRise = view.findViewById(R.id.iv_priceLimit_short_type);
        ImageView priceLimitFall = view.findViewById(R.id.iv_priceLimit_draw_right);
        //選擇5分鐘急升
        RelativeLayout fiveMinutes = view.findViewById(R.id.fiveMinutesSpeed);
        titleFiveMinutes = view.findViewById(R.id.tv_fiveMinutesSpeed_name);
        ImageView fiveMinutesRise = view.findViewById(R.id.iv_fiveMinutesSpeed_short_type);
        ImageView fiveMinutesFall = view.findViewById(R.id.iv_fiveMinutesSpeed_draw_right);

        RelativeLayout validRd = view.findViewById(R.id.validRD);
        titleValidRd = view.findViewById(R.id.tv_validRD_name);
        ImageView validRdRise = view.findViewById(R.id.iv_validRD_short_type);
        ImageView validRdFall = view.findViewById(R.id.iv_validRD_draw_right);

        RelativeLayout mashupLargest = view.findViewById(R.id.mashup_largest_rl);
        titleValidRd = view.findViewById(R.id.tv_validRD_name);
        ImageView mashupLargestRise = view.findViewById(R.id.mashup_largest_highest_iv);
        ImageView mashupLargestFall = view.findViewById(R.id.mashup_largest_bottom_iv);

        // Insertion order defines the index pairs used by updateSortArrows, so headers must stay
        // in this order.
        arrowImages = new ArrayList<>();
        arrowImages.add(newPriceRise);
        arrowImages.add(newPriceFall);
        arrowImages.add(priceLimitRise);
        arrowImages.add(priceLimitFall);
        arrowImages.add(fiveMinutesRise);
        arrowImages.add(fiveMinutesFall);
        arrowImages.add(validRdRise);
        arrowImages.add(validRdFall);
        arrowImages.add(mashupLargestRise);
        arrowImages.add(mashupLargestFall);

        newPrice.setOnClickListener(this);
        priceLimit.setOnClickListener(this);
        fiveMinutes.setOnClickListener(this);
        validRd.setOnClickListener(this);
        mashupLargest.setOnClickListener(this);
    }



    //点击事件
    @Override
    public void onClick(View v) {
        // 获取当前点击列对应的sortType的值
        int id = v.getId();
        // nextSortType must run before updateSortArrows, which reads the freshly stepped sortType
        // field.
        if (id == R.id.newPrice) {
            sortType = nextSortType(0, sortType);
            updateSortArrows(0, 1);
            selectedColumn = 0;
        } else if (id == R.id.priceLimit) {
            sortType = nextSortType(1, sortType);
            updateSortArrows(2, 3);
            selectedColumn = 1;
        } else if (id == R.id.fiveMinutesSpeed) {
            sortType = nextSortType(2, sortType);
            updateSortArrows(4, 5);
            selectedColumn = 2;
        } else if (id == R.id.validRD) {
            sortType = nextSortType(3, sortType);
            updateSortArrows(6, 7);
            selectedColumn = 3;
        } else if (id == R.id.mashup_largest_rl) {
            sortType = nextSortType(4, sortType);
            updateSortArrows(8, 9);
            selectedColumn = 4;
        }

        // Always asks from offset 0 with the new field and direction.
        requestStocks(getSortName(), sortType, 0);
    }



    // 设置排序图标，点击
    private void updateSortArrows(int riseDownImage, int normalImage) {

        Log.e("setSort", sortType + " " + riseDownImage + " " + normalImage);

        // Direction 0: the clicked column, like all others, shows only its default arrow at the
        // odd index; for example, updateSortArrows(2, 3) shows index 3 and hides 2.
        if (sortType == 0) {
            for (int i = 0; i < arrowImages.size(); i++) {
                if (i == normalImage) {
                    arrowImages.get(normalImage).setVisibility(View.VISIBLE);
                } else if (i == riseDownImage) {
                    arrowImages.get(riseDownImage).setVisibility(View.GONE);
                } else {
                    if (i % 2 != 0) {
                        arrowImages.get(i).setVisibility(View.VISIBLE);
                    } else {
                        arrowImages.get(i).setVisibility(View.GONE);
                    }
                }
            }
        } else if (sortType == 1) {
            // Direction 1: the clicked column hides its default arrow and shows its even-index
            // icon as rise_img; other columns are reset to their default arrow.
            for (int i = 0; i < arrowImages.size(); i++) {
                if (i == normalImage) {
                    arrowImages.get(normalImage).setVisibility(View.GONE);
                } else if (i == riseDownImage) {
                    //上升
                    arrowImages.get(riseDownImage).setVisibility(View.VISIBLE);
                    arrowImages.get(riseDownImage).setImageResource(R.mipmap.rise_img);
                } else {
                    if (i % 2 != 0) {
                        arrowImages.get(i).setVisibility(View.VISIBLE);
                    } else {
                        arrowImages.get(i).setVisibility(View.GONE);
                    }
                }
            }
        } else if (sortType == 2) {

            // Direction 2: same as 1 but the indicator shows fall_img.
            for (int i = 0; i < arrowImages.size(); i++) {
                if (i == normalImage) {
                    arrowImages.get(normalImage).setVisibility(View.GONE);
                } else if (i == riseDownImage) {
                    //下降
                    arrowImages.get(riseDownImage).setVisibility(View.VISIBLE);
                    arrowImages.get(riseDownImage).setImageResource(R.mipmap.fall_img);
                } else {//其余列：显示默认箭头，隐藏升降箭头
                    if (i % 2 != 0) {
                        arrowImages.get(i).setVisibility(View.VISIBLE);
                    } else {
                        arrowImages.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }





    // 请求服务器数据
    private void requestStocks(int sortName, int sortType, int position) {
        // requestType is 0 until onViewCreated has set it.
        RequestContext context = new RequestContext(requestType);
        context.setSortType(sortName);
        context.setRiseType(sortType);
        context.setStart(position);
        getPresenter().request(context);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Expects the arguments Bundle from newInstance; a missing tabIndex key reads as 0, which
        // is TAB_INDEX_ZERO.
        int index = getArguments().getInt("tabIndex");
        if (index == TAB_INDEX_ZERO) {
            requestType = 30;
        } else {
            requestType = 31;
        }
        // Called after requestType is set, so a request issued during super.onViewCreated already
        // uses the right type.
        super.onViewCreated(view, savedInstanceState);
    }


    // 打开股票的详情页面
    private void openStockDetail(MashupDLP.TradeRankList info) {
        RequestContext context = new RequestContext();
        context.setInnerCode(info.getInnercode());
        context.setStockCode(info.getStockcode());
        context.setStockName(info.getStockname());
        context.setStockMark(info.getMarket());
        context.setTimeType(0);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The detail screen receives the RequestContext under the "initRequest" key, with timeType
        // 0.
        bundle.putSerializable("initRequest", context);
        intent.putExtras(bundle);
        intent.setClass(getBaseActivity(), QuoteDetailStockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseActivity().startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_trade_rank_fragment;
    }

    @Override
    protected void initView(View view) {
        initStockList(view);
        initColumnHeaders(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private MashupActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MashupActivity host is kept; onDataLoaded checks this field before calling
        // setUrl.
        if (activity instanceof MashupActivity) {
            this.activity = (MashupActivity) activity;
        }
    }
}
