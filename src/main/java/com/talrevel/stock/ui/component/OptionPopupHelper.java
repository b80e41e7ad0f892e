/*
 * Builds a PopupWindow tied to an anchor view and reports the user's choice to a Handler as a
 * message code. The first constructor builds a two-button publish menu that sends 0 or 1. The
 * other constructors build a vertical list from showItems that sends the chosen item's index and
 * highlights selectIndex. Both builds measure their content at its natural size, fix the window to
 * that size, and send -2 whenever the window is dismissed. Construction only builds the window,
 * and one of the show methods must be called afterwards to place it relative to the anchor's
 * position in its window.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;

public class OptionPopupHelper {

    private Context context;
    private View anchorView;
    private Handler handler;
    private String[] items;
    private int popupHeight = 0;
    private int popupWidth = 0;
    /**
     * Item index drawn in selectedColor when the list is built. A value outside 0 to
     * items.length-1 highlights no item.
     */
    private int selectIndex = 0;

    /**
     * Set only in buildDropDown, to hot_red or to C13 when viewType is 1. It is used both at build
     * time and when an item is clicked.
     */
    private int selectedColor;
    /**
     * When true, the list is built in reverse order, uses the topicchoose_down background, and
     * places dividers to suit the reversed order.
     */
    private boolean showUp = false;
    private int viewType = 0;//1: selected item uses the C13 color

    /**
     * Public, and replaced by whichever build method the constructor calls, so it is set once
     * construction returns.
     */
    public PopupWindow popupWindow;
    private View measuredLayout;

    public OptionPopupHelper(Context context, View anchorView, Handler handler) {
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        buildPublishMenu();
    }

    public OptionPopupHelper(Context context, View anchorView, Handler handler, String[] showItems, int selectIndex) {
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        this.items = showItems;
        this.selectIndex = selectIndex;
        buildDropDown();
    }

    public OptionPopupHelper(int viewType, Context context, View anchorView, Handler handler, String[] showItems, int selectIndex) {
        this.viewType = viewType;
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        this.items = showItems;
        this.selectIndex = selectIndex;
        buildDropDown();
    }

    public OptionPopupHelper(Context context, View anchorView, Handler handler, String[] showItems, int selectIndex, boolean isShowUp) {
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        this.items = showItems;
        this.selectIndex = selectIndex;
        this.showUp = isShowUp;
        buildDropDown();
    }


    /**
     * Inflates publish_course_pop, with firstBtn sending 0 and secondBtn sending 1 through
     * TypeClickListener.
     */
    private void buildPublishMenu() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.publish_course_pop, null);

        // Any touch on the content dismisses the popup. Returning false lets the touch continue,
        // so the buttons still receive their clicks.
        layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                dismissPopup();
                return false;
            }
        });

        RelativeLayout file_course = (RelativeLayout) layout.findViewById(R.id.firstBtn);
        RelativeLayout scene_course = (RelativeLayout) layout.findViewById(R.id.secondBtn);
        LinearLayout publishPopView = (LinearLayout) layout.findViewById(R.id.publishPopView);
        publishPopView.setPadding(2, 0, 2, 0);
        // An UNSPECIFIED spec lets the content measure at its natural size. That measured width
        // and height then become the fixed size of the window.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        publishPopView.measure(w, h);
        this.measuredLayout = publishPopView;
        anchorView.measure(w, h);

        this.popupWidth = publishPopView.getMeasuredWidth();
        this.popupHeight = publishPopView.getMeasuredHeight();


        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        file_course.setOnClickListener(new TypeClickListener(0));
        scene_course.setOnClickListener(new TypeClickListener(1));
        popupWindow = new PopupWindow(layout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Together with setOutsideTouchable, a non-null background lets touches outside the
        // content dismiss the window on platform versions that require one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss listener fires after item clicks too, so the handler receives the
                // item code first and then -2.
                handler.sendEmptyMessage(-2);
            }
        });

    }

    /**
     * Builds one centred TextView per entry of items, with divider Views only between items. items
     * must be non-null.
     */
    private void buildDropDown() {

        selectedColor = context.getResources().getColor(R.color.hot_red);

        if (viewType == 1)
            selectedColor = context.getResources().getColor(R.color.C13);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.pop_common_drop_down, null);
        if (showUp) {
            layout.setBackgroundResource(R.drawable.topicchoose_down);
        } else {
            layout.setBackgroundResource(R.drawable.topicchoose);
        }
        layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                dismissPopup();
                return false;
            }
        });
        LinearLayout containLayout = (LinearLayout) layout.findViewById(R.id.ll_pop_layout);

        // m is the visual position and n is the item index. With 3 items and showUp, m = 0, 1, 2
        // gives n = 2, 1, 0, so item 0 is added last.
        for (int m = 0; m < items.length; m++) {
            int n = 0;
            // when shown upward, items are listed in reverse order
            if (showUp) {
                n = items.length - 1 - m;
            } else {
                n = m;


            }

            // A new divider is created on each pass, because a View can belong to only one parent.
            // It is added only when the checks below allow.
            View lineView = new View(context);
            lineView.setBackgroundColor(0xff5c5d5d);
            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            lineView.setPadding(10, 0, 10, 0);

            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(items[n]);
            if (n == selectIndex) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_white));
            }
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The first and last items by index get 10dp of vertical padding, and inner items get
            // 12dp.
            if (n == 0 || n == items.length - 1)
                textView.setPadding(0, AppEnvironment.dpToPx(10, context), 0, AppEnvironment.dpToPx(10, context));
            else
                textView.setPadding(0, AppEnvironment.dpToPx(12, context), 0, AppEnvironment.dpToPx(12, context));
            textView.setBackgroundResource(R.drawable.trade_button_bg);
            containLayout.addView(textView);
            // With 3 items in normal order, dividers follow n = 0 and n = 1. In reversed order
            // they follow n = 2 and n = 1. Either way, dividers appear only between items.
            if (!showUp && n != items.length - 1)
                containLayout.addView(lineView);

            if (showUp && n != 0)
                containLayout.addView(lineView);

            // The listener holds the item index n and not the visual position, so the handler code
            // is the same whichever way the list is ordered.
            textView.setOnClickListener(new OptionClickListener(n, containLayout));
        }
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        containLayout.measure(w, h);
        this.measuredLayout = containLayout;
        anchorView.measure(w, h);
        this.popupWidth = containLayout.getMeasuredWidth();
        this.popupHeight = containLayout.getMeasuredHeight();


        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        popupWindow = new PopupWindow(layout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.sendEmptyMessage(-2);
            }
        });
    }

    /**
     * Does nothing when no window exists or it is not showing. A dismiss here still triggers the
     * -2 message.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * x = anchor x - 1.5 × popup width, y = anchor y - popup height - 15px. For example, an anchor
     * at (400, 900) with a 100×200 popup gives (250, 685).
     */
    public void showAboveAnchor() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0] - popupWidth * 3 / 2, location[1] - popupHeight - 15);
    }

    /**
     * popupWidth * 5 is computed before dividing by 4 in integer math. An anchor x of 400 and a
     * width of 100 give 400 - 125 + 12dp.
     */
    public void showAboveWithOffset() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0] - popupWidth * 5 / 4 + AppEnvironment.dpToPx(12, context), location[1] - popupHeight - 15);
    }

    /**
     * Uses the same x as showAboveAnchor, with the vertical position supplied by the caller.
     */
    public void showAtY(int y) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0] - popupWidth * 3 / 2, y);
    }

    /**
     * Places the window at the caller's x and y under Gravity.TOP, ignoring where the anchor is.
     */
    public void showAtPosition(int x, int y) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, x, y);
    }

    public void showAsDropDown() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation1);

        // An anchor lower than 320dp opens the popup above it, with an offset of its height plus
        // 16dp. Otherwise it drops straight down. At density 2 the threshold is 640px, so an
        // anchor at y = 800 gets a y offset of -(height + 32).
        if (location[1] > 320 * AppEnvironment.displayMetrics.density) {
            popupWindow.showAsDropDown(anchorView, location[0] - popupWidth * 3 / 2, (int) (-popupHeight - 16 * AppEnvironment.displayMetrics.density));
        } else
            popupWindow.showAsDropDown(anchorView, location[0] - popupWidth * 3 / 2, 0);
        popupWindow.update();

    }

    /**
     * Recolours every TextView child white, skipping the dividers through the instanceof check. It
     * then highlights the clicked item, sends its index and dismisses the popup.
     */
    class OptionClickListener implements View.OnClickListener {
        int position = 0;
        LinearLayout optionLayout;

        public OptionClickListener(int index, LinearLayout containLayout) {
            position = index;
            optionLayout = containLayout;
        }

        @Override
        public void onClick(View v) {
            int count = optionLayout.getChildCount();
            for (int m = 0; m < count; m++) {
                View childView = optionLayout.getChildAt(m);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(context.getResources().getColor(R.color.color_white));
                }
            }
            ((TextView) v).setTextColor(selectedColor);
            handler.sendEmptyMessage(position);
            dismissPopup();
        }
    }

    /**
     * Sends the fixed type code, 0 or 1, given when the publish menu was built.
     */
    class TypeClickListener implements View.OnClickListener {
        int itemType = 0;

        public TypeClickListener(int type) {
            itemType = type;
        }

        @Override
        public void onClick(View v) {
            handler.sendEmptyMessage(itemType);
            dismissPopup();
        }
    }

}
