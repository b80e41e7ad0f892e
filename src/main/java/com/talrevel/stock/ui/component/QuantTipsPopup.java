/*
 * Wraps a single tip bubble in a PopupWindow. The text and background resource passed in are
 * applied to one TextView, and the inner container is measured at its natural size. The window is
 * created at that size, so longer text gives a larger window. Touching the bubble dismisses it,
 * and the show methods place it using the anchor's window position.
 */
package com.talrevel.stock.ui.component;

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
import com.talrevel.stock.data.manager.AppEnvironment;

public class QuantTipsPopup {

    public PopupWindow popupWindow;

    private Context context;
    private Handler handler;
    private View anchorView;

    private int popupHeight = 0;
    private int popupWidth = 0;
    private String tipsText;
    /**
     * Drawable resource id applied as the text view's background.
     */
    private int tipsBackground;
    private View contentLayout;


    public QuantTipsPopup(Context paramContext, View paramView, String strTips, int tipsBG) {
        context = paramContext;
        anchorView = paramView;
        tipsText = strTips;
        tipsBackground = tipsBG;
        initPopup();
    }

    /**
     * tipsText stays null and tipsBackground 0, and initPopup still applies both.
     */
    public QuantTipsPopup(Context paramContext, View paramView, Handler paramHandler) {
        context = paramContext;
        anchorView = paramView;
        handler = paramHandler;
        initPopup();
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentLayout = inflater.inflate(R.layout.pop_quant_dropdown_layout, null);
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });


        TextView tvTips = (TextView) contentLayout.findViewById(R.id.tv_quant_guide);
        // Text and background must be set before the measure below, so the measured size includes
        // them.
        tvTips.setText(tipsText);
        tvTips.setBackgroundResource(tipsBackground);
        /**
         * 测量PopupWindow的宽高
         */
        LinearLayout containerLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_pop_layout);
        containerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        // The field gets the inner container, while the window wraps the whole inflated root in
        // the local of the same name.
        this.contentLayout = containerLayout;

        anchorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        popupWidth = containerLayout.getMeasuredWidth();
        popupHeight = containerLayout.getMeasuredHeight();

        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        // The window takes the container's measured size.
        popupWindow = new PopupWindow(contentLayout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//为popwindow添加背景，否则点击外部无法关闭
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showAbove() {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // x is the anchor x minus one and a half popup widths, and y is the anchor y minus the
        // popup height minus 15. For example, (400, 800) with a 200 by 300 bubble passes x 100 and
        // y 485.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, arrayOfInt[0] - popupWidth * 3 / 2, arrayOfInt[1] - popupHeight - 15);
    }

    public void showAtY(int posy) {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, arrayOfInt[0] - popupWidth * 3 / 2, posy);

    }

    public void showAt(int posx, int posy) {
        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, posx, posy);

    }

    public void showAsDropDown() {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // At density 2 the threshold is 640 pixels, and the upward shift is the bubble height plus
        // 32 pixels.
        if(arrayOfInt[1]>320*AppEnvironment.displayMetrics.density){

            popupWindow.showAsDropDown(anchorView,arrayOfInt[0]-popupWidth*3/2,(int)(-popupHeight-16*AppEnvironment.displayMetrics.density));

        }
        else{
            popupWindow.showAsDropDown(anchorView,arrayOfInt[0]-popupWidth*3/2,0);
        }


        // Pushes current window settings to the bubble just shown.
        popupWindow.update();
    }


}
