/*
 * Builds a dropdown list of items inside a PopupWindow and reports choices through a Handler. The
 * constructor inflates one row per item and measures the container at its natural size. It then
 * creates the window at exactly that size, so any show method relies on it having run. A row tap
 * sends the row index as the message what value and then dismisses. Every dismissal also sends -2,
 * so after a tap the handler sees the index followed by -2.
 */
package com.talrevel.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.QuantTacticsItem;
import com.talrevel.stock.data.manager.AppEnvironment;

import java.util.List;

public class QuantDropDownPopup {

    public PopupWindow popupWindow;

    private Context context;
    private Handler handler;
    private View anchorView;

    private int popupHeight = 0;
    private int popupWidth = 0;
    private List<QuantTacticsItem> items;
    LayoutInflater inflater;
    /**
     * Row that gets the check flag; a value outside 0..size-1 leaves every flag hidden.
     */
    private int selectedIndex = 0;


    public QuantDropDownPopup(Context paramContext, View paramView, Handler paramHandler, List<QuantTacticsItem> showarray, int select) {
        context = paramContext;
        anchorView = paramView;
        handler = paramHandler;
        this.items = showarray;
        this.selectedIndex = select;
        initPopup();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPopup() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentLayout = inflater.inflate(R.layout.pop_quant_drop_down_select, null);
        // Touches that reach the root itself close the popup; returning false leaves the event
        // unconsumed by this listener.
        contentLayout.setOnTouchListener((v, event) -> onViewTouch(v, event));
        LinearLayout containerLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_pop_layout);
        //动态添加
        fillItems(items, containerLayout);

        //测量
        containerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        anchorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // UNSPECIFIED specs let the container take its natural size, and that size becomes the
        // window size below.
        popupWidth = containerLayout.getMeasuredWidth();
        popupHeight = containerLayout.getMeasuredHeight();

        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);


        popupWindow = new PopupWindow(contentLayout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//为popwindow添加背景，否则点击外部无法关闭
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // -2 cannot be confused with a row message, since row indexes start at 0.
                handler.sendEmptyMessage(-2);
            }
        });


    }

    private boolean onViewTouch(View view, MotionEvent motionEvent) {
        dismiss();
        return false;
    }

    //动态添加items
    private void fillItems(List<QuantTacticsItem> items, LinearLayout layout) {
        // A row hides its subscription hint only when getIsSubscribe returns 1. It hides its
        // divider when it is the last row, and it shows the flag only at selectedIndex. With three
        // items, only row 2 loses its divider.
        for (int i = 0; i < items.size(); i++) {
            View contentLayout = inflater.inflate(R.layout.item_pop_quant_drop_down, null);
            TextView tv_title = (TextView) contentLayout.findViewById(R.id.tv_title);
            TextView tv_title_tips = (TextView) contentLayout.findViewById(R.id.tv_title_tips);
            View anchor_line = (View) contentLayout.findViewById(R.id.anchor_line);
            View iv_flag = (View) contentLayout.findViewById(R.id.iv_flag);
            tv_title.setText(items.get(i).getName());

            //已订阅则隐藏提示
            if (1 == items.get(i).getIsSubscribe()) {//已订阅
                tv_title_tips.setVisibility(View.GONE);
            } else {//未订阅
                tv_title_tips.setVisibility(View.VISIBLE);
            }

            //最后一条横线隐藏掉
            if (i == items.size() - 1) {
                anchor_line.setVisibility(View.GONE);
            }
            //添加当前选择标志
            if (i == selectedIndex) {
                iv_flag.setVisibility(View.VISIBLE);
            } else {
                iv_flag.setVisibility(View.GONE);
            }


            // Copied into a final local so each click listener keeps its own row index.
            final int position = i;
            //选择事件
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored and sent before dismiss, which keeps the index message
                    // ahead of the -2 sent by the dismiss listener.
                    selectedIndex = position;
                    handler.sendEmptyMessage(position);
                    fillItems(items, layout);
                    dismiss();
                }
            });
            layout.addView(contentLayout);
        }
    }


    /**
     * Guarded, so a call while the window is hidden does nothing and sends no -2.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showAbove() {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);

        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // Coordinates are window positions, and popupWidth * 3 / 2 multiplies first. An anchor at
        // (400, 800) with a 200 by 300 popup passes x 100 and y 485. A width of 201 would subtract
        // 301.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, arrayOfInt[0] - popupWidth * 3 / 2, arrayOfInt[1] - popupHeight - 15);
    }

    public void showAtY(int posy) {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // Same x offset as showAbove; only y comes from the caller.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, arrayOfInt[0] - popupWidth * 3 / 2, posy);

    }

    public void showAt(int posx, int posy) {
        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // Both offsets come straight from the caller.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, posx, posy);

    }

    public void showAsDropDown() {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        // This method uses a different animation style from the other show methods.
        popupWindow.setAnimationStyle(R.style.popWindow_animation1);
        // The side is chosen by the anchor's y. At density 3 the threshold is 960 pixels. A lower
        // anchor gets the popup lifted by its own height plus 16 dp (48 pixels), so it opens
        // upward. Otherwise it opens directly below.
        if (arrayOfInt[1] > 320 * AppEnvironment.displayMetrics.density) {

            popupWindow.showAsDropDown(anchorView, arrayOfInt[0] - popupWidth * 3 / 2, (int) (-popupHeight - 16 * AppEnvironment.displayMetrics.density));

        } else {
            popupWindow.showAsDropDown(anchorView, arrayOfInt[0] - popupWidth * 3 / 2, 0);
        }
        // Pushes the window's current settings to the popup that was just shown.
        popupWindow.update();
    }


}
