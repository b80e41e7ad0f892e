/*
 * Shows a paged, date-searchable list of stock strategy entries for one user inside a tab: pulling
 * down fetches newer entries, pulling up fetches older ones, and picking a date reloads the list
 * from that date. loadTabContent binds the views, builds the list and date picker, then issues the
 * first request. Every request goes through loadStrategies, whose callback hands results to
 * updateItems, which replaces, prepends to or appends to the shared items list that the adapter
 * also displays. A scroll listener keeps the header date text in step with the first visible row,
 * and RxBus sticky events flip each entry's watchlist flag when a stock is added or removed
 * elsewhere.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.entity.StrategyEntityNew;
import com.talrevel.stock.chatroom.network.SetPushUseCase;
import com.talrevel.stock.chatroom.network.StrategyDetailUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.ui.followrecord.FollowRecordActivity;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.hkus.ui.itemdeco.ItemDecorationBuilder;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zentalia.futures.util.ListUtils;
import com.zentalia.futures.util.TimeUtils;
import com.zentalia.futures.util.UIUtils;
import com.zhxh.xlibkit.rxbus.RxBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class StrategyNewFragment extends RoomTabFragment {

    @BindView(R.id.mainRecycler)
    RecyclerView mMainRecycler;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyLayout)
    FrameLayout emptyLayout;
    @BindView(R.id.tv_choose_time)
    TextView mTvChooseTime;
    @BindView(R.id.tv_footer_tips)
    TextView mTvFooterTips;

    Unbinder unbinder;
    private final UseCaseHandler repository = UseCaseHandler.getInstance();
    /**
     * One use-case instance is reused for every strategy fetch; each call passes fresh request
     * values built in loadStrategies.
     */
    private final StrategyDetailUseCase request = new StrategyDetailUseCase();
    private final SetPushUseCase dialogHelper = new SetPushUseCase();
    private StrategyNewAdapter adapter;
    private int pageNumber = 1;
    private String userId;
    private boolean includeSelf;
    /**
     * The same list object the adapter was created with in initView; paging mutates it in place,
     * while a successful direction-0 load replaces both it and the adapter's data with the new
     * list, so the two stay the same list.
     */
    List<StrategyEntityNew.ItemBean> items;
    //0默认，1 下拉刷新， -1上拉加载
    private int loadDirection;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle holding "userId" and "bool"; both
        // values are passed unchanged into every strategy request.
        userId = getArguments().getString("userId");
        includeSelf = getArguments().getBoolean("bool");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in loadTabContent, so a view destroyed before its tab content
        // loaded has nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sticky subscriptions deliver an add event posted while this fragment was not resumed as
        // soon as it resumes. The handler marks only the first entry whose inner code matches,
        // then removes the sticky event so the next resume does not replay it.
        RxBus.getDefault().subscribeSticky(mContext, "STOCK_DETAIL_ADD", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String code) {
                if (!ListUtils.isEmpty(adapter.getData())) {
                    for (StrategyEntityNew.ItemBean item : adapter.getData()) {
                        if (TextUtils.equals(String.valueOf(item.getInnerCode()), code)) {
                            item.setIsSelfStock(1);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                RxBus.getDefault().removeSticky("STOCK_DETAIL_ADD", String.class);
            }
        });
        // Same as the add handler, but it clears the watchlist flag (0) on the first entry whose
        // inner code matches the removed stock's code.
        RxBus.getDefault().subscribeSticky(mContext, "STOCK_DETAIL_DELETE", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String code) {
                if (!ListUtils.isEmpty(adapter.getData())) {
                    for (StrategyEntityNew.ItemBean item : adapter.getData()) {
                        if (TextUtils.equals(String.valueOf(item.getInnerCode()), code)) {
                            item.setIsSelfStock(0);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                RxBus.getDefault().removeSticky("STOCK_DETAIL_DELETE", String.class);
            }
        });
    }

    @Override
    protected void loadTabContent() {
        // Views are bound here rather than when the view is created, so the bound views, the
        // adapter and the picker exist only after this tab's content is loaded. The order matters:
        // initView creates the adapter and items before initDefaultDate and the first request use
        // them. The first request has no date and loadDirection is still 0, so it is a full load.
        unbinder = ButterKnife.bind(this, getView());
        initView();
        initDefaultDate();
        loadStrategies(null, loadDirection);
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        super.updateViewData(requestID, resultStr, tag);
        // 30 is the request ID that showOptions passes to MyStockManager, so a watchlist response
        // redraws the list.
        if (requestID == 30) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadStrategies(String searchDate, final int direction) {
        // While one gesture is running, the other is disabled so a refresh and a load-more never
        // overlap; both onSuccess and onError turn both back on.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setEnableLoadMore(false);
        if (mRefreshLayout.isLoading())
            mRefreshLayout.setEnableRefresh(false);
        repository.execute(request,
                new StrategyDetailUseCase.StrategyDetailRequestValues(false, includeSelf,
                        userId, searchDate, direction),
                new UseCase.UseCaseCallback<StrategyDetailUseCase.StrategyDetailResponseValues>() {
                    @Override
                    public void onSuccess(final StrategyDetailUseCase.StrategyDetailResponseValues response) {
                        // The response can arrive after the fragment is detached, and returning
                        // early keeps the callback from touching views it no longer owns.
                        if (!isAdded())
                            return;
                        mRefreshLayout.setEnableLoadMore(true);
                        mRefreshLayout.setEnableRefresh(true);
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        StrategyEntityNew sen = response.getStrategy();
                        List<StrategyEntityNew.ItemBean> list = new ArrayList<>();
                        if (sen!=null){
                            // The picker's earliest selectable date comes from the server's
                            // calendar begin date, so the picker is rebuilt on every successful
                            // response.
                            setupTimePicker(sen.getCalendarBean()
                                    .getBeginDate());
                            list = sen.getList();
                            if (!ListUtils.isEmpty(list)){
                                // This runs before updateItems, so the header date reflects the
                                // first row visible before this response is merged.
                                syncDateWithScroll();
                            }
                            //风险提示
                            if (!TextUtils.isEmpty(sen.getRiskText())){
                                mTvFooterTips.setVisibility(View.VISIBLE);
                                mTvFooterTips.setText(sen.getRiskText());
                            }else {
                                mTvFooterTips.setVisibility(View.GONE);
                            }
                        }
                        updateItems(direction, list, response.getMessage());
                        // The empty state is decided by items after merging, not by this response
                        // alone. For example, a load-more that returns nothing new leaves items
                        // unchanged, so the list stays visible.
                        if (items.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            mTvChooseTime.setVisibility(View.GONE);
                            mMainRecycler.setVisibility(View.GONE);
                            mTvFooterTips.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            mTvChooseTime.setVisibility(View.VISIBLE);
                            mMainRecycler.setVisibility(View.VISIBLE);
                            // Because the empty branch hid the footer, it is shown again only when
                            // this response carried a risk text.
                            mTvFooterTips.setVisibility(sen != null && !TextUtils.isEmpty(sen.getRiskText())
                                    ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        if (!isAdded())
                            return;
                        mRefreshLayout.setEnableLoadMore(true);
                        mRefreshLayout.setEnableRefresh(true);
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        // On failure the current list stays on screen; the empty view appears only
                        // when nothing has been loaded yet.
                        if (adapter.getItemCount()==0){
                            mMainRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initDefaultDate() {
        // Builds a picker before any response arrives, so tapping the date text works from the
        // start; the first successful response rebuilds it with the server's begin date.
        setupTimePicker("");
    }

    private TimePickerView timePicker;

    /**
     * beginDate is expected as year-month-day joined by '-'. The month is reduced by one because
     * Calendar months are zero-based, so a month part of 03 becomes index 2. A null value, fewer
     * than three parts or any non-numeric part falls into the catch and uses the fixed start date
     * instead.
     */
    private void setupTimePicker(String beginDate) {
        Calendar startDate = Calendar.getInstance();
        try {
            String[] sps = beginDate.split("-");
            startDate.set(Integer.parseInt(sps[0]), Integer.parseInt(sps[1]) - 1,
                    Integer.parseInt(sps[2]));
        } catch (Exception e) {
            startDate.set(2020, 8, 17);
        }
        TimePickerBuilder builder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Picking a date arms toastPending and starts a fresh direction-0 load anchored at
                // that date. If that date has no entries, the server's message is toasted once and
                // the current list is kept.
                toastPending = true;
                String searchDate = TimeUtils.date2String(date);
                loadDirection = 0;
                loadStrategies(searchDate, loadDirection);
                timePicker.dismiss();
            }
        });
        // The selectable range runs from the start date up to now, and today is preselected.
        builder
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#F9F9F9"))
                .setCancelText("取消")
                .setItemVisibleCount(9)
                .setSubmitText("完成")
                .setCancelColor(Color.parseColor("#141416"))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.NC12))
                .setDividerColor(Color.parseColor("#14141416"))
                .setDate(Calendar.getInstance())//默认选中当前时间
                .setRangDate(startDate, Calendar.getInstance())
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(20);
        timePicker = builder.build();
    }

    /**
     * Set only by a picker selection and cleared by updateItems once the toast is shown, so an
     * empty first load, refresh or load-more shows no toast.
     */
    private boolean toastPending;

    /**
     * A refresh anchors on the create date of the newest shown entry (index 0) and asks for
     * direction 1. With an empty list it falls back to the date in the header text.
     */
    private void loadNewer(RefreshLayout refreshLayout) {
        if (!ListUtils.isEmpty(adapter.getData())) {
            String createDate = adapter.getData().get(0).getCreateDate();
            loadDirection = 1;
            loadStrategies(createDate, loadDirection);
        } else {
            String searchDate = mTvChooseTime.getText().toString();
            loadDirection = 1;
            loadStrategies(searchDate, loadDirection);
        }
    }

    /**
     * A load-more anchors on the create date of the last shown entry and asks for direction -1,
     * with the same header-date fallback when the list is empty.
     */
    private void loadOlder(RefreshLayout refreshLayout) {
        if (!ListUtils.isEmpty(adapter.getData())) {
            String createDate = adapter.getData().get(adapter.getItemCount() - 1).getCreateDate();
            loadDirection = -1;
            loadStrategies(createDate, loadDirection);
        } else {
            String searchDate = mTvChooseTime.getText().toString();
            loadDirection = -1;
            loadStrategies(searchDate, loadDirection);
        }
    }

    /**
     * @param temps     新列表
     * @param direction 网络请求数据当前的下拉方向
     * @param message   无数据时提示的网络请求msg
     */
    private void updateItems(int direction, List<StrategyEntityNew.ItemBean> temps, String message) {
        // A direction-0 load replaces the whole list; an empty result keeps the previous items
        // instead of clearing them.
        if (direction == 0) {//首页及按日期精确查找
            if (ListUtils.isEmpty(temps)) {
                if (toastPending) {
                    ToastTool.showCenterToast(message);
                    toastPending = false;
                }
                adapter.setData(items);
            } else {
                adapter.setData(items = temps);
            }
        } else {
            //删掉重复的数据
            ListIterator<StrategyEntityNew.ItemBean> iterator = temps.listIterator();
            while (iterator.hasNext()) {
                StrategyEntityNew.ItemBean bean = iterator.next();
                if (items.contains(bean)) {
                    iterator.remove();
                }
            }
            if (direction == 1) {
                // Newer entries go to the top, and a range-insert notification keeps existing rows
                // intact. For example, 3 new entries become rows 0–2 and the old row 0 moves to 3.
                items.addAll(0, temps);
                adapter.notifyItemRangeInserted(0, temps.size());
            } else if (direction == -1) {
                items.addAll(temps);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showOptions(StrategyEntityNew.ItemBean stockInfoEntity) {
        // The request ID 30 routes the response to updateViewData, which redraws the list; the
        // stock code is also recorded locally.
        MyStockManager.sendMyStockRequest((SystemBasicActivity) getActivity(), 30, String.valueOf(stockInfoEntity.getInnerCode()), String.valueOf(stockInfoEntity.getMarket()), 0, "");
        MyStockManager.recordStockCode(String.valueOf(stockInfoEntity.getInnerCode()), 0);
    }

    private void syncDateWithScroll() {
        RecyclerView.LayoutManager layoutManager = mMainRecycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            // findFirstVisibleItemPosition returns -1 when nothing is laid out, hence the range
            // check before indexing the data.
            int first = llm.findFirstVisibleItemPosition();
            llm.findLastVisibleItemPosition();
            if (!ListUtils.isEmpty(adapter.getData())
                    && first >= 0 && first <= adapter.getData().size() - 1) {
                StrategyEntityNew.ItemBean item = adapter.getData().get(first);
                // The header shows the create date of the first visible row, which also becomes
                // the fallback anchor for refresh and load-more when the list is empty.
                mTvChooseTime.setText(item.getCreateDate());
            }
        }
    }

    private void initView() {
        emptyLayout.setPadding(0, UIUtils.dp2px(50f), 0, 0);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Pulling down loads newer entries and pulling up loads older ones; both go through
        // loadStrategies.
        mRefreshLayout.setOnRefreshListener(this::loadNewer);
        mRefreshLayout.setOnLoadMoreListener(this::loadOlder);
        mMainRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mMainRecycler.addItemDecoration(new ItemDecorationBuilder(mContext)
                .setColor(ContextCompat.getColor(mContext, R.color.background))
                .setDividerHeight(UIUtils.dp2px(12f))
                .build());
        // items and the adapter start out sharing one empty list, which updateItems later fills or
        // replaces.
        adapter = new StrategyNewAdapter(mContext, items = new ArrayList<>());
        mMainRecycler.setAdapter(adapter);
        adapter.subscribeItemClick(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The click delivers an adapter position. The follow-record screen is titled
                // "name(code)" and receives the entry's call id.
                StrategyEntityNew.ItemBean item = adapter.getData().get(integer);
                FollowRecordActivity.start(mContext,
                        item.getStockName() + "(" + item.getStockCode() + ")",
                        String.valueOf(item.getCallId()), 0);
            }
        });
        adapter.subscribeViewClick(new Consumer<Pair<View, Integer>>() {
            @Override
            public void accept(Pair<View, Integer> viewIntegerPair) throws Exception {
                // The pair holds the clicked child view and its row position; the branch is chosen
                // by the child's id.
                StrategyEntityNew.ItemBean item = adapter.getData().get(viewIntegerPair.second);
                switch (viewIntegerPair.first.getId()) {
                    case R.id.iv_file_url:
                        CommonUtils.previewImages(0, new String[]{item.getFileImgUrl()}, mContext);
                        break;
                    case R.id.iv_teacher_avatar:
                    case R.id.tv_teacher_name:
                        RequestManager2.openTeacherStrategyPage(true, 50, String.valueOf(item.getUserId()), item.getUserName());
                        break;
                    case R.id.tv_expand:
                         /* 展开tv的点击处理方法（文本展开还是收起）*/
                        item.isExpand = !item.isExpand;
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_stock_name:// 股票名字,股票代码的点击处理方法
                    case R.id.tv_stock_code:
                        MarketTypeUtil.openStockByCode(String.valueOf(item
                                .getInnerCode()), item.getStockCode(), item.getStockName(), String
                                .valueOf(item.getMarket()), null);
                        break;
                    case R.id.tv_option:
                        showOptions(item);
                        // 更多按钮的点击处理方法(加自选)
                        break;
                }
            }
        });
        //列表滑动事件监听
        mMainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the header date follows the list continuously.
                syncDateWithScroll();
            }
        });
        //顶部时间选择文字
        mTvChooseTime.setText(TimeUtils.date2String(new Date()));
    }

    @OnClick({R.id.tv_choose_time})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_choose_time) {
            // timePicker already exists here, because the click listener is attached by binding in
            // loadTabContent and initDefaultDate builds the picker right after.
            timePicker.show();
        }
    }

    private void togglePush(boolean setPush) {
    }
}
