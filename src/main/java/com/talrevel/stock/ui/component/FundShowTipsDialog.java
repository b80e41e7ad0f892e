/*
 * Builds a fund tip dialog from one FundShowTipsData and inflates dialog_fund_show_tips as its
 * layout. The window is 75% of the screen width. In onCreate, views are looked up, filled from the
 * data, and then wired to click handlers. The bottom text and the logo call
 * TipsActionListener.onConfirm, and the cancel icon calls onCancel; each then dismisses. Only the
 * two constructors that take data and a listener set the fields that onCreate and the handlers
 * read.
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

/**
 * classname：FundShowTipsDialog
 * description：基金提示弹窗
 */
public class FundShowTipsDialog extends Dialog {

    private SystemBasicActivity activity;
    private FundShowTipsData tipsData;
    private TipsActionListener actionListener;
    /**
     * Pixel width applied to the window in onCreate. It is set to widthPixels * 0.75, so 720 px
     * gives 540.
     */
    private int dialogWidth;

    private RelativeLayout cancelLayout,submitLayout;

    private TextView bottomText;

    private TextView leftButtonText,rightButtonText;

    private LinearLayout tableContainer;

    private TextView titleText,tipsText;

    private View titleContainer;

    private ImageView contentImage;
    private ImageView cancelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated without a parent, so its XML width is not applied; setLayout below
        // fixes the window width instead.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_fund_show_tips, null);
        setContentView(view);//设置自定义布局
        //设置自定义宽度
        getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Order matters here. Lookups must follow setContentView, and binding and listeners use
        // the looked-up fields.
        findViews();
        bindData();
        bindListeners();
    }

    private void findViews(){
        this.titleContainer = findViewById(R.id.title_container);
        this.tableContainer = (LinearLayout)findViewById(R.id.table_container);
        this.titleText = (TextView)findViewById(R.id.tv_title);
        this.tipsText = (TextView)findViewById(R.id.tv_tips);
        this.bottomText = (TextView)findViewById(R.id.tv_bottom);
        this.contentImage = (ImageView)findViewById(R.id.iv_content);
        this.cancelImage = (ImageView)findViewById(R.id.iv_cancel);
        this.cancelLayout = (RelativeLayout)findViewById(R.id.cancelBtn);
        this.submitLayout = (RelativeLayout)findViewById(R.id.submitBtn);
        this.leftButtonText =(TextView)findViewById(R.id.tv_leftBtn);
        this.rightButtonText =(TextView)findViewById(R.id.tv_rightBtn);
    }

    /**
     * The title container collapses entirely when the title is empty. The other texts are assigned
     * directly from the data object.
     */
    private void bindData(){
        if(CommonUtils.isEmpty(tipsData.getTitle())){
            this.titleContainer.setVisibility(View.GONE);
        }else {
            this.titleContainer.setVisibility(View.VISIBLE);
            this.titleText.setText(tipsData.getTitle());
        }
        this.tipsText.setText(tipsData.getTitleTips());
        this.leftButtonText.setText(tipsData.getBtnLeft());
        this.rightButtonText.setText(tipsData.getBtnRight());
        this.bottomText.setText(tipsData.getBtnSubmit());
        // ic_cash_home is passed as the default drawable for the logo image load.
        CommonUtils.loadImage(tipsData.getLogoUrl(),contentImage,R.drawable.ic_cash_home);

        // One item_fund_show_tips row is added to tableContainer for each element of getTableList.
        ListViewBinder.bindList(this.activity,this.tableContainer,R.layout.item_fund_show_tips,tipsData.getTableList(),59,null);
    }

    /**
     * Confirm and cancel callbacks run before dismiss, and actionListener must be non-null when
     * they fire.
     */
    private void bindListeners(){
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
        // Calls onCancel explicitly, because dismiss alone does not trigger any cancel callback.
        this.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onCancel();
                dismiss();
            }
        });
        // An outside touch goes through Dialog.cancel, which notifies an OnCancelListener rather
        // than TipsActionListener.
        setCanceledOnTouchOutside(true);
    }


    /**
     * Only the activity is stored. tipsData, actionListener and dialogWidth stay null or 0.
     */
    public FundShowTipsDialog(SystemBasicActivity context) {
        super(context);
        this.activity = context;
    }

    public FundShowTipsDialog(SystemBasicActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    public FundShowTipsDialog(SystemBasicActivity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    /**
     * Applies the R.style.dialog theme and computes the width once from the current display
     * metrics.
     */
    public FundShowTipsDialog(SystemBasicActivity context, FundShowTipsData tipsData, TipsActionListener actionListener) {
        super(context, com.talrevel.stock.R.style.dialog);
        this.activity = context;
        this.tipsData = tipsData;
        this.actionListener = actionListener;
        this.dialogWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.75);
    }

    /**
     * Also installs cancelListener for back-press and outside-touch cancellation.
     */
    public FundShowTipsDialog(final SystemBasicActivity context, DialogInterface.OnCancelListener cancelListener,FundShowTipsData tipsData,TipsActionListener actionListener) {
        super(context, com.talrevel.stock.R.style.dialog);
        setOnCancelListener(cancelListener);
        this.activity = context;
        this.tipsData = tipsData;
        this.actionListener = actionListener;
        this.dialogWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.75);
    }


    /**
     * Receives the dialog's confirm and cancel results through its two callbacks.
     */
    public interface TipsActionListener{
        void onConfirm();
        void onCancel();
    }
}
