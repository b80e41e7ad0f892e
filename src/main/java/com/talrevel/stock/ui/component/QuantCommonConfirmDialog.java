/*
 * Shows a confirm dialog with an optional title, a tip text and two buttons, reporting the choice
 * through QuantConfirmListener. Its constructors differ in what they supply: all strings, only
 * title and tips, or only the listeners, each sizing the window to 72% of the screen width.
 * onCreate inflates the layout, sizes the window, finds the views and then binds text and click
 * handlers in bindData. A button label is replaced only when given, so the layout's own text stays
 * otherwise.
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

public class QuantCommonConfirmDialog extends Dialog {

    private Context context;
    private String title;
    private String tips;
    private String cancelLabel;
    private String submitLabel;
    private String subTitle;
    private int dialogWidth;
    private RelativeLayout cancelButton;
    private RelativeLayout submitButton;
    private QuantConfirmListener confirmListener;
    private TextView titleView;
    private TextView tipsView;
    private TextView cancelTextView;
    private TextView submitTextView;

    public interface QuantConfirmListener {

        void onCancel();

        /**
         * The submit button always passes 0.
         */
        void onConfirm(int not);
    }

    public QuantCommonConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public QuantCommonConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public QuantCommonConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public QuantCommonConfirmDialog(final Context context, String strTitle, String strTips, String strCancel,
                                    String strSubmit, QuantConfirmListener confirmAction) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = strTitle;
        this.tips = strTips;
        this.cancelLabel = strCancel;
        this.submitLabel = strSubmit;
        this.confirmListener = confirmAction;
        // 72% of the display width, truncated; for example, 1080 px gives 777 px.
        dialogWidth = (int) ((double) context.getResources().getDisplayMetrics().widthPixels * 0.72);
    }

    /**
     * No button labels are given, so both buttons keep the layout's text.
     */
    public QuantCommonConfirmDialog(Context context, String strTitle, String strTips, QuantConfirmListener confirmAction, OnCancelListener cancelListener) {
        super(context, R.style.dialog);
        this.setOnCancelListener(cancelListener);
        this.context = context;
        this.title = strTitle;
        this.tips = strTips;
        this.confirmListener = confirmAction;
        dialogWidth = (int) ((double) context.getResources().getDisplayMetrics().widthPixels * 0.72);
    }

    /**
     * Sets no text at all: the title is empty and hidden, and tips stays null.
     */
    public QuantCommonConfirmDialog(final Context context, OnCancelListener cancelListener,
                                    QuantConfirmListener confirmAction) {
        super(context, R.style.dialog);
        this.setOnCancelListener(cancelListener);
        this.context = context;
        this.confirmListener = confirmAction;
        dialogWidth = (int) ((double) context.getResources().getDisplayMetrics().widthPixels * 0.72);
    }

    private void bindData() {
        tipsView.setText(tips);
        // Unlike the title container in PushSettingsDialog, only the title TextView itself is
        // hidden here.
        if (!CommonUtils.isStringEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // An empty or missing label leaves the text defined in the layout.
        if (!CommonUtils.isStringEmpty(cancelLabel)) {
            cancelTextView.setText(cancelLabel);
        }
        if (!CommonUtils.isStringEmpty(submitLabel)) {
            submitTextView.setText(submitLabel);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called before dismiss; a back-key or outside-touch cancel
                // reaches only the OnCancelListener, not this callback.
                confirmListener.onCancel();
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmListener.onConfirm(0);
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        submitButton = (RelativeLayout) findViewById(R.id.submitBtn);
        cancelTextView = (TextView) findViewById(R.id.tv_cancelBtn);
        submitTextView = (TextView) findViewById(R.id.tv_submitBtn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_quant_common_dialog, null);
        setContentView(view);
        // Window size is applied after setContentView, and views are looked up only after the
        // content exists.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViews();
        bindData();
    }
}
