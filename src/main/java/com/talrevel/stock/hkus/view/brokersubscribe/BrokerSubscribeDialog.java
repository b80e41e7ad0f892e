/*
 * Shows broker subscription rows in a dialog at 75% of screen width, with an optional end-time tip
 * and a confirm button that dismisses it. The constructor must find views before storing data and
 * building the RecyclerView, because both of those steps use the views. Child clicks on row
 * buttons come back through onItemChildClick, which looks the row up in items and forwards modify,
 * revoke or tjz revoke to the ActionListener. The adapter's close callback is forwarded to
 * ActionListener.closeDialog, and without a listener set, row actions are ignored.
 */
package com.talrevel.stock.hkus.view.brokersubscribe;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.new_stock_detail.detail.bean.IPODetailInfoBean;
import com.talrevel.stock.hkus.ui.itemdeco.LineItemDecoration;
import com.talrevel.stock.hkus.view.brokerinfo.adapter.BrokerSubscribeInfoAdapter;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class BrokerSubscribeDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private TextView confirmButton;
    private RecyclerView recyclerView;
    private BrokerSubscribeInfoAdapter adapter;
    private LineItemDecoration itemDecoration;
    private List<MultiItemEntity> items;
    private TextView endTimeTipsView;
    private String endTimeTips;

    private ActionListener listener;

    public BrokerSubscribeDialog(@NonNull Context context, List<MultiItemEntity> items, String endTimeTips) {
        super(context, R.style.common_share_style);
        setContentView(R.layout.dialog_broker_subscribe_info);
        findViews();
        this.items = items;
        this.endTimeTips = endTimeTips;
        updateEndTimeTips();
        initRecyclerView(context);
        bindListeners();
        // Width is 75% of ScreenUtil.getScreenWidth(getContext()), e.g. 1080 gives 810. Height stays as the window
        // already has it.
        setDialogWidth(this, (int) (ScreenUtil.getScreenWidth(getContext()) * 0.75));
    }

    private void updateEndTimeTips() {
        if (endTimeTipsView != null) {
            // The tip view is hidden when CommonUtils.isNullOrEmpty(endTimeTips) holds and shown
            // otherwise; the null check covers a layout that has no endTimeTipsTV.
            endTimeTipsView.setVisibility(CommonUtils.isNullOrEmpty(endTimeTips) ? View.GONE : View.VISIBLE);
            endTimeTipsView.setText(endTimeTips);
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    private void initRecyclerView(@NonNull Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        itemDecoration = new LineItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter receives the items list at construction, its close callback goes through
        // notifyCloseDialog, and row child clicks come to this dialog.
        adapter = new BrokerSubscribeInfoAdapter(items);
        adapter.setInfoCallback(() -> {
            notifyCloseDialog();
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    private void findViews() {
        confirmButton = findViewById(R.id.tv_dialog_broker_subscribe_info_confirm);
        recyclerView = findViewById(R.id.rv_dialog_broker_subscribe_info);
        endTimeTipsView = findViewById(R.id.endTimeTipsTV);
    }
    /**
     * Does nothing until setListener has been called.
     */
    private void notifyCloseDialog(){
        if (listener != null) {
            listener.closeDialog();
        }
    }
    /**
     * Stores the new list that onItemChildClick indexes into, asks the adapter to redraw, then
     * updates the tip's text and visibility.
     */
    public void refresh(List<MultiItemEntity> items, String endTimeTips) {
        this.items = items;
        adapter.notifyDataSetChanged();
        this.endTimeTips = endTimeTips;
        updateEndTimeTips();
    }

    /**
     * Only the window width changes; every other layout param, including height, is written back
     * as it was read.
     */
    public void setDialogWidth(Dialog dialog, int width) {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = width;
        dialog.getWindow().setAttributes(p);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, and it simply dismisses the
        // dialog.
        if (v.getId() == R.id.tv_dialog_broker_subscribe_info_confirm) {
            dismiss();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions index this dialog's items field, so that list must line up with the rows the
        // adapter shows.
        if (listener != null) {
            IPODetailInfoBean.DataBean.BrokerInfoListBean info = (IPODetailInfoBean.DataBean.BrokerInfoListBean) items.get(position);
            switch (view.getId()) {
                // Modify passes the row's subscribe URL. Revoke passes quantity, lots and
                // financing scale as numb, amount and scale, and tjz revoke passes only the
                // quantity. Both revoke branches return early when the row has no subscription
                // record.
                case R.id.tv_item_broker_dialog_subscribe_modify:
                    listener.onModify(info.getSubscribeUrl());
                    break;
                case R.id.tv_item_broker_dialog_subscribe_revoke:
                    if (info == null || info.getSubscribeRecord() == null) return;
                    IPODetailInfoBean.DataBean.BrokerInfoListBean.SubscribeRecordBean record = info.getSubscribeRecord();
                    listener.onRevoke(record.getBuyQuantity(), record.getBuyLots(), record.getFinancingScale());
                    break;
                case R.id.tv_item_broker_dialog_subscribe_tjz_revoke:
                    if (info == null || info.getSubscribeRecord() == null) return;
                    record = info.getSubscribeRecord();
                    listener.onTjzRevoke(record.getBuyQuantity());
                    break;
            }
        }
    }

    /**
     * Callbacks fired by the dialog: three for row actions, plus closeDialog for the adapter's
     * close request.
     */
    public interface ActionListener {
        void onModify(String url);

        void onRevoke(String numb, String amount, String scale);

        void onTjzRevoke(String numb);
        void closeDialog();
    }

}
