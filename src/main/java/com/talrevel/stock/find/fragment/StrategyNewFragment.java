/*
 * Shows a user's strategy posts as a paged list that can be jumped to a chosen date. The flow runs
 * from loadStrategyData, through the use-case handler, into updateList, which replaces the rows or
 * merges them in. The rows live in the items list, which updateList changes and then tells the
 * adapter about. Scrolling keeps the date header in step with the first visible row, and tapping
 * that header opens a picker that reloads from the chosen date. Paging runs only by load-more,
 * which requests rows older than the last one shown. RxBus events and request 30 refresh each
 * row's watchlist flag.
 */
package com.talrevel.stock.find.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.view.TimePickerView;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.entity.StrategyEntityNew;
import com.talrevel.stock.chatroom.model.entity.StrategyEntityNew.ItemBean;
import com.talrevel.stock.chatroom.network.SetPushUseCase;
import com.talrevel.stock.chatroom.network.StrategyDetailUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.ui.followrecord.FollowRecordActivity;
import com.talrevel.stock.chatroom.ui.strategy.StrategyNewAdapter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.ui.itemdeco.ItemDecorationBuilder;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zentalia.futures.util.ListUtils;
import com.zentalia.futures.util.TimeUtils;
import com.zentalia.futures.util.UIUtils;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class StrategyNewFragment extends BaseLazyLoadFragment {

    /**
     * A shared handler that runs strategyRequest with its callback; loadStrategyData is the only
     * place that uses the pair.
     */
    private final UseCaseHandler requestManager = UseCaseHandler.getInstance();
    private final StrategyDetailUseCase strategyRequest = new StrategyDetailUseCase();

    private final SetPushUseCase helper = new SetPushUseCase();

    @BindView(R.id.mainRecycler)
    RecyclerView mMainRecycler;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.emptyLayout)
    FrameLayout emptyLayout;

    @BindView(R.id.linear_root)
    LinearLayout mLinearRoot;

    @BindView(R.id.tv_choose_time)
    TextView mTvChooseTime;

    @BindView(R.id.tv_footer_tips)
    TextView mTvFooterTips;

    private int page = 1;

    private String userId;

    private boolean boolArg;

    private StrategyNewAdapter adapter;

    private TimePickerView timePicker;

    private int loadDirection;

    Unbinder binding;

    /**
     * The rows last handed to the adapter. updateList replaces, prepends to or appends to this
     * list, and the callback checks whether it is empty to choose between the empty view and the
     * list.
     */
    List<ItemBean> items;

    // direction: 0 replaces the list, 1 prepends, -1 appends; already shown items are dropped when merging
    private void updateList(int direction, List<ItemBean> temps, String message) {
        if (direction == 0) {
            if (ListUtils.isEmpty(temps)) {
                //暂无更多数据
                if (pendingToast) {
                    ToastTool.showCenterToast(message);
                    pendingToast = false;
                }
                adapter.setData(items);
            } else {
                adapter.setData(items = temps);
            }
            return;
        }
        // The filter works on the passed list itself, using ItemBean equality. For example, with
        // items [A,B] and temps [B,C], temps shrinks to [C], and then direction -1 makes items
        // [A,B,C].
        ListIterator<ItemBean> iterator = temps.listIterator();
        while (iterator.hasNext()) {
            ItemBean bean = iterator.next();
            if (items.contains(bean)) {
                iterator.remove();
            }
        }
        // Prepended rows get a ranged insert notice, while appended rows redraw the whole list.
        if (direction == 1) {
            items.addAll(0, temps);
            adapter.notifyItemRangeInserted(0, temps.size());
        } else if (direction == -1) {
            items.addAll(temps);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only userId goes into the arguments, so the "bool" flag read in initView is false unless a
     * caller adds it.
     */
    public static StrategyNewFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        StrategyNewFragment fragment = new StrategyNewFragment();
        fragment.setArguments(bundle);
        // Marks the fragment so the base class inflates it lazily.
        fragment.setInflateLazy(true);
        return fragment;
    }

    /**
     * Set only by a date pick, so a pick that returns no rows shows the server message once; plain
     * loads and paging stay silent.
     */
    private boolean pendingToast = false;

    private void loadStrategyData(String searchDate, final int direction) {
        // Load-more stays off while a request is in flight, so a second page request cannot start.
        // Both callbacks turn it back on.
        mRefreshLayout.setEnableLoadMore(false);
        requestManager.execute(strategyRequest,
                new StrategyDetailUseCase.StrategyDetailRequestValues(true, boolArg, userId, searchDate, direction),
                new UseCase.UseCaseCallback<StrategyDetailUseCase.StrategyDetailResponseValues>() {
                    @Override
                    public void onSuccess(StrategyDetailUseCase.StrategyDetailResponseValues response) {
                        // The reply can arrive after the fragment is detached; without this guard
                        // the view fields touched below could already be gone.
                        if (!isAdded()) {
                            return;
                        }
                        mRefreshLayout.setEnableLoadMore(true);
                        mRefreshLayout.finishLoadMore();
                        StrategyEntityNew sen = response.getStrategy();

                        List<ItemBean> list = new ArrayList<>();
                        if (sen != null) {
                            // The picker is rebuilt on each reply so that its earliest selectable
                            // day follows the server's begin date.
                            buildTimePicker(sen.getCalendarBean().getBeginDate());
                            if (sen.getList() != null) {
                                list = sen.getList();
                            }
                            if (!ListUtils.isEmpty(list)) {
                                // Runs before updateList, so it reads the rows the adapter already
                                // holds, not the ones in this reply.
                                updateDateFromScroll();
                            }
                            if (!TextUtils.isEmpty(sen.getRiskText())) {
                                mTvFooterTips.setVisibility(View.VISIBLE);
                                mTvFooterTips.setText(sen.getRiskText());
                            } else {
                                mTvFooterTips.setVisibility(View.GONE);
                            }
                        }

                        updateList(direction, list, response.getMessage());
                        // This check runs after the merge, so an empty page that follows rows
                        // already shown still keeps the list visible.
                        if (items.isEmpty()) {
                            mLinearRoot.setBackgroundColor(Color.WHITE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            mTvChooseTime.setVisibility(View.GONE);
                            mMainRecycler.setVisibility(View.GONE);
                            mTvFooterTips.setVisibility(View.GONE);
                        } else {
                            mLinearRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
                            emptyLayout.setVisibility(View.GONE);
                            mTvChooseTime.setVisibility(View.VISIBLE);
                            mMainRecycler.setVisibility(View.VISIBLE);
                            // Reads the risk text again because the branch above hid the footer in
                            // the empty state.
                            mTvFooterTips.setVisibility(sen != null && !TextUtils.isEmpty(sen.getRiskText()) ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        if (!isAdded()) {
                            return;
                        }
                        mRefreshLayout.setEnableLoadMore(true);
                        mRefreshLayout.finishLoadMore();
                        // A failed request only swaps in the empty view when nothing is on screen;
                        // rows already loaded stay visible.
                        if (adapter.getItemCount() == 0) {
                            mMainRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    private void setupViews() {
        emptyLayout.setPadding(0, UIUtils.dp2px(50), 0, 0);
        emptyLayout.setBackgroundColor(Color.WHITE);

        // Pull-to-refresh is off; older pages come only through load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        mMainRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mMainRecycler.addItemDecoration(new ItemDecorationBuilder(mContext)
                .setColor(ContextCompat.getColor(mContext, R.color.background))
                .setDividerHeight(UIUtils.dp2px(12))
                .build());
        // The adapter is created with the fresh items list that updateList later works on.
        adapter = new StrategyNewAdapter(mContext, items = new ArrayList<>());
        mMainRecycler.setAdapter(adapter);
        adapter.subscribeItemClick(new io.reactivex.functions.Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                ItemBean bean = adapter.getData().get(integer);

                // Opens the follow record with a title built as name then code in brackets, for
                // example "Foo(600000)".
                FollowRecordActivity.start(mContext, bean.getStockName() + "(" + bean.getStockCode() + ")",
                        String.valueOf(bean.getCallId()), 1);
            }
        });
        adapter.subscribeViewClick(this::onItemChildClick);
        mMainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll moves the date header to the first visible row's creation date.
                updateDateFromScroll();
            }
        });
        // Before any data arrives, the header shows today's date in the TimeUtils format.
        mTvChooseTime.setText(TimeUtils.date2String(new Date()));
    }

    /**
     * Builds a picker before any reply arrives, so tapping the header always has a picker to show.
     */
    private void initDefaultTimePicker() {
        buildTimePicker("");
    }

    private void buildTimePicker(String beginDate) {
        Calendar startTime = Calendar.getInstance();
        try {
            // Expects year-month-day parts joined by "-". Calendar months count from zero, so a
            // month part of 3 becomes 2, which is March.
            String[] array = beginDate.split("-");
            int year = Integer.parseInt(array[0]);
            int month = Integer.parseInt(array[1]) - 1;
            int day = Integer.parseInt(array[2]);
            startTime.set(year, month, day);
        } catch (Exception e) {
            startTime.set(2020, 8, 17);
        }

        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(),
                new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                pendingToast = true;

                String newTime = TimeUtils.date2String(date);
                // A picked day always replaces the list (direction 0), and the loaded rows start
                // from that day.
                loadStrategyData(newTime, loadDirection = 0);
                timePicker.dismiss();
            }
        });
        builder.setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#F9F9F9"))
                .setCancelText("取消")
                .setItemVisibleCount(9)
                .setSubmitText("完成")
                .setCancelColor(Color.parseColor("#141416"))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.NC12))
                .setDividerColor(Color.parseColor("#14141416"))
                .setDate(Calendar.getInstance())
                .setRangDate(startTime, Calendar.getInstance())
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(20);

        timePicker = builder.build();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        if (!ListUtils.isEmpty(adapter.getData())) {
            // The last row's creation date is the cursor, and direction -1 appends what comes back
            // after it.
            String startTime = adapter.getData().get(adapter.getItemCount() - 1).getCreateDate();
            loadStrategyData(startTime, loadDirection = -1);
        } else {
            // With no rows, the date shown in the header is the cursor instead.
            String currentForShow = mTvChooseTime.getText().toString();
            loadStrategyData(currentForShow, loadDirection = -1);
        }
    }

    private void onItemChildClick(Pair<View, Integer> viewIntegerPair) throws Exception {
        // The pair holds the clicked child view and its adapter position; the view's id picks the
        // action.
        ItemBean bean = adapter.getData().get(viewIntegerPair.second);
        switch (viewIntegerPair.first.getId()) {
            case R.id.tv_stock_code:
            case R.id.tv_stock_name:
                MarketTypeUtil.openStockDetail(String.valueOf(bean.getInnerCode()), bean.getStockCode(), bean.getStockName(), String.valueOf(bean.getMarket()), null);
                break;
            case R.id.tv_option:
                showStockOptions(bean);
                break;
            case R.id.iv_teacher_avatar:
            case R.id.tv_teacher_name:
                RequestManager2.openTeacherStrategyPage(true, 50, String.valueOf(bean.getUserId()), bean.getUserName());
                break;
            case R.id.iv_file_url:
                CommonUtils.showImagePreview(0, new String[]{bean.getFileImgUrl()}, mContext);
                break;
            case R.id.tv_expand:
                // Flips the row's expanded state and redraws; falling into default does nothing
                // more.
                bean.isExpand = !bean.isExpand;
                adapter.notifyDataSetChanged();
            default:
                break;
        }
    }

    private void showStockOptions(ItemBean stockInfoEntity) {
        // Sends request id 30, whose result returns through updateViewData, which redraws the
        // rows.
        MyStockManager.sendMyStockRequest((SystemBasicActivity) getActivity(), 30, String.valueOf(stockInfoEntity.getInnerCode()), String.valueOf(stockInfoEntity.getMarket()), 0, "");
        MyStockManager.recordStockCode(String.valueOf(stockInfoEntity.getInnerCode()), 0);
    }

    private void updateDateFromScroll() {
        RecyclerView.LayoutManager manager = mMainRecycler.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            // The position may be -1 when no row is laid out; lastItem is not used.
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();

            if (!ListUtils.isEmpty(adapter.getData())) {
                ItemBean bean = adapter.getData().get(firstItem);
                mTvChooseTime.setText(bean.getCreateDate());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_live_tab_strategy;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Arguments must have been set, as newInstance does, or getArguments returns null here.
        userId = getArguments().getString("userId");
        boolArg = getArguments().getBoolean("bool");
        // The order matters: loadStrategyData uses the refresh layout and adapter set up in
        // setupViews, and the header click needs the picker.
        setupViews();
        initDefaultTimePicker();
        requestData();
    }

    @OnClick({R.id.tv_choose_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_time:
                timePicker.show();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume subscribes again. A matching inner code sets the row's self-stock flag to 1,
        // and the delete event below sets it to 0.
        RxBus.getDefault().subscribe(mContext, "STOCK_DETAIL_ADD", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String data) {
                if (!ListUtils.isEmpty(adapter.getData())) {
                    for (ItemBean bean : adapter.getData()) {
                        if (TextUtils.equals(String.valueOf(bean.getInnerCode()), data)) {
                            //已自选
                            bean.setIsSelfStock(1);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Clears the event from RxBus after it is handled.
                RxBus.getDefault().removeEvent("STOCK_DETAIL_ADD", String.class);
            }
        });

        RxBus.getDefault().subscribe(mContext, "STOCK_DETAIL_DELETE", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String data) {
                if (!ListUtils.isEmpty(adapter.getData())) {
                    for (ItemBean bean : adapter.getData()) {
                        if (TextUtils.equals(String.valueOf(bean.getInnerCode()), data)) {
                            bean.setIsSelfStock(0);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                RxBus.getDefault().removeEvent("STOCK_DETAIL_DELETE", String.class);
            }
        });
    }

    @Override
    public void requestData() {
        // A null date with direction 0 asks for the first page and replaces whatever is shown.
        loadDirection = 0;
        loadStrategyData(null, 0);
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        super.updateViewData(requestID, resultStr, tag);
        // 30 is the request id sent by showStockOptions; the redraw shows the changed watchlist
        // state.
        if (requestID == 30) {
            adapter.notifyDataSetChanged();
        }
    }


    private void setPushState(boolean isPushEnabled) {
    }
}
