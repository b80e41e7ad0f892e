/*
 * Builds a dropdown list of order types in a PopupWindow beside an anchor view and reports the
 * tapped entry through OrderTypeClickListener. The constructor builds the whole window through
 * initPopup, so showPopup only places and shows it. With an empty list no window is built and
 * showPopup returns early. Showing dims the host activity window to half alpha, and the dismiss
 * listener restores full alpha and calls cancel. Because of that, cancel also runs right after
 * onItemSelected when an entry is tapped. The context must be a SystemBasicActivity, since both
 * the show and dismiss steps cast it.
 */
package com.talrevel.stock.hkus.view;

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

    public PopupWindow popupWindow;
    OrderTypeClickListener clickListener;
    private Context context;
    private View anchorView;
    private int popupHeight = 0;
    private int popupWidth = 0;
    private int selectedIndex = -1;
    /**
     * Key of the entry drawn in the highlight colour; it is compared with each entry's key, not
     * with its label.
     */
    private String selectedValue = "";
    private View contentLayout;
    List<OrderTypeListData> orderTypes;

    public OrderTypePopup(Context context, View anchor,  List<OrderTypeListData> orderTypeListData, String selectIndexValue, OrderTypeClickListener orderTypeTJZClickEvent) {
        this.context = context;
        this.anchorView = anchor;
        this.orderTypes = orderTypeListData;
        this.selectedValue = selectIndexValue;
        this.clickListener = orderTypeTJZClickEvent;
        initPopup();
    }

    private void initPopup() {
        // Leaves popupWindow null; showPopup repeats this check before touching it.
        if (CommonUtils.isEmpty(orderTypes)) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_select_quote_details_tjz_minute, null);
        // Any touch that reaches the content root dismisses the popup; returning false leaves the
        // event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {    //触摸时关闭弹窗
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        LinearLayout lnList = (LinearLayout) view.findViewById(R.id.ll_pop_layout);

        // Each entry shows its value as the label and keeps its key for the callback. A separator
        // follows every entry but the last, so three entries give text, line, text, line, text.
        for (int index = 0; index < orderTypes.size(); index++) {
            final OrderTypeListData timeShareTypeNodes = orderTypes.get(index);
            final String name =timeShareTypeNodes.getKey();
            final String itemStyle =timeShareTypeNodes.getValue();
            View mLineView = new View(context);
            mLineView.setBackgroundColor(context.getResources().getColor(MyApplication.isDayMode() ? R.color.C909 : R.color.C909_night));
            mLineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            TextView textView = new TextView(context);
            textView.setHeight(DisplayUtil.dpToPx(40f));
            textView.setWidth(DisplayUtil.dpToPx(120f));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(itemStyle);
            if (name.equals(selectedValue)) {
                textView.setTextColor(context.getResources().getColor(R.color.C901));
            } else {
                textView.setTextColor(context.getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
            }
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setPadding(20, 20, 20, 20);
            lnList.addView(textView);
            if (index != orderTypes.size() - 1) {
                lnList.addView(mLineView);
            }
            // The listener receives both the key and the label of the tapped row.
            textView.setOnClickListener(v -> onItemClicked(name, itemStyle, v));
        }

        // UNSPECIFIED specs let the list measure at its natural size. That size becomes the window
        // size here and is reused by showPopup for centring and for placing the window above the
        // anchor.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        lnList.measure(widthSpec, heightSpec);
        contentLayout = lnList;
        anchorView.measure(widthSpec, heightSpec);
        popupWidth = lnList.getMeasuredWidth();
        popupHeight = lnList.getMeasuredHeight();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);


        popupWindow = new PopupWindow(view, popupWidth,
                popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background lets touches outside the window and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs on every dismissal, whether from a tap outside, a row click or dismiss(). It undoes
        // the dimming applied in showPopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (clickListener != null) {
                    clickListener.cancel();
                }
                WindowManager.LayoutParams params = ((SystemBasicActivity) context).getWindow().getAttributes();
                params.alpha = 1f;
                ((SystemBasicActivity) context).getWindow().setAttributes(params);
            }
        });
    }

    /**
     * The selection is reported before dismiss, so the listener sees onItemSelected first and
     * cancel afterwards.
     */
    private void onItemClicked(final String name, final String itemStyle, View view) {
        if (clickListener != null) {
            clickListener.onItemSelected(name,itemStyle);
        }
        dismiss();
    }

    /**
     * The isShowing guard makes repeated calls do nothing once the window is closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public void setClickListener(OrderTypeClickListener orderTypeTJZClickEvent) {
        this.clickListener = orderTypeTJZClickEvent;
    }

    public void showPopup() {
        if (CommonUtils.isEmpty(orderTypes)) {
            return;
        }
        int[] location = new int[2];
        //获取anchor在窗口中的坐标位置；
        //即以窗口左上角为原点[0,0]点算起，x轴向右延伸值，y轴向下延伸值。
        anchorView.getLocationInWindow(location);
        // showAsDropDown offsets are measured from the anchor's bottom-left corner. The x offset
        // centres the popup on the anchor: an anchor 300px wide and a popup 360px wide give -30.
        int w = anchorView.getWidth();
        // With density 3 the threshold is 960px. An anchor at y=1200 shows the popup above it: a
        // 246px-high popup gets y offset -246-48 = -294, which also leaves a 16dp gap.
        if (location[1] > 320*AppEnvironment.displayMetrics.density) {//位置低于320dp时在上方显示
            popupWindow.showAsDropDown(anchorView, (w - popupWidth) / 2, (int)(-popupHeight - 16*AppEnvironment.displayMetrics.density));
        } else {
            popupWindow.showAsDropDown(anchorView, (w - popupWidth) / 2, 0);
        }
        // Dims the whole activity window behind the popup; the dismiss listener sets it back to 1.
        WindowManager.LayoutParams params = ((SystemBasicActivity) context).getWindow().getAttributes();
        params.alpha = 0.5f;
        ((SystemBasicActivity) context).getWindow().setAttributes(params);
        popupWindow.update();
    }

    public interface OrderTypeClickListener {
        void onItemSelected(String name, String itemStyle);
        void cancel();
    }
}
