/*
 * Shows stock events of one message type, requested 20 at a time, with pull-to-refresh and
 * load-more. Both gestures call loadEvents, which runs fetchEvents and requestEvents on an io
 * thread and hands the day list to handleEventData or handleLoadError on the main thread.
 * buildItems flattens each day into a date header row followed by its event rows, and
 * lastTimestamp keeps the last day's timestamp as the cursor for the next page. Views are bound in
 * onCreateView and released in onDestroyView, which also disposes any pending load.
 */
package com.talrevel.stock.mystock.event;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.hz.hkus.R;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.chatroom.common.fragment.TabFragment;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MyStockEvent;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件
 */

public class EventFragment extends TabFragment {

    /**
     * Set in onCreateView; onDestroyView unbinds it, which nulls the three bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyView)
    TextView emptyView;
    private EventAdapter adapter;

    /**
     * Read from the arguments in onCreate and sent as messagetype with each request; 0 also makes
     * the tag view visible.
     */
    private int messageType = 0;
    // 记录最后一页数据的时间戳
    private String lastTimestamp = "";

    /**
     * When false, the next onResume skips its refresh and sets this back to true; updateResumeFlag
     * clears it after a pause.
     */
    private  boolean resumeRefresh = true;

    public static EventFragment newInstance(int messageType) {
        Bundle args = new Bundle();
        args.putInt("messageType", messageType);
        EventFragment fragment = new EventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            messageType = bundle.getInt("messageType", 0);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.talrevel.stock.R.layout.mystock_event_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!resumeRefresh){
            resumeRefresh = true;
            return;
        }
        // 当前fragment是否为显示状态
        if (isFragmentVisible()) {
            refreshEvents();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        runDelayed(() -> {
            updateResumeFlag();
        }, 100);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Holds the subscription of the latest loadEvents call so onDestroyView can dispose it and
     * stop a late result reaching released views.
     */
    @Nullable
    private Disposable disposable;

    private void updateTagVisibility(BaseViewHolder helper, EventItemEntity item) {
        // A true value for setGone shows the view, so the tag is visible only on the messageType 0
        // page.
        helper.setGone(com.talrevel.stock.R.id.tag, messageType == 0);
    }


    private void updateResumeFlag() {
        // The flag is cleared only when RequestManager2.activity is set and is not a
        // LocalSearchActivity, so a pause while it is one leaves the next resume refreshing.
        if (RequestManager2.activity != null && !(RequestManager2.activity instanceof LocalSearchActivity)) {
            resumeRefresh = false;
        }

    }


    /**
     * Runs on the io thread: without network it fails with 网络断开 and sends nothing; otherwise it
     * emits one list and completes, and any exception from requestEvents, a non-200 code included,
     * becomes the single error 访问数据错误.
     */
    private void fetchEvents(final String timestamp, ObservableEmitter<List<MyStockEvent>> emitter) throws Exception {
        if (NetworkUtil.isNetworkAvailable()) {
            List<MyStockEvent> events;
            try {
                events = requestEvents(timestamp);
                emitter.onNext(events);
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new ApplicationException("访问数据错误"));
            }
        } else {
            emitter.onError(new ApplicationException("网络断开"));
        }
    }

    /**
     * isUpdate true means load-more and false means refresh; each branch first finishes the
     * layout's matching loading state, even when the page is empty.
     */
    private void handleEventData(final boolean isUpdate, List<MyStockEvent> commonData) throws Exception {
        if (isUpdate) {
            refreshLayout.finishLoadMore();
            if (commonData == null || commonData.isEmpty()) {
                // An empty page ends paging and leaves lastTimestamp unchanged, so no further
                // load-more is offered.
                refreshLayout.setNoMoreData(true);
                return;
            }
            adapter.addData(buildItems(commonData, true));
        } else {
            refreshLayout.finishRefresh();
            // A refresh restarts paging: load-more is enabled again and the cursor is cleared
            // before the new rows replace the old ones.
            refreshLayout.setNoMoreData(false);
            // 重置最后时间
            lastTimestamp = "";
            adapter.setNewData(buildItems(commonData, false));
            if ((commonData == null || commonData.isEmpty()) && (adapter.getData() == null || adapter.getData().isEmpty())) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        // 更新最后一条数据的时间戳, 用于获取下一页数据
        for (int i = commonData.size() - 1; i >= 0; i--) {
            MyStockEvent myStockEvent = commonData.get(i);
            if (myStockEvent != null) {
                lastTimestamp = myStockEvent.getTimestamp();
                break;
            }
        }
    }

    /**
     * Shows the error message as a toast; a failed refresh keeps rows already shown and reveals
     * the empty view only when there are none.
     */
    private void handleLoadError(final boolean isUpdate, Throwable throwable) throws Exception {
        ToastTool.showToast(throwable.getMessage());
        if (isUpdate) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
            if (adapter.getData() == null || adapter.getData().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
        }

    }

    private void loadEvents(final String timestamp, boolean isUpdate) {
        // The request runs on Schedulers.io and both callbacks run on the Android main thread,
        // since they touch views.
        disposable = Observable.create((ObservableOnSubscribe<List<MyStockEvent>>) e -> fetchEvents(timestamp, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonData -> handleEventData(isUpdate, commonData), throwable -> handleLoadError(isUpdate, throwable));

    }

    /**
     * Adds a type 1 header row, with null data and the day's date as its pinned name, before each
     * day whose date differs from the day before; each item of the day then becomes a type 2 row
     * with that date.
     */
    private List<EventItemEntity<MyStockEvent.ItemsBean>> buildItems(List<MyStockEvent> data, boolean isUpdate) {
        List<EventItemEntity<MyStockEvent.ItemsBean>> items = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MyStockEvent myStockEvent = data.get(i);
            if (myStockEvent == null) {
                continue;
            }

            // On load-more the first day is compared with the last row already shown, so a day
            // split across pages gets no second header: if the adapter ends with day D and the
            // page holds D then E, only E gets one. An empty adapter falls to the i == 0 case
            // instead.
            if (isUpdate && i == 0 && adapter != null && !adapter.getData().isEmpty()) {
                EventItemEntity<MyStockEvent.ItemsBean> eventItemEntity = adapter.getData().get(adapter.getData().size() - 1);
                if (eventItemEntity != null && !TextUtils.equals(eventItemEntity.getPinnedHeaderName(), myStockEvent.getDate())) {
                    items.add(new EventItemEntity<>(null, 1, myStockEvent.getDate()));
                }
            } else if (i == 0) {
                items.add(new EventItemEntity<>(null, 1, myStockEvent.getDate()));
            } else if (data.get(i - 1) != null && !TextUtils.equals(data.get(i - 1).getDate(), myStockEvent.getDate())) {
                items.add(new EventItemEntity<>(null, 1, myStockEvent.getDate()));
            }



            if (myStockEvent == null
                    || myStockEvent.getItems() == null
                    || myStockEvent.getItems().isEmpty()) {
                continue;
            }
            for (MyStockEvent.ItemsBean item : myStockEvent.getItems()) {
                items.add(new EventItemEntity<>(item, 2, myStockEvent.getDate()));
            }
        }
        return items;
    }

    private void initView() {
        // Builder(1) marks rows of view type 1, the date headers, as the pinned ones.
        PinnedHeaderItemDecoration itemDecoration = new PinnedHeaderItemDecoration.Builder(1).build();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EventAdapter(null);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnBindDataListener((helper, data) -> {
            updateTagVisibility(helper, data);
        });
        recyclerView.addItemDecoration(itemDecoration);


    }

    /**
     * An empty timestamp makes requestEvents leave it out, so a refresh always fetches the first
     * page.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadEvents("", false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadEvents(lastTimestamp, true);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only event rows react; message type 1 opens the first linked stock, while every other
        // type opens news content with 17 for type 3 and 16 otherwise.
        if (adapter.getItemViewType(position) == 2) {
            EventItemEntity dateItem = (EventItemEntity) adapter.getItem(position);
            MyStockEvent.ItemsBean item = (MyStockEvent.ItemsBean) dateItem.getData();

            if (item.getMessageType() == 1) {
                openStock(item);
            } else {
                RequestManager2.openNewsContentNoTime("0", item.getTitle(), item.getMessageType() == 3 ? 17 : 16, item.getUrl());
            }

        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reacts only to taps on stockText in event rows; any exception while reading the item is
        // printed and ignored.
        if (this.adapter.getItemViewType(position) == 2 && view.getId() == com.talrevel.stock.R.id.stockText) {
            try {
                MyStockEvent.ItemsBean item = (MyStockEvent.ItemsBean) this.adapter.getItem(position).getData();
                openStock(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the first stock of the item's content stock list, and returns silently at the first
     * missing step: no item, no content format, an empty list or a null first entry.
     */
    private void openStock(MyStockEvent.ItemsBean item) {
        if(item == null){
            return;
        }
        if (item.getContentFormat() == null) {
            return;
        }
        List<TopicStockData> stockList = item.getContentFormat().getStockList();
        if (stockList == null || stockList.isEmpty()) {

            return;
        }
        if (stockList.get(0) == null) {
            return;
        }
        TopicStockData stockData = stockList.get(0);
        if (stockData == null) {
            return;
        }
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId("" + stockData.getStockMarket()), stockData.getInnerCode(), stockData.getStockCode(), stockData.getStockName(), stockData.getStockMarket() + "");

    }

    @Override
    public void refreshEvents() {
        super.refreshEvents();
        // refreshLayout is null before onCreateView binds it and after onDestroyView clears it;
        // autoRefresh fires the refresh listener, which loads the first page.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void requestData() {

    }

    /**
     * Called on the io thread: builds request 786 from the user token or device, messagetype, a
     * page size of 20 and the timestamp only when non-empty, sends it, then parses the reply
     * string held by the same request; only code 200 yields data, anything else throws.
     */
    private List<MyStockEvent> requestEvents(String timestamp) throws Exception {

        List<KeyValueData> data = new ArrayList<KeyValueData>();
        data.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        data.add(new KeyValueData("messagetype", messageType));
        data.add(new KeyValueData("pagesize", 20));
        if (!TextUtils.isEmpty(timestamp)) {
            data.add(new KeyValueData("timestamp", timestamp));
        }
        KeyValueRequest getResverTokenRequest = new KeyValueRequest(786, data, false);
        NetworkClient2.sendPacket(getResverTokenRequest);
        String notifyContent = (String) getResverTokenRequest.getData();

        CommResponse<List<MyStockEvent>> respons = JsonHelper.getInstance().fromJson(notifyContent, new TypeToken<CommResponse<List<MyStockEvent>>>() {
        }.getType());
        if (respons != null && respons.getCode() == 200) {
            return respons.getData();
        }

        throw new ApplicationException("访问数据错误");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
