/*
 * Builds and shows the app's modal dialogs from one static helper: confirm and info cards, a
 * course purchase flow (price option, coupon list, redeem code, payment method), a trade-password
 * prompt, red packet and stock-release popups. Most methods inflate a layout, wire its buttons to
 * caller callbacks, size the window and call show, printing or swallowing any exception instead of
 * showing. Show methods without an Activity parameter read currentActivity, so setActivity must
 * run before them; the OnCurrent variants just pass that field on. currentDialog tracks one dialog
 * at a time so later calls can skip, cancel or release it. The purchase dialogs share selection
 * state through CoursePayManager's static fields and report back through ResultCallback.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.SellStockActivity;
import com.talrevel.stock.TradeCancelActivity;
import com.talrevel.stock.TradePzAccountActivity;
import com.talrevel.stock.TradeVirtualActivity;
import com.talrevel.stock.UserSettingActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.fragment.FindSearchActivity;
import com.talrevel.stock.data.entity.CouponData;
import com.talrevel.stock.data.entity.CouponListResponse;
import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.entity.CoursePayDateData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayWayData;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RedPacketsNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.new_stock_center.bean.NewStockCenterData;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.keybord.DisplayUtil;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.ui.component.CoursePayDateAdapter;
import com.talrevel.stock.ui.component.MultiGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Android 弹出窗口工具类
 */
public class DialogHelper {
    /**
     * The activity that show methods without their own Activity parameter inflate layouts on,
     * build AlertDialog builders on and resolve colours from. setActivity is the only writer in
     * this class. Until it runs the field is null, and the calls that sit inside a try print the
     * resulting exception instead of showing anything.
     */
    static SystemBasicActivity currentActivity;

    /**
     * Reused slot for an AlertDialog.Builder. Each method that uses it first replaces it with a
     * new builder on currentActivity, so no title, message, button or view set for an earlier
     * dialog carries over to the next one.
     */
    private static AlertDialog.Builder alertBuilder;
    /**
     * The one dialog this class tracks across calls. It is written by the pay date, pay way, trade
     * password, red packet, coupon list and subscribe dialogs. The trade password, red packet and
     * subscribe dialogs return early while it is still showing, showPayDateDialog cancels it
     * first, and dismissCurrentDialog and release close it. Dialogs built as local variables
     * elsewhere are never stored here, so those calls cannot see them.
     */
    static Dialog currentDialog;

    /**
     * Handler created with the no-argument constructor, so it is bound to the looper of the thread
     * that loads this class. The trade password dialog posts message 0 to it from its cancel and
     * submit clicks, just before dismissing.
     */
    private static Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled. toggleSoftInput flips the keyboard: if it is up it is
            // hidden (HIDE_NOT_ALWAYS), and if it is already hidden the toggle shows it instead.
            if (msg.what == 0) {
                // 切换软键盘
                InputMethodManager input = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };


    /**
     * Two-button confirm card without a link row. It delegates with null link text and a null link
     * action, and an empty link text hides the link view.
     */
    public static void showConfirmDialog(Activity context, String message,
                                                String title, String leftBtnStr, String rightBtnStr, int leftBtnColor,
                                                int rightBtnColor, final DialogActionListener leftAction, final DialogActionListener rightAction) {
        showConfirmDialogWithLink(context, message, title, leftBtnStr, rightBtnStr, leftBtnColor, rightBtnColor, leftAction, rightAction, null, null);
    }


    /**
     * Shows a full-screen confirm card on the given activity. The title, each button and the link
     * row appear only when their text is non-empty. Both buttons run their listener if it is
     * non-null and then cancel. The link runs linkAction and leaves the card open, so linkAction
     * must be non-null whenever linkStr has text. Any exception while building is printed and
     * nothing is shown, because show is the last step.
     */
    public static void showConfirmDialogWithLink(Activity context, String message,
                                                 String title, String leftBtnStr, String rightBtnStr, int leftBtnColor, int rightBtnColor,
                                                 final DialogActionListener leftAction, final DialogActionListener rightAction, String linkStr, final DialogActionListener linkAction) {
        try {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_simple_info_confirm_with_link, null);
            final Dialog dialog = new Dialog(context,R.style.dialog);
            dialog.setContentView(v);
            TextView dialogTitle = (TextView)v.findViewById(R.id.dialogTitle);
            //设置内容
            TextView dialogContent = (TextView)v.findViewById(R.id.dialogContent);
            //取消按钮
            TextView cancel_btn = (TextView)v.findViewById(R.id.cancel_btn);
            //确认按钮
            TextView confirm_btn = (TextView)v.findViewById(R.id.confirm_btn);
            TextView link_tv = (TextView)v.findViewById(R.id.link_tv);
            View space_line = (View)v.findViewById(R.id.space_line);

            // The message is always set. Only the title, the two buttons and the link are
            // optional.
            dialogContent.setText(message);
            if(!CommonUtils.isEmpty(title)){
                dialogTitle.setVisibility(View.VISIBLE);
                dialogTitle.setText(title);
            }else{
                dialogTitle.setVisibility(View.GONE);
            }

            // Hiding either button also hides space_line, so a one-button card has no divider.
            if (!CommonUtils.isEmpty(leftBtnStr)) {
                cancel_btn.setVisibility(View.VISIBLE);
                cancel_btn.setText(leftBtnStr);
                // The colour arguments are resource ids resolved with getColor. An invalid id such
                // as 0 throws here, the catch prints it, and the card never appears. A colour is
                // only resolved when its button text is non-empty.
                cancel_btn.setTextColor(context.getResources().getColor(leftBtnColor));
                cancel_btn.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View arg0) {
                        // The listener runs before cancel, while the card is still on screen.
                        // Cancel then closes it whatever the listener did.
                        if(leftAction!=null) {leftAction.onDialogClick();}
                        dialog.cancel();

                    }
                });
            }else{
                space_line.setVisibility(View.GONE);
                cancel_btn.setVisibility(View.GONE);
            }

            if (!CommonUtils.isEmpty(rightBtnStr)) {
                confirm_btn.setVisibility(View.VISIBLE);
                confirm_btn.setText(rightBtnStr);
                confirm_btn.setTextColor(context.getResources().getColor(rightBtnColor));
                confirm_btn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        if(rightAction!=null) {rightAction.onDialogClick();}
                        dialog.cancel();

                    }
                });
            }else{
                space_line.setVisibility(View.GONE);
                confirm_btn.setVisibility(View.GONE);
            }

            if (!CommonUtils.isEmpty(linkStr)) {
                link_tv.setVisibility(View.VISIBLE);
                link_tv.setText(linkStr);
                link_tv.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        // Unlike the buttons, the link keeps the card open. It calls linkAction
                        // without a null check.
                        linkAction.onDialogClick();
                    }
                });
            }else{
                link_tv.setVisibility(View.GONE);
            }

            // Gives the window a transparent background (ColorDrawable(0)) and a size equal to the
            // screen in pixels, so the inflated layout alone decides the backdrop and where the
            // card sits. The other full-screen cards in this class repeat the same sizing.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Same as showConfirmDialog, but on currentActivity, which must already be set through
     * setActivity.
     */
    public static void showConfirmDialogOnCurrent(String message,
                                                String title, String leftBtnStr, String rightBtnStr, int leftBtnColor,
                                                int rightBtnColor, final DialogActionListener leftAction, final DialogActionListener rightAction) {

            showConfirmDialog(currentActivity, message,
            title, leftBtnStr, rightBtnStr, leftBtnColor,
            rightBtnColor, leftAction, rightAction);

    }

    /**
     * Same as showConfirmDialogWithLink on currentActivity. link and linkAction go through
     * unchanged.
     */
    public static void showConfirmDialogWithLinkOnCurrent(String message,
                                              String title, String leftBtnStr, String rightBtnStr, int leftBtnColor,
                                              int rightBtnColor, final DialogActionListener leftAction, final DialogActionListener rightAction, String link, final DialogActionListener linkAction) {

            showConfirmDialogWithLink(currentActivity, message,
                    title, leftBtnStr, rightBtnStr, leftBtnColor,
                    rightBtnColor, leftAction, rightAction, link, linkAction);

    }



    /**
     * 简单的提示对话框
     */
    public static void showInfoConfirm(String information_txt, final DialogActionListener onDialogClick, final DialogActionListener onConfirmDialog,boolean immersive) {

        // Null or empty text shows nothing and calls no listener.
        if(CommonUtils.isEmpty(information_txt)){
            return;
        }
        try {
            View v = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_simple_info_confirm, null);
            final Dialog dialog = new Dialog(currentActivity,R.style.dialog);

            // The card root gets a fixed width of 300 dp and a wrapped height. When immersive is
            // true its background becomes fully transparent #00000000, so only its child views are
            // drawn.
            View rootView = v.findViewById(R.id.rootView);
            DisplayUtil.init(currentActivity);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(DisplayUtil.dpToPxInt(300),ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(l);
            if(immersive){
                rootView.setBackgroundColor(Color.parseColor("#00000000"));
            }

            dialog.setContentView(v);

            //设置内容
            TextView dialogContent = (TextView)v.findViewById(R.id.dialogContent);
            //取消按钮
            TextView cancel_btn = (TextView)v.findViewById(R.id.cancel_btn);
            //确认按钮
            TextView confirm_btn = (TextView)v.findViewById(R.id.confirm_btn);
            dialogContent.setText(information_txt);
            // Both buttons call their listener if it is non-null and then cancel. A plain Dialog
            // stays cancelable by default, so back press also closes it without calling either
            // listener.
            cancel_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    if(onDialogClick!=null) {onDialogClick.onDialogClick();}
                    dialog.cancel();

                }
            });

            confirm_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    if(onConfirmDialog!=null) {onConfirmDialog.onDialogClick();}
                    dialog.cancel();

                }
            });

            DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showInfoConfirm but from dialog_simple_title_info_confirm, with a title view
     * that is always filled. A null title leaves that view empty rather than hiding it. Empty
     * content shows nothing. Both buttons call their optional listener and then cancel, and
     * immersive again clears the card background.
     */
    public static void showTitledInfoConfirm(String information_txt, String title, final DialogActionListener onDialogClick, final DialogActionListener onConfirmDialog, boolean immersive) {

        if(CommonUtils.isEmpty(information_txt)){
            return;
        }
        try {
            View v = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_simple_title_info_confirm, null);
            final Dialog dialog = new Dialog(currentActivity,R.style.dialog);

            View rootView = v.findViewById(R.id.rootView);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(DisplayUtil.dpToPxInt(300),ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(l);
            if(immersive){
                rootView.setBackgroundColor(Color.parseColor("#00000000"));
            }

            dialog.setContentView(v);

            //设置内容
            TextView dialogContent = (TextView)v.findViewById(R.id.dialogContent);
            //取消按钮
            TextView cancel_btn = (TextView)v.findViewById(R.id.cancel_btn);
            //确认按钮
            TextView confirm_btn = (TextView)v.findViewById(R.id.confirm_btn);
            //标题
            TextView titleTV = (TextView)v.findViewById(R.id.titleTV);
            titleTV.setText(title);
            dialogContent.setText(information_txt);
            cancel_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    if(onDialogClick!=null) {onDialogClick.onDialogClick();}
                    dialog.cancel();

                }
            });

            confirm_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    if(onConfirmDialog!=null) {onConfirmDialog.onDialogClick();}
                    dialog.cancel();

                }
            });

            DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-button AlertDialog titled 草稿箱 (drafts). 保存 (save) calls save, which must be non-null.
     * 取消 (cancel) just closes. 不保存 (don't save) finishes currentActivity and sets its exit
     * animation to nochange_inout and top_out. AlertDialog closes itself after a button listener,
     * so save does not have to. There is no try here, so a null currentActivity throws to the
     * caller.
     */
    public static void showDraftDialog(String msg, final DialogActionListener save){

        new AlertDialog.Builder(currentActivity).setTitle("草稿箱").setMessage(msg)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save.onDialogClick();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setNeutralButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentActivity.finish();
                currentActivity.overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
            }
        }).create().show();
    }
    /**
     * 单按钮提示弹框
     */
    public static void showFinanceDialog(String information_txt) {

        // A single-button notice. Null or empty text returns before anything is built.
        if(CommonUtils.isEmpty(information_txt)){
            return;
        }

        try {
            View v = LayoutInflater.from(currentActivity).inflate(R.layout.layout_fiance_dialog, null);
            final Dialog dialog = new Dialog(currentActivity,R.style.dialog);

            dialog.setContentView(v);

            //设置内容
            TextView dialogContent = (TextView)v.findViewById(R.id.dialogContent);
            //确认按钮
            TextView confirm_btn = (TextView)v.findViewById(R.id.confirm_btn);
            dialogContent.setText(information_txt);
            confirm_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();

                }
            });

            // Unlike the full-screen cards, this window is sized to a fixed 300 by 220 dp through
            // DensityUtils. The null check skips all window changes if the dialog has no window.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = DensityUtils.dipToPx(currentActivity, 300.0F);
                lp.height = DensityUtils.dipToPx(currentActivity, 220.0F);
                dialogWindow.setAttributes(lp);
            }

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows hk_vip_warning_dialog on the given activity. Submit calls the optional listener and
     * then dismisses. Cancel only dismisses. Both skip dismiss once the activity is finishing. The
     * catch is empty, so a failed build shows nothing and reports nothing.
     */
    public static void showVipWarningDialog(final Activity context, DialogActionListener submit) {
        try {
            View v = LayoutInflater.from(context).inflate(R.layout.hk_vip_warning_dialog, null);
            final Dialog dialog = new Dialog(context,R.style.dialog);
            dialog.setContentView(v);

            RelativeLayout rlCancel = (RelativeLayout) v.findViewById(R.id.cancelBtn);
            RelativeLayout rlSubmit = (RelativeLayout) v.findViewById(R.id.pwdsubmitBtn);


            rlSubmit.setOnClickListener(view -> {
                if (submit != null) {
                    submit.onDialogClick();
                }
                if (!context.isFinishing()) {
                    dialog.dismiss();
                }
            });
            rlCancel.setOnClickListener(view -> {
                if (!context.isFinishing()) {
                    dialog.dismiss();
                }
            });

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);
            dialog.show();

        } catch (Exception e) { }
    }

    /**
     * 简单的提示对话框
     */
    public static void showInfoDialog(String information_txt) {

        // A single-button info card on currentActivity. Empty text shows nothing, and the button
        // only cancels.
        if(CommonUtils.isEmpty(information_txt)){
            return;
        }
        try {
            View v = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_simple_info, null);
            final Dialog dialog = new Dialog(currentActivity,R.style.dialog);

            dialog.setContentView(v);

            //设置内容
            TextView dialogContent = (TextView)v.findViewById(R.id.dialogContent);
            //确认按钮
            TextView confirm_btn = (TextView)v.findViewById(R.id.confirm_btn);
            dialogContent.setText(information_txt);
            confirm_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();

                }
            });

            DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Message card with an optional phone number. An empty title hides the header. The confirm
     * button cancels. No window attributes are changed here, unlike the other cards, so size and
     * background come from the dialog style.
     */
    public static void showPhoneDialog(Activity context, String message,
                                         String title, String phoneNumber, final DialogActionListener phoneAction) {
        try {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_simple_info_phone, null);
            final Dialog dialog = new Dialog(context,R.style.dialog);
            dialog.setContentView(v);
            TextView dialogTitle = (TextView)v.findViewById(R.id.dialogTitle);
            //设置内容
            TextView dialogContent = (TextView)v.findViewById(R.id.dialogContent);
            //确认按钮
            TextView confirm_btn = (TextView)v.findViewById(R.id.confirm_btn);
            View phone_layout = v.findViewById(R.id.phone_layout);
            TextView phone_num_tv = (TextView) v.findViewById(R.id.phone_num_tv);

            dialogContent.setText(message);
            if(!CommonUtils.isEmpty(title)){
                dialogTitle.setVisibility(View.VISIBLE);
                dialogTitle.setText(title);
            }else{
                dialogTitle.setVisibility(View.GONE);
            }

            // An empty phoneNumber hides the whole phone row. Otherwise tapping the number calls
            // phoneAction, which must then be non-null, and leaves the card open.
            if (!CommonUtils.isEmpty(phoneNumber)) {
                phone_layout.setVisibility(View.VISIBLE);
                phone_num_tv.setText(phoneNumber);
                phone_num_tv.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        phoneAction.onDialogClick();
                    }
                });
            }else{
                phone_layout.setVisibility(View.GONE);
            }
            confirm_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //弹出用户填写信息
    public static void showPayDateDialog(final Activity context, final CourseDetailResponse courseDetailResponse, final ResultCallback submit, final ResultCallback jumpToCoupon) {
        try {

            // Any tracked dialog still showing is cancelled first. This happens even when the
            // response turns out to be null or has no price options, so such a call only closes
            // the previous dialog.
            if (currentDialog != null
                    && currentDialog.isShowing()) {
                currentDialog.cancel();
            }
            if(courseDetailResponse == null){
                return;
            }
            final List<CoursePayDateData> coursepriceData = courseDetailResponse.getCoursepriceData();
            // With no price options there is nothing to pick, so no dialog appears.
            if (coursepriceData ==null || coursepriceData.size() < 1) {
                return;
            }
            //确定默认选中项
            selectDefaultPayDate(coursepriceData);

            // AlertDialog in the bottom_dialog_soft_invisible style. It becomes currentDialog at
            // once, so dismissCurrentDialog and release can close it, and so can the next
            // showPayDateDialog call.
            View v = LayoutInflater.from(context).inflate(R.layout.pay_date_dialog, null);
            final AlertDialog dialog = new AlertDialog.Builder(context,R.style.bottom_dialog_soft_invisible).create();
            currentDialog = dialog;
            dialog.setCancelable(true);

            TextView title_tv = (TextView) v.findViewById(R.id.title_tv);
            final MultiGridView date_grid = (MultiGridView) v.findViewById(R.id.date_grid);
            final LinearLayout discountLayout = (LinearLayout) v.findViewById(R.id.discountLayout);
            final TextView tagTv = (TextView) v.findViewById(R.id.tag_tv);
            final EditText phone_num_et = (EditText) v.findViewById(R.id.phone_num_et);
            final TextView price_tv = (TextView) v.findViewById(R.id.price_tv);
            final RelativeLayout coupon_layout = (RelativeLayout) v.findViewById(R.id.coupon_layout);
            final View coupon_line = v.findViewById(R.id.coupon_line);
            final TextView coupon_price = (TextView) v.findViewById(R.id.coupon_price);
            final TextView btn_desc = (TextView) v.findViewById(R.id.btn_desc);
            TextView clear_right_up = (TextView) v.findViewById(R.id.clear_right_up);
            RelativeLayout op_layout = (RelativeLayout) v.findViewById(R.id.op_layout);
            RelativeLayout pay_date_dialog_layout = (RelativeLayout) v.findViewById(R.id.pay_date_dialog_layout);
            LinearLayout pay_date_layout = (LinearLayout) v.findViewById(R.id.pay_date_layout);
            //关闭键
            ImageView close_btn = (ImageView) v.findViewById(R.id.close_btn);

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            clear_right_up.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    phone_num_et.setText("");
                }
            });

            // On finger up, a one-shot layout listener moves the cursor to the end of the number
            // after the next layout pass. The listener removes itself on its first call. Returning
            // false lets the EditText still handle the touch for focus and the keyboard.
            phone_num_et.setOnTouchListener(new View.OnTouchListener(){

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()){
                        case MotionEvent.ACTION_UP:
                            phone_num_et.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    phone_num_et.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    phone_num_et.setSelection(phone_num_et.getText().toString().length());
                                }
                            });

                            break;
                    }
                    return false;
                }
            });

            // PhoneTextWatcher is attached before the number is prefilled, so it also sees the
            // initial setText of getClmobile. It receives the clear button, the response and the
            // field.
            TextWatcher phoneTextWatcher = new PhoneTextWatcher(clear_right_up,  courseDetailResponse,  phone_num_et);

            phone_num_et.addTextChangedListener(phoneTextWatcher);
            phone_num_et.setText(courseDetailResponse.getClmobile());
            //光标移动到最后
            phone_num_et.setSelection(phone_num_et.getText().toString().length());


            // The note under the pay button shows only when the response carries a pay
            // description.
            if (!CommonUtils.isEmpty(courseDetailResponse.getPaydesc())) {
                //底部说明
                btn_desc.setVisibility(View.VISIBLE);
                btn_desc.setText(courseDetailResponse.getPaydesc());
            } else {
                btn_desc.setVisibility(View.GONE);
            }

            // selectDefaultPayDate has already set payState to an index of this non-empty list. A
            // null entry at that index returns after the title is set, so the dialog is never
            // shown.
            final CoursePayDateData itemData = coursepriceData.get(CoursePayManager.payState);
            //标题
            title_tv.setText(courseDetailResponse.getCoursename());
            if(itemData ==null){
                return ;
            }
            // The shown option is also stored as CoursePayManager.coursePayData. The coupon list
            // refresh in showCouponDialog reads its discounted price for the ucost field.
            CoursePayManager.coursePayData=itemData;
            if(!CommonUtils.isEmpty(itemData.getTag())){
                discountLayout.setVisibility(View.VISIBLE);
                tagTv.setText(itemData.getTag());
            }else{
                discountLayout.setVisibility(View.GONE);
            }

            // Pay price is calcTotal of the option's discounted price and a coupon amount. The
            // amount comes from the hand-picked coupon when there is one. Otherwise it comes from
            // the option's default coupon qcost, whose qid becomes the selected coupon id. With
            // neither it is zero and the label reads 无可用优惠券 (no coupon available).
            Double idiscountDouble = CoursePayManager.parsePrice(itemData.getIdiscount());
            // Single-element holder for the coupon amount. It starts at 0.0, which stays when no
            // coupon applies.
            final Double[] realPayMoney = {0.0};
            if(CoursePayManager.selectedCoupon ==null){
                //设置默认的优惠券数字文本
                if (!CommonUtils.isEmpty(itemData.getQcost())) {
                    realPayMoney[0] = CoursePayManager.parsePrice(itemData.getQcost());
                    coupon_price.setText(itemData.getQcost() + itemData.getUnit());
                    coupon_price.setBackgroundResource(R.drawable.pay_coupon_icon);
                    coupon_price.setTextColor(context.getResources().getColor(R.color.color_standard_white));
                    CoursePayManager.selectedCouponId = itemData.getQid();
                } else {
                    coupon_price.setText("无可用优惠券");
                    coupon_price.setBackgroundResource(R.color.color_standard_white);
                    coupon_price.setTextColor(context.getResources().getColor(R.color.course_hint_txt));
                    CoursePayManager.selectedCouponId ="";
                }
            }else {
                //用户手动选中的优惠券
                realPayMoney[0] = CoursePayManager.parsePrice(CoursePayManager.selectedCoupon.getCost());
                coupon_price.setBackgroundResource(R.drawable.pay_coupon_icon);
                coupon_price.setTextColor(context.getResources().getColor(R.color.color_standard_white));
                coupon_price.setText(CoursePayManager.selectedCoupon.getCost() + itemData.getUnit());
            }
            // Turning coupons off overrides whatever was chosen above. The amount goes back to
            // zero, the selected id is cleared, and the label reads 不使用优惠券 (no coupon used).
            if(!CoursePayManager.useCoupon){
                realPayMoney[0] =0.0d;
                coupon_price.setText("不使用优惠券");
                coupon_price.setBackgroundResource(R.color.color_standard_white);
                coupon_price.setTextColor(context.getResources().getColor(R.color.course_hint_txt));
                CoursePayManager.selectedCouponId ="";
            }
            Double idiscountAndCoupon = CommonUtils.calcTotal(idiscountDouble,realPayMoney[0]);

            // The combined value is rounded half-up to a whole number, and the option's unit is
            // appended. For example, a total of 179.5 becomes 180 followed by getUnit().
            // BigDecimal parses the Double's string form, which also accepts exponent forms such
            // as 1.0E7. The resulting text is stored in CoursePayManager.payPrice as well as
            // shown.
            String discountAfterPrice = "" +new BigDecimal(""  + idiscountAndCoupon).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();

            CoursePayManager.payPrice =discountAfterPrice +itemData.getUnit();
            price_tv.setText(CoursePayManager.payPrice);

            // 展示
            if ("1".equals(courseDetailResponse.getHasvalidcash())) {
                // The coupon row appears only when hasvalidcash is "1". Its tag carries the
                // selected price option, which is what jumpToCoupon later receives.
                coupon_line.setVisibility(View.VISIBLE);
                coupon_layout.setVisibility(View.VISIBLE);
                coupon_layout.setTag(itemData);
            } else {
                coupon_line.setVisibility(View.GONE);
                coupon_layout.setVisibility(View.GONE);
            }

            //跳转优惠券页面
            coupon_layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    // The pay dialog closes before jumpToCoupon runs. jumpToCoupon must be
                    // non-null and gets the CoursePayDateData held in the row's tag, which every
                    // grid pick updates.
                    dialog.cancel();
                    jumpToCoupon.onResult(coupon_layout.getTag());
                }
            });
            // The adapter draws the same list whose selectType flags selectDefaultPayDate and the
            // grid click rewrite, so notifyDataSetChanged is enough to redraw the selection.
            final CoursePayDateAdapter coupon_adapter = new CoursePayDateAdapter(context, coursepriceData);
            date_grid.setAdapter(coupon_adapter);
            SubscribeStockHelper.setGridViewHeight(date_grid, 2);

            date_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // Picking an option resets the coupon state to that option's defaults. Its qid
                    // becomes the selected id, any hand-picked coupon is dropped, and coupons are
                    // turned back on. Afterwards exactly one entry has selectType "1": the one at
                    // position.
                    CoursePayDateData click_itemData = coursepriceData.get(position);

                    CoursePayManager.selectedCouponId = click_itemData.getQid();
                    CoursePayManager.selectedCoupon = null;
                    CoursePayManager.useCoupon = true;

                    CoursePayManager.payState = position;

                    CoursePayManager.coursePayData = click_itemData;
                    for (int i = 0 ; i < coursepriceData.size(); i ++) {
                        if(i == position ){
                            coursepriceData.get(i).setSelectType("1");
                        }else{
                            coursepriceData.get(i).setSelectType("0");
                        }
                    }
                    coupon_adapter.notifyDataSetChanged();
                    if(!CommonUtils.isEmpty(click_itemData.getTag())){
                        discountLayout.setVisibility(View.VISIBLE);
                        tagTv.setText(click_itemData.getTag());
                    }else{
                        discountLayout.setVisibility(View.GONE);
                    }

                    price_tv.setText(click_itemData.getDiscount());
                    if (!CommonUtils.isEmpty(click_itemData.getQcost())) {
                        coupon_price.setText(click_itemData.getQcost() + click_itemData.getUnit());
                        coupon_price.setBackgroundResource(R.drawable.pay_coupon_icon);
                        coupon_price.setTextColor(context.getResources().getColor(R.color.color_standard_white));
                    } else {
                        coupon_price.setText("无可用优惠券");
                        coupon_price.setBackgroundResource(R.color.color_standard_white);
                        coupon_price.setTextColor(context.getResources().getColor(R.color.course_hint_txt));

                    }

                    // Here the coupon amount always comes from the option's own qcost, since the
                    // hand-picked coupon was cleared above. The total is rounded half-up and given
                    // its unit in the same way as the initial price.
                    Double idiscount = CoursePayManager.parsePrice(click_itemData.getIdiscount());
                    Double coupon = CoursePayManager.parsePrice(click_itemData.getQcost());

                    Double idiscountAndCoupon = CommonUtils.calcTotal(idiscount,coupon);

                    String discountAfterPrice = "" +new BigDecimal(""  + idiscountAndCoupon).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();

                    CoursePayManager.payPrice =discountAfterPrice +click_itemData.getUnit();
                    price_tv.setText(CoursePayManager.payPrice);
                    coupon_layout.setTag(click_itemData);
                }
            });


            // The empty listener makes the content panel consume taps. Only taps on the
            // surrounding pay_date_dialog_layout reach the handler below, which cancels the
            // dialog.
            pay_date_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            pay_date_dialog_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });


            // The confirm row's tag is the price text as it reads at this point, and submit later
            // receives that tag. Grid picks change price_tv and CoursePayManager.payPrice but
            // leave this tag as set here.
            op_layout.setTag(price_tv.getText());
            op_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The edited number must pass CommonUtils.isValidPhone. Otherwise the toast
                    // 请输入正确的手机号 (enter a valid phone number) appears and the dialog stays open. On
                    // success the dialog closes before submit, which must be non-null, runs.
                    if (!CommonUtils.isValidPhone(phone_num_et.getEditableText().toString())) {
                        ToastTool.showToast("请输入正确的手机号");
                        return;
                    }
                    dialog.cancel();
                    submit.onResult(view.getTag());
                }
            });

            // Full screen width, default height and bottom gravity make this a bottom sheet. Its
            // height is not forced to the screen as it is for the centred cards.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);

            dialog.show();
            // an AlertDialog puts its own content in place when first shown: the view is set after
            dialog.setContentView(v);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs showPayDateDialog on currentActivity, with the same callbacks.
     */
    public static void showPayDateDialogOnCurrent(final CourseDetailResponse courseDetailResponse, final ResultCallback submit, final ResultCallback jumpToCoupon) {
        showPayDateDialog(currentActivity,  courseDetailResponse, submit,  jumpToCoupon);
    }

    //弹出支付方式
    public static void showPayWayDialog(Activity context, String price, String btnDesc, List<PayWayData> payList, final ResultCallback submit) {
        try {
            //判断不存在支付方式
            if (payList ==null || payList.size() < 1) {
                // An empty or null list clears payType and shows nothing, so callers then see an
                // empty pay type.
                CoursePayManager.payType = "";
                return;
            }
            View v = LayoutInflater.from(context).inflate(R.layout.payway_dialog, null);
            // The sheet goes straight into currentDialog. Every listener below closes whatever
            // currentDialog holds at the moment of the tap.
            currentDialog = new AlertDialog.Builder(context,R.style.bottom_dialog).create();
            currentDialog.setCancelable(true);
            LinearLayout alipay_layout = (LinearLayout) v.findViewById(R.id.alipay_layout);
            ImageView alipay_icon = (ImageView) v.findViewById(R.id.alipay_icon);
            TextView alipay_name = (TextView) v.findViewById(R.id.alipay_name);
            ImageView alipay_check_iv = (ImageView) v.findViewById(R.id.alipay_check_iv);
            // Both payment rows start hidden. A row becomes visible only when payList has an entry
            // of its type.
            alipay_layout.setVisibility(View.GONE);

            LinearLayout wxpay_layout = (LinearLayout) v.findViewById(R.id.wx_pay_layout);
            ImageView wxpay_icon = (ImageView) v.findViewById(R.id.weixin_icon);
            TextView wxpay_name = (TextView) v.findViewById(R.id.wxpay_name);
            ImageView wxpay_check_iv = (ImageView) v.findViewById(R.id.wxpay_check_iv);
            wxpay_layout.setVisibility(View.GONE);

            //支付总金额
            TextView price_tv = (TextView) v.findViewById(R.id.price_tv);
            //确认按钮
            RelativeLayout op_layout = (RelativeLayout) v.findViewById(R.id.op_layout);
            //底部按钮说明
            TextView btn_desc = (TextView) v.findViewById(R.id.btn_desc);
            RelativeLayout payway_dialog_layout = (RelativeLayout) v.findViewById(R.id.payway_dialog_layout);
            LinearLayout payway_layout = (LinearLayout) v.findViewById(R.id.payway_layout);

            //返回
            ImageView back_iv = (ImageView) v.findViewById(R.id.back_iv);
            // Back closes the sheet and reports -1 to submit. close_btn and the outer backdrop
            // only cancel, without calling submit.
            back_iv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    currentDialog.cancel();
                    submit.onResult(-1);
                }
            });

            ImageView close_btn = (ImageView) v.findViewById(R.id.close_btn);
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentDialog.cancel();
                }
            });
            boolean alipayExist =false;
            boolean wxpayExist =false;
            // Only types "4" and "5" are recognised. Each one fills one row with its icon, using a
            // local drawable as the fallback for loadImage, and its label. Other types are
            // skipped. A later entry of the same type overwrites the earlier one's icon and text.
            for (PayWayData payWayData:payList) {
                if("4".equals(payWayData.getType())){
                    alipay_layout.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(payWayData.getPayimg(), alipay_icon, R.drawable.alipay_icon);
                    alipay_name.setText(payWayData.getPaytext());
                    alipayExist = true;
                }else if("5".equals(payWayData.getType())){
                    wxpay_layout.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(payWayData.getPayimg(), wxpay_icon, R.drawable.wxpay_icon);
                    wxpay_name.setText(payWayData.getPaytext());
                    wxpayExist = true;
                }
            }

            // Chooses the preselected method. With both rows, a payType already "5" is kept and
            // anything else becomes "4". With one row, that row's type is chosen. With neither,
            // payType is emptied. For example, a list holding only type 5 and a previous payType
            // of "4" ends with the second row checked and payType "5".
            if(alipayExist && wxpayExist){
                if("5".equals(CoursePayManager.payType)){
                    alipay_check_iv.setVisibility(View.GONE);
                    wxpay_check_iv.setVisibility(View.VISIBLE);
                }else{
                    alipay_check_iv.setVisibility(View.VISIBLE);
                    wxpay_check_iv.setVisibility(View.GONE);
                    CoursePayManager.payType = "4";
                }
            }else if(!alipayExist && wxpayExist){
                alipay_check_iv.setVisibility(View.GONE);
                wxpay_check_iv.setVisibility(View.VISIBLE);
                CoursePayManager.payType = "5";
            }else if(alipayExist && !wxpayExist){
                alipay_check_iv.setVisibility(View.VISIBLE);
                wxpay_check_iv.setVisibility(View.GONE);
                CoursePayManager.payType = "4";
            }else{
                CoursePayManager.payType = "";
            }

            if (CommonUtils.isEmpty(btnDesc)) {
                btn_desc.setVisibility(View.GONE);
            } else {
                btn_desc.setVisibility(View.VISIBLE);
                btn_desc.setText(btnDesc);
            }

            // Tapping a row moves the check mark and writes payType at once. The value is not
            // passed to submit; the submit handler reads it from CoursePayManager.
            alipay_layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    alipay_check_iv.setVisibility(View.VISIBLE);
                    wxpay_check_iv.setVisibility(View.GONE);
                    CoursePayManager.payType = "4";
                }
            });
            wxpay_layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    alipay_check_iv.setVisibility(View.GONE);
                    wxpay_check_iv.setVisibility(View.VISIBLE);
                    CoursePayManager.payType = "5";
                }
            });

            price_tv.setText(price);

            payway_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            payway_dialog_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentDialog.cancel();
                }
            });


            // The confirm row reports 1 to submit before closing. submit must be non-null, since
            // the back arrow uses it too.
            op_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit.onResult(1);
                    currentDialog.cancel();
                }
            });

            // Only the width is forced, to the screen width. Height and position come from the
            // bottom_dialog style.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Window dialogWindow = currentDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            dialogWindow.setAttributes(lp);

            currentDialog.show();
            // an AlertDialog puts its own content in place when first shown: the view is set after
            currentDialog.setContentView(v);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs showPayWayDialog on currentActivity.
     */
    public static void showPayWayDialogOnCurrent(String price, String btnDesc, List<PayWayData> payList, final ResultCallback submit) {
        showPayWayDialog(currentActivity, price,  btnDesc,  payList, submit);
    }


    /**
     * 行情提示弹框
     */
    public static void showQuoteNoticeDialog(final Activity activity, String titleText, final DialogActionListener afterClick) {
        try {
            // Single-button notice on the given activity, with titleText as its title. The button
            // runs the optional afterClick and then dismisses unless the activity is finishing.
            // Build failures are swallowed without a trace.
            View v = LayoutInflater.from(activity).inflate(R.layout.quote_notice_dialog_layout, null);
            final Dialog dialog = new Dialog(activity,R.style.dialog);
            dialog.setContentView(v);

            TextView rightBtn = (TextView) v.findViewById(R.id.submitText);
            TextView title = v.findViewById(R.id.title);
            title.setText(titleText);

            // 确认
            rightBtn.setOnClickListener(view -> {
                if(afterClick!=null){
                    afterClick.onDialogClick();
                }
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }

            });


            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);
            dialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * 简单提示对话框
     *
     * @param contentInfo 内容
     * @param titleInfo   标题内容
     */
    public static void showSimpleMessage(String contentInfo, String titleInfo) {
        // Same as showSimpleMessageColored with colour 0, which keeps the default button text
        // colour.
        showSimpleMessageColored(contentInfo, titleInfo, 0);

    }

    /**
     * 简单提示对话框
     *
     * @param contentInfo 内容
     * @param titleInfo   标题内容
     * @param colorId     按钮文字颜色，0 为默认
     */
    public static void showSimpleMessageColored(String contentInfo,
                                                String titleInfo, int colorId) {
        // No action is attached, so the button only closes the dialog.
        showSingleButtonDialog(contentInfo, titleInfo, colorId, null);

    }


    /**
     * 简单的单按钮对话框
     *
     * @param contentInfo
     *            显示内容
     * @param titleInfo
     *            标题内容
     * @param btnColorId
     *            按钮文字颜色，0 为默认
     * @param dialogAction
     *            点击按钮的回调
     */
    public static void showSingleButtonDialog(String contentInfo,
                                                        String titleInfo, int btnColorId,
                                                        final DialogActionListener dialogAction) {
        try {

            View dialog_submitLayout = LayoutInflater.from(currentActivity)
                    .inflate(R.layout.singledialoglayout, null);

            // Both branches end with a new builder on currentActivity. The old builder is simply
            // replaced, never reused.
            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                alertBuilder = null;
                alertBuilder = new AlertDialog.Builder(currentActivity);
            }

            alertBuilder.setView(dialog_submitLayout);
            // Not cancelable, so back press and outside taps do nothing. The OK button is the only
            // way to close it.
            alertBuilder.setCancelable(false);

            TextView titleCaption = (TextView) dialog_submitLayout
                    .findViewById(R.id.dialogTitle);
            TextView message = (TextView) dialog_submitLayout
                    .findViewById(R.id.dialogContent);
            RelativeLayout okBtn = (RelativeLayout) dialog_submitLayout
                    .findViewById(R.id.submitBtn);
            final TextView okButton = (TextView) dialog_submitLayout
                    .findViewById(R.id.submitText);
            // Only a null title hides the header. An empty string keeps the header visible with no
            // text.
            if (titleInfo == null) {
                titleCaption.setVisibility(View.GONE);
            } else {
                titleCaption.setText(titleInfo);
            }

            // A colour id of 0 keeps the layout's colour. Any other id is resolved through
            // currentActivity.getResColor.
            if (btnColorId != 0) {
                okButton.setTextColor(currentActivity.getResColor(btnColorId));
            }
            message.setText(contentInfo);
            // The dialog is created only after every view is filled. The OK listener captures this
            // instance, so it cancels exactly this dialog after the optional action.
            final AlertDialog alert = alertBuilder.create();
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(dialogAction!=null) {dialogAction.onDialogClick();}
                    alert.cancel();
                }
            });
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 展示基金表格列表
     * @param table 表格数据
     * @param title 标题内容
     * @param btnColorId 按钮文字颜色，0 为默认
     */
    public static void showFundTableDialog(List<FundTableData> table, String title, int btnColorId) {
        // Returns only when both the title and the table are empty. Either one alone is enough to
        // show the dialog.
        if(CommonUtils.isEmpty(title)&& CommonUtils.isListEmpty(table)){
            return;
        }
        try {


            View dialog_submitLayout = LayoutInflater.from(currentActivity)
                    .inflate(R.layout.singlelistdialoglayout, null);

            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                alertBuilder = null;
                alertBuilder = new AlertDialog.Builder(currentActivity);
            }

            alertBuilder.setView(dialog_submitLayout);
            alertBuilder.setCancelable(false);
            TextView titleCaption = (TextView) dialog_submitLayout
                    .findViewById(R.id.dialogTitle);
            LinearLayout table_container = dialog_submitLayout.findViewById(R.id.table_container);
            RelativeLayout okBtn = (RelativeLayout) dialog_submitLayout.findViewById(R.id.submitBtn);
            final TextView okButton = (TextView) dialog_submitLayout.findViewById(R.id.submitText);


            // As in showSingleButtonDialog, only a null title hides the header. An empty title
            // with table rows passes the check above and shows a blank header.
            if (title == null) {
                titleCaption.setVisibility(View.GONE);
            } else {
                titleCaption.setText(title);
            }

            if (btnColorId != 0) {
                okButton.setTextColor(currentActivity.getResColor(btnColorId));
            }


            // The rows are filled into table_container by ListViewTools.setListData with the
            // item_fund_trade_detail_table layout.
            ListViewTools.setListData(currentActivity, table_container, R.layout.item_fund_trade_detail_table, table, 52, null);

            final AlertDialog alert = alertBuilder.create();
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.cancel();
                }
            });
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void showNoticeByType(int status, String title, String information_txt, final String url) {

        switch (status) {
            case -4:
                showSubscribeDialog(title,information_txt,url,"管理我订阅的高手","取消",true,new DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        RequestManager2.openFriendListByType(180,UserSessionManager.getUserId(),2,1,true);
                    }
                });
                break;
            case -3:
            case -7:
                showSubscribeDialog(title,information_txt,url,"低佣金开户","取消",true,new DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        currentActivity.moveNextActivity(BrokerOpenActivity.class, null);
                    }
                });
                break;
            default:
                showSubscribeDialog(title,information_txt,url,"好的","",false,null);
                break;
        }
    }

    /**
     * 港股美股策略信息弹窗
     */
    public static void showStrategyInfoDialog(Handler handler) {
        try {
            // Built on currentActivity and closable by tapping outside. closeImg only cancels.
            // rightInfo cancels and then sends an empty message with what == 1 to the caller's
            // handler, which must be non-null.
            View v = LayoutInflater.from(DialogHelper.currentActivity).inflate(R.layout.dialog_hk_us_strategy_info, null);
            final Dialog dialog = new Dialog(DialogHelper.currentActivity, R.style.dialog);
            dialog.setContentView(v);
            //设置点击外部可取消
            dialog.setCanceledOnTouchOutside(true);
            //右侧按钮
            TextView rightInfo = v.findViewById(R.id.rightInfo);
            ImageView closeImg = v.findViewById(R.id.closeImg);

            //关闭
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });

            //关闭并通知处理
            rightInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                    handler.sendEmptyMessage(1);
                }
            });

            DisplayMetrics dm = DialogHelper.currentActivity.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 股票发布成功列表弹窗
     * @param activity 所在页面
     * @param stockList 发布成功的股票列表，可为空
     * @param dialogAction 弹窗关闭时的回调
     */
    public static Dialog showStockReleaseDialog( final SystemBasicActivity activity,
                                                 List<NewStockCenterData.DataBean.PublishListBean> stockList,
                                                 DialogStateListener dialogAction) {
        // The dialog is created before the try and returned even when filling it fails. Callers
        // always get a non-null Dialog, which may never have been shown.
        View v = LayoutInflater.from(activity).inflate(R.layout.stock_release_grey_successful_view, null);
        Dialog dialog = new Dialog(activity,R.style.dialog);
        try {
            dialog.setContentView(v);
            ///加载股票列表
            LinearLayout stockListLlayout = v.findViewById(R.id.stockListLlayout);
            Button okBtn = v.findViewById(R.id.okBtn);
            // A null or empty list leaves stockListLlayout as the layout inflated it. Otherwise
            // its children are removed and one row 50 dp high is added per stock, with the market
            // label, the name and the symbol.
            if(!CommonUtils.isListEmpty(stockList)){
                stockListLlayout.removeAllViews();
                for(int i=0;i<stockList.size();i++){
                    NewStockCenterData.DataBean.PublishListBean publishListBean = stockList.get(i);
                    View itemV = LayoutInflater.from(activity).inflate(R.layout.item_show_success_stock_list, null);
                    ViewGroup.LayoutParams paramls = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPxInt(50));
                    itemV.setLayoutParams(paramls);
                    TextView marketType = itemV.findViewById(R.id.marketType);
                    TextView stockName = itemV.findViewById(R.id.stockName);
                    TextView stockCode = itemV.findViewById(R.id.stockCode);

                    marketType.setText(String.valueOf(publishListBean.getDetailMarket()));
                    StockDisplayUtils.setMarketLabel(String.valueOf(publishListBean.getDetailMarket()), marketType);

                    stockName.setText(publishListBean.getStockName());
                    stockCode.setText(publishListBean.getSymbol());

                    // The name's text size, in sp, comes from
                    // StockDisplayUtils.chooseLengthBucket, which is given the name and the listed
                    // size arguments.
                    stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.chooseLengthBucket(publishListBean.getStockName(), 12, 14, 16, 9, 8, 7));

                    stockListLlayout.addView(itemV);
                }
            }
            // 确认
            okBtn.setOnClickListener(view -> {
                // Dismiss is skipped once the activity is finishing or destroyed. The dialog is
                // then left to close with its window.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            });
            // The dismiss listener fires on every way out, including back press and cancel,
            // because cancel ends in dismiss. dialogAction.onCancel therefore runs once per close
            // whenever a listener is given.
            dialog.setOnDismissListener(dialog1 -> {
                if(dialogAction!=null){
                    dialogAction.onCancel();
                }
            });
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }






    /**
     * 自定义交易类型对话框
     * @param buyText 买入自定义文字
     * @param sellText 卖出自定义文字
     * @param isAT 是否显示第三个按钮
     * @param buyListener 用户选中买入的事件
     * @param sellListener 用户选中卖出的事件
     * @param atListener 用户选中第三个按钮的事件
     * @return 显示的对话框
     */
    public static Dialog showTradeTypeDialog(String buyText, String sellText, boolean isAT, DialogActionListener buyListener, DialogActionListener sellListener, DialogActionListener atListener){
        // Bottom sheet on currentActivity with buy, sell, an optional third button and cancel. It
        // is built and shown without a try, so failures reach the caller.
        Dialog dialog = new Dialog(currentActivity,R.style.ios_bottom_dialog);
        View dialogContentView = LayoutInflater.from(currentActivity).inflate(R.layout.layout_quote_trade_type, null);
        dialog.setContentView(dialogContentView);
        TextView trade_sell_text = dialogContentView.findViewById(R.id.trade_sell_text);
        TextView trade_buy_text = dialogContentView.findViewById(R.id.trade_buy_text);
        TextView trade_sell = dialogContentView.findViewById(R.id.trade_sell);
        TextView trade_buy = dialogContentView.findViewById(R.id.trade_buy);
        trade_buy_text.setText(buyText);
        trade_sell_text.setText(sellText);
        // Only the exact sell text 沽出 changes the sell icon's text to 沽. Any other text keeps the
        // layout's icon text.
        if("沽出".equals(sellText)){
            trade_sell.setText("沽");
        }
        View buyBtn = dialogContentView.findViewById(R.id.buyStockBtn);
        View sellBtn = dialogContentView.findViewById(R.id.sellStockBtn);
        View atBtn = dialogContentView.findViewById(R.id.atStockBtn);
        View cancelBtn = dialogContentView.findViewById(R.id.cancelBtn);

        //所有可以点击的控件都添加点击事件
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // With isAT false the third button is hidden, so atListener cannot be reached.
        atBtn.setVisibility(isAT?View.VISIBLE:View.GONE);

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A choice button closes the sheet only when its listener is non-null. With a null
                // listener the tap does nothing and the sheet stays open.
                if(buyListener!=null){
                    buyListener.onDialogClick();
                    dialog.cancel();
                }

            }
        });

        sellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sellListener!=null){
                    sellListener.onDialogClick();
                    dialog.cancel();
                }

            }
        });

        atBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(atListener!=null){
                    atListener.onDialogClick();
                    dialog.cancel();
                }

            }
        });

        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        // The decor padding is zeroed and the width set to MATCH_PARENT, so the sheet spans edge
        // to edge. It wraps its content in height and is pinned to the bottom, and an outside tap
        // cancels it.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return  dialog;
    }

    /**
     * Password dialog with an empty refID as the request tag.
     */
    public static void showTradePwdDialog() {
        showTradePwdDialogWithTag("");
    }

    /**
     * 显示交易密码弹出框
     */

    // 密码下单
    public static void showTradePwdDialogWithTag(String refID) {
        try {
            View dialog_pwdLayout = LayoutInflater.from(currentActivity).inflate(R.layout.tradepwddialoglayout, null);
            // The showing check runs only when a builder already exists. If currentDialog, of any
            // kind, is still up, the call returns and no second prompt appears. On the very first
            // call alertBuilder is null and the check is skipped.
            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(currentActivity);
            } else if(currentDialog!=null && currentDialog.isShowing()){
                return;
            } else {
                alertBuilder = null;
                alertBuilder = new AlertDialog.Builder(currentActivity);
            }

            alertBuilder.setView(dialog_pwdLayout);
            alertBuilder.setCancelable(false);
            RelativeLayout cancelBtn = (RelativeLayout) dialog_pwdLayout.findViewById(R.id.cancelBtn);
            final RelativeLayout submitBtn = (RelativeLayout) dialog_pwdLayout.findViewById(R.id.pwdsubmitBtn);
            final EditText passWordEdit = (EditText) dialog_pwdLayout.findViewById(R.id.tradepwdEdit);
            final TextView tradeTime = dialog_pwdLayout.findViewById(R.id.tradeTime);
            final RelativeLayout tradeTimeLayout = dialog_pwdLayout.findViewById(R.id.tradeTimeLayout);
            final LinearLayout pwdLayout = dialog_pwdLayout.findViewById(R.id.tradepwdLayout);
            final LinearLayout timeSelectLayout = dialog_pwdLayout.findViewById(R.id.timeSelectLayout);
            final RelativeLayout oneTimeLayout = dialog_pwdLayout.findViewById(R.id.oneTimeLayout);
            final TextView oneTimeTv = dialog_pwdLayout.findViewById(R.id.oneTime);
            final RelativeLayout fifteenTimeLayout = dialog_pwdLayout.findViewById(R.id.fifteenTimeLayout);
            final TextView fifteenTimeTv = dialog_pwdLayout.findViewById(R.id.fifteenTime);
            final RelativeLayout dayTimeLayout = dialog_pwdLayout.findViewById(R.id.dayTimeLayout);
            final TextView dayTimeTv = dialog_pwdLayout.findViewById(R.id.dayTime);
            RelativeLayout dialogBackBtn = dialog_pwdLayout.findViewById(R.id.dialogBackBtn);
            // The time row starts from the period stored by ForeignTradeManager.
            // updateTimeSelection saves the index again, so opening the dialog rewrites the stored
            // value with itself.
            updateTimeSelection(oneTimeTv, fifteenTimeTv, dayTimeTv, tradeTime, ForeignTradeManager.getTradeTime(currentActivity));

            // The dialog switches between two panels: the password panel and a list of three
            // periods. tradeTimeLayout opens the list, and back returns to the password panel
            // without any change. Each choice selects index 0, 1 or 2 and also returns to the
            // password panel.
            dialogBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });

            oneTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTimeSelection(oneTimeTv, fifteenTimeTv, dayTimeTv, tradeTime, 0);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            fifteenTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTimeSelection(oneTimeTv, fifteenTimeTv, dayTimeTv, tradeTime, 1);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });

            dayTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTimeSelection(oneTimeTv, fifteenTimeTv, dayTimeTv, tradeTime, 2);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });

            tradeTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdLayout.setVisibility(View.GONE);
                    timeSelectLayout.setVisibility(View.VISIBLE);
                }
            });
            // The created dialog is stored in currentDialog before the buttons are wired. Cancel
            // and submit dismiss through that field.
            currentDialog = alertBuilder.create();

            // 取消
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel posts the keyboard toggle and then dismisses, without building any
                    // request.
                    inputHandler.sendEmptyMessage(0);
                    currentDialog.dismiss();
                }
            });

            // 请求验证密码
            submitBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The password is trimmed. An empty result shows 请输入交易密码 (enter the trade
                    // password) and keeps the dialog open.
                    String pwdText = passWordEdit.getText().toString().trim();
                    //密码为空时提示
                    if (CommonUtils.isEmpty(pwdText)){
                        ToastTool.showToast("请输入交易密码");
                        return;
                    }

                    // 请求下单
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    // Request 232 carries refID as its tag, the password, and the period mapped
                    // from tradeTime's Integer tag (0, 1 or 2, set by updateTimeSelection). It is
                    // added to currentActivity's request cache; this method does not send it.
                    requestContext.setRequestID(232);
                    requestContext.setTag(refID);
                    requestContext.setUserPw(pwdText);
                    requestContext.setTime(ForeignTradeManager.indexToPeriod((Integer)tradeTime.getTag()));
                    currentActivity.addRequestToRequestCache(requestContext);
                    inputHandler.sendEmptyMessage(0);
                    currentDialog.dismiss();
                }
            });
            // Focus and the keyboard are requested 300 ms after show, through the password field's
            // own message queue.
            currentDialog.show();
            //延时显示键盘
            passWordEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passWordEdit.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(passWordEdit, 0);
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows a red packet popup whose layout depends on packetStatus. Statuses "0" and "1" use
     * white layouts with a score; "2", "3" and "4" use the red layout with colourised text. Any
     * other status, a null result or a still-showing currentDialog returns without a dialog. For
     * status "2" the dialog is handed to imageListener and an image load reports to it, instead of
     * this method calling show. Views are inflated from context, but the AlertDialog and the
     * colour come from currentActivity.
     */
    public static void showRedPacketsDialog(final SystemBasicShareActivity context, final int marketId, final String packetStatus, final RedPacketsDialogData redPacketsResult, DialogImageListener imageListener) {
        if(redPacketsResult == null){
            return;
        }
        if(currentDialog != null && currentDialog.isShowing()){
            return;
        }
        // Options for the status "2" image load: cached in memory and on disc, decoded as RGB_565.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        View v = null;
        // Status "0" writes the message into the score view. Status "1" puts the rank there and
        // the message into the info view.
        if("0".equals(packetStatus)){
            v = LayoutInflater.from(context).inflate(R.layout.red_packets_white_match_dialog, null);
            TextView score = v.findViewById(R.id.score);
            score.setText(redPacketsResult.getMsgInfo());
        }else if("1".equals(packetStatus)){
            v = LayoutInflater.from(context).inflate(R.layout.red_packets_white_score_dialog, null);
            TextView score = v.findViewById(R.id.score);
            TextView info = v.findViewById(R.id.info);
            score.setText(redPacketsResult.getRank());
            info.setText(redPacketsResult.getMsgInfo());
        }else if("2".equals(packetStatus)||"4".equals(packetStatus)){
            v = LayoutInflater.from(context).inflate(R.layout.red_packets_red_dialog, null);
            RelativeLayout red_packets_red_dialog_layout = (RelativeLayout) v.findViewById(R.id.content_layout);

            TextView info = v.findViewById(R.id.info);
            TextView getBtn = v.findViewById(R.id.red_packets_get_btn);
            // The get button is set GONE for both "2" and "4". For "2" it also receives the share
            // button text. Its click listener, which dismisses the dialog, is wired in both cases.
            if("2".equals(packetStatus)){
                getBtn.setVisibility(View.GONE);
                getBtn.setText(redPacketsResult.getShareBtnText());
            }else{
                getBtn.setVisibility(View.GONE);
            }
            getBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    SystemBasicShareActivity activity = context;
                    if (activity != null && !activity.isFinishing()) {
                        currentDialog.dismiss();
                    }
                }
            });
            // The info text is the result of RedPacketsNavigator.colorizeChangedText, given the
            // message, getManagecolor and the red_packets_dialog_txt_yellow colour.
            info.setText(RedPacketsNavigator.colorizeChangedText(
                    redPacketsResult.getMsgInfo(), redPacketsResult.getManagecolor(), currentActivity.getResources().getColor(R.color.red_packets_dialog_txt_yellow)
            ));
            // Only the red layout of statuses "2" and "4" hands its content_layout to
            // imageListener.setBgView.
            if(imageListener != null){
                imageListener.setBgView(red_packets_red_dialog_layout);
            }
        }else if("3".equals(packetStatus)){
            v = LayoutInflater.from(context).inflate(R.layout.red_packets_red_dialog, null);
            TextView info = v.findViewById(R.id.info);
            info.setText(RedPacketsNavigator.colorizeChangedText(
                    redPacketsResult.getMsgInfo(), redPacketsResult.getManagecolor(), currentActivity.getResources().getColor(R.color.red_packets_dialog_txt_yellow)
            ));
        }else{
            return;
        }

        // The popup replaces currentDialog. That makes the showing check above apply to the next
        // call, and lets dismissCurrentDialog or release close it.
        currentDialog = new AlertDialog.Builder(currentActivity,R.style.dialog).create();
        currentDialog.setContentView(v);

        if(imageListener != null){
            imageListener.setDialog(currentDialog);
        }

        TextView title = v.findViewById(R.id.title);
        TextView redPacketButton = v.findViewById(R.id.red_packets_button);
        title.setText(redPacketsResult.getTitle());
        redPacketButton.setText(redPacketsResult.getBtnText());

        // The main button's click is handled by ShareClickListener, built from the status, the
        // activity, the result and marketId.
        ShareClickListener shareClickListener = new ShareClickListener( packetStatus,  context,  redPacketsResult,  marketId );
        redPacketButton.setOnClickListener(shareClickListener);

        ImageView delete_iv = v.findViewById(R.id.delete_iv);
        delete_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Closing a status "4" packet first calls requestRedPacketByWlistId with the
                // result's list id; other statuses just close. Dismiss is skipped when the
                // activity is null or finishing.
                if("4".equals(packetStatus)){
                    RedPacketsNavigator.requestRedPacketByWlistId(context, redPacketsResult.getWlistID());
                }
                SystemBasicShareActivity activity = context;
                if (activity != null && !activity.isFinishing()) {
                    currentDialog.dismiss();
                }
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Window dialogWindow = currentDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        dialogWindow.setAttributes(lp);
        // For status "2" nothing is shown here. ImageLoader loads getUrl with imageListener as its
        // listener, and imageListener already holds the dialog from setDialog.
        if("2".equals(packetStatus)){
            ImageLoader.getInstance().loadImage(redPacketsResult.getUrl(), options, imageListener);
        }else{
            currentDialog.show();
        }
    }

    /**
     * 融资风险确认弹窗
     *
     * @param activity
     */
    public static void showRiskFinancingConfirm(Activity activity, String confirmStr, CheckConfirmListener confirmListener) {
        // Built without a try on the given activity. The window gets a transparent background and
        // keeps the style's default size.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_risk_financing_confirm, null);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        TextView confirmBtn = view.findViewById(R.id.confirmBtn);
        TextView confirmText = view.findViewById(R.id.confirmText);

        // An empty confirmStr keeps the layout's own text in confirmText.
        if (!CommonUtils.isEmpty(confirmStr)) {

            // The span runs from the first 融 to the first 资, inclusive. For 我已知晓融资风险, indexOf
            // gives 4 and 5, so the span covers 4 to 6 (end exclusive) and both characters turn
            // C902. Both characters must occur after index 0; one at index 0, or absent, leaves
            // the text uncoloured. The first 资 must not come before the first 融.
            int prePos = confirmStr.indexOf("融");
            int nextPos = confirmStr.indexOf("资");

            SpannableString styledText = new SpannableString(confirmStr);
            if (prePos > 0 && nextPos > 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.C902));
                styledText.setSpan(span, prePos, nextPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            confirmText.setText(styledText);
        }

        CheckBox checkBtn = view.findViewById(R.id.checkBtnImage);

        // The listener receives the checkbox state at the moment of the tap, for example false if
        // the box was never ticked. The dialog then closes unless the activity is finishing or
        // destroyed.
        confirmBtn.setOnClickListener(view1 -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(checkBtn.isChecked());
            }
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Leaves exactly one price option selected and records it in CoursePayManager. The first entry
     * with selectType "1" wins, and every later entry is reset to "0". If no entry is marked,
     * entry 0 is marked. Example: flags 0,1,1 become 0,1,0 with payState 1; flags 0,0 become 1,0
     * with payState 0. A null list returns, and an empty list changes nothing.
     */
    private static void selectDefaultPayDate(final List<CoursePayDateData> coursepriceData ) {
        if (coursepriceData ==null ) {
            return;
        }
        boolean alreadySelect = false;
        for (int i = 0; i < coursepriceData.size(); i ++) {
            CoursePayDateData coursePayDateData =coursepriceData.get(i);
            if(alreadySelect){
                coursePayDateData.setSelectType("0");
                continue;
            }
            if ("1".equals(coursePayDateData.getSelectType())) {
                alreadySelect = true;
                CoursePayManager.payState = i;
                CoursePayManager.coursePayData = coursePayDateData;
            }
        }
        if (!alreadySelect && coursepriceData.size() > 0) {
            coursepriceData.get(0).setSelectType("1");
            CoursePayManager.payState = 0;
            CoursePayManager.coursePayData = coursepriceData.get(0);
        }
    }

    /**
     * 关闭当前窗口
     */
    public static void dismissCurrentDialog() {

        // Uses cancel, so cancel and dismiss listeners run. Nothing happens when no tracked dialog
        // is showing. Unlike release, this keeps the reference in currentDialog.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.cancel();
        }
    }

    /**
     * Marks one of three period labels. Index 0, 1 or 2 copies that label's text into tradeTime
     * and stores the index as tradeTime's Integer tag. It colours the chosen label color_main_red
     * and the other two color_first_text. Any other index leaves the labels and the tag as they
     * were. ForeignTradeManager.saveTradeTime stores the index in every case, so the choice
     * outlives this dialog.
     */
    public static void updateTimeSelection(TextView oneTimeTv, TextView fifteenTimeTv, TextView dayTimeTv, TextView tradeTime, int index) {
        if(index == 0){
            tradeTime.setTag(index);
            tradeTime.setText(oneTimeTv.getText());
            oneTimeTv.setTextColor(currentActivity.getResColor(R.color.color_main_red));
            fifteenTimeTv.setTextColor(currentActivity.getResColor(R.color.color_first_text));
            dayTimeTv.setTextColor(currentActivity.getResColor(R.color.color_first_text));
        }else if (index ==1){
            tradeTime.setTag(index);
            tradeTime.setText(fifteenTimeTv.getText());
            oneTimeTv.setTextColor(currentActivity.getResColor(R.color.color_first_text));
            fifteenTimeTv.setTextColor(currentActivity.getResColor(R.color.color_main_red));
            dayTimeTv.setTextColor(currentActivity.getResColor(R.color.color_first_text));
        }else if(index == 2){
            tradeTime.setTag(index);
            tradeTime.setText(dayTimeTv.getText());
            oneTimeTv.setTextColor(currentActivity.getResColor(R.color.color_first_text));
            fifteenTimeTv.setTextColor(currentActivity.getResColor(R.color.color_first_text));
            dayTimeTv.setTextColor(currentActivity.getResColor(R.color.color_main_red));
        }
        ForeignTradeManager.saveTradeTime(currentActivity, index);
    }

    /**
     * Replaces the activity used by every show method without an Activity parameter. It must be
     * called before those methods.
     */
    public static void setActivity(SystemBasicActivity activity) {
        currentActivity = activity;
    }

    /**
     * 页面销毁时关闭仍在显示的共用对话框，避免它比所属窗口活得更久
     */
    public static void release() {
        // dismiss sits in its own try, so a failure there is printed rather than thrown. The field
        // is cleared either way, so the next call starts with no tracked dialog and the
        // early-return checks no longer block.
        if (currentDialog != null) {
            try {
                if (currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentDialog = null;
        }
    }

    /**
     * Full-screen card on the given activity showing a coupon description. The delete icon
     * dismisses it unless the activity is finishing. Build failures are swallowed without a trace.
     */
    public static void showCouponDesc(final Activity context, String desc) {
        try {
            View v = LayoutInflater.from(context).inflate(R.layout.coupon_desc_layout, null);
            final Dialog dialog = new Dialog(context,R.style.dialog);
            dialog.setContentView(v);

            TextView coupon_desc_tv = (TextView) v.findViewById(R.id.coupon_desc_tv);
            coupon_desc_tv.setText(desc);

            ImageView delete_iv = v.findViewById(R.id.delete_iv);
            delete_iv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    Activity activity = context;
                    if (activity != null && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);
            dialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Runs showCouponDesc on currentActivity.
     */
    public static void showCouponDescOnCurrent(String desc) {
        showCouponDesc(currentActivity,  desc);
    }

    //弹出优惠券列表
    public static void showCouponDialog(final Activity context, final String courseId, List<CouponData> coupons,final ResultCallback couponCallBack) {
        // A null list shows nothing. An empty list still opens the sheet, with only the no-coupon
        // row and the redeem-code row.
        if(coupons == null){
            return;
        }
        try {
            View v = LayoutInflater.from(context).inflate(R.layout.coupon_dialog, null);
            // The sheet is stored in currentDialog and also handed to the adapter, which cancels
            // it when a usable coupon is picked.
            currentDialog = new Dialog(context,R.style.bottom_dialog);
            currentDialog.setCancelable(true);
            currentDialog.setContentView(v);
            final CouponAdapter couponAdapter = new CouponAdapter(coupons,couponCallBack,currentDialog);

            RecyclerView coupon_rv = v.findViewById(R.id.coupon_rv);
            ImageView back_iv = v.findViewById(R.id.back_iv);

            RelativeLayout no_coupon_layout = v.findViewById(R.id.no_coupon_layout);
            ImageView no_coupon_check_iv = v.findViewById(R.id.no_coupon_check_iv);
            RelativeLayout code_layout = v.findViewById(R.id.code_layout);
            // The no-coupon row's check mark shows only while useCoupon is false.
            if(CoursePayManager.useCoupon){
                no_coupon_check_iv.setVisibility(View.GONE);
            }else {
                no_coupon_check_iv.setVisibility(View.VISIBLE);
            }


            // The layout manager refuses vertical scrolling, so the list itself never scrolls.
            coupon_rv.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            coupon_rv.setAdapter(couponAdapter);

            RelativeLayout coupon_dialog_layout =v.findViewById(R.id.coupon_dialog_layout);
            RelativeLayout coupon_layout =v.findViewById(R.id.coupon_layout);

            //返回
            back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Results reported to couponCallBack are null for back, false for the
                    // no-coupon row, and true from the adapter when a coupon is picked.
                    // couponCallBack must be non-null.
                    currentDialog.cancel();
                    couponCallBack.onResult(null);
                }
            });

            no_coupon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Choosing no coupon clears both the id and the picked coupon and turns
                    // useCoupon off. showPayDateDialog turns that into a zero coupon amount and
                    // the 不使用优惠券 label.
                    CoursePayManager.selectedCouponId ="";
                    CoursePayManager.selectedCoupon = null;
                    CoursePayManager.useCoupon = false;
                    currentDialog.cancel();
                    couponCallBack.onResult(false);
                }
            });

            // The empty listener makes the panel swallow taps, so only taps on the outer
            // coupon_dialog_layout cancel the sheet.
            coupon_layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                }
            });

            coupon_dialog_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentDialog.cancel();
                }
            });

            code_layout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    // Each time the redeem dialog reports back, after a successful redeem or
                    // through its back arrow, the list is reloaded on a new thread. Request 418
                    // carries the user token, action getcouponlist, index 1, size 50 and the
                    // course id. It also carries ucost when the current pay option has a
                    // discounted price.
                    showCouponExchangeDialog(context, new ResultCallback() {
                        @Override
                        public void onResult(Object t) {
                            //刷新优惠券列表
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    List<KeyValueData> keyValueList = new ArrayList<>();
                                    keyValueList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                                    keyValueList.add(new KeyValueData("action", "getcouponlist"));
                                    keyValueList.add(new KeyValueData("index", "1"));
                                    keyValueList.add(new KeyValueData("size", "50"));
                                    keyValueList.add(new KeyValueData("cid",courseId));
                                    if (CoursePayManager.coursePayData != null && !CommonUtils.isEmpty(CoursePayManager.coursePayData.getIdiscount())) {
                                        keyValueList.add(new KeyValueData("ucost", CoursePayManager.coursePayData.getIdiscount()));
                                    }
                                    KeyValueRequest requestPacket = new KeyValueRequest(418, keyValueList);
                                    try {
                                        NetworkClient2.sendPacket(requestPacket);

                                        // The JSON is read from the packet right after sendPacket
                                        // returns. A response that parses to null ends the thread
                                        // quietly. Only the adapter update goes to the UI thread
                                        // through runOnUiThread.
                                        String json = (String) requestPacket.getData();
                                        final CouponListResponse response = CommonResolver.fromJson4(json, CouponListResponse.class);
                                        if(response == null){
                                            return ;
                                        }
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // updateData ignores a null list, so a response
                                                // without valid coupons keeps the old rows on
                                                // screen.
                                                couponAdapter.updateData(response.getValiddatas());
                                                couponAdapter.notifyDataSetChanged();
                                            }
                                        });


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    });

                }

            });

            // Only the width is forced, to the screen width. Height and position come from the
            // bottom_dialog style.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Window dialogWindow = currentDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            dialogWindow.setAttributes(lp);

            currentDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs showCouponDialog on currentActivity.
     */
    public static void showCouponDialogOnCurrent(String courseId, List<CouponData> coupons, ResultCallback couponCallBack) {
        showCouponDialog(currentActivity, courseId, coupons, couponCallBack);
    }

    //弹出兑换码
    public static void showCouponExchangeDialog(final Activity context, final ResultCallback couponCallBack) {
        try {
            // Local dialog in the bottom_dialog_soft_visible style, not tracked in currentDialog.
            // couponCallBack receives null both on back and after a successful redeem, so it
            // cannot tell the two apart.
            View v = LayoutInflater.from(context).inflate(R.layout.coupon_exchange_dialog, null);
            final Dialog dialog = new Dialog(context,R.style.bottom_dialog_soft_visible);
            dialog.setCancelable(true);
            dialog.setContentView(v);

            ImageView back_iv = v.findViewById(R.id.back_iv);
            final EditText exchange_code = v.findViewById(R.id.exchange_code);
            TextView exchange_btn = v.findViewById(R.id.exchange_btn);
            RelativeLayout coupon_exchange_dialog_layout =v.findViewById(R.id.coupon_exchange_dialog_layout);
            LinearLayout coupon_exchange_layout =v.findViewById(R.id.coupon_exchange_layout);


            //返回
            back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                    couponCallBack.onResult(null);
                }
            });

            // 提交兑换
            exchange_btn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    // A blank code shows 请输入兑换码 (enter a code) and sends nothing.
                    if(CommonUtils.isEmpty(exchange_code.getText().toString().trim())){
                        ToastTool.showToast("请输入兑换码");
                        return;
                    }

                    // The redeem runs on a new thread as request 419, with the user token, action
                    // redeemcode and the trimmed code read again from the field. A parsed response
                    // with code "0" closes the dialog, calls couponCallBack with null and toasts
                    // the message. Any other code only toasts it, and a null parse does nothing.
                    // All of these calls run on that worker thread.
                    new Thread(new Runnable(){

                        @Override
                        public void run() {
                            List<KeyValueData> keyValueList = new ArrayList<>();
                            keyValueList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                            keyValueList.add(new KeyValueData("action", "redeemcode"));
                            keyValueList.add(new KeyValueData("rcode", exchange_code.getText().toString().trim()));
                            KeyValueRequest requestPacket = new KeyValueRequest(419, keyValueList);
                            try {
                                NetworkClient2.sendPacket(requestPacket);

                                String json = (String) requestPacket.getData();
                                final CouponData couponData = CommonResolver.fromJson4(json, CouponData.class);
                                if(couponData !=null){
                                    if("0".equals(couponData.getCode())) {
                                        dialog.cancel();
                                        couponCallBack.onResult(null);
                                        ToastTool.showToast(couponData.getMessage());
                                    }else {
                                        ToastTool.showToast(couponData.getMessage());
                                    }
                                }
                                Log.e("test", json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });

            coupon_exchange_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            coupon_exchange_dialog_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            dialogWindow.setAttributes(lp);

            dialog.show();

            //弹出键盘
            exchange_code.setFocusable(true);
            exchange_code.setFocusableInTouchMode(true);
            exchange_code.requestFocus();

            // The keyboard is requested 500 ms after show from a one-shot Timer, which cancels
            // itself after its single run so its thread ends.
            final Timer keyboardTimer = new Timer();
            keyboardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) exchange_code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(exchange_code, 0);
                    keyboardTimer.cancel();
                }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs showCouponExchangeDialog on currentActivity.
     */
    public static void showCouponExchangeDialogOnCurrent(ResultCallback couponCallBack) {
        showCouponExchangeDialog(currentActivity, couponCallBack);
    }

    /**
     * Plain AlertDialog with the message and a single 确认 (confirm) button that only dismisses. It
     * is not cancelable, so back press does nothing.
     */
    public static void showAlertMessage(String contentInfo) {
        try {
                if (alertBuilder == null) {
                    alertBuilder = new AlertDialog.Builder(currentActivity);
                } else {
                    alertBuilder = null;
                    alertBuilder = new AlertDialog.Builder(currentActivity);
                }
            alertBuilder.setMessage(contentInfo);
            alertBuilder.setCancelable(false);
            alertBuilder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = alertBuilder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two-button dialog from dialoglayout. The message goes into the dialogTitle view. The confirm
     * text defaults to 确认 when empty. Confirm calls currentActivity.onDialogClick and then closes;
     * cancel just closes. It is not cancelable, so back press does nothing.
     */
    public static void showOneButtonDialog(String contentInfo,String sureBtnTxt) {
        try {

            View dialog_submitLayout = LayoutInflater.from(currentActivity)
                    .inflate(R.layout.dialoglayout, null);

            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                alertBuilder = null;
                alertBuilder = new AlertDialog.Builder(currentActivity);
            }

            alertBuilder.setView(dialog_submitLayout);
            alertBuilder.setCancelable(false);
            TextView title = (TextView) dialog_submitLayout
                    .findViewById(R.id.dialogTitle);
            RelativeLayout cancelBtn = (RelativeLayout) dialog_submitLayout
                    .findViewById(R.id.cancelBtn);
            RelativeLayout okBtn = (RelativeLayout) dialog_submitLayout
                    .findViewById(R.id.submitBtn);
            final TextView okButton = (TextView) dialog_submitLayout.findViewById(R.id.submitText);

            if(CommonUtils.isEmpty(sureBtnTxt)){
                sureBtnTxt = "确认";
            }
            okButton.setText(sureBtnTxt);

            title.setText(contentInfo);
            final AlertDialog alert = alertBuilder.create();
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.cancel();
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentActivity.onDialogClick();
                    alert.cancel();
                }
            });
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 简单的双按钮对话显示框
     *
     * @param contentInfo
     *            显示内容
     * @param okBtnTxt
     *            确认按钮文字
     * @param cancelBtnTxt
     *            取消按钮文字
     */
    public static void showTwoButtonDialog(String contentInfo,String okBtnTxt, String cancelBtnTxt) {
        try {

            // Same layout and behaviour as showOneButtonDialog, but the cancel text is set too,
            // defaulting to 取消 when empty. Confirm again goes to currentActivity.onDialogClick
            // before closing.
            View dialog_submitLayout = LayoutInflater.from(currentActivity)
                    .inflate(R.layout.dialoglayout, null);

            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                alertBuilder = null;
                alertBuilder = new AlertDialog.Builder(currentActivity);
            }

            alertBuilder.setView(dialog_submitLayout);
            alertBuilder.setCancelable(false);
            TextView title = (TextView) dialog_submitLayout
                    .findViewById(R.id.dialogTitle);
            RelativeLayout canceBtn = (RelativeLayout) dialog_submitLayout
                    .findViewById(R.id.cancelBtn);
            RelativeLayout okBtn = (RelativeLayout) dialog_submitLayout
                    .findViewById(R.id.submitBtn);
            final TextView okButton = (TextView) dialog_submitLayout.findViewById(R.id.submitText);
            final TextView cancelButton = (TextView) dialog_submitLayout.findViewById(R.id.canceText);

            if(CommonUtils.isEmpty(okBtnTxt)){
                okBtnTxt = "确认";
            }
            if(CommonUtils.isEmpty(cancelBtnTxt)){
                cancelBtnTxt = "取消";
            }
            okButton.setText(okBtnTxt);
            cancelButton.setText(cancelBtnTxt);
            title.setText(contentInfo);
            final AlertDialog alert = alertBuilder.create();
            canceBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.cancel();
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentActivity.onDialogClick();
                    alert.cancel();
                }
            });
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 简单的提示对话框
     */
    public static void showSubscribeDialog(String title, String content, final String moreurl,String sureBtnTxt,String cancelTxt,boolean hideOrShowCancel,final DialogActionListener dialogActionListener) {
        try {
            // Builds a non-cancelable AlertDialog from dialog_subscribe that becomes
            // currentDialog. Empty button texts default to 确认 and 取消. hideOrShowCancel false hides
            // the cancel button and its spacer.
            View v = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_subscribe, null);
            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                alertBuilder = null;
                alertBuilder = new AlertDialog.Builder(currentActivity);
            }

            alertBuilder.setView(v);
            alertBuilder.setCancelable(false);

            TextView dialogTitle = (TextView) v.findViewById(R.id.dialogTitle);
            TextView dialogContent = v.findViewById(R.id.dialogContent);
            TextView footMoreTV = v.findViewById(R.id.more);

            RelativeLayout cancelBtn = (RelativeLayout) v.findViewById(R.id.cancelBtn);
            RelativeLayout sureBtn = (RelativeLayout) v.findViewById(R.id.submitBtn);
            final TextView okButton = (TextView) v.findViewById(R.id.submitText);
            final TextView cancelButton = (TextView) v.findViewById(R.id.cancelText);

            View space_view = v.findViewById(R.id.space_view);
            if(CommonUtils.isEmpty(sureBtnTxt)){
                sureBtnTxt = "确认";
            }
            if(CommonUtils.isEmpty(cancelTxt)){
                cancelTxt = "取消";
            }

            // The more link appears only with a url. It opens WebActivity through a request
            // context with id -1, that url, an empty title and type 0.
            if (CommonUtils.isEmpty(moreurl)) {
                footMoreTV.setVisibility(View.GONE);
            } else {
                footMoreTV.setVisibility(View.VISIBLE);
                footMoreTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(moreurl);
                        requestContext.setTitle("");
                        requestContext.setType(0);
                        currentActivity.moveNextActivity(WebActivity.class, requestContext);
                    }
                });
            }

            okButton.setText(sureBtnTxt);
            cancelButton.setText(cancelTxt);
            dialogTitle.setText(title);
            dialogContent.setText(content);

            if(!hideOrShowCancel){
                cancelBtn.setVisibility(View.GONE);
                space_view.setVisibility(View.GONE);
            }

            // Every view is filled before this check. If a tracked dialog is still showing, the
            // call ends here and nothing new is shown or stored.
            if(currentDialog!=null &&currentDialog.isShowing()){
                return ;
            }
            currentDialog = alertBuilder.create();

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentDialog.cancel();
                }
            });

            // Confirm runs the optional listener first and then cancels through currentDialog,
            // that is, whatever dialog that field holds at tap time.
            sureBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    if(dialogActionListener!=null){
                        dialogActionListener.onDialogClick();
                    }
                    currentDialog.cancel();
                }
            });
            currentDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认按钮对话框，可选显示取消按钮
     *
     * @param contentInfo
     * @param cancelBoo
     */
    public static void showConfirmMessage(String contentInfo,
                                                    boolean cancelBoo, final DialogActionListener confirmAction) {
        try {
            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                alertBuilder = null;
                alertBuilder = new AlertDialog.Builder(currentActivity);
            }
            // Plain non-cancelable AlertDialog. 确认 calls confirmAction, which must be non-null,
            // and then dismisses. cancelBoo adds a 取消 button that only dismisses.
            alertBuilder.setMessage(contentInfo);
            alertBuilder.setCancelable(false);
            alertBuilder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            confirmAction.onDialogClick();
                            dialog.dismiss();
                        }
                    });
            if (cancelBoo)
            {
                alertBuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
            }
            AlertDialog alert = alertBuilder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plain non-cancelable AlertDialog titled 提示 (notice), with an optional 取消 button; the confirm
     * text defaults to 确认. Confirm calls currentActivity.onDialogClick only when the current
     * activity is an instance of one of the eight listed classes. For any other activity it just
     * dismisses.
     */
    public static void showTitledConfirm(String contentInfo, boolean cancelBoo,String sureBtnTxt) {
        try {
            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                alertBuilder = null;
                alertBuilder = new AlertDialog.Builder(currentActivity);
            }
            alertBuilder.setTitle("提示");
            alertBuilder.setMessage(contentInfo);
            alertBuilder.setCancelable(false);

            if(CommonUtils.isEmpty(sureBtnTxt)){
                sureBtnTxt = "确认";
            }
            alertBuilder.setPositiveButton(sureBtnTxt,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (currentActivity instanceof SellStockActivity
                                    || currentActivity instanceof MyStockEditActivity
                                    || currentActivity instanceof TradeCancelActivity
                                    || currentActivity instanceof UserSettingActivity
                                    || currentActivity instanceof TradeVirtualActivity
                                    || currentActivity instanceof TradePzAccountActivity
                                    || currentActivity instanceof LocalSearchActivity
                            || currentActivity instanceof FindSearchActivity) {
                                currentActivity.onDialogClick();
                            }
                            dialog.dismiss();
                        }
                    });
            if (cancelBoo)
            {
                alertBuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
            }
            AlertDialog alert = alertBuilder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic result callback whose Object depends on the dialog. The pay way sheet sends -1 or 1.
     * The coupon sheet sends null, true or false. The coupon redeem dialog sends null. The pay
     * date dialog sends the clicked row's tag.
     */
    public interface ResultCallback{
        void onResult(Object t);
    }

    /**
     * Receives whether the risk checkbox was ticked when the confirm button was tapped.
     */
    public interface CheckConfirmListener{
        void onConfirm(boolean isCheck);
    }

    /**
     * No-argument click callback. Most dialogs here accept null and skip it, while
     * showConfirmMessage, showDraftDialog and the link and phone actions call it unconditionally.
     */
    public interface DialogActionListener{
        void onDialogClick();
    }

    /**
     * 对话框状态监听
     */
    public interface DialogStateListener{
        /**
         * Called from showStockReleaseDialog's dismiss listener, once each time that dialog
         * closes.
         */
        void onCancel();
        void onDialogClick();
    }

    //优惠券列表
    static class CouponAdapter extends RecyclerView.Adapter{
        /**
         * Starts as an empty list and is replaced by the caller's list when one is given. The
         * adapter and the caller then share the same list object, and updateData clears and
         * refills that shared list.
         */
        List<CouponData> coupons = new ArrayList<>();
        /**
         * Inflater bound to currentActivity when the adapter is built, whatever activity the sheet
         * is shown on.
         */
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        ResultCallback callBack;
        /**
         * The coupon sheet, cancelled when a usable coupon is picked.
         */
        Dialog dialog;
        public CouponAdapter(List<CouponData> coupons,ResultCallback callBack,Dialog dialog) {
            this.callBack = callBack;
            this.dialog = dialog;
            if(coupons != null) {
                this.coupons = coupons;
            }
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }


        /**
         * Copies the new rows into the existing list, and null leaves the old rows. The caller
         * must notify the adapter afterwards, as the refresh in showCouponDialog does.
         */
        public void updateData(List<CouponData> coupons){
            if(coupons!=null) {
                this.coupons.clear();
                this.coupons.addAll(coupons);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows with usestatus "1" are usable: a black name, the normal price badge, and a
            // click handler. That handler stores the coupon as selected, with its id and useCoupon
            // on, cancels the sheet and reports true. Any other status greys the row and clears
            // both the tag and the listener, so a recycled holder drops a click left from an
            // earlier usable row.
            CouponData couponData =coupons.get(position);
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            couponViewHolder.priceTv.setText(couponData.getCost());
            couponViewHolder.nameTv.setText(couponData.getShowtext());
            if("1".equals(couponData.getUsestatus())) {
                couponViewHolder.nameTv.setTextColor(currentActivity.getResColor(R.color.color_standard_black));
                couponViewHolder.priceTv.setBackgroundResource(R.drawable.pay_coupon_icon);

                couponViewHolder.layout.setTag(couponData);
                couponViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CoursePayManager.selectedCoupon = (CouponData) view.getTag();
                        CoursePayManager.selectedCouponId = CoursePayManager.selectedCoupon.getId();
                        CoursePayManager.useCoupon = true;

                        dialog.cancel();
                        callBack.onResult(true);
                    }
                });
            }else{
                couponViewHolder.nameTv.setTextColor(currentActivity.getResColor(R.color.color_standard_gray));
                couponViewHolder.priceTv.setBackgroundResource(R.drawable.pay_coupon_icon_gray);
                couponViewHolder.layout.setTag(null);
                couponViewHolder.layout.setOnClickListener(null);
            }

            //使用优惠券时显示选中：有选中的优惠券时勾选该项，没有的话默认勾选第一个可用优惠券
            if(CoursePayManager.useCoupon){
                // With no selected id, only row 0 can be ticked, and only if it is usable.
                // Otherwise the usable row whose id equals the selected id is ticked. Example: an
                // empty selected id and an unusable row 0 leave every row unticked. Check marks
                // are set only while useCoupon is true.
                if(CommonUtils.isEmpty(CoursePayManager.selectedCouponId)) {
                    if(position ==0 && "1".equals(couponData.getUsestatus())){
                        couponViewHolder.checkIv.setVisibility(View.VISIBLE);
                    }else{
                        couponViewHolder.checkIv.setVisibility(View.GONE);
                    }
                }else{
                    if( (CoursePayManager.selectedCouponId.equals(couponData.getId())  && "1".equals(couponData.getUsestatus()))) {
                        couponViewHolder.checkIv.setVisibility(View.VISIBLE);
                    }else {
                        couponViewHolder.checkIv.setVisibility(View.GONE);
                    }
                }
            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent, so the item root's layout params from XML are
            // not applied by the RecyclerView.
            return new CouponViewHolder(inflater.inflate(R.layout.coupon_dialog_item,null));
        }

        /**
         * Holds the row's clickable root, the price badge, the name and the check mark, looked up
         * once per holder.
         */
        class CouponViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout layout;
            TextView priceTv,nameTv;
            ImageView checkIv;
            public CouponViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.coupon_dialog_layout);
                priceTv = itemView.findViewById(R.id.coupon_price);
                nameTv = itemView.findViewById(R.id.coupon_name);
                checkIv = itemView.findViewById(R.id.coupon_check_iv);
            }
        }
    }

}
