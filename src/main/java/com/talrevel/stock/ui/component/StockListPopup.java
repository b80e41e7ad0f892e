/*
 * Shows a PopupWindow menu over a stock list row with delete, stick, clock and manage buttons. A
 * choice is reported to a Handler as a Message, with what 0 to 3 and arg1 set to selectIndex,
 * and/or to a MenuActionListener for delete and stick. The constructor decides which channel
 * exists: the first one sets only the listener, and the second sets the handler and showClock.
 * setupView measures the content to size the window, and the show methods place it above the
 * anchor. Every dismissal sends -2 to the handler when there is one and resets the activity window
 * alpha to 1.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.tool.CommonUtils;

public class StockListPopup {

    private int contentHeight = 0;

    private int contentWidth = 0;

    private View contentLayout;

    private Context context;

    private View anchorView;

    private int defaultIndex = -1;

    public PopupWindow popupWindow;

    private MenuActionListener actionListener;

    private Handler handler;

    /**
     * Used only by showAtAnchorCenter, where half of it becomes the popup's x offset.
     */
    int viewWidth;

    /**
     * Row position copied into arg1 of the delete, stick and clock messages.
     */
    private int selectIndex = 0;

    boolean onlyShowDelete;
    boolean showClock;

    /**
     * showClock stays false here, so the clock button is hidden. The handler is null, so results
     * go only to the listener.
     */
    public StockListPopup(Context context, View anchorView, int selectIndex, int viewWidth, boolean onlyShowDelete, MenuActionListener actionListener) {
        this.context = context;
        this.anchorView = anchorView;
        this.viewWidth = viewWidth;
        this.onlyShowDelete = onlyShowDelete;
        this.actionListener = actionListener;
        this.selectIndex = selectIndex;
        setupView();
    }

    /**
     * No listener is set here, so the handler is the only result channel.
     */
    public StockListPopup(Context context, View clickView, int selectIndex, int viewWidth, boolean onlyShowDelete, boolean showClock, Handler handler) {
        this.context = context;
        this.anchorView = clickView;
        this.handler = handler;
        this.viewWidth = viewWidth;
        this.onlyShowDelete = onlyShowDelete;
        this.showClock = showClock;
        this.selectIndex = selectIndex;
        setupView();
    }


    private void setupView() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentVIew = layoutInflater.inflate(R.layout.pop_select_list_my_sotck, null);
        // Touches that reach the content root rather than a button dismiss the popup. Returning
        // false lets normal dispatch continue.
        contentVIew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        LinearLayout ll = (LinearLayout) contentVIew.findViewById(R.id.ll_pop_layout);
        TextView stickBtn = (TextView) contentVIew.findViewById(R.id.stick_button);
        TextView lineTxt = (TextView) contentVIew.findViewById(R.id.line_txt);
        TextView deleteBtn = (TextView) contentVIew.findViewById(R.id.delete_button);
        TextView lineTxt2 = (TextView) contentVIew.findViewById(R.id.line_txt2);
        TextView clockBtn = contentVIew.findViewById(R.id.clock_button);
        TextView manageBtn = contentVIew.findViewById(R.id.manage_button);
        // onlyShowDelete hides clock, stick and both separators. The showClock branch below runs
        // afterwards, so with both flags true the clock button and the first separator become
        // visible again. The manage button is never hidden.
        if (onlyShowDelete) {
            clockBtn.setVisibility(View.GONE);
            lineTxt.setVisibility(View.GONE);
            stickBtn.setVisibility(View.GONE);
            lineTxt2.setVisibility(View.GONE);
        }
        if (showClock) {
            clockBtn.setVisibility(View.VISIBLE);
            lineTxt.setVisibility(View.VISIBLE);
        }else{
            clockBtn.setVisibility(View.GONE);
            lineTxt.setVisibility(View.GONE);
        }

        deleteBtn.setOnClickListener(v -> {
            onDeleteClick(v);
        });
        stickBtn.setOnClickListener(v -> {
            onStickClick(v);
        });
        clockBtn.setOnClickListener(v -> {
            onClockClick(v);
        });
        manageBtn.setOnClickListener(v -> {
            onManageClick(v);
        });

        // Measuring with UNSPECIFIED gives the natural size of the content. The PopupWindow below
        // is created at exactly that size, so this must run first.
        ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentLayout = ll;
        contentWidth = CommonUtils.getViewWidth(contentLayout);
        contentHeight = contentLayout.getMeasuredHeight();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        popupWindow = new PopupWindow(contentVIew, contentWidth, contentHeight);
        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 弹窗获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // context must be a SystemBasicActivity, or these casts throw when the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler != null) {
                    // Sent on every dismissal, including after an action. Because both messages
                    // are queued on the same handler, the action message is handled before -2.
                    handler.sendEmptyMessage(-2);
                }
                WindowManager.LayoutParams lp = ((SystemBasicActivity) context).getWindow().getAttributes();
                // Restores the activity window to fully opaque when the popup closes.
                lp.alpha = 1.0f;
                ((SystemBasicActivity) context).getWindow().setAttributes(lp);
            }
        });


    }

    /**
     * Sends what 0, notifies the listener when there is one, and then dismisses.
     */
    private void onDeleteClick(View view) {
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = selectIndex;
        if (handler != null) {
            handler.sendMessage(message);
        }
        if (actionListener != null) {
            actionListener.onDelete();
        }
        this.dismiss();
    }

    /**
     * Sends what 1 with the row index and calls onStick when a listener exists.
     */
    private void onStickClick(View view) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = selectIndex;
        if (handler != null) {
            handler.sendMessage(message);
        }
        if (actionListener != null) {
            actionListener.onStick();
        }
        this.dismiss();
    }

    /**
     * The clock action has no listener callback and reaches only the handler, as what 2.
     */
    private void onClockClick(View v) {
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = selectIndex;
        if (handler != null) {
            handler.sendMessage(message);
        }
        this.dismiss();
    }

    /**
     * Sends what 3 without setting arg1, so arg1 stays 0, and has no listener callback.
     */
    private void onManageClick(View v) {
        Message message = Message.obtain();
        message.what = 3;
        if (handler != null) {
            handler.sendMessage(message);
        }
        this.dismiss();
    }


    /**
     * Does nothing when the window is already hidden, so repeated calls from the handlers are
     * harmless.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Places the popup 1.5 content-widths left of the anchor and 15 px above its top. For example,
     * an anchor at (600, 800) with 100x120 content gives (450, 665).
     */
    public void showAtAnchorLeft() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.showAtLocation(anchorView, Gravity.TOP,
                location[0] - contentWidth * 3 / 2, location[1] - contentHeight - 15);
    }

    /**
     * Ignores the anchor's x position and uses half of viewWidth instead. The vertical offset is
     * the same as in showAtAnchorLeft.
     */
    public void showAtAnchorCenter() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int x = viewWidth / 2;
        popupWindow.showAtLocation(anchorView, Gravity.TOP,
                x, location[1] - contentHeight - 15);
        popupWindow.update();
    }

    public interface MenuActionListener {
        void onDelete();

        void onStick();
    }
}
