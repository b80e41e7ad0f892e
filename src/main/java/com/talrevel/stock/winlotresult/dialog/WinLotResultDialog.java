/*
 * Shows a dialog of published lot results for one broker type. The constructor inflates the
 * layout, looks up views, binds clicks, then asks a WinLotResultPresenterImpl to load the list;
 * the presenter answers through showPublishList or showErrView. The dialog is shown only from
 * showPublishList, and only when the fetched list serialises to JSON that differs from the JSON
 * TjzAccountPrefs last stored for this broker type, so an unchanged result is not shown again.
 * Tapping an entry's stockView opens it and closes every other entry.
 */
package com.talrevel.stock.winlotresult.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.adapter.WinLotResultContentAdapter;
import com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.bean.SubResultBean;
import com.talrevel.stock.winlotresult.contract.WinLotResultPresenter;
import com.talrevel.stock.winlotresult.contract.WinLotResultView;
import com.talrevel.stock.winlotresult.presenter.WinLotResultPresenterImpl;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.mask.SpanTextBuilder;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WinLotResultDialog extends Dialog implements WinLotResultView, View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView shareButton;
    private TextView descView;
    private ImageView closeView;

    private WinLotResultContentAdapter adapter;
    private WinLotResultPresenter presenter;
    /**
     * Starts as an empty list so the adapter always gets a non-null list; showPublishList replaces
     * it, and onItemChildClick flips the open flags of its entries in place.
     */
    private List<SubResultBean.DataBean.PublishListBean> publishList;
    /**
     * Used both as the request parameter and as the key for the stored JSON of the last shown
     * result.
     */
    private int brokerType;

    public WinLotResultDialog(@NonNull Context context, int assignBrokertype) {
        super(context, R.style.common_share_style);
        presenter = new WinLotResultPresenterImpl(this);
        publishList = new ArrayList<>();

        // Must come before findViews, because findViewById only finds views in the inflated
        // layout.
        setContentView(R.layout.dialog_win_lot_result);

        brokerType = assignBrokertype;

        findViews();
        bindClickListeners();
        initData();

        // Fixes the window width at 280dp converted to pixels, whatever the screen width.
        setDialogWidth(this, DisplayUtil.dpToPx(280.0F));
    }

    private void initData() {
        descView.setText(SpanTextBuilder.of("星河财经")
                .setBold(true)
                .append("——您的港美股打新交易利器").build());
        // The request starts before the adapter exists; showPublishList checks the adapter for
        // null to cover a result delivered in between.
        presenter.loadResult(brokerType);
        adapter = new WinLotResultContentAdapter(publishList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void bindClickListeners() {
        shareButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.rv_dialog_win_lot_result_content);
        shareButton = findViewById(R.id.tv_dialog_win_lot_result_share);
        descView = findViewById(R.id.tv_dialog_win_lot_result_des);
        closeView = findViewById(R.id.iv_dialog_win_lot_result_close);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A single entry never toggles; showPublishList has already opened it and hidden its icon.
        if (publishList != null && publishList.size() == 1) {
            return;
        }
        if (adapter instanceof WinLotResultContentAdapter) {
            SubResultBean.DataBean.PublishListBean bean = ((WinLotResultContentAdapter) adapter).getItem(position);
            if (null == bean) return;
            if (view.getId() == R.id.stockView) {
                // Accordion behaviour: with three entries and the first open, tapping the third
                // opens it and closes the other two; tapping the third again closes it, leaving
                // all closed. Entries are matched by innerCode.
                for (int i = 0; i < publishList.size(); i++) {
                    if (publishList.get(i).getInnerCode() == bean.getInnerCode()) {
                        if (!bean.isOpen()) {
                            publishList.get(i).setOpen(true);
                        } else {
                            publishList.get(i).setOpen(false);
                        }
                    } else {
                        publishList.get(i).setOpen(false);
                    }
                    if (null != this.adapter) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    public void showErrView(int errTag) {
    }

    @Override
    public void showPublishList(List<SubResultBean.DataBean.PublishListBean> list) {
        // The JSON is taken before the open and hidden-icon flags are set below, so the stored
        // string reflects the list as received.
        String json = "";
        if (!CommonUtils.isListEmpty(list)) {
            json = new Gson().toJson(list);
        }
        // Returns without showing when the list is empty or null, or when its JSON equals the
        // string stored for this broker type by the last successful show.
        if (TjzAccountPrefs.getNewStockCenterResultDetailData(brokerType).equals(json) || CommonUtils.isListEmpty(list)) {
            return;
        }

        if (list.size() == 1) {
            list.get(0).setHiddenIcon(true);
        }
        // The first entry always starts expanded.
        list.get(0).setOpen(true);

        publishList = list;
        if (null != adapter) {
            // The adapter is pointed at the new list, since publishList now refers to a different
            // object from the one it was built with.
            adapter.setNewData(publishList);
        }
        show();
        // Saved only after show(), so the same list will be skipped on the next load for this
        // broker type.
        TjzAccountPrefs.setNewStockCenterResultDetailData(brokerType, json);
    }

    public void setDialogWidth(Dialog dialog, int screenWidth) {
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The parameter is used directly as the window width in pixels.
        attributes.width = screenWidth;
        dialog.getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        // The share and close views both just dismiss the dialog; any other id is ignored.
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_dialog_win_lot_result_share:
                dismiss();
                break;
            case R.id.iv_dialog_win_lot_result_close:
                dismiss();
                break;
        }
    }
}
