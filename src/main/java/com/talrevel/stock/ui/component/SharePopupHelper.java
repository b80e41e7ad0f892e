/*
 * Builds a full-screen share sheet as a PopupWindow, in a day or night layout, and forwards the
 * tapped button's view id to a Handler. The constructors set nightMode and showDownload before
 * calling buildView, which reads them once, so changing them later has no effect. Every button,
 * including cancel, shares one listener that dismisses the sheet and then sends the id. showPopup
 * slides the sheet in from the bottom, anchored to the activity's decor view when the context is a
 * SystemBasicShareActivity. Otherwise it anchors to a new View built from the context.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.util.StatusBarUtil;

public class SharePopupHelper {

    private Context context;
    private Handler handler;
    public PopupWindow popupWindow;
    /**
     * Chooses between popwindow_share_night and popwindow_share. Read only while building.
     */
    private boolean nightMode;
    /**
     * Controls whether downloadBtn is visible. Its listener is attached either way.
     */
    private boolean showDownload;
    /**
     * Dismisses first, then sends the clicked view's id as the message code, so the handler tells
     * targets apart by their R.id values. Unlike OptionPopupHelper, dismissal sends no message of
     * its own here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissPopup();
            handler.sendEmptyMessage(view.getId());
        }
    };

    private void buildView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout;
        if (nightMode)
            layout = (RelativeLayout) inflater.inflate(R.layout.popwindow_share_night, null);
        else
            layout = (RelativeLayout) inflater.inflate(R.layout.popwindow_share, null);

        // A touch on any part of the root, such as the dimmed area, dismisses the sheet. Returning
        // false lets the buttons still receive their clicks.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });
        LinearLayout wechatBtn = (LinearLayout) layout.findViewById(R.id.wechatBtn);
        LinearLayout friendBtn = (LinearLayout) layout.findViewById(R.id.friendBtn);
        LinearLayout qqBtn = (LinearLayout) layout.findViewById(R.id.qqBtn);
        LinearLayout sinaBtn = (LinearLayout) layout.findViewById(R.id.sinaBtn);
        LinearLayout smsBtn = (LinearLayout) layout.findViewById(R.id.smsBtn);
        LinearLayout emailBtn = (LinearLayout) layout.findViewById(R.id.emailBtn);
        LinearLayout qZoneBtn = (LinearLayout) layout.findViewById(R.id.tencentBtn);
        LinearLayout downloadBtn = (LinearLayout) layout.findViewById(R.id.downloadBtn);
        if (showDownload) {
            downloadBtn.setVisibility(View.VISIBLE);
        } else {
            downloadBtn.setVisibility(View.GONE);
        }

        Button cancelB = (Button) layout.findViewById(R.id.cancelShareBtn);

        wechatBtn.setOnClickListener(clickListener);
        friendBtn.setOnClickListener(clickListener);
        qqBtn.setOnClickListener(clickListener);
        sinaBtn.setOnClickListener(clickListener);
        smsBtn.setOnClickListener(clickListener);
        emailBtn.setOnClickListener(clickListener);
        qZoneBtn.setOnClickListener(clickListener);
        cancelB.setOnClickListener(clickListener);
        downloadBtn.setOnClickListener(clickListener);

        // Matching the parent in both directions makes the layout cover the screen, so touches on
        // its empty area reach the root's touch listener.
        popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Asks that the content resize when the soft keyboard appears.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public SharePopupHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        buildView();
    }

    public SharePopupHelper(Context context, boolean nightMode, Handler handler) {
        this.nightMode = nightMode;
        this.context = context;
        this.handler = handler;
        buildView();
    }

    public SharePopupHelper(Context context, boolean nightMode, boolean showDownload, Handler handler) {
        this.nightMode = nightMode;
        this.context = context;
        this.handler = handler;
        this.showDownload = showDownload;
        buildView();
    }

    /**
     * Does nothing when no window exists or it is already hidden.
     */
    public void dismissPopup() {

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    public void showPopup() {

        // A share activity supplies its decor view as the anchor for showAtLocation, and the sheet
        // is placed at the bottom with no offset.
        if (context instanceof SystemBasicShareActivity) {
            SystemBasicShareActivity contextAct = (SystemBasicShareActivity) context;
            StatusBarUtil.fitPopupWindow(true, popupWindow);
            popupWindow.setAnimationStyle(R.style.Bottom_In_Out_Pop);
            popupWindow.showAtLocation(contextAct.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {

            // The same status-bar fitting and animation are applied, but the anchor is a fresh
            // View built from the context.
            StatusBarUtil.fitPopupWindow(true, popupWindow);
            popupWindow.setAnimationStyle(R.style.Bottom_In_Out_Pop);
            popupWindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
        }


    }
}
