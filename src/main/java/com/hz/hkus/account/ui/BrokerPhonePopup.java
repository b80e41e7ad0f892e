/*
 * Shows a bottom popup that lists customer-service entries in a three-column grid. Tapping an
 * entry closes the popup and asks the UI service to dial that entry's phone number; the cancel
 * button and a release above the content also close it. The constructor inflates the content and
 * builds the adapter over the caller's list before it sets the window size, focus and animation.
 * showPopup dims the host activity window to half alpha, and the overridden dismiss restores full
 * alpha.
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
import com.hz.hkus.account.adapter.BrokerPhoneAdapter;
import com.hz.hkus.entity.TradeTabNeedOpenBean;
import com.hz.hkus.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class BrokerPhonePopup extends PopupWindow {
    private Context context;

    /**
     * The constructor replaces this empty list with the caller's list object before the adapter is
     * built from it.
     */
    private List<TradeTabNeedOpenBean.DataBean.CustomerListBean> customerList = new ArrayList<>();
    private RecyclerView recyclerView;
    private BrokerPhoneAdapter brokerAdapter;

    public BrokerPhonePopup(Context context, List<TradeTabNeedOpenBean.DataBean.CustomerListBean> mDatas) {
        super(context);
        this.context = context;
        // This must be assigned before createContentView runs, because initRecyclerView builds the
        // adapter from customerList.
        this.customerList = mDatas;
        final View contentView = createContentView(context);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.ngw_dialogAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A release whose y is smaller than the content view's top offset closes the popup.
        // Returning true consumes every touch on the content.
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
        // The grid uses three entries per row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setVerticalFadingEdgeEnabled(false);

        brokerAdapter = new BrokerPhoneAdapter(customerList);
        brokerAdapter.setEnableLoadMore(false);
        brokerAdapter.setUpFetchEnable(false);
        brokerAdapter.setOnItemClickListener((adapter, view, position) -> {
            onBrokerItemClick(adapter, view, position);
        });
        recyclerView.setAdapter(brokerAdapter);
    }

    private View createContentView(Context context) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.help_phone_view, null, false);
        initRecyclerView(contentView);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener((View v) -> {
            onCancelClick(v);
        });
        // When the window closes, the overridden dismiss runs, so the activity alpha is reset to 1
        // by that path as well.
        setOnDismissListener(this::dismiss);
        return contentView;
    }

    private void onBrokerItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for an out-of-range position, so a click at such a position does
        // nothing.
        TradeTabNeedOpenBean.DataBean.CustomerListBean bean = brokerAdapter.getItem(position);
        if (bean != null) {
            // The popup is closed and the dim cleared before the dial request is made.
            dismiss();
            ServiceLocator.getInstance().getUiService().dialPhone(bean.getTel());
        }


    }


    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * This only acts when the context is an AppCompatActivity; for any other context the window
     * alpha is left unchanged.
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

    /**
     * The popup is anchored to the bottom and centred horizontally with no offset; the parent view
     * supplies the window to attach to.
     */
    public void showPopup(View parentView) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(0.5f);
    }
}
