/*
 * Shows a modal confirmation dialog in one of four variants chosen by an int type, at 72% of the
 * screen width in the constructors that take a type. Constructors only store the type, texts,
 * image URL and listener. onCreate inflates the second layout for type 3 and the first for every
 * other type, sizes the window, then runs initViews and bindData in that order. bindData sets the
 * texts and images for the variant and wires click handlers that report to ConfirmListener and
 * dismiss the dialog.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.tool.CommonUtils;

public class QuantConfirmDialog extends Dialog {
    /**
     * Values 1, 2 and 3 select distinct variants in bindData; any other value, including the
     * default 0, gets only the cancel/submit button wiring.
     */
    int dialogType;
    private Context context;
    private RelativeLayout cancelButton, submitButton;
    private TextView cancelText, submitText, goUseText;
    private ImageView backgroundImage;
    private ImageView cancelIcon;
    private TextView titleView;
    private TextView tipsView, tipsPlusView;
    private String bgUrl;
    private View dividerView;
    private String title;
    private String content;
    private String tips;
    private View titleContainer;

    /**
     * Computed in the typed constructors and applied to the window in onCreate; the height is left
     * to wrap the content.
     */
    private int dialogWidth;

    /**
     * onSubmit receives 0 from the main action of every variant and 1 only from the extra tips
     * line of type 3.
     */
    public interface ConfirmListener {
        void onSubmit(int i);
        void onCancel();
    }

    private ConfirmListener listener;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. tv_tips_plus
     * is looked up only for type 3, which uses the second layout, so tipsPlusView stays null for
     * other types and bindData reads it only in the type 3 branch.
     */
    private void initViews() {
        titleContainer = findViewById(R.id.title_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        submitButton = (RelativeLayout) findViewById(R.id.submitBtn);
        cancelText = (TextView) findViewById(R.id.tv_cancelBtn);
        submitText = (TextView) findViewById(R.id.tv_submitBtn);
        goUseText = (TextView) findViewById(R.id.go_use);
        backgroundImage = (ImageView) findViewById(R.id.iv_theme_bg);
        cancelIcon = (ImageView) findViewById(R.id.dk_dialog_cancel);
        dividerView = findViewById(R.id.divider_horizontal3);
        if (dialogType == 3) {
            tipsPlusView = (TextView)findViewById(R.id.tv_tips_plus);
        }
    }

    private void bindData() {
        // Type 1 shows the title bar and a 106dp-high banner, loading bgUrl with dk_dialog1 as the
        // resource argument; go_use is the submit control and the cancel icon reports onCancel.
        if (dialogType == 1) {
            dividerView.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppEnvironment.dpToPx(106.0f, context));
            backgroundImage.setLayoutParams(layoutParams);
            CommonUtils.loadImage(bgUrl, backgroundImage, R.drawable.dk_dialog1);
            titleView.setText(title);
            tipsView.setText(tips);
            goUseText.setText("速速领取");
            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancel();
                    dismiss();
                }
            });
            goUseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSubmit(0);
                    dismiss();
                }
            });
        } else if (dialogType == 2) {
            dividerView.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppEnvironment.dpToPx(129.0f, context));
            backgroundImage.setLayoutParams(layoutParams);
            CommonUtils.loadImage(bgUrl, backgroundImage, R.drawable.dk_dialog2);
            goUseText.setText("立即使用");
            tipsView.setText(tips);
            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancel();
                    dismiss();
                }
            });
            goUseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSubmit(0);
                    dismiss();
                }
            });
        } else if (dialogType ==3) {
            // Type 3 puts content in the main text and tips in the secondary line, which is shown
            // only when tips is non-empty; it loads no banner image.
            titleView.setText(title);
            tipsView.setText(content);
            if (!CommonUtils.isEmpty(tips)) {
                tipsPlusView.setVisibility(View.VISIBLE);
                tipsPlusView.setText(tips);
            } else {
                tipsPlusView.setVisibility(View.GONE);
            }
            // The close icon is dimmed to half opacity and only dismisses, so closing it calls no
            // ConfirmListener method.
            cancelIcon.setAlpha(0.5f);
            cancelIcon.setImageResource(R.drawable.delete);
            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // Tapping the secondary line reports 1 so callers can tell it from the main submit
            // button, which reports 0.
            tipsPlusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSubmit(1);
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancel();
                    dismiss();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    listener.onSubmit(0);
                    dismiss();
                }
            });
        }else {
            // Default variant leaves the layout's texts untouched and only wires the two buttons.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancel();
                    dismiss();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    listener.onSubmit(0);
                    dismiss();
                }
            });
        }
        // Touching outside cancels the dialog, which goes to the OnCancelListener set in some
        // constructors rather than to ConfirmListener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The layout is chosen here from dialogType, so the type must be set before the dialog is
        // first shown.
        setContentView(dialogType == 3? LayoutInflater.from(context).inflate(R.layout.dialog_quant_confirm2, null) : LayoutInflater.from(context).inflate(R.layout.dialog_quant_confirm, null));
        // For a 1080-pixel-wide screen, 1080 × 0.72 = 777.6 truncates to a 777-pixel window width.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initViews must precede bindData because bindData uses the view fields it fills.
        initViews();
        bindData();
    }

    /**
     * The three plain constructors leave dialogType and dialogWidth at 0 and listener null, so
     * onCreate takes the default branch with the first layout.
     */
    public QuantConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public QuantConfirmDialog(Context context, boolean flag, OnCancelListener cancelListener) {
        super(context, flag, cancelListener);
        this.context = context;
    }

    public QuantConfirmDialog(Context context, int i) {
        super(context, i);
        this.context = context;
    }

    /**
     * Used for types 1 and 2 with a separate banner URL; the cancel listener receives
     * outside-touch and back-key cancels.
     */
    public QuantConfirmDialog(final Context context, int dialogType, String strBgUrl,  final String strTitle, String strTips,  ConfirmListener confirmListener, OnCancelListener cancelListener) {
        super(context, R.style.dialog);
        setOnCancelListener(cancelListener);
        this.context = context;
        this.dialogType = dialogType;
        this.bgUrl = strBgUrl;
        this.title = strTitle;
        this.tips = strTips;
        this.listener = confirmListener;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Measured from the context's display metrics once at construction, so a later change in
        // screen width is not picked up.
        dialogWidth = (int) (metrics.widthPixels * 0.72);

    }

    /**
     * Building this dialog stores an empty value under the cache key quant_receive_gift before any
     * field is set.
     */
    public QuantConfirmDialog(final Context context, int dialogType, final String strTitle, String strTips,  ConfirmListener confirmListener) {
        super(context, R.style.dialog);
        QuantNavigator.saveKeyValueToCache("quant_receive_gift","");
        this.context = context;
        this.dialogType = dialogType;
        this.title = strTitle;
        // the title is also used as the background image source
        this.bgUrl = strTitle;
        this.tips = strTips;
        this.listener = confirmListener;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        dialogWidth = (int) (metrics.widthPixels * 0.72);

    }

    /**
     * Fits type 3, which reads content; bgUrl stays null because that branch loads no image.
     */
    public QuantConfirmDialog(final Context context, int dialogType, String strTitle, String strContent,  String strTips, ConfirmListener confirmListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.dialogType = dialogType;
        this.title = strTitle;
        this.content = strContent;
        this.tips = strTips;
        this.listener = confirmListener;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        dialogWidth = (int) (metrics.widthPixels * 0.72);
    }



    /**
     * Sets no texts or image URL, leaving title, content, tips and bgUrl null; the default branch
     * only wires the buttons.
     */
    public QuantConfirmDialog(final Context context, OnCancelListener cancelListener, int dialogType, ConfirmListener confirmListener) {
        super(context, R.style.dialog);
        setOnCancelListener(cancelListener);
        this.context = context;
        this.dialogType = dialogType;
        this.listener = confirmListener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        dialogWidth = (int) (metrics.widthPixels * 0.72);
    }
}
