/*
 * Builds one of three PopupWindow menus around an anchor view and reports each choice to the
 * caller's Handler as an empty message. The constructor picks the content: a stock menu with three
 * buttons, a fund menu with two, or a list of text rows from an array with one row
 * pre-highlighted. Each init method inflates its layout, measures the inner layout to fix
 * popupWidth and popupHeight, wires click listeners and creates popupWindow. showAbove() or
 * showDropDown() then place it relative to the anchor. For the list, any close also sends -2, so a
 * row click reaches the Handler as its index followed by -2.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;

public class PopupMenuHelper {

    private Context context;
    private View anchorView;
    /**
     * Receives every choice; the message's what is a row index, a button code, or -2 on the list's
     * close.
     */
    private Handler handler;
    private String[] items;
    /**
     * Public so owners can reach the window directly; it exists once the constructor returns.
     */
    public PopupWindow popupWindow;
    /**
     * Inner layout whose measured size drives popupWidth and popupHeight for placement.
     */
    private View measuredLayout;
    private int popupHeight = 0;
    private int popupWidth = 0;
    private int hideIndex = -1;
    /**
     * Row given the highlight colour when the list is first built.
     */
    private int selectedIndex = 0;

    /**
     * Stock menu: the sell, alert and share buttons send 0, 1 and 2.
     */
    public PopupMenuHelper(Context context, View view, Handler handler) {
        this.context = context;
        this.anchorView = view;
        this.handler = handler;
        initStockMorePopup();
    }

    /**
     * Fund menu with sell and share buttons sending 0 and 2.
     */
    public PopupMenuHelper(Context context, View view, Handler handler, int hideIndex) {
        this.context = context;
        this.anchorView = view;
        this.handler = handler;
        this.hideIndex = hideIndex;
        initFundMorePopup();
    }

    /**
     * List menu: items must be non-null, one row per entry; a selectedIndex outside the array
     * leaves every row plain.
     */
    public PopupMenuHelper(Context context, View view, Handler handler, String[] items, int selectedIndex) {
        this.context = context;
        this.anchorView = view;
        this.handler = handler;
        this.items = items;
        this.selectedIndex = selectedIndex;
        initSelectPopup();
    }

    /**
     * 初始化弹出的选择菜单
     */
    private void initSelectPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout _measuredLayout = (LinearLayout) layoutInflater.inflate(R.layout.pop_select_fund_ranking_time, null);
        // A touch that reaches the root itself, not taken by a clickable row, closes the popup;
        // returning false leaves the event unconsumed.
        _measuredLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        LinearLayout itemLayout = _measuredLayout.findViewById(R.id.ll_pop_layout);

        // A 1 px divider follows every row but the last, so n items add 2n - 1 children; an empty
        // array adds none.
        for (int i = 0; i < this.items.length; i++) {

            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.color_space_line));
            divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

            TextView tView = new TextView(context);
            tView.setGravity(Gravity.CENTER);
            tView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            tView.setText(this.items[i]);
            tView.setTextColor(context.getResources().getColor(R.color.color_first_text));
            if (i == this.selectedIndex) {
                // The initial highlight uses the same colour a click applies.
                tView.setTextColor(context.getResources().getColor(R.color.color_fund_main));
            }
            tView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            // Only vertical padding, in pixels, so each row's measured width is just its label.
            tView.setPadding(0, 20, 0, 20);
            tView.setBackgroundResource(R.drawable.functionselector);
            itemLayout.addView(tView);
            if (i != this.items.length - 1)
                itemLayout.addView(divider);

            // The listener keeps this row's index as the code to send.
            tView.setOnClickListener(new SelectItemListener(i, itemLayout));
        }

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        itemLayout.measure(w, h);
        measuredLayout = itemLayout;


        anchorView.measure(w, h);

        popupWidth = measuredLayout.getMeasuredWidth();
        popupHeight = measuredLayout.getMeasuredHeight();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // The window takes the measured width and height, so the widest row decides the width.
        popupWindow = new PopupWindow(_measuredLayout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Fires on every close, including an outside tap, Back, and the dismiss that a row click
        // triggers.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // -2 通知调用方弹窗已关闭
                handler.sendEmptyMessage(-2);
            }
        });
    }

    private void initStockMorePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout _measuredLayout = (LinearLayout) layoutInflater.inflate(R.layout.stock_more_pop, null);
        _measuredLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        RelativeLayout sellBtn = _measuredLayout.findViewById(R.id.sellBtn);
        RelativeLayout alertStockBtn = _measuredLayout.findViewById(R.id.alertStockBtn);
        RelativeLayout shareBtn = _measuredLayout.findViewById(R.id.shareBtn);
        LinearLayout stockMorePopView = _measuredLayout.findViewById(R.id.stockMorePopView);
        // Side padding is set before measuring so it counts in popupWidth.
        stockMorePopView.setPadding(2, 0, 2, 0);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        stockMorePopView.measure(w, h);
        measuredLayout = stockMorePopView;


        anchorView.measure(w, h);

        popupWidth = measuredLayout.getMeasuredWidth();
        popupHeight = measuredLayout.getMeasuredHeight();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // These codes arrive as the message's what.
        sellBtn.setOnClickListener(new MenuItemListener(0));
        alertStockBtn.setOnClickListener(new MenuItemListener(1));
        shareBtn.setOnClickListener(new MenuItemListener(2));

        popupWindow = new PopupWindow(_measuredLayout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initFundMorePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout _measuredLayout = (LinearLayout) layoutInflater.inflate(R.layout.fund_more_pop, null);
        _measuredLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        RelativeLayout sellBtn = _measuredLayout.findViewById(R.id.sellBtn);
        RelativeLayout shareBtn = _measuredLayout.findViewById(R.id.shareBtn);
        LinearLayout stockMorePopView = _measuredLayout.findViewById(R.id.stockMorePopView);
        stockMorePopView.setPadding(2, 0, 2, 0);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        stockMorePopView.measure(w, h);
        measuredLayout = stockMorePopView;


        anchorView.measure(w, h);

        popupWidth = measuredLayout.getMeasuredWidth();
        popupHeight = measuredLayout.getMeasuredHeight();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        sellBtn.setOnClickListener(new MenuItemListener(0));
        // No button sends 1 here, so callers get only 0 or 2.
        shareBtn.setOnClickListener(new MenuItemListener(2));

        popupWindow = new PopupWindow(_measuredLayout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismissPopup() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showAbove() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // The left edge sits one and a half popup widths left of the anchor and the bottom 15 px
        // above its top: anchor (800, 600) with a 200 x 120 popup gives (500, 465).
        popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0] - popupWidth * 3 / 2, location[1] - popupHeight
                - 15);
    }

    public void showDropDown() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // Anchors more than 320 dp down their window open upward; higher ones hang below with a y
        // offset of 0.
        if (location[1] > 320 * AppEnvironment.displayMetrics.density) {
            // The offsets are relative to the anchor: popupWidth 200 gives x -300 (odd widths
            // truncate, 101 gives -151), and at density 3 with popupHeight 300 the y offset is
            // -348.
            popupWindow.showAsDropDown(anchorView, -popupWidth * 3 / 2, (int) (-popupHeight - 16 * AppEnvironment.displayMetrics.density));
        } else {
            popupWindow.showAsDropDown(anchorView, -popupWidth * 3 / 2, 0);
        }
        // Reapplies the window's current settings to the popup now on screen.
        popupWindow.update();
    }

    class MenuItemListener implements View.OnClickListener {
        int itemType = 0;

        public MenuItemListener(int itemType) {
            this.itemType = itemType;
        }

        public void onClick(View v) {
            // Sends the button's fixed code, then closes the menu.
            handler.sendEmptyMessage(itemType);
            dismissPopup();
        }
    }

    class SelectItemListener implements View.OnClickListener {
        int position = 0;
        LinearLayout itemLayout;

        public SelectItemListener(int position, LinearLayout itemLayout) {
            this.position = position;
            this.itemLayout = itemLayout;
        }

        public void onClick(View v) {
            // Dividers are plain Views, so only the rows are reset before the clicked row is
            // highlighted.
            int count = this.itemLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = this.itemLayout.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(context.getResources().getColor(R.color.color_first_text));
                }
            }
            TextView ctv = (TextView) v;
            ctv.setTextColor(context.getResources().getColor(R.color.color_fund_main));
            // The row index goes first; the dismiss below then adds -2 through the dismiss
            // listener.
            handler.sendEmptyMessage(position);
            dismissPopup();
        }
    }
}
