/*
 * Builds and shows a pop-up list of order types, one tappable row per key/value entry, with the
 * row whose key equals the given selected key drawn in a highlight colour. The constructor builds
 * the row views and the PopupWindow straight away. show() then centres the window on the anchor,
 * above or below it depending on where the anchor sits, and dims the host window. Tapping a row
 * reports its key and value and then dismisses, and every dismissal, including the one after a
 * tap, calls cancel() and restores full window opacity. A list that CommonUtils.isEmpty rejects
 * leaves popupWindow null and makes show() return at once.
 */
package com.talrevel.stock.hkus.trade_page.detail_trade;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.data.entity.OrderTypeListYinLuData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class OrderTypePopup2 {
    /**
     * Must be a SystemBasicActivity, because show() and the dismiss listener cast it to reach the
     * window whose alpha they change.
     */
    private Context context;
    private View contentView;
    private View anchorView;
    public PopupWindow popupWindow;
    /**
     * Natural size of the list, measured once in initPopup and used both as the window size and
     * for centring in show(); stays zero when the list was empty.
     */
    private int popupHeight = 0;
    private int popupWidth = 0;
    List<OrderTypeListYinLuData> orderTypeList;
    private int selectedIndex = -1;
    /**
     * Holds a key, not a label: each entry's getKey() is compared with it to pick the highlighted
     * row.
     */
    private String selectedValue = "";

    OrderTypeClickListener clickListener;

    public interface OrderTypeClickListener {
        void onItemSelected(String key,String value);
        void cancel();
    }

    public OrderTypePopup2(Context context, View anchorView, List<OrderTypeListYinLuData> OrderTypeListYinLuData, String selectIndexValue, OrderTypeClickListener clickListener) {
        this.context = context;
        this.anchorView = anchorView;
        this.orderTypeList = OrderTypeListYinLuData;
        this.selectedValue = selectIndexValue;
        this.clickListener = clickListener;
        initPopup();
    }

    /**
     * All building happens here, once, so show() only has to position the window and dim the
     * background.
     */
    private void initPopup() {
        if (CommonUtils.isEmpty(orderTypeList))
            return;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_select_quote_details_tjz_minute, null);

        // A touch that reaches the root view's own listener closes the popup; returning false
        // leaves the event unconsumed.
        view.setOnTouchListener((v, event) -> {
            //dismiss
            return onPopupTouch(v, event);
        });


        LinearLayout mLLRoot = view.findViewById(R.id.ll_pop_layout);
        for (int i = 0; i < orderTypeList.size(); i++) {
            OrderTypeListYinLuData data = orderTypeList.get(i);
            String key = data.getKey();
            String value = data.getValue();
            View lineView = new View(context);
            lineView.setBackgroundColor(context.getResources().getColor(MyApplication.isDayMode() ? R.color.C909 : R.color.C909_night));
            LinearLayout.LayoutParams lineLightParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lineView.setLayoutParams(lineLightParams);

            TextView mTvItem1 = new TextView(context);
            mTvItem1.setHeight(DisplayUtil.dpToPx(40));
            mTvItem1.setWidth(DisplayUtil.dpToPx(120));
            mTvItem1.setGravity(Gravity.CENTER);
            mTvItem1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            mTvItem1.setText(value);
            // The entry's key must be non-null since equals is called on it, while a null selected
            // value simply highlights no row.
            if (key.equals(selectedValue)) {
                mTvItem1.setTextColor(context.getResources().getColor(R.color.gpn_subject_color));
            } else {
                mTvItem1.setTextColor(context.getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
            }
            mLLRoot.addView(mTvItem1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mTvItem1.setPadding(20, 20, 20, 20);
            // Dividers go only between rows, so n entries give n-1 lines.
            if (i != orderTypeList.size() - 1) {
                mLLRoot.addView(lineView);
            }
            // key and value are captured per iteration, so each row reports its own entry.
            mTvItem1.setOnClickListener(v -> onItemClick(key, value, v));
        }

        // UNSPECIFIED specs let the list take its natural size, and that measured width and height
        // become the window's fixed size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLLRoot.measure(widthMeasureSpec, heightMeasureSpec);

        contentView = mLLRoot;
        anchorView.measure(widthMeasureSpec, heightMeasureSpec);
        popupWidth = mLLRoot.getMeasuredWidth();
        popupHeight = mLLRoot.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        popupWindow = new PopupWindow(view, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Setting a background drawable lets the window treat outside touches and the back key as
        // dismissals.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, so a row tap yields onItemSelected followed by cancel.
                if (clickListener != null) {
                    clickListener.cancel();
                }
                //恢复透明
                WindowManager.LayoutParams lp = ((SystemBasicActivity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((SystemBasicActivity) context).getWindow().setAttributes(lp);
            }
        });
    }
    private void onItemClick(final String key, final String value, View mTvItem1) {
        if (clickListener != null) {
            clickListener.onItemSelected(key,value);
        }
        dismiss();
    }

    private boolean onPopupTouch(View v, MotionEvent event) {
        dismiss();
        return false;
    }

    public void dismiss() {
        // Does nothing when the popup was never built or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setClickListener(OrderTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        if (CommonUtils.isEmpty(orderTypeList))
            return;
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        int anchorViewWidth = anchorView.getWidth();

        // Example: at density 3 the threshold is 960 px, so an anchor at y=1200 shows the popup
        // above it; with popupHeight 300 the y offset is -(300+48) = -348, lifting the popup from
        // the anchor's bottom edge to 16dp above it.
        if (location[1] > 320 * AppEnvironment.displayMetrics.density) {
            // The x offset centres the popup on the anchor: anchor width 200 and popup width 360
            // give (200-360)/2 = -80.
            popupWindow.showAsDropDown(anchorView, (anchorViewWidth - popupWidth) / 2, -(int) (popupHeight + 16 * AppEnvironment.displayMetrics.density));
        } else {
            popupWindow.showAsDropDown(anchorView, (anchorViewWidth - popupWidth) / 2, 0);
        }
        //设置透明
        WindowManager.LayoutParams lp = ((SystemBasicActivity) context).getWindow().getAttributes();
        // Dims the whole activity to half opacity while the popup is up; onDismiss sets it back to
        // 1.
        lp.alpha = 0.5f;
        ((SystemBasicActivity) context).getWindow().setAttributes(lp);
        popupWindow.update();
    }
}
