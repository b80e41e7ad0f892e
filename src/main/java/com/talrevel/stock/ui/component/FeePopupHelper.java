/*
 * Shows a small bubble above an anchor view with two fee strings, the first struck through, and
 * hides it by itself three seconds after it appears. The constructor inflates, measures and fills
 * the content and builds the PopupWindow once. show() places the bubble from the anchor's current
 * window position and queues a delayed message, which dismissHandler answers by calling dismiss().
 * The owner may call dismiss() earlier; it does nothing when the bubble is not showing.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.R;

public class FeePopupHelper {

    private Context context;
    private View anchorView;
    private String preFee;
    private String fee;
    public PopupWindow popupWindow;
    private View contentView;
    private int popupHeight = 0;
    private int popupWidth = 0;


    public FeePopupHelper(Context context, View view, String preFee, String fee) {
        this.context = context;
        this.anchorView = view;
        this.preFee = preFee;
        this.fee = fee;
        initPopup();
    }

    private void initPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout _measuredLayout = (LinearLayout) layoutInflater.inflate(R.layout.popwindow_fund_fee, null);

        TextView preFeeTxt = _measuredLayout.findViewById(R.id.previousFee);
        TextView fundFeeTxt = _measuredLayout.findViewById(R.id.fundFee);
        LinearLayout popLayout = _measuredLayout.findViewById(R.id.fee_pop_layout);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the inner layout report its natural size, which becomes the
        // window's fixed width and height below.
        popLayout.measure(w, h);
        contentView = popLayout;
        anchorView.measure(w, h);

        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        preFeeTxt.setText(preFee);
        // setFlags replaces every paint flag, so anti-aliasing is set again beside strike-through.
        preFeeTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        fundFeeTxt.setText(fee);


        popupWindow = new PopupWindow(_measuredLayout, popupWidth, popupHeight);
        // Neither touchable nor focusable, so touches reach whatever lies beneath and the bubble
        // closes only through the timer or dismiss().
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public void show() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The bottom edge lands 15 px above the anchor's top: an anchor at y=600 with
            // popupHeight 120 gives y=465.
            popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0], location[1] - popupHeight - 15);
            // Dropping any pending message first keeps a timer left over from an earlier showing
            // from closing this one early.
            dismissHandler.removeCallbacksAndMessages(null);
            dismissHandler.sendMessageDelayed(new Message(), 3000);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread building the helper, so the helper
     * must be constructed on a Looper thread such as the main one. Any message closes the bubble.
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

}
