/*
 * Shows a confirm prompt with an optional title, a message and two buttons, sized to three
 * quarters of the screen width. The text and the ConfirmAction arrive through the two content
 * constructors. onCreate inflates the layout, then finds the views, fills them and wires the
 * buttons in that order, since the last two steps use the views the first one finds. Each button
 * calls its ConfirmAction method and then dismisses the dialog.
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

/**
 * 理财确认提示框
 */
public class FundConfirmDialog extends Dialog {
    private TextView titleView;

    private TextView tipsView;

    private View titleContainer;

    private RelativeLayout cancelButton;

    private RelativeLayout submitButton;

    private TextView cancelText;

    private TextView submitText;

    private Context context;

    private int dialogWidth;

    private String title;

    private String tips;

    private String leftText;

    private String rightText;

    private ConfirmAction confirmAction;

    /**
     * The first three constructors store only the context. Title, tips, button texts,
     * confirmAction and dialogWidth keep their defaults of null and 0.
     */
    public FundConfirmDialog(Context context) {
        super(context);
        this.context = context;

    }

    public FundConfirmDialog(Context context,
                             boolean cancelable,
                             OnCancelListener cancelListener
    ) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public FundConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public FundConfirmDialog(Context context,
                             String strTitle,
                             String strTips,
                             String strLeft,
                             String strRight,
                             ConfirmAction confirmAction) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = strTitle;
        this.tips = strTips;
        this.leftText = strLeft;
        this.rightText = strRight;
        this.confirmAction = confirmAction;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // A 1080-pixel-wide screen gives a dialog 810 pixels wide; the cast drops any fraction.
        dialogWidth = (int)(0.75*width);
    }
    public FundConfirmDialog(final Context context,
                             OnCancelListener cancelListener,
                             String strTitle,
                             String strTips,
                             String strLeft,
                             String strRight,
                             ConfirmAction confirmAction) {
        super(context, R.style.dialog);
        // The listener runs when the dialog is cancelled, for example by a touch outside it, and
        // not when a button dismisses it.
        this.setOnCancelListener(cancelListener);
        this.context = context;
        this.title = strTitle;
        this.tips = strTips;
        this.leftText = strLeft;
        this.rightText = strRight;
        this.confirmAction = confirmAction;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWidth = (int)(0.75*width);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_fund_confirm, null);
        // The content view must be set before findViews, because findViewById searches that
        // content.
        setContentView(dialogView);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViews();
        updateContent();
        setupListeners();
    }

    private void updateContent() {
        // An empty or null title hides the whole title container instead of leaving a blank row.
        if (CommonUtils.isEmpty(title)) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        tipsView.setText(tips);
        cancelText.setText(leftText);
        submitText.setText(rightText);
    }


    private void findViews() {
        titleContainer = findViewById(R.id.title_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        submitButton = (RelativeLayout) findViewById(R.id.submitBtn);
        cancelText = (TextView) findViewById(R.id.tv_cancelBtn);
        submitText = (TextView) findViewById(R.id.tv_submitBtn);
    }

    private void setupListeners() {
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The callback runs first, and the dialog is dismissed after it returns. An
                // exception thrown from the callback skips the dismiss.
                confirmAction.onCancel();
                dismiss();
            }
        });
        submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                confirmAction.onConfirm();
                dismiss();
            }
        });
        // A touch outside cancels the dialog. That calls the cancel listener if one was set, not
        // confirmAction.onCancel.
        setCanceledOnTouchOutside(true);
    }

    /**
     * A callback pair for the two buttons; each method is called just before the dialog is
     * dismissed.
     */
    public interface ConfirmAction {
        void onCancel();

        void onConfirm();
    }
}
