/*
 * Shows a fund tip dialog built from one FundShowTipsData: an optional title, tip text, two button
 * labels, a bottom action text, a logo and a table of rows. The constructors store the activity,
 * the data, the listener and a width equal to 75% of the screen width. onCreate inflates
 * dialog_fund_show_select, sizes the window, and then runs findViews, bindData and bindListeners
 * in that order. Tapping the bottom text or the logo reports confirm, and tapping the cancel icon
 * reports cancel; each then dismisses the dialog. onCreate relies on one of the two longer
 * constructors having set tipsData, the listener and dialogWidth.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FundShowTipsData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewBinder;

public class FundShowSelectDialog extends Dialog {

    private SystemBasicActivity activity;
    private FundShowTipsData tipsData;
    private FundShowSelectDialog.ConfirmListener actionListener;
    /**
     * Window width in pixels, fixed at construction as 75% of the display width and truncated to
     * int. For example, a 1080 px wide screen gives 810.
     */
    private int dialogWidth;

    private RelativeLayout cancelLayout, submitLayout;

    private TextView bottomText;

    private TextView leftButtonText, rightButtonText;

    private LinearLayout tableContainer;

    private TextView titleText, tipsText;

    private View titleContainer;

    private ImageView contentImage;
    private ImageView cancelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent drops the root's own layout params, so the width is forced
        // on the window right after this instead.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_fund_show_select, null);
        setContentView(view);//设置自定义布局
        //设置自定义宽度
        getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        // findViewById only works after setContentView. bindData and bindListeners read the fields
        // filled here, so this call must come first.
        findViews();
        bindData();
        bindListeners();
    }

    private void findViews() {
        this.titleContainer = findViewById(R.id.title_container);
        this.tableContainer = (LinearLayout) findViewById(R.id.table_container);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.tipsText = (TextView) findViewById(R.id.tv_tips);
        this.bottomText = (TextView) findViewById(R.id.tv_bottom);
        this.contentImage = (ImageView) findViewById(R.id.iv_content);
        this.cancelImage = (ImageView) findViewById(R.id.iv_cancel);
        this.cancelLayout = (RelativeLayout) findViewById(R.id.cancelBtn);
        this.submitLayout = (RelativeLayout) findViewById(R.id.submitBtn);
        this.leftButtonText = (TextView) findViewById(R.id.tv_leftBtn);
        this.rightButtonText = (TextView) findViewById(R.id.tv_rightBtn);
    }

    /**
     * A title that CommonUtils.isEmpty reports as empty hides the whole title container. Otherwise
     * the container is made visible again and the title text is set.
     */
    private void bindData() {
        if (CommonUtils.isEmpty(tipsData.getTitle())) {
            this.titleContainer.setVisibility(View.GONE);
        } else {
            this.titleContainer.setVisibility(View.VISIBLE);
            this.titleText.setText(tipsData.getTitle());
        }
        this.tipsText.setText(tipsData.getTitleTips());
        this.leftButtonText.setText(tipsData.getBtnLeft());
        this.rightButtonText.setText(tipsData.getBtnRight());
        this.bottomText.setText(tipsData.getBtnSubmit());
        // Loads the logo from its URL into contentImage, passing ic_cash_home as the default
        // drawable.
        CommonUtils.loadImage(tipsData.getLogoUrl(), contentImage, R.drawable.ic_cash_home);

        // Inflates item_fund_show_tips once per entry of getTableList into tableContainer through
        // ListViewBinder.
        ListViewBinder.bindList(this.activity, this.tableContainer, R.layout.item_fund_show_tips, tipsData.getTableList(), 59, null);
    }

    /**
     * Each handler calls the listener before dismissing, so actionListener must be non-null by the
     * time a view is tapped.
     */
    private void bindListeners() {
        this.bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onConfirm();
                dismiss();
            }
        });
        this.contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onConfirm();
                dismiss();
            }
        });
        // The close icon reports onCancel and then dismisses through the normal dismiss path, not
        // through Dialog's cancel path.
        this.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onCancel();
                dismiss();
            }
        });
        // An outside touch cancels through Dialog's own cancel path. That path runs any
        // OnCancelListener that was set, not ConfirmListener.onCancel.
        setCanceledOnTouchOutside(true);
    }


    /**
     * Sets only the activity. tipsData, actionListener and dialogWidth keep their defaults.
     */
    public FundShowSelectDialog(SystemBasicActivity context) {
        super(context);
        this.activity = context;
    }

    public FundShowSelectDialog(SystemBasicActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    public FundShowSelectDialog(SystemBasicActivity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    /**
     * Uses the R.style.dialog theme. The width is read from the display metrics once, here, and is
     * not updated later.
     */
    public FundShowSelectDialog(SystemBasicActivity context, FundShowTipsData tipsData, FundShowSelectDialog.ConfirmListener actionListener) {
        super(context, com.talrevel.stock.R.style.dialog);
        this.activity = context;
        this.tipsData = tipsData;
        this.actionListener = actionListener;
        this.dialogWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.75);
    }

    /**
     * Like the previous constructor, but also registers cancelListener, which runs on back-press
     * or outside-touch cancel.
     */
    public FundShowSelectDialog(final SystemBasicActivity context,DialogInterface.OnCancelListener cancelListener,
                                FundShowTipsData tipsData, FundShowSelectDialog.ConfirmListener actionListener) {
        super(context, com.talrevel.stock.R.style.dialog);
        setOnCancelListener(cancelListener);
        this.activity = context;
        this.tipsData = tipsData;
        this.actionListener = actionListener;
        this.dialogWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.75);
    }


    /**
     * Receives the dialog's two outcomes. onConfirm comes from the bottom text or the logo, and
     * onCancel comes from the close icon.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
