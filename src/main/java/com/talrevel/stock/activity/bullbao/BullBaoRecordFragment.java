package com.talrevel.stock.activity.bullbao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.BullBaoItemData;
import com.talrevel.stock.data.entity.BullBaoListResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.RxHttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhxh.xlibkit.parser.GsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged record list of BullBaoRecordActivity. The type (BullBaoRecordActivity.TYPE_MULTI or
 * TYPE_CONVERT) picks the title and is sent with every request. Views are bound by
 * BullBaoRecordFragment_ViewBinding.
 */
public class BullBaoRecordFragment extends BaseLazyLoadFragment {

    /** Request command of the record list; takes userToken, type, pageIndex and pageSize. */
    private static final int REQUEST_RECORD_LIST = 753;

    private static final int PAGE_SIZE = 20;

    View mainTitleLayout;

    View titleBackBtn;

    TextView titleName;

    RecyclerView dataListView;

    SmartRefreshLayout refreshLayout;

    private int type = BullBaoRecordActivity.TYPE_MULTI;

    private int pageIndex = 1;

    private RecordAdapter recordAdapter;

    public static BullBaoRecordFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        BullBaoRecordFragment fragment = new BullBaoRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bull_bao_record;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            type = getArguments().getInt("type", BullBaoRecordActivity.TYPE_MULTI);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        titleName.setText(type == BullBaoRecordActivity.TYPE_CONVERT ? "兑换记录" : "牛宝明细");
        titleBackBtn.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        recordAdapter = new RecordAdapter(new ArrayList<>());
        dataListView.setLayoutManager(new LinearLayoutManager(baseActivity));
        dataListView.setAdapter(recordAdapter);
        recordAdapter.setOnLoadMoreListener(this::loadNextPage, dataListView);
        refreshLayout.setOnRefreshListener(layout -> refreshData());
        refreshData();
    }

    /** Reloads from page 1; the response replaces the rows. */
    public void refreshData() {
        pageIndex = 1;
        requestRecords();
    }

    private void loadNextPage() {
        pageIndex += 1;
        requestRecords();
    }

    private void requestRecords() {
        final int page = pageIndex;
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("type", type));
        params.add(new KeyValueData("pageIndex", page));
        params.add(new KeyValueData("pageSize", PAGE_SIZE));
        mDisposables.add(RxHttpRequest.requestStringWithError(REQUEST_RECORD_LIST, params,
                result -> handleRecords(page, result),
                throwable -> {
                    if (page > 1 && pageIndex == page) {
                        pageIndex = page - 1;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(false);
                    }
                    if (recordAdapter != null) {
                        recordAdapter.loadMoreFail();
                    }
                }));
    }

    /** Page 1 replaces the rows, later pages append; a short page ends load-more. */
    private void handleRecords(int page, String result) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        if (recordAdapter == null) {
            return;
        }
        BullBaoListResponse response = GsonParser.fromJson(result, BullBaoListResponse.class);
        List<BullBaoItemData> records = response == null ? null : response.getData();
        if (records == null) {
            records = new ArrayList<>();
        }
        if (page == 1) {
            recordAdapter.setNewData(records);
        } else {
            recordAdapter.addData(records);
        }
        if (records.size() < PAGE_SIZE) {
            recordAdapter.loadMoreEnd();
        } else {
            recordAdapter.loadMoreComplete();
        }
    }

    /** One record: its title and type description on the left, the score change on the right. */
    private static class RecordAdapter extends BaseQuickAdapter<BullBaoItemData, BaseViewHolder> {

        RecordAdapter(List<BullBaoItemData> data) {
            super(R.layout.item_bull_bao_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BullBaoItemData item) {
            helper.setText(R.id.recordTitle, item.getTitle());
            helper.setText(R.id.recordDesc, item.getTypedesc());
            helper.setText(R.id.recordScore, item.getScore());
        }
    }
}
