/*
 * Shows a bottom popup with a three-column grid of two fixed broker entries. Each entry pairs a
 * broker type with one of the two IM URLs given to the constructor. Tapping an entry closes the
 * popup and opens its URL through the service locator. showPopup shows the popup and dims the
 * activity only when both URLs are non-empty; otherwise it shows a toast. Cancel, a release above
 * the content and the window closing all restore full window alpha through the overridden dismiss.
 */
package com.hz.hkus.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkus.R;
import com.hz.hkus.account.adapter.SelectBrokerAdapter;
import com.hz.hkus.entity.BrokerIMListInfo;
import com.hz.hkus.locator.ServiceLocator;
import com.teldavan.library.dialog.ToastUtils2;
import com.teldavan.library.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SelectBrokerPopup extends PopupWindow {
    private Context context;

    /**
     * The adapter is built over this empty list; initRecyclerView then replaces its data with the
     * two-entry list through setNewData.
     */
    private List<BrokerIMListInfo> brokerList = new ArrayList<>();
    private String ylUrl;
    private String tjzUrl;
    private RecyclerView recyclerView;
    private SelectBrokerAdapter brokerAdapter;

    public SelectBrokerPopup(Context context, String ylUrl, String tjzUrl) {
        super(context);
        this.context = context;
        // The URLs must be stored before createContentView, because initRecyclerView copies them
        // into the entries.
        this.ylUrl = ylUrl;
        this.tjzUrl = tjzUrl;

        final View contentView = createContentView(context);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.ngw_dialogAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A release above the content view's top offset closes the popup, and every touch on the
        // content is consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void initRecyclerView(final View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerBrokerIM);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setVerticalFadingEdgeEnabled(false);

        brokerAdapter = new SelectBrokerAdapter(brokerList);
        brokerAdapter.setEnableLoadMore(false);
        brokerAdapter.setUpFetchEnable(false);
        brokerAdapter.setOnItemClickListener((adapter, view, position) -> {
            onBrokerItemClick(adapter, view, position);
        });
        recyclerView.setAdapter(brokerAdapter);

        // Entries are added with type 2 (tjzUrl) first and type 1 (ylUrl) second, so the grid
        // shows type 2 in the first cell.
        List<BrokerIMListInfo> list = new ArrayList<>();

        BrokerIMListInfo ylInfo = new BrokerIMListInfo();
        ylInfo.setBrokerType(1);
        ylInfo.setImUrl(ylUrl);

        BrokerIMListInfo tjzInfo = new BrokerIMListInfo();
        tjzInfo.setBrokerType(2);
        tjzInfo.setImUrl(tjzUrl);

        list.add(tjzInfo);
        list.add(ylInfo);
        if (!StringUtils2.isEmpty(list)) {
            brokerAdapter.setNewData(list);
        }
    }

    private View createContentView(Context context) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.help_select_view, null, false);
        initRecyclerView(contentView);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener((View v) -> {
            onCancelClick(v);
        });
        // When the window closes, the overridden dismiss runs, so the activity alpha goes back to
        // 1 by that path too.
        setOnDismissListener(this::dismiss);
        return contentView;
    }

    private void onBrokerItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for an out-of-range position, and such a click is ignored.
        BrokerIMListInfo bean = brokerAdapter.getItem(position);
        if (bean != null) {
            dismiss();
            // showPopup only shows the grid after both URLs pass its isEmpty check, so the opened
            // URL has passed that check.
            ServiceLocator.getInstance().openUrl(bean.getImUrl());
        }


    }


    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * This only acts when the context is an AppCompatActivity; with any other context the alpha is
     * unchanged.
     */
    public void setWindowAlpha(float bgAlpha) {
        if (context instanceof AppCompatActivity) {
            WindowManager.LayoutParams linearParams = ((AppCompatActivity) context).getWindow().getAttributes();
            linearParams.alpha = bgAlpha; //参数范围：0.0f -- 1.0f 值越小越透明
            ((AppCompatActivity) context).getWindow().setAttributes(linearParams);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    public void showPopup(View parentView) {
        // Both URLs must be non-empty. If either is missing, a toast reports the failure and the
        // popup stays hidden.
        if (!StringUtils2.isEmpty(ylUrl) && !StringUtils2.isEmpty(tjzUrl)) {

            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            setWindowAlpha(0.5f);
        } else {
            ToastUtils2.show("获取地址失败，请下拉重试");
        }
    }
}
