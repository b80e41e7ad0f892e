/*
 * Shows a modal message dialog with an optional title, a body text that may hold a tappable phone
 * number, and either one button or a confirm/cancel pair. Settings arrive through the constructors
 * or through Builder and take effect only in onCreate. onCreate inflates dialog_pz, sizes the
 * window, binds views, runs applyContent and wires the buttons, in that order. Confirm buttons
 * call the OkClickListener and then send message 0 to the handler; the cancel button sends message
 * 1; all three dismiss. Cancellation, for example by back press while cancelable, reaches
 * CancelListener through the cancel override.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.PwUpdateActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.SetLoginPwd;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;

public class CustomDialog extends Dialog {
    private static final int STYLE_ONE = 0;
    private static final int STYLE_TWO = 1;
    private Handler handler;
    private SpannableString info;
    private String tel;
    private String title;
    private boolean multi;
    private boolean leftBase;
    private boolean fakeBold;
    /**
     * True by default for the direct constructors. Builder's own flag starts false, so a dialog
     * made by Builder is not cancelable unless setCancelable2(true) is called.
     */
    boolean cancelable = Boolean.TRUE;
    private String sureText;
    private String cancelText;
    private String okText;
    private boolean sureBtnHaveColor;
    private boolean cancelBtnHaveColor;
    /**
     * Only the value 1 changes colours in applyContent: red body text and black pair buttons. Any
     * other value, including the default 0, keeps the layout's colours.
     */
    int infoColor;
    private Button okButton;
    private Button sureButton;
    private Button cancelButton;
    private LinearLayout twoButtonLayout;
    private TextView titleView;
    private TextView infoView;
    private Context context;
    private View titleDivider;
    OkClickListener okClickListener = null;
    CancelListener cancelListener = null;
    private LinearLayout specialLayout;
    private LinearLayout updatePwdLayout;
    private TextView tipView;
    /**
     * 85% of the screen width in pixels, e.g. 918 on a 1080-pixel-wide display; onCreate wraps the
     * height to the content.
     */
    private int dialogWidth;
    /**
     * When true, applyContent installs TimedLinkMovementMethod on the body. Without a movement
     * method a TextView does not route taps to its ClickableSpans, though a set tel is still
     * dialled by the body's own click listener.
     */
    private boolean movement;


    /**
     * Sets only the width; every content field keeps its default.
     */
    public CustomDialog(Context context) {
        super(context);
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    /**
     * The theme argument is not read; each constructor except the one-argument form passes
     * R.style.dialog.
     */
    @Deprecated
    public CustomDialog(Context context, int theme, Handler handler, boolean multi, String title, String info) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = multi;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Deprecated
    public CustomDialog(Context context, boolean leftBase, Handler handler, boolean multi, String title, String info) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = multi;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;
        this.leftBase = leftBase;
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Deprecated
    public CustomDialog(Context context, int theme, Handler handler, boolean multi, String title, SpannableString info, String tel) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = multi;
        this.title = title;
        // A null info becomes empty text, which applyContent then hides.
        this.info = (null == info) ? new SpannableString("") : info;
        this.tel = tel;
        this.context = context;
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Deprecated
    public CustomDialog(Context context, int theme, Handler handler, boolean multi, String title, String info, boolean cancelable) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = multi;
        this.title = title;
        this.info = new SpannableString(info);
        this.cancelable = cancelable;
        this.context = context;
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Deprecated
    public CustomDialog(Context context, int theme, Handler handler, boolean multi, String title, String info, String sureText, String cancelText, boolean cancelable) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = multi;
        this.title = title;
        this.info = new SpannableString(info);
        this.cancelable = cancelable;
        this.context = context;
        this.sureText = sureText;
        this.cancelText = cancelText;
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Deprecated
    public CustomDialog(Context context, Handler handler, boolean multi, String title, String info, String okText, String sureText, String cancelText) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = multi;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Deprecated
    public CustomDialog(Context context, Handler handler, boolean multi, String title, String info, String okText, String sureText, String cancelText, boolean sureBtnHaveColor) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = multi;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.sureBtnHaveColor = sureBtnHaveColor;
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    @Deprecated
    public CustomDialog(Context context, Handler handler, boolean multi, String title, String info, String okText, String sureText, String cancelText, int infoColor) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = multi;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.infoColor = infoColor;
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }

    /**
     * Copies every Builder setting. create passes the Builder's own context here, and only
     * Builder(Context) sets that context.
     */
    public CustomDialog(Context context, Builder builder) {
        super(context, R.style.dialog);
        dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        this.context = context;
        this.handler = builder.handler;
        this.multi = builder.multi;
        this.title = builder.title;
        this.info = builder.info;
        this.leftBase = builder.leftBase;
        this.fakeBold = builder.fakeBold;
        this.tel = builder.tel;
        this.cancelable = builder.cancelable;
        this.sureText = builder.sureText;
        this.cancelText = builder.cancelText;
        this.okText = builder.okText;
        this.sureBtnHaveColor = builder.sureBtnHaveColor;
        this.cancelBtnHaveColor = builder.cancelBtnHaveColor;
        this.infoColor = builder.infoColor;
        this.cancelListener = builder.cancelListener;
        this.okClickListener = builder.okClickListener;
        this.movement = builder.movement;


    }

    /**
     * Must run after setContentView. applyContent, setupListeners and setSpecialLayout all read
     * these fields.
     */
    private void bindViews() {
        okButton = (Button) findViewById(R.id.ok);
        sureButton = (Button) findViewById(R.id.sure);
        cancelButton = (Button) findViewById(R.id.cancel);
        twoButtonLayout = (LinearLayout) findViewById(R.id.twoButtonLayout);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        infoView = (TextView) findViewById(R.id.info);
        titleDivider = (View) findViewById(R.id.titleDivider);
        specialLayout = findViewById(R.id.ll_special_layout);
        updatePwdLayout = findViewById(R.id.ll_update_pwd);
        tipView = findViewById(R.id.tv_tip1);
    }

    /**
     * Casts the dialog's context, so that context must be a SystemBasicActivity. State 0 opens
     * SetLoginPwd with the mobile number attached; any other state opens PwUpdateActivity. Both
     * requests carry type 1.
     */
    private void openPasswordPage(final int loginPassState, final String mobile, View v) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setType(1);

        if (loginPassState == 0) {
            activityRequestContext.setUserPhone(mobile);
            ((SystemBasicActivity) context).moveNextActivity(SetLoginPwd.class, activityRequestContext);
        } else {
            ((SystemBasicActivity) context).moveNextActivity(PwUpdateActivity.class, activityRequestContext);
        }
    }

    private void callTel(final String tel, View v) {
        CommonUtils.callPhone(context, tel);
    }

    /**
     * Both confirm buttons run the same sequence: the listener first, then message 0, then
     * dismiss.
     */
    private void setupListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != okClickListener) {
                    okClickListener.OkClick();
                }
                if (CustomDialog.this.handler != null) {
                    CustomDialog.this.handler.sendEmptyMessage(0);
                }
                CustomDialog.this.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != okClickListener) {
                    okClickListener.OkClick();
                }
                if (CustomDialog.this.handler != null) {
                    CustomDialog.this.handler.sendEmptyMessage(0);
                }
                CustomDialog.this.dismiss();
            }
        });

        // dismiss does not go through cancel, so CancelListener is not called from any of the
        // three buttons; here the caller learns of the choice only through message 1.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CustomDialog.this.handler != null) {
                    CustomDialog.this.handler.sendEmptyMessage(1);
                }
                CustomDialog.this.dismiss();
            }
        });
    }

    /**
     * 设置内容
     */
    public void applyContent() {

        // Needs bound views, so it works only from onCreate onward. A null or empty title hides
        // both the title and its divider.
        if (title != null && !"".equals(title)) {
            titleView.setText(title);
        } else {

            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);

        }
        // The span covers the first occurrence of tel, so a set tel must occur in a non-null info
        // or setSpan rejects the range. Tapping anywhere on the body also dials. Both paths dial
        // through the activity held by RequestManager2, not through this dialog's context.
        if (!CommonUtils.isEmpty(tel)) {
            info.setSpan(new LinkSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubscribeStockHelper.dialPhone(RequestManager2.activity, tel);
                }
            }), info.toString().indexOf(tel)
                    , info.toString().indexOf(tel) + tel.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubscribeStockHelper.dialPhone(RequestManager2.activity, tel);
                }
            });
        }

        if (movement) {
            infoView.setMovementMethod(TimedLinkMovementMethod.getInstance());
        }

        if (fakeBold) {
            infoView.getPaint().setFakeBoldText(true);
        }
        infoView.setText(info);
        // Runs before the sureBtnHaveColor and cancelBtnHaveColor checks, so those flags win on
        // the buttons.
        if (1 == infoColor) {
            infoView.setTextColor(context.getResources().getColor(R.color.color_standard_red));
            sureButton.setTextColor(context.getResources().getColor(R.color.color_standard_black));
            cancelButton.setTextColor(context.getResources().getColor(R.color.color_standard_black));
        }

        // Left alignment for multi-line text (any newline) or when leftBase is set; otherwise the
        // text is centred horizontally.
        if (null != info && (info.toString().contains("\n") || leftBase))

        {
            infoView.setGravity(Gravity.LEFT);
        } else

        {
            infoView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // setText has already run with this value; this only hides the view when info is null or
        // empty.
        if (null == info || CommonUtils.isEmpty(info.toString()))

        {
            infoView.setVisibility(View.GONE);
        }

        // multi shows the sure/cancel pair in place of the single ok button. Each label is
        // replaced only when a non-empty text was given; otherwise the layout's own label stays.
        if (multi)

        {
            twoButtonLayout.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
            if (!"".equals(sureText) && null != sureText) {
                sureButton.setText(sureText);
            }

            if (!"".equals(cancelText) && null != cancelText) {
                cancelButton.setText(cancelText);
            }
        } else

        {
            twoButtonLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            if (!"".equals(okText) && null != okText) {
                okButton.setText(okText);
            }

        }
        // C17 overrides the black set by infoColor 1, since this runs later.
        if (sureBtnHaveColor)

        {
            sureButton.setTextColor(context.getResources().getColor(R.color.C17));
        }
        if (cancelBtnHaveColor)

        {
            cancelButton.setTextColor(context.getResources().getColor(R.color.C17));
        }

        // The cancelable flag is applied after all content has been set.
        if (cancelable)

        {
            this.setCancelable(Boolean.TRUE);
        } else

        {
            this.setCancelable(Boolean.FALSE);
        }
    }

    @Override
    public void cancel() {
        // super.cancel dismisses the dialog first, and only then is CancelListener notified.
        super.cancel();
        if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
    }

    /**
     * 设置内容
     */
    public void setInfo(String info) {
        // Null or empty input keeps the current info. New text shows only if this runs before
        // onCreate, or if applyContent is called again.
        if (!CommonUtils.isEmpty(info)) {
            this.info = new SpannableString(info);
        }
    }

    public void setOkClickListener(OkClickListener mOkClickListener) {
        this.okClickListener = mOkClickListener;
    }

    /**
     * Uses bound views, so it must run after the dialog has been shown. loginPassState -1 hides
     * the password row; any other value makes the row open a password page through
     * openPasswordPage.
     */
    public void setSpecialLayout(final String tel, final String mobile, final int loginPassState) {
        infoView.setGravity(Gravity.LEFT);
        specialLayout.setVisibility(View.VISIBLE);
        if (loginPassState == -1) {
            updatePwdLayout.setVisibility(View.GONE);
        } else {
            updatePwdLayout.setVisibility(View.VISIBLE);
            updatePwdLayout.setOnClickListener(view -> {
                openPasswordPage(loginPassState, mobile, view);
            });
        }

        // Concatenation turns a null tel into the text null.
        tipView.setText(tel + "");
        tipView.setOnClickListener(view -> callTel(tel, view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyContent and setupListeners depend on the fields that bindViews fills, and bindViews
        // needs this view to be set as content first.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pz, null);
        setContentView(view);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
        applyContent();
        setupListeners();
    }

    public interface OkClickListener {
        void OkClick();
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Serves both as a span and as a plain click listener. onClick clears the tapped view's
     * background and then forwards the tap to the wrapped listener.
     */
    public static class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener listener;

        public LinkSpan(View.OnClickListener mListener) {
            listener = mListener;
        }

        @Override
        public void onClick(View v) {
            v.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the default span styling, then sets a fixed link colour and removes the
            // underline.
            super.updateDrawState(ds);
            ds.setColor(0xFF498FF2);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Fields left unset keep Java defaults: null texts keep the layout labels, infoColor 0 keeps
     * the standard colours, and cancelable starts false.
     */
    public static class Builder {
        private Handler handler;
        private SpannableString info;
        private String title;
        private Context context;
        private String tel;
        private boolean leftBase;
        private boolean fakeBold;
        private boolean cancelable;
        private boolean multi;
        private String sureText;
        private String cancelText;
        private String okText;
        private boolean sureBtnHaveColor;
        private boolean cancelBtnHaveColor;
        private int infoColor;
        private OkClickListener okClickListener;
        private CancelListener cancelListener;
        private boolean movement;


        /**
         * Leaves context null; create passes this Builder's context to the dialog, so
         * Builder(Context) is the form that supplies one.
         */
        public Builder(Handler handler, boolean multi, String title, SpannableString info) {
            this.handler = handler;
            this.multi = multi;
            this.title = title;
            this.info = info;

        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLeftBase(boolean leftBase) {
            this.leftBase = leftBase;
            return this;
        }

        public Builder setMulti(boolean multi) {
            this.multi = multi;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        /**
         * 取消监听
         *
         * @param cancleListener
         * @return
         */

        public Builder setCancelListener(CancelListener cancleListener) {
            this.cancelListener = cancleListener;
            return this;
        }

        public Builder setOkClickListener(OkClickListener mOkClickListener) {
            this.okClickListener = mOkClickListener;
            return this;
        }

        public Builder setSureBtnHaveColor(boolean sureBtnHaveColor) {
            this.sureBtnHaveColor = sureBtnHaveColor;
            return this;
        }

        public Builder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }


        public Builder setTel(String tel) {
            this.tel = tel;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Only builds the dialog; the settings take effect when the dialog is shown and onCreate
         * runs.
         */
        public CustomDialog create() {
            return new CustomDialog(context, this);
        }

        public Builder setCancelBtnHaveColor(boolean cancelBtnHaveColor) {
            this.cancelBtnHaveColor = cancelBtnHaveColor;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setMovement(boolean movement) {
            this.movement = movement;
            return this;
        }

        /**
         * 请使用spannableString 来构建
         *
         * @param info
         * @return
         */
        public Builder setInfo(SpannableString info) {
            // Stored as given, null included. A null info hides the body, and when tel is set the
            // text must contain that tel.
            this.info = info;
            return this;
        }

        public Builder setFakeBold(boolean fakeBold) {
            this.fakeBold = fakeBold;
            return this;
        }

        public Builder setInfoColor(int infoColor) {
            this.infoColor = infoColor;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            // The only setter for cancelable, which starts false in Builder.
            this.cancelable = cancelable;

            return this;
        }
    }


}
