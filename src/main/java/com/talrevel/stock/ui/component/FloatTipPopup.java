/*
 * Shows a full-width tip popup just below an anchor view, holding a title text plus an optional
 * value and value tip. Either constructor inflates pop_topview and builds the PopupWindow right
 * away. The popup height is fixed at that moment from the natural height of showCopyView. The
 * four-argument constructor also colors the title area from floatType. Each show call first sets
 * the texts and the visibility of the value views, then places the window at the anchor's left
 * edge and bottom edge in window coordinates.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;

public class FloatTipPopup {

    private View anchorView;
    private Context context;
    /**
     * Used only for sizing: its measured height becomes the popup height.
     */
    private View showCopyView;
    /**
     * Created in the constructor, so it is never null after construction; callers may use it
     * directly.
     */
    public PopupWindow popupWindow;
    private TextView topText;
    private TextView topValueTip;
    private TextView topValue;
    //类型，为 1 时使用白色背景
    private int floatType;
    private View topTextLayout;

    /**
     * Builds the popup at once, so anchorView and showCopyView must already exist; floatType stays
     * 0 and topTextLayout stays null on this path.
     */
    public FloatTipPopup(final Context context, final View anchorView, final View showCopyView) {
        this.context = context;
        this.anchorView = anchorView;
        this.showCopyView = showCopyView;
        initPopup();
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.pop_topview,
                null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        topText = (TextView) layout.findViewById(R.id.topText);
        topValue = (TextView) layout.findViewById(R.id.topValue);
        topValueTip = (TextView) layout.findViewById(R.id.topValueTip);

        // popup
        showCopyView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popHeight = showCopyView.getMeasuredHeight();
        int[] archorPoint = new int[2];
        anchorView.getLocationOnScreen(archorPoint);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, popHeight);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // With clipping off, the window is not pushed back inside the screen when the computed
        // position runs past an edge.
        popupWindow.setClippingEnabled(false);
    }

    /**
     * Dismisses only a window that is actually showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Shows just the title when number is null or empty; otherwise it shows both value views. For
     * example, an anchor at window position (0, 300) with height 120 puts the popup's top-left
     * corner at (0, 420).
     */
    public void showTop(String text, String number) {
        int[] archorPoint = new int[2];
        anchorView.getLocationInWindow(archorPoint);
        topText.setText(text);
        if (number == null || "".equals(number)) {
            topValue.setVisibility(View.GONE);
            topValueTip.setVisibility(View.GONE);
        } else {
            topValue.setText(number);
            topValue.setVisibility(View.VISIBLE);
            topValueTip.setVisibility(View.VISIBLE);
        }
        // TOP|LEFT gravity makes x and y offsets from the window's top-left corner, matching
        // getLocationInWindow.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, archorPoint[0], archorPoint[1] + anchorView.getHeight());
    }

    /**
     * The number takes precedence over anotherValue. When a number is given, anotherValue is
     * ignored and topValueTip keeps whatever visibility the previous call left it with.
     */
    public void showWithRightValue(String text, String number,String anotherValue) {
        int[] archorPoint = new int[2];
        anchorView.getLocationInWindow(archorPoint);
        topText.setText(text);
        if (number == null || "".equals(number)) {
            // With no number but another value, only the tip shows, colored by that value.
            // topValue is hidden.
            if(anotherValue == null || "".equals(anotherValue)){
                topValue.setVisibility(View.GONE);
                topValueTip.setVisibility(View.GONE);
            }else{
                topValue.setVisibility(View.GONE);
                String tip = "盈亏："  + anotherValue;
                // Only the anotherValue part of the tip is colored, with a color resource chosen
                // from that value.
                topValueTip.setText(StockDisplayUtils.colorizeSubstring(tip, anotherValue,
                        StockDisplayUtils.colorResForChange(anotherValue)));
                topValueTip.setVisibility(View.VISIBLE);
            }

        } else {
            topValue.setText(number);
            topValue.setVisibility(View.VISIBLE);
        }
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, archorPoint[0], archorPoint[1] + anchorView.getHeight());
    }

    /**
     * Same setup as the three-argument constructor, but floatType must be set before
     * initTypedPopup reads it.
     */
    public FloatTipPopup(final Context context, final View anchorView, final View showCopyView, int floatType) {
        this.context = context;
        this.anchorView = anchorView;
        this.showCopyView = showCopyView;
        this.floatType = floatType;
        initTypedPopup();
    }

    private void initTypedPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_topview,
                null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topTextLayout = layout.findViewById(R.id.topTextLayout);
        topText = (TextView) layout.findViewById(R.id.topText);
        topValue = (TextView) layout.findViewById(R.id.topValue);
        topValueTip = (TextView) layout.findViewById(R.id.topValueTip);

        // floatType 1 gives a white background and any other value gives color_fund_bg; both
        // colors are read through the static RequestManager2.activity, which must be set before
        // construction.
        if(floatType == 1){
            topTextLayout.setBackgroundColor(RequestManager2.activity.getResColor(R.color.color_white));
        }else{
            topTextLayout.setBackgroundColor(RequestManager2.activity.getResColor(R.color.color_fund_bg));
        }

        // popup
        showCopyView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popHeight = showCopyView.getMeasuredHeight();
        int[] archorPoint = new int[2];
        anchorView.getLocationOnScreen(archorPoint);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, popHeight);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);
    }
}
