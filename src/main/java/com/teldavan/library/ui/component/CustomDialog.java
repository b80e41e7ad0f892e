/*
 * Builds a confirmation dialog whose title, message and button labels come from one of several
 * constructors, each of which also fixes the window width at 85% of the screen width. Showing the
 * dialog triggers onCreate, which inflates the layout and then runs findViews, refreshViews and
 * bindListeners in that order, because the later two use the views the first assigns. The multi
 * flag chooses between a sure/cancel pair and a single ok button. Each click dismisses the dialog,
 * then posts ACTION_SURE or ACTION_CANCEL to the optional Handler, and sure and cancel also call
 * their optional DialogClickListener.
 */
package com.teldavan.library.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.utils.StringUtils2;

public class CustomDialog extends Dialog {

    /**
     * Codes the Handler receives: the ok and sure buttons both send ACTION_SURE, and the cancel
     * button sends ACTION_CANCEL.
     */
    private final static int ACTION_SURE = 0;
    private final static int ACTION_CANCEL = 1;

    /**
     * Button labels; a null or empty value leaves the label from the layout in place.
     */
    private String title, sureText, cancelText, okText;
    /**
     * Message text, held as a SpannableString so that part of it can carry a clickable span.
     */
    private SpannableString info;

    /**
     * Optional receiver of click codes; the listener-based constructor leaves it null, and every
     * send checks for null.
     */
    private Handler handler;
    private Button okButton, sureButton, cancelButton;
    private LinearLayout twoButtonLayout;
    private TextView titleText;
    private TextView infoText;
    private LinearLayout specialLayout;
    private LinearLayout updatePwdLayout;
    private TextView tipText;
    /**
     * True shows the sure/cancel pair; false shows only the ok button.
     */
    private boolean multi;
    /**
     * Any value other than 1 leaves the default colours; only the int-taking constructor sets it.
     */
    int infoColor; // 1红色
    private Context context;
    /**
     * Defaults to true; only the two constructors taking isCancelable change it, and refreshViews
     * applies it.
     */
    boolean cancelable = true;
    private boolean sureBtnHaveColor; // 确认按钮是否有颜色
    private View titleDivider;
    private String tel; // 提示中出现的tel字段加蓝显示
    private DialogClickListener sureAction, cancelAction;

    /**
     * Window width in pixels, computed as 85% of the screen width: on a 1080-pixel-wide screen,
     * 1080 * 0.85 = 918.
     */
    private int width;

    /**
     * Copies the stored fields into the found views; it runs once, from onCreate, so later changes
     * to the fields have no effect on the shown dialog.
     */
    private void refreshViews() {
        // A null or empty title hides both the title and its divider.
        if (title != null && !"".equals(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }
        // Marks the first occurrence of tel in the message with a ClickableListenerSpan, so that
        // part is drawn in the span's own colour.
        if (!StringUtils2.isEmpty(tel)) {
            info.setSpan(new ClickableListenerSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }), info.toString().indexOf(tel), info.toString().indexOf(tel) + tel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        infoText.setText(info);
        // Colour code 1 turns the message red and both two-button labels black.
        if (1 == infoColor) {
            infoText.setTextColor(context.getResources().getColor(R.color.color_standard_red));
            sureButton.setTextColor(context.getResources().getColor(R.color.color_standard_black));
            cancelButton.setTextColor(context.getResources().getColor(R.color.color_standard_black));
        }
        // Single-line messages are centred; a message containing a newline is left-aligned.
        if (info == null || !info.toString().contains("\n")) {
            infoText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            infoText.setGravity(Gravity.LEFT);
        }
        // An empty message hides the message view entirely.
        if (info == null || StringUtils2.isEmpty(info.toString())) {
            infoText.setVisibility(View.GONE);
        }
        //判断按钮的状态，是两个还是一个。
        if (multi) {
            //显示两个按钮
            twoButtonLayout.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
            // Both checks keep the layout's default text when the label is null or empty.
            if (!"".equals(sureText)) {
                if (sureText != null) {
                    sureButton.setText(sureText);
                }
            }
            if (!"".equals(cancelText)) {
                if (cancelText != null) {
                    cancelButton.setText(cancelText);
                }
            }
        } else {
            //显示1个按钮
            twoButtonLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            if (!"".equals(okText)) {
                if (okText != null) {
                    okButton.setText(okText);
                }
            }
        }
        // Only the constructor taking sureBtnHaveColor sets this, which switches the sure label to
        // colour C13.
        if (sureBtnHaveColor) {
            sureButton.setTextColor(context.getResources().getColor(R.color.C13));
        }
        // Applies the stored flag; when it is false, Back and outside touches no longer close the
        // dialog.
        if (cancelable) {
            setCancelable(true);
        } else {
            setCancelable(false);
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated content.
     */
    private void findViews() {
        okButton = (Button) findViewById(R.id.ok);
        sureButton = (Button) findViewById(R.id.sure);
        cancelButton = (Button) findViewById(R.id.cancel);
        twoButtonLayout = (LinearLayout) findViewById(R.id.twoButtonLayout);
        titleText = (TextView) findViewById(R.id.dialogTitle);
        infoText = (TextView) findViewById(R.id.info);
        titleDivider = findViewById(R.id.titleDivider);
        specialLayout = (LinearLayout) findViewById(R.id.ll_special_layout);
        updatePwdLayout = (LinearLayout) findViewById(R.id.ll_update_pwd);
        tipText = (TextView) findViewById(R.id.tv_tip1);
    }

    /**
     * Each handler dismisses first and then notifies; the ok button only sends ACTION_SURE, while
     * sure and cancel also call their DialogClickListener after the message.
     */
    private void bindListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (handler != null) {
                    handler.sendEmptyMessage(ACTION_SURE);
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (handler != null) {
                    handler.sendEmptyMessage(ACTION_SURE);
                }
                if (sureAction != null) {
                    sureAction.onDialogClick();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (handler != null) {
                    handler.sendEmptyMessage(ACTION_CANCEL);
                }
                if (cancelAction != null) {
                    cancelAction.onDialogClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with no parent view; the window size is then set explicitly
        // below.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_pz_dt, null));

        // Width comes from the value computed in the constructor; height follows the content.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Order matters: refreshViews and bindListeners both dereference the views that findViews
        // assigns.
        findViews();
        refreshViews();
        bindListeners();
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * This and every later constructor passes R.style.dialog to super; the theme argument is not
     * read.
     */
    public CustomDialog(Context context, int theme, Handler handler, boolean isMulti,
                        String title, String info) {
        super(context, R.style.dialog);

        this.handler = handler;
        this.multi = isMulti;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

    public CustomDialog(Context context, int theme, Handler handler, boolean isMulti,
                        String title, SpannableString info, String tel) {
        super(context, R.style.dialog);

        this.handler = handler;
        this.multi = isMulti;
        this.title = title;
        // A null message becomes an empty span, which refreshViews then hides.
        this.info = info == null ? new SpannableString("") : info;
        this.tel = tel;
        this.context = context;

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

    /**
     * Same as the String variant, plus control over whether Back and outside touches can close the
     * dialog.
     */
    public CustomDialog(Context context, int theme, Handler handler, boolean isMulti,
                        String title, String info, boolean isCancelable) {
        super(context, R.style.dialog);

        this.handler = handler;
        this.multi = isMulti;
        this.title = title;
        this.info = new SpannableString(info);
        this.cancelable = isCancelable;
        this.context = context;

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

    /**
     * Adds custom sure and cancel labels for the two-button layout.
     */
    public CustomDialog(Context context, int theme, Handler handler, boolean isMulti,
                        String title, String info, String sureText, String cancelText, boolean isCancelable) {
        super(context, R.style.dialog);

        this.handler = handler;
        this.multi = isMulti;
        this.title = title;
        this.info = new SpannableString(info);
        this.cancelable = isCancelable;
        this.context = context;
        this.sureText = sureText;
        this.cancelText = cancelText;

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

    /**
     * Takes labels for both layouts; only the set chosen by isMulti is shown.
     */
    public CustomDialog(Context context, Handler handler, boolean isMulti,
                        String title, String info, String okText, String sureText, String cancelText) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = isMulti;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

    /**
     * 注意sureBtnHaveColor代表确认按钮文字是有颜色的
     */
    public CustomDialog(Context context, Handler handler, boolean isMulti,
                        String title, String info, String okText, String sureText, String cancelText, boolean sureBtnHaveColor) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = isMulti;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.sureBtnHaveColor = sureBtnHaveColor;

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

    /**
     * infoColoriSRed is stored as infoColor; refreshViews acts only on the value 1.
     */
    public CustomDialog(Context context, Handler handler, boolean isMulti,
                        String title, String info, String okText, String sureText, String cancelText, int infoColoriSRed) {
        super(context, R.style.dialog);
        this.handler = handler;
        this.multi = isMulti;
        this.title = title;
        this.info = new SpannableString(info);
        this.context = context;
        this.okText = okText;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.infoColor = infoColoriSRed; // 1为红色，目前只支持红色

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

    /**
     * Listener-based variant with no Handler and no title, so refreshViews hides the title row and
     * clicks are reported only through actionSure and actionCancel; the ok button, shown when
     * isMulti is false, reports to neither.
     */
    public CustomDialog(Context context, boolean isMulti,
                        String info, String sureText, String cancelText, DialogClickListener actionSure, DialogClickListener actionCancel) {
        super(context, R.style.dialog);
        this.multi = isMulti;
        this.info = new SpannableString(info);
        this.context = context;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.sureAction = actionSure;
        this.cancelAction = actionCancel;

        this.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.85);
    }

    /**
     * Runs after the dialog is dismissed and after any Handler message has been sent.
     */
    public interface DialogClickListener {
        void onDialogClick();
    }


    /**
     * Draws its text in a fixed opaque colour without underline and, on click, clears the clicked
     * view's background before forwarding to the wrapped listener.
     */
    class ClickableListenerSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener listener;

        public ClickableListenerSpan(View.OnClickListener mListener) {
            super();
            listener = mListener;
        }

        @Override
        public void onClick(View view) {
            view.setBackgroundColor(Color.TRANSPARENT);
            // The wrapped listener must be non-null, since it is called without a check.
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // This fixed ARGB colour replaces the link colour applied by super.updateDrawState,
            // and underlining is turned off.
            ds.setColor(0xFF498FF2);
            ds.setUnderlineText(false);
        }
    }
}
