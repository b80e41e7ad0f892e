/*
 * Shows a two-button dialog with an optional title and a tip text, and reports which button was
 * pressed through ConfirmListener. The two text constructors store the strings, the listener and a
 * width of 75% of the screen; the shorter constructors set only the context. onCreate inflates the
 * layout, sizes the window, then runs findViews, bindData and bindListeners in that order, because
 * the last two use the views the first one finds. Each button calls the listener and then
 * dismisses the dialog.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

public class PushSettingsDialog extends Dialog {

    private Context context;
    private String title;
    private String tips;
    private String leftText;
    private String rightText;
    private int dialogWidth;
    private View titleContainer;
    private RelativeLayout cancelButton;
    private RelativeLayout submitButton;
    private ConfirmListener confirmListener;
    private TextView titleView;
    private TextView tipsView;
    private TextView cancelTextView;
    private TextView submitTextView;

    public interface ConfirmListener {

        void onCancel();

        void onConfirm();
    }

    public PushSettingsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PushSettingsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public PushSettingsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public PushSettingsDialog(final Context context, String strTitle, String strTips, String strLeft,
                              String strRight, ConfirmListener confirmAction) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = strTitle;
        this.tips = strTips;
        this.leftText = strLeft;
        this.rightText = strRight;
        this.confirmListener = confirmAction;
        // 75% of the display width, truncated; for example, 1080 px gives 810 px.
        dialogWidth = (int) ((double) context.getResources().getDisplayMetrics().widthPixels * 0.75);
    }

    public PushSettingsDialog(final Context context, OnCancelListener cancelListener,
                              String strTitle, String strTips, String strLeft, String strRight,
                              ConfirmListener confirmAction) {
        super(context, R.style.dialog);
        // Back-key and outside-touch cancels go to this OnCancelListener, not to
        // ConfirmListener.onCancel, which only the cancel button calls.
        this.setOnCancelListener(cancelListener);
        this.context = context;
        this.title = strTitle;
        this.tips = strTips;
        this.leftText = strLeft;
        this.rightText = strRight;
        this.confirmListener = confirmAction;
        dialogWidth = (int) ((double) context.getResources().getDisplayMetrics().widthPixels * 0.75);
    }

    private void bindData() {
        // An empty title hides its whole container; the tips and both button labels are always
        // set, even when null.
        if (CommonUtils.isStringEmpty(title)) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        tipsView.setText(tips);
        cancelTextView.setText(leftText);
        submitTextView.setText(rightText);
    }

    private void findViews() {
        titleContainer = findViewById(R.id.title_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        submitButton = (RelativeLayout) findViewById(R.id.submitBtn);
        cancelTextView = (TextView) findViewById(R.id.tv_cancelBtn);
        submitTextView = (TextView) findViewById(R.id.tv_submitBtn);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it acts while the dialog is still showing.
                confirmListener.onCancel();
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
                dismiss();
            }
        });
        // A touch outside cancels the dialog through the OnCancelListener path rather than the
        // button callbacks.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the window size is set explicitly afterwards instead of
        // coming from the layout root.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_push_settings, null);
        setContentView(view);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViews();
        bindData();
        bindListeners();
    }
}
