/*
 * Builds a popup list of order types, one tappable row per key/value entry, and shows it next to
 * an anchor view while dimming the host activity. The constructor builds the rows and the
 * PopupWindow at once, and show() only positions and displays it. Both steps do nothing when the
 * list is empty. A tap on a row reports onSelected(key, value) and then dismisses the popup. Every
 * dismissal, whether after a selection, an outside touch or dismiss(), calls cancel() and restores
 * full window opacity.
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
import com.talrevel.stock.data.entity.OrderTypeListData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class OrderTypePopup {

    OrderTypeClickListener clickListener;
    private Context context;

    private View anchorView;
    private View layoutView;
    List<OrderTypeListData> orderTypeList;
    /**
     * Measured in buildPopup() and used in show() to size and centre the window; both stay 0 if
     * the list was empty.
     */
    private int popupHeight = 0;
    private int popupWidth = 0;

    private int selectedIndex = -1;
    private String selectedValue = "";

    public PopupWindow popupWindow;

    /**
     * All views are built here, so later changes to the list or the selected key are not
     * reflected. selectValue is compared against each entry's key, not its displayed value.
     */
    public OrderTypePopup(Context context, View anchor, List<OrderTypeListData> orderTypeList, String selectValue, OrderTypeClickListener clickListener) {
        this.context = context;
        this.anchorView = anchor;
        this.orderTypeList = orderTypeList;
        this.selectedValue = selectValue;
        this.clickListener = clickListener;

        buildPopup();
    }

    private void buildPopup() {
        // With no entries, popupWindow stays null, and show() returns early on the same check.
        if (CommonUtils.isListEmpty(orderTypeList)) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_select_quote_details_tjz_minute, null);

        // Touches on the popup's own background that no row consumes close it. Returning false
        // lets the event continue to other handlers.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        LinearLayout layout = popupView.findViewById(R.id.ll_pop_layout);
        // Rows are stacked as text, separator, text, and so on. With three entries the layout gets
        // five children, with no separator after the last.
        for (int i = 0; i < orderTypeList.size(); i++) {
            OrderTypeListData listData=orderTypeList.get(i);
            final String key = listData.getKey();
            ;
            final String value = listData.getValue();
            ;

            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(MyApplication.isDayMode() ? R.color.C909 : R.color.C909_night));
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            final TextView textView = new TextView(context);
            textView.setHeight(DisplayUtil.dpToPx(40f));
            textView.setWidth(DisplayUtil.dpToPx(120f));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            textView.setText(value);

            // The entry whose key equals the selected key gets the accent colour. All other rows
            // use the day or night text colour.
            if (key.equals(selectedValue)) {
                textView.setTextColor(context.getResources().getColor(R.color.gpn_subject_color));
            } else {
                textView.setTextColor(context.getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
            }

            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setPadding(20, 20, 20, 20);

            layout.addView(textView);
            if (i != orderTypeList.size() - 1) {
                layout.addView(line);
            }

            // Captures this row's key and value, so each listener reports its own entry.
            textView.setOnClickListener(v -> onItemSelected(key, value, v));
        }

        // 获取布局的实际宽度和高度
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Measured with unconstrained specs, so the popup takes the natural size of its rows
        // rather than any size imposed by a parent.
        layout.measure(widthSpec, heightSpec);
        layoutView = layout;
        anchorView.measure(widthSpec, heightSpec);
        popupWidth = layout.getMeasuredWidth();
        popupHeight = layout.getMeasuredHeight();

        int[] positon = new int[2];
        anchorView.getLocationOnScreen(positon);

        // 按测量的宽高创建PopupWindow
        popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);

        // Focusable and outside-touchable together, with a background drawable set, let outside
        // taps and the back key dismiss the window.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Runs on every dismissal, including the one triggered after a selection. A listener
        // therefore sees onSelected followed by cancel.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (clickListener != null) {
                    clickListener.cancel();
                }

                // Assumes the context is a SystemBasicActivity. This undoes the 0.5 alpha applied
                // in show().
                WindowManager.LayoutParams lp = ((SystemBasicActivity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((SystemBasicActivity) context).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Reports first and dismisses second, so onSelected runs before the dismiss listener's
     * cancel().
     */
    private void onItemSelected(String key, String value, View anchor) {
        if (clickListener != null) {
            clickListener.onSelected(key, value);
        }
        dismiss();
    }

    /**
     * Safe to call repeatedly or before show(), because the null and showing checks skip the call.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setClickListener(OrderTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {

        // Matches buildPopup's early return. Without it, popupWindow would be null below.
        if (CommonUtils.isListEmpty(orderTypeList)) {
            return;
        }

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        int anchorWidth = anchorView.getWidth();
        // Centres the popup horizontally on the anchor. For example, an anchor 300 px wide and a
        // popup 360 px wide give (300 - 360) / 2 = -30, shifting the popup 30 px left.
        int fixOffsetX = (anchorWidth - popupWidth) / 2;

        float scale = AppEnvironment.displayMetrics.density;
        int fixOffsetY = 0;
        // When the anchor sits lower than 320 dp in the window, the popup is moved up by its own
        // height plus 16 dp. At density 3 the threshold is 960 px, and a 400 px popup gets offset
        // -400 - 48 = -448. Otherwise it drops straight below the anchor.
        if (location[1] > scale * 320f) {
            fixOffsetY = (int) (-popupHeight - 16f * scale); // 16为增量
            popupWindow.showAsDropDown(anchorView, fixOffsetX, fixOffsetY);
        } else {
            fixOffsetY = 0;
            popupWindow.showAsDropDown(anchorView, fixOffsetX, fixOffsetY);
        }

        // Dims the whole activity window to half opacity while the popup is open. The dismiss
        // listener restores it.
        WindowManager.LayoutParams lp = ((SystemBasicActivity) context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((SystemBasicActivity) context).getWindow().setAttributes(lp);
        popupWindow.update();
    }

    /**
     * onSelected receives the chosen entry's key and its displayed text. cancel is called on every
     * dismissal.
     */
    public interface OrderTypeClickListener {
        void onSelected(String key, String value);

        void cancel();
    }
}
