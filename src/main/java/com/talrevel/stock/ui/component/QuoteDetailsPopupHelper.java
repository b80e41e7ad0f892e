/*
 * Shows a list of text rows next to an anchor view so the user can pick one, and reports the pick
 * to the caller's Handler by index. The constructor builds the rows, measures them to size the
 * window and creates popupWindow. showDropDown() centres the popup on the anchor and dims the host
 * activity's window; the dismiss listener sends -2 and restores full opacity. context must be a
 * SystemBasicActivity, because both the dimming and its reversal cast it.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.AppEnvironment;

/**
 * 行情详情中时间选择的 popup 帮助类。
 */

public class QuoteDetailsPopupHelper {

    private Context context;
    private View anchorView;
    private Handler handler;
    /**
     * Row labels; must be non-null, with one row per entry.
     */
    private String[] items;
    public PopupWindow popupWindow;
    /**
     * Inner list whose measured size becomes popupWidth and popupHeight.
     */
    private View measuredLayout;
    private int popupHeight = 0;
    private int popupWidth = 0;
    private int hideIndex = -1;
    /**
     * Row drawn in the highlight colour at build time; an out-of-range value highlights none.
     */
    private int selectedIndex = 0;

    public QuoteDetailsPopupHelper(Context context, View view, Handler handler, String[] items, int selectedIndex) {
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
        View _measuredLayout = layoutInflater.inflate(R.layout.pop_select_quote_details_minute, null);
        // A touch that reaches the root itself, not taken by a clickable row, closes the popup;
        // returning false leaves the event unconsumed.
        _measuredLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        LinearLayout itemLayout = _measuredLayout.findViewById(R.id.ll_pop_layout);

        // A 1 px divider follows every row but the last; an empty array adds no children.
        for (int i = 0; i < this.items.length; i++) {

            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.color_space_line));
            divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

            TextView tView = new TextView(context);
            tView.setGravity(Gravity.CENTER);
            tView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tView.setText(this.items[i]);
            tView.setTextColor(context.getResources().getColor(R.color.color_first_text));
            if (i == this.selectedIndex) {
                tView.setTextColor(context.getResources().getColor(R.color.color_fund_main));
            }
            tView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));

            // Pixel padding on all sides, so each row measures as its label width plus 40 px.
            tView.setPadding(20, 20, 20, 20);
            tView.setBackgroundResource(R.drawable.functionselector);
            itemLayout.addView(tView);
            if (i != this.items.length - 1)
                itemLayout.addView(divider);

            // Each listener keeps its row index as the code it sends.
            tView.setOnClickListener(new QuoteDetailsPopupHelper.SelectItemListener(i, itemLayout));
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

        // The window takes the measured list size, so the widest row sets its width.
        popupWindow = new PopupWindow(_measuredLayout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs on every close, including the one after a row click, so a pick reaches the Handler
        // as its index and then -2. Opacity returns to 1 even when showAbove() opened the popup
        // without dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // -2 通知调用方弹窗已关闭，并恢复窗口亮度
                handler.sendEmptyMessage(-2);
                WindowManager.LayoutParams lp = ((SystemBasicActivity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((SystemBasicActivity) context).getWindow().setAttributes(lp);
            }
        });
    }

    public void dismissPopup() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showAbove() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // The bottom sits 15 px above the anchor's top and the left edge one and a half popup
        // widths to its left; no dimming or animation style is applied here.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0] - popupWidth * 3 / 2, location[1] - popupHeight
                - 15);
    }

    public void showDropDown() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int anchorWidth = anchorView.getWidth();
        if (location[1] > 320 * AppEnvironment.displayMetrics.density) {
            // Centred on the anchor: anchor width 300 with popupWidth 200 gives x 50, and a wider
            // popup gives a negative x. Anchors below 320 dp open upward, e.g. y -348 for
            // popupHeight 300 at density 3.
            popupWindow.showAsDropDown(anchorView, (anchorWidth - popupWidth) / 2, (int) (-popupHeight - 16 * AppEnvironment.displayMetrics.density));
        } else {
            popupWindow.showAsDropDown(anchorView, (anchorWidth - popupWidth) / 2, 0);
        }
        // Halves the whole activity window's opacity while the popup is up; the dismiss listener
        // sets it back to 1.
        WindowManager.LayoutParams lp = ((SystemBasicActivity) context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((SystemBasicActivity) context).getWindow().setAttributes(lp);
        popupWindow.update();
    }

    class SelectItemListener implements View.OnClickListener {
        int position = 0;
        LinearLayout itemLayout;

        public SelectItemListener(int position, LinearLayout itemLayout) {
            this.position = position;
            this.itemLayout = itemLayout;
        }

        public void onClick(View v) {
            int count = this.itemLayout.getChildCount();
            // Dividers are plain Views, so only the rows are reset before the clicked row is
            // highlighted.
            for (int i = 0; i < count; i++) {
                View view = this.itemLayout.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(context.getResources().getColor(R.color.color_first_text));
                }
            }
            TextView ctv = (TextView) v;
            ctv.setTextColor(context.getResources().getColor(R.color.color_fund_main));
            // Sends the row index; the dismiss that follows adds -2.
            handler.sendEmptyMessage(position);
            dismissPopup();
        }
    }

}
